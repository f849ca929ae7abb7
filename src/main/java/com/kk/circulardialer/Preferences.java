/*
 * Inflates the settings screen from the preferences XML resource; the PreferenceActivity framework
 * saves each preference's value on its own, so nothing here writes preferences.
 */
package com.kk.circulardialer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Preference screen opened from Dialer's options menu. Its checkbox is stored under quick_key in
 * the default shared preferences, where Dialer reads it.
 */
public class Preferences extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

}
