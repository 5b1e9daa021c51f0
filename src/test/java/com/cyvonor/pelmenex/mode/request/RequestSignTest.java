/*
 * Checks that request objects serialize to the form the platform is sent and carry a valid sign.
 * form() parses params2String's output into a map and fails on a pair with no key or a repeated
 * key, so each test also checks the form's shape. The login request's sign is an MD5 hex digest;
 * the order-id request's sign is an MD5 hash encrypted with an RSA public key, and RSAUtils must
 * also open a long answer encrypted block by block with the private key.
 */
package com.cyvonor.pelmenex.mode.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.cyvonor.pelmenex.utils.EncryptUtils;
import com.cyvonor.pelmenex.utils.RSAUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestSignTest {

    /**
     * Values are kept as they stand, not URL-decoded, so the extension JSON below parses only if
     * params2String writes it raw.
     */
    private static Map<String, String> form(String params) {
        Map<String, String> map = new HashMap<>();
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 rejects both a pair with no '=' and a pair with an empty key.
            assertTrue(pair, eq > 0);
            assertFalse("duplicate " + pair, map.containsKey(pair.substring(0, eq)));
            map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    @Test
    public void loginRequestSendsItsFieldsUnderTheirWireKeysWithTheSign() throws Exception {
        FGLoginRequset request = new FGLoginRequset();
        request.setApp_id(1001);
        request.setChannel_id(6);
        FGLoginRequset.LoginExtension extension = request.new LoginExtension();
        extension.setUser_id("g-123");
        extension.setToken("gtoken");
        // The extension goes in as JSON text and is read back as a JSON object under "extension".
        request.setExtension(extension.toJson());
        request.setIs_guest(0);
        request.setOpgame_id(1);
        request.setSdk_ver("1.0.0");
        request.setDevice_id("dev-1");
        // The sign covers toString() plus a key string; the same expression is recomputed below to
        // compare.
        request.setSign(EncryptUtils.md5(request.toString() + "key"));

        Map<String, String> sent = form(request.params2String());

        assertEquals("1001", sent.get("app_id"));
        assertEquals("6", sent.get("channel_id"));
        assertEquals("0", sent.get("is_guest"));
        assertEquals("1", sent.get("opgame_id"));
        assertEquals("dev-1", sent.get("device_id"));
        JSONObject ext = new JSONObject(sent.get("extension"));
        assertEquals("g-123", ext.getString("user_id"));
        assertEquals("gtoken", ext.getString("token"));
        assertEquals(EncryptUtils.md5(request.toString() + "key"), sent.get("sign"));
        assertTrue(sent.get("sign").matches("[0-9a-f]{32}"));
        // Fields never set are left out of the form.
        assertFalse("unset fields are not sent", sent.containsKey("entry") || sent.containsKey("model"));
        // Pins EncryptUtils.md5 to lowercase hex MD5 against a fixed digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtils.md5("abc"));
    }

    @Test
    public void orderIdRequestNestsItsPayloadAndTheRsaSignOpensWithThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        InAppProductOrderIdRequest request = new InAppProductOrderIdRequest();
        request.setGameid("1001");
        InAppProductOrderIdRequest.OrderIdRequestPayload payload = request.new OrderIdRequestPayload();
        payload.setName("gems_100");
        payload.setPassuid("900017");
        payload.setCurrency("USD");
        request.setData(payload);
        // The hash covers the key text followed by the payload's JSON; RSAUtils then encrypts it
        // with the public key and returns Base64.
        String hash = EncryptUtils.md5("key" + payload.params2Json().toString());
        request.setSign(RSAUtils.encrypt2StringByPublicKey(hash.getBytes(), publicKey));

        Map<String, String> sent = form(request.params2String());
        assertEquals("1001", sent.get("gameid"));
        assertEquals("gems_100", new JSONObject(sent.get("data")).getString("name"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // Opening it with the private key under PKCS1 padding gives back the hash, which pins the
        // padding and encoding RSAUtils uses.
        assertEquals(hash, new String(cipher.doFinal(Base64.decode(request.getSign(), Base64.DEFAULT))));

        // the platform's answer, encrypted with its private key, is longer than one RSA block
        StringBuilder answer = new StringBuilder("{\"orderid\":\"");
        // The prefix is 12 chars; adding 10 at a time stops at 302, and the closing quote and
        // brace make 304 bytes.
        while (answer.length() < 300) {
            answer.append("0123456789");
        }
        answer.append("\"}");
        byte[] plain = answer.toString().getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        java.io.ByteArrayOutputStream encrypted = new java.io.ByteArrayOutputStream();
        // A 1024-bit key gives 128-byte blocks and PKCS1 padding takes 11 bytes, so each block
        // holds at most 117 plain bytes; 304 bytes become blocks of 117, 117 and 70.
        for (int i = 0; i < plain.length; i += 117) {
            encrypted.write(cipher.doFinal(plain, i, Math.min(117, plain.length - i)));
        }
        // RSAUtils must open all three 128-byte blocks, 384 bytes in all, and join them in order
        // for the text to match.
        byte[] opened = RSAUtils.decryptByPublicKey(encrypted.toByteArray(), publicKey);
        assertEquals(answer.toString(), new String(opened, StandardCharsets.UTF_8));
    }
}
