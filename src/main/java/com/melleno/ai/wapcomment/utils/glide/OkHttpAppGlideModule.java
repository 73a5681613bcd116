/*
 * Makes Glide fetch GlideUrl models through OkHttp: registerComponents replaces the default
 * GlideUrl-to-InputStream loader with an OkHttpUrlLoader factory backed by one OkHttpClient built
 * with default settings.
 */
package com.melleno.ai.wapcomment.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 用OkHttp替换Glide默认的网络加载
 */
public class OkHttpAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient client = new OkHttpClient();
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
