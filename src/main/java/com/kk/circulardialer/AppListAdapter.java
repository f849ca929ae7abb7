/*
 * Supplies list rows for AppItem entries, each showing the item's title text and icon resource.
 * The list passed in is kept by reference and read on every call, so later changes to it show up
 * once the list redraws.
 */
package com.kk.circulardialer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list of AppItem.
 */
public class AppListAdapter extends BaseAdapter {
	Context context;
	List<AppItem> items;

	public AppListAdapter(Context context, List<AppItem> items) {
		super();
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A row is inflated only when none is recycled; its two views are found once and kept in a
		// ViewHolder in the row's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_row, null);
			holder = new ViewHolder();
			holder.title = convertView.findViewById(R.id.textView1);
			holder.icon = convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both views are set on every call, since a recycled row still shows its previous item.
		holder.title.setText(items.get(position).getTitle());
		holder.icon.setImageResource(items.get(position).getIcon());
		return convertView;

	}

}
