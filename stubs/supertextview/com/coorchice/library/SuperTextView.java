// Stand-in for CoorChice's SuperTextView (com.coorchice.library, not served by any registry here):
// a TextView that paints a rounded background of its solid colour with an optional stroke,
// configured by the stv_solid, stv_corner, stv_stroke_color and stv_stroke_width XML attributes
// (declared in res/values/stubs_attrs.xml) or by the setters below.
package com.coorchice.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.coorchice.library.utils.LogUtils;

import java.util.Arrays;

/**
 * Only a solid fill, one corner radius for all four corners and a stroke are drawn in this stub;
 * the library's SuperTextView also has features such as rounding chosen corners and state
 * drawables, and their stv_* attributes are ignored here.
 */
public class SuperTextView extends TextView {
    private static final String[] ATTRS = {"stv_solid", "stv_corner", "stv_stroke_color", "stv_stroke_width"};

    private int solid = Color.TRANSPARENT;
    private float corner;
    private int strokeColor = Color.BLACK;
    private float strokeWidth;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            readAttributes(context, attrs, defStyleAttr);
        }
    }

    /**
     * The attributes are looked up by name in the app's resources, so this class needs no R of its
     * own; obtainStyledAttributes wants the ids in ascending order.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        int[] ids = new int[ATTRS.length];
        for (int i = 0; i < ATTRS.length; i++) {
            ids[i] = context.getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
        }
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        if (sorted[0] == 0) {
            LogUtils.d("SuperTextView", "stv_* attributes are not declared in the app's resources");
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, sorted, defStyleAttr, 0);
        try {
            solid = a.getColor(Arrays.binarySearch(sorted, ids[0]), solid);
            corner = a.getDimension(Arrays.binarySearch(sorted, ids[1]), corner);
            strokeColor = a.getColor(Arrays.binarySearch(sorted, ids[2]), strokeColor);
            strokeWidth = a.getDimension(Arrays.binarySearch(sorted, ids[3]), strokeWidth);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2f;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float radius = Math.min(corner, Math.min(rect.width(), rect.height()) / 2f);
        if (Color.alpha(solid) != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(solid);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        if (strokeWidth > 0 && Color.alpha(strokeColor) != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        super.onDraw(canvas);
    }

    public int getSolid() {
        return solid;
    }

    public SuperTextView setSolid(int solid) {
        this.solid = solid;
        invalidate();
        return this;
    }

    public float getCorner() {
        return corner;
    }

    public SuperTextView setCorner(float corner) {
        this.corner = corner;
        invalidate();
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public SuperTextView setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public SuperTextView setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
        return this;
    }
}
