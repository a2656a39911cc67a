/*
 * Central Android application object. It keeps app-wide settings and the signed-in profile in one
 * private SharedPreferences file, with typed getters and setters over those keys. Callers reach it
 * from any Context through from(). At process start, onCreate runs initApp and then
 * initImageLoader, which wire up resource strings, event handlers, database DAOs, the default
 * cookie store and a shared image loader. Static getters such as getImageLoader return null until
 * onCreate has run.
 */
package com.ralvafen.android;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.LoaderSettings;
import com.novoda.imageloader.core.cache.LruBitmapCache;
import com.ralvafen.android.data.DataSingleton;
import com.ralvafen.android.data.database.DatabaseHelper;
import com.ralvafen.android.data.database.utils.ManyToManyUtils;
import com.ralvafen.android.data.model.UserAccountInformation;
import com.ralvafen.android.eventhandlers.DefaultExceptionEventsHandler;
import com.ralvafen.android.eventhandlers.DefaultRequestEventsHandler;
import com.ralvafen.android.events.requests.RequestVideosEvent;
import com.ralvafen.android.ui.online.OnlineStream;
import com.ralvafen.android.utils.LogHelper;
import com.ralvafen.android.utils.network.NetworkUtils;
import com.ralvafen.android.utils.persistentcookies.PersistentCookieStore;

import common.handlers.LoggedEventsHandler;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;

import unnamed.LoggedEventLogger;

public class RalvaFenApplication extends Application {
    public static final boolean API_TEST = false;
    public static final boolean DEBUG = false;
    public static final boolean DEBUG_ALWAYS_MOBILE_CONNECTION = false;
    public static final boolean DEBUG_SSL = false;
    public static final boolean FORCE_AGREE = true;
    private final String logTag = getClass().getSimpleName();

    private UserAccountInformation currentUser;

    public static final String SHARED_PREFERENCES_APP = "com.ralvafen.android.shared.preferences";
    public static final String SHARED_PREFERENCES_CURRENT_PROFILE = "com.ralvafen.android.shared.preferences.current_profile";
    public static final String SHARED_PREFERENCES_LEAGUE = "com.ralvafen.android.shared.preferences.league";
    public static final String SHARED_PREFERENCES_SPORTS_TYPE = "com.ralvafen.android.shared.preferences.sports_type";
    public static final String SHARED_PREFERENCES_NOTIFICATIONS_ENABLED = "com.ralvafen.android.shared.preferences.notifications_enabled";
    public static final String SHARED_PREFERENCES_NOTIFICATIONS_NOT_SUPPORTED = "com.ralvafen.android.shared.preferences.notifications_not_supported";
    public static final String SHARED_PREFERENCES_LAST_PROFILE = "com.ralvafen.android.shared.preferences.last_profile";

    public static final int DAYS_TO_KEEP_DB_DATA = 30;

    private static ImageManager imageLoader;

    /**
     * Keys for the cached Analytics trackers; APP_TRACKER is its only constant.
     */
    public enum TrackerName {
        APP_TRACKER,
    }

    HashMap<TrackerName, Tracker> trackers = new HashMap<>();

