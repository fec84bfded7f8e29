/*
 * Checks the shield offer dialog that opens when the hero walks into the start map's exit zone,
 * while purchases answer unpaid. Setup raises health and its maximum to 100000 so enemies cannot
 * end the game during long waits. Test b carries on from the reopened offer that test a leaves on
 * screen, so the name order matters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.se.game.GameWorld;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The shield offer at the start map's exit, with the purchase service answering unpaid. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest {
    @BeforeClass
    public static void startProgram() {
        Phone.startToMenu(Phone.SOFT_RIGHT);
        Phone.newGame();
        PlayerStats.values[PlayerStats.hpIndex] = 100000;
        PlayerStats.values[PlayerStats.maxHpIndex] = 100000;
    }

    /**
     * Holds the key until the offer opens or the hero passes untilX in the key's direction, then
     * releases it. For example, walk(RIGHT, 470) from x 430 stops at x >= 470, or earlier if the
     * dialog appears.
     */
    static void walk(int key, int untilX) {
        Phone.engine.keyPressed(key);
        Phone.waitFor("the hero walks", () -> GameEngine.dialogShown || (key == Phone.RIGHT ? Phone.heroX() >= untilX : Phone.heroX() <= untilX));
        Phone.engine.keyReleased(key);
    }

    @Test
    public void a_exitZoneOpensTheOfferOncePerVisit() {
        // x 430 is outside the zone, so walking right crosses into it.
        Phone.placeHero(430, 143);
        walk(Phone.RIGHT, 470);
        assertTrue("the offer opens", GameEngine.dialogShown);
        assertEquals(0, GameMenu.offerId);
        assertEquals("the hero stops", 0, Phone.heroAction());
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse(GameEngine.dialogShown);
        // Five frames spent standing in the zone must not reopen the offer; it opens once per
        // entry.
        Phone.frames(5);
        assertFalse("standing in the zone does not reopen it", GameEngine.dialogShown);
        // Walking back out to 430 and then in again opens the offer anew.
        walk(Phone.LEFT, 430);
        walk(Phone.RIGHT, 470);
        assertTrue("coming back reopens it", GameEngine.dialogShown);
    }

    @Test
    public void b_unpaidAcceptGrantsNothingAndBacksOut() {
        // Records enemy 1's position so the test can later show the world is frozen while the
        // dialog is open.
        int enemyX = Phone.unitInSight(1);
        Phone.press(Phone.DOWN);
        assertEquals(1, GameConfig.menu.cursor);
        // Item 1 is the fee item; confirming it leaves nothing pending.
        Phone.press(Phone.SOFT_LEFT);
        assertEquals("the fee item does not confirm", 0, GameMenu.pendingMode);
        Phone.press(Phone.UP);
        Phone.press(Phone.SOFT_LEFT);
        // Item 0 confirmed: a purchase is now pending and the dialog is in state 1.
        assertEquals(1, GameMenu.pendingMode);
        assertEquals(1, GameConfig.dialog.state);
        // State 1 goes to 3, and the next soft-left sends the purchase request; the unpaid answer
        // marks the dialog refused and grants no shield.
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(3, GameConfig.dialog.state);
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(GameConfig.dialog.refused);
        assertFalse(GameMenu.unlockedShield);
        Phone.frames(3);
        assertEquals("the world is held", enemyX, GameWorld.MapCell.getX(1, 1));
        // The first soft-right clears the pending purchase and the second closes the offer.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(0, GameMenu.pendingMode);
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse(GameEngine.dialogShown);
        // Without the shield the exit stays shut, so three more frames leave the hero on map 0.
        assertFalse(GameMenu.canAct);
        Phone.frames(3);
        assertEquals(0, GameWorld.Stage.getMapId());
        walk(Phone.LEFT, 380);
        assertTrue("play resumes", Phone.heroX() <= 380);
    }
}
