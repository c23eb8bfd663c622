/*
 * ArrayAdapter over FilteringItem objects on the platform's one-line list layout.
 */
package com.pritario.smartwifi.menuview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row per FilteringItem, showing its filter text.
 */
public final class FilteringListAdapter extends ArrayAdapter {
	public FilteringListAdapter(Context context, List items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public final View getView(int pos, View view, ViewGroup parent) {
		// The base class inflates or recycles the row and puts toString() in it; the next line
		// overwrites that with filterText. The cast holds because simple_list_item_1 is a single
		// TextView.
		TextView row = (TextView) super.getView(pos, view, parent);
		row.setText(((FilteringItem) getItem(pos)).filterText);
		return row;
	}
}
