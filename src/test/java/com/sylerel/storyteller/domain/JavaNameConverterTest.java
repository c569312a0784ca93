/*
 * Checks how JavaNameConverter turns method names into sentences. Preserved phrases and their
 * plurals stay whole. Runs of capitals stay as acronyms. Digits and underscores split words. Only
 * the first word is capitalized.
 */
package com.sylerel.storyteller.domain;

import static org.junit.Assert.assertEquals;

import java.util.Set;

import org.junit.Test;

public class JavaNameConverterTest {

	@Test
	public void keepsPreservedNamesAndTheirPluralsWholeAndAcronymsInCapitals() {
		JavaNameConverter converter = new JavaNameConverter();
		converter.addPhrasesToPreserve(Set.of("User", "UserName", "Class"));

		assertEquals("User is saved", converter.convert("userIsSaved"));
		assertEquals("Reads UserName from URL", converter.convert("readsUserNameFromURL"));
		assertEquals("Counts Users and Classes", converter.convert("countsUsersAndClasses"));
		assertEquals("Parses HTTP header 2", converter.convert("parsesHTTPHeader2"));
		assertEquals("Splits at underscores", converter.convert("splits_at_underscores"));
		// "Username" is not kept as "User" or "UserName": a preserved phrase inside a differently
		// cased word is lower-cased like any other word.
		assertEquals("Makes a username", converter.convert("makesAUsername"));
	}
}
