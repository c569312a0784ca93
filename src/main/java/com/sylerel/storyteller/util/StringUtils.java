/*
 * String helpers for capitalizing, detecting all-caps words, joining collections with a separator
 * and ordering strings longest first.
 */
package com.sylerel.storyteller.util;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/** String helpers. */
public final class StringUtils {

    /**
     * Orders longer strings first and breaks length ties lexically. The tie-break matters because
     * a TreeSet treats a comparison result of 0 as a duplicate and would drop distinct strings of
     * equal length. For example, {"ab","abc","aa"} sorts to "abc","aa","ab".
     */
    private static final Comparator<String>
        DESCENDING_LENGTH_COMPARATOR = new Comparator<String>() {
      @Override
      public int compare(String o1, String o2) {
        int lengthDifference = o2.length() - o1.length();
        return lengthDifference != 0 ? lengthDifference : o1.compareTo(
          o2);
      }
    };

    private StringUtils() {
    }


    /**
     * "word" becomes "Word". An empty string comes back unchanged, and null throws
     * NullPointerException.
     */
    public static String capitalizeFirstLetter(final String word) {
        if (word.length() == 0) {
            return word;
        } else {
            return new StringBuilder()
                    .append(word.substring(0, 1).toUpperCase())
                    .append(word.substring(1))
                    .toString();
        }
    }

    /**
     * A single character never counts, so "A" is false while "AB" is true. Characters with no case
     * are unaffected by toUpperCase, so "A1" is true.
     */
    public static boolean isAllUpperCase(final String word) {
        if (word.length() > 1 && word.equals(word.toUpperCase())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends the separator after every element, then cuts the last one off. For [a, b] with ", ",
     * "a, b, " becomes "a, b". An empty collection gives "".
     */
    public static String join(final Collection<?> objects,
                              final String separator) {
        StringBuilder result = new StringBuilder();

        Iterator<?>
                iterator = objects.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            result.append(object).append(separator);
        }
        return result.substring(0, Math.max(0, result.length() - separator.length()));
    }

    /**
     * Builds a new set and leaves the input unchanged. A null element would fail inside the
     * comparator.
     */
    public static SortedSet<String> sortByDescendingLength(final Set<String> strings) {
        SortedSet<String> result = new TreeSet<String>(DESCENDING_LENGTH_COMPARATOR);
        result.addAll(strings);
        return result;
    }


}
