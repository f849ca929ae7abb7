/*
 * Plays the click sound when the plate's spring-back animation starts and rebuilds the sound pool
 * when it ends, both only while the Dialer has sound on and pendingSound set. It reads and writes
 * the Dialer's package-visible soundPool and soundId directly, so the Dialer ends up pointing at
 * the new pool and id.
 */
package com.kk.circulardialer;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.animation.Animation;

class RotationAnimationListener implements Animation.AnimationListener {

	final Dialer dialer;

	RotationAnimationListener(Dialer dialer) {
		this.dialer = dialer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		if (dialer.soundEnabled && dialer.pendingSound) {
			dialer.soundPool.pause(dialer.soundId);
			dialer.soundPool.release();
			dialer.soundPool.unload(dialer.soundId);

			dialer.soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 2);
			dialer.soundId = dialer.soundPool
					.load(dialer, R.raw.sound, 0);

		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

		if (dialer.soundEnabled && dialer.pendingSound) {
			AudioManager mgr = (AudioManager) dialer
					.getSystemService(Context.AUDIO_SERVICE);

			// The stream's current volume index is passed as both channel volumes.
			float streamVolumeCurrent = mgr
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			// play sound with same right and left volume, with a priority of 1,
			// zero repeats (i.e play once), and a playback rate of 1f

			dialer.soundPool.play(dialer.soundId, streamVolumeCurrent, streamVolumeCurrent,
					1, 0, 1);
		}

	}
}
