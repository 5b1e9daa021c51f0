/*
 * Checks HttpNet's string request against the platform server. A form POST to the game-info
 * address must answer through the listener with the parsed JSON. Repeated requests must add no
 * live Volley NetworkDispatcher threads, so one request queue serves them all. post() idles the
 * main looper until the listener has answered.
 */
package layaair.game.Market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.intf.net.HttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platformstandin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class HttpNetTest {

    @Test
    public void stringRequestsPostTheFormAndAnswerTheJsonThroughOneQueue() throws Exception {
        PlatformServer.start();
        // No activity runs here, so the test sets Constant.applicationContext itself before the
        // first request.
        Constant.applicationContext = RuntimeEnvironment.getApplication();
        JSONObject answer = (JSONObject) post();
        assertEquals("1001", answer.getJSONObject("data").getString("app_id"));
        // The first post has already set up the queue and its dispatchers, so the count taken
        // after it is the baseline.
        long dispatchers = dispatchers();
        post();
        post();
        assertEquals(dispatchers, dispatchers());   // no new request threads for each request
    }

    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    private static Object post() throws Exception {
        final List<Object> answers = new ArrayList<>();
        HttpNet.getInstances(RuntimeEnvironment.getApplication()).httpStringRequest(Constant.getGameInfoUrl(),
                HttpNet.METHOD_POST, "app_id=1001&opgame_id=1", new HttpListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        answers.add(jsonObject);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        answers.add("error:" + error);
                    }
                });
        // Volley delivers the listener callbacks on the main looper, so it is idled up to 500
        // times with 20 ms sleeps, about 10 s. answers.get(0) throws if nothing has arrived by
        // then.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answers.get(0);
    }
}
