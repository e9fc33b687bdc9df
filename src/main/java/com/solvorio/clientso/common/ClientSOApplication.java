/*
 * Sets up process-wide services when the app process starts, and exposes them through a static
 * instance. onCreate first registers crash reporting and stores the instance, then initialises the
 * Facebook SDK, the preferences helper, the Volley request queue, the shared image loader and the
 * Firebase context, in that order. getApplication and the service getters return null if called
 * before onCreate has run. The user id and email are plain in-memory fields that only the setters
 * change, so they are null until set and are lost when the process ends.
 */
package com.solvorio.clientso.common;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.facebook.FacebookSdk;
import com.firebase.client.Firebase;
import com.solvorio.clientso.utils.SharedPreferencesHelper;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import io.fabric.sdk.android.Fabric;

public class ClientSOApplication extends Application {

    private RequestQueue mRequestQueue;
    private SharedPreferencesHelper mSharePreferenceHelper;
    private static ClientSOApplication sInstance;
    private String userId;
    private String email;
    private ImageLoaderConfiguration config;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes held in secondary dex files load
        // during the init steps below.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is registered before the other init calls, so failures in those steps
        // are reported too.
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        // The instance is stored before the remaining init steps, so code they run can already
        // reach it through getApplication.
        sInstance = this;
        createInitFacebook();
        initSharePreferenceHepler();
        initRequestQueue();
        initImageLoader();
        Firebase.setAndroidContext(this);
    }

    private void createInitFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public static ClientSOApplication getApplication() {
        return sInstance;
    }

    private void initSharePreferenceHepler() {
        mSharePreferenceHelper = new SharedPreferencesHelper(this);
    }

    public SharedPreferencesHelper getSharePreferenceHelper() {
        return mSharePreferenceHelper;
    }

    private void initRequestQueue() {
        this.mRequestQueue = Volley.newRequestQueue(this);
    }

    public RequestQueue getRequestQueue() {
        return this.mRequestQueue;
    }

    private void initImageLoader(){
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory
        // but drops alpha; images fade in over 200 ms and are cached in memory and on disk by
        // default.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(200))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // The memory cache is 2 * 1024 * 1024 = 2,097,152 bytes with weak references. The disk
        // cache is 50 * 1024 * 1024 = 52,428,800 bytes and at most 500 files. Three loader threads
        // run at priority NORM_PRIORITY - 2 = 3, below normal.
        config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(2 * 1024 * 1024)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(500)
                .build();

        // The shared ImageLoader must be initialised before any image is loaded through it, which
        // is why this runs in onCreate.
        ImageLoader.getInstance().init(config);
    }

    public String getCurrentUserId() {
        // Returns null until setUserId has been called in this process.
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
