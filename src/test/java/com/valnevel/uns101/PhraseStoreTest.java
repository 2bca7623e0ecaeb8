/*
 * Checks two things about the phrase file. At input start, a file over 60000 bytes is cut to its
 * tail at the first # within the last 60000 bytes. A phrase chosen afterwards is appended to that
 * shortened file.
 */
package com.valnevel.uns101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhraseStoreTest extends ImeTestBase {

	@Test
	public void longStoreIsCutAtASeparatorOnFirstStartThenAppended() throws Exception {
		StringBuilder phrases = new StringBuilder();
		while (phrases.length() < 61000) {
			phrases.append("#abcdefghi");
		}
		phrases.append("#xyz");
		writeStore(phrases.toString());
		start();
		// 61004 bytes: the last 60000 start at byte 1004; the next separator is at 1010
		assertEquals(phrases.substring(1010), readStore());
		tap(12, 80);
		assertTrue(readStore().endsWith("#abcdefghi#xyz#e"));
	}
}
