// Part of the stand-in for Tiny: the fluent engines behind Tiny.source(..), which run the
// Compressor on a background thread and call back on the main thread.
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapBatchCallback;
import com.zxy.tiny.callback.BitmapCallback;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CompressEngine {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> new Thread(r, "tiny-compress"));
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String[] sources;

    public CompressEngine(String[] sources) {
        this.sources = sources;
    }

    public FileCompressEngine asFile() {
        return new FileCompressEngine(sources[0]);
    }

    public BitmapCompressEngine asBitmap() {
        return new BitmapCompressEngine(sources[0]);
    }

    public FileBatchCompressEngine batchAsFile() {
        return new FileBatchCompressEngine(sources);
    }

    public BitmapBatchCompressEngine batchAsBitmap() {
        return new BitmapBatchCompressEngine(sources);
    }

    private interface Job<R> {
        R run() throws Exception;
    }

    private interface Result<R> {
        void deliver(boolean ok, R result, Throwable t);
    }

    private static <R> void submit(Job<R> job, Result<R> result) {
        EXECUTOR.execute(() -> {
            try {
                R r = job.run();
                MAIN.post(() -> result.deliver(true, r, null));
            } catch (Exception | OutOfMemoryError e) {
                MAIN.post(() -> result.deliver(false, null, e));
            }
        });
    }

    public static class FileCompressEngine {
        private final String source;
        private Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

        FileCompressEngine(String source) {
            this.source = source;
        }

        public FileCompressEngine withOptions(Tiny.FileCompressOptions options) {
            this.options = options;
            return this;
        }

        public void compress(FileCallback callback) {
            submit(() -> Compressor.toFile(source, options, options.outfile),
                    (ok, r, t) -> { if (callback != null) callback.callback(ok, r, t); });
        }
    }

    public static class BitmapCompressEngine {
        private final String source;
        private Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();

        BitmapCompressEngine(String source) {
            this.source = source;
        }

        public BitmapCompressEngine withOptions(Tiny.BitmapCompressOptions options) {
            this.options = options;
            return this;
        }

        public void compress(BitmapCallback callback) {
            submit(() -> Compressor.toBitmap(source, options),
                    (ok, r, t) -> { if (callback != null) callback.callback(ok, r, t); });
        }
    }

    public static class FileBatchCompressEngine {
        private final String[] sources;
        private Tiny.BatchFileCompressOptions options = new Tiny.BatchFileCompressOptions();

        FileBatchCompressEngine(String[] sources) {
            this.sources = sources;
        }

        public FileBatchCompressEngine withOptions(Tiny.BatchFileCompressOptions options) {
            this.options = options;
            return this;
        }

        public void batchCompress(FileBatchCallback callback) {
            submit(() -> {
                String[] out = new String[sources.length];
                for (int i = 0; i < sources.length; i++) {
                    String target = options.outfiles != null && i < options.outfiles.length ? options.outfiles[i] : null;
                    out[i] = Compressor.toFile(sources[i], options, target);
                }
                return out;
            }, (ok, r, t) -> { if (callback != null) callback.callback(ok, r, t); });
        }
    }

    public static class BitmapBatchCompressEngine {
        private final String[] sources;
        private Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();

        BitmapBatchCompressEngine(String[] sources) {
            this.sources = sources;
        }

        public BitmapBatchCompressEngine withOptions(Tiny.BitmapCompressOptions options) {
            this.options = options;
            return this;
        }

        public void batchCompress(BitmapBatchCallback callback) {
            submit(() -> {
                Bitmap[] out = new Bitmap[sources.length];
                for (int i = 0; i < sources.length; i++) {
                    out[i] = Compressor.toBitmap(sources[i], options);
                }
                return out;
            }, (ok, r, t) -> { if (callback != null) callback.callback(ok, r, t); });
        }
    }
}
