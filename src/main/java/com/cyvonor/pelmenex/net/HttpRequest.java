/*
 * Singleton that sends the SDK's HTTP calls through one lazily built Volley queue. Each public
 * method turns its request model into a parameter string, chooses an endpoint from Constant and
 * sends the call through one of two private paths. httpJsonRequest uses a JsonObjectRequest: GET
 * appends the parameters to the URL, and POST parses them as a JSON body. httpStringRequest uses a
 * StringJsonRequest with the raw parameter string. A successful reply reaches
 * HttpListener.onResponse as a JSONObject. A failure is logged and only its message is passed to
 * onErrorResponse.
 */
package com.cyvonor.pelmenex.net;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringJsonRequest;
import com.android.volley.toolbox.Volley;
import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.intf.net.HttpListener;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.mode.CheckUser;
import com.cyvonor.pelmenex.mode.ReportData;
import com.cyvonor.pelmenex.mode.ReportDatas;
import com.cyvonor.pelmenex.mode.request.AccessCodeRequest;
import com.cyvonor.pelmenex.mode.request.AccessTokenRequest;
import com.cyvonor.pelmenex.mode.request.BindRequest;
import com.cyvonor.pelmenex.mode.request.CheckTokenRequest;
import com.cyvonor.pelmenex.mode.request.FGLoginRequset;
import com.cyvonor.pelmenex.mode.request.GameInfoRequest;
import com.cyvonor.pelmenex.mode.request.GuestLoginRequest;
import com.cyvonor.pelmenex.mode.request.InAppProductListRequest;
import com.cyvonor.pelmenex.mode.request.InAppProductOrderIdRequest;
import com.cyvonor.pelmenex.mode.request.InAppProductPayNotifyRequest;
import com.cyvonor.pelmenex.mode.request.LogoutRequest;
import com.cyvonor.pelmenex.mode.request.PelmeNexBindRequest;
import com.cyvonor.pelmenex.mode.request.OpenServiceRequest;
import com.cyvonor.pelmenex.mode.request.RefreshTokenRequest;
import com.cyvonor.pelmenex.mode.request.RegisterRequest;
import com.cyvonor.pelmenex.mode.request.TestUsersRequest;
import com.cyvonor.pelmenex.mode.request.UserInfosRequest;
import com.cyvonor.pelmenex.utils.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class描述：网络请求类
 */
public class HttpRequest {

    /**
     * Sole instance, created on the first call to getInstances.
     */
    private static HttpRequest mHttpRequest = null;

    private static final String TAG = HttpRequest.class.getName();

    /**
     * get请求
     */
    private static final int METHOD_GET = 0;

    /**
     * post请求
     */
    private static final int METHOD_POST = 1;

    /**
     * Private so that instances come only from getInstances.
     */
    private HttpRequest() {
    }

