package com.quaritia.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaritia.stub.StubServer;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/** Starts the server stand-in and waits for the app's asynchronous work on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    public static StubServer server() {
        try {
            StubServer server = StubServer.ensureStarted();
            // Resets on every call, so sessions, codes and files from earlier tests do not leak
            // in.
            server.reset();
            return server;
        } catch (Exception e) {
            // Wrapped so that callers need no checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advances the looper clock by 100 ms and runs due tasks; the sleep below gives
            // background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is wall-clock time, checked after the condition, so a condition met in
            // the last round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs the user in at the server stand-in and keeps the session as the login screen does. */
    public static String login(String userName, String password) {
        String token = (String) await(com.quaritia.android.user.api.UserApi.login(userName, password));
        MiutripApplication app = (MiutripApplication) org.robolectric.RuntimeEnvironment.getApplication();
        app.setToken(token);
        app.login(userName);
        return token;
    }

    /** Subscribes and returns what the observable emitted, or the Throwable it failed with. */
    public static Object await(Observable<?> observable) {
        final AtomicReference<Object> result = new AtomicReference<>();
        // A null value is stored as "null", because null in the reference means nothing has
        // arrived yet; an error is stored as its Throwable.
        observable.subscribe(value -> result.set(value == null ? "null" : value), result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }
}
