/*
 * Holds the hero's stats in one int array addressed by the index constants, and turns logical keys
 * into held walk directions and queued combo steps. Key handlers only set walkX, walkY and
 * nextAttack or start the first attack. Each frame, update reads that state to chain the combo,
 * run the animation and then walk. reset must run before play so the array has its starting
 * values.
 */
package unnamed;

import com.se.base.Painter;
import com.se.game.GameWorld;
import com.se.game.Animation;

/**
 * The hero: its stats, and its per-frame step. Actions: 0 idle, 1 walk, 2, 3 and 4 the attack
 * combo, 10 hurt.
 */
public final class PlayerStats {
    static final int levelIndex = 0;
    static final int hpIndex = 1;
    static final int maxHpIndex = 2;
    static final int mpIndex = 3;
    static final int maxMpIndex = 4;
    static final int attackIndex = 5;
    static final int critIndex = 6;
    static final int expIndex = 7;
    static final int expMaxIndex = 8;
    static final int expRateIndex = 9;
    static final int shieldIndex = 10;
    static final int heartIndex = 11;
    static final int heartMaxIndex = 12;
    static final int heartOwnedIndex = 13;

    /**
     * One slot for each index constant above. reset assigns a new array, so a reference kept from
     * before reset no longer sees the live stats.
     */
    static int[] values = new int[14];
    static boolean[] itemFlags = new boolean[5];
    static int damage;
    static boolean skillActive;
    static boolean overlayActive;

    /** Held walking directions, -1, 0 or 1 on each axis. */
    static int walkX;
    static int walkY;
    /** The combo step asked for by a fire press during an attack, or 0. */
    static byte nextAttack;

    /** The stats of a new game. */
    static void reset() {
        // Listed in index order: level 1, hp 200 of 200, mp 50 of 50, attack 60, crit 10, exp 0 of
        // 30, exp rate 1, shield 0, heart 0 of 3, heart owned 0.
        values = new int[] {1, 200, 200, 50, 50, 60, 10, 0, 30, 1, 0, 0, 3, 0};
        walkX = 0;
        walkY = 0;
        nextAttack = 0;
    }

    static void levelUp() {
        values[levelIndex]++;
        // Keeps the surplus: exp 45 with a need of 30 becomes 15, and the need grows to 60.
        // Math.max keeps exp at 0 if levelUp runs before exp reaches the need.
        values[expIndex] = Math.max(0, values[expIndex] - values[expMaxIndex]);
        values[expMaxIndex] += 30;
        values[maxHpIndex] += 20;
        values[hpIndex] = values[maxHpIndex];
        values[attackIndex] += 10;
    }

    static void keyPressed(int key) {
        // Fire comes either from the FIRE game action (4) or from the 5 key (18).
        if (key == 4 || key == 18) {
            int action = GameWorld.MapCell.getAction(GameWorld.playerLayer, GameWorld.playerIndex);
            // From idle or walk, the first attack step starts and any queued step is dropped.
            // During step 2 or 3 the next step is queued; during step 4 a press queues nothing.
            if (action == 0 || action == 1) {
                GameWorld.MapCell.setAction(GameWorld.playerLayer, GameWorld.playerIndex, (byte) 2);
                nextAttack = 0;
            } else if (action == 2 || action == 3) {
                nextAttack = (byte) (action + 1);
            }
        } else if (key == 2 || key == 16) {
            walkX = -1;
        } else if (key == 3 || key == 17) {
            walkX = 1;
        } else if (key == 0 || key == 14) {
            walkY = -1;
        } else if (key == 1 || key == 15) {
            walkY = 1;
        }
    }

    static void keyReleased(int key) {
        // Releasing either horizontal key stops horizontal walking, even while the opposite one is
        // still held.
        if (key == 2 || key == 16 || key == 3 || key == 17) {
            walkX = 0;
        } else if (key == 0 || key == 14 || key == 1 || key == 15) {
            walkY = 0;
        }
    }

    static void keyRepeated(int key) {
        // Repeated fire is ignored, so holding fire cannot queue combo steps; repeated arrows set
        // their direction again.
        if (key != 4 && key != 18) {
            keyPressed(key);
        }
    }

    /** The hero's step: the combo goes on, an action ends, or the held arrows walk it. */
    static void update(int layer, int index) {
        // A status of 0 skips the hero entirely, with no animation step.
        if (GameWorld.MapCell.getStatus(layer, index) == 0) {
            return;
        }
        int action = GameWorld.MapCell.getAction(layer, index);
        // The combo chains only at phase 3, and only to a higher step. Example: action 2 at phase
        // 3 with nextAttack 3 turns into action 3 this frame, and Animation.update is skipped for
        // that frame.
        if (action >= 2 && action <= 4 && GameWorld.MapCell.getPhase(layer, index) == 3 && nextAttack > action) {
            GameWorld.MapCell.setAction(layer, index, nextAttack);
            nextAttack = 0;
            return;
        }
        Animation.update(layer, index);
        // Read again, because the animation step can end a one-shot action and return it to idle.
        action = GameWorld.MapCell.getAction(layer, index);
        // Attack and hurt actions ignore the arrows until they end.
        if (action != 0 && action != 1) {
            return;
        }
        if (walkX == 0 && walkY == 0) {
            GameWorld.MapCell.setAction(layer, index, (byte) 0);
            return;
        }
        GameWorld.MapCell.setAction(layer, index, (byte) 1);
        if (walkX != 0) {
            // Only horizontal walking turns the hero; a purely vertical walk keeps its facing.
            GameWorld.MapCell.setDirection(layer, index, (byte) (walkX < 0 ? 2 : 3));
        }
        // Three pixels per frame across and two down or up. A blocked target cancels the whole
        // move, diagonals included, yet the action stays walk.
        int x = GameWorld.MapCell.getX(layer, index) + walkX * 3;
        int y = GameWorld.MapCell.getY(layer, index) + walkY * 2;
        if (GameWorld.Stage.walkable(x, y)) {
            GameWorld.MapCell.setX(layer, index, x);
            GameWorld.MapCell.setY(layer, index, y);
        }
    }

    static void paint(Painter g) {
        if (GameWorld.MapCell.isLive(GameWorld.playerLayer, GameWorld.playerIndex)) {
            GameWorld.MapCell.paintCell(GameWorld.playerLayer, GameWorld.playerIndex, g);
        }
    }
}
