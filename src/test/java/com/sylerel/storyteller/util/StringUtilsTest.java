/*
 * Checks the StringUtils helpers. join puts the separator only between items.
 * capitalizeFirstLetter changes just the first character. isAllUpperCase needs two or more
 * characters and no lower-case letter. sortByDescendingLength orders longest first.
 */
package com.sylerel.storyteller.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void joinsWithoutATrailingSeparator() {
        assertEquals("a, b", StringUtils.join(List.of("a", "b"), ", "));
        assertEquals("", StringUtils.join(List.of(), ", "));
    }

    @Test
    public void capitalizesOnlyTheFirstLetterAndLeavesEmptyAlone() {
        // Only "u" changes; the following "RLs" is left as it was.
        assertEquals("URLs and more", StringUtils.capitalizeFirstLetter("uRLs and more"));
        assertEquals("", StringUtils.capitalizeFirstLetter(""));
    }

    @Test
    public void countsOnlyWordsOfTwoOrMoreCapitalsAsAllUpperCase() {
        assertTrue(StringUtils.isAllUpperCase("URL"));
        // "12" passes, so the check is for the absence of lower-case letters, not the presence of
        // capitals. "A" fails on length alone.
        assertTrue(StringUtils.isAllUpperCase("12"));
        assertFalse(StringUtils.isAllUpperCase("A"));
        assertFalse(StringUtils.isAllUpperCase("Url"));
    }

    @Test
    public void sortsLongestFirstAndKeepsDistinctStringsOfEqualLength() {
        // Set.of has no fixed order, so the exact list means the sort itself orders strings of
        // equal length ("ab" before "ba") and keeps both, instead of merging them as equal.
        assertEquals(List.of("abc", "ab", "ba"), List.copyOf(StringUtils.sortByDescendingLength(Set.of("ba", "abc", "ab"))));
    }
}
