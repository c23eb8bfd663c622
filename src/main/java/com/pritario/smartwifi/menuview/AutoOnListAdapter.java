/*
 * ArrayAdapter over AutoOnItem objects that builds two-line rows from the platform's
 * simple_list_item_2 layout. It reuses a recycled row whenever the list passes one in.
 */
package com.pritario.smartwifi.menuview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row per AutoOnItem: its display name (the SSID when it has none) over its BSSID.
 */
public final class AutoOnListAdapter extends ArrayAdapter {
	private final LayoutInflater inflater;

	public AutoOnListAdapter(Context context, List items) {
		super(context, android.R.layout.simple_list_item_2, items);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final View getView(int pos, View view, ViewGroup parent) {
		View v = view;
		// A recycled row is reused as it is; both texts are overwritten below, so no text from an
		// earlier item remains.
		if (v == null)
			v = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		// The cast assumes every element of items is an AutoOnItem.
		AutoOnItem item = (AutoOnItem) getItem(pos);
		((TextView) v.findViewById(android.R.id.text1)).setText(item.getTag() != null ? item.getTag() : item.getSsid());
		((TextView) v.findViewById(android.R.id.text2)).setText(item.getBssid());
		return v;
	}
}
