/*
 * Checks the launcher screen GetInputByIcon: its note and two buttons. Button 102 should open the
 * system input-method settings and log each installed method's label under the tag label. Button
 * 103 should ask the system to show the input-method picker.
 */
package com.valnevel.uns101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class LauncherTest extends ImeTestBase {

	/**
	 * A field initializer, so each test method gets its own freshly set up launcher.
	 */
	private final Activity launcher = Robolectric.setupActivity(GetInputByIcon.class);

	@Test
	public void opensWithTheNoteAndTwoButtons() {
		assertTrue(((Button) launcher.findViewById(R.id.btnM1)).getText().toString().startsWith("我们不会搜集您的信息"));
		assertEquals("激活输入法", ((Button) launcher.findViewById(102)).getText().toString());
		assertEquals("选择输入法", ((Button) launcher.findViewById(103)).getText().toString());
	}

	@Test
	public void enableOpensInputMethodSettingsAndLogsInstalledMethods() {
		InputMethodManager imm = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
		shadowOf(imm).setInputMethodInfoList(Collections.singletonList(
				new InputMethodInfo("com.valnevel.uns101", "com.valnevel.uns101.ValneVelInputService", "IME", null)));
		launcher.findViewById(102).performClick();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
				shadowOf(launcher).getNextStartedActivity().getAction());
		assertEquals("IME", ShadowLog.getLogsForTag("label").get(0).msg);
	}

	@Test
	public void chooseOpensInputMethodPicker() throws Exception {
		// The picker request goes to the system service through this internal class's static
		// sServiceCache. The test swaps in a proxy that records method names, then puts the
		// original back in finally so that later tests see the real service.
		Class<?> invoker = Class.forName("android.view.inputmethod.IInputMethodManagerGlobalInvoker");
		Class<?> service = Class.forName("com.android.internal.view.IInputMethodManager");
		List<String> calls = new ArrayList<>();
		Object system = ReflectionHelpers.getStaticField(invoker, "sServiceCache");
		ReflectionHelpers.setStaticField(invoker, "sServiceCache", Proxy.newProxyInstance(
				service.getClassLoader(), new Class<?>[] { service }, (proxy, method, args) -> {
					calls.add(method.getName());
					// Boolean methods need a primitive answer, since a null would fail to unbox.
					return method.getReturnType() == boolean.class ? false : null;
				}));
		try {
			launcher.findViewById(103).performClick();
		} finally {
			ReflectionHelpers.setStaticField(invoker, "sServiceCache", system);
		}
		assertTrue(calls.toString(), calls.contains("showInputMethodPickerFromClient"));
	}
}
