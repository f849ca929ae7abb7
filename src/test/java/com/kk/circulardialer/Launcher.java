/*
 * Gives every test one entry point: the manifest's launch intent for the package, asserted to
 * target Dialer, then setup takes the activity through create, start, resume and visible.
 */
package com.kk.circulardialer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does: the package's launcher activity, found through the manifest. */
final class Launcher {

	/**
	 * Also names the shared preferences file that the tests read.
	 */
	static final String PACKAGE = "com.kk.circulardialer";

	static ActivityController<Dialer> launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(PACKAGE);
		assertEquals(Dialer.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Dialer.class, intent).setup();
	}
}
