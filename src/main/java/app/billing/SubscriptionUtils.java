package app.billing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;

import java.io.IOException;

public abstract class SubscriptionUtils {
    /**
     * Check if the billing client supports subscriptions.
     *
     * @param billingClient billing client instance
     * @return true if subscriptions are supported, otherwise false
     */
    public static boolean isSubscriptionSupported(BillingClient billingClient) {
        int responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
        // 0 is the OK response code
        return responseCode == 0;
    }

    /**
     * Opens the google play store page of the user's subscriptions.
     *
     * @param activity requesting activity
     */
    public static void openSubscriptionsPage(Context activity) {
        String url = "http://play.google.com/store/account/subscriptions";
        // The Context must be able to start an activity itself: a non-Activity Context needs
        // FLAG_ACTIVITY_NEW_TASK. A device with nothing to handle the URL throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Verifies signed data with the app's public key; false if the key can't be read.
     */
    public static boolean verifyPurchase(String signedData, String signature) {
        try {
            // The key is parsed again on every call. Only an invalid key spec becomes false here;
            // undecodable Base64 in the key still throws.
            return RsaSignatureUtils.verifyWithKey(
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAj+9NfE4EZExY1rSvndAEbMom3FH5mtiFq+/4PG1OFVx/9nPR0SRci0jt2/nkznYNU12oKZcB+3LBWvI40vidRcjUzcwBEShXFEHJ998ZguwfK3lm9rsNtOVzlQQ6tycknw2NPbWq0o5eE1uG4eAwE5UXVXIOuHOtBb/RfvQ9JCZST6iRY4kVedYFbed1cG3VxDmRJvQrLjqlByc1r9xITG+Dv8ekU5KJjUYmlSfp6j47ee3haAAjHQvYZ+xU94pAKMohOD8PR7EOiXIzSenG+Lf3Ck7IZXj6PTCXS6i35FRHUW12RGGz31BGiDqI2FHItfzzCW+EsrTUWkvRW8JPOwIDAQAB", signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }
}
