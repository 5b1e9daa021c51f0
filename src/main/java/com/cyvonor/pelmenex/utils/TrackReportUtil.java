/*
 * Collects diagnostics for one request into a shared map and hands it to a listener once that map
 * is complete. gatherInfo starts up to three independent jobs: a background thread fetches the
 * public address from ipUrl into "ip"; a timed GET, or a JSON POST in the three-argument form,
 * writes "download"; and, for a host-named url, a shell ping on an AsyncTask writes "dns" and
 * "ping". An IP url instead gets empty "dns" and "ping" at once. Each job calls
 * gatherTrackInfoFinish after its write, and whichever call first finds all four keys present
 * delivers the map, so the jobs may finish in any order.
 */
package com.cyvonor.pelmenex.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.cyvonor.pelmenex.intf.net.HttpListener;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.net.HttpRequest;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * <h1>跟踪异常请求信息</h1>
 */
public class TrackReportUtil {

    private static final String TAG = TrackReportUtil.class.getName();

    /**
     * Both patterns are compiled by isDomainUrl on every call, so reassigning either public field
     * changes later checks.
     */
    public static String PATTERN_L2DOMAIN = "\\w*\\.\\w*:";
    public static String PATTERN_IP = "(\\d*\\.){3}\\d*";

    /**
     * Returns false when the url contains an IP address, true otherwise.
     */
    public static boolean isDomainUrl(String url) {
        Pattern p = Pattern.compile(PATTERN_IP);
        Matcher m = p.matcher(url);
        if (m.find()) {
            MsgLoger.d(TAG, "url is ip");
            return false;
        } else {
            // The domain pattern only affects logging; true is returned whether or not it matches,
            // so any url without an IP-like run counts as a domain.
            Pattern area = Pattern.compile(PATTERN_L2DOMAIN);
            m = area.matcher(url);
            if (m.find()) {
                MsgLoger.d(TAG, "url is area");
                String txt = m.group();
            }
            return true;
        }
    }

    private OnTrackReportListener listener;
    /**
     * Synchronized because the ip thread, the download thread or callback, and the ping task each
     * write into it concurrently. Nothing clears it, and the listener receives this very map.
     */
    private Map<String, Object> properties = Collections.synchronizedMap(new HashMap<String, Object>());
    /**
     * Set once by gatherTrackInfoFinish and never reset in this class, so one instance reports at
     * most once.
     */
    private boolean isFinished = false;
    /**
     * Read once when the instance is built; getNetIp requests this address.
     */
    private String ipUrl = com.cyvonor.pelmenex.constant.Constant.getIpUrl();
    /**
     * The same list object is stored under "ping", so later changes to it show in the reported
     * map.
     */
    private List<String> pingList = new ArrayList<String>();
    /**
     * Lets pingFinish record a successful output only for the first result after ping() clears the
     * flag.
     */
    private boolean isPingFinish = false;
    /**
     * Set by gatherInfo before the ping starts; doInBackground builds its command from it, and the
     * dns entry records it as "host".
     */
    private String pingUrl;
    private Ping pingTask;
    Timer timer;

    /**
     * Calls ping(), which starts an AsyncTask, so this must run where an AsyncTask may be
     * executed; the two network threads start first and may finish before the ping does.
     */
    public synchronized void gatherInfo(final String loadUrl,
            OnTrackReportListener listener) {
        MsgLoger.w(TAG, "gatherInfo:" + loadUrl);
        this.listener = listener;
        getNetIp();
        loadImage(loadUrl);
        if (isDomainUrl(loadUrl)) {
            String urlTemp = loadUrl.substring(
                    loadUrl.indexOf("//") + 2, loadUrl.length()) + "/";
            MsgLoger.w(TAG, urlTemp);
            MsgLoger.w(TAG,
                    urlTemp.substring(0, urlTemp.indexOf("/")));
            // The host is the text after "//" up to the next "/", or to the end where no path
            // follows it; a text with no "//" loses its first character.
            pingUrl = urlTemp.substring(0, urlTemp.indexOf("/"));
            ping(pingUrl);
        } else {
            // With no ping to run, dns and ping are filled in here, so the report waits only for
            // the two threads; "ping" gets pingList as it stands.
            isPingFinish = true;
            Map<String, String> dns = new HashMap<String, String>();
            dns.put("dns", "");
            dns.put("host", "");
            properties.put("dns", dns);
            MsgLoger.w(TAG, "finish:" + JsonUtil.objetcToJson(pingList));
            properties.put("ping", pingList);
            gatherTrackInfoFinish();
        }
    }

