/*
 * Stand-in for the mcxiaoke event bus (com.mcxiaoke.bus.Bus; the library can't be had here).
 * register(target) finds the target's @BusReceiver methods that take one parameter (its class and
 * superclasses, any visibility); post(event) calls, on the main looper, every such method of
 * every registered target whose parameter type accepts the event. A post from the main thread
 * delivers at once, before post returns; a post from another thread is handed to the main
 * looper. A target unregistered before delivery gets nothing; unregistering a target that is not
 * registered does nothing. Like the library's, the default bus lives for the process.
 */
package com.mcxiaoke.bus;

import android.os.Handler;
import android.os.Looper;

import com.mcxiaoke.bus.annotation.BusReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Bus {

    private static final Bus DEFAULT = new Bus();

    private static final class Registration {
        final Object target;
        final List<Method> methods;

        Registration(Object target, List<Method> methods) {
            this.target = target;
            this.methods = methods;
        }
    }

    private final List<Registration> registrations = new ArrayList<>();

    public static Bus getDefault() {
        return DEFAULT;
    }

    public void register(Object target) {
        if (target == null) {
            throw new NullPointerException("target must not be null");
        }
        List<Method> methods = findReceivers(target.getClass());
        synchronized (registrations) {
            if (indexOf(target) < 0) {
                registrations.add(new Registration(target, methods));
            }
        }
    }

    public void unregister(Object target) {
        synchronized (registrations) {
            int index = indexOf(target);
            if (index >= 0) {
                registrations.remove(index);
            }
        }
    }

    public void post(final Object event) {
        if (event == null) {
            throw new NullPointerException("event must not be null");
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private int indexOf(Object target) {
        for (int i = 0; i < registrations.size(); i++) {
            if (registrations.get(i).target == target) {
                return i;
            }
        }
        return -1;
    }

    private boolean isRegistered(Registration registration) {
        synchronized (registrations) {
            return registrations.contains(registration);
        }
    }

    private void deliver(Object event) {
        List<Registration> snapshot;
        synchronized (registrations) {
            snapshot = new ArrayList<>(registrations);
        }
        for (Registration r : snapshot) {
            for (Method m : r.methods) {
                if (!m.getParameterTypes()[0].isInstance(event) || !isRegistered(r)) {
                    continue;
                }
                try {
                    m.invoke(r.target, event);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The @BusReceiver one-parameter methods of the class and its superclasses, overrides once. */
    private static List<Method> findReceivers(Class<?> type) {
        List<Method> found = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.")
                    || name.startsWith("javax.")) {
                break;
            }
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(BusReceiver.class) || m.getParameterTypes().length != 1
                        || m.isBridge() || overridden(found, m)) {
                    continue;
                }
                m.setAccessible(true);
                found.add(m);
            }
        }
        return found;
    }

    private static boolean overridden(List<Method> found, Method m) {
        for (Method f : found) {
            if (f.getName().equals(m.getName())
                    && Arrays.equals(f.getParameterTypes(), m.getParameterTypes())) {
                return true;
            }
        }
        return false;
    }
}
