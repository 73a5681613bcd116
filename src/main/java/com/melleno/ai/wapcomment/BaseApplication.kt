/*
 * Base Application that stores itself in a static holder so other modules can reach it. At startup
 * it creates the app's storage folders and initializes MMKV. Until onCreate runs, the holder
 * contains a plain Application built in the companion object.
 */
package com.melleno.ai.wapcomment

import android.app.Application

import androidx.multidex.MultiDexApplication

import com.tencent.mmkv.MMKV

import java.io.File

/**
 * 基类Application,其他Module获取的Application通过getInstance()
 */
open class BaseApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate();
        instance = this;
        initDir();

        MMKV.initialize(this);
    }


    /**
     * 创建文件夹
     */
    open fun initDir() {
        // mkdirs returns false instead of throwing when a folder cannot be created, so failures
        // pass silently.
        File(SPConstants.cameraPath).mkdirs();
        File(SPConstants.cachePath).mkdirs();
        File(SPConstants.downloadPath).mkdirs();
        File(SPConstants.logPath).mkdirs();
        File(SPConstants.cameraPath).mkdirs();
        File(SPConstants.videoPath).mkdirs();
        File(SPConstants.audioPath).mkdirs();
        File(SPConstants.compressImagePath).mkdirs()

    }


    companion object {

        var instance: Application = Application()

        //@return Application
        fun newInstance(): Application {
            return instance
        }
    }
}
