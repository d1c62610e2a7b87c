/*
 * Hashes text to lower-case hex MD5. The text is encoded as UTF-8, so the same string always gives
 * the same hash on any device.
 */
package com.zalsalia.person.fireworksconvergence.export.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Lower-case hex MD5 of the text; null is hashed as "".
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes exactly two hex digits, so the 16-byte digest yields 32
                // characters. Negative bytes are formatted as unsigned values.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this is wrapped as an unchecked
            // exception instead of being declared.
            throw new RuntimeException(e);
        }
    }
}
