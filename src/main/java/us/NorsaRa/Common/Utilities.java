/*
 * Gives the app its server root and three static helpers that keep no state: a network check, the
 * device's Android ID, and a hex SHA-256 digest.
 */
package us.NorsaRa.Common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Server address and the small device helpers that every screen uses.
 */
public class Utilities {

    /**
     * The app's REST server. Here it is the stand-in of stubs/, on this machine.
     */
    public static final String BaseUrl = "http://localhost:8093/api/";

    /**
     * Answers true when the device has no connected network: every caller then warns "Please
     * connect your device with internet" and sends nothing.
     */
    public static boolean isOffline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, so a missing network and one that is present but not
        // connected both count as offline.
        return info == null || !info.isConnected();
    }

    public static String DeviceId(Context context) {
        // Reads Settings.Secure.ANDROID_ID through the context's content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Lowercase hex SHA-256 of the UTF-8 text.
     */
    public static String getHash256(String text) throws NoSuchAlgorithmException {
        // The text is encoded as UTF-8, so the digest does not depend on the platform charset;
        // SHA-256 always yields 32 bytes.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // %02x keeps each byte's leading zero and prints a negative byte as its unsigned
            // value, so 0x0a gives "0a", -1 gives "ff", and the result is always 64 hex digits.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
