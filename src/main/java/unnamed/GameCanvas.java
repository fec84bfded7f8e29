package unnamed;

import com.se.base.Painter;
import com.se.base.TextBox;
import com.se.base.TextUtil;
import com.se.game.GameWorld;
import com.se.game.Screen;
import com.se.game.Timer;

/**
 * Joins the screens: the menus (GameScreen), the loading screen (SplashScreen) and play
 * (GameMenu), with the purchase popup over play.
 */
public final class GameCanvas {
    static final byte MENUS = 0;
    static final byte LOADING = 1;
    static final byte READY = 2;
    static final byte PLAY = 3;

    GameEngine engine;
    /** The pager of help and end texts. */
    static TextBox textBox = new TextBox();
    /** True when the confirm soft key is the left one. */
    static boolean isOkLeft = true;
    /** The notice shown while a run of declined offers locks the scene. */
    static final Prompt lockPrompt = new Prompt();

    final GameScreen menus = new GameScreen();
    /** Play; a new one for each game entered. */
    GameMenu game;
    final SplashScreen splash = new SplashScreen();
    byte mode = MENUS;
    int progress;

    static final class Prompt {
        boolean shown;

        void show() {
            shown = true;
        }
    }

    GameCanvas(GameEngine engine) {
        this.engine = engine;
        GameScreen.symbols = TextUtil.loadText("/string/symbol.str");
        splash.setOwner(this);
        GameScreen.introPlayer = new LogoScreen(Screen.WIDTH, Screen.HEIGHT, 4, isOkLeft, true);
        menus.attach(this);
    }

    /** Leaves the menus for the loading screen; the game is entered on the next frame. */
    void startGame() {
        mode = LOADING;
        progress = 0;
    }

    /** Loading is done and the player goes on: play starts. */
    void proceed() {
        mode = PLAY;
        game.resume();
    }

    /** From play, back to the main menu; from the menus, the end of the program. */
    void exitGame() {
        if (mode == MENUS) {
            GameEngine.running = false;
            return;
        }
        game.leave();
        GameEngine.dialogShown = false;
        mode = MENUS;
        menus.attach(this);
    }

    void drawSoftKeys(Painter g, byte left, byte right, int x, int y, int w, int h) {
        if (!isOkLeft) {
            byte swap = left;
            left = right;
            right = swap;
        }
        if (left != -1) {
            SplashScreen.paintLeftLabel(g, left);
        }
        if (right != -1) {
            SplashScreen.paintRightLabel(g, right);
        }
    }

    void beginPopup() {
        GameEngine.dialogShown = true;
    }

    void endPopup() {
        GameEngine.dialogShown = false;
    }

    /** One frame of the game. */
    void tick() {
        Timer.tick();
        if (mode == LOADING) {
            if (progress == 0) {
                menus.detach();
                game = new GameMenu();
                game.enter(this);
            }
            progress += 10;
            if (progress >= 100) {
                mode = READY;
            }
        } else if (mode == PLAY && !GameEngine.dialogShown && GameMenu.screenMode == 0) {
            // Play goes on: a phone pause ends here, as the host may call hideNotify after start().
            GameEngine.paused = false;
            if (GameEngine.zoneTriggered) {
                int zone = GameWorld.Stage.zoneAt(GameWorld.MapCell.getX(GameWorld.playerLayer, GameWorld.playerIndex),
                        GameWorld.MapCell.getY(GameWorld.playerLayer, GameWorld.playerIndex));
                try {
                    GameWorld.Stage.loadMap(GameWorld.Stage.zoneTargetMap(zone), GameWorld.Stage.zoneTargetEntry(zone));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GameEngine.zoneTriggered = false;
                game.resume();
            } else {
                GameMenu.refreshUnits();
                game.onFrame();
                game.onIdle();
            }
        }
    }

    void paint(Painter g) {
        switch (mode) {
            case MENUS:
                menus.onPaint(g);
                break;
            case LOADING:
                splash.paintBar(g, progress, 100);
                break;
            case READY:
                SplashScreen.paintLabels(g);
                break;
            default:
                if (GameEngine.dialogShown) {
                    SplashScreen.paintFrame(g);
                } else {
                    game.onPaint(g);
                }
                lockPrompt.shown &= GameMenu.locked;
                if (lockPrompt.shown) {
                    g.setColor(0xFFFF00);
                    g.drawString("\u8d2d\u4e70\u672a\u5b8c\u6210", Screen.CENTER_X, Screen.CENTER_Y, 17);
                }
                break;
        }
    }

    void keyPressed(int key) {
        if (mode == MENUS) {
            menus.onKey(key);
        } else if (mode == PLAY) {
            if (GameEngine.dialogShown) {
                SplashScreen.handleKey(key);
            } else {
                game.onKeyDown(key);
            }
        }
    }

    void keyReleased(int key) {
        if (mode == READY) {
            splash.onKeyReleased(key, 0);
        } else if (mode == PLAY && !GameEngine.dialogShown) {
            game.onKeyUp(key);
        }
    }

    void keyRepeated(int key) {
        if (mode == PLAY && !GameEngine.dialogShown) {
            game.onKeyRepeat(key);
        }
    }
}
