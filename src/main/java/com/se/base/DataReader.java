/*
 * Loads a whole resource as UTF-8 text and hands out its integers one at a time from a cursor.
 * Call open before readInt, and close drops the text.
 */
package com.se.base;

import java.io.IOException;

/**
 * Reads whitespace-separated decimal ints from a text resource.
 */
public final class DataReader {
    private String text;
    private int position;

    public void open(String path) throws IOException {
        text = new String(TextUtil.readResource(path), "UTF-8");
        position = 0;
    }

    public int readInt() throws IOException {
        // Any char at or below space counts as a separator, including tabs, CR and LF.
        while (position < text.length() && text.charAt(position) <= ' ') {
            position++;
        }
        int start = position;
        while (position < text.length() && text.charAt(position) > ' ') {
            position++;
        }
        try {
            return Integer.parseInt(text.substring(start, position));
        } catch (NumberFormatException e) {
            // At the end of the text the token is empty, so parseInt fails and this throws as
            // well.
            throw new IOException("bad number at " + start);
        }
    }

    public void close() {
        text = null;
    }
}
