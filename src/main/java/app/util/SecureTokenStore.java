/*
 * Keeps the access and refresh tokens in an encrypted preferences file, which openSecurePrefs
 * reopens on every call. When opening fails, the error is printed and null comes back. Saves and
 * clears then do nothing, and reads return an empty string, the same as when no token was stored.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

public abstract class SecureTokenStore {

    private static SharedPreferences openSecurePrefs(Context context) {
        try {
            // The master key is kept in the Android Keystore and built with the AES256_GCM scheme.
            MasterKey mk = new MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();

            // Entry names are encrypted deterministically with AES256_SIV so lookups by key still
            // work, while values use AES256_GCM.
            return EncryptedSharedPreferences.create(
                    context,
                    "secure_prefs",
                    mk,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveToken(Context context, String token) {
        SharedPreferences prefs = openSecurePrefs(context);
        if (prefs != null)
            prefs.edit().putString("encrypted_token", token).apply();
    }

    public static String getToken(Context context) {
        SharedPreferences prefs = openSecurePrefs(context);
        return prefs != null ? prefs.getString("encrypted_token", "") : "";
    }

    public static void clearToken(Context context) {
        SharedPreferences prefs = openSecurePrefs(context);
        if (prefs != null)
            prefs.edit().remove("encrypted_token").apply();
    }

    public static void saveRefreshToken(Context context, String refreshToken) {
        SharedPreferences prefs = openSecurePrefs(context);
        if (prefs != null)
            prefs.edit().putString("encrypted_refresh_token", refreshToken).apply();
    }

    public static String getRefreshToken(Context context) {
        SharedPreferences prefs = openSecurePrefs(context);
        return prefs != null ? prefs.getString("encrypted_refresh_token", "") : "";
    }
    public static void clearRefreshToken(Context context) {
        SharedPreferences prefs = openSecurePrefs(context);
        if (prefs != null)
            prefs.edit().remove("encrypted_refresh_token").apply();
    }

}
