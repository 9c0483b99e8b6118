/*
 * Debounces a LiveData on the main looper: each source value cancels the pending emission and
 * schedules a new one delayMs later.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * Emits the latest value of source once source has kept it for delayMs; a newer value in between
 * restarts the wait. Like any MediatorLiveData it follows source only while it is observed.
 */
public class DebouncedLiveData<T> extends MediatorLiveData<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public DebouncedLiveData(LiveData<T> source, long delayMs) {
        addSource(source, value -> {
            // On the first value pending is null and nothing is removed. Each value captures its
            // own runnable, so only the latest one is left to fire.
            handler.removeCallbacks(pending);
            pending = () -> setValue(value);
            handler.postDelayed(pending, delayMs);
        });
    }
}
