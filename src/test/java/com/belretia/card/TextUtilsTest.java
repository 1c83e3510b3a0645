/*
 * Checks the card text helpers on edge inputs: null never matches a prefix or counts as a number,
 * while an empty string passes as a whole positive number.
 */
package com.belretia.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextUtilsTest {

	@Test
	public void hasAnyPrefixMatchesAnyOfThePrefixes() {
		// One matching prefix among several is enough.
		assertTrue(TextUtils.hasAnyPrefix("4111", "5", "41"));
		assertFalse(TextUtils.hasAnyPrefix("4111", "5", "42"));
		assertFalse(TextUtils.hasAnyPrefix(null, "4"));
	}

	@Test
	public void isWholePositiveNumberRejectsSignsPointsAndNull() {
		assertTrue(TextUtils.isWholePositiveNumber("0123"));
		assertTrue(TextUtils.isWholePositiveNumber(""));
		assertFalse(TextUtils.isWholePositiveNumber("-1"));
		assertFalse(TextUtils.isWholePositiveNumber("1.5"));
		assertFalse(TextUtils.isWholePositiveNumber(null));
	}

	@Test
	public void blankTextBecomesNull() {
		// Whitespace-only text and null both map to null, but non-blank text comes back untrimmed.
		assertNull(TextUtils.nullIfBlank(" \t "));
		assertNull(TextUtils.nullIfBlank(null));
		assertEquals(" a ", TextUtils.nullIfBlank(" a "));
		assertTrue(TextUtils.isBlank(""));
		assertFalse(TextUtils.isBlank("x"));
	}
}
