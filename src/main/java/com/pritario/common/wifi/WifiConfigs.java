/*
 * Builds WifiConfiguration objects for open, WEP and WPA-PSK networks, and offers two address
 * helpers. Each create method starts from createBaseConfig, quotes the SSID with ApInfo.quoteSsid,
 * then sets the key fields and key-management bits for its security kind. Every field write sits
 * in its own try block whose exception is ignored, so a config is returned even when one step
 * fails. isIpAddress checks dotted-quad text, and countAddressBits counts the set bits of an
 * address.
 */
package com.pritario.common.wifi;

import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

import com.pritario.smartwifi.ap.ApInfo;
import com.pritario.smartwifi.util.DeviceUtils;
import com.pritario.smartwifi.util.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class WifiConfigs {

    /**
     * Selects no key management and sets networkId again to -1, the platform's value for a
     * configuration not yet saved.
     */
    public static WifiConfiguration createOpenConfig(String networkSSID) {
        WifiConfiguration config = createBaseConfig();
        config.SSID = new String(ApInfo.quoteSsid(networkSSID));
        try {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } catch (Exception e) {
            // do nothing...
        }
        config.networkId = -1;
        return config;
    }

    /**
     * Stores the key at wepKeys[indexWEP] and uses the same index as the transmit key. An index
     * outside the wepKeys array throws on the store; that exception is ignored, so no key is set.
     * A null or empty key leaves every slot untouched.
     */
    public static WifiConfiguration createWepConfig(String networkSSID, int indexWEP, String preSharedKey) {
        WifiConfiguration config = createBaseConfig();
        config.SSID = new String(ApInfo.quoteSsid(networkSSID));
        if (!TextUtils.isEmpty(preSharedKey)) {
            int len = preSharedKey.length();
            // A key of 10, 26 or 58 characters that DeviceUtils.isHexString accepts is kept bare
            // as hex. Any other key is wrapped in quotes as a passphrase, so the 5-character key
            // abc12 is stored with quotes around it.
            boolean isHex = len == 10 || len == 26 || len == 58;
            if (isHex) {
                isHex = DeviceUtils.isHexString(preSharedKey);
            }

            String keyString = isHex ? preSharedKey : ApInfo.quoteSsid(preSharedKey);
            try {
                config.wepKeys[indexWEP] = keyString;
            } catch (Exception e) {
                // do nothing...
            }
        }

        try {
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        } catch (Exception e) {
            // do nothing...
        }
        try {
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } catch (Exception e) {
            // do nothing...
        }
        try {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } catch (Exception e) {
            // do nothing...
        }
        try {
            config.wepTxKeyIndex = indexWEP;
        } catch (Exception e) {
            // do nothing...
        }
        config.networkId = -1;
        return config;
    }

    public static WifiConfiguration createWpaConfig(String networkSSID, String preSharedKey) {
        WifiConfiguration config = createBaseConfig();
        config.SSID = new String(ApInfo.quoteSsid(networkSSID));
        if (!TextUtils.isEmpty(preSharedKey)) {
            boolean isHex = false;
            // A 64-character key that DeviceUtils.isHexString accepts is stored bare as hex, and a
            // passphrase of any other length is quoted. An empty key still selects WPA_PSK but
            // leaves preSharedKey unset.
            if (preSharedKey != null && preSharedKey.length() == 64) {
                isHex = true;
            }
            if (isHex) {
                isHex = DeviceUtils.isHexString(preSharedKey);
            }

            String keyString = isHex ? preSharedKey : ApInfo.quoteSsid(preSharedKey);
            try {
                config.preSharedKey = keyString;
            } catch (Exception e) {
                // do nothing..
            }
        }
        try {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } catch (Exception e) {
            // do nothing...
        }
        config.networkId = -1;
        return config;
    }

    public static boolean isIpAddress(String value) {
        boolean isValid = false;
        if (value != null) {
            int end = value.indexOf(46);
            int start = 0;
            int octets = 0;
            // <= so that a trailing '.' leaves an empty part, which fails to parse.
            while (start <= value.length()) {
                if (end == -1) {
                    end = value.length();
                }

                try {
                    int octet = Integer.parseInt(value.substring(start, end));
                    if (octet > 255 || octet < 0) {
                        return isValid;
                    }
                } catch (NumberFormatException e) {
                    return isValid;
                }

                octets++;
                start = end + 1;
                end = value.indexOf(46, start);
            }
            if (octets == 4) {
                isValid = true;
            }
            return isValid;
        }
        return isValid;
    }

    /**
     * Logs the calling method, then clears the five allowed-sets so that the only bits present are
     * those a create method sets afterwards.
     */
    private static WifiConfiguration createBaseConfig() {
        Logger.verbose("WifiProcess", Logger.getCallerMethodName(), "");
        WifiConfiguration config = new WifiConfiguration();

        try {
            config.allowedAuthAlgorithms.clear();
        } catch (Exception e) {
            // do nothing...
        }

        try {
            config.allowedGroupCiphers.clear();
        } catch (Exception e) {
            // do nothing...
        }

        try {
            config.allowedKeyManagement.clear();
        } catch (Exception e) {
            // do nothing...
        }

        try {
            config.allowedPairwiseCiphers.clear();
        } catch (Exception e) {
            // do nothing...
        }

        try {
            config.allowedProtocols.clear();
        } catch (Exception e) {
            // do nothing...
        }

        config.SSID = null;
        config.priority = 0;
        config.networkId = -1;
        return config;
    }

    // Counts the set bits in the first four bytes of the resolved address.
    public static int countAddressBits(String ip) {
        int setBits = 0;

        try {
            byte[] address = InetAddress.getByName(ip).getAddress();
            setBits = 0;

            for (int octet = 0; octet < 4; ++octet) {
                for (int j = 0; j < 8; ++j) {
                    if ((1 << j & address[octet]) > 0) {
                        ++setBits;
                    }
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        Logger.wtf("Smart WiFi", Logger.getCallerMethodName(), ip + " / " + setBits);
        return setBits;
    }
}
