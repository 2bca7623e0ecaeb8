/*
 * Drives the bound service key by key and checks the composition field (93), the editor, the key
 * labels and CandidateView.keyMode. The tests read keyMode as 1 for phonetic, 2 for candidate
 * pages, 5 and 6 for English lower and upper case, and 7 for numbers. Keys 12 and 22 type e and d,
 * 40 to 47 form the function row with 46 as backspace and 47 as send, 91 opens candidate pages,
 * and 96, 98 and 99 work the help view.
 */
package com.valnevel.uns101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

public class InputMethodTest extends ImeTestBase {

	@Test
	public void startBuildsSizedPanelAndHandsTheStoreToTheEngine() throws Exception {
		// Seeded so that typing e can offer the stored phrase ed in the first top row.
		writeStore("#ed");
		start();
		assertEquals(0, service.kbView.getKeyboard().getKeys().size());
		assertEquals("Q", label(10));
		// 470 px at 160 dpi and 60 %: 470 * 60 / 160 = 176, then 160 * 176 / 800
		assertEquals(35, CandidateView.theHeight);
		assertEquals("9006001", settingFile());
		tap(12);
		assertEquals("ed", label(70));
	}

	@Test
	public void phoneticTypingFillsRowsAndACandidateReplacesTheLetters() throws Exception {
		start();
		tap(12, 22);
		assertEquals("ed", field());
		assertEquals("[ed]", Start.row(service, 80));
		// Choosing the candidate keeps ed in the field, empties the row and appends the phrase to
		// the store behind a #.
		tap(80);
		assertEquals("ed", field());
		assertEquals("", Start.row(service, 80));
		assertEquals("#ed", readStore());
	}

	@Test
	public void pageKeyShowsCandidatesOnTheKeyRows() throws Exception {
		writeStore("#ea#eb#ec");
		start();
		tap(12, 91);
		assertEquals(2, CandidateView.keyMode);
		assertEquals("ea", label(10));
		// Candidates fill the key rows in order, ea, eb and ec at 10 to 12, followed by e, while
		// key 41 shows the page number.
		assertEquals("e", label(13));
		assertEquals("1", label(41));
		tap(11);
		assertEquals("eb", field());
		assertEquals(1, CandidateView.keyMode);
	}

	@Test
	public void pageKeysTurnPagesAndSendLeavesThePageView() throws Exception {
		StringBuilder phrases = new StringBuilder();
		for (char c = 'a'; c <= 't'; c++) {
			phrases.append("#e").append(c);
		}
		writeStore(phrases.toString());
		start();
		tap(12, 91);
		// Key 16 is hidden in page view; page 2 opens at es, the 19th phrase, so 18 phrases fit on
		// page 1.
		assertEquals(View.GONE, view(16).getVisibility());
		tap(46);
		assertEquals("es", label(10));
		assertEquals("2", label(41));
		tap(45);
		assertEquals("ea", label(10));
		tap(47);
		assertEquals(1, CandidateView.keyMode);
		assertEquals("Q", label(10));
		assertEquals(View.VISIBLE, view(16).getVisibility());
	}

	@Test
	public void sendCommitsTheFieldOrSendsEnter() {
		start();
		tap(12, 47);
		// Send with text in the field commits it to the editor; with the field empty, it sends a
		// newline.
		assertEquals("e", Start.editor.getText().toString());
		assertEquals("", field());
		tap(47);
		assertEquals("e\n", Start.editor.getText().toString());
	}

	@Test
	public void backspaceDeletesInTheFieldThenInTheEditor() {
		start();
		Start.editor.setText("xy");
		Start.editor.setSelection(2);
		tap(12, 22, 46);
		assertEquals("e", field());
		// Backspace takes from the field while it has text, and only then from the editor before
		// its cursor.
		tap(46, 46);
		assertEquals("", field());
		assertEquals("x", Start.editor.getText().toString());
	}

	@Test
	public void heldBackspaceStopsAtTheFieldsStart() {
		start();
		tap(12, 22);
		Start.editor.setText("xy");
		View backspace = view(46);
		long now = SystemClock.uptimeMillis();
		backspace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Two seconds held is long enough for the repeat to run; it empties the field and stops
		// there without touching the editor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		backspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
		assertEquals("", field());
		assertEquals("xy", Start.editor.getText().toString());
	}

