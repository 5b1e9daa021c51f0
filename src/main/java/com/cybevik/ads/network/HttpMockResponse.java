/*
 * Serves fixed ad-configuration replies for local testing. A caller gets the shared object from
 * invoke, then passes a numeric flag string to get, which picks one private builder and returns
 * its result. Each builder wraps a hard-coded JSON body in a new NetworkResponse with status 200.
 * Every ad body has status 0, expires 3600, an adType, an ordered waterfall of network entries and
 * an adPosition list. The bodies differ in which networks appear and in their order, the
 * customClass on the first entry, rewardedInfo and the layout geometry. The flag "100" returns a
 * debug-settings object instead, and any flag not listed yields null.
 */
package com.cybevik.ads.network;

import com.cybevik.ads.volley.NetworkResponse;

/**
 * The only instance field is the constant status code. One shared object can therefore answer any
 * number of get calls without one call affecting the next.
 */
public class HttpMockResponse {
    /**
     * Set once in the constructor and final, so it is 200 for every reply, including the "error"
     * scenarios. In those scenarios the failure is carried inside the JSON body by a non-empty
     * customClass, not by the HTTP status.
     */
    private final int statusCode;
    /**
     * Empty until the first invoke call creates the object; after that every invoke returns this
     * same reference, and nothing in the class resets it.
     */
    private static HttpMockResponse sharedInstance;

    //MARK: - Init
    public HttpMockResponse() {
        // 200 is the only value ever stored here. Every builder passes it as the first
        // NetworkResponse argument, so no constructor argument or setter can change the status a
        // test sees.
        this.statusCode = 200;
    }

