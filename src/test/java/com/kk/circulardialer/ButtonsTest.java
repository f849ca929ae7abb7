/*
 * Exercises the dialer's buttons under Robolectric by clicking views of a freshly launched Dialer
 * and checking what results: the number field, shared preferences, started intents, toasts and
 * dialogs. Each test gets its own Dialer from launch, and tap also proves that the view has a
 * click listener. Buttons that start outside activities are tested twice. The first tap records
 * the intent. The second comes after noActivities, when the start must fail and the fallback toast
 * must show.
 */
package com.kk.circulardialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {

	/**
	 * Store links are this prefix followed by a package name.
	 */
	private static final String MARKET = "market://details?id=";

	private Dialer dialer;
	private EditText number;

	@Before
	public void launch() {
		dialer = Launcher.launch().get();
		number = dialer.findViewById(R.id.PhoneNumber);
	}

	/**
	 * performClick returns true only when a click listener ran, so an unwired button fails here.
	 */
	private void tap(int id) {
		assertTrue(dialer.findViewById(id).performClick());
	}

	/**
	 * Removes and returns the oldest intent the activity started that has not been taken yet, or
	 * null when none is left.
	 */
	private Intent started() {
		return shadowOf(dialer).getNextStartedActivity();
	}

	private static void noActivities() {
		// From now on, startActivity throws ActivityNotFoundException for intents no activity
		// resolves, which drives the app into its toast fallbacks.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	@Test
	public void keysAppendAndDeleteRemovesOrClears() {
		// Deleting from an empty field must leave it empty rather than fail.
		tap(R.id.btnDel);
		assertEquals("", number.getText().toString());
		tap(R.id.btnStar);
		tap(R.id.btnPlus);
		tap(R.id.btnHash);
		assertEquals("*+#", number.getText().toString());
		tap(R.id.btnDel);
		assertEquals("*+", number.getText().toString());
		// A long press clears the whole field, not one character.
		assertTrue(dialer.findViewById(R.id.btnDel).performLongClick());
		assertEquals("", number.getText().toString());
	}

	@Test
	public void soundAndVibrateFlipSaveAndComeBackOnTheNextLaunch() {
		// Both flags start on (see LaunchTest), so one tap each turns them off.
		tap(R.id.btnSound);
		tap(R.id.btnVibrate);
		assertEquals(R.drawable.sound_off, LaunchTest.background(dialer, R.id.btnSound));
		assertEquals(R.drawable.btn_vibrate_off, LaunchTest.background(dialer, R.id.btnVibrate));
		// The default of true means the assertion passes only if false was really written.
		assertFalse(dialer.getSharedPreferences(Launcher.PACKAGE, 0).getBoolean("vibrate", true));
		// A second Dialer reads the stored flags, showing that they survive a relaunch.
		Dialer next = Launcher.launch().get();
		assertEquals(R.drawable.sound_off, LaunchTest.background(next, R.id.btnSound));
		assertEquals(R.drawable.btn_vibrate_off, LaunchTest.background(next, R.id.btnVibrate));
		// dialer is still the first activity; the default of false below proves that true is
		// written back.
		tap(R.id.btnSound);
		assertEquals(R.drawable.sound_on, LaunchTest.background(dialer, R.id.btnSound));
		assertTrue(dialer.getSharedPreferences(Launcher.PACKAGE, 0).getBoolean("sound", false));
	}

	@Test
	public void menuButtonShowsAndHidesThePanel() {
		View panel = dialer.findViewById(R.id.menuManager);
		tap(R.id.btnMenu);
		assertEquals(View.VISIBLE, panel.getVisibility());
		tap(R.id.btnMenu);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void shareOffersTheStoreLinkOfTheApp() {
		tap(R.id.btnS);
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		// The chooser carries the real send intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// Only the end of the text is checked: it must finish with this app's own package id.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + Launcher.PACKAGE));
	}

	@Test
	public void rateOpensTheStoreOrSaysThereIsNone() {
		tap(R.id.btnRate);
		Intent rate = started();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(MARKET + Launcher.PACKAGE, rate.getDataString());
		// Now the same tap cannot start the store and must toast instead; the expected text,
		// leading space included, is matched exactly.
		noActivities();
		tap(R.id.btnRate);
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreAppsListsThreeAppsThatOpenTheirStorePages() {
		tap(R.id.btnIn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MoreAppsDialog && dialog.isShowing());
		// Drains pending main-looper work so the list has laid out its rows before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = dialog.findViewById(R.id.appListView);
		String[] titles = { "Ring maker", "Expense Monitor", "Palm Shadow" };
		int[] icons = { R.drawable.ringmaker_icon, R.drawable.expense_monitor,
				R.drawable.palm_shadow_icon };
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.textView1)).getText());
			ImageView icon = row.findViewById(R.id.imageView1);
			// getCreatedFromResId names the drawable resource each icon was loaded from.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		// Row 1 is Expense Monitor, so the store page for its package must open.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(MARKET + "com.kk.expensemonitor", started().getDataString());
		noActivities();
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
		// Cancel must dismiss the dialog.
		assertTrue(dialog.findViewById(R.id.btnCancel).performClick());
		assertFalse(dialog.isShowing());
	}

	/** Answers a picked phone Uri as the contacts provider would. */
	public static class Contacts extends ContentProvider {
		/**
		 * Builds a single row in the caller's projection order, so the caller must ask for exactly
		 * two columns, number first and type second, or addRow throws. The number is 555 plus the
		 * Uri's last path segment and the type is always mobile: a Uri ending in 1234 yields
		 * 5551234.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "555" + uri.getLastPathSegment(), Phone.TYPE_MOBILE });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			// Every Uri is reported as a single phone item.
			return Phone.CONTENT_ITEM_TYPE;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported by this stub: insert returns null, and delete and update
			// report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void phoneBookPutsThePickedNumberInTheField() {
		// Registering under the contacts authority sends queries on Phone.CONTENT_URI to the stub
		// above.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		tap(R.id.btnPhoneBook);
		// The pick goes out with startActivityForResult, so it is taken from the for-result queue
		// together with its request code.
		Intent pick = shadowOf(dialer).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals(Phone.CONTENT_ITEM_TYPE, pick.getType());
		Uri picked = Uri.withAppendedPath(Phone.CONTENT_URI, "1234");
		// receiveResult delivers to onActivityResult under the request code recorded for pick; the
		// picked Uri ends in 1234.
		shadowOf(dialer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("5551234", number.getText().toString());
		// A cancelled pick with no data intent must leave the field as it was.
		shadowOf(dialer).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals("5551234", number.getText().toString());
	}

	@Test
	public void addContactPassesTheNumberOrSaysContactsAreMissing() {
		number.setText("0123");
		tap(R.id.btnAdd);
		Intent add = started();
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, add.getAction());
		// The legacy person item type is expected, with the number passed in the "phone" extra.
		assertEquals("vnd.android.cursor.item/person", add.getType());
		assertEquals("0123", add.getStringExtra("phone"));
		noActivities();
		tap(R.id.btnAdd);
		assertEquals("Contacts not supported", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void smsComposesToTheNumber() {
		number.setText("0123");
		tap(R.id.btnMessag);
		Intent sms = started();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:0123", sms.getDataString());
		// compose_mode must be set to true.
		assertTrue(sms.getBooleanExtra("compose_mode", false));
	}

	@Test
	public void optionsMenuOpensPreferencesWhoseCheckboxSetsQuickKey() {
		// Lets the options menu be created before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		Menu menu = shadowOf(dialer).getOptionsMenu();
		assertTrue(menu.performIdentifierAction(R.id.preferences, 0));
		Intent open = started();
		assertEquals(Preferences.class.getName(), open.getComponent().getClassName());
		// Builds Preferences from the exact intent Dialer started and takes it through to visible.
		Preferences preferences = Robolectric.buildActivity(Preferences.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = preferences.getListView();
		// Clicking the first row flips its checkbox from unchecked to checked, which the
		// preference framework stores at once.
		list.performItemClick(list.getChildAt(0), 0, 0);
		String key = dialer.getString(R.string.quick_key);
		// Because the default is false, only a stored true passes.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(dialer).getBoolean(key, false));
	}
}
