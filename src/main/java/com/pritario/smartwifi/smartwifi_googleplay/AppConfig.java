/*
 * Wraps one private SharedPreferences file and a single Editor kept for the object's whole life.
 * Every write goes through that editor, so any commit flushes all changes staged on it so far.
 * setLicensed and setCheckCount only stage their value, which reaches the file when save or any
 * committing setter runs next. The getters read the preferences directly, and each supplies its
 * own default when its key is absent.
 */
package com.pritario.smartwifi.smartwifi_googleplay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences. putFlag and putSetting store a value under the key
 * that the service is sent, and the getters read those same keys.
 */
public final class AppConfig {
    /**
     * The getters and setters below use these same strings as their keys.
     */
    public static final String LICENSED = "Licensed";
    public static final String IBSS_SHOWN = "IbssShown";
    public static final String SHARING = "Sharing";
    public static final String CELL_MONITORING = "CellMonitoring";
    public static final String FAILURE_ALERT_SUPPRESSED = "FailureAlertSuppressed";
    public static final String SOUND_ALERT = "SoundAlert";
    public static final String NOTIFICATION_MODE = "NotificationMode";
    public static final String CHECK_COUNT = "CheckCount";
    public static final String HOST_INDEX = "HostIndex";
    public static final String CHECK_PERIOD = "CheckPeriod";
    public static final String LAST_CHECK_TIME = "LastCheckTime";
    public static final String LAST_NOTICE_ID = "LastNoticeId";

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    public AppConfig(Context context) {
        this.prefs = context.getSharedPreferences("smartwifi", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    public final void putFlag(String key, boolean value) {
        // commit writes synchronously, so a read straight after it sees the value.
        editor.putBoolean(key, value).commit();
    }

    public final void putSetting(String key, int value) {
        editor.putInt(key, value).commit();
    }

    /**
     * Commits whatever setLicensed or setCheckCount staged; with nothing staged it changes
     * nothing.
     */
    public final void save() {
        editor.commit();
    }

    /** Set only from the licence result; filtering is open to licensed users alone. */
    public final boolean isPurchased() {
        return prefs.getBoolean(LICENSED, false);
    }

    public final void setLicensed(boolean licensed) {
        // Only stages the value, so isPurchased keeps returning the old value until a commit.
        editor.putBoolean(LICENSED, licensed);
    }

    public final int getCheckCount() {
        return prefs.getInt(CHECK_COUNT, 0);
    }

    public final void setCheckCount(int count) {
        // Staged only, like setLicensed, so getCheckCount keeps the old count until a commit.
        editor.putInt(CHECK_COUNT, count);
    }

    public final boolean isIbssShown() {
        return prefs.getBoolean(IBSS_SHOWN, false);
    }

    public final boolean isSharingEnabled() {
        return prefs.getBoolean(SHARING, false);
    }

    public final void setSharingEnabled(boolean enabled) {
        editor.putBoolean(SHARING, enabled).commit();
    }

    public final boolean isCellMonitoringEnabled() {
        // Defaults to true, so cell monitoring is on until the key is written as false.
        return prefs.getBoolean(CELL_MONITORING, true);
    }

    public final boolean isFailureAlertSuppressed() {
        return prefs.getBoolean(FAILURE_ALERT_SUPPRESSED, false);
    }

    public final boolean isSoundAlertEnabled() {
        // Defaults to true when the key was never written.
        return prefs.getBoolean(SOUND_ALERT, true);
    }

    /** 0 shows nothing, 1 shows notifications, 2 and 3 show them as ongoing. */
    public final int getNotificationMode() {
        // Defaults to 1 when the mode was never set.
        return prefs.getInt(NOTIFICATION_MODE, 1);
    }

    public final int getHostIndex() {
        return prefs.getInt(HOST_INDEX, 0);
    }

    public final void setHostIndex(int index) {
        editor.putInt(HOST_INDEX, index).commit();
    }

    /** Time between update checks, as the update server sends it. */
    public final long getCheckPeriod() {
        // Gives 0 when no period has been saved.
        return prefs.getLong(CHECK_PERIOD, 0L);
    }

    public final void saveCheckPeriod(long period) {
        editor.putLong(CHECK_PERIOD, period).commit();
    }

    public final long getLastCheckTime() {
        return prefs.getLong(LAST_CHECK_TIME, 0L);
    }

    public final void setLastCheckTime(long time) {
        editor.putLong(LAST_CHECK_TIME, time).commit();
    }

    public final int getLastNoticeId() {
        return prefs.getInt(LAST_NOTICE_ID, 0);
    }

    public final void setLastNoticeId(int id) {
        editor.putInt(LAST_NOTICE_ID, id).commit();
    }
}
