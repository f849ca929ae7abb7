/*
 * Shows a dialog listing three other apps with icons; tapping a row opens its store page and the
 * cancel button closes it. The title, icon and package arrays are matched by index, so the row at
 * position i opens links[i], and all three must keep the same order.
 */
package com.kk.circulardialer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsDialog extends Dialog implements View.OnClickListener {

	private final Context context;

	public MoreAppsDialog(Context context) {
		super(context);
		this.context = context;

		// A transparent window, so only the layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.grid_layout);
		final Button cancelButton = findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);

		final ListView lv = findViewById(R.id.appListView);

		List<AppItem> rowItems = new ArrayList<>();

		Integer[] imageId = { R.drawable.ringmaker_icon,
				R.drawable.expense_monitor, R.drawable.palm_shadow_icon };

		String[] title = { "Ring maker", "Expense Monitor", "Palm Shadow" };

		// The loop runs over title.length, so imageId needs at least as many entries.
		for (int i = 0; i < title.length; i++) {
			AppItem item = new AppItem();
			item.setTitle(title[i]);
			item.setIcon(imageId[i]);
			rowItems.add(item);
		}

		String[] links = { "com.kk.ringmaker", "com.kk.expensemonitor", "com.kk.palmshadow"};

		AppListAdapter adapter = new AppListAdapter(context, rowItems);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new MarketLinkListener(this, links, context));

	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void onClick(View v) {

		// cancel also dismisses the dialog.
		cancel();

	}

}
