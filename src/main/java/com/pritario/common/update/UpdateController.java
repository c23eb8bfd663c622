/*
 * Runs the start-up update check: checkUpdate starts UpdateTask on a new thread only when a full
 * check period has passed since the stored last check time. The package-private members are the
 * way back in: updateAvailable gates showUpdateDialog, finishUpdateFlow stores the time that the
 * next checkUpdate compares against, and launchUpdate sends the user to the store page named by
 * updateInfo.extra. settings holds that time and the period across runs.
 */
package com.pritario.common.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;

/**
 * The update check at start: UpdateTask asks the update server at most once per check period, and
 * UpdateDialog offers the update when there is one.
 */
public final class UpdateController {
    final Activity activity;
    final AppConfig settings;
    final UpdateInfo updateInfo;
    boolean updateAvailable;

    public UpdateController(Activity activity, AppConfig settings) {
        this.activity = activity;
        this.settings = settings;
        updateInfo = new UpdateInfo(this, settings);
    }

    /** Runs UpdateTask unless the last check ended less than a check period ago. */
    public final void checkUpdate() {
        // Example: with a period of 86400000 ms and a last check 3600000 ms ago, 3600000 <
        // 86400000 and nothing runs; the check runs again once the difference reaches the period.
        if (System.currentTimeMillis() - settings.getLastCheckTime() < settings.getCheckPeriod())
            return;
        new Thread(new UpdateTask(this)).start();
    }

    public final UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    /** After the check: shows UpdateDialog on the UI thread when an update is there. */
    final void showUpdateDialog() {
        if (!updateAvailable)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may have started finishing between the post and this run, so the
                // dialog is only shown while it is not.
                if (!activity.isFinishing())
                    new UpdateDialog(activity, UpdateController.this).show();
            }
        });
    }

    /** The flow ended without a forced update: the next check waits a check period. */
    final void finishUpdateFlow() {
        settings.setLastCheckTime(System.currentTimeMillis());
    }

    final void launchUpdate() {
        startUpdate(activity, "googleplay", updateInfo.extra);
    }

    /** Opens the store page of the app to install or update it. */
    public static void startUpdate(Context context, String store, String packageName) {
        openStore(context, store, packageName);
    }

    public static void openStore(Context context, String store, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
