/*
 * Sets up the main screen and keeps the background service in step with it. onCreate builds one
 * ConnectionManager and hands it, with AppConfig, to the radar and to each menu page in the
 * ViewFlipper. It then starts the licence, update and notice checks and starts and binds
 * SmartWifiService. Objects that follow the activity lifecycle are kept in networkListeners and
 * receive onResume, onPause and onDestroy. Flags given to report wait in a Bundle until the
 * binding arrives, and both lists are pushed to the service on connection and on every onRefresh
 * from the manager.
 */
package com.pritario.smartwifi.smartwifi_googleplay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pritario.common.PritarioAgent;
import com.pritario.common.update.UpdateController;
import com.pritario.common.wifi.ConnectionHelper;
import com.pritario.common.wifi.ConnectionManager;
import com.pritario.common.wifi.ConnectionListener;
import com.pritario.smartwifi.adlibr.AdSizeCalculator;
import com.pritario.smartwifi.ap.AccessPointManager;
import com.pritario.smartwifi.ap.RadarBlip;
import com.pritario.smartwifi.license.LicenseManager;
import com.pritario.smartwifi.menuview.AbstractMenuView;
import com.pritario.smartwifi.menuview.AutoOnItemListParcelableContainer;
import com.pritario.smartwifi.menuview.AutoOnMenuView;
import com.pritario.smartwifi.menuview.FilteringItemListParcelableContainer;
import com.pritario.smartwifi.menuview.FilteringMenuView;
import com.pritario.smartwifi.menuview.NoticeClient;
import com.pritario.smartwifi.menuview.ProfileMenuView;
import com.pritario.smartwifi.network.LocationTracker;
import com.pritario.smartwifi.radarview.RadarSurfaceView;
import com.pritario.smartwifi.service.CallStub;
import com.pritario.smartwifi.service.ICall;
import com.pritario.smartwifi.service.SmartWifiService;
import com.pritario.smartwifi.util.ScreenScaler;
import com.wifi.zidonggualiwopqewe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: builds the radar, the menu pages and the ad bar, joins them to one ConnectionManager,
 * checks the licence, and binds the background service, which receives the flags and lists.
 */
