package com.sylerel.storyteller.util;

import java.lang.reflect.Array;

/** Array helpers. */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** Returns a copy of the array with the element appended; a null array counts as empty. */
    public static <T> T[] arrayAdd(final Class<T> arrayClass, final T newElement,
            final T[] originalArray) {
        // A null element returns the original array itself, not a copy, so a null array stays
        // null.
        if (newElement == null) {
            return originalArray;
        }

        T[] safeOriginalArray;
        if (originalArray == null) {
            safeOriginalArray = (T[]) Array.newInstance(arrayClass, 0);
        } else {
            safeOriginalArray = originalArray;
        }
        int count = safeOriginalArray.length + 1;
        // Array.newInstance is needed because a generic T[] cannot be created directly; an array
        // of 3 becomes a new array of 4 with the element at index 3.
        final T[] extendedArray = (T[]) Array.newInstance(arrayClass, count);
        System.arraycopy(safeOriginalArray, 0, extendedArray, 0, safeOriginalArray.length);
        extendedArray[count - 1] = newElement;
        return extendedArray;

    }


}
