package com.sylerel.storyteller.domain;

import com.sylerel.storyteller.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Used to convert Java names (i.e. class and method names) into words.
 * 
 * @see #convert(String)
 */
public class JavaNameConverter {

	private final Set<String> preservedPhrases = new HashSet<String>();

	/**
	 * Rebuilt lazily on the next convert() after the preserved phrases change.
	 */
	private Pattern wordSeparationPattern;

	private boolean wordSeparationPatternNeedsRebuild = true;

	/**
	 * Phrases added here are kept together as single words and keep their case
	 * in the output of {@link #convert(String)}.
	 * 
	 * @param phrasesToPreserve
	 *            Phrases that should be preserved
	 */
	public void addPhrasesToPreserve(Set<String> phrasesToPreserve) {
		preservedPhrases.addAll(phrasesToPreserve);
		wordSeparationPatternNeedsRebuild = true;
	}

	/**
	 * Used to convert a Java name to a sentence.
	 * 
	 * @param methodName
	 *            Java method name to be converted
	 * @return Sentence (string of words) based upon the given Java method name
	 * @see #addPhrasesToPreserve(Set)
	 */
	public String convert(String methodName) {
		if (wordSeparationPatternNeedsRebuild) {
			rebuildWordSeparationPattern();
		}

		List<String> rawWords = splitMethodNameIntoWords(methodName);
		List<String> words = changeIntoProperCase(rawWords);
		return joinWordsIntoSentence(words);
	}

	private List<String> changeIntoProperCase(List<String> words) {
		List<String> wordsWithProperCase = new ArrayList<String>(words.size());
		for (String word : words) {
			wordsWithProperCase.add(toProperCase(word));
		}
		return wordsWithProperCase;
	}

	/*
	 * Splits a Java name into words at case, digit and underscore boundaries
	 */
	private List<String> getWordsIn(String methodName) {
		Matcher wordSeparationMatcher = wordSeparationPattern.matcher(methodName);

		// Appends a space after each matched word. For example, "getURLFor" becomes "get URL For
		// ", which splits into get, URL, For.
		String spaceOrUnderscoreSeparatedWords = wordSeparationMatcher.replaceAll("$1 ");

		// Underscores act as separators too, and doubled spaces are collapsed.
		String spaceSeparatedWords = spaceOrUnderscoreSeparatedWords.replace("_", " ").replace("  ", " ");

		return Arrays.asList(spaceSeparatedWords.split(" "));
	}

	private boolean isPreservedPhrase(String pascalCasedWord) {
		boolean wordIsAPreservedPhraseInSingular = preservedPhrases.contains(pascalCasedWord);

		// Tolerates plurals, so "Users" matches a preserved "User" and "Classes" matches a
		// preserved "Class".
		boolean wordIsAPreservedPhraseInPlural = preservedPhrases.contains(pascalCasedWord.replaceAll("s$", ""))
				|| preservedPhrases.contains(pascalCasedWord.replaceAll("es$", ""));

		if (wordIsAPreservedPhraseInSingular || wordIsAPreservedPhraseInPlural) {
			return true;
		}

		return false;
	}

	private String joinWordsIntoSentence(List<String> words) {
		return StringUtils.capitalizeFirstLetter(StringUtils.join(words, " "));
	}

	private void rebuildWordSeparationPattern() {
		wordSeparationPatternNeedsRebuild = false;
		// Longest phrases come first because regex alternation takes the first branch that fits,
		// so "UserName" wins over "User".
		SortedSet<String> sortedPreservedPhrases = StringUtils.sortByDescendingLength(preservedPhrases);
		String preservedPhrasePattern = new StringBuilder("(").append(StringUtils.join(sortedPreservedPhrases, "|"))
				.append(")(e?s)?").toString();
		wordSeparationPattern = Pattern.compile(new StringBuilder("(")
				.append(sortedPreservedPhrases.isEmpty() ? "" : new StringBuilder(preservedPhrasePattern).append("|")
						.toString()).append("\\p{Ll}+").append("|").append("[\\p{Lu}\\p{N}_]+")
				.append("(?![\\p{Lu}\\p{N}](\\p{Lu}|\\p{N}|$|_))").append(")").append("(?=\\p{Lu}|\\p{N}|$)").toString());
	}

	/*
	 * Splits a Java name into a list of words
	 */
	private List<String> splitMethodNameIntoWords(String methodName) {
		// Capitalize first so that a preserved phrase at the start of the name
		// is recognized and kept together
		List<String> words = getWordsIn(StringUtils.capitalizeFirstLetter(methodName));
		// Uses the capitalized split only when it starts with a preserved phrase; otherwise the
		// name is split as given.
		if (isPreservedPhrase(words.get(0))) {
			return words;
		}

		return getWordsIn(methodName);
	}

	private String toProperCase(String word) {
		// All-uppercase words such as acronyms keep their case, preserved phrases stay
		// capitalized, and everything else is lowercased.
		if (StringUtils.isAllUpperCase(word)) {
			return word;
		}

		String pascalCasedWord = StringUtils.capitalizeFirstLetter(word);
		if (isPreservedPhrase(pascalCasedWord)) {
			return pascalCasedWord;
		}

		return word.toLowerCase();
	}
}
