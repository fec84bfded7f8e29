package com.se.game;

/**
 * The phone screen's size, set by the engine from its full-screen canvas.
 */
public final class Screen {
    public static int WIDTH = 176;
    public static int HEIGHT = 220;
    public static int CENTER_X = WIDTH / 2;
    public static int CENTER_Y = HEIGHT / 2;
}
