// Stand-in for Tiny (com.zxy.tiny, an image compression library with native code, not served here):
// source(..) then asFile/asBitmap/batchAsFile/batchAsBitmap, withOptions(..) and compress(..) or
// batchCompress(..) decode the image(s) scaled down (Bitmap APIs, EXIF rotation applied) and, for
// files, write JPEGs; see core.CompressEngine and core.Compressor.
package com.zxy.tiny;

import android.graphics.Bitmap;

import com.zxy.tiny.core.CompressEngine;

public final class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public CompressEngine source(String path) {
        return new CompressEngine(new String[]{path});
    }

    public CompressEngine source(String[] paths) {
        return new CompressEngine(paths);
    }

    public static class BitmapCompressOptions {
        /** Wanted size in px; 0 means the longer side is limited to 1280 px. */
        public int width;
        public int height;
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }

    public static class FileCompressOptions extends BitmapCompressOptions {
        /** JPEG quality, 0-100. */
        public int quality = 76;
        /** Upper bound of the file size in KB (0 = none): the quality is lowered until it fits. */
        public float size;
        /** Output file; by default a new file in the app's "tiny" directory. */
        public String outfile;
    }

    public static class BatchFileCompressOptions extends FileCompressOptions {
        /** One output file per source, in order; missing ones go to the default directory. */
        public String[] outfiles;
    }
}
