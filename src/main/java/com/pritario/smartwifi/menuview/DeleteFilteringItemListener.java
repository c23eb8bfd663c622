/*
 * Holds the menu view and the one FilteringItem chosen when the confirmation was shown. On the
 * positive button it asks the view's wifiManager to remove that item, and any other button does
 * nothing.
 */
package com.pritario.smartwifi.menuview;

import android.content.DialogInterface;

import com.pritario.smartwifi.dialog.DialogResultListener;

/**
 * Answer to the confirmation shown for a tapped filter row: delete removes that item.
 */
final class DeleteFilteringItemListener implements DialogResultListener {
	private final FilteringMenuView menuView;
	private final FilteringItem item;

	DeleteFilteringItemListener(FilteringMenuView menuView, FilteringItem item) {
		this.menuView = menuView;
		this.item = item;
	}

	@Override
	public final void onResult(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE)
			menuView.wifiManager.removeFilterItem(item);
	}
}
