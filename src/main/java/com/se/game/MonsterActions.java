/*
 * Chooses the boss's next action each frame, but only while it is idle or walking. A pending cast
 * takes priority over reacting to the hero.
 */
package com.se.game;

/**
 * The boss (type 2): action 0 idle, 1 cast (drops projectiles), 2 attack, 3 hurt, 5 walk. Its
 * status is set to 1 when a cast is due.
 */
public final class MonsterActions {
    public static void update(int layer, int index) {
        int action = GameWorld.MapCell.getAction(layer, index);
        if (action != 0 && action != 5) {
            return;
        }
        // A status of 1 starts one cast and is cleared, so each request starts a cast once.
        if (GameWorld.MapCell.getStatus(layer, index) == 1) {
            GameWorld.MapCell.setStatus(layer, index, (byte) 0);
            GameWorld.MapCell.setAction(layer, index, (byte) 1);
            return;
        }
        int dx = GameWorld.MapCell.getX(GameWorld.playerLayer, GameWorld.playerIndex) - GameWorld.MapCell.getX(layer, index);
        int dy = GameWorld.MapCell.getY(GameWorld.playerLayer, GameWorld.playerIndex) - GameWorld.MapCell.getY(layer, index);
        GameWorld.MapCell.setDirection(layer, index, (byte) (dx < 0 ? 2 : 3));
        // Within 32 px across and 8 px up or down, it stands and attacks when the random remainder
        // is 0, about 1 frame in 20. Farther off, it walks 1 px per axis toward the hero.
        if (Math.abs(dx) <= 32 && Math.abs(dy) <= 8) {
            GameWorld.MapCell.setAction(layer, index, (byte) (Math.abs(RandomUtil.nextInt(20)) == 0 ? 2 : 0));
        } else {
            GameWorld.MapCell.setAction(layer, index, (byte) 5);
            UnitActions.step(layer, index, 1, 1);
        }
    }
}
