// Stand-in for the triforange agent library's com.triforange.agent.Util (no registry serves it).
package com.triforange.agent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {
    static final String SALT = "triforange.agent:salt:v1:";

    /** Lower-case hex SHA-256 of SALT + password (UTF-8). */
    public static String saltPassword(String password) {
        return hex(digest("SHA-256", SALT + password));
    }

    static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
