package com.cyvonor.pelmenex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.intf.net.HttpListener;
import com.cyvonor.pelmenex.mode.MBguestLoginResponse;
import com.cyvonor.pelmenex.mode.ResponseParser;
import com.cyvonor.pelmenex.mode.request.GuestLoginRequest;
import com.cyvonor.pelmenex.utils.EncryptUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platformstandin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private PlatformServer server;

    /** What the listener got: the answer, or the error text (prefixed "error:"). */
    private static class Answer implements HttpListener {
        /**
         * volatile so the polling test thread sees values written by whichever thread calls the
         * listener.
         */
        volatile JSONObject response;
        volatile String error;
        volatile boolean done;

        @Override
        public void onResponse(JSONObject jsonObject) {
            response = jsonObject;
            done = true;
        }

        @Override
        public void onErrorResponse(String e) {
            // The prefix is added here, so it shows the error callback ran, not what the error
            // said.
            error = "error:" + e;
            done = true;
        }

        Answer await() throws InterruptedException {
            // Polls for up to 10 seconds, running the main looper every 20 ms.
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    @Before
    public void setUp() {
        // Points Constant at this test's application before any request is made.
        Constant.applicationContext = RuntimeEnvironment.getApplication();
        server = PlatformServer.start();
    }

    @Test
    public void guestLoginPostsTheFormAndDeliversTheAnswer() throws Exception {
        GuestLoginRequest request = new GuestLoginRequest();
        request.setApp_id(1001);
        request.setChannel_id(7);
        request.setPlatform("guest");
        request.setDevice_id("device-http-1");
        request.setDevice_type("phone");
        request.setEntry("android");
        request.setSign(EncryptUtils.md5(request.toString()));

        Answer answer = new Answer();
        HttpRequest.getInstances().guestLogin(request, answer);

        // state 1 marks a successful answer on the guest path.
        assertEquals(1, answer.await().response.getInt("state"));
        MBguestLoginResponse guest = ResponseParser.json2Oject(new MBguestLoginResponse(),
                answer.response.getJSONObject("data"));
        assertEquals("device-http-1", guest.getThird_id());
        assertNotNull(guest.getUid());
        assertFalse(guest.getUid().equals(guest.getId()));
        List<Map<String, String>> sent = server.received("/user/guest");
        // The last form recorded for /user/guest is the one this test posted.
        Map<String, String> last = sent.get(sent.size() - 1);
        assertEquals("device-http-1", last.get("device_id"));
        assertEquals(request.getSign(), last.get("sign"));
        assertEquals("1001", last.get("app_id"));
    }

    @Test
    public void httpErrorGoesToOnErrorResponse() throws Exception {
        Answer answer = new Answer();
        HttpRequest.getInstances().postJsonRequest(Constant.getReportDataUrl() + "/missing", "a=1", answer);

        answer.await();
        assertNull(answer.response);
        // Also fails if error was never set, since startsWith would throw on null.
        assertTrue(answer.error.startsWith("error:"));
    }
}
