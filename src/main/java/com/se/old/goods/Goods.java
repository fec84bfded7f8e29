package com.se.old.goods;

/**
 * The hero's money and items.
 */
public final class Goods {
    public static int money;
    int[] counts = new int[10];

    public void addItem(int id, int count) {
        counts[id] += count;
    }
}
