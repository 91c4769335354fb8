package com.valrira.hhfirstmath;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrira.hhfirstmath.net.RefreshTokenData;
import com.valrira.hhfirstmath.net.RetrofitClient;
import com.valrira.hhfirstmath.net.TokenStore;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import localserver.AppServer;
import okhttp3.Dispatcher;

/**
 * The server stand-in for the tests, and waits for its replies (they reach the main looper
 * from OkHttp's threads).
 */
public final class TestSupport {
    private static final AtomicInteger phoneSeq = new AtomicInteger((int) (System.currentTimeMillis() % 1000000));

    public static AppServer server() {
        return AppServer.startDefault();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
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

    /** Waits until every request has been answered and its callback has run. */
    public static void settle() {
        Dispatcher dispatcher = RetrofitClient.getClient().dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
    }

    public static String newPhone() {
        return "139" + String.format("%08d", phoneSeq.incrementAndGet());
    }

    /** A new user on the server, signed in on the device; returns the phone. */
    public static String signIn() {
        String phone = newPhone();
        RefreshTokenData data = new RefreshTokenData();
        data.setToken(server().signUp(phone, "secret1"));
        TokenStore.getTokenStore().setRefreshTokenData(data);
        return phone;
    }
}
