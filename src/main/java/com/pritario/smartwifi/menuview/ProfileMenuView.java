/*
 * Menu page that lists the saved networks from profileManager. bind() runs once per load: it
 * registers as a ConnectionListener, fills the list and wires the three delete buttons. release()
 * undoes all of that, so bind and release must alternate. Saved-network changes arrive through
 * onItemsUpdated and rebuild the adapter, and every other listener event is ignored. Button taps
 * open a confirmation, and row taps open ProfileInfoDialog.
 */
package com.pritario.smartwifi.menuview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pritario.common.wifi.ConnectedApInfo;
import com.pritario.common.wifi.ConnectionManager;
import com.pritario.common.wifi.ConnectionListener;
import com.pritario.smartwifi.dialog.ButtonDialog;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.smartwifi_googleplay.RadarResources;
import com.pritario.smartwifi.util.ScreenScaler;
import com.wifi.zidonggualiwopqewe.R;

import java.util.List;

/**
 * The saved networks. A row opens ProfileInfoDialog, whose result ProfileDismissListener applies;
 * the three buttons delete all, open or secured networks after MenuConfirmListener's confirmation.
 * setServices must run before bind.
 */
public class ProfileMenuView extends AbstractMenuView implements View.OnClickListener,
		AdapterView.OnItemClickListener, ConnectionListener {
	ConnectionManager	profileManager;
	List				profiles;
	Button				deleteAllButton, deleteOpenButton, deleteSecuredButton;

	private AppConfig		settings;
	private RadarResources	resources;
	private ListView		listView;
	private Context			context;

	public ProfileMenuView(Context context) {
		super(context);
	}

	/**
	 * Sets the page's icons, background and title, and keeps the context that the adapter and
	 * dialogs are built with.
	 */
	public ProfileMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		previousIconRes = R.drawable.menu_5_previous_selector;
		nextIconRes = R.drawable.menu_5_next_selector;
		titleIconRes = R.drawable.menu_5_title_selector;
		backgroundColor = R.color.color_transparent;
		title = context.getString(R.string.saved_networks);
	}

	/**
	 * Must run before bind(), which uses profileManager straight away. settings goes to
	 * ProfileInfoDialog and resources goes to the adapter.
	 */
	public final void setServices(ConnectionManager profileManager, AppConfig settings, RadarResources resources) {
		this.profileManager = profileManager;
		this.settings = settings;
		this.resources = resources;
	}

	/**
	 * Builds a new adapter on each call, so the page shows exactly the list given and nothing kept
	 * from before.
	 */
	private void refreshList(List list) {
		profiles = list;
		listView = (ListView) findViewById(R.id.profile_list);
		listView.setAdapter(new WifiListAdapter(context, profiles, resources));
		listView.setOnItemClickListener(this);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The height is 5 plus 55 per row, scaled for the screen, so every row fits. For example,
		// 3 networks give 5 + 165 = 170 before scaling.
		params.height = ScreenScaler.scale(5 + 55 * listView.getCount());
		listView.setLayoutParams(params);
	}

	@Override
	public final void bind() {
		// loaded stops a repeated bind() from registering the listener a second time or wiring the
		// buttons again.
		if (!loaded) {
			profileManager.addListener(this);
			refreshList(profileManager.getConfiguredNetworks(true));
			deleteAllButton = (Button) findViewById(R.id.delete_all);
			deleteOpenButton = (Button) findViewById(R.id.delete_open);
			deleteSecuredButton = (Button) findViewById(R.id.delete_secured);
			deleteAllButton.setOnClickListener(this);
			deleteOpenButton.setOnClickListener(this);
			deleteSecuredButton.setOnClickListener(this);
			loaded = true;
		}
	}

	@Override
	public void onClick(View view) {
		// Any view other than the all and open buttons gets the secured question, so this listener
		// must only be attached to the three delete buttons.
		int question = view == deleteAllButton ? R.string.q_delete_all_profiles
				: view == deleteOpenButton ? R.string.q_delete_open_profiles : R.string.q_delete_secured_profiles;
		ButtonDialog confirm = new ButtonDialog(context);
		confirm.setMessage(context.getString(question));
		confirm.setButtons(context.getString(R.string.delete), context.getString(R.string.cancel), null,
				new MenuConfirmListener(this, view));
		confirm.show();
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
		// A tap is ignored while a ProfileInfoDialog is already open.
		if (!ProfileInfoDialog.dialogOpen) {
			ConnectedApInfo item = (ConnectedApInfo) adapterView.getItemAtPosition(pos);
			ProfileInfoDialog dialog = new ProfileInfoDialog(context, profileManager, item, settings);
			// The listener gets both the dialog and the tapped network so it can apply the
			// dialog's result to that network.
			dialog.setOnDismissListener(new ProfileDismissListener(this, dialog, item));
			dialog.show();
		}
	}

	/** Saved networks changed: show the reloaded list. */
	@Override
	public final void onItemsUpdated(List list) {
		refreshList(list);
	}

	@Override
	public final void onStateChanged(int state) {
	}

	@Override
	public final void onScanEvent(int event) {
	}

	@Override
	public final void onStatusChanged(int status) {
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void release() {
		// Only a loaded page has a listener and a list to release, so a second release() does
		// nothing.
		if (loaded) {
			profileManager.removeListener(this);
			listView.removeAllViewsInLayout();
			listView = null;
			deleteAllButton = null;
			deleteOpenButton = null;
			deleteSecuredButton = null;
			// Clearing loaded lets the next bind() register and build everything again.
			loaded = false;
		}
	}
}
