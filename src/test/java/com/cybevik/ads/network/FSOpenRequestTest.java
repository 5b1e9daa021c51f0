/*
 * Checks the ad library's open-endpoint handshake against a local HTTP server on the loopback
 * interface, the same handshake against a host that cannot be reached, and the time formatting of
 * debug events. The first test swaps Networking's shared Volley queue for one whose HurlStack
 * rewrites the library's host to the local server, so the library code runs unchanged. Flute's
 * results are read back through its static getters after the main looper has run the delivered
 * responses. tearDown stops the server and the queue, then nulls the static field so the next test
 * gets a new queue from Networking.getRequestQueue.
 */
package com.cybevik.ads.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.cybevik.ads.mobileads.Flute;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FSOpenRequestTest {

    /**
     * The Robolectric application; it is passed to Flute.initPub and supplies the package name
     * expected in the open query.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void tearDown() {
        // Stopping with delay 0 frees the port at once; the static queue is stopped and cleared so
        // no later test reuses a queue that rewrites to a dead server.
        if (server != null) server.stop(0);
        if (Networking.sRequestQueue != null) Networking.sRequestQueue.stop();
        Networking.sRequestQueue = null;
    }

    /**
     * Sends a 200 with the body as UTF-8; for an empty body the length -1 tells HttpServer to send
     * no body at all, where 0 would mean chunked, and closing the stream ends the exchange.
     */
    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 s, and idles the main looper each round, because
     * Volley delivers its responses through that looper; on timeout it returns quietly and the
     * asserts that follow fail.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void initPubKeepsWhatTheOpenEndpointAnswersAndSendDebugLogPostsOnlyWhenOn() throws Exception {
        // Everything the server saw, in arrival order: an open request as its query string, a log
        // post as its raw body.
        final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
        // Port 0 lets the system pick a free port, and backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/api/v1_2/open", exchange -> {
            received.add("open " + exchange.getRequestURI().getQuery());
            // Turns both flags on and points the log and config servers back at this server, so
            // the later log post lands in /log.
            answer(exchange, "{\"debugmode\":true,\"sendlog\":true,\"logserver\":\"" + base
                    + "/log\",\"confserver\":\"" + base + "/adconf\"}");
        });
        server.createContext("/log", exchange -> {
            // The \A delimiter makes next() return the whole body as one token.
            received.add(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            answer(exchange, "");
        });
        server.start();
        // The library's server is named by the code; this queue sends its requests here instead.
        Networking.sRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(
                new HurlStack(url -> url.replace("http://ads.server.example", base))));
        Networking.sRequestQueue.start();

        Flute.initPub(app, "app", "channel");
        // Sent before the open answer is handled, while sending is still off; the final poll that
        // expects null shows it was never posted.
        Flute.sendDebugLog("native", "channel", "unit", "p", 1L, "sent while off");
        // The log server is set only once the open answer has been handled, so a non-null value
        // marks the end of initPub's request.
        idleUntil(() -> Flute.getLog_server() != null);

        // The first entry must be the open request with the app's package and osv in its query,
        // not the log sent while off.
        assertEquals("open pkg=" + app.getPackageName() + "&osv=35", received.poll());
        assertTrue(Flute.getIsLocalDebugMode());
        assertTrue(Flute.getIsSendLogMode());
        assertEquals(base + "/log", Flute.getLog_server());
        assertEquals(base + "/adconf", Flute.getConfig_server());

        // Sending is on now, so this post goes to the log server taken from the open answer.
        Flute.sendDebugLog("native", "channel", "unit", "p", 2L, "sent while on");
        // The post runs on Volley's network thread, so the test waits on the queue rather than
        // idling the looper.
        JSONObject log = new JSONObject(received.poll(10, TimeUnit.SECONDS));
        assertEquals("native", log.getString("adtype"));
        assertEquals("unit", log.getString("adUnitId"));
        assertEquals(2L, log.getLong("timestamp"));
        assertEquals("sent while on", log.getString("events"));
        // A short wait for any further post, which could only be the log sent while off.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void initPubsRequestToTheUnreachableServerFailsAndLeavesTheDefaults() throws Exception {
        final List<Request<?>> finished = new ArrayList<Request<?>>();
        // No queue is installed here, so Networking builds its default one, aimed at the library's
        // own host, which cannot be reached.
        Networking.getRequestQueue(app).addRequestFinishedListener(finished::add);

        Flute.initPub(app, "app", "channel");
        idleUntil(() -> !finished.isEmpty());

        // The request that finished is the open request, built against the library's host and
        // carrying a query.
        assertTrue(finished.get(0) instanceof FSOpenRequest);
        assertTrue(finished.get(0).getUrl().startsWith("http://ads.server.example/api/v1_2/open?"));
        // After the failure Flute keeps its defaults: both flags off, no log server, and a config
        // server on the library's host.
        assertFalse(Flute.getIsLocalDebugMode());
        assertFalse(Flute.getIsSendLogMode());
        assertNull(Flute.getLog_server());
        assertEquals("http://ads.server.example/api/v1_2/adconf", Flute.getConfig_server());
    }

    @Test
    public void getDebugEventFormatsItsTime() {
        TimeZone zone = TimeZone.getDefault();
        // The formatted time depends on the default zone, so the zone is pinned to UTC for a fixed
        // expected string and restored in finally for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // The map carries the formatted time, with action and value as given.
            Map<String, String> event = Flute.getDebugEvent(1583298367089L, "load", "ok");
            assertEquals("03-04 05:06:07:089", event.get("time"));
            assertEquals("load", event.get("action"));
            assertEquals("ok", event.get("value"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
