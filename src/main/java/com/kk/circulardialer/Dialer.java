/*
 * Runs a rotary dial screen: a touch between the inner and outer circles grabs the plate, drags
 * turn it forward in bounded steps, and lifting the finger turns the angle travelled into a digit,
 * appends it to the number field, buzzes once per unit of the digit and springs the plate back. A
 * touch inside the inner circle acts as the call button on release. onTouch carries currentAngle,
 * lastAngle, baseAngle, rotating and dialPressed from the down event through moves to the up
 * event, which resets them. Buttons edit the field, toggle sound and vibration kept in a
 * preferences file named after the package, and open share, store, contact, SMS and call screens.
 */
package com.kk.circulardialer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

public class Dialer extends Activity implements TextWatcher, View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener {

	private RotateAnimation rotateAnimation;

	/**
	 * Largest change in degrees from the last accepted angle that a move may make; bigger jumps
	 * are ignored and the plate stays put.
	 */
	private final float maxStepAngle = 90;

	// 30 degree to begin drag
	private final float minStartAngle = 30;

	/**
	 * Smallest change from the last accepted angle before a move is followed, so small jitter does
	 * not redraw the plate.
	 */
	private final float minStepAngle = 5;

	/**
	 * Shared with RotationAnimationListener, which plays from it and swaps in a new pool after
	 * each spring-back.
	 */
	SoundPool soundPool;

	/**
	 * Value the three angle fields return to after each release that turned the plate.
	 */
	private final float zeroAngle = 0;

	/**
	 * Id of the loaded click sound; RotationAnimationListener replaces it whenever it rebuilds
	 * soundPool.
	 */
	int soundId;

	private LinearLayout menuLayout;

	// pulse duration for short vibration
	private final int shortPulseMs = 70;

	// pulse duration for long vibration
	private final int longPulseMs = 700;

	// number of degrees to turn the plate for each number
	private final float degreesPerDigit = 27.69f;

	// inner (dial button) squared radius as a fraction of the outer squared radius
	private final float innerRatio = 0.1914063f;

	/**
	 * Squared radius of the call button; touches at or under it press dial instead of grabbing the
	 * plate.
	 */
	private int innerRadiusSq;

	/**
	 * Squared outer radius in pixels, set to densityDpi squared in onCreate; a down at or beyond
	 * it grabs nothing.
	 */
	private int outerRadiusSq;

	private ImageView rotatingPlate;

	private ImageView dialButton;

	private Drawable palmShadow;

	private Drawable numberBackground;

	/**
	 * Angle of the latest accepted finger position, on the scale returned by
	 * AngleCalculator.computeAngle.
	 */
	private float currentAngle = 0;

	/**
	 * Last angle the plate followed; the next move's step size is measured from it.
	 */
	private float lastAngle = 0;

	/**
	 * Angle the drag counts from; the plate is drawn turned by currentAngle minus this.
	 */
	private float baseAngle = 0;

	private boolean dialPressed = false;

	private EditText phoneNumberField;

	private ImageButton vibrateButton;

	private ImageButton soundButton;

	private ImageButton shareButton;

	private ImageButton moreAppsButton;

	private ImageButton unusedSoundButton;

	private SharedPreferences prefs;

	boolean soundEnabled = true;

	/**
	 * Digit worked out on release; -1 outside a release.
	 */
	private int dialedDigit = -1;

	/**
	 * Last number called or added; it is kept when the field is empty, so the call and add buttons
	 * then reuse it.
	 */
	private String dialNumber = new String();

	/**
	 * Index k holds a pattern of 2(k+1) entries, so digit d uses index d - 1.
	 */
	private ArrayList<long[]> vibrationPatterns = new ArrayList<>();

	/**
	 * Angle of the initial touch; a move whose plate offset equals it ends the drag.
	 */
	private float touchStartAngle;

	/**
	 * True while a drag that began on the ring is being followed.
	 */
	private boolean rotating = false;

	private boolean vibrateEnabled = true;

	private boolean menuOpen = false;

	/**
	 * Read by RotationAnimationListener; set only for the spring-back animation and cleared on
	 * each down, so drag updates stay silent.
	 */
	boolean pendingSound = false;

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Opens the insert-or-edit contact screen prefilled with dialNumber, showing a toast if
	 * nothing handles it.
	 */
	private void addContact() {

		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);

