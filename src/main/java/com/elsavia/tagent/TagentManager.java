/*
 * Collects counted events in an in-memory cache, then on one dedicated worker thread writes them
 * encrypted to a file and later uploads the stored files. The constructor starts that thread,
 * links FileStorage and Uploader back to this manager, and loads a persisted first-run flag.
 * applyConfig must run once before recordEvent or dispatchAction do anything, because both check
 * the initialized flag and post all their work to the worker handler. dispatchAction(1) flushes
 * the cache to a file and dispatchAction(2) uploads what storage returns. Both actions lock on the
 * class object, and the upload action also checks the uploader's uploading flag.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.tagent.monitor.MonitorReport;
import com.elsavia.tagent.monitor.MonitorStats;
import com.elsavia.tool.LogUtil;
import com.elsavia.tool.Prefs;

import java.util.HashMap;
import java.util.List;

public class TagentManager implements TagentApi, FileStorage.Callback, Uploader.Callback, Uploader.Listener {

    /**
     * Set only by applyConfig once every field is assigned; recordEvent and dispatchAction do
     * nothing while it is false.
     */
    private boolean initialized = false;
    /** 首次启动标记 */
    private volatile boolean firstRun = true;

    /**
     * Only calls dispatchAction(1), which posts again to the worker handler, so this can run on
     * any thread and the file write still happens on the worker thread.
     */
    Runnable flushTask = new Runnable() {
        @Override
        public final void run() {
            dispatchAction(1);
        }
    };

    private Context context;

    private HandlerThread workerThread;
    Handler workerHandler;

    /**
     * Holds event keys with their counts until a flush writes them to a file.
     */
    EventCache eventCache;

    private FileStorage fileStorage;
    private Uploader uploader;

    /**
     * Both values are copied from the config by applyConfig and stay zero until then.
     */
    int cacheLimit;
    long uploadInterval;

    public TagentManager(Context context, TagentCrypto crypto) {
        this.context = context;

        // Priority 0 is the default thread priority; every posted task runs in order on this one
        // thread.
        workerThread = new HandlerThread("TagentManager", 0);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        eventCache = new EventCache();

        fileStorage = new FileStorage(context, crypto);
        uploader = new Uploader(crypto);
        // Both the manager and the file storage receive upload events, and the callbacks let
        // storage and uploader report back here.
        uploader.addListener(this);
        uploader.addListener(fileStorage);
        fileStorage.callback = this;
        uploader.callback = this;

        // Defaults to true when nothing is stored, so a fresh install counts as a first run.
        firstRun = Prefs.of(context).getBoolean("cf79c465b621", true);
    }

    /**
     * 应用配置，只生效一次
     *
     * @param config
     */
    @Override
    public void applyConfig(Context context, TagentConfig config) {
        // Only the first config takes effect; later calls return early.
        if (workerHandler == null || initialized) return;

        if (Debug.enabled) Log.d("TagentManager", config.toString());

        fileStorage.appId = config.appId;
        uploader.url = config.serverUrl;
        uploader.context = context;

        // init runs before the setters so they have a context to write with.
        TagentSettings.init(context);
        TagentSettings.setDeviceId(config.deviceId);
        TagentSettings.setVersion(config.version);
        TagentSettings.setRegion(config.region);
        TagentSettings.setKey(config.key);
        TagentSettings.setChannel(config.channel);

        this.cacheLimit = config.cacheLimit;
        this.uploadInterval = config.uploadInterval;

        // MonitorStats is set up only in debug builds, matching the debug-only monitor calls in
        // the flush action and in reportUploadResult.
        if (Debug.enabled) {
            MonitorStats.init(context);
        }

        initialized = true;
    }

    /**
     * 记录事件
     * @param eventId 事件唯一标识
     */
    @Override
    public void recordEvent(String eventId, HashMap<String, String> params) {
        // Events recorded before applyConfig are dropped without notice.
        if (workerHandler != null && initialized){
            workerHandler.post(new RecordEventTask(this, params, eventId));
        }
    }

    @Override
    public void onFinish() {

    }

    /**
     * 在工作线程执行动作：1 写入文件，2 上传
     */
    public void dispatchAction(final int action) {
        // Before configuration no task is posted, so flushTask and upload requests are ignored.
        if (workerHandler == null || !initialized) return;
        workerHandler.post(new Runnable() {
            public void run() {
                switch (action) {
                    case 1:
                        if (Debug.enabled) Log.d("TagentManager", "action flush");
                        // Locking on the class object makes every instance share this lock.
                        synchronized (TagentManager.class) {
                            boolean result = false;
                            HashMap<String, Integer> events = eventCache.getEvents();
                            if (events.isEmpty()) {
                                LogUtil.log("TagentModel", "begin save to file but cache empty, quit");
                            } else {
                                // One timestamp is taken for the whole batch, so every line
                                // written in this flush carries the same stm value.
                                String timestamp = TagentUtils.getTimestamp();
                                StringBuilder builder = new StringBuilder();
                                // Each line is key, "ev_vl=", count, "`stm=", timestamp, "`" and a
                                // newline; key "a" with count 3 and timestamp T gives
                                // "aev_vl=3`stm=T`", with no separator between key and "ev_vl=".
                                for (String key : events.keySet()) {
                                    builder.append(key);
                                    builder.append("ev_vl=");
                                    builder.append(events.get(key));
                                    builder.append("`stm=");
                                    builder.append(timestamp);
                                    builder.append("`\n");
                                }
                                if (Debug.enabled)
                                    Log.d("TagentModel", "save to file " + builder.toString());
                                String content = builder.toString();
                                // The whole batch is encrypted as one string; an empty result
                                // skips the write and leaves result false.
                                String encrypted = fileStorage.crypto.encrypt(content);
                                LogUtil.log("TagentModel", "encrypted upload content: " + encrypted);
                                if (!TextUtils.isEmpty(encrypted)) {
                                    result = fileStorage.writeToFile(encrypted.getBytes());
                                    LogUtil.log("TagentModel", "save file result : " + result);
                                    if (result && Debug.enabled)
                                        MonitorReport.reportSaved(events);
                                }
                            }
                            // The cache is cleared only after a successful write; on failure the
                            // events stay cached and go into the next flush.
                            if (result) {
                                eventCache.events.clear();
                            } else {
                                eventCache.getEvents().isEmpty();
                                if (Debug.enabled)
                                    Log.e("TagentManager", "save to file fail!!!");
                            }
                        }
                        break;
                    case 2:
                        if (Debug.enabled) Log.d("TagentManager", "action upload");
                        synchronized (TagentManager.class) {
                            TagentUtils.refresh(uploader.context);
                            // Returning here leaves the runnable and releases the lock without
                            // touching the flag.
                            if (uploader.uploading) {
                                if (Debug.enabled)
                                    Log.d("TagentManager", "limit by time or uploading now");
                                return;
                            }
                            uploader.uploading = true;
                            // Only on the first upload after install, and only when checkFirstRun
                            // also finds Android 10 or later with an empty device id, does the
                            // worker thread pause two seconds; queued record and flush tasks wait
                            // during the pause.
                            if (checkFirstRun(TagentManager.this)) {
                                LogUtil.log("TagentManager", "upload checking...");
                                try {
                                    Thread.sleep(2000L);
                                } catch (Throwable ex) {

                                }
                            }

                            List<String> cacheList = fileStorage.readUploadList();
                            if (cacheList != null && !cacheList.isEmpty()) {
                                if (Debug.enabled)
                                    MonitorReport.report(cacheList);
                                try {
                                    // Any exception from prepare, buildRequest or upload is
                                    // swallowed, so the line resetting uploading below still runs.
                                    TagentSettings.prepare();
                                    uploader.upload(uploader.buildRequest(cacheList));
                                } catch (Throwable ex) {

                                }
                            } else {
                                if (Debug.enabled)
                                    Log.d("TagentManager", "upload list from file is empty");
                            }
                            // The flag is reset whether or not a list was found or the upload
                            // threw.
                            uploader.uploading = false;

                        }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Clears and persists the flag on its first call whatever it returns, so it can return true at
     * most once per install: for example on API 29 with an empty device id the first call returns
     * true, while on API 28 it returns false.
     */
    private static boolean checkFirstRun(final TagentManager manager) {
        if (!manager.firstRun) return false;
        manager.firstRun = false;

        // apply writes the stored flag asynchronously, so later process starts read false.
        Prefs.of(manager.context).edit().putBoolean("cf79c465b621", false).apply();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false;
        if (!TextUtils.isEmpty(TagentUtils.getDeviceId(manager.context))) return false;

        return true;
    }

    /**
     * 上报文件上传结果
     * @param count 上报总条数
     */
    @Override
    public void reportUploadResult(int count){
        // rst is always "1" and size is the count passed in; the debug counters are added only
        // when the save count is at least the get count.
        HashMap<String, String> params = new HashMap<>();
        params.put("rst","1");
        params.put("size", String.valueOf(count));
        if(Debug.enabled){
            int eventCount = MonitorStats.getEventCount();
            int saveCount = MonitorStats.getSaveCount();
            int getCount = MonitorStats.getGetCount();
            int cacheCount = eventCache.size();
            Log.d("TagentManager", "event count " + eventCount + " save count " + saveCount +
                    " get count " + getCount + "cache count " + cacheCount);

            if(saveCount >= getCount){
                params.put("ev_cnt", String.valueOf(eventCount));
                params.put("sv_cnt", String.valueOf(saveCount));
                params.put("get_cnt", String.valueOf(getCount));
                params.put("cch_cnt", String.valueOf(cacheCount));
                String record = eventCount + "," + saveCount + "," + getCount + "," + cacheCount;
                MonitorStats.recordLog("upl_suc.log",record);
            }
            // These counters are written in debug builds whatever the comparison above gives.
            MonitorStats.recordCount("on_event.log",cacheCount);
            MonitorStats.recordCount("save_file.log", 0);
            MonitorStats.recordCount("get_file.log", 0);
        }
        params.put("ev_ct","monitor");
        params.put("ev_ac", "upSuc");
    }
}
