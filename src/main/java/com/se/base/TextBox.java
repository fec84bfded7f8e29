/*
 * Wraps a text into lines measured with the default font, and groups them into pages of height
 * divided by line height. prevPage and nextPage move the page index within range, and paint draws
 * the lines of that page.
 */
package com.se.base;

import java.util.Vector;
import javax.microedition.lcdui.Font;

/**
 * Text pager: wraps a text into lines of a box's width and groups them into pages of its height.
 */
public final class TextBox {
    private final Vector<String> lines = new Vector<>();
    private int linesPerPage = 1;
    private int page;

    public void setText(short[] text, int width, int height, boolean scroll, int start) {
        reset();
        Font font = Font.getDefaultFont();
        // At least one line per page, so pageCount never divides by zero.
        linesPerPage = Math.max(1, height / font.getHeight());
        String rest = TextUtil.toString(text);
        while (rest.length() > 0) {
            int n = 1;
            // n grows while the previous char is not a newline and one more char still fits. One
            // char is always taken, so a char wider than the box still advances. Example: rest
            // "ab\ncd" stops at n = 3, giving "ab\n", which trim turns into "ab".
            while (n < rest.length() && rest.charAt(n - 1) != '\n'
                    && font.substringWidth(rest, 0, n + 1) <= width) {
                n++;
            }
            lines.addElement(rest.substring(0, n).trim());
            rest = rest.substring(n);
        }
    }

    public void reset() {
        lines.removeAllElements();
        page = 0;
    }

    public void prevPage() {
        if (page > 0) {
            page--;
        }
    }

    public void nextPage() {
        if (page < pageCount() - 1) {
            page++;
        }
    }

    /** The page shown, counted from 1. */
    public int currentPage() {
        return page + 1;
    }

    public int pageCount() {
        // Ceiling division: 7 lines at 3 a page give (7 + 2) / 3 = 3 pages. No lines still count
        // as one page.
        return Math.max(1, (lines.size() + linesPerPage - 1) / linesPerPage);
    }

    public void paint(Painter g, int x, int y) {
        int lineHeight = Font.getDefaultFont().getHeight();
        // The bound on the list size ends the last, partly filled page early.
        for (int i = 0; i < linesPerPage && page * linesPerPage + i < lines.size(); i++) {
            g.drawString(lines.elementAt(page * linesPerPage + i), x, y + i * lineHeight, 0);
        }
    }
}
