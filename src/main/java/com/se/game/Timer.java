package com.se.game;

/**
 * Frame clock of the world: counts frames from 0 to 15 and over again.
 */
public final class Timer {
    static int viewX, viewY, viewWidth, viewHeight;
    private static int ticks;

    public static void setViewport(int x, int y, int w, int h) {
        viewX = x;
        viewY = y;
        viewWidth = w;
        viewHeight = h;
    }

    public static void tick() {
        ticks = (ticks + 1) & 15;
    }

    public static int getTicks() {
        return ticks;
    }
}
