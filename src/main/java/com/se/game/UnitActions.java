package com.se.game;

/**
 * Common enemies (type 1): action 0 idle, 1 walk, 2 attack, 3 hurt.
 */
public final class UnitActions {
    /** Sight: a unit farther than this from the hero stands still. */
    static final int SIGHT = 120;

    /** Turns an idle or walking unit toward the hero; in reach it sometimes attacks. */
    public static void chaseHero(int layer, int index, int heroLayer, int heroIndex) {
        int action = GameWorld.MapCell.getAction(layer, index);
        if (action != 0 && action != 1) {
            return;
        }
        int dx = GameWorld.MapCell.getX(heroLayer, heroIndex) - GameWorld.MapCell.getX(layer, index);
        int dy = GameWorld.MapCell.getY(heroLayer, heroIndex) - GameWorld.MapCell.getY(layer, index);
        GameWorld.MapCell.setDirection(layer, index, (byte) (dx < 0 ? 2 : 3));
        if (Math.abs(dx) > SIGHT) {
            GameWorld.MapCell.setAction(layer, index, (byte) 0);
        } else if (Math.abs(dx) <= 24 && Math.abs(dy) <= 6) {
            GameWorld.MapCell.setAction(layer, index, (byte) (Math.abs(RandomUtil.nextInt(15)) == 0 ? 2 : 0));
        } else {
            GameWorld.MapCell.setAction(layer, index, (byte) 1);
        }
    }

    /** A walking unit steps toward the hero. */
    public static void update(int layer, int index) {
        if (GameWorld.MapCell.getAction(layer, index) == 1) {
            step(layer, index, 2, 1);
        }
    }

    static void step(int layer, int index, int speedX, int speedY) {
        int heroY = GameWorld.MapCell.getY(GameWorld.playerLayer, GameWorld.playerIndex);
        int x = GameWorld.MapCell.getX(layer, index);
        int y = GameWorld.MapCell.getY(layer, index);
        GameWorld.MapCell.setX(layer, index, x + (GameWorld.MapCell.getFacing(layer, index) == 2 ? -speedX : speedX));
        if (y != heroY) {
            GameWorld.MapCell.setY(layer, index, y + (heroY > y ? Math.min(speedY, heroY - y) : -Math.min(speedY, y - heroY)));
        }
    }
}
