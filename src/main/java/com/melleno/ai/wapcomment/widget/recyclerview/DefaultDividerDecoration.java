/*
 * RecyclerView decoration for vertical lists that puts a divider under each row except the last.
 * getItemOffsets reserves mHeight pixels below every qualifying row. onDraw paints a filled
 * rectangle into exactly that gap, from the list's left padding to its right padding. Instances
 * come only from the Builder, which turns dimension and colour resources into pixels and a colour
 * value.
 */
package com.melleno.ai.wapcomment.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a solid line of the given height and colour below every row but the last of a vertical
 * list.
 */
public class DefaultDividerDecoration extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final Paint mPaint = new Paint();

    private DefaultDividerDecoration(int height, int color) {
        mHeight = height;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For example, with 5 items, rows 0–3 get the extra bottom space and row 4 gets none. A
        // row with NO_POSITION (being removed) also gets none.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Uses the same rule as getItemOffsets, so a line is drawn only where space was
            // reserved.
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // The line begins below the child's bottom margin, filling the offset added after that
            // margin.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Used as a pixel count directly when setHeight is not called.
         */
        private int mHeight = 1;
        private int mColor = 0xFFF7F7F7;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setHeight(@DimenRes int height) {
            // Converts the dimension resource to whole pixels.
            mHeight = mContext.getResources().getDimensionPixelSize(height);
            return this;
        }

        public Builder setColorResource(@ColorRes int color) {
            mColor = ContextCompat.getColor(mContext, color);
            return this;
        }

        public DefaultDividerDecoration build() {
            return new DefaultDividerDecoration(mHeight, mColor);
        }
    }
}
