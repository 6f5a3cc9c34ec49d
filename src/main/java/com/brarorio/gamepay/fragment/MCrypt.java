package com.brarorio.gamepay.fragment;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts game usernames with AES/CBC/NoPadding under the project's fixed key and IV.
 * The text is padded with spaces to a multiple of 16 bytes, so a decrypted value carries trailing
 * spaces that the callers trim. Encrypted values travel as lower-case hex (bytesToHex). The server
 * uses this same class, so both sides read each other's values.
 */
public class MCrypt {

    private static final String IV = "brarorioGamePay1";
    private static final String SECRET_KEY = "gP7x#kR2mQ9vL4wZ";

    private final IvParameterSpec ivspec;
    private final SecretKeySpec keyspec;
    private final Cipher cipher;

    public MCrypt() {
        ivspec = new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8));
        keyspec = new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "AES");
        try {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception e) {
            throw new IllegalStateException("AES/CBC/NoPadding is not available", e);
        }
    }

    public byte[] encrypt(String text) throws Exception {
        if (text == null) {
            throw new Exception("Empty string");
        }
        byte[] encrypted;
        try {
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            encrypted = cipher.doFinal(padString(text));
        } catch (Exception e) {
            throw new Exception("[encrypt] " + e.getMessage(), e);
        }
        return encrypted;
    }

    public byte[] decrypt(String code) throws Exception {
        if (code == null || code.length() == 0) {
            throw new Exception("Empty string");
        }
        byte[] decrypted;
        try {
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            decrypted = cipher.doFinal(hexToBytes(code));
        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage(), e);
        }
        return decrypted;
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int v = data[i] & 0xFF;
            hexChars[i * 2] = hexArray[v >>> 4];
            hexChars[i * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static byte[] hexToBytes(String str) {
        if (str == null) {
            return null;
        }
        String hex = str.trim();
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits");
        }
        byte[] buffer = new byte[hex.length() / 2];
        for (int i = 0; i < buffer.length; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("Not a hex string");
            }
            buffer[i] = (byte) ((hi << 4) | lo);
        }
        return buffer;
    }

    // Pads the UTF-8 bytes of the text with spaces up to the next multiple of 16 (at least one
    // block, so an empty name still encrypts).
    private static byte[] padString(String source) {
        byte[] bytes = source.getBytes(StandardCharsets.UTF_8);
        int size = 16;
        int padLength = bytes.length == 0 ? size : (size - bytes.length % size) % size;
        byte[] padded = new byte[bytes.length + padLength];
        System.arraycopy(bytes, 0, padded, 0, bytes.length);
        for (int i = bytes.length; i < padded.length; i++) {
            padded[i] = ' ';
        }
        return padded;
    }
}
