package com.se.game;

import java.util.Random;

public final class RandomUtil {
    private static final Random random = new Random();

    /** A value in (-n, n): callers take its absolute value. */
    public static int nextInt(int n) {
        return random.nextInt() % n;
    }
}
