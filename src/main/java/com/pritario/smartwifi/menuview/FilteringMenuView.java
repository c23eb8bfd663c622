/*
 * Menu page listing the Wi-Fi filtering entries from the connection manager. Its buttons add an
 * entry through a FilteringDialog or remove all entries after a confirmation, and tapping an entry
 * asks whether to delete it. setServices must supply the manager and the purchase state before
 * bind, and both buttons are enabled only when purchased. New text goes to the manager when the
 * dialog is dismissed, and the list is rebuilt when the manager calls onRefresh.
 */
package com.pritario.smartwifi.menuview;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pritario.common.wifi.ConnectionManager;
import com.pritario.common.wifi.ConnectionListener;
import com.pritario.smartwifi.dialog.ButtonDialog;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.util.ScreenScaler;
import com.wifi.zidonggualiwopqewe.R;

import java.util.List;

public class FilteringMenuView extends AbstractMenuView implements
		DialogInterface.OnDismissListener, View.OnClickListener,
		AdapterView.OnItemClickListener, ConnectionListener {
	public FilteringMenuView(Context context) {
		super(context);
	}

	public FilteringMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		previousIconRes = R.drawable.menu_5_previous_selector;
		nextIconRes = R.drawable.menu_5_next_selector;
		titleIconRes = R.drawable.menu_5_title_selector;
		backgroundColor = R.color.color_transparent;
		title = context.getString(R.string.ap_filitering);
		this.context = context;
	}

	private AppConfig		 purchaseState;
	private Button			   removeAllButton;
	private ListView			 listView;
	private Button addButton;
	FilteringListAdapter adapter;

	private Context context;
	private FilteringDialog           dialog;
	ConnectionManager wifiManager;
	List items;

	private void refreshList(){
		this.listView = ((ListView)findViewById(R.id.filtering_list));
		// hold the manager's lock while the filtering items are read
		synchronized (this.wifiManager.wifiManager) {
		this.items = this.wifiManager.getFilteringItems();
		this.adapter = new FilteringListAdapter(this.context, this.items);
		// The adapter keeps the list read under the lock; the view work after it does not
		// hold it.
		}
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);
		ViewGroup.LayoutParams params;
		params = this.listView.getLayoutParams();
		// 55 scaled units per row plus 5, e.g. 4 entries give scale(225).
		params.height = ScreenScaler.scale(5 + 55 * this.listView.getCount());
		this.listView.setLayoutParams(params);
	}

	@Override
	public final void bind(){
		if (!this.loaded) {
			// Registers for onRefresh, builds the list, then wires both buttons; their enabled
			// state follows purchaseState, which setServices must set first.
			this.wifiManager.addListener(this);
			refreshList();
			this.removeAllButton = ((Button)findViewById(R.id.remove_all));
			this.addButton = ((Button)findViewById(R.id.add_item));
			this.removeAllButton.setOnClickListener(this);
			this.addButton.setOnClickListener(this);
			this.addButton.setEnabled(purchaseState.isPurchased());
			this.removeAllButton.setEnabled(purchaseState.isPurchased());
			this.loaded = true;
		}
	}

	@Override
	public final void onScanEvent(int event){
	}

	@Override
	public void onClick(View view){
		ButtonDialog confirm;
		// Clicks are handled while holding this view's lock, and a new FilteringDialog opens only
		// if the class reports none open.
		synchronized (this){
			if (this.addButton == view){
				if (!FilteringDialog.isOpen()){
					this.dialog = new FilteringDialog(this.context, this.wifiManager);
					this.dialog.setOnDismissListener(this);
					this.dialog.show();
				}

			} else if (this.removeAllButton == view){
				confirm = new ButtonDialog(this.context);
				confirm.setMessage(this.context.getString(R.string.q_remove_all_filtering_item));
				// Removal happens only through the listener passed here, which receives this view.
				confirm.setButtons(this.context.getString(R.string.delete), this.context.getString(R.string.cancel), null, new RemoveAllFilteringListener(this));
				confirm.show();
			}
		}
	}


	@Override
	public void onDismiss(DialogInterface dialogInterface){
		if (dialogInterface == this.dialog){
			// Only result 1 adds the typed text to the manager and drops the dialog reference; the
			// list is not rebuilt here and changes only through onRefresh.
			if (this.dialog.result == 1){
				this.wifiManager.addFilteringItem(this.dialog.inputText);
				this.dialog = null;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int pos, long id){
		// Shows the entry's text in a confirmation whose listener gets this view and the entry to
		// delete.
		FilteringItem item = (FilteringItem)adapterView.getItemAtPosition(pos);
		ButtonDialog confirm = new ButtonDialog(this.context);
		confirm.setMessage(item.filterText);
		confirm.setButtons(this.context.getString(R.string.delete), this.context.getString(R.string.cancel), null, new DeleteFilteringItemListener(this, item));
		confirm.show();
	}

	@Override
	public final void onItemsUpdated(List list){
	}

	@Override
	public final void onRefresh(){
		refreshList();

	}

	@Override
	public final void onStateChanged(int state){
	}

	@Override
	public final void onStatusChanged(int status){
	}

	@Override
	public final void release(){
		if (this.loaded){
			// Undoes bind: stops onRefresh calls and drops the view references, so the next bind
			// looks them up again.
			this.wifiManager.removeListener(this);
			this.listView.removeAllViewsInLayout();
			this.listView = null;
			this.removeAllButton = null;
			this.addButton = null;
			this.loaded = false;
		}
	}

	public final void setServices(ConnectionManager wifiManager, AppConfig purchaseState)
	{
		this.wifiManager = wifiManager;
		this.purchaseState = purchaseState;
	}

}