    /**
     * @return HttpRequest 请求实例
     */
    public static synchronized HttpRequest getInstances() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (mHttpRequest == null) {
            mHttpRequest = new HttpRequest();
        }
        return mHttpRequest;
    }

    /**
     * @param accessCodeRequest
     * @param httpListener      方法描述：请求Access Code
     */
    public void requestForCode(AccessCodeRequest accessCodeRequest,
                               HttpListener httpListener) {
        MsgLoger.d(TAG, "requestForCode");
        // params2String has no leading separator. On the GET path "a=1&b=2" is appended to the
        // auth-code URL exactly as it is.
        String parameter = accessCodeRequest.params2String();
        MsgLoger.d(TAG, Constant.getAuthCodeUrl());
        MsgLoger.d(TAG, JsonUtil.objetcToJson(accessCodeRequest));
        httpJsonRequest(Constant.getAuthCodeUrl(), METHOD_GET, parameter,
                httpListener);
    }

    /**
     * @param accessTokenRequest
     * @param httpListener       方法描述：请求Access Token
     */
    public void requestForToken(AccessTokenRequest accessTokenRequest,
                                HttpListener httpListener) {
        MsgLoger.d(TAG, "requestForToken");
        String parameter = accessTokenRequest.params2String();
        httpJsonRequest(Constant.getAuthTokenUrl(), METHOD_GET, parameter,
                httpListener);
    }

    /**
     * @param refreshTokenRequest
     * @param httpListener        方法描述：刷新Access Token
     */
    public void requestForRefreshToken(
            RefreshTokenRequest refreshTokenRequest, HttpListener httpListener) {

        MsgLoger.d(TAG, "requestForRefreshToken");
        String parameter = refreshTokenRequest.params2String();
        // Token refresh uses the same endpoint as requestForToken. Only the fields of the request
        // model differ.
        httpJsonRequest(Constant.getAuthTokenUrl(), METHOD_GET, parameter,
                httpListener);
    }

    /**
     * @param userInfosRequest
     * @param httpListener     方法描述：根据Token或者Openid验证登录并返回用户信息
     */
    public void userInfosRequest(UserInfosRequest userInfosRequest,
                                 HttpListener httpListener) {
        MsgLoger.d(TAG, "userInfosRequest");
        String parameter = userInfosRequest.params2String();
        httpJsonRequest(Constant.getAuthUserInfoUrl(), METHOD_GET,
                parameter, httpListener);
    }


    public void checkUserInfosRequest(CheckUser checkUser,
                                 HttpListener httpListener) {
        // Logs the same label as userInfosRequest but posts to the check-user URL.
        MsgLoger.d(TAG, "userInfosRequest");
        String parameter = checkUser.params2String();
        // POST through the string path: the parameter string is the request body and the URL stays
        // unchanged.
        httpStringRequest(Constant.getCheckUserInfoUrl(), METHOD_POST,
                parameter, httpListener);
    }

    /**
     * @param gameInfoRequest
     * @param httpListener    方法描述：请求游戏详细信息
     */
    public void requestForGameInfo(GameInfoRequest gameInfoRequest,
                                   HttpListener httpListener) {
        MsgLoger.d(TAG, "requestForGameInfo");
        String parameter = gameInfoRequest.params2String();
        httpStringRequest(Constant.getGameInfoUrl(), METHOD_POST, parameter,
                httpListener);
    }

    /**
     * @param openServiceRequest
     * @param httpListener       方法描述：请求某游戏开服信息
     */
    public void requestForSingalGameOpenService(
            OpenServiceRequest openServiceRequest, HttpListener httpListener) {
        MsgLoger.d(TAG, "requestForSingalGameOpenService");
        String params = openServiceRequest.params2String();
        httpStringRequest(Constant.getSinglaOpenServiceUrl(), METHOD_POST, params,
                httpListener);
    }

    /**
     * @param openServiceRequest
     * @param httpListener       方法描述：请求所有游戏开服信息
     */
    public void requestForGameOpenService(OpenServiceRequest openServiceRequest,
                                          HttpListener httpListener) {
        MsgLoger.d(TAG, "requestForGameOpenService");
        String params = openServiceRequest.params2String();
        httpStringRequest(Constant.getOpenServiceUrl(), METHOD_POST, params,
                httpListener);
    }

    /**
     * @param testUsersRequest
     * @param httpListener     方法描述：获取测试用户信息
     */
    public void requestForTestUsers(TestUsersRequest testUsersRequest,
                                    HttpListener httpListener) {
        MsgLoger.d(TAG, "requestForTestUsers");
        String parameter = testUsersRequest.params2String();
        httpStringRequest(Constant.getTestUsers(), METHOD_POST,
                parameter, httpListener);
    }

    /**
     * @param checkTokenRequest
     * @param httpListener      方法描述：请求Check Token
     */
    public void requestForCheckToken(CheckTokenRequest checkTokenRequest,
                                     HttpListener httpListener) {
        MsgLoger.d(TAG, "requestForCheckToken");
        String parameter = checkTokenRequest.params2String();
        httpJsonRequest(null, METHOD_GET, parameter, httpListener);
    }


    /**
     * @param registerRequest
     * @param httpListener    方法描述：注册
     */
    public void requestForRegister(RegisterRequest registerRequest,
                                   HttpListener httpListener) {
        httpStringRequest(Constant.getRegRegurl(), METHOD_POST,
                registerRequest.params2String(), httpListener);
    }

    /**
     * @param bindRequest
     * @param httpListener 方法描述：绑定
     */
    public void bind(BindRequest bindRequest, HttpListener httpListener) {
        // Both bind overloads post to the same URL. Java picks the overload from the static type
        // of the argument.
        httpStringRequest(Constant.getBindUrl(), METHOD_POST,
                bindRequest.params2String(), httpListener);
    }


    /**
     * @param mtbRequest bind请求
     * @param httpListener 方法描述：绑定
     */
    public void bind(PelmeNexBindRequest mtbRequest, HttpListener httpListener) {
        httpStringRequest(Constant.getBindUrl(), METHOD_POST,
                mtbRequest.params2String(), httpListener);
    }

    /**
     * @param fgLoginRequset
     * @param httpListener   方法描述：登录
     */
    public void fgmLogin(FGLoginRequset fgLoginRequset,
                         HttpListener httpListener) {
        httpStringRequest(Constant.getLoginUrl(), METHOD_POST,
                fgLoginRequset.params2String(), httpListener);
    }

    public void guestLogin(GuestLoginRequest guestLoginRequest,
                           HttpListener httpListener) {
        httpStringRequest(Constant.getGuestLoginUrl(), METHOD_POST,
                guestLoginRequest.params2String(), httpListener);
    }


    public void getInAppProducts(
            InAppProductListRequest inAppProductListRequest, HttpListener httpListener) {
        // params2StringForGet adds a leading "&", so the URL becomes ".../api/pack?&a=1&b=2".
        MsgLoger.d(TAG, Constant.PAY_URL + "/api/pack?");
        httpJsonRequest(Constant.PAY_URL + "/api/pack?", METHOD_GET,
                inAppProductListRequest.params2StringForGet(), httpListener);
    }

    public void getInAppProductsOrderId(
            InAppProductOrderIdRequest inAppProductOrderIdRequest, HttpListener httpListener) {

        String parameter = null;
        try {
            // Built by hand: the nested data model is turned into JSON and URL-encoded, sign is
            // URL-encoded, and gameid is appended as is. UTF-8 is always supported, so the catch
            // is not expected to run.
            parameter = "data="
                    + URLEncoder.encode(inAppProductOrderIdRequest.getData()
                    .params2Json().toString(), "utf-8")
                    + "&gameid="
                    + inAppProductOrderIdRequest.getGameid()
                    + "&sign="
                    + URLEncoder.encode(inAppProductOrderIdRequest.getSign(),
                    "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The order-id endpoint path is appended to the payment base URL.
        httpStringRequest(Constant.getPaymentIndexUrl()+"/google-pay/get-orderid",
                METHOD_POST, parameter, httpListener);

    }

    public void inAppProductsNotify(
            InAppProductPayNotifyRequest inAppProductPayNotifyRequest,
            HttpListener httpListener) {

        String parameter = null;
        try {
            // Same layout as the order-id request, with an extra URL-encoded extend field.
            parameter = "data="
                    + URLEncoder.encode(inAppProductPayNotifyRequest.getData()
                    .params2Json().toString(), "utf-8")
                    + "&gameid="
                    + inAppProductPayNotifyRequest.getGameid()
                    + "&sign="
                    + URLEncoder.encode(inAppProductPayNotifyRequest.getSign(),
                    "utf-8")
                    + "&extend="
                    + URLEncoder.encode(inAppProductPayNotifyRequest.getExtend(),
                    "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        httpStringRequest(Constant.getPaymentIndexUrl()+"/google-pay/game-back",
                METHOD_POST, parameter, httpListener);
    }


    /**
     * @param logoutRequest
     * @param httpListener  方法描述：登出
     */
    public void logOut(LogoutRequest logoutRequest,
                       HttpListener httpListener) {
        httpStringRequest(Constant.getLogoutUrl(), METHOD_POST,
                logoutRequest.params2String(), httpListener);
    }

    /**
     * @param reportDatas
     * @param httpListener 方法描述：数据收集
     */
    public synchronized void reportdata(List<ReportData> reportDatas,
                                        HttpListener httpListener) {
        ReportDatas data = new ReportDatas();
        data.setData(JsonUtil.objetcToJson(reportDatas));
        MsgLoger.d(TAG, data.params2String());
        httpStringRequest(Constant.getReportDataUrl(), METHOD_POST,
                 data.params2String(), httpListener);
    }

    /**
     * Despite its name, this goes through the string path, and jsonStr is posted as the body
     * unchanged.
     */
    public void postJsonRequest(String url, String jsonStr, HttpListener httpListener) {

        httpStringRequest(url, METHOD_POST, jsonStr, httpListener);
    }

    /**
     * @param url         请求地址
     * @param requestType 请求类型
     * @param parameter   请求参数
     * @param httpListener
     * @description 方法描述：适用于post提交json数据的方式来获取json数据
     */
    private void httpJsonRequest(final String url, int requestType,
                                 String parameter, final HttpListener httpListener) {

        String requestUrl = url;
        JSONObject reJsonObject = null;
        // For POST, the parameter must be JSON text. If parsing fails, reJsonObject stays null and
        // the request is sent without a body.
        if (requestType == METHOD_POST) {
            MsgLoger.d(TAG, "post data = " + parameter);
            try {
                reJsonObject = new JSONObject(parameter);
                MsgLoger.d(TAG,"reJsonObject = "+ reJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // For GET, the parameters are appended to the URL and no body is sent.
            requestUrl += parameter;
        }

        MsgLoger.d(TAG, "url = " + requestUrl);
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest request = new JsonObjectRequest(requestType,
                requestUrl, reJsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley delivers this callback on the main thread by default.
                        httpListener.onResponse(response);
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The cause is logged when one exists. The status code is logged only when the
                // server actually replied.
                if (error.getCause() != null) {
                    MsgLoger.d(TAG, "response Cause msg = "
                            + error.getCause().getMessage());
                }
                MsgLoger.d(TAG, "response error msg = " + error.getMessage());
                if (error.networkResponse != null) {
                    MsgLoger.e(TAG, "response code = " + error.networkResponse.statusCode);
                }

                // The listener receives only the message text, not the status code or the cause.
                httpListener.onErrorResponse(error.getMessage());
            }
        });
        requestQueue.add(request);

    }

    /**
     * One queue shared by every request from this singleton.
     */
    private RequestQueue requestQueue;

    /**
     * 方法描述：获取请求队列 如果没有实例则新建
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from Constant.applicationContext, which must already be set when the first
            // request is made.
            requestQueue = Volley.newRequestQueue(Constant.applicationContext);
        }
        return requestQueue;
    }


    /**
     * 说明: 适用于使用字符串方式提交数据的方式来获取json数据
     *
     * @param url         请求地址
     * @param requestType 请求类型
     * @param parameter   请求参数
     * @param httpListener
     */
    private void httpStringRequest(final String url, int requestType,
                                   String parameter, final HttpListener httpListener) {
        String requestUrl = url;
        // POST keeps the URL as given and hands the parameter string to the request as its body.
        if (requestType == METHOD_POST) {
            MsgLoger.d(TAG, "post data = " + parameter);
        }
        if (requestType == METHOD_GET) {
            requestUrl += parameter;
        }
        MsgLoger.d(TAG, "url = " + requestUrl);

        RequestQueue requestQueue = getRequestQueue();
        // StringJsonRequest delivers the reply as a JSONObject, so both paths give the listener
        // the same type.
        StringJsonRequest request = new StringJsonRequest(requestType,
                requestUrl, parameter,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        MsgLoger.d(TAG, "response data = " + response);
                        httpListener.onResponse(response);
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (error.getCause() != null) {
                    MsgLoger.d(TAG, "response Cause msg = "
                            + error.getCause().getMessage());
                }
                MsgLoger.d(TAG, "response error msg = " + error.getMessage());
                if (error.networkResponse != null) {
                    MsgLoger.e(TAG, "response code = " + error.networkResponse.statusCode);
                }

                httpListener.onErrorResponse(error.getMessage());
            }
        });

        requestQueue.add(request);

    }

}
