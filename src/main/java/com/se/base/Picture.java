/*
 * Holds one Image loaded by name from the jar, and load is the only way to make one.
 */
package com.se.base;

import java.io.IOException;
import javax.microedition.lcdui.Image;

/**
 * An image resource; the .dat files hold PNG data.
 */
public final class Picture {
    public final Image image;

    private Picture(Image image) {
        this.image = image;
    }

    public static Picture load(String name) throws IOException {
        // The leading slash makes the name absolute: gd/tile0.dat resolves to /gd/tile0.dat.
        return new Picture(Image.createImage("/" + name));
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }
}
