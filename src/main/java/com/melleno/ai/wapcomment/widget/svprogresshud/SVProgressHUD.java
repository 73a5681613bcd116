/*
 * One instance serves one activity. The view tree is built on the first showWithStatus and then
 * kept, so later shows only change the text and the touch mode. dismiss detaches the tree without
 * dropping it, which is why isShowing tests attachment rather than existence.
 */
package com.melleno.ai.wapcomment.widget.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading indicator drawn over the content of the activity it was made for: a dark rounded box
 * with a spinner and a status text. It needs an activity context; with any other context (or
 * none) it shows nothing.
 */
public class SVProgressHUD {

    public enum SVProgressHUDMaskType {
        /** Touches pass through to the screen below. */
        None,
        /** A transparent mask takes every touch while the indicator shows. */
        Clear
    }

    /**
     * Null when the context chain holds no activity; every show then returns at once.
     */
    private final Activity mActivity;
    private FrameLayout mRootView;
    private TextView mStatusView;

    public SVProgressHUD(Context context) {
        mActivity = findActivity(context);
    }

    /**
     * Walks base contexts until it finds an Activity, or reaches a context that is not a
     * ContextWrapper, which gives null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public boolean isShowing() {
        return mRootView != null && mRootView.getParent() != null;
    }

    public void showWithStatus(String status, SVProgressHUDMaskType maskType) {
        // Nothing is attached to a finishing activity.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The overlay goes into the content frame and covers the views inside it.
        ViewGroup decor = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (decor == null) {
            return;
        }
        if (mRootView == null) {
            createViews();
        }
        mStatusView.setText(status);
        // A null or empty status hides the text, leaving the spinner alone in the box.
        mStatusView.setVisibility(status == null || status.isEmpty() ? View.GONE : View.VISIBLE);
        boolean blockTouches = maskType == SVProgressHUDMaskType.Clear;
        // A clickable root consumes the touches that reach it; a non-clickable one lets them fall
        // through to the views beneath.
        mRootView.setClickable(blockTouches);
        mRootView.setFocusable(blockTouches);
        // Skips adding when the tree is already attached, so a second show only updates the text
        // and the mask; adding a view that already has a parent would throw.
        if (mRootView.getParent() == null) {
            decor.addView(mRootView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        // mRootView is kept, so the next show reattaches the same tree.
        if (mRootView != null && mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    private void createViews() {
        Context context = mActivity;
        // The sizes below are in dp times density; at density 2.0 the 16 dp padding becomes 32 px.
        float density = context.getResources().getDisplayMetrics().density;
        mRootView = new FrameLayout(context);
        mRootView.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        // ARGB with alpha 0xCC, which is about 80% opaque black.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (40 * density);
        box.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        mStatusView = new TextView(context);
        mStatusView.setTextColor(Color.WHITE);
        mStatusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mStatusView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (8 * density);
        box.addView(mStatusView, textParams);

        mRootView.addView(box, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
