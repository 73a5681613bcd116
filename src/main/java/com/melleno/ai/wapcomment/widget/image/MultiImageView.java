/*
 * RecyclerView that lays out a MyMultiImageViewAdapter as a grid. When such an adapter is set, it
 * installs a GridLayoutManager whose span count comes from the adapter's getLineCount(). Any other
 * adapter keeps whatever layout manager is present.
 */
package com.melleno.ai.wapcomment.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid of a {@link MyMultiImageViewAdapter}: as many columns as the adapter's line count.
 */
public class MultiImageView extends RecyclerView {

    public MultiImageView(@NonNull Context context) {
        super(context);
    }

    public MultiImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (adapter instanceof MyMultiImageViewAdapter) {
            // The column count is read only here. A later change in the adapter's line count needs
            // setAdapter again to take effect.
            setLayoutManager(new GridLayoutManager(getContext(), ((MyMultiImageViewAdapter) adapter).getLineCount()));
        }
        // The layout manager is set first, so the adapter is attached to a grid.
        super.setAdapter(adapter);
    }
}
