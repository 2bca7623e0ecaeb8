/*
 * Drives the input method from a JUnit test the way a device would. startInput puts a focused
 * editor in a plain activity, creates ValneVelInputService and binds it to that editor's
 * connection. tap clicks a panel key by id and then drains the main looper. run passes the -Dtap
 * ids through tap, launches any explicit activity a tap queued, and prints the panel state;
 * ImeTestBase reuses startInput, tap, label and row.
 */
package com.valnevel.uns101;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start: does the host's part as a phone would. It launches the launcher screen, starts the
 * input method on an editor with external storage mounted, taps the key ids given in -Dtap in
 * order, starts any activity the app asks for, and prints after each tap the composition field
 * (id 93), the two top rows and the editor's text.
 * Run: mvn -q test -Dtest=Start -Dtap=41,22,12,47
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Set anew by each startInput call, so it always refers to the editor the latest service was
	 * bound to; tests read and set its text directly.
	 */
	public static EditText editor;

	/** Starts the input method on a new editor, as the system binds it. */
	public static ValneVelInputService startInput() {
		// Mounted first, so the phrase store under external storage can be read and written from
		// the moment input starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		editor = new EditText(controller.get());
		controller.get().setContentView(editor);
		editor.requestFocus();
		controller.windowFocusChanged(true);
		ValneVelInputService service = Robolectric.setupService(ValneVelInputService.class);
		// attachToken needs a display area that Robolectric lacks: hand the window a token instead.
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(service, "mWindow"), "setToken",
				ClassParameter.from(IBinder.class, new Binder()));
		EditorInfo info = new EditorInfo();
		InputConnection connection = editor.onCreateInputConnection(info);
		InputMethod method = service.onCreateInputMethodInterface();
		// Binding comes before startInput, the order the system uses, so the service already has
		// its connection when input starts.
		method.bindInput(new InputBinding(connection, new Binder(), 0, 0));
		method.startInput(connection, info);
		return service;
	}

	public static View tap(ValneVelInputService service, int id) {
		// An id with no view gives null here, and the click then throws.
		View key = service.candidateView.findViewById(id);
		key.performClick();
		// Draining the looper runs the work the click posted, so callers see its full effect.
		shadowOf(Looper.getMainLooper()).idle();
		return key;
	}

	public static String label(ValneVelInputService service, int id) {
		return ((Button) service.candidateView.findViewById(id)).getText().toString();
	}

	/** The visible labels of a top row: 70 for the first, 80 for the second. */
	public static String row(ValneVelInputService service, int first) {
		StringBuilder labels = new StringBuilder();
		// Covers ids first to first + 9 and leaves hidden keys out, so a row with nothing shown
		// gives an empty string; after typing e and d, the second row gives [ed].
		for (int id = first; id < first + 10; id++) {
			if (service.candidateView.findViewById(id).getVisibility() == View.VISIBLE) {
				labels.append('[').append(label(service, id)).append(']');
			}
		}
		return labels.toString();
	}

	@Test
	public void run() throws Exception {
		Robolectric.setupActivity(GetInputByIcon.class);
		ValneVelInputService service = startInput();
		// With no -Dtap, the default empty string splits into one empty entry, which the check
		// below skips, as it does blank entries between commas.
		for (String id : System.getProperty("tap", "").split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			tap(service, Integer.parseInt(id.trim()));
			// Only one queued start is taken per tap, and an intent without a component, such as a
			// settings action, is passed over.
			Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (asked != null && asked.getComponent() != null) {
				Robolectric.buildActivity(Class.forName(asked.getComponent().getClassName())
						.asSubclass(Activity.class), asked).setup();
				System.out.println("started " + asked.getComponent().getShortClassName());
			}
			System.out.println("tap " + id.trim() + ": field \""
					+ ((EditText) service.candidateView.findViewById(93)).getText() + "\" row1 "
					+ row(service, 70) + " row2 " + row(service, 80) + " editor \"" + editor.getText() + "\"");
		}
	}
}
