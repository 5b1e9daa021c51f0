/*
 * Checks ResponseParser.json2Oject, which fills the instance it is given from a JSONObject and
 * returns it, on guest and login answers, an auth token and a request with a nested payload class.
 * The last test sends result objects out through params2Json and back in, one of them through
 * JsonUtil.jsonToObject instead.
 */
package com.cyvonor.pelmenex.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvonor.pelmenex.mode.request.InAppProductOrderIdRequest;
import com.cyvonor.pelmenex.mode.result.BondResult;
import com.cyvonor.pelmenex.mode.result.LoginResult;
import com.cyvonor.pelmenex.mode.result.Result;
import com.cyvonor.pelmenex.reflect.ClassRreflector;
import com.cyvonor.pelmenex.utils.JsonUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    @Test
    public void guestAnswerKeepsIdUidAndThirdIdApart() throws Exception {
        // A numeric is_guest and an array platform show how non-string values land in the class's
        // fields.
        JSONObject data = new JSONObject("{\"id\":\"17\",\"uid\":\"900017\",\"third_id\":\"device-abc\","
                + "\"account\":\"guest_17\",\"platform\":[\"guest\"],\"token\":\"tok-17\",\"is_guest\":1,"
                + "\"lasttime\":1700000000,\"is_new\":true,\"username\":\"Guest17\",\"regdate\":\"2024-01-02\"}");

        MBguestLoginResponse guest = ResponseParser.json2Oject(new MBguestLoginResponse(), data);

        assertEquals("17", guest.getId());
        assertEquals("900017", guest.getUid());
        assertEquals("device-abc", guest.getThird_id());
        assertEquals("guest_17", guest.getAccount());
        assertEquals("tok-17", guest.getToken());
        // The number 1 arrives as the string "1".
        assertEquals("1", guest.getIs_guest());
        assertEquals(1700000000, guest.getLasttime());
        // is_new is read back through isNew, not a getter named after the key.
        assertTrue(guest.isNew());
        assertEquals("Guest17", guest.getUsername());
        assertEquals("2024-01-02", guest.getRegdate());
        // The array is kept as its JSON text, which parses back to an array whose first item is
        // guest.
        assertEquals("guest", new JSONArray(guest.getPlatform()).getString(0));
    }

    @Test
    public void loginAndTokenAnswersFillTheirClasses() throws Exception {
        FGMLoginResponse login = ResponseParser.json2Oject(new FGMLoginResponse(), new JSONObject(
                "{\"uid\":\"42\",\"username\":\"ann\",\"token\":\"t42\",\"platform\":[\"gw\",\"google\"],\"is_new\":false}"));
        assertEquals("42", login.getUid());
        assertEquals("ann", login.getUsername());
        assertEquals("t42", login.getToken());
        assertEquals("google", new JSONArray(login.getPlatform()).getString(1));

        AuthToken token = ResponseParser.json2Oject(new AuthToken(), new JSONObject("{\"access_token\":\"a1\","
                + "\"expires_in\":3600,\"refresh_token\":\"r1\",\"scope\":\"basic\",\"token_type\":\"Bearer\"}"));
        assertEquals("a1", token.getAccess_token());
        // expires_in comes back as a long.
        assertEquals(3600L, token.getExpires_in());
        assertEquals("r1", token.getRefresh_token());
        assertEquals("Bearer", token.getToken_type());
    }

    @Test
    public void nestedClassFieldsAreFilledAndStaticCallsMayTakeNoArguments() throws Exception {
        // The data object fills an instance of the nested payload class, so getData is non-null
        // with name and serverid set.
        InAppProductOrderIdRequest order = ResponseParser.json2Oject(new InAppProductOrderIdRequest(), new JSONObject(
                "{\"gameid\":\"7\",\"sign\":\"s7\",\"data\":{\"name\":\"gem\",\"serverid\":\"3\"}}"));
        assertEquals("7", order.getGameid());
        assertEquals("gem", order.getData().getName());
        assertEquals("3", order.getData().getServerid());

        // An empty argument array is enough to call a static method that takes no arguments.
        assertEquals(System.lineSeparator(), ClassRreflector.invokeStaticMethod("java.lang.System", "lineSeparator",
                new Object[0]));
    }

    @Test
    public void resultsSurviveTheirJsonRoundTrips() throws Exception {
        LoginResult login = new LoginResult();
        login.setSuc(true);
        login.setProvider(4);
        login.setUserId("900017");
        login.setUserName("Guest17");
        login.setToken("tok-17");
        // platform holds JSON array text; the round trip must return the same string, not an
        // array.
        login.setPlatform("[\"guest\"]");
        LoginResult back = ResponseParser.json2Oject(new LoginResult(), login.params2Json());
        assertTrue(back.isSuc());
        assertEquals(4, back.getProvider());
        assertEquals("900017", back.getUserId());
        assertEquals("Guest17", back.getUserName());
        assertEquals("tok-17", back.getToken());
        assertEquals("[\"guest\"]", back.getPlatform());

        BondResult bond = new BondResult();
        bond.setMsg("account is duplicate");
        bond.setProvider(2);
        // The JSON goes through its text and back; isSuc was never set, so it comes back false.
        BondResult bondBack = ResponseParser.json2Oject(new BondResult(), new JSONObject(bond.params2Json().toString()));
        assertFalse(bondBack.isSuc());
        assertEquals("account is duplicate", bondBack.getMsg());

        Result result = new Result();
        result.setSuc(true);
        result.setCode(0);
        result.setMsg("shared");
        // The params2Json text is also readable by JsonUtil, giving the same isSuc and msg.
        Result viaGson = JsonUtil.jsonToObject(result.params2Json().toString(), Result.class);
        assertTrue(viaGson.isSuc());
        assertEquals("shared", viaGson.getMsg());

        // "" + null is the text "null", which jsonToObject turns into null.
        assertNull(JsonUtil.jsonToObject("" + null, Map.class));
    }
}
