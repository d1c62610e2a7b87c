/*
 * Reads a device's hardware address, trying the wireless interface first and falling back to the
 * wired one.
 */
package com.zalsalia.person.fireworksconvergence.export.utils;

import java.net.NetworkInterface;

public class MacUtils {

    /**
     * Hardware address of wlan0, else eth0, as "AA:BB:CC:DD:EE:FF"; "" when neither can be read.
     */
    public static String getMacAddr() {
        String mac = getMacAddr("wlan0");
        // eth0 is tried only when wlan0 gives an empty result.
        return mac.isEmpty() ? getMacAddr("eth0") : mac;
    }

    private static String getMacAddr(String name) {
        StringBuilder sb = new StringBuilder();
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(name);
            byte[] bytes = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (bytes != null) {
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X prints a byte as two upper-case hex digits, treating it as unsigned, so
                    // the byte -1 prints as "FF".
                    sb.append(String.format("%02X", b));
                }
            }
        } catch (Exception e) {
            // The failure is logged and an empty string is returned.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
