package com.se.game;

/**
 * A cell's per-frame animation: the phase steps on, and a one-shot action (attacks, hurt, the
 * boss's cast) returns to idle at its end.
 */
public final class Animation {
    /** Frames of a one-shot action, or 0 for one that loops (idle, walk). */
    static int length(int layer, int index) {
        int action = GameWorld.MapCell.getAction(layer, index);
        if (action == 2 || action == 3 || action == 4) {
            return 4;
        }
        if (action == 10 || (action == 1 && GameWorld.MapCell.getType(layer, index) == 2)) {
            return 6;
        }
        return 0;
    }

    public static void update(int layer, int index) {
        int length = length(layer, index);
        int phase = GameWorld.MapCell.getPhase(layer, index) + 1;
        if (length == 0) {
            GameWorld.MapCell.setPhase(layer, index, phase & 3);
        } else if (phase >= length) {
            GameWorld.MapCell.setAction(layer, index, (byte) 0);
        } else {
            GameWorld.MapCell.setPhase(layer, index, phase);
        }
    }
}
