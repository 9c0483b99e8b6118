package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.br.lanvelia.R;

public abstract class DialogUtils {

    /**
     * Shows a dialog with an optional title, message, and button.
     *
     * @param activity      Host activity
     * @param titleMsg      Optional title
     * @param message       Dialog message
     * @param buttonText    Button text resource (0 = "OK")
     * @param iconId        Optional icon resource
     * @param onConfirm     Runnable executed on button click
     * @param cancelable    Whether the dialog can be cancelled
     */
    public static void showDialog(Activity activity,
                                  String titleMsg,
                                  String message,
                                  int buttonText,
                                  int iconId,
                                  Runnable onConfirm,
                                  boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The icon is set only for a positive resource id, and the title only when it is non-null.
        if (iconId > 0) builder.setIcon(iconId);
        if (titleMsg != null) builder.setTitle(titleMsg);

        builder.setMessage(message);

        // A buttonText of 0 or less falls back to the literal "OK" rather than a string resource.
        String buttonLabel = buttonText > 0 ? activity.getString(buttonText) : "OK";
        AlertDialog dialog = builder.create();
        // The positive button is added to the built dialog, not the builder; a null onConfirm
        // makes the click run nothing.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, buttonLabel,
                (d, w) -> runCallback(onConfirm, d, w));
        // With cancelable false, the back key cannot close the dialog, so the button must be used.
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Convenience overload for simple message dialogs.
     */
    public static void showMessageDialog(Activity activity, String message, boolean cancelable) {
        showDialog(activity, null, message, 0, 0, null, cancelable);
    }

    /**
     * Shows a dialog with two buttons (OK / Cancel)
     *
     * @param context         App context
     * @param titleResId      Title resource
     * @param messageResId    Message resource
     * @param btnPosResId     Positive button text resource (0 = "OK")
     * @param btnNegResId     Negative button text resource (0 = default)
     * @param onPositive      Runnable on positive click
     * @param onNegative      Runnable on negative click
     * @param cancelable      Whether the dialog can be cancelled
     */
    public static void showChoiceDialog(Context context,
                                        int titleResId,
                                        int messageResId,
                                        int btnPosResId,
                                        int btnNegResId,
                                        Runnable onPositive,
                                        Runnable onNegative,
                                        boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleResId)
                .setMessage(messageResId);

        String positive = btnPosResId > 0 ? context.getString(btnPosResId) : "OK";
        // The negative label falls back to R.string.cancel, while the positive label falls back to
        // the literal "OK".
        String negative = btnNegResId > 0 ? context.getString(btnNegResId) : context.getString(R.string.cancel);

        builder.setPositiveButton(positive, (d, w) -> runCallbackAndDismiss(onPositive, d, w));
        builder.setNegativeButton(negative, (d, w) -> runCancelCallbackAndDismiss(onNegative, d, w));

        Dialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Confirmation dialog whose buttons are tinted once shown.
     */
    public static void showStyledDialog(Context context,
                                        String title,
                                        String message,
                                        Runnable onConfirm,
                                        boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(R.string.button, (d, w) -> runConfirmCallback(onConfirm, d, w));
        builder.setNegativeButton(R.string.cancel, (d, w) -> dismissOnClick(d, w));

        AlertDialog dialog = builder.create();
        // Dialog buttons exist only once the dialog is shown, so tinting happens in the show
        // listener; before show, getButton returns null.
        dialog.setOnShowListener(d -> tintButtons(dialog, context, d));
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * The DialogInterface and button arguments are unused; they exist only to match the click
     * listener signature.
     */
    private static void runCallback(Runnable callback, DialogInterface d, int w) {
        if (callback != null) callback.run();
    }

    /**
     * The dialog is dismissed only when a callback is given; with a null callback this handler
     * does nothing.
     */
    private static void runCallbackAndDismiss(Runnable callback, DialogInterface d, int w) {
        if (callback != null) {
            callback.run();
            d.dismiss();
        }
    }

    private static void runCancelCallbackAndDismiss(Runnable callback, DialogInterface d, int w) {
        if (callback != null) {
            callback.run();
            d.dismiss();
        }
    }

    private static void runConfirmCallback(Runnable callback, DialogInterface d, int w) {
        if (callback != null) callback.run();
    }

    private static void dismissOnClick(DialogInterface d, int w) {
        d.dismiss();
    }

    private static void tintButtons(AlertDialog dialog, Context context, DialogInterface d) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
    }
}
