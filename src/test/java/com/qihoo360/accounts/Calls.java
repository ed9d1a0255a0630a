/*
 * Turns any listener interface into a recorder and lets tests consume the recorded calls in order.
 * as() makes a proxy that appends each non-Object method's name and arguments to one list shared
 * by all proxies of the instance. next() waits for the next unread entry and checks its name, and
 * await() polls a condition while running the main looper so that callbacks posted there are
 * delivered. getBytes and get read a URL in full.
 */
package com.qihoo360.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Records the calls made on listener interfaces, and waits for them while running the main looper. */
public final class Calls {

    /**
     * The list is copy-on-write, so entries a proxy appends from another thread can be read while
     * next() polls.
     */
    private final List<Object[]> calls = new CopyOnWriteArrayList<>();
    /**
     * Index of the first unread entry; it only grows, so each call is returned once.
     */
    private int taken;

    public <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                // Object methods are answered here instead of being recorded: equals compares by
                // identity, hashCode is 0, and toString gives the text Calls.
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 0 : "Calls";
            }
            // Entry layout: index 0 holds the method name, followed by the arguments, so a call
            // with no arguments gives a one-element array.
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = m.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            calls.add(call);
            return null;
        }));
    }

    /** The arguments of the next call, which must be to the named method. */
    public Object[] next(String method) {
        await(() -> calls.size() > taken);
        Object[] call = calls.get(taken++);
        // The assertion message prints the whole entry, so a mismatch shows which call arrived
        // instead.
        assertEquals(java.util.Arrays.toString(call), method, call[0]);
        return java.util.Arrays.copyOfRange(call, 1, call.length);
    }

    public static void await(BooleanSupplier done) {
        // The deadline is fifteen seconds of wall-clock time. The condition is checked before any
        // idling, so one that is already true returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static byte[] getBytes(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    public static String get(String url) throws IOException {
        return new String(getBytes(url), StandardCharsets.UTF_8);
    }
}
