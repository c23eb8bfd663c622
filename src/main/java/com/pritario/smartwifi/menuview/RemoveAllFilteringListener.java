/*
 * Answers the remove-all confirmation. On the positive button it removes every filtering item one
 * at a time through the manager's removeFilterItem, so each removal takes the same path as a
 * single delete. Any other button does nothing.
 */
package com.pritario.smartwifi.menuview;

import android.content.DialogInterface;

import com.pritario.smartwifi.dialog.DialogResultListener;

import java.util.ArrayList;

/**
 * Answer to "remove all filtering items?": delete removes every item through the manager.
 */
final class RemoveAllFilteringListener implements DialogResultListener {
	private final FilteringMenuView menuView;

	RemoveAllFilteringListener(FilteringMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public final void onResult(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// A copy, because each removal changes the manager's list.
			for (Object item : new ArrayList(menuView.wifiManager.getFilteringItems()))
				menuView.wifiManager.removeFilterItem((FilteringItem) item);
		}
	}
}
