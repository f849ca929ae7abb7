/*
 * Turns the rotary dial by sending synthetic touches at polar positions around the btnDial view's
 * centre. It then checks the digits typed, the vibration pattern, the turn-back animation, the
 * sound played and the call intent. touch maps a radius and an AngleCalculator angle to view
 * coordinates. drag chains a down, moves of at most 20 degrees and an up along the finger-hole
 * circle of radius 115.
 */
package com.kk.circulardialer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class DialTest {

	private Dialer dialer;
	private ImageView dial;
	private EditText number;

	@Before
	public void launch() {
		dialer = Launcher.launch().get();
		dial = dialer.findViewById(R.id.btnDial);
		number = dialer.findViewById(R.id.PhoneNumber);
	}

	/** Sends a touch at the given radius (px) and dial angle (AngleCalculator's, straight up = 220). */
	private void touch(int action, float radius, double angle) {
		// Subtracting 220 makes straight up zero; sine gives the rightward offset and cosine the
		// upward one, which is subtracted because screen y grows down. Example: 310 gives 90
		// degrees, so x = centre + radius and y = centre.
		double clockwiseFromUp = Math.toRadians(angle - 220);
		float x = dial.getWidth() / 2f + (float) (radius * Math.sin(clockwiseFromUp));
		float y = dial.getHeight() / 2f - (float) (radius * Math.cos(clockwiseFromUp));
		long now = SystemClock.uptimeMillis();
		dial.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A finger in the hole at angle start, turned clockwise by degrees in steps of 20 or less. */
	private void drag(double start, double degrees) {
		touch(MotionEvent.ACTION_DOWN, 115, start);
		// turned steps by 20 and is capped at degrees: 100 gives moves at 20, 40, 60, 80 and 100,
		// and 0 gives no moves.
		for (double turned = 0; turned < degrees;) {
			turned = Math.min(turned + 20, degrees);
			touch(MotionEvent.ACTION_MOVE, 115, start + turned);
			// While the finger moves, the plate must hold an animation of zero length, not a timed
			// one.
			assertEquals(0, dialer.findViewById(R.id.RotatingPlate).getAnimation().getDuration());
		}
		touch(MotionEvent.ACTION_UP, 115, start + degrees);
	}

	private void tap(int id) {
		dialer.findViewById(id).performClick();
	}

	@Test
	public void draggingRoundTheRingDialsDigitsWithPulsesAndClick() {
		ShadowVibrator vibrator = shadowOf(
				(Vibrator) dialer.getSystemService(Context.VIBRATOR_SERVICE));
		// Both start on, so these taps switch them off.
		tap(R.id.btnSound);
		tap(R.id.btnVibrate);
		// The pool is read again after each pair of toggles, so the check always uses the pool the
		// activity holds at that moment.
		SoundPool pool = dialer.soundPool;
		// A 100-degree turn from straight up dials 2; with both flags off, no sound plays and no
		// pattern is set.
		drag(220, 100);
		assertEquals("2", number.getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sound));
		assertNull(vibrator.getPattern());

		tap(R.id.btnSound);
		tap(R.id.btnVibrate);
		pool = dialer.soundPool;
		// A 310-degree turn from 50 dials 0.
		drag(50, 310);
		assertEquals("20", number.getText().toString());
		// In a vibrator pattern, the first entry is the wait before vibrating and the entries
		// after it alternate on and off. So 700 followed by nineteen 70s gives on-times at the ten
		// odd indices, one pulse for each count of the 0.
		long[] tenPulses = new long[20];
		Arrays.fill(tenPulses, 70);
		tenPulses[0] = 700;
		assertArrayEquals(tenPulses, vibrator.getPattern());
		Animation turnBack = dialer.findViewById(R.id.RotatingPlate).getAnimation();
		// The plate turns back at 4 ms per degree it was turned: 310 × 4 = 1240 ms.
		assertEquals(310 * 4, turnBack.getDuration());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound));

		// outside the ring in small steps, then inside it in a single step of over 90 degrees
		touch(MotionEvent.ACTION_DOWN, 165, 220);
		for (int angle = 240; angle <= 320; angle += 20) {
			touch(MotionEvent.ACTION_MOVE, 165, angle);
		}
		touch(MotionEvent.ACTION_UP, 165, 320);
		touch(MotionEvent.ACTION_DOWN, 115, 220);
		touch(MotionEvent.ACTION_MOVE, 115, 320);
		touch(MotionEvent.ACTION_UP, 115, 320);
		// Neither gesture adds a digit, so the field still holds 20.
		assertEquals("20", number.getText().toString());
	}

	@Test
	public void pressingTheCentreCallsTheNumber() {
		touch(MotionEvent.ACTION_DOWN, 0, 220);
		touch(MotionEvent.ACTION_UP, 0, 220);
		// Pressing the centre with an empty field must start nothing.
		assertNull(shadowOf(dialer).getNextStartedActivity());

		number.setText("12#");
		// Radius 30 still lies on the centre button; it shows the pressed image while held and the
		// normal one after release.
		touch(MotionEvent.ACTION_DOWN, 30, 300);
		assertEquals(R.drawable.btn_dial_pressed, shadowOf(dial.getDrawable()).getCreatedFromResId());
		touch(MotionEvent.ACTION_UP, 30, 300);
		assertEquals(R.drawable.btn_dial_normal, shadowOf(dial.getDrawable()).getCreatedFromResId());
		Intent call = shadowOf(dialer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The '#' is percent-encoded in the tel Uri as %23.
		assertEquals("tel:12%23", call.getDataString());
	}
}