    /**
     * Creates a tracker on first request for an id and caches it, so later calls return the same
     * instance. Every id is built from the same R.xml.app_tracker configuration. The method is
     * synchronized so two threads cannot both miss the cache and create duplicate trackers.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {
            Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }

    /**
     * Checks the application context first, then falls back to the Activity, Service or
     * Application type. A plain ContextWrapper is unwrapped through its base context recursively
     * until one matches. Returns null for a null context or one that matches none of these.
     */
    public static RalvaFenApplication from(Context context) {
        if (context != null) {
            if (context.getApplicationContext() instanceof RalvaFenApplication) {
                return (RalvaFenApplication) context.getApplicationContext();
            } else if (context instanceof Activity) {
                return (RalvaFenApplication) ((Activity) context).getApplication();
            } else if (context instanceof Service) {
                return (RalvaFenApplication) ((Service) context).getApplication();
            } else if (context instanceof Application) {
                return (RalvaFenApplication) context;
            } else if (context instanceof ContextWrapper) {
                return from(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }

    public UserAccountInformation getCurrentUser(Context context) {
        // Loads the profile lazily and caches it. If no profile is stored, the field stays null
        // and every call reads preferences again.
        return (currentUser == null) ? (currentUser = loadCurrentUser(context)) : currentUser;
    }

    public Long getSportsType() {
        // -1 marks "unset", so this returns null when no user is signed in or the stored value is
        // -1. For example, setSportsType(null) stores -1 and this then returns null, which means a
        // real value of -1 cannot be kept.
        return (getCurrentUser(this) != null) ? (getPrefs(this).getLong(SHARED_PREFERENCES_SPORTS_TYPE, -1) != -1 ? getPrefs(this).getLong(SHARED_PREFERENCES_SPORTS_TYPE, -1) : null) : null;
    }

    public void setSportsType(Long sportsType) {
        // Maps null to the -1 sentinel that getSportsType treats as unset.
        sportsType = (sportsType == null) ? -1 : sportsType;
        // commit() writes synchronously, so a read straight afterwards sees the new value.
        getPrefs(this).edit().putLong(SHARED_PREFERENCES_SPORTS_TYPE, sportsType).commit();
    }

    public Long getLeague() {
        // Same sentinel rule as getSportsType: null when no user is signed in or the stored league
        // is -1.
        return (getCurrentUser(this) != null) ? (getPrefs(this).getLong(SHARED_PREFERENCES_LEAGUE, -1) != -1 ? getPrefs(this).getLong(SHARED_PREFERENCES_LEAGUE, -1) : null) : null;
    }

    public void setLeague(Long league) {
        league = (league == null) ? -1 : league;
        getPrefs(this).edit().putLong(SHARED_PREFERENCES_LEAGUE, league).commit();
    }

    public Boolean getNotificationsEnabled() {
        // Defaults to enabled when the key has never been written.
        return getPrefs(this).getBoolean(SHARED_PREFERENCES_NOTIFICATIONS_ENABLED, true);
    }

    public void setNotificationsEnabled(boolean enabled) {
        getPrefs(this).edit().putBoolean(SHARED_PREFERENCES_NOTIFICATIONS_ENABLED, enabled).commit();
    }

    public Boolean getNotificationsNotSupported() {
        return getPrefs(this).getBoolean(SHARED_PREFERENCES_NOTIFICATIONS_NOT_SUPPORTED, false);
    }

    public void setNotificationsNotSupported(boolean notSupported) {
        getPrefs(this).edit().putBoolean(SHARED_PREFERENCES_NOTIFICATIONS_NOT_SUPPORTED, notSupported).commit();
    }

    /**
     * Every key in this class goes through this one private preferences file.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_APP, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the profile key is absent; a stored string is passed to
     * UserAccountInformation.deserialize.
     */
    private static UserAccountInformation loadCurrentUser(Context context) {
        String json = getPrefs(context).getString(SHARED_PREFERENCES_CURRENT_PROFILE, null);
        UserAccountInformation user = null;
        if (json != null) {
            user = UserAccountInformation.deserialize(json);
        }
        return user;
    }

    /**
     * Updates the in-memory cache and the stored JSON together. Writing a null string to
     * SharedPreferences removes the key, so a null user clears the stored profile and
     * getCurrentUser then returns null.
     */
    public void setCurrentUser(Context context, UserAccountInformation currentUser) {
        this.currentUser = currentUser;
        String json = (this.currentUser != null) ? this.currentUser.serialize() : null;
        getPrefs(context).edit().putString(SHARED_PREFERENCES_CURRENT_PROFILE, json).commit();
    }

    /**
     * Stores under a key separate from the current profile, and calls the personal-field setters
     * on the passed object before serializing it. A null user removes the key.
     */
    public static void setLastUser(Context context, UserAccountInformation user) {
        String json = null;
        if (user != null) {
            // personal data is cleared before the profile is stored
            user.setBlog_alias(null);
            user.setEmail(null);
            user.setPersonal_mobile(null);
            user.setPersonal_photo(null);
            user.setName(null);
            user.setLast_name(null);
            json = user.serialize();
        }
        getPrefs(context).edit().putString(SHARED_PREFERENCES_LAST_PROFILE, json).commit();
    }

    public static UserAccountInformation getLastUser(Context context) {
        String json = getPrefs(context).getString(SHARED_PREFERENCES_LAST_PROFILE, null);
        UserAccountInformation user = null;
        if (json != null) {
            user = UserAccountInformation.deserialize(json);
        }
        return user;
    }

    @Override
    public void onCreate() {
        LogHelper.debugLifecycle(logTag, "ON_CREATE");
        // initApp runs before initImageLoader, so getImageLoader returns null to anything that
        // asks during initApp.
        super.onCreate();
        initApp();
        initImageLoader();
    }

    private void initImageLoader() {

       // Both the connect and the read timeout are 30 * 1000 = 30000 ms, and bitmaps are cached in
       // an LruBitmapCache.
       imageLoader = new ImageManager(this, new LoaderSettings.SettingsBuilder()
                .withCacheManager(new LruBitmapCache(this))
                .withConnectionTimeout(30 * 1000)
                .withReadTimeout(30 * 1000)
                .withAsyncTasks(false)
                .build(this));
    }

    private void initApp() {
        LogHelper.debug(logTag, "APP INIT");
        initResources();
        // Failures here are only logged, so start-up continues even when this network setup
        // throws.
        try {
            NetworkUtils.trustDefaultPlusComodo(this);
        } catch (Exception e) {
            LogHelper.debugException(logTag, e);
        }
        // The listener is set before register() so that logged events are handled from the moment
        // the handler is registered.
        LoggedEventsHandler.INSTANCE.setOnLoggedEventListener(new LoggedEventLogger(this));
        LoggedEventsHandler.INSTANCE.register();
        DefaultRequestEventsHandler.INSTANCE.register();
        // The exception handler receives the application context before it registers.
        DefaultExceptionEventsHandler.INSTANCE.setContext(this.getApplicationContext());
        DefaultExceptionEventsHandler.INSTANCE.register();
        DataSingleton.INSTANCE.getHelper(this);
        // The DAOs obtained from the database helper are handed to ManyToManyUtils before
        // DataSingleton registers.
        setupManyToManyDaos(DataSingleton.INSTANCE.getHelper(this));
        DataSingleton.INSTANCE.register();
        initCookies();
    }

    /**
     * Each VideoType and OnlineStream constant reads its string from resources. This runs first in
     * initApp so those values are ready before any handler is registered.
     */
    private void initResources() {
        Resources resources = getResources();
        for (RequestVideosEvent.VideoType videoType : RequestVideosEvent.VideoType.values()) {
            videoType.initResourceStringValue(resources);
        }
        for (OnlineStream onlineStream : OnlineStream.values()) {
            onlineStream.initResourceStringValue(resources);
        }
    }

    private void initCookies() {
        // A null policy makes CookieManager use ACCEPT_ORIGINAL_SERVER. setDefault is
        // process-wide, so URL connections store and send cookies through PersistentCookieStore.
        CookieManager cookieManager = new CookieManager(new PersistentCookieStore(this), null);
        CookieHandler.setDefault(cookieManager);
    }

    private void setupManyToManyDaos(DatabaseHelper helper) {
        ManyToManyUtils.setNewsDetailsDao(helper.getNewsDetailsDao());
        ManyToManyUtils.setRelatedNewsData_Dao(helper.getRelatedNewsDataDao());
        ManyToManyUtils.setVideoData_Dao(helper.getVideoDataDao());
        ManyToManyUtils.setNewsDetailsRelatedNewsDao(helper.getNewsDetailsRelatedNewsDao());
        ManyToManyUtils.setNewsDetailsRelatedVideosDao(helper.getNewsDetailsRelatedVideosDao());
        ManyToManyUtils.setNewsDao(helper.getNewsDao());
        ManyToManyUtils.setBlogsDao(helper.getBlogsDao());
        ManyToManyUtils.setVideosDao(helper.getVideosDao());
        ManyToManyUtils.setTokensDao(helper.getTokensDao());
        ManyToManyUtils.setTokenNewsDao(helper.getTokenNewsDao());
        ManyToManyUtils.setTokenBlogDao(helper.getTokenBlogDao());
        ManyToManyUtils.setTokenVideoDao(helper.getTokenVideoDao());
    }

    public static ImageManager getImageLoader() {
        return imageLoader;
    };

}
