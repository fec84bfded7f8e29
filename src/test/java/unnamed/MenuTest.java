/*
 * Drives the whole program under the headless emulator, pressing keys through Phone. The methods
 * run in name order, so a1 runs before a_, and each test starts on the screen the one before left.
 * The states seen are 0 intro, 4 title, 5 main menu, 7 help, 8 about, 10 no-save notice and 11
 * exit question.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.se.game.Screen;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The intro and the main menu's pages, from the program's start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    @BeforeClass
    public static void startProgram() {
        Phone.start();
    }

    @Test
    public void a1_introWithoutMenuOrRatingHidesTheRowAndWaitsOnTheTitle() {
        // A logo with rating -1 and no menu. The top-left pixel of frames[3] serves as the label
        // colour, and no pixel of a painted frame may match it.
        LogoScreen logo = new LogoScreen(Screen.WIDTH, Screen.HEIGHT, -1, GameCanvas.isOkLeft, false);
        int[] label = new int[1];
        logo.frames[3].getRGB(label, 0, 1, 0, 0, 1, 1);
        Image frame = Image.createImage(Screen.WIDTH, Screen.HEIGHT);
        Graphics g = frame.getGraphics();
        logo.paint(g);
        int[] pixels = new int[Screen.WIDTH * Screen.HEIGHT];
        frame.getRGB(pixels, 0, Screen.WIDTH, 0, 0, Screen.WIDTH, Screen.HEIGHT);
        for (int pixel : pixels) {
            assertTrue("a rating of -1 shows no label", pixel != label[0]);
        }
        // Paints until the state leaves 0. One more paint must keep it at 1, so the title waits
        // for a key.
        while (logo.state == 0) {
            logo.paint(g);
        }
        logo.paint(g);
        assertEquals("the title is not skipped", 1, logo.state);
        logo.release();
    }

    @Test
    public void a_introAsksForMusicThenShowsTitleAndMenu() {
        // Right after launch the menus are still in the intro state.
        assertEquals(0, Phone.screenState());
        Phone.waitFor("the music question", () -> GameScreen.introPlayer.menuShown);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor("the title", () -> Phone.screenState() == 4);
        assertTrue("confirm turns music on", GameScreen.soundOn);
        // The 5 key leaves the title; the menu then waits until ready is 1.
        Phone.press(Phone.NUM5);
        Phone.waitForMenu();
    }

    @Test
    public void b_menuWrapsAtBothEnds() {
        // LEFT from the first slot wraps to slot 5. Key code 54 is MIDP's KEY_NUM6, which
        // logicalKey maps to 17 (right), and it wraps back to 0.
        assertEquals(0, Phone.selected());
        Phone.press(Phone.LEFT);
        assertEquals(5, Phone.selected());
        Phone.press(54);
        assertEquals(0, Phone.selected());
    }

    @Test
    public void c_helpPagesAndBack() {
        // Item 4 opens help in state 7. Pages count from 1: DOWN shows page 2 and UP returns to
        // page 1. The right soft key goes back to the menu.
        Phone.select(4);
        Phone.press(Phone.FIRE);
        assertEquals(7, Phone.screenState());
        assertTrue(GameCanvas.textBox.pageCount() > 1);
        Phone.press(Phone.DOWN);
        assertEquals(2, GameCanvas.textBox.currentPage());
        Phone.press(Phone.UP);
        assertEquals(1, GameCanvas.textBox.currentPage());
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(5, Phone.screenState());
    }

    @Test
    public void d_aboutShowsAboutDat() {
        // Item 5 opens with the left soft key. The check compares the first character loaded from
        // the about data.
        Phone.select(5);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(8, Phone.screenState());
        assertEquals('这', (char) GameConfig.aboutText[0]);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(5, Phone.screenState());
    }

    @Test
    public void e_continueWithoutSaveShowsNotice() {
        // The record store starts empty in memory, so continue, item 1, shows the notice.
        Phone.select(1);
        Phone.press(Phone.FIRE);
        assertEquals(10, Phone.screenState());
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(5, Phone.screenState());
    }

    @Test
    public void f_exitQuestionThenMoreGamesEndsProgram() {
        // Confirming the exit question returns to the menu. Asking again and pressing back first
        // sets exitStage to 1 with the program still running, and a second back clears running.
        Phone.select(6);
        Phone.press(Phone.FIRE);
        assertEquals(11, Phone.screenState());
        Phone.press(Phone.SOFT_LEFT);
        assertEquals("confirm returns to the menu", 5, Phone.screenState());
        Phone.press(Phone.FIRE);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals("back moves on to the more-games screen", 1, LogoScreen.exitStage);
        assertFalse(Phone.ended());
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.ended());
    }
}