public class MainActivity extends Activity implements StatusReporter, ConnectionListener, ServiceConnection,
        View.OnClickListener {
    private AppConfig config;
    private ConnectionManager manager;
    /**
     * Holds the access point manager and the licence manager; the lifecycle methods cast each
     * entry to NetworkListener, so only such objects may be added.
     */
    private final List networkListeners = new ArrayList();
    /**
     * Maps each flag key to its latest value while unbound; a repeated key keeps only the last
     * value.
     */
    private final Bundle pendingFlags = new Bundle();
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; every remote call
     * checks it first.
     */
    private ICall service;
    private ViewFlipper pages;
    /**
     * The page now shown, null only before the first showPage.
     */
    private AbstractMenuView page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The agent session begins before anything else and ends in onDestroy.
        PritarioAgent.AgentCore.start(this);
        new ScreenScaler(this);
        // Fills the static device values before any later code reads them.
        AppConstants.load(this);
        config = new AppConfig(this);
        setContentView(R.layout.main);

        // One manager shared by the radar, every page and the lists sent to the service; it is
        // released in onDestroy.
        manager = new ConnectionManager(this);
        RadarResources resources = new RadarResources(this);
        AccessPointManager accessPoints = new AccessPointManager(this, manager, config, new RadarBlip(resources));
        networkListeners.add(accessPoints);
        RadarSurfaceView radar = (RadarSurfaceView) findViewById(R.id.radar);
        radar.getLayoutParams().height = ScreenScaler.scale(480);
        radar.setServices(accessPoints, manager, config, new ConnectionHelper(this, manager));

        pages = (ViewFlipper) findViewById(R.id.pages);
        // Each page gets only the services its type needs, and a child of any other type gets
        // none.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View child = pages.getChildAt(i);
            if (child instanceof ProfileMenuView) {
                ((ProfileMenuView) child).setServices(manager, config, resources);
            } else if (child instanceof AutoOnMenuView) {
                ((AutoOnMenuView) child).setServices(manager, new AutoOnStore(this), config, new LocationTracker(this));
            } else if (child instanceof FilteringMenuView) {
                ((FilteringMenuView) child).setServices(manager, config);
            }
        }
        findViewById(R.id.menu_previous).setOnClickListener(this);
        findViewById(R.id.menu_next).setOnClickListener(this);
        // Shows and binds the first page.
        showPage(0);

        findViewById(R.id.ads).getLayoutParams().height = new AdSizeCalculator(this).getAdHeight();
        // Lets the manager's onRefresh reach this activity, which resends the lists to the
        // service.
        manager.addListener(this);

        LicenseManager license = new LicenseManager(this, "googleplay", config, this);
        networkListeners.add(license);
        license.verifyLicense();
        new UpdateController(this, config).checkUpdate();
        new NoticeClient(config).checkNotice(this);

        // startService keeps the service running after the activity unbinds, and bindService
        // delivers the ICall link through onServiceConnected.
        Intent intent = new Intent(this, SmartWifiService.class);
        startService(intent);
        bindService(intent, this, BIND_AUTO_CREATE);
    }

    private void showPage(int index) {
        // The page being left is released before the next one is shown and bound, so only the
        // displayed page stays bound.
        if (page != null) {
            page.release();
        }
        pages.setDisplayedChild(index);
        // The cast needs every child of the flipper to be an AbstractMenuView.
        page = (AbstractMenuView) pages.getCurrentView();
        ((TextView) findViewById(R.id.menu_title)).setText(page.getTitle());
        ((ImageView) findViewById(R.id.menu_title_icon)).setImageResource(page.getTitleIconRes());
        ((Button) findViewById(R.id.menu_previous)).setBackgroundResource(page.getPreviousIconRes());
        ((Button) findViewById(R.id.menu_next)).setBackgroundResource(page.getNextIconRes());
        pages.setBackgroundResource(page.getBackgroundColor());
        page.bind();
    }

    @Override
    public void onClick(View view) {
        int count = pages.getChildCount();
        // Any view other than menu_next steps back, and count - 1 wraps modulo count. With 3
        // pages, going back from page 0 gives (0 + 2) % 3 = 2, and going forward from page 2 gives
        // (2 + 1) % 3 = 0.
        int step = view.getId() == R.id.menu_next ? 1 : count - 1;
        showPage((pages.getDisplayedChild() + step) % count);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners resume after the activity does here, and in onPause they pause before it does.
        for (Object listener : networkListeners) {
            ((NetworkListener) listener).onResume();
        }
    }

    @Override
    protected void onPause() {
        for (Object listener : networkListeners) {
            ((NetworkListener) listener).onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listeners are torn down before the manager they use is released.
        for (Object listener : networkListeners) {
            ((NetworkListener) listener).onDestroy();
        }
        manager.removeListener(this);
        manager.release();
        // The service keeps running after unbinding because it was also started.
        unbindService(this);
        PritarioAgent.AgentCore.endSession();
        super.onDestroy();
    }

    /** Flags reported before the service is bound are sent once it is. */
    @Override
    public void report(String key, boolean value) {
        // Because a Bundle keeps one value per key, a flag reported twice before binding is sent
        // only with its last value.
        if (service == null) {
            pendingFlags.putBoolean(key, value);
            return;
        }
        try {
            service.putFlag(key, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Set before the pending flags are sent, so each report call below goes straight to the
        // service instead of queuing again.
        service = CallStub.asInterface(binder);
        for (String key : pendingFlags.keySet()) {
            report(key, pendingFlags.getBoolean(key));
        }
        // Cleared after the loop, and report leaves the Bundle alone once service is set.
        pendingFlags.clear();
        sendLists();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Later flags queue again until a reconnect, which sends the queue and both lists.
        service = null;
    }

    /** The service works on its own copies of the filter and Auto On/Off lists. */
    private void sendLists() {
        // Before binding there is nothing to send; onServiceConnected sends the lists once the
        // service arrives.
        if (service == null) {
            return;
        }
        try {
            // Each list is wrapped in its parcelable container to cross the binder, and a
            // RemoteException here skips the Auto On/Off list.
            service.setFilteringItems(new FilteringItemListParcelableContainer(manager.getFilteringItems()));
            service.setAutoOnItems(new AutoOnItemListParcelableContainer(manager.getAutoOnItems()));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Every refresh from the manager resends both lists in full.
        sendLists();
    }

    /**
     * The activity does not act on the manager's other events.
     */
    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onScanEvent(int event) {
    }

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onItemsUpdated(List items) {
    }
}
