/*
 * Checks HttpMockResponse's table of canned responses: each flag in FLAGS must map to a 200
 * response whose UTF-8 body is a status-0 configuration with a non-empty waterfall, and an
 * unlisted flag maps to null. For flags with leading digit 1 to 3 it also checks the first
 * network's name, whether that entry has a custom class, and the ad type. The flag 100 must give
 * the debug setup with both flags on.
 */
package com.cybevik.ads.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cybevik.ads.volley.NetworkResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpMockResponseTest {

    private static final String[] FLAGS = ("1000 2000 3000 1100 2100 3100 1001 2001 3001 1101 2101 3101 "
            + "1002 1003 1004 1005 1006 2002 2003 2004 2005 2006 3002 3003 3004 3005 3006 1102 2102 3102 "
            + "7002 4001 4002 4102 5001 5002 5102 6001 6002 6102 7001 7101").split(" ");
    /**
     * Indexed by a flag's leading digit and read only for digits 1 to 3, so index 0 is never used.
     */
    private static final String[] FIRST_NETWORK = {null, "audience-network", "admob", "mopub"};

    /**
     * Looks up the flag, requires status 200 and parses the body; an unlisted flag gives null and
     * fails here.
     */
    private static JSONObject body(String flag) throws Exception {
        NetworkResponse response = HttpMockResponse.invoke().get(flag);
        assertEquals(200, response.statusCode);
        return new JSONObject(new String(response.data, "UTF-8"));
    }

    @Test
    public void eachFlagGivesItsConfiguration() throws Exception {
        for (String flag : FLAGS) {
            JSONObject config = body(flag);
            JSONArray waterfall = config.getJSONArray("waterfall");
            assertEquals(flag, 0, config.getInt("status"));
            assertTrue(flag, waterfall.length() > 0);
            // The leading digit as a number, e.g. '2' - '0' = 2 for flag 2101.
            int group = flag.charAt(0) - '0';
            if (group <= 3) {   // leading digit: first network; second: error adapter first; last: format
                JSONObject first = waterfall.getJSONObject(0);
                assertEquals(flag, FIRST_NETWORK[group], first.getString("name"));
                // For 2101 the second digit is 1, so the first entry needs a non-empty
                // customClass, and the last digit 1 selects interstitial.
                assertEquals(flag, flag.charAt(1) == '1', !first.getString("customClass").isEmpty());
                char last = flag.charAt(3);
                assertEquals(flag, last == '0' ? "banner" : last == '1' ? "interstitial" : "native",
                        config.getString("adType"));
            }
        }
        // The debug configuration points its config server at the adconf path.
        JSONObject debug = body("100");
        assertTrue(debug.getBoolean("debugmode") && debug.getBoolean("sendlog"));
        assertTrue(debug.getString("confserver").endsWith("/api/v1_2/adconf"));
    }

    @Test
    public void anUnknownFlagGivesNull() {
        // An unlisted four-digit flag and an empty flag are both absent from the table.
        assertNull(HttpMockResponse.invoke().get("9999"));
        assertNull(HttpMockResponse.invoke().get(""));
    }
}
