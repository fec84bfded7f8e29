/*
 * Checks the game save through the menu and the SaveStore record calls directly. Test a creates
 * the save that test b needs for its overwrite question. Test c writes the unlock record before
 * starting a fresh game, so again the order matters. leaveGame is the key sequence these tests use
 * to go from play back to the main menu, and it waits until the menu is shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.se.base.SaveStore;
import com.se.game.GameWorld;
import com.se.old.goods.Goods;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The game save, the overwrite question, and the unlock record. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest {
    @BeforeClass
    public static void startProgram() {
        Phone.startToMenu(Phone.SOFT_RIGHT);
    }

    static void leaveGame() {
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.UP);
        Phone.press(Phone.SOFT_LEFT);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitForMenu();
    }

    @Test
    public void a_enteringSavesAndContinueRestores() {
        Phone.select(0);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the ready labels", () -> Phone.engine.canvas.mode == GameCanvas.READY);
        // Money and level are changed after the ready labels but before NUM5; finding them again
        // after Continue shows the save is written on entering play.
        Goods.money = 1234;
        PlayerStats.values[PlayerStats.levelIndex] = 5;
        Phone.press(Phone.NUM5);
        leaveGame();
        // The in-memory values are wiped so that the restored ones can only come from the save.
        Goods.money = 0;
        PlayerStats.reset();
        Phone.select(1);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the ready labels", () -> Phone.engine.canvas.mode == GameCanvas.READY);
        Phone.press(Phone.NUM5);
        assertEquals(0, GameWorld.Stage.getMapId());
        assertEquals(40, Phone.heroX());
        assertEquals(143, Phone.heroY());
        assertEquals(1234, Goods.money);
        assertEquals(5, PlayerStats.values[PlayerStats.levelIndex]);
        leaveGame();
    }

    @Test
    public void b_newGameOverASaveAsksFirst() {
        Phone.select(0);
        Phone.press(Phone.FIRE);
        // Because a save exists, New game first asks screen 12's question; soft-right goes back to
        // menu screen 5, and fire followed by soft-left accepts the overwrite.
        assertEquals(12, Phone.screenState());
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(5, Phone.screenState());
        Phone.press(Phone.FIRE);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor("the ready labels", () -> Phone.engine.canvas.mode == GameCanvas.READY);
        Phone.press(Phone.NUM5);
        // A fresh game starts at level 1, not the saved level 5.
        assertEquals(1, PlayerStats.values[PlayerStats.levelIndex]);
        assertEquals(40, Phone.heroX());
        leaveGame();
    }

    @Test
    public void c_unlockRecordIsReadOnEntryAndSurvivesNewGame() {
        // Writes the four-byte unlock record with flag 0 as 0 and the rest as 1. StageTest reads 0
        // in the first byte after a paid shield, so 0 there marks the shield as owned.
        SaveStore.openForWrite("XXGSMS", 4);
        for (int flag = 0; flag < 4; flag++) {
            SaveStore.writeByte(flag == 0 ? 0 : 1);
        }
        SaveStore.close();
        Phone.select(0);
        Phone.press(Phone.FIRE);
        // Soft-left answers the overwrite question, since the save from the earlier tests still
        // exists.
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor("the ready labels", () -> Phone.engine.canvas.mode == GameCanvas.READY);
        Phone.press(Phone.NUM5);
        assertTrue(GameMenu.unlockedShield);
        assertEquals(1, PlayerStats.values[PlayerStats.shieldIndex]);
        // On the start map, canAct true means the exit is open.
        assertTrue("the exit is open on the start map", GameMenu.canAct);
    }

    @Test
    public void d_missingRecordReadsAsAbsentAndWritesReplace() {
        SaveStore.openForRead("none");
        // A missing record reports no record, and reading it gives 0 rather than failing.
        assertFalse(SaveStore.hasRecord());
        assertEquals(0, SaveStore.readInt());
        SaveStore.close();
        // Writing the same name twice and then reading 2 shows that a write replaces the record
        // instead of appending to it.
        for (int value = 1; value <= 2; value++) {
            SaveStore.openForWrite("twice", 4);
            SaveStore.writeInt(value);
            SaveStore.close();
        }
        SaveStore.openForRead("twice");
        assertEquals(2, SaveStore.readInt());
        // The record held only the four bytes of one int, so the next byte read is past the end.
        assertEquals("past the end reads 0", 0, SaveStore.readByte());
        SaveStore.close();
    }
}