    /**
     * Same flow as the two-argument form, but the timed request is a JSON POST through HttpRequest
     * instead of a plain GET.
     */
    public synchronized void gatherInfo(final String loadUrl, String params, OnTrackReportListener listener) {
        this.listener = listener;
        getNetIp();
        jsonPost(loadUrl, params);
        if (isDomainUrl(loadUrl)) {
            String urlTemp = loadUrl.substring(
                    loadUrl.indexOf("//") + 2, loadUrl.length()) + "/";
            MsgLoger.w(TAG,
                    urlTemp.substring(0, urlTemp.indexOf("/")));
            pingUrl = urlTemp.substring(0, urlTemp.indexOf("/"));
            ping(pingUrl);
        } else {
            isPingFinish = true;
            Map<String, String> dns = new HashMap<String, String>();
            dns.put("dns", "");
            dns.put("host", "");
            properties.put("dns", dns);
            MsgLoger.w(TAG, "ping data:" + JsonUtil.objetcToJson(pingList));
            properties.put("ping", pingList);
            gatherTrackInfoFinish();
        }
    }

    /**
     * Called from several worker threads; the listener is invoked once, by the first call that
     * finds all four keys set.
     */
    private synchronized void gatherTrackInfoFinish() {
        if (!isFinished && isTrackInfoEnd()) {
            isFinished = true;
            MsgLoger.w(TAG, "properties:" + JsonUtil.objetcToJson(properties));
            listener.onFinish(properties);
        }
    }

    /**
     * True only when all four keys hold a non-null value; a failed job still stores an empty,
     * "unknown" or "-1" value, so failures do not stall the report.
     */
    private boolean isTrackInfoEnd() {
        return !(properties == null || properties.get("ping") == null
                || properties.get("download") == null
                || properties.get("dns") == null
                || properties.get("ip") == null);

    }

    /**
     * Resetting isPingFinish lets the next output be recorded as the result; a new task is built
     * for each call because an AsyncTask can be executed only once.
     */
    public void ping(String url) {
        isPingFinish = false;
        pingTask = new Ping();
        pingTask.execute(url);
    }

    /**
     * Throws if called before any ping has started, since pingTask is null then.
     */
    public void stop() {
        pingTask.stop();
    }

    /**
     * Runs on the ping task's worker thread with the shell's whole combined output, and only the
     * start of that output is checked for the unknown-host message.
     */
    private void pingFinish(String pingString) {
        MsgLoger.d(TAG, "pingresult:" + pingString);
        if (pingString != null
                && !pingString.startsWith("ping: unknown host")) {
            pingList.add(pingString);
            MsgLoger.d(TAG, pingString);
            int sIndex = pingString.indexOf("(");
            int eIndex = pingString.indexOf(")");
            if (!isPingFinish) {
                isPingFinish = true;
                // Clearing and then adding leaves only this output in the list that is reported.
                pingList.clear();
                pingList.add(pingString);
                Map<String, String> dns = new HashMap<String, String>();
                if (eIndex > 0) {
                    dns.put("dns",
                            pingString.substring(sIndex + 1, eIndex));
                } else {
                    dns.put("dns", "");
                }
                dns.put("host", pingUrl);
                properties.put("dns", dns);
                MsgLoger.w(TAG,
                        "ping finish:" + JsonUtil.objetcToJson(pingList));
                properties.put("ping", pingList);
                gatherTrackInfoFinish();
            }
        } else {
            // A null or unknown-host output stores dns "unknown" and "ping" as a plain string
            // rather than the list; null output becomes the text "null".
            isPingFinish = true;
            Map<String, String> dns = new HashMap<String, String>();
            dns.put("dns", "unknown");
            dns.put("host", pingUrl);
            properties.put("dns", dns);
            MsgLoger.w(TAG, "finish:" + JsonUtil.objetcToJson(pingList));
            properties.put("ping", pingString + "");
            gatherTrackInfoFinish();
        }
    }

