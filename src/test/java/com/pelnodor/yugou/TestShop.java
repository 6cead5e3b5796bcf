package com.pelnodor.yugou;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import shopserver.ShopServer;

/**
 * Test helper: starts the shop server stand-in (stubs/shopserver) as the JVM's HTTP/HTTPS proxy and trusted
 * certificate, and idles the main looper until the app's asynchronous calls have come back.
 */
public final class TestShop {

    private TestShop() {
    }

    /**
     * Starts the stand-in once (ShopServer.start() sets the proxy and trust-store properties, again on each
     * call) and puts its state back to seed.json. Call it first in each test, before the app makes a request.
     */
    public static void start() {
        CUT_OFF.forEach(ShopServer::on);
        CUT_OFF.clear();
        dropEarlierReplies(OkHttpClientManager.getInstance(), "mOkHttpClient", "mDelivery");
        dropEarlierReplies(null, "client", "handler");
        ShopServer.start();
        ShopServer.reset();
        enableClicks();
        forgetToasts(com.pelnodor.yugou.util.DialogUtil.class);
        forgetToasts(com.bm.gplat.utils.DialogUtil.class);
    }

    /**
     * A reply to an earlier test's call may come back after that test: wait for the calls of the app's HTTP helpers
     * (OkHttpClientManager, and the older FinalHttp) to end, then drop the callbacks they posted to the main looper.
     */
    private static void dropEarlierReplies(Object helper, String clientField, String handlerField) {
        try {
            Class<?> type = helper == null ? com.bm.afinal.FinalHttp.class : helper.getClass();
            Field client = type.getDeclaredField(clientField);
            Field handler = type.getDeclaredField(handlerField);
            client.setAccessible(true);
            handler.setAccessible(true);
            OkHttpClient http = (OkHttpClient) client.get(helper);
            if (http == null) {
                return;
            }
            Dispatcher calls = http.getDispatcher();
            long end = System.currentTimeMillis() + 10_000;
            while ((calls.getRunningCallCount() > 0 || calls.getQueuedCallCount() > 0) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            ((android.os.Handler) handler.get(helper)).removeCallbacksAndMessages(null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** DialogUtil keeps its last Toast, made on an earlier test's application: each test starts without it. */
    private static void forgetToasts(Class<?> dialogUtil) {
        try {
            Field toast = dialogUtil.getDeclaredField("toast");
            toast.setAccessible(true);
            toast.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * ButterKnife's @OnClick takes one click per frame: a static flag that a runnable it posts to the main looper
     * sets again. Robolectric drops that runnable at the end of a test, so each test sets the flag again.
     */
    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Idles the main looper until every call of the app's OkHttpClientManager has come back and its callback,
     * posted to the main looper, has run: a change on the stand-in alone does not mean the app has its reply.
     */
    public static void idleUntilReplied() {
        try {
            Field client = OkHttpClientManager.class.getDeclaredField("mOkHttpClient");
            client.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) client.get(OkHttpClientManager.getInstance())).getDispatcher();
            idleUntil(() -> calls.getRunningCallCount() == 0 && calls.getQueuedCallCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static final Map<String, ShopServer.Handler> CUT_OFF = new HashMap<>();

    /**
     * Until the next start(), each call to the path (as registered with ShopServer.on) is dropped with no answer, as a
     * connection that breaks: the app's callback gets onError. ThreadDeath ends the stand-in's connection thread quietly.
     */
    public static void cutOff(String path) {
        CUT_OFF.putIfAbsent(path, ShopServer.HANDLERS.get(path));
        ShopServer.on(path, req -> {
            throw new ThreadDeath();
        });
    }

    /**
     * The screen opened with intent while every call to the paths fails, and left before the failures come back; each
     * path was asked for. A late failure that the screen still takes throws here.
     */
    public static void leaveBeforeTheFailure(Class<? extends Activity> screen, Intent intent, String... paths) {
        for (String path : paths) {
            cutOff(path);
        }
        synchronized (ShopServer.state()) { // the shop answers only once the screen is left
            Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy();
        }
        idleUntilReplied();
        for (String path : paths) {
            Assert.assertFalse(path, ShopServer.requests(path).isEmpty());
        }
    }

    /** Whether the app asked for a path ending so at least once, and each time over TLS (https). */
    public static boolean cameOverTls(String pathEnd) {
        return ShopServer.log().stream().filter(r -> r.path().endsWith(pathEnd)).map(ShopServer.Req::tls)
                .reduce(Boolean::logicalAnd).orElse(false);
    }

    /** Idles the main looper, its clock running 20 ms a turn (a location fix or a search answers later), until done is true; fails after 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        idleUntil(done, 10_000);
    }

    public static void idleUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not done after " + timeoutMillis + " ms; shop server answered "
                        + ShopServer.handled() + " request(s): " + ShopServer.log());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted", e);
            }
        }
    }
}
