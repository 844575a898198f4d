package com.elvelio.xbspubliclibrary.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The server sends its JSON envelope Base64-encoded (UTF-8); decode turns a body back into the
 * JSON text.
 */
public class ResponseDecoder {

    /**
     * Returns "" when the body is empty or not Base64.
     */
    public static String decode(String body) {
        if (body == null || body.isEmpty() || !body.trim().matches("[A-Za-z0-9+/=\\s]+")) {
            return "";
        }
        try {
            return new String(Base64.decode(body.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
