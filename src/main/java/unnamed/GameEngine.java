package unnamed;

import com.se.base.Painter;
import com.se.game.GameWorld;
import com.se.game.Screen;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas and its game loop: each frame runs the game a step and paints it. Device
 * keys are turned into the logical key codes that every screen reads.
 */
public final class GameEngine extends Canvas implements Runnable {
    static boolean paused;
    static boolean dialogShown;
    /** Cleared to end the loop, after which the MIDlet is destroyed. */
    static boolean running = true;
    static boolean zoneTriggered;
    static boolean busy;
    /** The Graphics of the frame being painted. */
    static Graphics graphics;

    static final int FRAME_MILLIS = 60;

    final MainMid midlet;
    final GameCanvas canvas;
    /** Frames, keys and paints take turns on this lock. */
    final Object lock = new Object();
    private Thread loop;

    public GameEngine(MainMid midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        Screen.WIDTH = getWidth();
        Screen.HEIGHT = getHeight();
        Screen.CENTER_X = Screen.WIDTH / 2;
        Screen.CENTER_Y = Screen.HEIGHT / 2;
        GameWorld.screenWidth = Screen.WIDTH;
        GameWorld.screenHeight = Screen.HEIGHT;
        GameWorld.centerX = Screen.CENTER_X;
        GameWorld.centerY = Screen.CENTER_Y;
        GameWorld.softKeysSwapped = !GameCanvas.isOkLeft;
        GameWorld.menuKey = GameWorld.softKeysSwapped ? 12 : 13;
        GameWorld.altKey = GameWorld.softKeysSwapped ? 13 : 12;
        canvas = new GameCanvas(this);
    }

    /** Starts the loop once; every start ends a pause. */
    public void start() {
        paused = false;
        if (loop == null) {
            loop = new Thread(this);
            loop.start();
        }
    }

    /** The phone paused the program: a running game goes to its pause menu. */
    public void hideNotify() {
        paused = true;
        if (canvas.mode == GameCanvas.PLAY) {
            GameMenu.screenMode = 1;
        }
    }

    public void run() {
        while (running) {
            long begin = System.currentTimeMillis();
            synchronized (lock) {
                canvas.tick();
            }
            repaint();
            serviceRepaints();
            long rest = FRAME_MILLIS - (System.currentTimeMillis() - begin);
            try {
                Thread.sleep(rest > 1 ? rest : 1);
            } catch (InterruptedException e) {
                break;
            }
        }
        try {
            midlet.destroyApp(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void paint(Graphics g) {
        synchronized (lock) {
            graphics = g;
            canvas.paint(new Painter(g));
        }
    }

    /** The logical code of a device key, or -1. */
    int logicalKey(int keyCode) {
        switch (keyCode) {
            case -6: return 12;
            case -7: return 13;
            case KEY_NUM2: return 14;
            case KEY_NUM8: return 15;
            case KEY_NUM4: return 16;
            case KEY_NUM6: return 17;
            case KEY_NUM5: return 18;
            default: break;
        }
        switch (getGameAction(keyCode)) {
            case UP: return 0;
            case DOWN: return 1;
            case LEFT: return 2;
            case RIGHT: return 3;
            case FIRE: return 4;
            default: return -1;
        }
    }

    protected void keyPressed(int keyCode) {
        int key = logicalKey(keyCode);
        if (key >= 0) {
            synchronized (lock) {
                canvas.keyPressed(key);
            }
        }
    }

    protected void keyReleased(int keyCode) {
        int key = logicalKey(keyCode);
        if (key >= 0) {
            synchronized (lock) {
                canvas.keyReleased(key);
            }
        }
    }

    protected void keyRepeated(int keyCode) {
        int key = logicalKey(keyCode);
        if (key >= 0) {
            synchronized (lock) {
                canvas.keyRepeated(key);
            }
        }
    }
}
