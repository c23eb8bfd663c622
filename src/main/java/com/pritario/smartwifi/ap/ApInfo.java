/*
 * Holds one scanned access point: its ScanResult, quoted SSID, derived channel, security code and
 * display state. update sorts the capabilities string into a code from 0 to 5 (WPA1&2, WPA2, WPA1,
 * WEP, EAP, Open, as securityNameOf names them) and recomputes the channel. Static helpers add and
 * strip SSID quotes and derive the same codes from a ScanResult or a WifiConfiguration.
 * matchesWith and matchesConfig compare these codes to pair scan results with saved networks, and
 * they accept a pre-shared-key config (code 0) against WPA1 or WPA2 results.
 */
package com.pritario.smartwifi.ap;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

import com.pritario.common.wifi.ConnectedApInfo;

public class ApInfo {
    public boolean ibss;
    public String ssid;
    public ScanResult scanResult;
    public float weight;
    public int channel;
    public boolean invalidChannel;
    protected boolean hidden;
    protected boolean connected = false;
    protected int securityType;
    protected String securityName;

    /** The configured network this access point matches, or null. */
    public ConnectedApInfo network = null;
    /**
     * Set by markStale. RadarBlip fades the icon of a stale blip over successive ticks.
     */
    public boolean stale = false;
    /**
     * Any value above 0 makes RadarBlip draw its badge over the icon.
     */
    public int rssiCount = 0;

    public ApInfo() {

    }

    public final boolean isConnected() {
        return this.connected;
    }

    public final void setConnected(boolean connected) {
        this.connected = connected;
    }

    public final String getSecurityName() {
        return this.securityName;
    }

    public final int getSecurity() {
        return this.securityType;
    }

    /**
     * The order of the checks settles overlaps. Any string containing EAP gives 4, one with both
     * WPA- and WPA2- gives 0, and WPA2- alone is reached only once WEP is ruled out. For example,
     * [WPA-PSK-CCMP][WPA2-PSK-CCMP] gives 0, while [WPA2-PSK-CCMP] does not contain WPA- and gives
     * 1.
     */
    public void update(ScanResult result) {
        this.scanResult = result;
        // An empty SSID marks the entry hidden, and quoteSsid then makes ssid the empty string.
        this.hidden = TextUtils.isEmpty(result.SSID);
        this.ibss = isIbssResult(result);
        if (result.capabilities.contains("EAP")) {
            this.securityType = 4;
            this.securityName = "EAP";
        } else if (result.capabilities.contains("WPA-")) {
            this.securityType = 2;
            this.securityName = "WPA1";
            if (result.capabilities.contains("WPA2-")) {
                this.securityType = 0;
                this.securityName = "WPA1&2";
            }
        } else if (result.capabilities.contains("WEP")) {
            this.securityType = 3;
            this.securityName = "WEP";
        } else if (result.capabilities.contains("WPA2-")) {
            this.securityType = 1;
            this.securityName = "WPA2";
        } else {
            this.securityType = 5;
            this.securityName = "Open";
        }

        this.ssid = quoteSsid(result.SSID);
        this.updateChannel(result);
    }

