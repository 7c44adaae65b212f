/*
 * Turns the system's screen-off and screen-on broadcasts into listener calls: startMonitoring
 * registers one receiver for both actions, stopMonitoring unregisters it, and the monitoring flag
 * keeps either step from running twice in a row. release stops monitoring and drops the listener
 * and context, so a later startMonitoring returns at once because the context is null.
 */
package analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the screen turning off and on while monitoring. start/stopMonitoring may be called
 * again at any time, also from inside the listener.
 */
public class ScreenStateMonitor {

    public interface ScreenStateListener {
        void onScreenOff();

        void onScreenOn();
    }

    private Context context;
    private ScreenStateListener listener;
    private boolean monitoring;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // The listener is read on each broadcast, so setListener(null) silences the receiver
            // while it stays registered.
            if (listener == null) return;
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                listener.onScreenOff();
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                listener.onScreenOn();
            }
        }
    };

    public ScreenStateMonitor(Context context) {
        this.context = context;
    }

    public void setListener(ScreenStateListener listener) {
        this.listener = listener;
    }

    public void startMonitoring() {
        if (monitoring || context == null) return;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(receiver, filter);
        monitoring = true;
    }

    public void stopMonitoring() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // flag must gate this call.
        if (!monitoring) return;
        context.unregisterReceiver(receiver);
        monitoring = false;
    }

    public void release() {
        stopMonitoring();
        listener = null;
        context = null;
    }
}
