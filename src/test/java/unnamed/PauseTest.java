/*
 * Starts its own program run with music answered yes, then checks the music, the in-game state
 * menu and the phone pause. The tests run in name order and carry the screen state from one to the
 * next. A frozen world is shown by placing a unit in sight and checking that its x stays the same
 * across three frames.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.se.game.GameWorld;
import java.lang.reflect.Method;
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Music chosen on, the in-game state menu and the pause menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseTest {
    @BeforeClass
    public static void startProgram() {
        Phone.startToMenu(Phone.SOFT_LEFT);
    }

    @Test
    public void a_musicChosenOnPlaysInTheMenus() {
        // The yes answer must leave a started MIDI player in the menus.
        assertNotNull(MidiPlayer.player);
        assertEquals(Player.STARTED, MidiPlayer.player.getState());
    }

    @Test
    public void b_menuKeyOpensTheStateMenuOverAStillWorld() throws Exception {
        Phone.newGame();
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(1, GameMenu.screenKind);
        // With the state menu open, a unit that would walk toward the hero has the same x three
        // frames later.
        int enemyX = Phone.unitInSight(1);
        Phone.frames(3);
        assertEquals(enemyX, GameWorld.MapCell.getX(1, 1));
        // DOWN then FIRE opens the help entry, and DOWN turns its page.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertTrue("help is paged", GameCanvas.textBox.pageCount() > 1);
        Phone.press(Phone.DOWN);
        assertEquals(2, GameCanvas.textBox.currentPage());
        // Back leaves help; UP and FIRE pick the first item, which returns to play.
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals("return to the game", 0, GameMenu.screenKind);
        // A second visit: soft left on the item reached by UP opens a page that the right soft key
        // leaves. Two left soft keys then end the game to the main menu, and the music plays
        // again.
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.UP);
        Phone.press(Phone.SOFT_LEFT);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals("back returns to the list", 1, GameMenu.screenKind);
        Phone.press(Phone.SOFT_LEFT);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(GameCanvas.MENUS, Phone.engine.canvas.mode);
        assertEquals("the menu music plays again", Player.STARTED, MidiPlayer.player.getState());
    }

    @Test
    public void c_phonePauseShowsThePauseMenu() throws Exception {
        // pauseAndRestore runs hideNotify last, so paused stays set. Play started from the main
        // menu must still move the hero.
        Phone.waitForMenu();
        pauseAndRestore();
        Phone.newGame();
        heroWalks("after a pause on the main menu");
        // A pause during play sets screenMode 1, and units stand still until FIRE continues.
        pauseAndRestore();
        assertEquals(1, GameMenu.screenMode);
        int enemyX = Phone.unitInSight(1);
        Phone.frames(3);
        assertEquals("nothing moves", enemyX, GameWorld.MapCell.getX(1, 1));
        Phone.press(Phone.FIRE);
        assertEquals("continue resumes play", 0, GameMenu.screenMode);
        heroWalks("after continue");
        // A third pause: UP then two FIRE presses leave play for the main menu.
        pauseAndRestore();
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertEquals(GameCanvas.MENUS, Phone.engine.canvas.mode);
    }

    /** The host's calls on minimise and restore, in its order: hideNotify comes last. */
    private static void pauseAndRestore() throws Exception {
        // MIDlet pause and restart come first. showNotify is protected in Canvas and not
        // overridden by GameEngine, so reflection calls it.
        Phone.midlet.pauseApp();
        Phone.midlet.startApp();
        Method showNotify = Canvas.class.getDeclaredMethod("showNotify");
        showNotify.setAccessible(true);
        showNotify.invoke(Phone.engine);
        Phone.engine.hideNotify();
    }

    private static void heroWalks(String when) {
        // Facing right at x 100, the hero walks 3 pixels per frame, so passing 110 takes at least
        // four frames (100 + 4 × 3 = 112). Releasing the key stops the walk.
        Phone.placeHero(100, 127);
        Phone.engine.keyPressed(Phone.RIGHT);
        Phone.waitFor("the hero walks " + when, () -> Phone.heroX() > 110);
        Phone.engine.keyReleased(Phone.RIGHT);
    }
}
