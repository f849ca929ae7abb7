/*
 * Opens the store page for the tapped row, taking the package name from links by row position and
 * showing a toast if no app handles market: links.
 */
package com.kk.circulardialer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class MarketLinkListener implements AdapterView.OnItemClickListener {

	private final String[] links;
	private final MoreAppsDialog moreAppsDialog;
	private final Context context;

	MarketLinkListener(MoreAppsDialog moreAppsDialog, String[] links,
			Context context) {
		this.moreAppsDialog = moreAppsDialog;
		this.links = links;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {

		// position indexes links directly, so links must follow the list's row order and be at
		// least as long.
		final Uri marketUri = Uri.parse("market://details?id="
				+ links[position]);
		final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		try {
			context.startActivity(marketIntent);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, " unable to find market app",
					Toast.LENGTH_LONG).show();
		}

	}
}