    //MARK: - Methods
    /**
     * for banner mode test
     */
    private NetworkResponse buildBannerFacebookAdmob(){
        // Banner waterfall with "audience-network" first and "admob" second, both with an empty
        // customClass. The "admob" config also carries adWidth "320" and adHeight "50" as strings.
        // refreshTime "30" is a string and appears only in the six banner bodies. The trailing
        // arguments are null headers, false and 200L; in Volley's constructor order these are
        // notModified and network time in milliseconds. getBytes uses the default charset, but the
        // body is plain ASCII, so the bytes are the same under UTF-8 or Latin-1.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"banner\",\"refreshTime\":\"30\",\"waterfall\":[{\"name\":\"audience-network\",\"customClass\":\"\",\"config\":{\"placementId\":\"FB_BANNER_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=facebook_banner&num=1\",\"http://www.ip138.com/?e=1&&ad=facebook_banner&num=2\",\"http://www.ip138.com/?e=1&ad=facebook_banner&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=facebook_banner&num=1\",\"http://www.ip138.com/?e=2&&ad=facebook_banner&num=2\",\"http://www.ip138.com/?e=2&ad=facebook_banner&num=3\"]},{\"name\":\"admob\",\"customClass\":\"\",\"config\":{\"placementId\":\"ADMOB_BANNER_UNIT_ID\",\"adWidth\":\"320\",\"adHeight\":\"50\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_banner&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_banner&num=2\",\"http://www.ip138.com/?e=1&ad=admob_banner&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_banner&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_banner&num=2\",\"http://www.ip138.com/?e=2&ad=admob_banner&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     * for banner mode test: banner error to fallback
     */
    private NetworkResponse buildBannerErrorFallback(){
        // Differs from buildBannerFacebookAdmob only in the first entry's customClass, which names
        // an ErrorBanner adapter class. The second entry, "admob", keeps an empty customClass and
        // the same 320 by 50 size. If the first entry fails, "admob" is therefore the next
        // candidate in the waterfall.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"banner\",\"refreshTime\":\"30\",\"waterfall\":[{\"name\":\"audience-network\",\"customClass\":\"com.feishu.ads.adapter.ErrorBanner\",\"config\":{\"placementId\":\"FB_BANNER_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=facebook_banner&num=1\",\"http://www.ip138.com/?e=1&&ad=facebook_banner&num=2\",\"http://www.ip138.com/?e=1&ad=facebook_banner&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=facebook_banner&num=1\",\"http://www.ip138.com/?e=2&&ad=facebook_banner&num=2\",\"http://www.ip138.com/?e=2&ad=facebook_banner&num=3\"]},{\"name\":\"admob\",\"customClass\":\"\",\"config\":{\"placementId\":\"ADMOB_BANNER_UNIT_ID\",\"adWidth\":\"320\",\"adHeight\":\"50\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_banner&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_banner&num=2\",\"http://www.ip138.com/?e=1&ad=admob_banner&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_banner&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_banner&num=2\",\"http://www.ip138.com/?e=2&ad=admob_banner&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }



    /**
     * for interstitial mode test
     */
    private NetworkResponse buildInterstitialFacebookAdmob() {
        // Interstitial waterfall: "audience-network" then "admob". There is no refreshTime key,
        // and each config holds only a placementId, with no size fields. Each imp and clk array
        // lists three tracking URLs that differ only in their num value, 1 to 3.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial\",\"waterfall\":[{\"name\":\"audience-network\",\"customClass\":\"\",\"config\":{\"placementId\":\"FB_INTERSTITIAL_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=facebook_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=facebook_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=facebook_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=facebook_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=facebook_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=facebook_interstitial&num=3\"]},{\"name\":\"admob\",\"customClass\":\"\",\"config\":{\"placementId\":\"ADMOB_INTERSTITIAL_UNIT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=admob_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=admob_interstitial&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     * for interstitial mode test: interstitial error to fallback
     */
    private NetworkResponse buildInterstitialErrorFallback(){
        // Same body as buildInterstitialFacebookAdmob except that the first entry's customClass
        // names an ErrorInterstitial adapter. The "admob" entry after it is unchanged.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial\",\"waterfall\":[{\"name\":\"audience-network\",\"customClass\":\"com.feishu.ads.adapter.ErrorInterstitial\",\"config\":{\"placementId\":\"FB_INTERSTITIAL_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=facebook_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=facebook_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=facebook_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=facebook_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=facebook_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=facebook_interstitial&num=3\"]},{\"name\":\"admob\",\"customClass\":\"\",\"config\":{\"placementId\":\"ADMOB_INTERSTITIAL_UNIT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=admob_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=admob_interstitial&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }



    /**
     * for native mode test
     */
    private NetworkResponse buildNativeFacebookAdmobLayout(){
        // Native layout A with six adPosition entries: a canvas (scale 1.125, bgColor, w 360),
        // then coverImage, callToAction, icon, text and title as fractions. Multiplying a fraction
        // by the canvas w of 360 gives whole numbers. For example, coverImage x 0.0472222 gives
        // 17, y 0.3722222 gives 134, w 0.9083333 gives 327 and h 0.475 gives 171. Also 360 / 1.125
        // = 320, and the lowest edge in the layout, coverImage at 134 + 171 = 305, stays inside
        // 320.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"audience-network\",\"customClass\":\"\",\"config\":{\"placementId\":\"FB_NATIVE_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=facebook_native&num=1\",\"http://www.ip138.com/?e=1&&ad=facebook_native&num=2\",\"http://www.ip138.com/?e=1&ad=facebook_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=facebook_native&num=1\",\"http://www.ip138.com/?e=2&&ad=facebook_native&num=2\",\"http://www.ip138.com/?e=2&ad=facebook_native&num=3\"]},{\"name\":\"admob\",\"customClass\":\"\",\"config\":{\"placementId\":\"ADMOB_NATIVE_UNIT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_native&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=1&ad=admob_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_native&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=2&ad=admob_native&num=3\"]}],\"adPosition\":[{\"name\":\"canvas\",\"scale\":1.125,\"bgColor\":\"#FBFF80\",\"w\":360},{\"name\":\"coverImage\",\"x\":0.0472222222222222,\"y\":0.3722222222222222,\"w\":0.9083333333333333,\"h\":0.475},{\"name\":\"callToAction\",\"x\":0.7194444444444444,\"y\":0.0638888888888888,\"w\":0.2583333333333333,\"h\":0.1111111111111111,\"color\":\"#ffffff\",\"textSize\":12,\"bgColor\":\"#4cbe99\"},{\"name\":\"icon\",\"x\":0.0222222222222222,\"y\":0.0638000000000000,\"w\":0.1944444444444444,\"h\":0.1944444444444444},{\"name\":\"text\",\"x\":0.0222222222222222,\"y\":0.2777777777777777,\"w\":0.6611111111111111,\"h\":0.0694444444444444,\"color\":\"#999999\",\"textSize\":12},{\"name\":\"title\",\"x\":0.2388888888888888,\"y\":0.0833333333333333,\"w\":0.3972222222222222,\"h\":0.0888888888888888,\"color\":\"#999999\",\"textSize\":12}]}".getBytes(),null,false,200L);
    }

    /**
     * native-layout-b
     */
    private NetworkResponse buildNativeFacebookAdmobLayoutB() {
        // Layout B has five entries and no coverImage. The canvas scale 2.7272727 turns the w of
        // 360 into 360 / 2.7272727 = 132. The deepest element is text, at y 0.2777778 + h
        // 0.0694444, which is 0.3472222 × 360 = 125, so it fits under 132. Text spans x 8 to 343
        // (w 0.9305556 → 335), and title is only 12 high (h 0.0333333).
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"audience-network\",\"customClass\":\"\",\"config\":{\"placementId\":\"FB_NATIVE_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=facebook_native&num=1\",\"http://www.ip138.com/?e=1&&ad=facebook_native&num=2\",\"http://www.ip138.com/?e=1&ad=facebook_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=facebook_native&num=1\",\"http://www.ip138.com/?e=2&&ad=facebook_native&num=2\",\"http://www.ip138.com/?e=2&ad=facebook_native&num=3\"]},{\"name\":\"admob\",\"customClass\":\"\",\"config\":{\"placementId\":\"ADMOB_NATIVE_UNIT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_native&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=1&ad=admob_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_native&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=2&ad=admob_native&num=3\"]}],\"adPosition\":[{\"name\":\"canvas\",\"scale\":2.7272727272727272,\"bgColor\":\"#FBFF80\",\"w\":360},{\"name\":\"callToAction\",\"x\":0.7305555555555555,\"y\":0.0638888888888888,\"w\":0.2472222222222222,\"h\":0.1,\"color\":\"#ffffff\",\"textSize\":12,\"bgColor\":\"#4cbe99\"},{\"name\":\"icon\",\"x\":0.0222222222222222,\"y\":0.0638888888888888,\"w\":0.1944444444444444,\"h\":0.1944444444444444},{\"name\":\"text\",\"x\":0.0222222222222222,\"y\":0.2777777777777777,\"w\":0.9305555555555555,\"h\":0.0694444444444444,\"color\":\"#999999\",\"textSize\":12},{\"name\":\"title\",\"x\":0.2444444444444444,\"y\":0.0833333333333333,\"w\":0.4055555555555555,\"h\":0.0333333333333333,\"color\":\"#999999\",\"textSize\":12}]}".getBytes(),null,false,200L);
    }

    /**
     * native-layout-c
     */
    private NetworkResponse buildNativeFacebookAdmobLayoutC() {
        // Layout C uses scale 3.6, so 360 / 3.6 = 100. Text moves beside the icon at x 0.2388889 →
        // 86 and y 0.1888889 → 68, with w 0.7111111 → 256. The icon bottom, (0.0638889 +
        // 0.1944444) × 360 = 93, is the lowest edge and stays under 100. callToAction sits at x
        // 0.7305556 with w 0.2472222.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"audience-network\",\"customClass\":\"\",\"config\":{\"placementId\":\"FB_NATIVE_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=facebook_native&num=1\",\"http://www.ip138.com/?e=1&&ad=facebook_native&num=2\",\"http://www.ip138.com/?e=1&ad=facebook_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=facebook_native&num=1\",\"http://www.ip138.com/?e=2&&ad=facebook_native&num=2\",\"http://www.ip138.com/?e=2&ad=facebook_native&num=3\"]},{\"name\":\"admob\",\"customClass\":\"\",\"config\":{\"placementId\":\"ADMOB_NATIVE_UNIT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_native&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=1&ad=admob_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_native&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=2&ad=admob_native&num=3\"]}],\"adPosition\":[{\"name\":\"canvas\",\"scale\":3.6,\"bgColor\":\"#FBFF80\",\"w\":360},{\"name\":\"callToAction\",\"x\":0.7305555555555555,\"y\":0.0638888888888888,\"w\":0.2472222222222222,\"h\":0.1111111111111111,\"color\":\"#ffffff\",\"textSize\":12,\"bgColor\":\"#4cbe99\"},{\"name\":\"icon\",\"x\":0.0222222222222222,\"y\":0.0638888888888888,\"w\":0.1944444444444444,\"h\":0.1944444444444444},{\"name\":\"text\",\"x\":0.2388888888888888,\"y\":0.1888888888888888,\"w\":0.7111111111111111,\"h\":0.0666666666666666,\"color\":\"#999999\",\"textSize\":12},{\"name\":\"title\",\"x\":0.2388888888888888,\"y\":0.075,\"w\":0.3972222222222222,\"h\":0.0888888888888888,\"color\":\"#999999\",\"textSize\":12}]}".getBytes(),null,false,200L);

    }

    /**
     * begin the entry ,the json array contain only the facebook ad
     */
    private NetworkResponse buildNativeFacebookOnly() {
        // A one-entry waterfall holding only "audience-network", with an empty adPosition. If that
        // entry fails, the waterfall has no later entry to try.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"audience-network\",\"customClass\":\"\",\"config\":{\"placementId\":\"FB_NATIVE_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=facebook_native&num=1\",\"http://www.ip138.com/?e=1&&ad=facebook_native&num=2\",\"http://www.ip138.com/?e=1&ad=facebook_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=facebook_native&num=1\",\"http://www.ip138.com/?e=2&&ad=facebook_native&num=2\",\"http://www.ip138.com/?e=2&ad=facebook_native&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     * begin the entry ,the json array contain facebook ad and admob ad
     */
    private NetworkResponse buildNativeFacebookAdmobIndexed(){
        // Indexed layout. The canvas has no w; it carries index 1, and its colour is under the
        // lower-case key bgcolor. The five other entries all carry index 2. In these entries x and
        // y are quoted strings with three decimals, while w and h are numbers. "subtitle" takes
        // the place of "text". Multiplying the w and h values by 396 gives whole numbers:
        // 0.8636364 → 342 and 0.4520202 → 179. The "admob" config here has only a placementId.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"audience-network\",\"customClass\":\"\",\"config\":{\"placementId\":\"FB_NATIVE_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=facebook_native&num=1\",\"http://www.ip138.com/?e=1&&ad=facebook_native&num=2\",\"http://www.ip138.com/?e=1&ad=facebook_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=facebook_native&num=1\",\"http://www.ip138.com/?e=2&&ad=facebook_native&num=2\",\"http://www.ip138.com/?e=2&ad=facebook_native&num=3\"]},{\"name\":\"admob\",\"customClass\":\"\",\"config\":{\"placementId\":\"ADMOB_NATIVE_UNIT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_native&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=1&ad=admob_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_native&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=2&ad=admob_native&num=3\"]}],\"adPosition\":[{\"name\":\"canvas\",\"scale\":1.233644859813084,\"bgcolor\":\"#FBFF80\",\"index\":1},{\"name\":\"coverImage\",\"x\":\"0.083\",\"y\":\"0.232\",\"w\":0.8636363636363636,\"h\":0.45202020202020204,\"index\":2},{\"name\":\"callToAction\",\"x\":\"0.078\",\"y\":\"0.699\",\"w\":0.8686868686868687,\"h\":0.08585858585858586,\"index\":2,\"color\":\"#ffffff\",\"textSize\":12,\"bgColor\":\"#4cbe99\"},{\"name\":\"icon\",\"x\":\"0.114\",\"y\":\"0.018\",\"w\":0.20454545454545456,\"h\":0.20454545454545456,\"index\":2},{\"name\":\"subtitle\",\"x\":\"0.351\",\"y\":\"0.098\",\"w\":0.5883838383838383,\"h\":0.11868686868686869,\"index\":2,\"color\":\"#999999\",\"textSize\":12},{\"name\":\"title\",\"x\":\"0.354\",\"y\":\"0.030\",\"w\":0.5858585858585859,\"h\":0.050505050505050504,\"index\":2,\"color\":\"#999999\",\"textSize\":12}]}".getBytes(),null,false,200L);
    }

    /**
     * Same adPosition as buildNativeFacebookAdmobIndexed, but with two changes. The first entry,
     * "audience-network", names an ErrorNative customClass. The "admob" fallback config gains
     * adWidth "320" and adHeight "150" strings.
     */
    private NetworkResponse buildNativeErrorFacebookAdmob(){
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"audience-network\",\"customClass\":\"com.feishu.ads.adapter.ErrorNative\",\"config\":{\"placementId\":\"FB_NATIVE_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=facebook_native&num=1\",\"http://www.ip138.com/?e=1&&ad=facebook_native&num=2\",\"http://www.ip138.com/?e=1&ad=facebook_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=facebook_native&num=1\",\"http://www.ip138.com/?e=2&&ad=facebook_native&num=2\",\"http://www.ip138.com/?e=2&ad=facebook_native&num=3\"]},{\"name\":\"admob\",\"customClass\":\"\",\"config\":{\"placementId\":\"ADMOB_NATIVE_UNIT_ID\",\"adWidth\":\"320\",\"adHeight\":\"150\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_native&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=1&ad=admob_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_native&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=2&ad=admob_native&num=3\"]}],\"adPosition\":[{\"name\":\"canvas\",\"scale\":1.233644859813084,\"bgcolor\":\"#FBFF80\",\"index\":1},{\"name\":\"coverImage\",\"x\":\"0.083\",\"y\":\"0.232\",\"w\":0.8636363636363636,\"h\":0.45202020202020204,\"index\":2},{\"name\":\"callToAction\",\"x\":\"0.078\",\"y\":\"0.699\",\"w\":0.8686868686868687,\"h\":0.08585858585858586,\"index\":2,\"color\":\"#ffffff\",\"textSize\":12,\"bgColor\":\"#4cbe99\"},{\"name\":\"icon\",\"x\":\"0.114\",\"y\":\"0.018\",\"w\":0.20454545454545456,\"h\":0.20454545454545456,\"index\":2},{\"name\":\"subtitle\",\"x\":\"0.351\",\"y\":\"0.098\",\"w\":0.5883838383838383,\"h\":0.11868686868686869,\"index\":2,\"color\":\"#999999\",\"textSize\":12},{\"name\":\"title\",\"x\":\"0.354\",\"y\":\"0.030\",\"w\":0.5858585858585859,\"h\":0.050505050505050504,\"index\":2,\"color\":\"#999999\",\"textSize\":12}]}".getBytes(),null,false,200L);
    }



    /**
     * admob -> mopub banner request
     */
    private NetworkResponse buildBannerAdmobMopub(){
        // "admob" then "mopub", both sized 320 by 50. The "mopub" entry uses
        // MOPUB_BANNER_UNIT_ID_A, the same id used by flags 2100 and 3100. Flag 3000 is the only
        // banner that uses the _B id.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"banner\",\"refreshTime\":\"30\",\"waterfall\":[{\"name\":\"admob\",\"customClass\":\"\",\"config\":{\"placementId\":\"ADMOB_BANNER_UNIT_ID\",\"adWidth\":\"320\",\"adHeight\":\"50\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_banner&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_banner&num=2\",\"http://www.ip138.com/?e=1&ad=admob_banner&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_banner&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_banner&num=2\",\"http://www.ip138.com/?e=2&ad=admob_banner&num=3\"]},{\"name\":\"mopub\",\"customClass\":\"\",\"config\":{\"placementId\":\"MOPUB_BANNER_UNIT_ID_A\",\"adWidth\":\"320\",\"adHeight\":\"50\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_banner&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_banner&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_banner&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_banner&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_banner&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_banner&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     * banner error
     */
    private NetworkResponse buildBannerErrorAdmob(){
        // Same waterfall as buildBannerAdmobMopub, but the leading "admob" entry names the
        // ErrorBanner customClass. The "mopub" entry, still with an empty customClass, is the next
        // candidate.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"banner\",\"refreshTime\":\"30\",\"waterfall\":[{\"name\":\"admob\",\"customClass\":\"com.feishu.ads.adapter.ErrorBanner\",\"config\":{\"placementId\":\"ADMOB_BANNER_UNIT_ID\",\"adWidth\":\"320\",\"adHeight\":\"50\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_banner&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_banner&num=2\",\"http://www.ip138.com/?e=1&ad=admob_banner&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_banner&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_banner&num=2\",\"http://www.ip138.com/?e=2&ad=admob_banner&num=3\"]},{\"name\":\"mopub\",\"customClass\":\"\",\"config\":{\"placementId\":\"MOPUB_BANNER_UNIT_ID_A\",\"adWidth\":\"320\",\"adHeight\":\"50\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_banner&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_banner&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_banner&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_banner&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_banner&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_banner&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }



    /**
     * admob -> mopub interstitial request
     */
    private NetworkResponse buildInterstitialAdmobMopub() {
        // "admob" then "mopub" interstitial, with no size fields in either config. The "mopub"
        // entry uses MOPUB_INTERSTITIAL_UNIT_ID_A, the id also used by flag 2101 and by the error
        // entry of flag 3101.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial\",\"waterfall\":[{\"name\":\"admob\",\"customClass\":\"\",\"config\":{\"placementId\":\"ADMOB_INTERSTITIAL_UNIT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=admob_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=admob_interstitial&num=3\"]},{\"name\":\"mopub\",\"customClass\":\"\",\"config\":{\"placementId\":\"MOPUB_INTERSTITIAL_UNIT_ID_A\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_interstitial&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     * Error variant of flag 2001. Only the "admob" entry's customClass changes, to the
     * ErrorInterstitial adapter; ids, tracking arrays and order are identical.
     */
    private NetworkResponse buildInterstitialErrorAdmobMopub(){
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial\",\"waterfall\":[{\"name\":\"admob\",\"customClass\":\"com.feishu.ads.adapter.ErrorInterstitial\",\"config\":{\"placementId\":\"ADMOB_INTERSTITIAL_UNIT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=admob_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=admob_interstitial&num=3\"]},{\"name\":\"mopub\",\"customClass\":\"\",\"config\":{\"placementId\":\"MOPUB_INTERSTITIAL_UNIT_ID_A\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_interstitial&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }



    /**
     * admob -> mopub native request
     */
    private NetworkResponse buildNativeAdmobMopubLayout() {
        // Layout A geometry with a different waterfall: "admob" first, sized adWidth "320" by
        // adHeight "150", then "mopub" with MOPUB_NATIVE_UNIT_ID_B. The adPosition values match
        // buildNativeFacebookAdmobLayout; the icon y written as 0.0638 equals 0.0638000000000000
        // there.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"admob\",\"customClass\":\"\",\"config\":{\"placementId\":\"ADMOB_NATIVE_UNIT_ID\",\"adWidth\":\"320\",\"adHeight\":\"150\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_native&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=1&ad=admob_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_native&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=2&ad=admob_native&num=3\"]},{\"name\":\"mopub\",\"customClass\":\"\",\"config\":{\"placementId\":\"MOPUB_NATIVE_UNIT_ID_B\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_native&num=3\"]}],\"adPosition\":[{\"name\":\"canvas\",\"scale\":1.125,\"bgColor\":\"#FBFF80\",\"w\":360},{\"name\":\"coverImage\",\"x\":0.0472222222222222,\"y\":0.3722222222222222,\"w\":0.9083333333333333,\"h\":0.475},{\"name\":\"callToAction\",\"x\":0.7194444444444444,\"y\":0.0638888888888888,\"w\":0.2583333333333333,\"h\":0.1111111111111111,\"color\":\"#ffffff\",\"textSize\":12,\"bgColor\":\"#4cbe99\"},{\"name\":\"icon\",\"x\":0.0222222222222222,\"y\":0.0638,\"w\":0.1944444444444444,\"h\":0.1944444444444444},{\"name\":\"text\",\"x\":0.0222222222222222,\"y\":0.2777777777777777,\"w\":0.6611111111111111,\"h\":0.0694444444444444,\"color\":\"#999999\",\"textSize\":12},{\"name\":\"title\",\"x\":0.2388888888888888,\"y\":0.0833333333333333,\"w\":0.3972222222222222,\"h\":0.0888888888888888,\"color\":\"#999999\",\"textSize\":12}]}".getBytes(),null,false,200L);
    }

    /**
     * native-layout-b
     */
    private NetworkResponse buildNativeAdmobMopubLayoutB() {
        // Layout B geometry, with canvas scale 2.7272727 and no coverImage, on the "admob" then
        // "mopub" (_B) waterfall. The adPosition values are the same as in
        // buildNativeFacebookAdmobLayoutB.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"admob\",\"customClass\":\"\",\"config\":{\"placementId\":\"ADMOB_NATIVE_UNIT_ID\",\"adWidth\":\"320\",\"adHeight\":\"150\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_native&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=1&ad=admob_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_native&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=2&ad=admob_native&num=3\"]},{\"name\":\"mopub\",\"customClass\":\"\",\"config\":{\"placementId\":\"MOPUB_NATIVE_UNIT_ID_B\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_native&num=3\"]}],\"adPosition\":[{\"name\":\"canvas\",\"scale\":2.7272727272727272,\"bgColor\":\"#FBFF80\",\"w\":360},{\"name\":\"callToAction\",\"x\":0.7305555555555555,\"y\":0.0638888888888888,\"w\":0.2472222222222222,\"h\":0.1,\"color\":\"#ffffff\",\"textSize\":12,\"bgColor\":\"#4cbe99\"},{\"name\":\"icon\",\"x\":0.0222222222222222,\"y\":0.0638888888888888,\"w\":0.1944444444444444,\"h\":0.1944444444444444},{\"name\":\"text\",\"x\":0.0222222222222222,\"y\":0.2777777777777777,\"w\":0.9305555555555555,\"h\":0.0694444444444444,\"color\":\"#999999\",\"textSize\":12},{\"name\":\"title\",\"x\":0.2444444444444444,\"y\":0.0833333333333333,\"w\":0.4055555555555555,\"h\":0.0333333333333333,\"color\":\"#999999\",\"textSize\":12}]}".getBytes(),null,false,200L);
    }

    /**
     * native-layout-c
     */
    private NetworkResponse buildNativeAdmobMopubLayoutC() {
        // Layout C geometry on the "admob" then "mopub" (_B) waterfall. callToAction here has x
        // 0.8055556 and w 0.2583333, where buildNativeFacebookAdmobLayoutC uses 0.7305556 and
        // 0.2472222. buildMopubNativeLayoutC repeats the values used here.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"admob\",\"customClass\":\"\",\"config\":{\"placementId\":\"ADMOB_NATIVE_UNIT_ID\",\"adWidth\":\"320\",\"adHeight\":\"150\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_native&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=1&ad=admob_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_native&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=2&ad=admob_native&num=3\"]},{\"name\":\"mopub\",\"customClass\":\"\",\"config\":{\"placementId\":\"MOPUB_NATIVE_UNIT_ID_B\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_native&num=3\"]}],\"adPosition\":[{\"name\":\"canvas\",\"scale\":3.6,\"bgColor\":\"#FBFF80\",\"w\":360},{\"name\":\"callToAction\",\"x\":0.8055555555555555,\"y\":0.0638888888888888,\"w\":0.2583333333333333,\"h\":0.1111111111111111,\"color\":\"#ffffff\",\"textSize\":12,\"bgColor\":\"#4cbe99\"},{\"name\":\"icon\",\"x\":0.0222222222222222,\"y\":0.0638888888888888,\"w\":0.1944444444444444,\"h\":0.1944444444444444},{\"name\":\"text\",\"x\":0.2388888888888888,\"y\":0.1888888888888888,\"w\":0.7111111111111111,\"h\":0.0666666666666666,\"color\":\"#999999\",\"textSize\":12},{\"name\":\"title\",\"x\":0.2388888888888888,\"y\":0.075,\"w\":0.3972222222222222,\"h\":0.0888888888888888,\"color\":\"#999999\",\"textSize\":12}]}".getBytes(),null,false,200L);
    }

    /**
     * begin the entry ,the json array contain admob ad
     */
    private NetworkResponse buildNativeAdmobTestOnly() {
        // Single "admob" native entry with an empty adPosition and no adWidth or adHeight. Its
        // placementId is a literal ad-unit identifier, unlike the upper-case ids in the other
        // builders. That value reaches whatever reads this config unchanged.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"admob\",\"customClass\":\"\",\"config\":{\"placementId\":\"ca-app-pub-3940256099942544/2247696110\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_native&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=1&ad=admob_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_native&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=2&ad=admob_native&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     * Indexed layout, identical to the one in buildNativeFacebookAdmobIndexed, on an "admob" (320
     * by 150) then "mopub" (_B) waterfall. Flags 1006, 2006 and 3006 therefore differ only in
     * their waterfalls.
     */
    private NetworkResponse buildNativeAdmobMopubIndexed(){
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"admob\",\"customClass\":\"\",\"config\":{\"placementId\":\"ADMOB_NATIVE_UNIT_ID\",\"adWidth\":\"320\",\"adHeight\":\"150\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_native&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=1&ad=admob_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_native&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=2&ad=admob_native&num=3\"]},{\"name\":\"mopub\",\"customClass\":\"\",\"config\":{\"placementId\":\"MOPUB_NATIVE_UNIT_ID_B\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_native&num=3\"]}],\"adPosition\":[{\"name\":\"canvas\",\"scale\":1.233644859813084,\"bgcolor\":\"#FBFF80\",\"index\":1},{\"name\":\"coverImage\",\"x\":\"0.083\",\"y\":\"0.232\",\"w\":0.8636363636363636,\"h\":0.45202020202020204,\"index\":2},{\"name\":\"callToAction\",\"x\":\"0.078\",\"y\":\"0.699\",\"w\":0.8686868686868687,\"h\":0.08585858585858586,\"index\":2,\"color\":\"#ffffff\",\"textSize\":12,\"bgColor\":\"#4cbe99\"},{\"name\":\"icon\",\"x\":\"0.114\",\"y\":\"0.018\",\"w\":0.20454545454545456,\"h\":0.20454545454545456,\"index\":2},{\"name\":\"subtitle\",\"x\":\"0.351\",\"y\":\"0.098\",\"w\":0.5883838383838383,\"h\":0.11868686868686869,\"index\":2,\"color\":\"#999999\",\"textSize\":12},{\"name\":\"title\",\"x\":\"0.354\",\"y\":\"0.030\",\"w\":0.5858585858585859,\"h\":0.050505050505050504,\"index\":2,\"color\":\"#999999\",\"textSize\":12}]}".getBytes(),null,false,200L);
    }


    /**
     * Error variant of flag 2006. The leading "admob" entry names the ErrorNative customClass, and
     * "mopub" (_B) with an empty customClass follows it, under the same indexed adPosition.
     */
    private NetworkResponse buildNativeErrorAdmobMopub(){
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"admob\",\"customClass\":\"com.feishu.ads.adapter.ErrorNative\",\"config\":{\"placementId\":\"ADMOB_NATIVE_UNIT_ID\",\"adWidth\":\"320\",\"adHeight\":\"150\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=admob_native&num=1\",\"http://www.ip138.com/?e=1&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=1&ad=admob_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=admob_native&num=1\",\"http://www.ip138.com/?e=2&&ad=admob_native&num=2\",\"http://www.ip138.com/?e=2&ad=admob_native&num=3\"]},{\"name\":\"mopub\",\"customClass\":\"\",\"config\":{\"placementId\":\"MOPUB_NATIVE_UNIT_ID_B\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_native&num=3\"]}],\"adPosition\":[{\"name\":\"canvas\",\"scale\":1.233644859813084,\"bgcolor\":\"#FBFF80\",\"index\":1},{\"name\":\"coverImage\",\"x\":\"0.083\",\"y\":\"0.232\",\"w\":0.8636363636363636,\"h\":0.45202020202020204,\"index\":2},{\"name\":\"callToAction\",\"x\":\"0.078\",\"y\":\"0.699\",\"w\":0.8686868686868687,\"h\":0.08585858585858586,\"index\":2,\"color\":\"#ffffff\",\"textSize\":12,\"bgColor\":\"#4cbe99\"},{\"name\":\"icon\",\"x\":\"0.114\",\"y\":\"0.018\",\"w\":0.20454545454545456,\"h\":0.20454545454545456,\"index\":2},{\"name\":\"subtitle\",\"x\":\"0.351\",\"y\":\"0.098\",\"w\":0.5883838383838383,\"h\":0.11868686868686869,\"index\":2,\"color\":\"#999999\",\"textSize\":12},{\"name\":\"title\",\"x\":\"0.354\",\"y\":\"0.030\",\"w\":0.5858585858585859,\"h\":0.050505050505050504,\"index\":2,\"color\":\"#999999\",\"textSize\":12}]}".getBytes(),null,false,200L);
    }

    /**
     * mopub only banner request
     */
    private NetworkResponse buildBannerMopubOnly(){
        // Single "mopub" banner entry, sized 320 by 50, with MOPUB_BANNER_UNIT_ID_B. Because the
        // waterfall has one entry, a failure here has nothing after it to try.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"banner\",\"refreshTime\":\"30\",\"waterfall\":[{\"name\":\"mopub\",\"customClass\":\"\",\"config\":{\"placementId\":\"MOPUB_BANNER_UNIT_ID_B\",\"adWidth\":\"320\",\"adHeight\":\"50\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_banner&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_banner&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_banner&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_banner&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_banner&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_banner&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     * banner error
     */
    private NetworkResponse buildBannerErrorMopubFacebook(){
        // The "mopub" entry comes first, with the ErrorBanner customClass and the _A unit id. It
        // is followed by "audience-network", whose config has only a placementId and no size,
        // unlike the "mopub" entry before it.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"banner\",\"refreshTime\":\"30\",\"waterfall\":[{\"name\":\"mopub\",\"customClass\":\"com.feishu.ads.adapter.ErrorBanner\",\"config\":{\"placementId\":\"MOPUB_BANNER_UNIT_ID_A\",\"adWidth\":\"320\",\"adHeight\":\"50\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_banner&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_banner&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_banner&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_banner&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_banner&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_banner&num=3\"]},{\"name\":\"audience-network\",\"customClass\":\"\",\"config\":{\"placementId\":\"FB_BANNER_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=facebook_banner&num=1\",\"http://www.ip138.com/?e=1&&ad=facebook_banner&num=2\",\"http://www.ip138.com/?e=1&ad=facebook_banner&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=facebook_banner&num=1\",\"http://www.ip138.com/?e=2&&ad=facebook_banner&num=2\",\"http://www.ip138.com/?e=2&ad=facebook_banner&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }



    /**
     * mopub-> facebook interstitial request
     */
    private NetworkResponse buildInterstitialMopubFacebook() {
        // "mopub" with MOPUB_INTERSTITIAL_UNIT_ID_B, then "audience-network". This is the only
        // interstitial body here that uses the _B mopub id.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial\",\"waterfall\":[{\"name\":\"mopub\",\"customClass\":\"\",\"config\":{\"placementId\":\"MOPUB_INTERSTITIAL_UNIT_ID_B\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_interstitial&num=3\"]},{\"name\":\"audience-network\",\"customClass\":\"\",\"config\":{\"placementId\":\"FB_INTERSTITIAL_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=facebook_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=facebook_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=facebook_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=facebook_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=facebook_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=facebook_interstitial&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     * Error variant of flag 3001, with one more change besides the customClass. The "mopub" entry
     * names ErrorInterstitial and also switches to the _A unit id. The "audience-network" entry
     * after it is unchanged.
     */
    private NetworkResponse buildInterstitialErrorMopubFacebook(){
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial\",\"waterfall\":[{\"name\":\"mopub\",\"customClass\":\"com.feishu.ads.adapter.ErrorInterstitial\",\"config\":{\"placementId\":\"MOPUB_INTERSTITIAL_UNIT_ID_A\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_interstitial&num=3\"]},{\"name\":\"audience-network\",\"customClass\":\"\",\"config\":{\"placementId\":\"FB_INTERSTITIAL_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=facebook_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=facebook_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=facebook_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=facebook_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=facebook_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=facebook_interstitial&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }



    /**
     * native 3002
     */
    private NetworkResponse buildMopubNativeLayout(){
        // Layout A geometry (scale 1.125, canvas w 360) with a single "mopub" entry using
        // MOPUB_NATIVE_UNIT_ID_A. Flags 3002 to 3006 all use this _A id; the mixed native
        // waterfalls use _B.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"mopub\",\"customClass\":\"\",\"config\":{\"placementId\":\"MOPUB_NATIVE_UNIT_ID_A\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_native&num=3\"]}],\"adPosition\":[{\"name\":\"canvas\",\"scale\":1.125,\"bgColor\":\"#FBFF80\",\"w\":360},{\"name\":\"coverImage\",\"x\":0.0472222222222222,\"y\":0.3722222222222222,\"w\":0.9083333333333333,\"h\":0.475},{\"name\":\"callToAction\",\"x\":0.7194444444444444,\"y\":0.0638888888888888,\"w\":0.2583333333333333,\"h\":0.1111111111111111,\"color\":\"#ffffff\",\"textSize\":12,\"bgColor\":\"#4cbe99\"},{\"name\":\"icon\",\"x\":0.0222222222222222,\"y\":0.0638,\"w\":0.1944444444444444,\"h\":0.1944444444444444},{\"name\":\"text\",\"x\":0.0222222222222222,\"y\":0.2777777777777777,\"w\":0.6611111111111111,\"h\":0.0694444444444444,\"color\":\"#999999\",\"textSize\":12},{\"name\":\"title\",\"x\":0.2388888888888888,\"y\":0.0833333333333333,\"w\":0.3972222222222222,\"h\":0.0888888888888888,\"color\":\"#999999\",\"textSize\":12}]}".getBytes(),null,false,200L);
    }

    /**
     * native 3006, indexed layout
     */
    private NetworkResponse buildMopubNativeIndexed(){
        // Indexed layout (canvas index 1, other entries index 2, string x and y) on a single
        // "mopub" entry with the _A id. The adPosition is the same list used by flags 1006, 2006
        // and the three x102 native error flags.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"mopub\",\"customClass\":\"\",\"config\":{\"placementId\":\"MOPUB_NATIVE_UNIT_ID_A\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_native&num=3\"]}],\"adPosition\":[{\"name\":\"canvas\",\"scale\":1.233644859813084,\"bgcolor\":\"#FBFF80\",\"index\":1},{\"name\":\"coverImage\",\"x\":\"0.083\",\"y\":\"0.232\",\"w\":0.8636363636363636,\"h\":0.45202020202020204,\"index\":2},{\"name\":\"callToAction\",\"x\":\"0.078\",\"y\":\"0.699\",\"w\":0.8686868686868687,\"h\":0.08585858585858586,\"index\":2,\"color\":\"#ffffff\",\"textSize\":12,\"bgColor\":\"#4cbe99\"},{\"name\":\"icon\",\"x\":\"0.114\",\"y\":\"0.018\",\"w\":0.20454545454545456,\"h\":0.20454545454545456,\"index\":2},{\"name\":\"subtitle\",\"x\":\"0.351\",\"y\":\"0.098\",\"w\":0.5883838383838383,\"h\":0.11868686868686869,\"index\":2,\"color\":\"#999999\",\"textSize\":12},{\"name\":\"title\",\"x\":\"0.354\",\"y\":\"0.030\",\"w\":0.5858585858585859,\"h\":0.050505050505050504,\"index\":2,\"color\":\"#999999\",\"textSize\":12}]}".getBytes(),null,false,200L);
    }

    /**
     * native 3003
     */
    private NetworkResponse buildMopubNativeLayoutB(){
        // Layout B geometry on a single "mopub" (_A) entry. With no coverImage and canvas 360 /
        // 2.7272727 = 132, the layout is a short strip.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"mopub\",\"customClass\":\"\",\"config\":{\"placementId\":\"MOPUB_NATIVE_UNIT_ID_A\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_native&num=3\"]}],\"adPosition\":[{\"name\":\"canvas\",\"scale\":2.7272727272727272,\"bgColor\":\"#FBFF80\",\"w\":360},{\"name\":\"callToAction\",\"x\":0.7305555555555555,\"y\":0.0638888888888888,\"w\":0.2472222222222222,\"h\":0.1,\"color\":\"#ffffff\",\"textSize\":12,\"bgColor\":\"#4cbe99\"},{\"name\":\"icon\",\"x\":0.0222222222222222,\"y\":0.0638888888888888,\"w\":0.1944444444444444,\"h\":0.1944444444444444},{\"name\":\"text\",\"x\":0.0222222222222222,\"y\":0.2777777777777777,\"w\":0.9305555555555555,\"h\":0.0694444444444444,\"color\":\"#999999\",\"textSize\":12},{\"name\":\"title\",\"x\":0.2444444444444444,\"y\":0.0833333333333333,\"w\":0.4055555555555555,\"h\":0.0333333333333333,\"color\":\"#999999\",\"textSize\":12}]}".getBytes(),null,false,200L);
    }

    /**
     * native 3004
     */
    private NetworkResponse buildMopubNativeLayoutC(){
        // Layout C geometry on a single "mopub" (_A) entry. callToAction uses x 0.8055556 and w
        // 0.2583333, the same values as buildNativeAdmobMopubLayoutC.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"mopub\",\"customClass\":\"\",\"config\":{\"placementId\":\"MOPUB_NATIVE_UNIT_ID_A\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_native&num=3\"]}],\"adPosition\":[{\"name\":\"canvas\",\"scale\":3.6,\"bgColor\":\"#FBFF80\",\"w\":360},{\"name\":\"callToAction\",\"x\":0.8055555555555555,\"y\":0.0638888888888888,\"w\":0.2583333333333333,\"h\":0.1111111111111111,\"color\":\"#ffffff\",\"textSize\":12,\"bgColor\":\"#4cbe99\"},{\"name\":\"icon\",\"x\":0.0222222222222222,\"y\":0.0638888888888888,\"w\":0.1944444444444444,\"h\":0.1944444444444444},{\"name\":\"text\",\"x\":0.2388888888888888,\"y\":0.1888888888888888,\"w\":0.7111111111111111,\"h\":0.0666666666666666,\"color\":\"#999999\",\"textSize\":12},{\"name\":\"title\",\"x\":0.2388888888888888,\"y\":0.075,\"w\":0.3972222222222222,\"h\":0.0888888888888888,\"color\":\"#999999\",\"textSize\":12}]}".getBytes(),null,false,200L);
    }

    /**
     * no layout , layout is null array
     */
    private NetworkResponse buildMopubNativeNoLayout(){
        // The waterfall is identical to flags 3002 to 3006, so this flag isolates one case: an
        // empty adPosition list with no canvas or element entries at all.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"mopub\",\"customClass\":\"\",\"config\":{\"placementId\":\"MOPUB_NATIVE_UNIT_ID_A\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_native&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     * error metha to fallback
     */
    private NetworkResponse buildErrorNativeFallback(){
        // Error variant on the indexed layout. "mopub" comes first with ErrorNative and the _B id,
        // then "audience-network" with an empty customClass as the next candidate.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"native\",\"waterfall\":[{\"name\":\"mopub\",\"customClass\":\"com.feishu.ads.adapter.ErrorNative\",\"config\":{\"placementId\":\"MOPUB_NATIVE_UNIT_ID_B\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=1&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=1&ad=mopub_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=mopub_native&num=1\",\"http://www.ip138.com/?e=2&&ad=mopub_native&num=2\",\"http://www.ip138.com/?e=2&ad=mopub_native&num=3\"]},{\"name\":\"audience-network\",\"customClass\":\"\",\"config\":{\"placementId\":\"FB_NATIVE_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=facebook_native&num=1\",\"http://www.ip138.com/?e=1&&ad=facebook_native&num=2\",\"http://www.ip138.com/?e=1&ad=facebook_native&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=facebook_native&num=1\",\"http://www.ip138.com/?e=2&&ad=facebook_native&num=2\",\"http://www.ip138.com/?e=2&ad=facebook_native&num=3\"]}],\"adPosition\":[{\"name\":\"canvas\",\"scale\":1.233644859813084,\"bgcolor\":\"#FBFF80\",\"index\":1},{\"name\":\"coverImage\",\"x\":\"0.083\",\"y\":\"0.232\",\"w\":0.8636363636363636,\"h\":0.45202020202020204,\"index\":2},{\"name\":\"callToAction\",\"x\":\"0.078\",\"y\":\"0.699\",\"w\":0.8686868686868687,\"h\":0.08585858585858586,\"index\":2,\"color\":\"#ffffff\",\"textSize\":12,\"bgColor\":\"#4cbe99\"},{\"name\":\"icon\",\"x\":\"0.114\",\"y\":\"0.018\",\"w\":0.20454545454545456,\"h\":0.20454545454545456,\"index\":2},{\"name\":\"subtitle\",\"x\":\"0.351\",\"y\":\"0.098\",\"w\":0.5883838383838383,\"h\":0.11868686868686869,\"index\":2,\"color\":\"#999999\",\"textSize\":12},{\"name\":\"title\",\"x\":\"0.354\",\"y\":\"0.030\",\"w\":0.5858585858585859,\"h\":0.050505050505050504,\"index\":2,\"color\":\"#999999\",\"textSize\":12}]}".getBytes(),null,false,200L);
    }

    /**
     * offerwall test
     */
    private NetworkResponse buildOfferwallResponse(){
        // Offerwall body: adType "offerwall" with a rewardedInfo object where rewarded is true,
        // monetaryName is "Gold" and monetary is the number 2. The waterfall has one "tapjoy"
        // entry whose config holds both an appId and the placementId "USER_OFFERWALL".
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"offerwall\",\"rewardedInfo\":{\"rewarded\":true,\"monetaryName\":\"Gold\",\"monetary\":2},\"waterfall\":[{\"name\":\"tapjoy\",\"customClass\":\"\",\"config\":{\"appId\":\"TAPJOY_SDK_KEY\",\"placementId\":\"USER_OFFERWALL\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=adcolony_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=adcolony_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=adcolony_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=adcolony_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=adcolony_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=adcolony_interstitial&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     * Non-rewarded video: rewardedInfo.rewarded is false. There is a single "adcolony" entry, and
     * its config carries an appId and a zoneId (both _B) instead of a placementId. It has imp and
     * clk arrays but no videoFin array, unlike buildAdColonyRewardedVideo.
     */
    private NetworkResponse buildAdColonyInterstitialVideo(){
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial-vedio\",\"rewardedInfo\":{\"rewarded\":false,\"monetaryName\":\"Gold\",\"monetary\":2},\"waterfall\":[{\"name\":\"adcolony\",\"customClass\":\"\",\"config\":{\"appId\":\"ADCOLONY_APP_ID_B\",\"zoneId\":\"ADCOLONY_ZONE_ID_B\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=adcolony_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=adcolony_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=adcolony_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=adcolony_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=adcolony_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=adcolony_interstitial&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     * Same "adcolony" entry and ids as buildAdColonyInterstitialVideo, but with two changes.
     * rewarded becomes true, and the entry gains a videoFin array. Like imp and clk, that array
     * holds three URLs that differ by num.
     */
    private NetworkResponse buildAdColonyRewardedVideo(){
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial-vedio\",\"rewardedInfo\":{\"rewarded\":true,\"monetaryName\":\"Gold\",\"monetary\":2},\"waterfall\":[{\"name\":\"adcolony\",\"customClass\":\"\",\"config\":{\"appId\":\"ADCOLONY_APP_ID_B\",\"zoneId\":\"ADCOLONY_ZONE_ID_B\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=adcolony_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=adcolony_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=adcolony_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=adcolony_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=adcolony_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=adcolony_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=adcolony_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=adcolony_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=adcolony_interstitial_video&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     *
     * @return four platfrom wateerfall
     */
    private NetworkResponse buildAdColonyFirstWaterfall(){
        // Order is "adcolony" (_B ids), "unity" (placementId only), "tapjoy" (appId plus
        // placementId "TESTV"), then "vungle" (appId only). Each config uses a different set of
        // keys. All four entries carry imp, clk and videoFin arrays of three URLs each.
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial-vedio\",\"rewardedInfo\":{\"rewarded\":true,\"monetaryName\":\"Gold\",\"monetary\":2},\"waterfall\":[{\"name\":\"adcolony\",\"customClass\":\"\",\"config\":{\"appId\":\"ADCOLONY_APP_ID_B\",\"zoneId\":\"ADCOLONY_ZONE_ID_B\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=adcolony_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=adcolony_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=adcolony_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=adcolony_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=adcolony_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=adcolony_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=adcolony_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=adcolony_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=adcolony_interstitial_video&num=3\"]},{\"name\":\"unity\",\"customClass\":\"\",\"config\":{\"placementId\":\"UNITY_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=unity_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=unity_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=unity_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=unity_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=unity_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=unity_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=unity_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=unity_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=unity_interstitial_video&num=3\"]},{\"name\":\"tapjoy\",\"customClass\":\"\",\"config\":{\"appId\":\"TAPJOY_SDK_KEY\",\"placementId\":\"TESTV\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=tapjoy_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=tapjoy_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=tapjoy_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=tapjoy_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=tapjoy_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=tapjoy_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=tapjoy_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=tapjoy_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=tapjoy_interstitial_video&num=3\"]},{\"name\":\"vungle\",\"customClass\":\"\",\"config\":{\"appId\":\"VUNGLE_APP_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=vungle_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=vungle_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=vungle_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=vungle_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=vungle_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=vungle_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=vungle_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=vungle_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=vungle_interstitial_video&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }


    /**
     * Single "vungle" entry with rewarded false. Its config has only an appId, with no placementId
     * or zoneId, and there is no videoFin array.
     */
    private NetworkResponse buildVungleInterstitialVideo(){
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial-vedio\",\"rewardedInfo\":{\"rewarded\":false,\"monetaryName\":\"Gold\",\"monetary\":2},\"waterfall\":[{\"name\":\"vungle\",\"customClass\":\"\",\"config\":{\"appId\":\"VUNGLE_APP_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=vungle_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=vungle_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=vungle_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=vungle_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=vungle_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=vungle_interstitial&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }


    /**
     * Same as buildVungleInterstitialVideo except that rewarded is true. Unlike the rewarded
     * "adcolony" and "unity" bodies, this one still has no videoFin array.
     */
    private NetworkResponse buildVungleRewardedVideo(){
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial-vedio\",\"rewardedInfo\":{\"rewarded\":true,\"monetaryName\":\"Gold\",\"monetary\":2},\"waterfall\":[{\"name\":\"vungle\",\"customClass\":\"\",\"config\":{\"appId\":\"VUNGLE_APP_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=vungle_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=vungle_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=vungle_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=vungle_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=vungle_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=vungle_interstitial&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     * Order is "vungle", "tapjoy", "adcolony" (_A ids), then "unity", with rewarded true and
     * videoFin on every entry. The tab before the last entry is JSON whitespace between array
     * elements, so it does not change the parsed array.
     */
    private NetworkResponse buildMixedRewardedWaterfall(){
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial-vedio\",\"rewardedInfo\":{\"rewarded\":true,\"monetaryName\":\"Gold\",\"monetary\":2},\"waterfall\":[{\"name\":\"vungle\",\"customClass\":\"\",\"config\":{\"appId\":\"VUNGLE_APP_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=vungle_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=vungle_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=vungle_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=vungle_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=vungle_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=vungle_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=vungle_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=vungle_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=vungle_interstitial_video&num=3\"]},{\"name\":\"tapjoy\",\"customClass\":\"\",\"config\":{\"appId\":\"TAPJOY_SDK_KEY\",\"placementId\":\"TESTV\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=tapjoy_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=tapjoy_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=tapjoy_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=tapjoy_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=tapjoy_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=tapjoy_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=tapjoy_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=tapjoy_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=tapjoy_interstitial_video&num=3\"]},{\"name\":\"adcolony\",\"customClass\":\"\",\"config\":{\"appId\":\"ADCOLONY_APP_ID_A\",\"zoneId\":\"ADCOLONY_ZONE_ID_A\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=adcolony_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=adcolony_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=adcolony_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=adcolony_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=adcolony_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=adcolony_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=adcolony_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=adcolony_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=adcolony_interstitial_video&num=3\"]},\t{\"name\":\"unity\",\"customClass\":\"\",\"config\":{\"placementId\":\"UNITY_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=unity_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=unity_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=unity_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=unity_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=unity_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=unity_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=unity_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=unity_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=unity_interstitial_video&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }



    /**
     * Single "unity" entry with rewarded false. It carries a videoFin array even though the reward
     * flag is off, so the rewarded flag and the presence of videoFin vary independently across
     * these bodies.
     */
    private NetworkResponse buildUnityInterstitialVideo() {
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial-vedio\",\"rewardedInfo\":{\"rewarded\":false,\"monetaryName\":\"Gold\",\"monetary\":2},\"waterfall\":[{\"name\":\"unity\",\"customClass\":\"\",\"config\":{\"placementId\":\"UNITY_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=unity_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=unity_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=unity_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=unity_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=unity_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=unity_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=unity_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=unity_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=unity_interstitial_video&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     * Same as buildUnityInterstitialVideo except that rewarded is true; the config, tracking
     * arrays and videoFin are identical.
     */
    private NetworkResponse buildUnityRewardedVideo(){
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial-vedio\",\"rewardedInfo\":{\"rewarded\":true,\"monetaryName\":\"Gold\",\"monetary\":2},\"waterfall\":[{\"name\":\"unity\",\"customClass\":\"\",\"config\":{\"placementId\":\"UNITY_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=unity_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=unity_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=unity_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=unity_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=unity_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=unity_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=unity_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=unity_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=unity_interstitial_video&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     * Order is "unity", "vungle", "tapjoy", then "adcolony" (_A ids). Each four-network waterfall
     * here starts with the network its flag group is named for; here that group is 4xxx.
     */
    private NetworkResponse buildFullInterstitialWaterfall(){
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial-vedio\",\"rewardedInfo\":{\"rewarded\":true,\"monetaryName\":\"Gold\",\"monetary\":2},\"waterfall\":[{\"name\":\"unity\",\"customClass\":\"\",\"config\":{\"placementId\":\"UNITY_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=unity_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=unity_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=unity_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=unity_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=unity_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=unity_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=unity_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=unity_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=unity_interstitial_video&num=3\"]},{\"name\":\"vungle\",\"customClass\":\"\",\"config\":{\"appId\":\"VUNGLE_APP_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=vungle_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=vungle_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=vungle_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=vungle_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=vungle_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=vungle_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=vungle_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=vungle_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=vungle_interstitial_video&num=3\"]},{\"name\":\"tapjoy\",\"customClass\":\"\",\"config\":{\"appId\":\"TAPJOY_SDK_KEY\",\"placementId\":\"TESTV\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=tapjoy_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=tapjoy_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=tapjoy_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=tapjoy_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=tapjoy_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=tapjoy_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=tapjoy_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=tapjoy_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=tapjoy_interstitial_video&num=3\"]},{\"name\":\"adcolony\",\"customClass\":\"\",\"config\":{\"appId\":\"ADCOLONY_APP_ID_A\",\"zoneId\":\"ADCOLONY_ZONE_ID_A\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=adcolony_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=adcolony_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=adcolony_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=adcolony_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=adcolony_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=adcolony_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=adcolony_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=adcolony_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=adcolony_interstitial_video&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }


    /**
     * Single "tapjoy" entry with rewarded true and placementId "TESTV". Its imp and clk arrays
     * hold three URLs each, and there is no videoFin array.
     */
    private NetworkResponse buildTapjoyRewardedVideo(){
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial-vedio\",\"rewardedInfo\":{\"rewarded\":true,\"monetaryName\":\"Gold\",\"monetary\":2},\"waterfall\":[{\"name\":\"tapjoy\",\"customClass\":\"\",\"config\":{\"appId\":\"TAPJOY_SDK_KEY\",\"placementId\":\"TESTV\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=adcolony_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=adcolony_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=adcolony_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=adcolony_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=adcolony_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=adcolony_interstitial&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     * Order is "tapjoy", "adcolony" (_A), "unity", then "vungle", each with a videoFin array. As
     * in buildMixedRewardedWaterfall, a tab separates the last two array elements and is ignored
     * as JSON whitespace.
     */
    private NetworkResponse buildTapjoyFirstWaterfall(){
        return new NetworkResponse(statusCode, "{\"status\":0,\"expires\":3600,\"adType\":\"interstitial-vedio\",\"rewardedInfo\":{\"rewarded\":true,\"monetaryName\":\"Gold\",\"monetary\":2},\"waterfall\":[{\"name\":\"tapjoy\",\"customClass\":\"\",\"config\":{\"appId\":\"TAPJOY_SDK_KEY\",\"placementId\":\"TESTV\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=tapjoy_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=tapjoy_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=tapjoy_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=tapjoy_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=tapjoy_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=tapjoy_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=tapjoy_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=tapjoy_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=tapjoy_interstitial_video&num=3\"]},{\"name\":\"adcolony\",\"customClass\":\"\",\"config\":{\"appId\":\"ADCOLONY_APP_ID_A\",\"zoneId\":\"ADCOLONY_ZONE_ID_A\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=adcolony_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=adcolony_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=adcolony_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=adcolony_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=adcolony_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=adcolony_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=adcolony_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=adcolony_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=adcolony_interstitial_video&num=3\"]},{\"name\":\"unity\",\"customClass\":\"\",\"config\":{\"placementId\":\"UNITY_PLACEMENT_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=unity_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=unity_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=unity_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=unity_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=unity_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=unity_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=unity_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=unity_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=unity_interstitial_video&num=3\"]},\t{\"name\":\"vungle\",\"customClass\":\"\",\"config\":{\"appId\":\"VUNGLE_APP_ID\"},\"imp\":[\"http://www.ip138.com/?e=1&ad=vungle_interstitial&num=1\",\"http://www.ip138.com/?e=1&&ad=vungle_interstitial&num=2\",\"http://www.ip138.com/?e=1&ad=vungle_interstitial&num=3\"],\"clk\":[\"http://www.ip138.com/?e=2&ad=vungle_interstitial&num=1\",\"http://www.ip138.com/?e=2&&ad=vungle_interstitial&num=2\",\"http://www.ip138.com/?e=2&ad=vungle_interstitial&num=3\"],\"videoFin\":[\"http://www.ip138.com/?e=3&ad=vungle_interstitial_video&num=1\",\"http://www.ip138.com/?e=3&&ad=vungle_interstitial_video&num=2\",\"http://www.ip138.com/?e=3&ad=vungle_interstitial_video&num=3\"]}],\"adPosition\":[]}".getBytes(),null,false,200L);
    }

    /**
     * debug configuration with the log and config server addresses
     */
    private NetworkResponse buildDebugConfigResponse(){
        // Not an ad body. It has four keys: debugmode true, sendlog true, and two string server
        // settings, logserver and confserver. It has no status, expires, adType or waterfall, so
        // it matches none of the ad body shapes above.
        return new NetworkResponse(statusCode, "{\"debugmode\":true,\"sendlog\":true,\"logserver\":\"http://192.168.1.20:7000/api/v1_2/logj\",\"confserver\":\"http://192.168.1.20:7000/api/v1_2/adconf\"}".getBytes(),null,false,200L);
    }

    //MARK: - invoke
    public static HttpMockResponse invoke(){
        // The first call constructs the object and later calls reuse it. Its only field is the
        // constant 200, so a second instance would give identical results.
        if (sharedInstance == null){
            sharedInstance = new HttpMockResponse();
        }
        // The same reference is returned on every call after the first; no call creates a fresh
        // instance.
        return sharedInstance;
    }

    /**
     * Every call runs one builder, so the caller gets a new NetworkResponse with its own freshly
     * encoded byte array each time. Since the switch is on a String, a null flag throws
     * NullPointerException before any case is tested. A flag not listed below reaches default and
     * returns null.
     */
    public NetworkResponse get(String flag){
        // Each case and the default assign this variable before the break, so the initial null
        // only matters if the switch is left without assigning it.
        NetworkResponse networkResponse = null;
        // The flags follow a grouping. For 1xxx to 3xxx, the first digit picks the waterfall that
        // heads the list. A second digit of 1 picks the variant whose first entry has an error
        // customClass. The last digit picks banner (0), interstitial (1) or a native form (2 to
        // 6). The 4xxx to 7xxx flags cover the video and offerwall bodies.
        switch (flag){
            // Banner group. "1000", "2000" and "3000" return bodies with an empty customClass
            // everywhere. They begin with "audience-network", "admob" and "mopub" respectively;
            // "3000" has "mopub" alone.
            case "1000":
                networkResponse = buildBannerFacebookAdmob();
                break;
            case "2000":
                networkResponse = buildBannerAdmobMopub();
                break;
            case "3000":
                networkResponse = buildBannerMopubOnly();
                break;

            // Banner error group. Each flag here is its x000 counterpart with the first entry's
            // customClass set to ErrorBanner. "3100" also swaps the lone "mopub" for a "mopub"
            // then "audience-network" pair.
            case "1100":
                networkResponse = buildBannerErrorFallback();
                break;
            case "2100":
                networkResponse = buildBannerErrorAdmob();
                break;
            case "3100":
                networkResponse = buildBannerErrorMopubFacebook();
                break;

            // Interstitial group. The first entries are "audience-network", "admob" and "mopub"
            // for "1001", "2001" and "3001"; each waterfall has two entries.
            case "1001":
                networkResponse = buildInterstitialFacebookAdmob();
                break;
            case "2001":
                networkResponse = buildInterstitialAdmobMopub();
                break;
            case "3001":
                networkResponse = buildInterstitialMopubFacebook();
                break;

            // Interstitial error group. Each flag here is its x001 counterpart with
            // ErrorInterstitial on the first entry. For "3101" the mopub id also changes from _B
            // to _A.
            case "1101":
                networkResponse = buildInterstitialErrorFallback();
                break;
            case "2101":
                networkResponse = buildInterstitialErrorAdmobMopub();
                break;
            case "3101":
                networkResponse = buildInterstitialErrorMopubFacebook();
                break;

            // Native flags ending 2, 3 and 4 map to layouts A, B and C, whose canvas scales are
            // 1.125, 2.727 and 3.6. The trailing ratio comments give these same numbers.
            case "1002":
                networkResponse = buildNativeFacebookAdmobLayout(); //ratio 1.125
                break;
            case "1003":
                networkResponse = buildNativeFacebookAdmobLayoutB(); //ratio 2.727
                break;
            case "1004":
                networkResponse = buildNativeFacebookAdmobLayoutC(); //ratio 3.6
                break;
            // "1005" returns a single-entry "audience-network" waterfall with no layout entries.
            case "1005":
                networkResponse = buildNativeFacebookOnly();
                break;
            // "1006" returns the indexed layout, in which every element entry carries index 2 and
            // the canvas carries index 1.
            case "1006":
                networkResponse = buildNativeFacebookAdmobIndexed();
                break;
            case "2002":
                networkResponse = buildNativeAdmobMopubLayout(); //ratio 1.125
                break;
            case "2003":
                networkResponse = buildNativeAdmobMopubLayoutB(); //ratio 2.727
                break;
            case "2004":
                networkResponse = buildNativeAdmobMopubLayoutC(); //ratio 3.6
                break;
            // "2005" is the only native flag whose "admob" entry has no size fields and whose
            // adPosition is empty.
            case "2005":
                networkResponse = buildNativeAdmobTestOnly();
                break;
            case "2006":
                networkResponse = buildNativeAdmobMopubIndexed();
                break;
            case "3002":
                networkResponse = buildMopubNativeLayout(); //ratio 1.125
                break;
            case "3003":
                networkResponse = buildMopubNativeLayoutB(); //ratio 2.727
                break;
            case "3004":
                networkResponse = buildMopubNativeLayoutC(); //ratio 3.6
                break;
            // "3005" keeps the 3xxx mopub waterfall but empties adPosition, so it can be compared
            // directly with "3002" to "3004".
            case "3005":
                networkResponse = buildMopubNativeNoLayout();
                break;
            case "3006":
                networkResponse = buildMopubNativeIndexed();
                break;

            // Native error group. All three flags use the indexed layout and put ErrorNative on
            // their first waterfall entry. "3102" falls back to "audience-network" instead of the
            // network used by "3006".
            case "1102":
                networkResponse = buildNativeErrorFacebookAdmob();
                break;
            case "2102":
                networkResponse = buildNativeErrorAdmobMopub();
                break;
            case "3102":
                networkResponse = buildErrorNativeFallback();
                break;

            // "7002" returns the "offerwall" adType body, the one ad body whose tapjoy placementId
            // is "USER_OFFERWALL" rather than "TESTV".
            case "7002":
                networkResponse = buildOfferwallResponse();
                break;

            // Single-network "unity" video flags: "4001" has rewarded false and "4002" has
            // rewarded true. Both carry videoFin.
            case "4001":
                networkResponse = buildUnityInterstitialVideo();
                break;
            case "4002":
                networkResponse = buildUnityRewardedVideo();
                break;
            // "4102" returns the four-network video waterfall that starts with "unity". The x102
            // flags in the 4xxx to 6xxx groups each start with their own group's network.
            case "4102":
                networkResponse = buildFullInterstitialWaterfall();
                break;

            // Single-network "vungle" video flags: "5001" has rewarded false and "5002" has
            // rewarded true, and neither has videoFin.
            case "5001":
                networkResponse = buildVungleInterstitialVideo();
                break;
            case "5002":
                networkResponse = buildVungleRewardedVideo();
                break;
            // "5102" returns the four-network waterfall led by "vungle".
            case "5102":
                networkResponse = buildMixedRewardedWaterfall();
                break;

            // Single-network "adcolony" video flags. Only "6002", the rewarded one, adds a
            // videoFin array.
            case "6001":
                networkResponse = buildAdColonyInterstitialVideo();
                break;
            case "6002":
                networkResponse = buildAdColonyRewardedVideo();
                break;
            // "6102" returns the four-network waterfall led by "adcolony", the only one of the
            // four using the _B adcolony ids.
            case "6102":
                networkResponse = buildAdColonyFirstWaterfall();
                break;

            // "100" is the only flag that does not return an ad body; it returns the
            // debug-settings object.
            case "100":
                networkResponse = buildDebugConfigResponse();
                break;

            // The "tapjoy" video flags. "7101" uses a second digit of 1 for its four-network
            // waterfall, not the 102 ending used by the 4xxx to 6xxx groups.
            case "7001":
                networkResponse = buildTapjoyRewardedVideo();
                break;
            case "7101":
                networkResponse = buildTapjoyFirstWaterfall();
                break;

            // Any other string, including an empty one, lands here, and get then returns null
            // rather than throwing.
            default:
                networkResponse = null;
                break;
        }
        // The caller must check for null: an unmatched flag returns null, while every matched flag
        // returns a fresh 200 response.
        return networkResponse;
    }
}
