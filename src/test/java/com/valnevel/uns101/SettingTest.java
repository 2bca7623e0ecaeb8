/*
 * Opens the Setting activity and works its list as a user would, then starts input to check that
 * the saved choices reach CandidateView. Entry 0 is vibration, 1 is sound, 2 is the height dialog
 * and 3 is the key style dialog.
 */
package com.valnevel.uns101;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

public class SettingTest extends ImeTestBase {

	private final PreferenceActivity setting = Robolectric.setupActivity(Setting.class);

	/** Taps the n-th entry of the settings list, as the user does. */
	private AlertDialog open(int position) {
		// The click runs the entry's own handling, toggling a switch or showing a dialog; after
		// idling, the newest dialog is returned, and callers opening a switch ignore it.
		setting.getListView().performItemClick(null, position, position);
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void switchesApplyAtTheNextInputStart() {
		// Both switches start off, so opening each entry once turns it on.
		open(0);
		open(1);
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		start();
		tap(12);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		assertEquals(88, ShadowToneGenerator.getPlayedTones().get(0).type());
	}

	@Test
	public void heightDialogAppliesAtTheNextInputStart() throws Exception {
		AlertDialog dialog = open(2);
		SeekBar bar = dialog.findViewById(R.id.seekBar1);
		// The dialog opens at the default 60 and shows it as a percentage.
		assertEquals(60, bar.getProgress());
		assertEquals("60%  ", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
		bar.setProgress(70);
		ok(dialog);
		assertEquals(70, CandidateView.prefertHeight);
		start();
		// 470 * 70 / 160 = 205, then 160 * 205 / 800
		assertEquals(41, CandidateView.theHeight);
		// The setting file follows the height: 60 gives 9006001 and 70 gives 9007001.
		assertEquals("9007001", settingFile());
	}

	@Test
	public void heightIsClampedTo40To80() {
		AlertDialog dialog = open(2);
		SeekBar bar = dialog.findViewById(R.id.seekBar1);
		bar.setProgress(95);
		// The label shows 80 while progress is 95, and progress 10 is saved as 40, both in the
		// static and under height in the default shared preferences.
		assertEquals("80%  ", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
		bar.setProgress(10);
		ok(dialog);
		assertEquals(40, CandidateView.prefertHeight);
		assertEquals(40, PreferenceManager.getDefaultSharedPreferences(setting).getInt("height", 0));
	}

	@Test
	public void styleDialogIsPreviewedSavedAndReadBack() throws Exception {
		AlertDialog dialog = open(3);
		dialog.findViewById(1003).performClick();
		assertEquals(R.drawable.buton_style03,
				shadowOf(dialog.findViewById(1000).getBackground()).getCreatedFromResId());
		ok(dialog);
		assertEquals(3, CandidateView.preferStyle);
		start();
		assertEquals(3, CandidateView.theStyle);
		assertEquals("9006003", settingFile());
		// freshProcess resets preferStyle to 1, so reading 3 after the next start shows the style
		// was stored and read back, while the height returns to its default of 60.
		freshProcess();
		start();
		assertEquals(60, CandidateView.prefertHeight);
		assertEquals(3, CandidateView.preferStyle);
		assertEquals(3, CandidateView.theStyle);
	}
}
