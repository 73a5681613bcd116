/*
 * Gives EasyPhotos one shared image engine that loads each picture into its view through Glide,
 * with a cross-fade.
 */
package com.melleno.ai.wapcomment.utils.picture;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * EasyPhotos' pictures loaded with Glide 4.
 */
public class AlbumGlideEngine implements ImageEngine {

    private static AlbumGlideEngine instance;

    private AlbumGlideEngine() {
    }

    public static AlbumGlideEngine getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (AlbumGlideEngine.class) {
                if (instance == null) {
                    instance = new AlbumGlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        // Glide ties the request to the context's lifecycle and fades the new drawable in.
        Glide.with(context).load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }
}
