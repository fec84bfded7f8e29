/*
 * Plays from a new game through three maps. A paid shield opens the start map's exit to map 1;
 * killing that map's required number of enemies opens its exit to boss map 2; defeating the boss
 * shows the win text. Each test starts where the one before it ended, so the name order is
 * required. Purchases are set to paid only during test a and reset at its end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import billing.Billing;
import com.se.base.SaveStore;
import com.se.game.GameWorld;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A paid shield opens the start map's exit; the kill map, then the boss. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StageTest {
    @BeforeClass
    public static void startProgram() {
        Phone.startToMenu(Phone.SOFT_RIGHT);
        Phone.newGame();
    }

    /**
     * Waits for the hero to stand idle, places it just left of the exit, and holds right until x
     * reaches 452, the offer opens or the map changes, whichever comes first. Two more frames let
     * the engine react to the zone.
     */
    static void walkIntoExit() {
        Phone.waitFor("the hero is idle", () -> Phone.heroAction() == 0);
        int map = GameWorld.Stage.getMapId();
        Phone.placeHero(440, 143);
        Phone.engine.keyPressed(Phone.RIGHT);
        Phone.waitFor("the exit zone", () -> Phone.heroX() >= 452 || GameEngine.dialogShown || GameWorld.Stage.getMapId() != map);
        Phone.engine.keyReleased(Phone.RIGHT);
        Phone.frames(2);
    }

    @Test
    public void a_paidShieldIsGrantedAndOpensTheExit() {
        Billing.setPaid(true);
        walkIntoExit();
        Phone.waitFor("the shield offer", () -> GameEngine.dialogShown);
        // The three soft-lefts confirm item 0, step the dialog from state 1 to 3 and send the
        // request. The paid answer leads to state 5.
        Phone.press(Phone.SOFT_LEFT);
        Phone.press(Phone.SOFT_LEFT);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor("the paid result", () -> GameConfig.dialog.state == 5);
        Phone.press(Phone.SOFT_LEFT);
        assertFalse(GameEngine.dialogShown);
        assertTrue(GameMenu.unlockedShield);
        SaveStore.openForRead("XXGSMS");
        // After the paid shield, the first byte of the unlock record reads 0.
        assertEquals("the unlock record holds the shield", 0, SaveStore.readByte());
        SaveStore.close();
        // The map changes by itself once the dialog closes.
        Phone.waitFor("the next map", () -> GameWorld.Stage.getMapId() == 1);
        Billing.setPaid(false);
    }

    @Test
    public void b_killMapExitOpensAfterItsKills() {
        PlayerStats.values[PlayerStats.hpIndex] = 100000;
        PlayerStats.values[PlayerStats.maxHpIndex] = 100000;
        assertEquals(0, ActionHandler.killCount);
        assertEquals(800, GameMenu.unitStats[0][1]);
        assertFalse(GameMenu.canAct);
        // On each pass the exit must still be shut because too few enemies have died; then the
        // next enemy in order is defeated.
        for (int unit = 0; unit < ActionHandler.requiredKills[1]; unit++) {
            walkIntoExit();
            assertEquals("the exit stays shut", 1, GameWorld.Stage.getMapId());
            Phone.defeat(unit);
        }
        assertTrue(GameMenu.canAct);
        walkIntoExit();
        Phone.waitFor("the boss map", () -> GameWorld.Stage.getMapId() == 2);
        // The kill count starts again from 0 on the boss map, where unit 0 has 30000 health.
        assertEquals(0, ActionHandler.killCount);
        assertEquals(30000, GameMenu.unitStats[0][1]);
        // Skips the stage save's first three ints; the byte after them holds the map just entered,
        // 2.
        SaveStore.openForRead("XXG");
        SaveStore.readInt();
        SaveStore.readInt();
        SaveStore.readInt();
        assertEquals("entering the stage saved it", 2, SaveStore.readByte());
        SaveStore.close();
    }

    @Test
    public void c_bossDropsProjectilesAndItsDefeatShowsTheWinText() {
        Phone.placeHero(60, 143);
        // Layer 3 holds the boss's falling projectiles, which are of type 4.
        Phone.waitFor("a projectile falls", () -> GameWorld.MapCell.countInLayer(3) > 0);
        assertEquals(4, GameWorld.MapCell.getType(3, 0));
        Phone.waitFor("a projectile hurts the hero", () -> {
            // The hero is moved under the first projectile on every poll until its health drops
            // below the 100000 set in test b.
            Phone.placeHero(GameWorld.MapCell.getX(3, 0), 143);
            return PlayerStats.values[PlayerStats.hpIndex] < 100000;
        });
        Phone.defeat(0);
        // The boss's defeat shows screen 9, the same kind as the death screen, but with heroDied
        // false and at least one page of text.
        assertEquals(9, GameMenu.screenKind);
        assertFalse(GameMenu.heroDied);
        assertTrue(GameCanvas.textBox.pageCount() >= 1);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(GameCanvas.MENUS, Phone.engine.canvas.mode);
    }
}
