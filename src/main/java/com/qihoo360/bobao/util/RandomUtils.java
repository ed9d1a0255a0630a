package com.qihoo360.bobao.util;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Random;

public class RandomUtils {

    public static final String DIGITS = "0123456789";
    public static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String UPPER_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String LOWER_LETTERS = "abcdefghijklmnopqrstuvwxyz";
    public static final String ALPHANUMERIC = DIGITS + LETTERS;
    static final boolean DEBUG = false;

    public static String randomFromChars(char[] chars, int length) {
        // A length of 0 yields an empty string.
        if (chars == null || chars.length == 0 || length < 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(length);
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(chars[random.nextInt(chars.length)]);
        }
        return sb.toString();
    }

    public static String randomAlphanumeric(int length) {
        return randomFromString(ALPHANUMERIC, length);
    }

    /**
     * Returns a string made from <tt>length</tt> bytes of {@link SecureRandom}.
     *
     * @param length the number of random bytes
     * @return a secure random string
     */
    public static String randomSecureString(int length) {
        if (length <= 0) {
            throw new IllegalArgumentException("length cannot less than 1");
        }
        final SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return ConvertUtils.bytesToString(bytes);
    }

    public static String randomDigits(int length) {
        return randomFromString(DIGITS, length);
    }

    public static String randomLetters(int length) {
        return randomFromString(LETTERS, length);
    }

    public static String randomUpperLetters(int length) {
        return randomFromString(UPPER_LETTERS, length);
    }

    public static String randomLowerLetters(int length) {
        return randomFromString(LOWER_LETTERS, length);
    }

    /**
     * The result lies in [0, maxIndex). A zero or negative maxIndex gives 0.
     */
    public static int randomIndex(int maxIndex) {
        return randomInRange(0, maxIndex);
    }

    /**
     * Shuffles the last tailSize elements of array in place, each swapped
     * with a random lower index.
     *
     * @param array    the array to shuffle
     * @param tailSize number of trailing elements to shuffle
     * @return true if the array was shuffled, false for invalid input
     */
    public static boolean shuffleTail(Object[] array, int tailSize) {
        if (array != null && tailSize >= 0 && array.length >= tailSize) {
            final int len = array.length;
            int rN; // random index
            // rN is always below len - i, so each tail slot swaps with a strictly lower index.
            // With len 5 and tailSize 2, index 4 swaps with one of 0..3, then index 3 with one of
            // 0..2. When len - i reaches 0, element 0 swaps with itself.
            for (int i = 1; i <= tailSize; i++) {
                rN = randomIndex(len - i);
                // swap len - i 和 rN;
                Object temp = array[len - i];
                array[len - i] = array[rN];
                array[rN] = temp;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks count random values from ints, shuffling ints in place while picking.
     *
     * @param ints  the source values
     * @param count number of values to pick
     * @return the picked values, or null for invalid input
     */
    public static int[] pickRandomInts(int[] ints, final int count) {
        if (ints == null || count < 0 || ints.length < count) {
            return null;
        }
        final int c = count;
        final int[] picked = new int[c];
        final int len = ints.length;
        int rN;
        // Each picked value moves to slot len - i, which lies outside every later draw range, so
        // no slot is picked twice. The caller's array is left reordered.
        for (int i = 1; i <= c; i++) {
            rN = randomIndex(len - i + 1);
            picked[i - 1] = ints[rN];
            // swap len - i 和 rN;
            int temp = ints[len - i];
            ints[len - i] = ints[rN];
            ints[rN] = temp;
        }
        return picked;
    }

    public static int[] pickRandomIntsAnyCount(int[] values) {
        // The count is always below values.length, so not every value is picked. An empty array
        // gives an empty result.
        return (values == null) ? null : pickRandomInts(values, randomIndex(values.length));
    }

    public static boolean shuffleRandomTail(Object[] values) {
        return (values == null) ? false : shuffleTail(values, randomIndex(values.length));
    }

    /**
     * Returns a value in [floor, ceil), with ceil excluded: (3, 7) yields 3 to 6. Equal bounds
     * return floor, and floor above ceil returns 0. ceil - floor must stay within int range,
     * because nextInt throws for a non-positive bound.
     */
    public static int randomInRange(int floor, int ceil) {
        if (floor > ceil) {
            floor = 0;
        } else if (floor == ceil) {
            return floor;
        } else {
            Random random = new Random();
            floor += random.nextInt(ceil - floor);
        }
        return floor;
    }

    public static String randomFromString(String range, final int length) {
        // A null or empty range returns null instead of throwing.
        return TextUtils.isEmpty(range) ? null : randomFromChars(range.toCharArray(), length);
    }

}