    /**
     * Runs ping by writing commands to an sh process and collecting its output until the shell
     * exits.
     */
    protected class Ping extends AsyncTask<String, Void, Void> {
        Process mProcess;
        PipedOutputStream mPOut;
        PipedInputStream mPIn;
        LineNumberReader mReader;

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {
            mPOut = new PipedOutputStream();
            try {
                mPIn = new PipedInputStream(mPOut);
                mReader = new LineNumberReader(
                        new InputStreamReader(mPIn));
            } catch (IOException e) {
                MsgLoger.w(TAG, e.getMessage());
                // An IOException while creating the pipe pair cancels the task.
                cancel(true);
            }
        }

        /**
         * Kills a running shell, then cancels the task; doInBackground also calls it when done, by
         * which point mProcess is already null.
         */
        public void stop() {
            if (mProcess != null)
                mProcess.destroy();
            cancel(true);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Merging stderr lets an error such as "ping: unknown host" reach the reader as
                // normal output.
                mProcess = new ProcessBuilder().command("sh")
                        .redirectErrorStream(true).start();
                DataOutputStream os = new DataOutputStream(mProcess
                        .getOutputStream());
                // the host is single-quoted so the shell treats it as one literal argument
                os.writeBytes("ping -c 3 '" + String.valueOf(pingUrl).replace("'", "'\\''") + "'\n");
                os.flush();
                // Sending exit lets the shell end after ping, which closes its output so the read
                // loop below terminates.
                os.writeBytes("exit\n");
                os.flush();

                StringBuffer stringBuffer = new StringBuffer();

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(mProcess.getInputStream()));

