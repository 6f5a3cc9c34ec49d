package com.brarorio.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Tamper check: the package's signing certificate must be the project's own (signing/app-cert.pem).
 */
public class CheckInternetself {

    // SHA-256 of the DER bytes of the project's signing certificate, lower-case hex.
    private static final String APP_SIGNATURE = "4df661d66daf0b56e7dfc79c2f034891ab772bd7345fe6fe3710b04d555e551e";

    /**
     * Hashes the first signing certificate of this package with SHA-256 and compares it with the
     * project's certificate hash. A package with no signature fails the check.
     */
    public static boolean validateAppSignature(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        Signature[] signatures = packageInfo.signatures;
        if (signatures == null || signatures.length == 0 || signatures[0] == null) {
            return false;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(signatures[0].toByteArray());
            return APP_SIGNATURE.equals(toHex(digest));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
