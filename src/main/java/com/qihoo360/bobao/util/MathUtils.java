/*
 * Clamps an int or float into [low, high]; constrain(15, 0, 10) returns 10, constrain(-3, 0, 10)
 * returns 0.
 */
package com.qihoo360.bobao.util;

public class MathUtils {
    public static int constrain(int amount, int low, int high) {
        return amount < low ? low : amount > high ? high : amount;
    }

    public static float constrain(float current, float min, float max) {
        return current < min ? min : current > max ? max : current;
    }
}
