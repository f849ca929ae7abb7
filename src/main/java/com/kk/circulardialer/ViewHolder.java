/*
 * Keeps one row's title and icon views, stored in the row tag.
 */
package com.kk.circulardialer;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView title;
	ImageView icon;
}
