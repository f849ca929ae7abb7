/*
 * Launches Dialer the way the home screen would and checks its first state. Every control exists
 * and the menu panel is hidden. Sound and vibrate default to on and are written to the shared
 * preferences named after the package, and the activity can be destroyed. The second test stores
 * sound as false before launch, so the button image must come from the saved value, not the
 * default. ButtonsTest also uses background to learn which drawable resource a view's background
 * came from.
 */
package com.kk.circulardialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstLaunchShowsTheDialWithTheMenuHiddenAndSavesDefaults() {
		ActivityController<Dialer> controller = Launcher.launch();
		Dialer dialer = controller.get();
		int[] ids = { R.id.PhoneNumber, R.id.RotatingPlate, R.id.btnDial, R.id.btnDel,
				R.id.btnStar, R.id.btnPlus, R.id.btnHash, R.id.btnPhoneBook, R.id.btnAdd,
				R.id.btnMessag, R.id.btnMenu, R.id.btnSound, R.id.btnVibrate, R.id.btnS,
				R.id.btnRate, R.id.btnIn };
		for (int id : ids) {
			assertNotNull(dialer.findViewById(id));
		}
		assertEquals(View.GONE, dialer.findViewById(R.id.menuManager).getVisibility());
		SharedPreferences prefs = dialer.getSharedPreferences(Launcher.PACKAGE, 0);
		// Reading with a default of false proves that true was actually stored on first launch.
		assertTrue(prefs.getBoolean("sound", false));
		assertTrue(prefs.getBoolean("vibrate", false));
		assertEquals(R.drawable.sound_on, background(dialer, R.id.btnSound));
		controller.destroy();
		assertTrue(dialer.isDestroyed());
	}

	@Test
	public void launchAfterSoundWasSavedOffShowsSoundOff() {
		RuntimeEnvironment.getApplication().getSharedPreferences(Launcher.PACKAGE, 0).edit()
				.putBoolean("sound", false).commit();
		Dialer dialer = Launcher.launch().get();
		assertEquals(R.drawable.sound_off, background(dialer, R.id.btnSound));
		// Only sound was stored, so vibrate keeps its default and shows on.
		assertEquals(R.drawable.btn_vibrate_on, background(dialer, R.id.btnVibrate));
	}

	static int background(Dialer dialer, int id) {
		// Returns the resource id the background drawable was inflated from.
		return shadowOf(dialer.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
