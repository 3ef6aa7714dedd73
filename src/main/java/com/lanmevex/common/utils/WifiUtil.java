/*
 * One static helper reading the connected Wi-Fi name through the application context's
 * WifiManager.
 */
package com.lanmevex.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiUtil {

    /**
     * The SSID of the connected Wi-Fi without its surrounding quotes ("<unknown ssid>" when none).
     */
    public static String getWIFISSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "<unknown ssid>" : info.getSSID();
        // The length check stops a lone quote character from matching both tests; a name reported
        // with quotes around lab comes back as lab.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
