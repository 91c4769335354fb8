package com.valrira.hhfirstmath;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrira.hhfirstmath.net.RefreshTokenData;
import com.valrira.hhfirstmath.net.RetrofitClient;
import com.valrira.hhfirstmath.net.TokenStore;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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

    /** Runs with a server in the stand-in's place that answers every call with success and no data (register: a token). */
    public static void emptyServer(Runnable run) throws IOException {
        server().stop();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        http.createContext("/", ex -> {
            String data = ex.getRequestURI().getPath().endsWith("/register") ? "{\"token\":\"t\"}" : "null";
            byte[] body = ("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        try {
            run.run();
        } finally {
            http.stop(0);
            server();
        }
    }
}
