/*
 * Application subclass that, at process start, configures the shared image loader and opens the
 * private "cdemo" shared preferences, then exposes them through static getters and setters. The
 * static fields are set only in onCreate, so the accessors work only after the application object
 * exists. This lets the counter and banner classes use them without a Context. Each setter writes
 * one key and commits it synchronously before returning.
 */
package com.bk.callcounterdemo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;

public class Russell_PreferenceManager extends Application {
    /**
     * Shared by every accessor, with one editor reused for all writes.
     */
    static SharedPreferences preferences;
    static SharedPreferences.Editor prefEditor;

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
        try {
            createPreference();
        } catch (IOException ioex) {
        }
    }

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY - 2 is 3, so image loading threads run below normal priority.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // The memory cache keeps only one decoded size per image URI.
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO serves the most recently requested image first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    private void createPreference() throws IOException {
        preferences = getSharedPreferences("cdemo", Context.MODE_PRIVATE);
        prefEditor = preferences.edit();
        prefEditor.commit();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    //    1. Fixed Param   //
    public static int getFixParam1() {
        return preferences.getInt("fixparam1", 0);
    }
    public static void setFixParam1(int param) {
        prefEditor.putInt("fixparam1", param);
        // commit() writes to storage before returning, so each setter costs one write. A burst of
        // setter calls, as in the banner task, writes once per call.
        prefEditor.commit();
    }
    public static int getFixParam2() {
        return preferences.getInt("fixparam2", 0);
    }
    public static void setFixParam2(int param) {
        prefEditor.putInt("fixparam2", param);
        prefEditor.commit();
    }
    public static int getFixVariant() {
        // The variant defaults to 1, unlike the other ints, which default to 0.
        return preferences.getInt("fixvariant", 1);
    }
    public static void setFixVariant(int param) {
        prefEditor.putInt("fixvariant", param);
        prefEditor.commit();
    }
    public static int getFixPriority() {
        return preferences.getInt("fixpriority", 0);
    }
    public static void setFixPriority(int param) {
        prefEditor.putInt("fixpriority", param);
        prefEditor.commit();
    }
    //    2. Variable Param   //
    public static int getVarParam1() {
        return preferences.getInt("varparam1", 0);
    }
    public static void setVarParam1(int param) {
        prefEditor.putInt("varparam1", param);
        prefEditor.commit();
    }
    public static int getVarParam2() {
        return preferences.getInt("varparam2", 0);
    }
    public static void setVarParam2(int param) {
        prefEditor.putInt("varparam2", param);
        prefEditor.commit();
    }

    public static int getVarV1() {
        return preferences.getInt("var1", 0);
    }

    public static void setVarV1(int param) {
        prefEditor.putInt("var1", param);
        prefEditor.commit();
    }

    public static int getVarV2() {
        return preferences.getInt("var2", 0);
    }

    public static void setVarV2(int param) {
        prefEditor.putInt("var2", param);
        prefEditor.commit();
    }

    public static boolean getVReset() {
        // vreset defaults to true, so split shifting is on before any server response has been
        // stored.
        return preferences.getBoolean("vreset", true);
    }

    public static void setVReset(boolean param) {
        prefEditor.putBoolean("vreset", param);
        prefEditor.commit();
    }
}
