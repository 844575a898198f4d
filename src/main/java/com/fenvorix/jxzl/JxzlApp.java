/*
 * Application subclass that runs once per process start and holds app-wide state for the rest of
 * the code, reached through getInstance(). The static block registers default refresh header and
 * footer builders for every SmartRefreshLayout before any instance exists. onCreate stores the
 * singleton first and then sets up, in order, crash reporting, toasts, the OkHttp builder, the
 * crash handler, AppConfig and the image loader. The remaining methods keep in-memory state and
 * read user and area JSON from CachedPreferenceStore with Gson. initUmeng is not called from
 * onCreate, so analytics start only when some other code calls it.
 */
package com.fenvorix.jxzl;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.elvelio.xbspubliclibrary.AppConfig;
import com.elvelio.xbspubliclibrary.bean.UserBean;
import com.elvelio.xbspubliclibrary.crash.CrashHandler;
import com.elvelio.xbspubliclibrary.preferences.CachedPreferenceStore;
import com.elvelio.xbspubliclibrary.utils.DeviceUtil;
import com.elvelio.xbspubliclibrary.utils.toast.ToastCallback;
import com.elvelio.xbspubliclibrary.utils.toast.ToastUtil;
import com.elvelio.xbspubliclibrary.style.DefaultStyle;
import com.fenvorix.jxzl.bean.AreaBean;
import com.fenvorix.jxzl.bean.QqInfo;
import com.fenvorix.jxzl.bean.ScoreConfigBean;