	@Test
	public void englishCapitalizesTheFirstLetterTogglesCaseAndReturns() {
		start();
		tap(41);
		assertEquals(5, CandidateView.keyMode);
		assertEquals("e", label(12));
		tap(12, 22);
		// In English mode, a letter typed into an empty field is capitalized, so e then d gives
		// Ed.
		assertEquals("Ed", field());
		tap(42);
		assertEquals("E", label(12));
		tap(12, 70);
		assertEquals("EdE?", field());
		tap(41);
		assertEquals(1, CandidateView.keyMode);
		// Leaving English keeps the field as it is, and the phonetic table's labels are upper
		// case.
		assertEquals("EdE?", field());
		assertEquals("E", label(12));
	}

	@Test
	public void numbersAndSymbolsSwitchBackToLetters() {
		start();
		tap(40);
		assertEquals(7, CandidateView.keyMode);
		assertEquals("，", label(70));
		tap(10, 40);
		assertEquals("1", field());
		assertEquals(5, CandidateView.keyMode);
		assertEquals("q", label(10));
	}

	@Test
	public void helpShowsTheUsagePageAndOpensSettings() {
		start();
		tap(96);
		assertEquals(View.VISIBLE, service.candidateView.viewFram2.getVisibility());
		WebView page = (WebView) service.candidateView.findViewWithTag("webview");
		assertEquals("file:///android_asset/about1.html", shadowOf(page).getLastLoadedUrl());
		tap(99);
		assertEquals(View.VISIBLE, service.candidateView.viewFram1.getVisibility());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		tap(96, 98);
		assertEquals(Setting.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, CandidateView.keyMode);
	}

	@Test
	public void keysVibrateAndSoundEachOnlyWhenSwitchedOn() {
		Context app = RuntimeEnvironment.getApplication();
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		start();
		tap(12);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("vibration", true).commit();
		start();
		tap(12);
		// The vibration switch is picked up by a new input start, after which a key press vibrates
		// 100 ms, still with no tone.
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
	}

	@Test
	public void panelHeightFollowsScreenAndDensityWithAFloor() {
		RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
		start();
		// 1280 px at 320 dpi: 1280 * 60 / 320 = 240, then 320 * 240 / 800
		assertEquals(96, CandidateView.theHeight);
		RuntimeEnvironment.setQualifiers("w320dp-h200dp-mdpi");
		start();
		// 200 * 60 / 160 = 75 is raised to 160, then 160 * 160 / 800
		assertEquals(32, CandidateView.theHeight);
	}

	@Test
	public void normalViewModeChanges() {
		start();
		// Each row holds a start mode, the key passed to toNormalView and the expected mode;
		// firstKey is indexed by the expected mode and gives that mode's label for key 10.
		int[][] changes = { { 1, 41, 5 }, { 1, 40, 7 }, { 5, 40, 7 }, { 6, 40, 7 }, { 5, 42, 6 },
				{ 6, 42, 5 }, { 7, 40, 5 } };
		String[] firstKey = { "", "", "", "", "", "q", "Q", "1" };
		for (int[] change : changes) {
			CandidateView.keyMode = change[0];
			service.candidateView.toNormalView(change[0], change[1]);
			assertEquals(change[2], CandidateView.keyMode);
			assertEquals(firstKey[change[2]], label(10));
		}
	}

	@Test
	public void fieldEditsAtTheCursor() {
		start();
		EditText field = (EditText) view(93);
		service.candidateView.addToEvText("abc");
		field.setSelection(1);
		service.candidateView.addToEvText("X");
		assertEquals("aXbc", field());
		// addToEvText inserts at the cursor and leaves the cursor after the insert, so position 1
		// becomes 2.
		assertEquals(2, field.getSelectionStart());
		field.setSelection(3);
		service.candidateView.toBackspace();
		assertEquals("aXc", field());
		Start.editor.setText("x");
		Start.editor.setSelection(1);
		field.setSelection(0);
		// With the field cursor at 0 there is nothing to delete in the field, so the character
		// before the editor's cursor goes; the looper is run before the editor is read.
		service.candidateView.toBackspace();
		idle();
		assertEquals("aXc", field());
		assertEquals("", Start.editor.getText().toString());
	}
}
