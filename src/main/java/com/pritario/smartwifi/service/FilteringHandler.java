/*
 * Runs filter passes on the handler's thread. scheduleUpdate stores the newest network list and
 * replaces any queued message, so a burst of updates collapses into one pass over the latest list.
 * The pass disables and removes every configured network whose SSID matches some filter text. It
 * shows a toast and writes a log entry for each removal.
 */
package com.pritario.smartwifi.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pritario.common.wifi.ConnectedApInfo;
import com.pritario.common.wifi.ConnectionManager;
import com.pritario.smartwifi.ap.ApInfo;
import com.pritario.smartwifi.menuview.FilteringItem;
import com.pritario.smartwifi.util.Logger;
import com.wifi.zidonggualiwopqewe.R;

import java.util.List;

public final class FilteringHandler
    extends Handler
{
    final FilteringController owner;

    /**
     * Holds only the latest list; each scheduleUpdate overwrites it, and a pass does not clear it.
     */
    List pendingList = null;

    public FilteringHandler(final FilteringController owner_p)
    {
        super();

        this.owner = owner_p;
    }

    public final void scheduleUpdate(final List pendingList_p)
    {
        this.pendingList = pendingList_p;
        this.removeMessages(0);// 移除消息，清空消息队列
        // A zero delay still queues the pass, so it runs after the current callback returns rather
        // than inside it.
        this.sendEmptyMessageDelayed(0, 0); //发送一条消息，并延迟0秒
    }

    @Override
    public final void handleMessage(final Message msg_p)
    {
        // A null or empty list on either side ends without taking the filter lock.
        if (this.owner.items == null || this.pendingList == null
                || this.owner.items.size() <= 0 || this.pendingList.size() <= 0) {
            return;
        }
        
        synchronized (this.owner.wifiHelper.wifiManager) {

        // Matching uses String.equals on the SSID returned by ApInfo.unquoteSsid, so it is exact
        // and case-sensitive.
        for (final FilteringItem filter : (List<FilteringItem>)this.owner.items) {
            for (final ConnectedApInfo apInfo : (List<ConnectedApInfo>)this.pendingList) {
                // Entries without a configuration are skipped.
                if (apInfo.config != null) {
                    if (filter.filterText.equals(ApInfo
                            .unquoteSsid(apInfo.config.SSID))) {
                        this.owner.wifiHelper
                                .disableNetwork(apInfo.config.networkId);
                        this.owner.wifiHelper
                                .removeNetwork(apInfo.config.networkId); //忘记网络
                        Toast.makeText(
                                this.owner.context, "Smart WiFi - " + 
                                this.owner.context.getString(R.string.ap_filitering),
                                        Toast.LENGTH_SHORT).show();
                        
                        Logger.info("AAA", Logger.getCallerMethodName() + "removed " + apInfo.config.SSID);
                    }
                }
            }
        }

        }

        super.handleMessage(msg_p);
    }
    
}
