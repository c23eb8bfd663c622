/*
 * Switches WiFi on or off as the phone moves between cells, for auto-on access points that have
 * learned which cells they are seen in. onCellLocationChanged first applies any list queued by
 * onItemsUpdated, then only records the first reading and ignores repeats. On a real change it
 * lets the connected access point learn the new cell. If WiFi is on, it starts a scan; the scan's
 * results (ScanResultReceiver) or a 10-second timeout (ScanTimeoutHandler) finishes the work.
 * Otherwise it calls handleCellChange at once. scanPending keeps a new change from starting while
 * a scan is outstanding, and the items list object is the lock that handleCellChange,
 * onItemsUpdated and the receiver hold.
 */
package com.pritario.smartwifi.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.pritario.common.wifi.ConnectionManager;
import com.pritario.smartwifi.menuview.AutoOnItem;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.smartwifi_googleplay.AppConstants;
import com.pritario.smartwifi.smartwifi_googleplay.MainActivity;
import com.pritario.smartwifi.util.Logger;
import com.wifi.zidonggualiwopqewe.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 基站位置信息发生变化时，针对WiFi接入点打开或关闭WiFi。
 */
public final class CellChangeListener
    extends PhoneStateListener implements SmartWifiService.SmartWifiServiceOperation
{
    Context context;
    
    private SmartWifiNotifier notifier;
    
    private AppConfig settings;
    
    ConnectionManager wifiHelper;
    
    /**
     * Working auto-on list, also used as a monitor. onCellLocationChanged replaces it with
     * pendingItems, and the receiver and handleCellChange read it directly.
     */
    List items;
    
    /**
     * Cell recorded at the previous change, null until the first reading. handleCellChange does
     * not advance it while a connected access point keeps WiFi on.
     */
    private AutoOnItem.CellIds lastCellIds;
    
    /**
     * List handed over by onItemsUpdated and applied at the next cell change, so the working list
     * is only swapped between evaluations, never during one.
     */
    private List pendingItems = null;
    
    /**
     * Passed to AutoOnItem.fromCellLocation so it can read the cell location for this phone type.
     */
    private int phoneType;
    
    private IntentFilter scanFilter;
    
    /**
     * True from the start of a scan until the scan-results receiver or the timeout handler claims
     * it. Whichever sees it true first clears it and runs handleCellChange, so each change is
     * evaluated at most once.
     */
    boolean scanPending = false;

    /**
     * Written only on the TEST_MODE paths, which reuse notification id 9999 so each test
     * notification replaces the last.
     */
    private static Notification notification = null;
    private static NotificationManager notificationManager = null;
    private static PendingIntent notificationIntent;

    public CellChangeListener(Context context, ConnectionManager wifiHelper,
            SmartWifiNotifier notifier, AppConfig settings) // 构造函数初始化
    {
        this.context = context;
        this.wifiHelper = wifiHelper;
        this.settings = settings;
        this.notifier = notifier;
        // The list taken from the manager becomes both the working list and the lock object.
        this.items = this.wifiHelper.getAutoOnItems(); // 保存在内存中的AutoOn列表

        //判断移动设备类型。
        //GSM = 1 :Global System for Mobile communications (GSM)
        //CDMA = 2 :Code Division Multiple Access (CDMA)
        //SIP  = 3 :SIP offer service
        TelephonyManager telephonyManager = // 代表当前设备上的电话通信服务，通过该类用户可以获知一些当前电话SIM卡和网络信息
              (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);    // 提供各种电话服务的访问
        // A device with no telephony service falls back to PHONE_TYPE_NONE instead of failing.
        this.phoneType =
            (telephonyManager != null) ? telephonyManager.getPhoneType()
                    : TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * WiFi已开启时：若某个接入点匹配旧的cellIds却不匹配新的cellIds，且WiFi未连接，则关闭WiFi。
     * WiFi未开启时：若某个接入点匹配新的cellIds却不匹配旧的cellIds，则打开WiFi。
     * @param cellIds 新的cellIds
     * @param cellIdsAdded 为true时保存AutoOn列表
     */
    public final void handleCellChange(AutoOnItem.CellIds cellIds,
            boolean cellIdsAdded)
    {
        // Holds the matched item's tag; when the tag is null, the SSID is shown in the notifier
        // message instead.
        String displayName = null;

        synchronized (this.items) {
            
            // In test mode, an ongoing notification shows the old cell, the new cell and whether
            // WiFi is connected.
            if (AppConstants.TEST_MODE) {

            this.notificationManager = (NotificationManager) this.context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent = new Intent(this.context, MainActivity.class);
            notificationIntent = PendingIntent
                    .getActivity(this.context, 0, intent, 0);

           int notificationId = 9999;
            String text = "# " + this.lastCellIds + " => " + cellIds + " / " + this.wifiHelper.isConnected();
            notification = new Notification(R.drawable.free_icon, text, System.currentTimeMillis());    
        
            notification.setLatestEventInfo(this.context, "TEST", text, notificationIntent);
            notification.flags=Notification.FLAG_ONGOING_EVENT;
            this.notificationManager.notify(notificationId, notification);
            
            }

            boolean accessPointFound = false;
            // WiFi已开启时，检查是否离开了接入点所在的基站
            if (this.wifiHelper.isWifiEnabled()) {

                // 如果匹配旧Cell ID却不匹配新的Cell ID，则关闭WLAN功能
                String ssid = "";

                // With WiFi on, only items whose isPrompt is true are checked. oldCell is set if
                // any such item knows the last cell, and newCell if any knows the new one.
                // Example: an item with cells {A, B}. A to C gives oldCell true and newCell false,
                // so WiFi is turned off unless connected. A to B sets both flags, and nothing
                // changes.
                boolean oldCell = false;
                boolean newCell = false;

                for (AutoOnItem item : (List<AutoOnItem>)this.items) {
                    if (item.isPrompt()) {
                        for (AutoOnItem.CellIds setCellIds : (ArrayList<AutoOnItem.CellIds>)item
                                .getCellIds()) {
                            if (setCellIds.matches(this.lastCellIds)) {    //判断设置的cellids和在内存中最后保留的cellids是否匹配
                                // If several items match the old cell, the last one in the list
                                // supplies the name shown.
                                ssid = item.getSsid();
                                displayName = item.getTag();
                                oldCell = true;
                            }
                            if (setCellIds.matches(cellIds)) { //判断设置的cellids和新的cellids是否匹配
                                newCell = true;
                            }
                        }
                    }
                }

                if (oldCell && !newCell) { //有旧cell 但无新cell 的处理

                    // Being connected counts as still being at the access point. WiFi stays on,
                    // and lastCellIds keeps the old cell, so the next change is still compared
                    // with the cell where the item was known.
                    if (this.wifiHelper.isConnected()) {
                        accessPointFound = true;
                    } else {
                        this.wifiHelper.setWifiEnabled(false);
                        this.notifier.showMessage(8, displayName == null ? ssid : displayName);
                    }
                }
            } else {
                
                String ssid = "";
            
                  // With WiFi off, enabled items are checked instead. WiFi turns on only when the
                  // new cell is known and the old one is not. Example: an item with cells {A, B}.
                  // X to A turns WiFi on; A to B leaves it off.
                  boolean oldCell = false;
                  boolean newCell = false;
                //比较自动上网项中的cell ids 与旧的和新的cell ids
                  for (AutoOnItem item : (List<AutoOnItem>)this.items) {
                      if (item.isEnabled()) {
                          for (AutoOnItem.CellIds setCellIds : (ArrayList<AutoOnItem.CellIds>)item
                                  .getCellIds()) {
                              if (setCellIds.matches(this.lastCellIds)) {
                                  oldCell = true;
                              }
                              if (setCellIds.matches(cellIds)) {
                                  ssid = item.getSsid();
                                  displayName = item.getTag();
                                  newCell = true;
                              }
                          }
                      }
                  }
                  // 如果只有新的cell ids匹配，则开启WiFi
                  if (!oldCell && newCell) {
                      this.wifiHelper.setWifiEnabled(true); //开启wifi
                      this.notifier.showMessage(7, displayName == null ? ssid : displayName);
                  }                
                
            }

    
            // The new cell is stored in every case except the connected one above, including when
            // nothing matched.
            if (!accessPointFound) {
                this.lastCellIds = cellIds; // 保存新的cell
            }
            
              if (AppConstants.TEST_MODE){  // TEST模式
                for (AutoOnItem item : (List<AutoOnItem>)this.items) {
                    for (AutoOnItem.CellIds ids : (ArrayList<AutoOnItem.CellIds>)item.getCellIds()) {
                        Logger.debug(this, Logger.getCallerMethodName(), item.getBssid()
                                + " : " + ids.cellId + " / " + ids.areaCode + " - " + item.getSsid());
                      }
                }
              }

            // The list is saved only when a cell was learned during this change, either by the
            // connected access point or by the scan.
            if (cellIdsAdded) {
                this.wifiHelper.saveAutoOnItems(this.context);
            }
        }

    }

    /**
     * Holds both this object's monitor and the list lock, so the queued list cannot be set while
     * onCellLocationChanged is swapping lists or while handleCellChange is evaluating.
     */
    public final synchronized void onItemsUpdated(List pendingItems) {
        synchronized (this.items) {
            this.pendingItems = pendingItems;

            Logger.debug(this, Logger.getCallerMethodName(), "################");
            if (AppConstants.TEST_MODE) {
                for (AutoOnItem item : (List<AutoOnItem>)this.pendingItems) {
                    for (AutoOnItem.CellIds ids : (ArrayList<AutoOnItem.CellIds>)item.getCellIds()) {
                        Logger.debug(this, Logger.getCallerMethodName(), "===> " + item.getBssid()
                                + " : " + ids.cellId + " / " + ids.areaCode + " - " + item.getSsid());
                    }
                }
            }
        }
    }

    @Override
    public final synchronized void onCellLocationChanged(
            CellLocation cellLocation_p)
    {
        // While cell monitoring is off in settings, nothing happens, not even the list swap.
        if (this.settings.isCellMonitoringEnabled()){
            
            // 应用待更新的AutoOn列表
            synchronized (this.items) {
                // Applying the queued list before reading the cell means the new cell is judged
                // against the latest items, and the manager is handed the same list object.
                if (this.pendingItems != null) {
                    this.items = this.pendingItems;
                    this.wifiHelper.setAutoOnItems(this.items);
                    this.pendingItems = null;
                }
            }
            
            //获取当前的定位
            if (cellLocation_p != null && !this.scanPending
                    && this.items != null && this.items.size() > 0) {

                final AutoOnItem.CellIds cellIds = AutoOnItem.fromCellLocation(cellLocation_p,
                        this.phoneType);

                // A location that cannot be converted to cell ids ends handling with no side
                // effects.
                if (cellIds != null) {
                	
                    Logger.debug(this, Logger.getCallerMethodName(),
                            "current location: " + cellIds);
                    Logger.debug(this, Logger.getCallerMethodName(), "last location    : "
                            + this.lastCellIds);

                    // 首次获取基站时只记录
                    if (this.lastCellIds == null) {
                        // The first reading has no earlier cell to compare with, so it is only
                        // recorded.
                        this.lastCellIds = cellIds;
                        return;
                    }

                    // Staying in a cell that matches the recorded one is not a change.
                    if (this.lastCellIds.matches(cellIds)) {   //与上次的基站相同
                        return;
                    }
                    
                    if(AppConstants.TEST_MODE){
                    	
                    	  // Test mode plays a sound. After start, mp is set to null, so the check
                    	  // below releases the player only when setup threw; a started player is
                    	  // released by the completion listener.
                    	  MediaPlayer mp = new MediaPlayer();
                          try {
                            mp.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.directions_left));
                               mp.setVolume(1.0f, 1.0f);
                              mp.setAudioStreamType(AudioManager.STREAM_RING);
                              mp.prepare();
                              mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                  @Override
                                  public void onCompletion(MediaPlayer player) {
                                      player.release();
                                  }
                              });
                            mp.start();
                            mp = null;

                          } catch (IllegalArgumentException e) {

                           } catch (SecurityException e) {

                          } catch (IllegalStateException e) {

                          } catch (IOException e) {

                           }
                          if (mp != null) {
                              mp.release();
                          }
                    	
                        notificationManager = (NotificationManager) this.context
                                .getSystemService(Context.NOTIFICATION_SERVICE);

                        Intent intent = new Intent(this.context, MainActivity.class);
                        notificationIntent = PendingIntent
                                .getActivity(this.context, 0, intent, 0);

                        String text = "> " + this.lastCellIds + " => " + cellIds + " / " + this.wifiHelper.isConnected();
                     
                        notification = new Notification(R.drawable.free_icon, text, System.currentTimeMillis());
                        
                        notification.setLatestEventInfo(this.context, "TEST", text, notificationIntent);
                        notification.flags=Notification.FLAG_ONGOING_EVENT;
                        notificationManager.notify(9999, notification);
                    }

                    boolean accessPointFound = false;

                    // 写新的cell id
                    if (this.wifiHelper.isWifiEnabled()
                            && this.wifiHelper.isConnected()) {
                        final WifiInfo info = this.wifiHelper
                                .getConnectionInfo();
                        if (info != null && info.getBSSID() != null) {
                            for (AutoOnItem item : (List<AutoOnItem>)this.items) {
                                if (item.matchesBssid(info.getBSSID())
                                        && item.isRemember()
                                        && !item.containsCellIds(cellIds)) {
                                    item.addCellIds(cellIds);
                                    Logger.debug(this, Logger.getCallerMethodName(),
                                            "ADD LOCATION(conn): " + cellIds + " / " + item.getSsid());
                                    accessPointFound = true;
                                    break;
                                }
                            }
                        }
                    }
                    final boolean accessPointFound_f = accessPointFound;

                    // With WiFi on, the decision waits for a scan so that nearby remembered access
                    // points can also learn this cell. The receiver is registered and scanPending
                    // is set before startScan, so even a fast result finds the pending flag set.
                    if (this.wifiHelper.isWifiEnabled()) {
                        final Handler timeoutHandler = new ScanTimeoutHandler(
                                this, cellIds, accessPointFound_f);

                        this.scanFilter = new IntentFilter();
                        this.scanFilter
                                .addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                        this.context
                                .registerReceiver(
                                        new ScanResultReceiver(
                                                this,
                                                timeoutHandler,
                                                accessPointFound_f, cellIds),
                                        this.scanFilter);

                        this.scanPending = true;
                        timeoutHandler.sendEmptyMessageDelayed(0, // 扫描超时
                                10000);
                        this.wifiHelper.startScan();
                    } else {
                        // With WiFi off, no scan is possible, so the change is evaluated at once.
                        this.handleCellChange(cellIds, accessPointFound);
                    }
                    super.onCellLocationChanged(cellLocation_p);
                }
            }
        }
        
    }

    /**
     * Cell handling is switched on and off by the cell-monitoring setting checked in
     * onCellLocationChanged, not by this call.
     */
    @Override
    public final void setOperationEnabled(boolean enabled) {
        // do nothing.
    }
}
