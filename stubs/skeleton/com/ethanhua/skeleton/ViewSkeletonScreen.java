// Stand-in for Skeleton's ViewSkeletonScreen: show() puts the inflated skeleton layout in the
// bound view's place in its parent (same index and layout params), with a shimmer band of the
// given colour sweeping across it at the given angle every `duration` ms; hide() puts the bound
// view back.
package com.ethanhua.skeleton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * With no color(..) set, this stub paints a fixed translucent white band, whereas the Skeleton
 * library's Builder starts from the shimmer colour resource that the library ships.
 */
public class ViewSkeletonScreen implements SkeletonScreen {
    private static final String TAG = "ViewSkeletonScreen";

    private final View actualView;
    private final int layoutRes;
    private final int colorRes;
    private final int duration;
    private final int angle;
    private ShimmerLayout skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        layoutRes = builder.layoutRes;
        colorRes = builder.colorRes;
        duration = builder.duration;
        angle = builder.angle;
    }

    @Override
    public void show() {
        ViewGroup parent = (ViewGroup) actualView.getParent();
        if (parent == null) {
            Log.e(TAG, "the bound view has no parent, so the skeleton cannot take its place");
            return;
        }
        if (skeletonView == null) {
            Context context = actualView.getContext();
            int color = colorRes != 0 ? ContextCompat.getColor(context, colorRes) : 0x33FFFFFF;
            skeletonView = new ShimmerLayout(context, color, duration, angle);
            if (layoutRes != 0) {
                LayoutInflater.from(context).inflate(layoutRes, skeletonView, true);
            }
        }
        if (skeletonView.getParent() != null) {
            return;
        }
        int index = parent.indexOfChild(actualView);
        ViewGroup.LayoutParams params = actualView.getLayoutParams();
        parent.removeView(actualView);
        skeletonView.setId(actualView.getId());
        parent.addView(skeletonView, index, params);
        skeletonView.start();
    }

    @Override
    public void hide() {
        if (skeletonView == null || skeletonView.getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        int index = parent.indexOfChild(skeletonView);
        ViewGroup.LayoutParams params = skeletonView.getLayoutParams();
        skeletonView.stop();
        parent.removeView(skeletonView);
        skeletonView.setId(View.NO_ID);
        parent.addView(actualView, index, params);
    }

    /**
     * This builder has no shimmer(boolean) option, so the placeholder always shimmers; the
     * library's Builder can switch the shimmer off and show the layout without it.
     */
    public static class Builder {
        private final View view;
        private int layoutRes;
        private int colorRes;
        private int duration = 1000;
        private int angle = 20;

        public Builder(View view) {
            this.view = view;
        }

        /** The placeholder layout. */
        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /** The shimmer colour resource. */
        public Builder color(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        /** Milliseconds for one sweep of the shimmer. */
        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        /** Tilt of the shimmer band in degrees (0 = vertical band moving left to right). */
        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    /** Holds the placeholder and draws the moving shimmer band over it. */
    private static final class ShimmerLayout extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix matrix = new Matrix();
        private final int color;
        private final int duration;
        private final int angle;
        private ValueAnimator animator;
        private float progress;
        private LinearGradient gradient;

        ShimmerLayout(Context context, int color, int duration, int angle) {
            super(context);
            this.color = color;
            this.duration = Math.max(duration, 1);
            this.angle = angle;
            setWillNotDraw(false);
        }

        void start() {
            stop();
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }

        void stop() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            stop();
            super.onDetachedFromWindow();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            int w = getWidth();
            int h = getHeight();
            if (w == 0 || h == 0) {
                return;
            }
            float band = w / 3f;
            if (gradient == null) {
                int clear = color & 0x00FFFFFF;
                gradient = new LinearGradient(0, 0, band, 0, new int[]{clear, color, clear}, null,
                        Shader.TileMode.CLAMP);
            }
            matrix.reset();
            matrix.setRotate(angle, band / 2f, h / 2f);
            matrix.postTranslate(-band + (w + band) * progress, 0);
            gradient.setLocalMatrix(matrix);
            paint.setShader(gradient);
            canvas.drawRect(0, 0, w, h, paint);
        }
    }
}
