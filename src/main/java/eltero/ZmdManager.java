package eltero;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.debug.UMRTLog;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.utils.UMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 概要：
 * - 收集、上报Hook事件信息。
 */

public class ZmdManager implements EventDispatcher.EventListener {
    /**
     * Set only when the singleton is constructed; static helpers such as addImp and fetchConfig
     * read it and assume getInstance() has already run.
     */
    private static Context appContext;

    // 存放监听接口。
    private static va.ZmdCallback callback;

    // 存放待上报的事件。
    private static ArrayList<EventRecord> pendingEvents = new ArrayList<>();
    // 全局锁对象。
    private static Object lock = new Object();

    // 缓存最后一次报文头。
    private static JSONObject cachedHeader;

    // 监控项key与上报id的对应关系。
    private static Map<String, String> hookNames;

    static {
        // Maps each monitor key to the id written into each reported event; a key missing here
        // yields a null id in buildBody.
        hookNames = new HashMap<>();
        hookNames.put("f_i1", "$$_HK_IMEI");
        hookNames.put("f_i2", "$$_HK_IMSI");
        hookNames.put("f_i3", "$$_HK_AID");
        hookNames.put("f_i4", "$$_HK_ICCID");
        hookNames.put("f_a1", "$$_HK_CONTACT");
        hookNames.put("f_a2", "$$_HK_MSG");
        hookNames.put("f_a3", "$$_HK_CLIP");
        hookNames.put("f_a4", "$$_HK_MIC_REC");
    }

    /**
     * 获取上下文。
     */
    public static Context getContext() {
        return appContext;
    }

    private ZmdManager() {
        appContext = NnsUtils.getAppContext();
    }

