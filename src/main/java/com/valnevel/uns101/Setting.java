/*
 * Shows the preferences declared in R.xml.pref as a list, adding them once when the activity is
 * created.
 */
package com.valnevel.uns101;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The settings screen: vibration, sound, keyboard height and key style (xml/pref). */
public class Setting extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref);
	}
}
