// Stand-in for Matisse's SelectionCreator: collects the selection settings and starts
// MatisseActivity for a result from the activity or fragment given to Matisse.from.
package com.zhihu.matisse;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private final boolean mediaTypeExclusive;
    private boolean countable;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private int maxSelectable = 1;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private float thumbnailScale = 0.5f;
    private int themeId;
    /** Kept for the grid's thumbnails; the system picker used here draws its own. */
    private ImageEngine imageEngine;
    private boolean showSingleMediaType;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
        this.mediaTypeExclusive = mediaTypeExclusive;
    }

    /** Numbered check marks in the grid; the system picker shows its own. */
    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    /** Offer the camera beside the picker (needs captureStrategy). */
    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /** Thumbnail size relative to the grid cell; the system picker sizes its own. */
    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    /** The grid's theme; the system picker has its own look. */
    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /** Offer only the chosen media types instead of every type the device has. */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public void forResult(int requestCode) {
        Context context = matisse.activity != null ? matisse.activity : matisse.fragment.requireContext();
        ArrayList<String> types = new ArrayList<>();
        for (MimeType type : mimeTypes) {
            types.add(type.toString());
        }
        Intent intent = new Intent(context, MatisseActivity.class)
                .putStringArrayListExtra(MatisseActivity.EXTRA_MIME_TYPES, types)
                .putExtra(MatisseActivity.EXTRA_SINGLE_TYPE, showSingleMediaType || mediaTypeExclusive)
                .putExtra(MatisseActivity.EXTRA_MAX, maxSelectable)
                .putExtra(MatisseActivity.EXTRA_ORIENTATION, orientation);
        if (capture && captureStrategy != null) {
            intent.putExtra(MatisseActivity.EXTRA_CAPTURE_AUTHORITY, captureStrategy.authority)
                    .putExtra(MatisseActivity.EXTRA_CAPTURE_PUBLIC, captureStrategy.isPublic);
        }
        if (matisse.activity != null) {
            matisse.activity.startActivityForResult(intent, requestCode);
        } else {
            matisse.fragment.startActivityForResult(intent, requestCode);
        }
    }
}
