/*
 * Checks the stage's zones, floor and map loading, the animation step and unit chasing against the
 * shipped map data, so every expected number depends on those files. Each test starts from map 0,
 * entry 0, after releasing all objects.
 */
package com.se.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.se.base.DataReader;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;

/** The stage's rules and the units' steps, on the shipped maps. */
public class WorldTest {
    @Before
    public void loadStartMap() throws IOException {
        // Releasing first keeps units added by an earlier test out of the layers.
        GameWorld.Stage.releaseObjects();
        GameWorld.Stage.loadMap(0, 0);
    }

    @Test
    public void zonesAndFloorHaveExactEdges() {
        // Zone 0 covers x 448 and 479 at the tested heights, but not x 447 or 480; it leads to map
        // 1.
        assertEquals(0, GameWorld.Stage.zoneAt(448, 96));
        assertEquals(0, GameWorld.Stage.zoneAt(479, 223));
        assertEquals(-1, GameWorld.Stage.zoneAt(447, 150));
        assertEquals(-1, GameWorld.Stage.zoneAt(480, 150));
        assertEquals(1, GameWorld.Stage.zoneTargetMap(0));
        // Row 97 is floor and row 96 is wall. x -1, x 480 and y 225 all fall outside the floor.
        assertTrue(GameWorld.Stage.walkable(40, 97));
        assertFalse("the wall rows", GameWorld.Stage.walkable(40, 96));
        assertFalse(GameWorld.Stage.walkable(-1, 143));
        assertFalse(GameWorld.Stage.walkable(480, 143));
        assertFalse(GameWorld.Stage.walkable(40, 225));
    }

    @Test
    public void loadingAMapReplacesUnitsAndMovesTheHeroToItsEntry() throws IOException {
        // The hero is put in layer 2 at 300,200. After map 1 entry 0 is loaded, layer 1 holds
        // seven units, and the same hero index now sits at the entry's 40,143.
        GameWorld.playerIndex = GameWorld.MapCell.add(2, 300, 200, (short) 0, (byte) 0, (byte) 3, (byte) 0, (byte) 0, (byte) 0, (short) 0);
        GameWorld.Stage.loadMap(1, 0);
        assertEquals(7, GameWorld.MapCell.countInLayer(1));
        assertEquals(40, GameWorld.MapCell.getX(2, GameWorld.playerIndex));
        assertEquals(143, GameWorld.MapCell.getY(2, GameWorld.playerIndex));
        assertEquals(1, GameWorld.Stage.getMapId());
    }

    @Test
    public void oneShotActionsEndAndLoopsWrap() {
        // Unit 0 of layer 1 is set to attack. Three updates leave it attacking, and the fourth
        // returns it to idle.
        GameWorld.MapCell.setAction(1, 0, (byte) 2);
        for (int frame = 0; frame < 3; frame++) {
            Animation.update(1, 0);
        }
        assertEquals(2, GameWorld.MapCell.getAction(1, 0));
        Animation.update(1, 0);
        assertEquals("an attack lasts four frames", 0, GameWorld.MapCell.getAction(1, 0));
        // Walk does not end on its own; after ten updates its phase is 2, so the counter has
        // wrapped instead of stopping.
        GameWorld.MapCell.setAction(1, 0, (byte) 1);
        for (int frame = 0; frame < 10; frame++) {
            Animation.update(1, 0);
        }
        assertEquals("a walk goes on", 1, GameWorld.MapCell.getAction(1, 0));
        assertEquals(2, GameWorld.MapCell.getPhase(1, 0));
    }

    @Test
    public void unitsChaseOnlyInSightAndNotWhileHurt() {
        // The hero stands at 100,143. Unit 1 stays idle, while unit 0 turns to walk facing 2, and
        // one update moves it to x 198.
        GameWorld.playerIndex = GameWorld.MapCell.add(2, 100, 143, (short) 0, (byte) 0, (byte) 3, (byte) 0, (byte) 0, (byte) 0, (short) 0);
        UnitActions.chaseHero(1, 1, 2, GameWorld.playerIndex);
        assertEquals("out of sight", 0, GameWorld.MapCell.getAction(1, 1));
        UnitActions.chaseHero(1, 0, 2, GameWorld.playerIndex);
        assertEquals(1, GameWorld.MapCell.getAction(1, 0));
        assertEquals(2, GameWorld.MapCell.getFacing(1, 0));
        UnitActions.update(1, 0);
        assertEquals(198, GameWorld.MapCell.getX(1, 0));
        // Action 3 is set and the unit is moved to x 10, to the hero's left. Chasing then changes
        // neither its action nor its facing.
        GameWorld.MapCell.setAction(1, 0, (byte) 3);
        GameWorld.MapCell.setX(1, 0, 10);
        UnitActions.chaseHero(1, 0, 2, GameWorld.playerIndex);
        assertEquals("a hurt unit keeps its action", 3, GameWorld.MapCell.getAction(1, 0));
        assertEquals(2, GameWorld.MapCell.getFacing(1, 0));
    }

    @Test(expected = IOException.class)
    public void aBadNumberInDataIsAnError() throws IOException {
        // Reading an int from the string file must throw IOException rather than return a value.
        DataReader reader = new DataReader();
        reader.open("/string/game.str");
        reader.readInt();
    }
}
