/*
 * Runs an action once a set of runtime permissions is held, and asks the user first when any of
 * them is missing. hasPermissions does the check. requestPermissions either runs the action at
 * once or registers a one-off result callback. That callback unregisters itself and runs the
 * action only if every permission in the answer was granted.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;

/**
 * Checks and requests runtime permissions; the action runs only once every permission is granted.
 */
public final class PermissionChecker {

    /**
     * Suffix for the registry keys, so each request registers under a fresh key and does not
     * collide with one still waiting for its answer.
     */
    private static int requestCount = 0;

    private PermissionChecker() {
    }

    /**
     * An empty array makes the loop run zero times and returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * activity must be a ComponentActivity, or the cast below throws ClassCastException. A denial
     * leaves onGranted unrun and gives no other callback.
     */
    public static void requestPermissions(Context context, Activity activity, String[] permissions, Runnable onGranted) {
        if (hasPermissions(context, permissions)) {
            onGranted.run();
            return;
        }
        // Registered without a lifecycle owner, so it can be asked for at any time and is
        // unregistered once the answer arrives.
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // The launcher sits in a one-element array so the callback can reach it, since the
        // launcher is only assigned after register returns.
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permissions_" + (requestCount++),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    // An empty result map counts as not granted. So does any single false in it.
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        onGranted.run();
                    }
                });
        launcher[0].launch(permissions);
    }
}
