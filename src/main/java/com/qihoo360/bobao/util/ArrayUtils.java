package com.qihoo360.bobao.util;

import java.lang.reflect.Array;

/**
 * Array utils.
 */
public final class ArrayUtils {
    static final boolean DEBUG = false;

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * The copy keeps the input's component type, so the result can be cast back to the caller's
     * array type. The array must not be null, and the element must fit that component type.
     * Example: a String[3] becomes a String[4] with the element at index 3.
     */
    public static Object[] appendElement(Object[] array, Object element) {
        Object[] result = (Object[]) Array.newInstance(array.getClass().getComponentType(), array.length + 1);
        System.arraycopy(array, 0, result, 0, array.length);
        result[result.length - 1] = element;
        return result;
    }

    /**
     * Get the next element in the array.If there is no next element, return the value specified by defaultValue when
     * loop is false, otherwise return the first element in the array.If the specified element does not exist in the
     * array, returns the default value.
     */
    public static Object getNext(Object[] array, Object element, Object defaultValue, boolean loop) {
        if (isEmpty(array)) {
            return defaultValue;
        }

        // Only the first match counts, so with duplicates the neighbour of the first occurrence is
        // returned. -1 means no match, which leaves defaultValue as the result.
        int foundIndex = -1;
        for (int i = 0; i < array.length; ++i) {
            if (ConvertUtils.objectsEqual(element, array[i])) {
                foundIndex = i;
                break;
            }
        }

        if (foundIndex != -1) {
            // Example: for {1, 2, 3} and element 3, loop gives 1; without loop the default is
            // returned.
            if (foundIndex == array.length - 1) {
                defaultValue = loop ? array[0] : defaultValue;
            } else {
                defaultValue = array[foundIndex + 1];
            }
        }
        return defaultValue;
    }

    /**
     * Get the next element in the array.If there is no next element, returns null when loop is false, Otherwise returns
     * the first element in the array.
     */
    public static Object getNext(Object[] array, Object element, boolean loop) {
        return getNext(array, element, null, loop);
    }

    /**
     * Get the next element specified in the array. The array must not be empty.
     */
    public static long getNext(long[] array, long element, long defaultValue, boolean loop) {
        // Unlike the Object overload, an empty primitive array throws here instead of returning
        // the default.
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        Object[] objects = ConvertUtils.toLongObjectArray(array);
        // The result is either a boxed array element or the boxed default, so the unboxing cast
        // never meets null.
        return (Long) getNext(objects, element, Long.valueOf(defaultValue), loop);
    }

    /**
     * Get the next element specified in the array. The array must not be empty.
     */
    public static int getNext(int[] array, int element, int defaultValue, boolean loop) {
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        Object[] objects = ConvertUtils.toIntegerArray(array);
        return (Integer) getNext(objects, element, Integer.valueOf(defaultValue), loop);
    }

    /**
     * Get the previous element in the array.If there is no previous element, return the value specified by defaultValue
     * when loop is false, otherwise return the last element in the array.If the specified element does not exist in the
     * array, returns the default value.
     */
    public static Object getPrevious(Object[] array, Object element, Object defaultValue, boolean loop) {
        if (isEmpty(array)) {
            return defaultValue;
        }

        // Same search as getNext: the first match wins, and no match returns defaultValue.
        int foundIndex = -1;
        for (int i = 0; i < array.length; ++i) {
            if (ConvertUtils.objectsEqual(element, array[i])) {
                foundIndex = i;
                break;
            }
        }

        if (foundIndex != -1) {
            // Example: for {1, 2, 3} and element 1, loop gives 3; without loop the default is
            // returned.
            if (foundIndex == 0) {
                defaultValue = loop ? array[array.length - 1] : defaultValue;
            } else {
                defaultValue = array[foundIndex - 1];
            }
        }
        return defaultValue;
    }

    /**
     * Get the previous element in the array.If there is no previous element, null will be returned when the loop is
     * false, otherwise the last element in the array will be returned.
     */
    public static Object getPrevious(Object[] array, Object element, boolean loop) {
        return getPrevious(array, element, null, loop);
    }

    /**
     * Get the previous element specified in the array. The array must not be empty.
     */
    public static long getPrevious(long[] array, long element, long defaultValue, boolean loop) {
        // An empty array throws, as in getNext, instead of returning the default.
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        Object[] objects = ConvertUtils.toLongObjectArray(array);
        return (Long) getPrevious(objects, element, Long.valueOf(defaultValue), loop);
    }

    /**
     * Get the previous element specified in the array. The array must not be empty.
     */
    public static int getPrevious(int[] array, int element, int defaultValue, boolean loop) {
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        Object[] objects = ConvertUtils.toIntegerArray(array);
        return (Integer) getPrevious(objects, element, Integer.valueOf(defaultValue), loop);
    }

}
