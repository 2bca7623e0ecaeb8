/*
 * Gives each test a clean start. freshProcess runs before every test, and start binds a new
 * service through Start.startInput. The helpers tap keys, read labels and the composition field,
 * and read or write the phrase store and setting.txt that the app keeps on disk.
 */
package com.valnevel.uns101;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Puts the app's statics back to a fresh process's values and starts the input method as Start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ImeTestBase {

	ValneVelInputService service;

	@Before
	public void freshProcess() {
		CandidateView.keyMode = 0;
		CandidateView.prefertHeight = 60;
		CandidateView.preferStyle = 1;
		CandidateView.theHeight = 60;
		CandidateView.theStyle = 1;
		CandidateView.comClock = 0;
		CandidateView.enterClock = 0;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	void start() {
		service = Start.startInput();
	}

	void tap(int... ids) {
		for (int id : ids) {
			Start.tap(service, id);
		}
	}

	String label(int id) {
		return Start.label(service, id);
	}

	View view(int id) {
		return service.candidateView.findViewById(id);
	}

	String field() {
		return ((EditText) view(93)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static File store() {
		// The phrase file in external storage; tests seed it with a # before each phrase.
		return new File(Environment.getExternalStorageDirectory(), "UnChsPhrase.txt");
	}

	static void writeStore(String text) throws IOException {
		try (FileOutputStream out = new FileOutputStream(store())) {
			out.write(text.getBytes());
		}
	}

	static String readStore() throws IOException {
		return new String(Files.readAllBytes(store().toPath()));
	}

	static String settingFile() throws IOException {
		return new String(Files.readAllBytes(
				RuntimeEnvironment.getApplication().getFileStreamPath("setting.txt").toPath()));
	}
}
