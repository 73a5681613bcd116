// Part of the stand-in for Tiny: the compression itself. Decodes with a power-of-two sample size,
// scales to the wanted size (or a longer side of at most 1280 px), applies the EXIF rotation, and
// writes a JPEG, lowering the quality until the optional size limit is met.
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.TinyContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class Compressor {
    private static final int MAX_SIDE = 1280;

    private Compressor() {
    }

    static Bitmap toBitmap(String path, Tiny.BitmapCompressOptions options) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("no image at " + path);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int rotation = rotationOf(path);
        boolean swapped = rotation == 90 || rotation == 270;
        int srcW = swapped ? bounds.outHeight : bounds.outWidth;
        int srcH = swapped ? bounds.outWidth : bounds.outHeight;

        float scale;
        if (options.width > 0 && options.height > 0) {
            scale = Math.min(options.width / (float) srcW, options.height / (float) srcH);
        } else if (options.width > 0) {
            scale = options.width / (float) srcW;
        } else if (options.height > 0) {
            scale = options.height / (float) srcH;
        } else {
            scale = MAX_SIDE / (float) Math.max(srcW, srcH);
        }
        scale = Math.min(scale, 1f);

        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inPreferredConfig = options.config;
        int sample = 1;
        while (sample * 2 * scale <= 1f) {
            sample *= 2;
        }
        decode.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, decode);
        if (decoded == null) {
            throw new IOException("cannot decode " + path);
        }
        Matrix matrix = new Matrix();
        float rest = scale * sample;
        if (rest < 1f) {
            matrix.postScale(rest, rest);
        }
        if (rotation != 0) {
            matrix.postRotate(rotation);
        }
        if (matrix.isIdentity()) {
            return decoded;
        }
        Bitmap result = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        if (result != decoded) {
            decoded.recycle();
        }
        return result;
    }

    static String toFile(String path, Tiny.FileCompressOptions options, String outfile) throws IOException {
        Bitmap bitmap = toBitmap(path, options);
        int quality = Math.max(0, Math.min(100, options.quality));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (options.size > 0 && bytes.size() > options.size * 1024 && quality > 10) {
            quality -= 6;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        File out = outfile != null ? new File(outfile) : defaultFile();
        File parent = out.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
        return out.getAbsolutePath();
    }

    private static File defaultFile() {
        File dir = TinyContext.get().getExternalFilesDir("tiny");
        if (dir == null) {
            dir = new File(TinyContext.get().getFilesDir(), "tiny");
        }
        return new File(dir, "tiny-" + System.currentTimeMillis() + "-" + System.nanoTime() % 10000 + ".jpg");
    }

    private static int rotationOf(String path) {
        try {
            return new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }
}
