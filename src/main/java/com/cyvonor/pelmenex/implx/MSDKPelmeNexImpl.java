/*
 * Issues the SDK's backend queries and reports each outcome to an OnFGSDKCallbackListenner as a
 * JSONObject. Each request method builds a request object from the fixed app and operator ids,
 * signs it with an MD5 of its string form, and hands it to the shared HttpRequest, which reports
 * an error as a null result. isTestUser chains on requestForTestUsers, matches the returned
 * test-account lists against the uid of the currently stored login, and reports through onFinish.
 * getIPAddress fetches a URL on its own thread and reports through onIPResult. The class is used
 * through the lazily created instance from getInstance.
 */
package com.cyvonor.pelmenex.implx;

import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.intf.OnFGSDKCallbackListenner;
import com.cyvonor.pelmenex.intf.net.HttpListener;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.mode.request.GameInfoRequest;
import com.cyvonor.pelmenex.mode.request.OpenServiceRequest;
import com.cyvonor.pelmenex.mode.request.TestUsersRequest;
import com.cyvonor.pelmenex.net.HttpRequest;
import com.cyvonor.pelmenex.storage.UTokenStorage;
import com.cyvonor.pelmenex.storage.facebook.FBloginRespStorage;
import com.cyvonor.pelmenex.storage.google.GPLYloginRespStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBguestLoginRespStorage;
import com.cyvonor.pelmenex.storage.pelmenex.MBloginRespStorage;
import com.cyvonor.pelmenex.utils.EncryptUtils;
import com.cyvonor.pelmenex.utils.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MSDKPelmeNexImpl{
    private static final String TAG = MSDKPelmeNexImpl.class.getName();
    private MSDKPelmeNexImpl() {
    }

    /**
     * Holds the single instance, created on the first getInstance call.
     */
    public static MSDKPelmeNexImpl mutantBoximpl;

    public static MSDKPelmeNexImpl getInstance(){
        if(mutantBoximpl == null){
            mutantBoximpl = new MSDKPelmeNexImpl();
        }
        return mutantBoximpl;
    }
    /**
     * 获取服务器信息 http 连接
     */
    public void requestForGameInfo(final OnFGSDKCallbackListenner httpListener){
        MsgLoger.d(TAG, "requestForGameInfo");
        GameInfoRequest request = new GameInfoRequest();
        request.setApp_id(""+ Constant.APPID);
        String str = request.toString();
        // The digest is computed from toString() while the sign is still unset, and only then
        // stored; setting it first would feed the sign into its own digest.
        request.setSign(EncryptUtils.md5(str));
        HttpRequest.getInstances().requestForGameInfo(request, new HttpListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                httpListener.onResult(jsonObject);
            }

            @Override
            public void onErrorResponse(String jsonObject) {
                // The error text is discarded, so listeners see failure only as a null argument
                // and must check for it.
                httpListener.onResult(null);
            }
        });

    }

    // 单个op_id
    public void requestForSingalGameOpenService(String serverId, final OnFGSDKCallbackListenner httpListener){
        MsgLoger.d(TAG, "requestForGameOpenService");
        OpenServiceRequest request = new OpenServiceRequest();
        request.setApp_id(""+Constant.APPID);
        request.setOpgame_id(""+Constant.OPID);
        // Same signing pattern as the game-info request, but with the operator id and the
        // requested server id set before toString() is digested.
        request.setServer_id(serverId);
        String str = request.toString();
        request.setSign(EncryptUtils.md5(str));
        MsgLoger.d(TAG, "获取单服信息：" + JsonUtil.objetcToJson(request));

        HttpRequest.getInstances().requestForSingalGameOpenService(request, new HttpListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                httpListener.onResult(jsonObject);
            }

            @Override
            public void onErrorResponse(String jsonObject) {
                httpListener.onResult(null);
            }
        });
    }

    // 单个op_id
    public void requestForGameOpenService(final OnFGSDKCallbackListenner httpListener){
        MsgLoger.d(TAG, "requestForGameOpenService");
        OpenServiceRequest request = new OpenServiceRequest();
        request.setApp_id(""+Constant.APPID);
        request.setOpgame_id(""+Constant.OPID);
        // Differs from the single-server request only in leaving the server id unset before
        // signing.
        request.setSign(EncryptUtils.md5(request.toString()));

        HttpRequest.getInstances().requestForGameOpenService(request, new HttpListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                httpListener.onResult(jsonObject);
            }

            @Override
            public void onErrorResponse(String jsonObject) {
                httpListener.onResult(null);
            }
        });

    }

    public void requestForTestUsers(final OnFGSDKCallbackListenner httpListener){
        MsgLoger.d(TAG, "requestForTestUsers");
        TestUsersRequest request= new TestUsersRequest();
        request.setApp_id(""+Constant.APPID);
        request.setOpgame_id(""+Constant.OPID);
        request.setSign(EncryptUtils.md5(request.toString()));

        HttpRequest.getInstances().requestForTestUsers(request, new HttpListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                httpListener.onResult(jsonObject);
            }

            @Override
            public void onErrorResponse(String jsonObject) {
                httpListener.onResult(null);
            }
        });
    }

    /**
     * Wraps the flag as {"isTestUser": true|false}; the listener is called even if the put fails,
     * in which case the object may be empty.
     */
    public void onFinish(boolean isTestUser,OnFGSDKCallbackListenner listenner){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isTestUser", isTestUser);
        } catch (Exception e) {
            MsgLoger.d(TAG, e.getMessage());
        }
        listenner.onResult(jsonObject);

    }

    public void isTestUser(final OnFGSDKCallbackListenner listenner){
        requestForTestUsers(new OnFGSDKCallbackListenner() {
            @Override
            public void onResult(JSONObject data) {
                // ""+data turns the JSONObject back into text, which JsonUtil parses into nested
                // Maps and Lists for the walk below.
                Map<String, Object> response= (Map<String, Object>)JsonUtil.jsonToObject(""+data, Map.class);
                // Expected shape: data is a list of entries, each with an opgame_instances map
                // whose values carry op_id, opgame_id and test_account.
                if(response!=null&&response.get("data")!=null) {
                    List<Map<String, Object>> dataList = (List) response.get("data");
                    // Starts false and is only ever set to true, so one match anywhere in the walk
                    // is enough.
                    boolean isTestUser = false;
                    for (int j = 0; j < dataList.size(); j++) {
                        Map<String, Object> datas = dataList.get(j);
                        if(datas!=null&&datas.get("opgame_instances")!=null){
                            Map<String, Object> opgame_instances = (Map<String, Object>) datas.get("opgame_instances");
                            if(opgame_instances!=null) {
                                Iterator it = opgame_instances.entrySet().iterator();
                                while (it.hasNext()) {
                                    Map.Entry entry = (Map.Entry) it.next();
                                    String key = (String) entry.getKey();
                                    Map<String, String> value = (Map<String, String>) entry.getValue();
                                    // Only instances whose op_id equals APPID and whose opgame_id
                                    // equals OPID, both compared as strings, are consulted.
                                    if (("" + Constant.APPID).equals(value.get("op_id")) && ("" + Constant.OPID).equals(value.get("opgame_id"))) {
                                        String test_account = value.get("test_account");
                                        if(test_account!=null) {
                                            // Split on bare commas with no trimming: "101,202"
                                            // yields "101" and "202", but "101, 202" yields "
                                            // 202", which will not match.
                                            String[] uids = test_account.split(",");
                                            for (int i = 0; i < uids.length; i++) {
                                                // Provider codes 5, 2, 3 and 4 select
                                                // GPLYloginRespStorage, FBloginRespStorage,
                                                // MBloginRespStorage and MBguestLoginRespStorage
                                                // respectively. A uid counts only when a token is
                                                // stored and the provider matches. For example,
                                                // provider 2 with a stored FB uid of "202" matches
                                                // the list "101,202".
                                                if (UTokenStorage.getToken() != null && UTokenStorage.getProvider() == 5 && GPLYloginRespStorage.getUid().equals(uids[i])) {
                                                    isTestUser = true;
                                                }
                                                if (UTokenStorage.getToken() != null && UTokenStorage.getProvider() == 2 && FBloginRespStorage.getUid().equals(uids[i])) {
                                                    isTestUser = true;
                                                }
                                                if (UTokenStorage.getToken() != null && UTokenStorage.getProvider() == 3 && MBloginRespStorage.getUid().equals(uids[i])) {
                                                    isTestUser = true;
                                                }
                                                if (UTokenStorage.getToken() != null && UTokenStorage.getProvider() == 4 && MBguestLoginRespStorage.getUid().equals(uids[i])) {
                                                    isTestUser = true;
                                                }
                                            }
                                        }

                                    }
                                }
                            }

                        }

                    }

                        // Reached whenever a data list was present, whether or not any instance
                        // matched.
                        onFinish(isTestUser, listenner);
                    } else {
                        // A null response map or a missing data field reports false.
                        onFinish(false, listenner);
                    }

            }
        });




    }

    public void getIPAddress(final OnFGSDKCallbackListenner listenner){
        // The request runs on a new thread, so the listener is called on that thread, not the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inStream = null;
                HttpURLConnection httpConnection = null;
                String url = Constant.getIpUrl();
                try {

                    URL mUrl = new URL(url);
                    URLConnection connection = mUrl.openConnection();
                    httpConnection = (HttpURLConnection) connection;

                    // A non-200 status is reported like a failure, with errCode 1.
                    int responseCode = httpConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inStream = httpConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                        StringBuilder strber = new StringBuilder();
                        String line = null;
                        // readLine strips line breaks and the lines are appended without
                        // separators, so a multi-line body is joined into one string.
                        while ((line = reader.readLine()) != null){
                            strber.append(line);
                        }
                        MsgLoger.d(TAG, "net ip finish");
                        onIPResult(url,strber.toString(),0,listenner);
                    } else {
                        onIPResult(url,"unknow",1,listenner);
                    }

                } catch (Exception e) {
                    MsgLoger.w(TAG,e.getMessage());
                    e.printStackTrace();
                    // Exceptions report the same "unknow"/1 pair, so listeners cannot tell a
                    // thrown error from a bad status.
                    onIPResult(url,"unknow",1,listenner);
                } finally {
                    // Cleanup runs on every path; the stream is closed before the connection is
                    // disconnected.
                    try {
                        if(inStream!=null) {
                            inStream.close();
                        }
                        if(httpConnection!=null){
                            httpConnection.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Builds {"currentIP": ip, "errCode": code}, where code 0 means the body was read and 1 means
     * failure; the url argument is not included. An exception thrown by the listener is caught
     * here and only printed.
     */
    private void onIPResult(String url,String ip,int errCode,OnFGSDKCallbackListenner listenner){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("currentIP", ip);
            jsonObject.put("errCode", errCode);
            listenner.onResult(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
