/*
 * Queues analytics events in persistent storage and uploads them in batches on a repeating timer.
 * reportEvent fills a ReportData record with device, app and time fields and appends it to a JSON
 * list kept in Storage under "reportDatas". Each timer tick reads that list back and sends it
 * through HttpRequest. When the response carries the accepted code, the sent records are deleted
 * by matching their time string, and the server's "tims" value is saved to set the interval of the
 * next timer built. The list is read and rewritten whole, and the read, append, delete and upload
 * steps are synchronized on the single instance, so caller threads, diagnosis threads and the
 * timer thread take turns.
 */
package com.cyvonor.pelmenex.events;

import android.text.TextUtils;
import android.util.Log;

import com.cyvonor.pelmenex.constant.Constant;
import com.cyvonor.pelmenex.intf.net.HttpListener;
import com.cyvonor.pelmenex.log.MsgLoger;
import com.cyvonor.pelmenex.mode.ReportData;
import com.cyvonor.pelmenex.net.HttpRequest;
import com.cyvonor.pelmenex.storage.Storage;
import com.cyvonor.pelmenex.storage.UTokenStorage;
import com.cyvonor.pelmenex.utils.JsonUtil;
import com.cyvonor.pelmenex.utils.TrackReportUtil;
import com.cyvonor.pelmenex.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ReportDataEvents {

    private static String TAG = ReportDataEvents.class.getName();

    /**
     * 单例
     */
    private static volatile ReportDataEvents instance = null;

    /**
     * Repeating upload timer; null until initTimer runs and again after onDestory, which lets a
     * later initTimer build a new one.
     */
    private Timer timer;
    /**
     * Batch read by the last postEventData; the response callback reads this field, not a copy, to
     * know which stored records to delete.
     */
    private List<ReportData> reportDatas;
    private ReportDataEvents(){

    }

    /**
     * Double-checked locking: the volatile instance field lets other threads see the fully built
     * object, and the lock makes only one thread construct it.
     */
    public static ReportDataEvents getInstances() {
        if (instance == null) {
            synchronized (ReportDataEvents.class){
                if(instance==null) {
                    instance = new ReportDataEvents();
                }
            }
        }
        return instance;
    }

    /**
     * 保存数据至缓存中
     * @param reportData
     */
    private synchronized void saveEventData(ReportData reportData){
        // Appends to the stored list, or to a new list when nothing is stored yet, and writes the
        // whole list back as JSON, so any user_id filled in by getEventData is saved with it.
        List<ReportData> list = null;
        if(getEventData() != null){
            list = getEventData();
        } else {
            list = new ArrayList<>();
        }
        list.add(reportData);
        saveEventDatas(JsonUtil.objetcToJson(list));

        MsgLoger.i(TAG, "loacl datas size " + getEventData().size());
    }

    /**
     * 保存数据
     * @param reportData
     */
    private synchronized void saveEventDatas(String reportData){
        Storage.getInstances().putString("reportDatas", reportData);
    }

    private synchronized List<ReportData> getEventData(){
        // An empty or missing string yields null rather than an empty list, so callers test for
        // null before using the result.
        String reportData = Storage.getInstances().getString("reportDatas");
        List<ReportData> reportDataList = null;
        if(!TextUtils.isEmpty(reportData)){
            reportDataList = JsonUtil.jsonToList(reportData, new TypeToken<ArrayList<ReportData>>(){});
            for (int i = 0; i < reportDataList.size(); i++) {
                ReportData report = reportDataList.get(i);
                // Records saved without a user_id take the current open id, or the fixed
                // placeholder when there is none; this changes only the returned objects until the
                // list is saved again.
                if(TextUtils.isEmpty(report.getUser_id())){
                    if(!TextUtils.isEmpty(UTokenStorage.getOpenId())){
                        report.setUser_id(UTokenStorage.getOpenId());
                    } else {
                        report.setUser_id("unkonwn_error");
                    }
                }
            }
        }
        return reportDataList;
    }

    private void clearEventData(){
        MsgLoger.i(TAG, "clearEventDatas");
        saveEventDatas("");
    }
    /**
     * 删除上传的数据
     */
    private synchronized void clearEventData(List<ReportData> reportData){
        // Re-reads storage instead of editing the sent list, so records appended while the upload
        // was in flight survive: with 3 records sent and 1 added since, 4 are read, 3 are deleted
        // by time and 1 is saved back.
        List<ReportData> reportDataList = getEventData();
        for (int i = 0; i < reportData.size(); i++) {
            ReportData report = reportData.get(i);
            delete(report.getTime(), reportDataList);
        }
        saveEventDatas(JsonUtil.objetcToJson(reportDataList));
        MsgLoger.e(TAG, "loacl datas size " + getEventData().size());
    }

    /** 删除某一条数据
     *
     * @param reportTime
     */
    private boolean delete(String reportTime, List<ReportData> reportData) {
        // Removes only the first record of that time: the sent one, as records are kept in the
        // order they were saved; a later one of the same second stays until it is sent.
        for(int i = 0 ; i < reportData.size(); i++){
            ReportData rp = reportData.get(i);
            if(reportTime!=null && reportTime.equals(rp.getTime())) {
                reportData.remove(rp);//删除数据
                return true;
            }
        }
        return false;
    }

    public synchronized void reportEvent(String event_name, String event_type, Map<String, Object> properties){
        // Without an application context the event is dropped and nothing is stored.
        if(Constant.applicationContext != null){
            ReportData reportData = new ReportData();
            reportData.setIDFA(Constant.DEVICE_ID);
            reportData.setAdvertising_id(Constant.AD_ID);
            reportData.setAndroid_id(Constant.ANDROID_ID);
            reportData.setApp_id(Constant.APPID + "");
            reportData.setApp_version(Utils.getAppVersion(Constant.applicationContext
                    .getPackageName()));
            reportData.setEvent(event_name);
            reportData.setEvent_type(event_type);
            reportData.setModel(Utils.getDeviceNodel());
            reportData.setNetwork(Utils.getNetworkType(Constant.applicationContext));
            reportData.setOs("android");
            reportData.setOs_version(Utils.getOSVersion());
            // Whole seconds since the epoch, as a string: 123456789 ms / 1000 = 123456. This value
            // is also the key delete uses to find the record.
            reportData.setTime(String.valueOf(System.currentTimeMillis() / 1000l));//s
            reportData.setTime_zone(Utils.getCurrentTimeZone());
            reportData.setUser_id(UTokenStorage.getOpenId());
            // The caller's map is changed in place and must be non-null and mutable, since
            // sdk_version is put into it before it is attached to the record.
            properties.put("sdk_version", Constant.SDK_VERSION);
            reportData.setProperties(properties);
            MsgLoger.i(TAG, "save event " + event_name);
            saveEventData(reportData);
        }
    }

    /**
     * The interval is the stored "tims" value in seconds, saved from an accepted upload response:
     * "30" gives a first run after 30000 ms and then one every 30000 ms. With nothing stored it is
     * 60 s. Calling again while a timer exists does nothing.
     */
    public void initTimer() {
        MsgLoger.e(TAG, "initTimer");
        if (timer == null) {
            if (Storage.getInstances().getString("tims") != null) {
                long tims = Integer.parseInt(Storage.getInstances().getString("tims"));
                MsgLoger.e(TAG, "time init diff is " + tims + "s");
                timer = new Timer();
                timer.schedule(new RemindTask(), tims * 1000, tims * 1000);
            } else {
                timer = new Timer();
                MsgLoger.e(TAG,"time init diff is 60s");
                timer.schedule(new RemindTask(), 60 * 1000l, 60 * 1000l);
            }
        }
    }

    public void onDestory() {
        if (timer != null) {
            MsgLoger.e(TAG, "cancel timer");
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs on the Timer's background thread, so each upload starts off the UI thread.
     */
    class RemindTask extends TimerTask {
        @Override
        public void run() {
            postEventData(true);
        }
    }
    private synchronized void postEventData(final boolean fromTimer) {
        reportDatas = getEventData();
        if(reportDatas != null && (reportDatas == null || reportDatas.size() != 0)){
            MsgLoger.e(TAG, "begin data report size " + reportDatas.size());
            HttpRequest.getInstances().reportdata(reportDatas, new HttpListener() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.d(TAG, "report response " + jsonObject);
                    // optString gives an empty string for a missing key, so only a response whose
                    // cent is exactly "10007" counts as accepted; any other response leaves the
                    // queue untouched and the same records go out again on the next tick.
                    String tims = jsonObject.optString("tims");
                    String cent = jsonObject.optString("cent");
                    if ("10007".equals(cent)) {
                        //记录tims和cent
                        Storage.getInstances().putString("tims", tims);
                        Storage.getInstances().putString("cent", cent);
                        // Records are deleted by matching their time string, one stored record
                        // for each sent one.
                        clearEventData(reportDatas);
                    }
                    // report_time is stamped on every response, accepted or not, but not on
                    // onErrorResponse.
                    Storage.getInstances().putLong("report_time", System.currentTimeMillis());
                    // A report with fromTimer false starts the timer after the first response.
                    // The timer's own ticks pass true, so they never reschedule.
                    if(!fromTimer){
                        initTimer();
                    }
                }

                @Override
                public void onErrorResponse(String error) {
                    // On failure only a log line is written; the records stay stored and are sent
                    // again on the next tick.
                    MsgLoger.e(TAG, "reportError:" + error);
                }
            });
        } else {
            MsgLoger.e(TAG,"reportDatas is null,no need report.");
        }
    }

    /**
     * 上报诊断事件
     */
    public void diagnosisEvent(final String URL) {
        // Info is gathered off the calling thread. The result is queued through reportEvent
        // and uploaded on the next timer tick.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new TrackReportUtil().gatherInfo(URL, new TrackReportUtil.OnTrackReportListener() {
                    @Override
                    public void onFinish(Map<String, Object> param) {
                        ReportDataEvents.this.reportEvent("maintain", "ops_track", param);
                    }
                });
            }
        }).start();
    }

    /**
     * 即时上报
     * @param URL
     */
    public void diagnosisEventImmediately(final String URL) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new TrackReportUtil().gatherInfo(URL, new TrackReportUtil.OnTrackReportListener() {
                    @Override
                    public void onFinish(Map<String, Object> param) {

                    }
                });
            }
        }).start();
    }

    /**
     * 即时上报 对外要开放的
     * @param URL
     */
    public void diagnosisEvent(final String URL, String point) {
        // Unlike the one-argument form, gatherInfo is called on the caller's thread, with the
        // extra point argument; the result is queued through reportEvent the same way.
        new TrackReportUtil().gatherInfo(URL, point, new TrackReportUtil.OnTrackReportListener() {

            @Override
            public void onFinish(Map<String, Object> param) {
                ReportDataEvents.this.reportEvent("maintain", "ops_track", param);
            }

        });
    }
}
