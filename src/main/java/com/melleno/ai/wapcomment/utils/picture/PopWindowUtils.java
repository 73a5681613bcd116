/*
 * Factory for the package's popups: it builds and fills a BlurSlideFromBottomPopup or a
 * TipPopWindow and returns it without showing it. Callers then call showPopupWindow on the
 * returned popup, as AlbumUtils does.
 */
package com.melleno.ai.wapcomment.utils.picture;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

public class PopWindowUtils {


    public static BlurSlideFromBottomPopup showBlurSlideFromBottomWindow(Context context, ArrayList<String> mItemList, BlurSlideFromBottomPopup.OnItemClickListener listener) {
        BlurSlideFromBottomPopup mPop = new BlurSlideFromBottomPopup(context);
        mPop.updateData(mItemList);
        mPop.addOnClickListener(listener);
        return mPop;
    }


    /**
     * Same setup as the three-argument form, except that a tap outside the popup no longer
     * dismisses it.
     */
    public static BlurSlideFromBottomPopup showBlurSlideFromBottomWindow(Context context, ArrayList<String> mItemList, BlurSlideFromBottomPopup.OnItemClickListener listener, boolean isCancle) {
        BlurSlideFromBottomPopup mPop = new BlurSlideFromBottomPopup(context);
        mPop.updateData(mItemList);
        mPop.addOnClickListener(listener);
        mPop.setOutSideDismiss(false);
        return mPop;
    }

    /**
     * Places the tip bubble at top centre, where a tap outside closes it. Taps on its text reach
     * listener through TipPopWindow's throttled click stream.
     */
    public static TipPopWindow showTipDeleteWindow(Context context, String content, View.OnClickListener listener) {
        TipPopWindow mPop = new TipPopWindow(context);
        mPop.setContent(content);
        mPop.setContentOnClickListener(listener);
        mPop.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL).setOutSideDismiss(true);
        return mPop;
    }


}
