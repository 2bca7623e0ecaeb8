/*
 * Shows a screen with an instruction label and two buttons that help the user set up an input
 * method. Both buttons share BtnListener, which calls back into mainClickWork. That method reads
 * the id each button was given in establishViews and either opens the system input method settings
 * or shows the system input method picker. establishViews must run after setContentView, because
 * it finds the buttons in the inflated main layout.
 */
package com.valnevel.uns101;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;

import java.util.List;

public class GetInputByIcon extends Activity {

	public Context ctx;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		establishViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void establishViews() {

		Button b = (Button) findViewById(R.id.btnM1);
		b.setTextSize(18.0f);
		b.setText("我们不会搜集您的信息。\n请先激活输入法，完成之后，\n按手机下方的返回键\n(返回键不在屏幕上)\n再回来继续做选择输入法，\n联络人 李华博士 \ncontact@mail.example");

		Button b2 = (Button) findViewById(R.id.btnM2);
		// These numeric ids replace the layout ids so that mainClickWork can switch on 102 and
		// 103, and changing one here means changing its case there.
		b2.setId(102);
		b2.setTextSize(24.0f);
		b2.setText("激活输入法");
		b2.setOnClickListener(new BtnListener(this));

		Button b4 = (Button) findViewById(R.id.btnM3);
		b4.setId(103);
		b4.setTextSize(24.0f);
		b4.setText("选择输入法");
		b4.setOnClickListener(new BtnListener(this));
	}

	/**
	 * Any aboutNum other than 0 or 1 loads no page, so the dialog shows an empty web view.
	 */
	private void showAboutBox(int aboutNum) {
		View aboutView = View.inflate(this, R.layout.setting_about, null);
		WebView webView = (WebView) aboutView.findViewWithTag("webview");
		// populate webView with content from file.

		if (aboutNum == 0) {
			webView.loadUrl("file:///android_asset/about0.html");
		} else if (aboutNum == 1) {
			webView.loadUrl("file:///android_asset/about1.html");
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		// Here getString() fetch resource of app
		dialog.setTitle(getString(R.string.app_name) + " v"
				+ getString(R.string.versionname));
		dialog.setView(aboutView);
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// nothing to do; the dialog closes itself
			}

		});
		dialog.show();
	}

	private void showchoice() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// lets the use choose
		imm.showInputMethodPicker();
	}

	private void showEnable() {
		// Settings opens first, and the input method list below is only written to the verbose
		// log, one label per installed method, under the tag label.
		Intent ii = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
		startActivity(ii);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> inputMethodInfoList = imm.getInputMethodList();
		final int inputMethodInfoListSize = inputMethodInfoList.size();
		for (int i = 0; i < inputMethodInfoListSize; i++) {
			final InputMethodInfo inputMethodInfo = inputMethodInfoList.get(i);
			Log.v("label", String.valueOf(inputMethodInfo.loadLabel(getPackageManager())));
		}
	}

	public void mainClickWork(View v,int select) {
		// The cast assumes the clicked view is a Button, and ids other than 102 and 103 fall
		// through the switch and do nothing.
		int btnCode = ((Button) v).getId(); // get View id
					switch (btnCode) {
					case 102:
						showEnable();
						break;
					case 103:
						showchoice();
						break;
					}
	}	
}
