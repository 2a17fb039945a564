/*
 * Euclid's greatest common divisor, used to reduce ratios.
 */
package com.tornetec.event.utils;

public class MathUtils {
    /**
     * Greatest common divisor, e.g. gcd(100, 10) is 10, so the rate 100:10 reads 10:1.
     */
    public static int gcd(int a, int b) {
        while (b != 0) {
            int r = a % b;
            a = b;
            b = r;
        }
        // abs makes negative inputs give a positive result. For example, gcd(-4, 6) runs through
        // (6, -4), then (-4, 2), then (2, 0), and returns 2. gcd(0, 0) returns 0.
        return Math.abs(a);
    }
}
