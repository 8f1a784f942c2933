/*
 * Stand-in for the Android support library's LocalBroadcastManager (android.support.v4.content,
 * not served): an in-process broadcast registry. sendBroadcast queues the intent and delivers it
 * on the main looper to every receiver whose IntentFilter matches and that is still registered
 * at delivery time; onReceive gets the application context, as in the library. There is one
 * instance per application.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocalBroadcastManager {

    private static final Object LOCK = new Object();
    private static LocalBroadcastManager instance;

    private final Context appContext;
    private final Handler mainHandler;
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LOCK) {
            Context app = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
            // One registry per application (a new host application starts with no receivers).
            if (instance == null || instance.appContext != app) {
                instance = new LocalBroadcastManager(app);
            }
            return instance;
        }
    }

    private LocalBroadcastManager(Context context) {
        appContext = context;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (registrations) {
            registrations.add(new Registration(receiver, filter));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).receiver == receiver) {
                    registrations.remove(i);
                }
            }
        }
    }

    /** Returns true when at least one registered receiver matches the intent. */
    public boolean sendBroadcast(final Intent intent) {
        final List<Registration> matching = new ArrayList<>();
        synchronized (registrations) {
            for (Registration r : registrations) {
                int match = r.filter.match(intent.getAction(),
                        intent.resolveTypeIfNeeded(appContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(),
                        "LocalBroadcastManager");
                if (match >= 0 && !matching.contains(r)) {
                    matching.add(r);
                }
            }
        }
        if (matching.isEmpty()) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Registration r : matching) {
                    boolean stillRegistered;
                    synchronized (registrations) {
                        stillRegistered = registrations.contains(r);
                    }
                    if (stillRegistered) {
                        // Each receiver gets its own copy of the intent, where the library passes
                        // the same instance to all of them.
                        r.receiver.onReceive(appContext, new Intent(intent));
                    }
                }
            }
        });
        return true;
    }
}
