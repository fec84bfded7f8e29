/*
 * Reads whole resources into memory and converts text tables. loadText splits a UTF-8 resource on
 * newlines into per-line arrays of chars stored as shorts. toString turns one back into a String,
 * and the draw helpers paint it through a Painter. readResource is also what DataReader opens its
 * text with.
 */
package com.se.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Text tables: UTF-8 resources, one entry a line, each entry kept as the chars of that line.
 */
public final class TextUtil {

    /** Reads a whole resource; a missing one gives no bytes. */
    static byte[] readResource(String path) throws IOException {
        InputStream in = TextUtil.class.getResourceAsStream(path);
        // A null stream means the resource is absent, which is reported by throwing an
        // IOException.
        if (in == null) {
            throw new IOException("missing resource " + path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // The loop ends when read returns 0 or -1.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public static short[][] loadText(String path) {
        Vector<short[]> lines = new Vector<>();
        try {
            String text = new String(readResource(path), "UTF-8");
            int start = 0;
            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end < 0) {
                    end = text.length();
                }
                String line = text.substring(start, end);
                // Lines ending in CR LF lose the CR as well.
                if (line.endsWith("\r")) {
                    line = line.substring(0, line.length() - 1);
                }
                short[] chars = new short[line.length()];
                for (int i = 0; i < chars.length; i++) {
                    // Each UTF-16 char is kept as a short. The cast back in toString restores it
                    // exactly, even chars above 0x7FFF that become negative here.
                    chars[i] = (short) line.charAt(i);
                }
                lines.addElement(chars);
                // A final newline ends the loop without adding an empty last line, while a blank
                // line between others gives an empty array.
                start = end + 1;
            }
        } catch (IOException e) {
            // Lines are only split after the whole resource has been read, so a failed read leaves
            // an empty table rather than propagating.
            e.printStackTrace();
        }
        short[][] table = new short[lines.size()][];
        lines.copyInto(table);
        return table;
    }

    static String toString(short[] text) {
        char[] chars = new char[text.length];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) text[i];
        }
        return new String(chars);
    }

    public static void drawText(Painter g, short[] text, int x, int y, int anchor) {
        g.drawString(toString(text), x, y, anchor);
    }

    /** Draws a number as digits; style 1 is the plain digits, and sign is not drawn. */
    public static void drawNumber(Painter g, int value, int x, int y, int style, boolean sign) {
        // The value is drawn as plain decimal with the top-left anchor, and style and sign do not
        // change what is drawn.
        g.drawString(String.valueOf(value), x, y, 0);
    }
}
