package unnamed;

import static org.junit.Assert.assertTrue;

import com.se.game.GameWorld;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game as the phone does (MicroEmulator with no window, memory record store) and
 * presses its keys through GameEngine's handlers.
 */
final class Phone {
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;
    static final int FIRE = -5;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int NUM5 = 53;

    static MainMid midlet;
    static GameEngine engine;

    static void start() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.MainMid"});
        waitFor("the MIDlet shows its canvas", () -> MIDletBridge.getCurrentMIDlet() instanceof MainMid
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameEngine);
        midlet = (MainMid) MIDletBridge.getCurrentMIDlet();
        engine = (GameEngine) Display.getDisplay(midlet).getCurrent();
    }

    /** Starts the program and answers the intro's music question with the given soft key. */
    static void startToMenu(int musicAnswer) {
        start();
        waitFor("the music question", () -> GameScreen.introPlayer.menuShown);
        press(musicAnswer);
        waitFor("the title screen", () -> screenState() == 4);
        press(FIRE);
        waitForMenu();
    }

    static void waitForMenu() {
        waitFor("the main menu", () -> engine.canvas.mode == GameCanvas.MENUS && screenState() == 5
                && engine.canvas.menus.ready == 1);
    }

    static void press(int key) {
        engine.keyPressed(key);
        engine.keyReleased(key);
    }

    static void frames(int n) {
        try {
            Thread.sleep((long) n * GameEngine.FRAME_MILLIS + 30);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the condition, checked between frames. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            synchronized (engine == null ? Phone.class : engine.lock) {
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            frames(0);
        }
    }

    /** From the main menu, a new game (over any save), up to play. */
    static void newGame() {
        waitForMenu();
        select(0);
        press(FIRE);
        if (screenState() == 12) {
            press(SOFT_LEFT);
        }
        waitFor("the ready labels", () -> engine.canvas.mode == GameCanvas.READY);
        press(NUM5);
        waitFor("play", () -> engine.canvas.mode == GameCanvas.PLAY);
    }

    static int heroX() {
        return GameWorld.MapCell.getX(GameWorld.playerLayer, GameWorld.playerIndex);
    }

    static int heroY() {
        return GameWorld.MapCell.getY(GameWorld.playerLayer, GameWorld.playerIndex);
    }

    static int heroAction() {
        return GameWorld.MapCell.getAction(GameWorld.playerLayer, GameWorld.playerIndex);
    }

    /** Puts the hero at a place, facing toward larger x, between two frames. */
    static void placeHero(int x, int y) {
        synchronized (engine.lock) {
            GameWorld.MapCell.setX(GameWorld.playerLayer, GameWorld.playerIndex, x);
            GameWorld.MapCell.setY(GameWorld.playerLayer, GameWorld.playerIndex, y);
            GameWorld.MapCell.setDirection(GameWorld.playerLayer, GameWorld.playerIndex, (byte) 3);
        }
    }

    /** Puts a unit in sight of the hero, where it would walk toward the hero, and returns its x. */
    static int unitInSight(int unit) {
        synchronized (engine.lock) {
            GameWorld.MapCell.setX(1, unit, heroX() - 60);
            GameWorld.MapCell.setY(1, unit, heroY());
            GameWorld.MapCell.setAction(1, unit, (byte) 0);
            return heroX() - 60;
        }
    }

    /** Walks the hero beside a unit and strikes until the unit is gone. */
    static void defeat(int unit) {
        synchronized (engine.lock) {
            GameMenu.unitStats[unit][1] = 1;
        }
        waitFor("unit " + unit + " defeated", () -> {
            if (GameWorld.MapCell.isLive(1, unit)) {
                placeHero(GameWorld.MapCell.getX(1, unit) - 20, GameWorld.MapCell.getY(1, unit));
                press(FIRE);
            }
            return !GameWorld.MapCell.isLive(1, unit);
        });
    }

    static Object field(Object owner, String name) {
        try {
            Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static int screenState() {
        return ((Number) field(engine.canvas.menus, "state")).intValue();
    }

    static int selected() {
        return ((Number) field(engine.canvas.menus, "selected")).intValue();
    }

    /** Moves the main menu's selection to the item id. */
    static void select(int itemId) {
        for (int i = 0; i < 8 && engine.canvas.menus.menuItems[selected()] != itemId; i++) {
            press(RIGHT);
        }
    }

    static boolean ended() {
        return !GameEngine.running;
    }
}
