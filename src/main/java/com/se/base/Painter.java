/*
 * Thin wrapper over the MIDP Graphics of one frame that the game draws through. An anchor of 0
 * stands for top-left, so callers can pass 0.
 */
package com.se.base;

import com.se.game.Screen;
import javax.microedition.lcdui.Graphics;

/**
 * Wraps the Graphics of the frame being painted.
 */
public final class Painter {
    public final Graphics graphics;

    public Painter(Graphics graphics) {
        this.graphics = graphics;
    }

    public void setColor(int rgb) {
        graphics.setColor(rgb);
    }

    public void setColor(int r, int g, int b) {
        graphics.setColor(r, g, b);
    }

    /** Fills the whole screen with one colour. */
    public void clear(int r, int g, int b) {
        // The clip is reset first so the fill covers the whole screen even if an earlier draw
        // narrowed it.
        graphics.setClip(0, 0, Screen.WIDTH, Screen.HEIGHT);
        graphics.setColor(r, g, b);
        graphics.fillRect(0, 0, Screen.WIDTH, Screen.HEIGHT);
    }

    public void fillRect(int x, int y, int w, int h) {
        graphics.fillRect(x, y, w, h);
    }

    public void drawString(String s, int x, int y, int anchor) {
        // MIDP has no anchor of 0, so 0 is mapped to TOP|LEFT; any other value passes through
        // unchanged.
        graphics.drawString(s, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }

    public void drawImage(Picture picture, int x, int y, int anchor) {
        graphics.drawImage(picture.image, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }
}