    /**
     * 事件监听回调接口。
     */
    @Override
    public void onEvent(Object obj, int code) {
        // The codes form a chain: 201 init leads to 203 fetch config, which may lead to 204 hook
        // setup; 205 queues an event, 206 batches the queue, 207 uploads.
        switch (code) {
            case 201:
                UMRTLog.i("MobclickRT", "[nns] recv INIT event.");
                try {
                    // A non-callback payload is ignored, so an earlier callback is kept and the
                    // fetch still proceeds.
                    if (obj != null && obj instanceof va.ZmdCallback) {
                        callback = (va.ZmdCallback) obj;
                    }
                    EventDispatcher.sendEvent(appContext, 203, getInstance(), null);
                } catch (Throwable e) {
                }
                break;
            case 203:
                UMRTLog.i("MobclickRT", "[nns] recv FETCH_CFG event.");
                try {
                    JSONObject fetchCfgRequest = buildFetchCfgRequest();
                    if (fetchCfgRequest != null) {
                        fetchConfig(fetchCfgRequest);
                    }
                } catch (Throwable e) {
                }
                break;
            case 204:
                UMRTLog.i("MobclickRT", "[nns] recv SETUP_HK_CFG event.");
                try {
                    ArrayList<String> keys = new ArrayList<>();
                    ArrayList<HookItem> hookItems = new ArrayList<>();
                    // The loop index picks the hook class, so the key suffix and the case number
                    // must stay in step with hookNames.
                    for (int i = 1; i <= 4; i++) {
                        String key = "f_i" + i;
                        boolean enabled = IdStore.isHookEnabled(key);
                        if (enabled) {
                            switch (i) {
                                case 1:
                                    hookItems.add(new ImeiHook(key));
                                    break;
                                case 2:
                                    hookItems.add(new SubscriberIdHook(key));
                                    break;
                                case 3:
                                    hookItems.add(new AndroidIdHook(key));
                                    break;
                                case 4:
                                    hookItems.add(new SimSerialHook(key));
                                    break;
                            }
                        }
                        // Every key is collected whether or not it is enabled.
                        keys.add(key);
                    }
                    for (int i = 1; i <= 4; i++) {
                        String key = "f_a" + i;
                        boolean enabled = IdStore.isHookEnabled(key);
                        if (enabled) {
                            switch (i) {
                                case 1:
                                    hookItems.add(new ContentResolverHook(key));
                                    break;
                                // Key f_a2 is checked but creates no hook item.
                                case 2:
                                    break;
                                case 3:
                                    hookItems.add(new ClipboardHook(key));
                                    break;
                                case 4:
                                    hookItems.add(new AudioRecordHook(key));
                                    break;
                            }
                        }
                        keys.add(key);
                    }
                    // In a debuggable app the item states are not logged, though the items have
                    // already been constructed.
                    if (NnsUtils.isDebuggable(appContext)) {
                        if (va.ZmdLog.isEnabled()) {
                            Log.i("UM_ZMD", "ZmdManager:当前为Debug运行模式，监控器放弃加载。");
                        }
                    } else {
                        // 输出hook点的加载状况。
                        for (HookItem item : hookItems) {
                            UMRTLog.i("MobclickRT", "Hook Item: " + item.getName() + "; Hook Result: " + item.isHooked());
                        }
                        if (va.ZmdLog.isEnabled()) {
                            Log.i("UM_ZMD", "ZmdManager:监控器加载完毕。");
                        }
                    }
                } catch (Throwable e) {
                } finally {
                    // Runs even when setup throws, so the callback is notified once the hook
                    // config step ends.
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
                break;
            case 205:
                if (obj == null || !(obj instanceof JSONObject)) {
                    return;
                }
                UMRTLog.i("MobclickRT", "[nns] recv REPORT event.");
                try {
                    JSONObject jo = (JSONObject) obj;
                    // Events without a name or stack are dropped; a missing timestamp reads as 0.
                    if (!jo.has("n") || !jo.has("s")) {
                        return;
                    }
                    String reportKey = jo.optString("n"); // 事件名称
                    String reportStack = jo.optString("s"); // 栈信息
                    long reportTs = jo.optLong("ts"); // 时间戳
                    EventRecord event = createEvent(reportKey, reportStack, reportTs);
                    if (event != null) {
                        synchronized (lock) {
                            // Caps the queue at 50 events; later events are discarded until a
                            // batch drains it.
                            if (pendingEvents.size() <= 49) {
                                pendingEvents.add(event);
                                // Every accepted event schedules another batch message 5 seconds
                                // later; a batch that finds the queue empty does nothing.
                                sendMessage(appContext, 206, null, 5 * 1000);
                            }
                        }
                    }
                } catch (Throwable e) {
                }
                break;
            case 206:
                UMRTLog.i("MobclickRT", "[nns] recv BUILD_PACKAGE event.");
                try {
                    synchronized (lock) {
                        // Copying then clearing under the lock means events added after this point
                        // go into the next batch, not this one.
                        if (pendingEvents.size() > 0) {
                            // 复制一份待上报事件后清空缓存队列。
                            ArrayList<EventRecord> events = new ArrayList<>(pendingEvents);
                            pendingEvents.clear();
                            EventDispatcher.sendEvent(appContext,
                                    207,
                                    getInstance(),
                                    events);
                        }
                    }
                } catch (Throwable e) {
                }
                break;
            case 207:
                UMRTLog.i("MobclickRT", "[nns] recv UPLOAD_DATA event.");
                if (obj == null || !(obj instanceof ArrayList)) {
                    return;
                }
                try {
                    // Unchecked cast; this code sends only lists of EventRecord under this code.
                    ArrayList<ZmdManager.EventRecord> events = (ArrayList<ZmdManager.EventRecord>) obj;
                    JSONObject analytics = buildBody(appContext, events);
                    JSONObject headers = buildHeader(appContext);
                    // Writes into the cached header object, so the stored imp value persists on it
                    // across uploads.
                    addImp(headers);
                    JSONObject pkg = buildPackage(appContext, headers, analytics);
                    // An empty package never occurs here because both keys are always put; the
                    // check matters only if both puts fail.
                    if (pkg.length() > 0) {
                        String body = pkg.toString();
                        UMRTLog.i("MobclickRT", "[nns]上报数据: " + body);
                        if (va.ZmdLog.isEnabled()) {
                            Log.i("UM_ZMD", "ZmdManager:上报数据: " + body);
                        }
                        // Runs the network post off the dispatcher thread; send failures are
                        // swallowed and the events are not requeued.
                        TaskScheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    HttpSender.post(getContext(),
                                            "https://ulogs.umeng.com/usec_data",
                                            body);
                                } catch (Throwable e) {
                                }
                            }
                        }, 0, TimeUnit.SECONDS);
                    }
                } catch (Throwable e) {
                }
                break;
            default:
                break;
        }
    }


    /**
     * 构造数据报文的头部数据。
     */
    private static JSONObject buildHeader(Context ctx) {
        // Built once and reused; device and app fields are not refreshed afterwards.
        if (cachedHeader != null && cachedHeader.length() > 0) {
            return cachedHeader;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("os", "Android");
            jsonObject.put("sdt", "Android");
            jsonObject.put("dm", android.os.Build.MODEL);
            jsonObject.put("av", DeviceConfig.getAppVersionName(ctx));
            String umid = UMUtils.getUMId(ctx);
            if (!TextUtils.isEmpty(umid)) {
                jsonObject.put("umid", umid);
            }else{
                // The key is always present, with an empty string when no id is available.
                jsonObject.put("umid","");
            }
            jsonObject.put("ov", android.os.Build.VERSION.RELEASE);
            jsonObject.put("chn", UMUtils.getChannel(ctx));
            jsonObject.put("sv", "1.1.0");
            jsonObject.put("ak", UMUtils.getAppkey(ctx));
            jsonObject.put("db", android.os.Build.BRAND);
            jsonObject.put("boa", android.os.Build.BOARD);
            jsonObject.put("mant", Build.TIME);
            jsonObject.put("pkg", DeviceConfig.getPackageName(ctx));
            jsonObject.put("disn", DeviceConfig.getAppName(ctx));
            jsonObject.put("com_ver", "9.7.3");
            if (DeviceConfig.isHarmony(ctx)) {
                jsonObject.put("oos", "harmony");
            } else {
                jsonObject.put("oos", "Android");
            }
            cachedHeader = jsonObject;
        } catch (Throwable ex) {

        }
        // Returns null if the first build throws before caching.
        return cachedHeader;
    }

    /**
     * 构造数据报文的主体数据。
     */
    private JSONObject buildBody(Context ctx, ArrayList<EventRecord> events) {
        // Stays null if building fails, and the package then carries a null analytics entry.
        JSONObject jsonObject = null;
        try {
            JSONArray array = new JSONArray();
            for (EventRecord event : events) {
                String id = hookNames.get(event.getKey());
                String summary = event.getSummary();
                String stack = event.getStack(); // 栈信息。
                long ts = event.getTimestamp();
                UMRTLog.i("MobclickRT", "[nns]:buildBody: id = " + id);
                JSONObject ekvJo = new JSONObject();
                ekvJo.put("id", id);
                ekvJo.put("ts", ts);
                ekvJo.put("summary", summary);
                ekvJo.put("stack", stack);
                array.put(ekvJo);
            }
            jsonObject = new JSONObject();
            jsonObject.put("ekv", array);
        } catch (Throwable e) {

        }
        return jsonObject;
    }


    /**
     * 构造上传数据报文。
     */
    private JSONObject buildPackage(Context ctx, JSONObject headers, JSONObject analytics) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("header", headers);
            jo.put("analytics", analytics);
        } catch (Throwable e) {
        }
        return jo;
    }

    /**
     * 发送延时消息。
     */
    private void sendMessage(Context ctx, int msgId, Object msgObj, long delay) {
        // Delivered back to this singleton after the delay in milliseconds.
        EventDispatcher.getInstance().sendEventDelayed(ctx,
                msgId,
                getInstance(),
                msgObj,
                delay);
    }

    /**
     * 将本地保存的imp配置写入报文头。
     */
    private static void addImp(JSONObject header) {
        if (header != null) {
            try {
                // Empty or missing imp values are left out of the header.
                String imp = appContext.getSharedPreferences("uyumao_nns_imp", Context.MODE_PRIVATE).getString("imp", "");
                if (!TextUtils.isEmpty(imp)) {
                    header.put("imp", imp);
                }
            } catch (Throwable e) {
            }
        }
    }

    private EventRecord createEvent(String key, String msg, long timestamp) {
        StackInfo stackInfo = parseStack(msg);
        EventRecord record = null;
        // An event needs both a summary and a multi-line stack; single-line stacks leave stack
        // null and are dropped.
        if (!TextUtils.isEmpty(stackInfo.stack) && !TextUtils.isEmpty(stackInfo.summary)) {
            record = new EventRecord(key, timestamp, stackInfo.stack, stackInfo.summary);
        }
        return record;
    }

    /**
     * 对原始的堆栈信息进行解析，生成规范格式的堆栈信息。
     */
    private StackInfo parseStack(String stackContent) {
        StackInfo stackInfo = new StackInfo();
        try {
            ArrayList<String> stackList = NnsUtils.filterStackLines(NnsUtils.splitStack(stackContent));
            stackInfo.summary = NnsUtils.buildSummary(stackList);
            int len = stackList.size();
            // Lines after the first are indented with a tab; the last line ends in a plain
            // newline, e.g. "a\n\tb\n".
            if (len > 1) {
                String stack = "";
                for (int i = 0; i < len; i++) {
                    stack += stackList.get(i);
                    if (i == len - 1) {
                        stack += "\n";
                    } else {
                        stack += "\n\t";
                    }
                }
                stackInfo.stack = stack;
            }
        } catch (Throwable e) {
        }
        return stackInfo;
    }

    /**
     * 待上报的事件。
     */
    public class EventRecord {
        private String key; // 事件名称或者id
        private Long timestamp;
        private String stack;
        private String summary;

        public EventRecord(String key, Long timestamp, String stack, String summary) {
            this.key = key;
            this.timestamp = timestamp;
            this.stack = stack;
            this.summary = summary;
        }

        public String getKey() {
            return key;
        }

        public String getSummary() {
            return summary;
        }

        public String getStack() {
            return stack;
        }

        public Long getTimestamp() {
            return timestamp;
        }
    }

    /**
     * 请求动态配置并保存应答结果。
     */
    private static void fetchConfig(JSONObject cfg) {
        if (cfg == null) {
            return;
        }
        // Blocking network call; it runs on whichever thread delivers event 203.
        String respContent = HttpSender.post(appContext, "https://ulogs.umeng.com/usec_logs", cfg.toString());
        // An empty reply returns without calling the callback.
        if (TextUtils.isEmpty(respContent)) {
            return;
        }
        UMRTLog.i("MobclickRT", "nns:fetchCfgRequest: msg: " + respContent + "; json: " + cfg);
        try {
            JSONObject dataJsonObject = new JSONObject(respContent);
            SharedPreferences sh = appContext.getSharedPreferences("uyumao_nns_imp", Context.MODE_PRIVATE);
            // fl starts at 1 and is cleared after the first successful reply, so later requests
            // report 0.
            if (dataJsonObject.has("resp_code")
                    && dataJsonObject.optInt("resp_code") == 0
                    && sh.getInt("fl", 1) == 1) {
                sh.edit().putInt("fl", 0).apply(); // 清除首次请求的标识
            }
            if (dataJsonObject.has("imp")) {
                String imp = dataJsonObject.optString("imp");
                // The raw imp text is stored even when it is not a JSON object.
                sh.edit().putString("imp", imp).apply();
                JSONObject impJo = dataJsonObject.optJSONObject("imp");
                if (impJo != null) {
                    String dyncfg = impJo.optString("dyncfg");
                    if (!TextUtils.isEmpty(dyncfg)) {
                        UMRTLog.i("MobclickRT", "dyncfg: " + dyncfg);
                        boolean overdue = IdStore.hasDynamicConfig();
                        // Saves the config and starts hook setup only when hasDynamicConfig is
                        // false; otherwise it falls through to the callback below.
                        if (!overdue) {
                            IdStore.getInstance().saveDynamicConfig(appContext, dyncfg);
                            EventDispatcher.sendEvent(appContext, 204, getInstance(), null);
                            // 监听接口在SETUP_HK_CFG事件处理完后回调。
                            return;
                        }
                    } else {
                        UMRTLog.i("MobclickRT", "ZmdManager: The reply content does not contain the dyncfg field.");
                        if (va.ZmdLog.isEnabled()) {
                            Log.i("UM_ZMD", "ZmdManager:未适配机型，监控器未安装。");
                        }
                    }
                }
            } else {
                UMRTLog.i("MobclickRT", "ZmdManager: The reply content does not contain the imp field.");
                if (va.ZmdLog.isEnabled()) {
                    Log.i("UM_ZMD", "ZmdManager:未适配机型，监控器未安装。");
                }
            }
        } catch (Throwable e) {

        }
        // Reached on every path except the empty reply and the setup hand-off.
        if (callback != null) {
            callback.onComplete();
        }
    }

    public static ZmdManager getInstance() {
        return ZmdManager.InstanceHolder.getInstance();
    }

    public static class InstanceHolder {

        /**
         * Holder-class idiom: the instance is created on first getInstance(), which also sets
         * appContext.
         */
        private static final ZmdManager instance = new ZmdManager();

        public static ZmdManager getInstance() {
            return instance;
        }
    }

    /**
     * 解析后的栈信息。
     * <br/>
     * - stack是逐行拼接后的栈内容。
     * <br/>
     * - summary是栈内容的摘要。
     */
    public class StackInfo {
        public String summary;
        public String stack;

        private StackInfo() {

        }
    }

    /**
     * Returns a partly filled object if a put throws midway, and null never occurs once the object
     * is created.
     */
    private static JSONObject buildFetchCfgRequest() {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("ak", UMUtils.getAppkey(appContext));
            String umid = UMUtils.getUMId(appContext);
            if (!TextUtils.isEmpty(umid)) {
                jo.put("umid", umid);
            }else{
                jo.put("umid","");
            }
            String db = android.os.Build.BRAND;
            jo.put("db", db);
            jo.put("dm", android.os.Build.MODEL);
            jo.put("os", "Android");
            jo.put("ov", android.os.Build.VERSION.RELEASE);
            jo.put("sv", "1.1.0");
            jo.put("av", DeviceConfig.getAppVersionName(appContext));
            jo.put("pkg", DeviceConfig.getPackageName(appContext));
            jo.put("com_ver", "9.7.3");
            jo.put("chn", UMUtils.getChannel(appContext));
            SharedPreferences sh = appContext.getSharedPreferences("uyumao_nns_imp", Context.MODE_PRIVATE);
            String impRet = sh.getString("imp", "");
            if (!TextUtils.isEmpty(impRet)) {
                jo.put("imp", impRet);
            }
            int flRet = sh.getInt("fl", 1);
            jo.put("fl", flRet);
            String crn = RomInfo.getName(db);
            String crv = RomInfo.getVersion(db);
            jo.put("crn", crn);
            jo.put("crv", crv);
            if (DeviceConfig.isHarmony(appContext)) {
                jo.put("oos", "harmony");
            } else {
                jo.put("oos", "Android");
            }
            if (!NnsUtils.isAndroidIdEnabled()) {
                jo.put("aidoff", 1);
            }
            if (!NnsUtils.isOaidEnabled()) {
                jo.put("oaidoff", 1);
            }
            JSONObject moduleVer = UMUtils.getModuleVer();
            // Module versions reuse one object, so a_ver set here is added only when absent and
            // h_ver is always overwritten.
            if (!moduleVer.has("a_ver")) {
                moduleVer.put("a_ver", "9.7.3");
            }
            moduleVer.put("h_ver", "1.1.0");
            if (moduleVer.length() > 0) {
                jo.put("module_ver", moduleVer);
            }
        } catch (Throwable ex) {

        }
        return jo;
    }
}
