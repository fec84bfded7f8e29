/*
 * Plays one new game on the start map. Each test starts from the state the one before it left, so
 * the name-ascending order is required: b (the combo) runs before c (walking), whatever the source
 * order. Phone presses keys, steps frames and polls conditions against the running engine. The
 * tests also read or overwrite shared static state, such as PlayerStats.values and
 * GameMenu.unitStats, to force outcomes. The game ends when an enemy kills the hero and play
 * returns to the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.se.game.GameWorld;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The start map: walking, the combo, hits, kills, levels and the hero's death. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    /**
     * Runs once for the whole class, so all five tests share one running program and its static
     * state.
     */
    @BeforeClass
    public static void startProgram() {
        Phone.startToMenu(Phone.SOFT_RIGHT);
    }

    @Test
    public void a_newGameLoadsThenStartsOnTheStartMap() {
        Phone.select(0);
        Phone.press(Phone.FIRE);
        // The loading mode must be seen before the ready mode, and the progress must have reached
        // 100 by the time the game is ready.
        Phone.waitFor("the loading bar", () -> Phone.engine.canvas.mode == GameCanvas.LOADING);
        Phone.waitFor("the ready labels", () -> Phone.engine.canvas.mode == GameCanvas.READY);
        assertEquals(100, Phone.engine.canvas.progress);
        // NUM5 is the key that leaves the ready labels and enters play.
        Phone.press(Phone.NUM5);
        assertEquals(GameCanvas.PLAY, Phone.engine.canvas.mode);
        assertEquals(0, GameWorld.Stage.getMapId());
        assertEquals(40, Phone.heroX());
        assertEquals(143, Phone.heroY());
        // Layer 1 holds the start map's two enemies; tests d and e use its indices 0 and 1 as the
        // enemy the hero hits and the one that hits back.
        assertEquals(2, GameWorld.MapCell.countInLayer(1));
        assertEquals(200, PlayerStats.values[PlayerStats.hpIndex]);
        assertNull("music chosen off: none plays", MidiPlayer.player);
    }

    @Test
    public void c_arrowsWalkAndTheViewFollows() {
        Phone.placeHero(100, 127);
        Phone.engine.keyPressed(Phone.RIGHT);
        Phone.waitFor("the hero walks right", () -> Phone.heroX() > 200);
        Phone.engine.keyReleased(Phone.RIGHT);
        assertTrue("the view follows", ((Number) Phone.field(GameWorld.Camera.class, "viewX")).intValue() > 0);
        int x = Phone.heroX();
        // Three frames with no key held must not move the hero, which shows the walk lasts only
        // while the key is down.
        Phone.frames(3);
        assertEquals("releasing stops the walk", x, Phone.heroX());
        Phone.engine.keyPressed(Phone.DOWN);
        Phone.waitFor("the hero walks down", () -> Phone.heroY() > 127);
        Phone.engine.keyReleased(Phone.DOWN);
    }

    @Test
    public void b_firePressesRunTheCombo() {
        Phone.press(Phone.FIRE);
        // Each fire press advances the combo one step (action 2, then 3, then 4). The later steps
        // are polled because a strike begins only after the current one has run for some frames;
        // action 0 is idle.
        assertEquals(2, Phone.heroAction());
        Phone.press(Phone.FIRE);
        Phone.waitFor("the second strike", () -> Phone.heroAction() == 3);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the third strike", () -> Phone.heroAction() == 4);
        Phone.waitFor("the combo ends", () -> Phone.heroAction() == 0);
    }

    @Test
    public void d_hitsHurtShakeKillAndLevelUp() {
        // Row 0, column 1 of unitStats is the health of enemy 0; a drop in it counts as a hit.
        int hp = GameMenu.unitStats[0][1];
        // A critical chance of 100 makes every hit critical, which the shake check below relies
        // on.
        PlayerStats.values[PlayerStats.critIndex] = 100;
        Phone.waitFor("a hit", () -> {
            // The hero is placed 20 to the left of enemy 0 on every poll, because the enemy can
            // move between tries.
            Phone.placeHero(GameWorld.MapCell.getX(1, 0) - 20, GameWorld.MapCell.getY(1, 0));
            Phone.press(Phone.FIRE);
            return GameMenu.unitStats[0][1] < hp;
        });
        assertTrue("the red bar shows", GameMenu.effectActive);
        assertTrue("a critical hit shakes the view",
                ((Number) Phone.field(GameWorld.Camera.class, "shakeFrames")).intValue() > 0);
        // Experience is set one short of the maximum, so the kill's experience pushes the level
        // from 1 to 2.
        PlayerStats.values[PlayerStats.expIndex] = PlayerStats.values[PlayerStats.expMaxIndex] - 1;
        Phone.defeat(0);
        assertEquals("the kill gave experience and a level", 2, PlayerStats.values[PlayerStats.levelIndex]);
        // Levelling up refills health to the new maximum.
        assertEquals(PlayerStats.values[PlayerStats.maxHpIndex], PlayerStats.values[PlayerStats.hpIndex]);
    }

    @Test
    public void e_enemiesStrikeBackAndDeathReturnsToMenu() {
        int hp = PlayerStats.values[PlayerStats.hpIndex];
        Phone.waitFor("an enemy strikes", () -> {
            // The hero is placed 16 to the left of enemy 1 on every poll, keeping it in that
            // enemy's reach until a strike lands.
            Phone.placeHero(GameWorld.MapCell.getX(1, 1) - 16, GameWorld.MapCell.getY(1, 1));
            return PlayerStats.values[PlayerStats.hpIndex] < hp;
        });
        // With 1 health left, the next strike is fatal.
        PlayerStats.values[PlayerStats.hpIndex] = 1;
        Phone.waitFor("the hero dies", () -> {
            Phone.placeHero(GameWorld.MapCell.getX(1, 1) - 16, GameWorld.MapCell.getY(1, 1));
            return GameMenu.screenKind == 9;
        });
        assertTrue(GameMenu.heroDied);
        // Health stops at 0 rather than going negative.
        assertEquals(0, PlayerStats.values[PlayerStats.hpIndex]);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(GameCanvas.MENUS, Phone.engine.canvas.mode);
        Phone.waitForMenu();
        assertFalse(Phone.ended());
    }
}