		try {

			intent.setType("vnd.android.cursor.item/person");

			intent.putExtra("phone", dialNumber);

			startActivity(intent);

		} catch (android.content.ActivityNotFoundException ex) {

			Toast.makeText(getApplicationContext(),

			"Contacts not supported", 1000).show();

		}

	}

	/**
	 * Rotates the plate from one offset to another; fill-after keeps it at the end angle, so a
	 * zero duration just sets the angle, which is how drags move it.
	 */
	private void animatePlate(float from, float to, long duration) {
		// The plate turns about its own centre.
		rotateAnimation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		rotateAnimation.setAnimationListener(new RotationAnimationListener(this));

		rotateAnimation.setDuration(duration);
		rotateAnimation.setFillEnabled(true);
		rotateAnimation.setFillAfter(true);

		rotatingPlate.startAnimation(rotateAnimation);

	}

	/**
	 * Vibrator reads entries as alternating off and on times starting with off, so cnt 4 gives
	 * wait 700, buzz 70, pause 70, buzz 70: cnt / 2 buzzes. cnt must be at least 1, or pat[0]
	 * throws.
	 */
	private long[] buildVibratePattern(int cnt) {
		long pat[] = new long[cnt];

		pat[0] = this.longPulseMs; // start with a long pulse

		for (int i = 1; i < pat.length; ++i) {
			// add a short-pulse for each additional vibration
			pat[i] = this.shortPulseMs;
		}

		return pat;

	}

	private void callNumber() {

		// build the call string

		// '#' has to be encoded inside a tel: URI
		String baseDial = dialNumber.replace("#", "%23");

		// ACTION_CALL places the call straight away rather than showing the dialer.
		startActivity(new Intent(Intent.ACTION_CALL,

		Uri.parse("tel:" + baseDial)));

	}

	/**
	 * len is a pattern index from 0 to 9; any other value throws from get. Nothing happens while
	 * vibration is off, and -1 plays the pattern once.
	 */
	private void vibrate(int len) {

		if (vibrateEnabled) {

			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(vibrationPatterns.get(len), -1);

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * requestCode and resultCode are not checked, so any result carrying a data URI is read as a
	 * picked phone; the first row's number replaces the field text, and the cursor is closed in
	 * finally.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data != null) {

			Uri contactData = data.getData();

			if (contactData != null) {

				Cursor c = null;

				try {

					c = getContentResolver().query(contactData,

					new String[] { Phone.NUMBER, Phone.TYPE }, null, null, null);

					if ((c != null) && c.moveToFirst()) {

						String number = c.getString(0);
						phoneNumberField.setText(number);
					}

				} finally {

					if (c != null) {
						c.close();
					}

				}

			}

		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnSound:

			if (soundEnabled) {

				soundEnabled = false;
				soundButton.setBackgroundResource(R.drawable.sound_off);

			} else {

				soundEnabled = true;
				soundButton.setBackgroundResource(R.drawable.sound_on);
			}

			// Settings live in a private file named after the package, not in the default
			// preferences held in prefs.
			String PREFS_NAME = getApplicationContext().getPackageName();

			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			edit.putBoolean("sound", soundEnabled);
			edit.commit();

			break;
		case R.id.btnS: {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Circular Dialer");
			intent
					.putExtra(
							Intent.EXTRA_TEXT,
							"Dial numbers in old style way. Keep finger on number and rotate it.\n\nDownload:\nhttps://play.google.com/store/apps/details?id="
									+ getPackageName());
			final Intent chooser = Intent.createChooser(intent, "Share via");
			startActivity(chooser);
			break;
		}
		case R.id.btnRate: {
			final Uri marketUri = Uri.parse("market://details?id="
					+ getPackageName());
			final Intent marketIntent = new Intent(Intent.ACTION_VIEW,
					marketUri);
			try {
				startActivity(marketIntent);

			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, " unable to find market app",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
		case R.id.btnIn:
			final MoreAppsDialog moreDialog = new MoreAppsDialog(this);
			moreDialog.show();
			break;
		case R.id.btnPhoneBook:
			final Intent pickContact = new Intent(Intent.ACTION_GET_CONTENT);

			pickContact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);

			// The result comes back through onActivityResult.
			startActivityForResult(pickContact, 1);// 1->PICK_CONTACT

			break;
		case R.id.btnVibrate:

			if (vibrateEnabled) {

				vibrateEnabled = false;

				vibrateButton.setBackgroundResource(R.drawable.btn_vibrate_off);

			} else {

				vibrateEnabled = true;

				vibrateButton.setBackgroundResource(R.drawable.btn_vibrate_on);

			}

			String PREFS_NAME1 = getApplicationContext().getPackageName();

			SharedPreferences settings1 = getSharedPreferences(PREFS_NAME1, MODE_PRIVATE);
			SharedPreferences.Editor edit1 = settings1.edit();
			edit1.putBoolean("vibrate", vibrateEnabled);

			edit1.commit();

			break;
		case R.id.btnStar:

			phoneNumberField.append("*");
			break;
		case R.id.btnPlus:
			phoneNumberField.append("+");
			break;
		case R.id.btnHash:
			phoneNumberField.append("#");
			break;
		case R.id.btnDel:
			// Drops the last character; an empty field is left alone.
			if (phoneNumberField.length() > 0) {

				String text = phoneNumberField.getText().toString();
				text = text.substring(0, phoneNumberField.length() - 1);
				phoneNumberField.setText(text);
			}

			break;
		case R.id.btnAdd:
			// With an empty field the previous dialNumber is kept.
			if (phoneNumberField.length() > 0) {
				dialNumber = phoneNumberField.getText().toString();
			}
			addContact();
			break;
		case R.id.btnMenu:
			if (menuOpen) {
				menuOpen = false;
				menuLayout.setVisibility(View.GONE);

			} else {
				menuOpen = true;
				menuLayout.setVisibility(View.VISIBLE);

			}
			break;
		// The field text becomes the smsto: recipient; this case then falls through to default,
		// which only breaks.
		case R.id.btnMessag:
			String baseSms = "smsto:" + phoneNumberField.getText().toString();

			Intent smsMode = new Intent(Intent.ACTION_SENDTO, Uri
					.parse(baseSms));

			smsMode.putExtra("compose_mode", true);
			startActivity(smsMode);
		default:
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		ImageButton delButton = findViewById(R.id.btnDel);
		phoneNumberField = findViewById(R.id.PhoneNumber);
		rotatingPlate = findViewById(R.id.RotatingPlate);
		rotatingPlate.setDrawingCacheEnabled(true);

		dialButton = findViewById(R.id.btnDial);
		Resources r = getResources();

		numberBackground = r.getDrawable(R.drawable.number_bg);
		palmShadow = r.getDrawable(R.drawable.palm_shadow_icon);

		// Builds 10 patterns of length 2, 4, up to 20, so index k yields k + 1 buzzes.
		for (int i = 1; i < 11; i++) {
			vibrationPatterns.add(buildVibratePattern(2 * i));

		}

		delButton.setOnLongClickListener(Dialer.this);
		vibrateButton = findViewById(R.id.btnVibrate);
		soundButton = findViewById(R.id.btnSound);
		unusedSoundButton = findViewById(R.id.btnSound);

		menuLayout = findViewById(R.id.menuManager);
		shareButton = findViewById(R.id.btnS);
		moreAppsButton = findViewById(R.id.btnIn);

		menuLayout.setVisibility(View.GONE);

		dialButton.setOnTouchListener(Dialer.this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Worked example: 320 dpi gives outer 102400 and inner round(19600.0) = 19600, radii of
		// 320 and 140 pixels.
		outerRadiusSq = metrics.densityDpi * metrics.densityDpi;
		innerRadiusSq = Math.round(outerRadiusSq * innerRatio);

		// STREAM_MUSIC is the stream whose volume RotationAnimationListener reads.
		soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 2);

		soundId = soundPool.load(this, R.raw.sound, 0);

		String PREFS_NAME = getApplicationContext().getPackageName();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		// The presence of the sound key decides whether both flags are read, or both are set to
		// true and written.
		if (settings.contains("sound")) {

			vibrateEnabled = settings.getBoolean("vibrate", true);

			soundEnabled = settings.getBoolean("sound", true);

		} else {

			vibrateEnabled = true;
			soundEnabled = true;

			SharedPreferences.Editor edit = settings.edit();
			edit.putBoolean("vibrate", vibrateEnabled);

			edit.putBoolean("sound", soundEnabled);

			edit.commit();

		}
		// Button backgrounds are set to match the loaded flags.
		if (!soundEnabled) {
			soundButton.setBackgroundResource(R.drawable.sound_off);
		} else {
			soundButton.setBackgroundResource(R.drawable.sound_on);
		}

		if (!vibrateEnabled) {
			vibrateButton.setBackgroundResource(R.drawable.btn_vibrate_off);
		} else {
			vibrateButton.setBackgroundResource(R.drawable.btn_vibrate_on);
		}

	}

	@Override
	protected void onDestroy() {

		try {
			// Any failure while unloading or releasing is ignored, so super.onDestroy() still runs.
			soundPool.unload(soundId);
			soundPool.release();
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	@Override
	public boolean onLongClick(View v) {

		switch (v.getId()) {

		// A long press on delete clears the whole field and consumes the event.
		case R.id.btnDel:

			phoneNumberField.getText().clear();
			return true;

		default:
			return false;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.preferences:
			// Launch Preference activity
			Intent i = new Intent();
			i.setClass(Dialer.this, Preferences.class);

			startActivity(i);

			return true;

		}

		return false;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Registers this activity as the field's text watcher, whose three callbacks do nothing.
		phoneNumberField.addTextChangedListener(Dialer.this);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Always returns true, so every event on the dial button is consumed and its own click
	 * handling never runs.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		System.out.println(view);
		// coordinates are related to the center of the view
		float centerX = rotatingPlate.getWidth() / 2;
		float centerY = rotatingPlate.getHeight() / 2;

		float x = event.getX();
		float y = event.getY();

		// squared distance from the center, compared against the inner and
		// outer squared radii
		double d = Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2);

		System.out.println("d:" + d);
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			pendingSound = false;

			String key = getResources().getString(R.string.quick_key);
			prefs.getBoolean(key, false);

			// A down strictly between the two circles grabs the plate; clearing the animation
			// stops a spring-back midway, and all angles restart from this point.
			if (d < outerRadiusSq && d > innerRadiusSq) {

				rotatingPlate.clearAnimation();

				currentAngle = AngleCalculator.computeAngle(x
						- centerX, y - centerY);

				lastAngle = currentAngle;

				baseAngle = currentAngle;
				rotating = true;
				touchStartAngle = currentAngle;

				System.out.println("FF:...................."
						+ touchStartAngle);
			}
			// At or inside the inner circle the touch presses the call button instead; the two
			// ranges never overlap.
			if (d <= innerRadiusSq) {

				dialButton.setImageResource(R.drawable.btn_dial_pressed);
				dialPressed = true;

			}
			break;

		case MotionEvent.ACTION_UP:
			dialButton.setImageResource(R.drawable.btn_dial_normal);
			// A call happens only if the press began inside the inner circle; an empty field falls
			// back to the previous dialNumber.
			if (innerRadiusSq >= 1 && dialPressed == true) {
				if (phoneNumberField.length() > 0) {
					dialNumber = phoneNumberField.getText().toString();
				}
				if (dialNumber.length() > 0) {
					callNumber();
				}

			}
			// Worked example: a release 100 degrees past baseAngle gives floor(100 / 27.69) - 1 =
			// 3 - 1 = 2, dialling 2, and the spring-back lasts round(100) * 4 = 400 ms.
			if (currentAngle != baseAngle) {
				dialedDigit = (int) Math
						.floor((currentAngle - baseAngle) / degreesPerDigit)
						- 1;

				if (!rotating) {

					// When a move has already ended the drag, the count is mirrored, so 2 becomes
					// 8, and no spring-back runs.
					dialedDigit = 10 - dialedDigit;

				} else {
					pendingSound = true;

					// than less degree you rotate faster you return back
					animatePlate(currentAngle - baseAngle, 0, Math
							.round(Math.abs(currentAngle - baseAngle))
							* 4);

				}

				// Only 1 to 10 are kept; 10 is written as 0, and vibrate gets index digit - 1, so
				// digit 2 buzzes twice and 0 ten times.
				if (dialedDigit > 0 && dialedDigit < 11) {

					phoneNumberField.append(Integer.toString(dialedDigit % 10));
					vibrate(dialedDigit - 1);

				}
				// With the angles reset, a later release without a drag skips this block.
				dialedDigit = -1;
				baseAngle = zeroAngle;
				lastAngle = zeroAngle;

				currentAngle = zeroAngle;
			}
			rotating = false;
			dialPressed = false;

			break;

		case MotionEvent.ACTION_MOVE:
			// Moves matter only after a down on the ring; otherwise the event falls out of the
			// switch.
			if (rotating == true) {

				currentAngle = AngleCalculator
						.computeAngle(x - centerX, y - centerY);

				// keep moving the base angle while it is below the start threshold
				if (baseAngle < minStartAngle) {
					baseAngle = currentAngle;
				}

				// angles between zero and the start threshold are ignored; the
				// plate only follows forward steps of limited size
				if ((currentAngle <= zeroAngle || currentAngle >= minStartAngle)
						&&

						currentAngle >= baseAngle
						&&

						Math.abs(currentAngle - lastAngle) >= minStepAngle
						&&

						Math.abs(currentAngle - lastAngle) <= maxStepAngle) {

					// A zero-length animation holds the plate at the new offset; lastAngle
					// advances only on accepted moves.
					animatePlate(currentAngle-baseAngle, currentAngle-baseAngle, 0);
					lastAngle = currentAngle;
					// Exact float equality between the start angle and the offset ends the drag,
					// which changes how the release reads the digit.
					if (touchStartAngle == currentAngle- baseAngle) {

						System.out.println(" andgle animate :----"
								+ (currentAngle - baseAngle));
						rotating = false;
					}

				} else {

					// Rejected readings are dropped, so the release uses the last accepted angle.
					currentAngle = lastAngle;
				}
				break;
			}

		}// swich ends
		return true;
	}

}