import okhttp3.OkHttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class JxzlApp extends MultiDexApplication {

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Runs for each layout that needs a header; it sets the layout's primary colours
            // before returning the classic header.
            layout.setPrimaryColorsId(   R.color.dark_blue, R.color.dark_text);//全局设置主题颜色
            return new ClassicsHeader(context);//指定为经典Header
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            ClassicsFooter classicsFooter = new ClassicsFooter(context);
            classicsFooter.setDrawableSize(20);
            return classicsFooter;
        });
        //指定为经典Footer
    }

    /**
     * Stays null until onCreate runs, so getInstance() before that point returns null.
     */
    private static JxzlApp instance;
    /**
     * Starts as "" and getExtraText maps a null set through the setter back to "".
     */
    private String extraText = "";
    /** 区域列表 */
    private List<AreaBean> areaList = new ArrayList<>();
    /**
     * Lazily filled from preferences by getAreaBean and replaced by saveArea; null means nothing
     * has been loaded yet.
     */
    private AreaBean areaBean;
    private QqInfo qqInfo;
    private ScoreConfigBean scoreConfig;

    /**
     * Kept only in memory, so it is 0 again after every process start.
     */
    private int pendingCount;

    // 定义三个slot变量，分别用于存储slot1、slot2和slot3的值
    private int[] slotValues = new int[3];

    /**
     * Returns the live array rather than a copy, so writes through it change the shared values
     * that setSlotValue also writes.
     */
    public int[] getSlotValues() {
        return slotValues;
    }


    public static JxzlApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init steps so that code they reach can already call getInstance().
        instance = this;

        // Crash reporting is configured first, so the later init steps run with it already in
        // place.
        initPlatformSdk();

        initToast();

        initHttpClient();
        setupCrashHandler();
        AppConfig.setAppContext(this);
        AppConfig.initServerUrl();
        initImageLoader();
    }


    /**
     * Reads the first line of /proc/<pid>/cmdline, where the process name is padded with NUL
     * characters; trim() strips those because they are below ' '. It returns null when the file
     * cannot be read or parsed.
     */
    private static String readCmdline(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(
                    "/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only after an exception in the try block.
        return null;
    }

    private void initPlatformSdk() {
        String mainProcessName = getApplicationContext().getPackageName();
        int myPid = Process.myPid();
        String processName = readCmdline(myPid);
        CrashReport.UserStrategy sdkOptions = new CrashReport.UserStrategy(this);

        // Uploads are enabled only in the main process, whose name equals the package name; a
        // process such as "<package>:remote" gets false, and an unreadable name (null) is treated
        // as the main process.
        sdkOptions.setUploadProcess(processName == null || processName.equals(mainProcessName));
        CrashReport.initCrashReport(getApplicationContext(),sdkOptions);
    }


    // 初始化imageLoader
    private void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // Five loader threads, each running at NORM_PRIORITY - 2, which is 5 - 2 = 3.
        config.threadPoolSize(5); //线程池内图片加载的数量
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        // LIFO makes the most recently requested image load first, which suits fast scrolling.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // LRU memory cache capped at 3 * 1024 * 1024 = 3,145,728 bytes.
        config.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(3 * 1024 * 1024));
        config.memoryCacheSize(5 * 1024 * 1024);
        // Decoded bitmaps kept in memory are limited to 480 px wide by 800 px high.
        config.memoryCacheExtraOptions(480, 800);// 缓存文件的最大长宽

        config.memoryCacheSizePercentage(50);

        // Disk cache is limited to 50 MiB (52,428,800 bytes) and 50 files; file names are MD5
        // hashes of the URIs.
        config.diskCacheSize(50 * 1024 * 1024);
        config.diskCacheFileCount(50);// 缓存的文件数量
        config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());// 将保存的时候的URI名称用MD5 加密
        config.imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(this));
        config.defaultDisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions.createSimple());
        config.writeDebugLogs();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config.build());
    }

    /**
     * 异常捕获
     */
    private void setupCrashHandler() {
        CrashHandler.install((t, e) -> {
            new Handler(Looper.getMainLooper()).post(() -> {
            });
        });
    }

    // 初始化httpclient
    private void initHttpClient() {
        File sdcache = getCacheDir();
        // 10 * 1024 * 1024 = 10,485,760 bytes for the HTTP response cache in the app cache
        // directory.
        int cacheSize = 10 * 1024 * 1024;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect timeout 15 s; write and read timeouts 20 s each.
        builder.connectTimeout(15, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).cache(new okhttp3.Cache(sdcache.getAbsoluteFile(), cacheSize))
                .build();
    }
    private void initToast() {
        ToastUtil.setToastCallback(new ToastCallback() {
            @Override
            public boolean onShow(Toast toast, CharSequence text) {
                return super.onShow(toast, text);
            }
        });

        // 切换样式
        ToastUtil.init(this, new DefaultStyle(this));
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }
    public void setAreaList(List<AreaBean> areaList) {
        this.areaList = areaList;
    }

    public void setScoreConfig(ScoreConfigBean scoreConfig) {
        // Overwrites the id on the bean passed in before storing it, so any id the caller set is
        // replaced; a null argument throws NullPointerException here.
        scoreConfig.setId("jxzl111111111");
        this.scoreConfig = scoreConfig;
    }
    public ScoreConfigBean getScoreConfig() {
        // Creates an empty bean on first access, so this getter never returns null; the new bean
        // lives only in memory.
        if (scoreConfig == null) {
            scoreConfig = new ScoreConfigBean();
        }
        return scoreConfig;
    }

    public String getDeviceInfo() {
        return DeviceUtil.getDeviceInfo(this);
    }

    public String getExtraText() {
        return extraText == null ? "" : extraText;
    }

    public UserBean getUserBean() {
        // Parses the stored JSON on every call, so each call returns a new UserBean; an empty
        // stored string means no user and yields null.
        String auth = CachedPreferenceStore.getInstance().getString("PREFERENCE_USER_DATA", "");
        if (!"".equals(auth)) {
            return new Gson().fromJson(auth, UserBean.class);
        }
        return null;
    }

    /**
     * 存数到第 i 个
     * @param value
     * @param i
     */
    public void setSlotValue(int  value,int i) {
        // i must be 0, 1 or 2, because the array holds three slots; any other index throws
        // ArrayIndexOutOfBoundsException.
        slotValues[i]     = value;
    }


    /**
     * 初始化友盟数据统计功能
     */
    public void initUmeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        /**
         * 设置组件化的Log开关
         */
        UMConfigure.setLogEnabled(false);
        /**
         * SDK开启日志加密
         */
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.setProcessEvent(false);

        /**
         * 开启异常捕获
         */
        MobclickAgent.setCatchUncaughtExceptions(true);
        /**
         * 自动页面采集模式
         */
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public List<AreaBean> getAreaList() {
        return areaList;
    }


    public AreaBean getAreaBean() {
        // Loads from preferences only while the cache is empty; an empty stored string leaves it
        // null.
        if (areaBean == null) {
            String auth = CachedPreferenceStore.getInstance().getString("PREFERENCE_AREA_DATA", "");
            if (!"".equals(auth)) {
                areaBean = new Gson().fromJson(auth, AreaBean.class);
            }
        }
        // When nothing is stored, a fresh empty AreaBean is returned but not cached, so the next
        // call reads preferences again.
        return areaBean == null ? new AreaBean() : areaBean;
    }

    public QqInfo getQqInfo() {
        return qqInfo;
    }

    public boolean isLoggedIn() {
        // Uses the same key as getUserBean but only checks for a non-empty string, without parsing
        // it.
        return !"".equals(CachedPreferenceStore.getInstance().getString("PREFERENCE_USER_DATA", ""));
    }
    public boolean isVip2() {
        // getUserBean is called twice, so the JSON is parsed twice on each check.
        return getUserBean() != null && getUserBean().isVip();
    }

    public void saveArea(AreaBean bean) {
        // Persists the bean first and then updates the cache, so getAreaBean returns it without
        // reading preferences again.
        CachedPreferenceStore.getInstance().putString("PREFERENCE_AREA_DATA", new Gson().toJson(bean));
        this.areaBean = bean;
    }

    public String getUid(){
        if(getUserBean() != null){
            // Returns "" when no user is stored.
            return getUserBean().getId();
        }
        return "";
    }

    public int getPendingCount() {
        return pendingCount;
    }
    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }
}
