/*
 * Robolectric tests of the filtering page. Its list shows ConnectionManager's filtering items,
 * which are also persisted through AutoOnStore under the key "filtering". Adding and removing all
 * are enabled only when AppConfig says the app is licensed. Every delete, whether all items or one
 * tapped row, goes through a confirmation dialog, whose positive button confirms and whose neutral
 * button cancels.
 */
package com.pritario.smartwifi.menuview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ListView;

import com.pritario.common.wifi.ConnectionManager;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.smartwifi_googleplay.AutoOnStore;
import com.wifi.zidonggualiwopqewe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FilteringMenuViewTest {
	private Activity activity;
	private ConnectionManager manager;
	private AppConfig config;

	/**
	 * One manager and one config are shared across each test's binds, so items added directly to
	 * the manager show up on the page.
	 */
	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager = new ConnectionManager(activity);
		config = new AppConfig(activity);
	}

	private FilteringMenuView bindPage() {
		FilteringMenuView page = (FilteringMenuView) LayoutInflater.from(activity).inflate(R.layout.page_filtering, null);
		page.setServices(manager, config);
		page.bind();
		return page;
	}

	@Test
	public void addAndRemoveAllOnlyWhenPurchased() {
		FilteringMenuView page = bindPage();
		assertFalse(page.findViewById(R.id.add_item).isEnabled());
		assertFalse(page.findViewById(R.id.remove_all).isEnabled());
		// The first page is released before the config changes, and a second page is bound so that
		// bind reads the licensed flag again.
		page.release();

		config.setLicensed(true);
		config.save();
		page = bindPage();
		page.findViewById(R.id.add_item).performClick();
		FilteringDialog dialog = (FilteringDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.filtering_input)).setText("Cafe");
		dialog.findViewById(R.id.filtering_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Cafe", ((FilteringItem) manager.getFilteringItems().get(0)).filterText);
		// The added item is both in the manager's list and saved under "filtering".
		assertEquals(1, AutoOnStore.read(activity, "filtering").size());
		assertEquals(1, ((ListView) page.findViewById(R.id.filtering_list)).getCount());

		// Added straight to the manager, so remove all must also clear items the page did not add
		// itself.
		manager.addFilteringItem("Lobby");
		page.findViewById(R.id.remove_all).performClick();
		confirm();
		assertTrue(manager.getFilteringItems().isEmpty());
		assertEquals(0, ((ListView) page.findViewById(R.id.filtering_list)).getCount());
	}

	@Test
	public void rowTapDeletesAfterConfirmation() {
		manager.addFilteringItem("Cafe");
		manager.addFilteringItem("Lobby");
		FilteringMenuView page = bindPage();
		ListView list = (ListView) page.findViewById(R.id.filtering_list);

		// Position 1 is the second item, "Lobby", and the confirmation shows its text as the
		// message.
		list.performItemClick(null, 1, 1);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Lobby", shadowOf(question).getMessage().toString());
		// The neutral button cancels, so both items stay.
		question.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, manager.getFilteringItems().size());

		list.performItemClick(null, 1, 1);
		confirm();
		assertEquals(1, manager.getFilteringItems().size());
		// After the delete, only "Cafe" is left in storage, which shows the tapped row's item was
		// the one removed.
		assertEquals("Cafe", ((FilteringItem) AutoOnStore.read(activity, "filtering").get(0)).filterText);
		assertEquals(1, ((ListView) page.findViewById(R.id.filtering_list)).getCount());
	}

	/**
	 * Presses the positive button on the latest alert and idles the looper so that the deletion
	 * and the list refresh run.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