    /**
     * Compares the quoted ssid with config.SSID, so the saved SSID must be in quoted form. With
     * equal SSIDs, either a matching BSSID or an equal security code is enough. A config with a
     * pre-shared key (code 0) also matches results coded 1 or 2. scanResult must already be set by
     * update.
     */
    public final boolean matchesWith(ConnectedApInfo connectedInfo) {
        if (this.ssid.equals(connectedInfo.config.SSID)) {
            if (this.scanResult.BSSID.equals(connectedInfo.config.BSSID)) {
                return true;
            }

            int security = getSecurityTypeOf(connectedInfo.config);
            if (security == this.securityType) {
                return true;
            }

            if (security == 0) {
                if (this.securityType == 0) {
                    return true;
                }

                if (this.securityType == 2) {
                    return true;
                }

                if (this.securityType == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setNetwork(ConnectedApInfo network) {
        this.network = network;
    }

    public ApInfo copy() {
        return new ApInfo();
    }

    public void updateChannel(ScanResult result) {
        // 2412 MHz maps to channel 1, with 5 MHz per channel, so 2437 gives 6; 2484 is channel 14.
        // Results outside 1..14 (5180 gives 554) fall back to channel 1 and set invalidChannel.
        this.channel = result.frequency == 2484 ? 14 : (result.frequency - 2412) / 5 + 1;
        if (this.channel > 0 && this.channel <= 14) {
            this.invalidChannel = false;
        } else {
            this.channel = 1;
            this.invalidChannel = true;
        }

        this.scanResult = result;
    }

    public void markStale() {
        this.stale = true;
    }

    /**
     * Wraps the text in double quotes (char 34) unless it already starts and ends with one, and
     * null or empty gives the empty string. So MyNet gets quotes, while an already-quoted name and
     * a lone quote character come back as they are.
     */
    public static String quoteSsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            ssid = "";
        } else {
            int nLastPos = ssid.length() - 1;
            if (nLastPos >= 0 && (ssid.charAt(0) != 34 || ssid.charAt(nLastPos) != 34)) {
                ssid = "\"" + ssid + "\"";
            }
        }

        return ssid;
    }

    /**
     * Strips one pair of surrounding quotes when the text is at least two characters long. A lone
     * quote character is returned unchanged, and null or empty gives the empty string.
     */
    public static String unquoteSsid(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        } else {
            int nLastPos = text.length() - 1;
            if (nLastPos > 0 && text.charAt(0) == 34 && text.charAt(nLastPos) == 34) {
                text = text.substring(1, nLastPos);
            }
        }

        return text;
    }

    /**
     * Identifies a scan entry by raw SSID plus BSSID, not by the quoted ssid.
     */
    public final boolean sameAs(ScanResult result) {
        return this.scanResult.SSID.equals(result.SSID) && this.scanResult.BSSID.equals(result.BSSID);
    }

    /**
     * Uses the same order of checks as update but changes no state, and defaults to 5 (Open) when
     * no marker matches.
     */
    public static int securityOfResult(ScanResult result) {
        int security = 5;
        if (result.capabilities.contains("EAP")) {
            security = 4;
        } else if (result.capabilities.contains("WPA-")) {
            security = 2;
            if (result.capabilities.contains("WPA2-")) {
                security = 0;
            }
        } else if (result.capabilities.contains("WEP")) {
            security = 3;
        } else if (result.capabilities.contains("WPA2-")) {
            security = 1;
        }

        return security;
    }

    public static boolean isIbssResult(ScanResult result) {
        return result.capabilities.contains("[IBSS]");
    }

    /**
     * IEEE8021X in the key-management set gives 4. Otherwise a non-empty preSharedKey keeps the
     * default 0, and with no key the WEP key slots choose between 3 and 5.
     */
    public static int getSecurityTypeOf(WifiConfiguration config) {
        int security = 0;
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            security = 4;
        } else if (config.preSharedKey == null || TextUtils.isEmpty(config.preSharedKey)) {
            security = config.wepKeys != null && !TextUtils.isEmpty(config.wepKeys[0]) || !TextUtils
                    .isEmpty(config.wepKeys[1]) || !TextUtils.isEmpty(config.wepKeys[2]) || !TextUtils
                    .isEmpty(config.wepKeys[3]) ? 3 : 5;
        }

        return security;
    }

    /**
     * Any code outside 0..5 gives Unknown.
     */
    public static String securityNameOf(int securityType) {
        String text = "Unknown";
        switch (securityType) {
            case 0:
                text = "WPA1&2";
                break;
            case 1:
                text = "WPA2";
                break;
            case 2:
                text = "WPA1";
                break;
            case 3:
                text = "WEP";
                break;
            case 4:
                text = "EAP";
                break;
            case 5:
                text = "Open";
        }

        return text;
    }

    /**
     * Unlike matchesWith, this compares the raw scan SSID with the unquoted config SSID and
     * ignores BSSID. For example, a pre-shared-key config (code 0) matches a [WPA2-PSK-CCMP]
     * result (code 1). A null argument gives false.
     */
    public static boolean matchesConfig(ScanResult result, WifiConfiguration config) {
        if (result != null && config != null && result.SSID.equals(unquoteSsid(config.SSID))) {
            int configSecurity = getSecurityTypeOf(config);
            int resultSecurity = securityOfResult(result);
            return configSecurity == resultSecurity || configSecurity == 0 && (resultSecurity == 2 || resultSecurity == 1);
        } else {
            return false;
        }
    }
}