                String line;
                // Blocks until the shell exits, which with -c 3 comes after three echo attempts or
                // an early error.
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line + "\n");
                    System.out.println(line);
                    MsgLoger.d(TAG, line);
                }
                // Called before the cleanup below; an IOException from those closes still lands in
                // the catch, which then overwrites "dns" and "ping" with failure values.
                pingFinish(stringBuffer.toString());

                mPOut.close();
                mPIn.close();
                mProcess.destroy();
                mProcess = null;
                stop();
            } catch (IOException e) {
                // A shell that cannot be started or read still completes the report, with dns
                // "unknown" and an empty ping.
                isPingFinish = true;
                Map<String, String> dns = new HashMap<String, String>();
                dns.put("dns", "unknown");
                dns.put("host", pingUrl);
                properties.put("dns", dns);
                properties.put("ping", "");
                gatherTrackInfoFinish();
            } finally {
                // Kills the shell on every path, the exception path included.
                if (mProcess != null) {
                    mProcess.destroy();
                }
                mProcess = null;
            }
            return null;
        }
    }

    /**
     * timeDiff is the time in milliseconds from this call to the callback, stored as a string.
     * status is the Integer 200 on a response and the string "-1" on an error.
     */
    public void jsonPost(String url, String param) {
        final long startTime = System.currentTimeMillis();
        final Map<String, Object> load = new HashMap<String, Object>();
        HttpRequest.getInstances().postJsonRequest(url, param, new HttpListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d(TAG, "onResponse " + jsonObject);
                load.put("url", url);
                load.put("status", 200);
                load.put("timeDiff", (System.currentTimeMillis() - startTime)
                        + "");
                MsgLoger.d(TAG, "load image finish");
                properties.put("download", load);
                gatherTrackInfoFinish();
            }

            @Override
            public void onErrorResponse(String error) {
                Log.d(TAG, "onErrorResponse " + error);
                load.put("url", url);
                load.put("status","-1");
                load.put("timeDiff", (System.currentTimeMillis() - startTime)
                        + "");
                MsgLoger.d(TAG, "load image finish");
                properties.put("download", load);
                gatherTrackInfoFinish();
            }
        });
    }

    /**
     * Issues a GET on a new thread and records only the status code; the body is not read, so
     * timeDiff covers connecting and receiving the status line and headers.
     */
    public void loadImage(final String url) {
        new Thread(new Runnable() {
            public void run() {
                Map<String, String> load = new HashMap<String, String>();
                URL infoUrl = null;
                HttpURLConnection httpConnection = null;
                final long startTime = System.currentTimeMillis();
                try {
                    infoUrl = new URL(url);
                    URLConnection connection = infoUrl.openConnection();
                    httpConnection = (HttpURLConnection) connection;
                    // getResponseCode sends the request, so a refused or unreachable host throws
                    // here and takes the catch path.
                    int responseCode = httpConnection.getResponseCode();
                    load.put("url", url);
                    load.put("status", responseCode + "");
                    load.put("timeDiff", (System.currentTimeMillis() - startTime)
                            + "");
                    MsgLoger.d(TAG, "load image finish");
                    properties.put("download", load);
                    gatherTrackInfoFinish();
                } catch (Exception e) {
                    MsgLoger.w(TAG, e);
                    e.printStackTrace();
                    load.put("url", url);
                    load.put("status", "-1");
                    load.put("timeDiff", (System.currentTimeMillis() - startTime)
                            + "");
                    Log.d(TAG, load.get("timeDiff"));
                    MsgLoger.d(TAG, "load image finish");
                    properties.put("download", load);
                    gatherTrackInfoFinish();
                } finally {
                    if (httpConnection != null) {
                        httpConnection.disconnect();
                    }
                }

            }
        }).start();
    }

    /**
     * Reads the whole body from ipUrl on a new thread, joins its lines with no separator, and
     * stores the result as "ip".
     */
    public void getNetIp() {
        new Thread(new Runnable() {
            public void run() {
                InputStream inStream = null;
                HttpURLConnection httpConnection = null;
                try {
                    URL infoUrl = new URL(ipUrl);
                    URLConnection connection = infoUrl.openConnection();
                    httpConnection = (HttpURLConnection) connection;
                    int responseCode = httpConnection.getResponseCode();
                    // A non-200 response stores an empty "ip", as a failure does.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        inStream = httpConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(inStream, "utf-8"));
                        StringBuilder strber = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null)
                            strber.append(line);
                        MsgLoger.d(TAG, "net ip finish");
                        properties.put("ip", strber.toString());
                        gatherTrackInfoFinish();
                    } else {
                        properties.put("ip", "");
                        gatherTrackInfoFinish();
                    }
                } catch (Exception e) {
                    MsgLoger.w(TAG, e.getMessage());
                    e.printStackTrace();
                    MsgLoger.d(TAG, "net ip finish");
                    properties.put("ip", "");
                    gatherTrackInfoFinish();
                } finally {
                    try {
                        if (inStream != null)
                            inStream.close();
                        if (httpConnection != null) {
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
     * Returns the first non-loopback IPv4 address found across interfaces in enumeration order, or
     * "" if none exists or the lookup throws SocketException.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface ni = en.nextElement();
                for (Enumeration<InetAddress> enIp = ni.getInetAddresses(); enIp
                        .hasMoreElements();) {
                    InetAddress inet = enIp.nextElement();
                    if (!inet.isLoopbackAddress()) {
                        if (inet instanceof Inet4Address) {
                            return inet.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * onFinish receives the shared properties map itself, holding "ip", "download", "dns" and
     * "ping".
     */
    public interface OnTrackReportListener {
        /**
         * 追踪监听接口用以返回数据
         *@param properties 跟踪异常请求需要发送的信息
         */
        void onFinish(Map<String, Object> properties);
    }
}
