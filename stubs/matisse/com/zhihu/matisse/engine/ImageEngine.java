// Stand-in for Matisse's com.zhihu.matisse.engine.ImageEngine (Matisse is not served here): the
// image loader a selection is given; the app implements it with Glide.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
