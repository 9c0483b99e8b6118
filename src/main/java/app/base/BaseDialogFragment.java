/*
 * Gives dialogs helpers to set a title view, show a toast, log an analytics event and run a job in
 * the background. runTask sends the job to a shared thread pool and posts the outcome back through
 * a main-thread Handler. That post clears the job's key, hides the progress view and calls onError
 * or onSuccess. A per-dialog key set stops the same job from starting twice while it is still in
 * flight.
 */
package app.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.br.lanvelia.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's dialogs: the title bar of their layouts, short messages, analytics events and
 * jobs that run off the main thread.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Static, so every dialog shares one pool; the cached pool makes threads as needed and reuses
     * idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Keys of this dialog's jobs in flight. Entries are removed only inside the main-thread post,
     * so the set is only touched on the thread that calls runTask when that is the main thread.
     */
    private final Set<String> runningTasks = new HashSet<>();

    /**
     * execute runs on a worker thread; onError and onSuccess run on the main thread.
     */
    public interface TaskCallback {
        /**
         * Its return value becomes onSuccess's argument; any Exception it throws is handed to
         * onError instead.
         */
        Object execute();

        void onProgress(String message);

        void onError(Exception e);

        void onSuccess(Object result);
    }

    protected void setDialogTitle(View view, String title) {
        TextView titleView = view.findViewById(R.id.dialog_title);
        // Layouts without a dialog_title view are left unchanged rather than failing.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void showMessage(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    protected void logEvent(String eventName) {
        // Events are sent with an empty parameter Bundle.
        FirebaseAnalytics.getInstance(requireContext()).logEvent(eventName, new Bundle());
    }

    /**
     * Runs the job unless one with the same key is still running; the view with viewId, if any,
     * shows while it runs.
     */
    protected void runTask(String taskKey, TaskCallback task, int viewId) {
        // Set.add returns false when the key is already present. A second call with the same key
        // while the first is running does nothing and gets no callbacks.
        if (!runningTasks.add(taskKey)) {
            return;
        }
        // A viewId of 0 means no progress view. getView is null before the view exists, and then
        // no view is shown either.
        View progress = viewId != 0 && getView() != null ? getView().findViewById(viewId) : null;
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Object result = null;
            Exception error = null;
            try {
                // Runs on a pool thread. The result or error is copied into final locals so the
                // posted lambda can capture them.
                result = task.execute();
            } catch (Exception e) {
                error = e;
            }
            final Object value = result;
            final Exception failure = error;
            main.post(() -> {
                // The key is freed before the isAdded check, so the job can run again even when
                // its result is dropped.
                runningTasks.remove(taskKey);
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                // When the dialog is no longer attached, neither onError nor onSuccess runs, which
                // keeps callbacks from touching a detached fragment.
                if (!isAdded()) {
                    return;
                }
                if (failure != null) {
                    task.onError(failure);
                } else {
                    task.onSuccess(value);
                }
            });
        });
    }
}
