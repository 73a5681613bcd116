/*
 * Popup showing a single text in a bubble layout, whose text can be set and read and whose tap is
 * forwarded to a View.OnClickListener through RxBinding. The constructor inflates the layout and
 * binds tvContent, so the setters and getter work right after construction.
 */
package com.melleno.ai.wapcomment.utils.picture;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melleno.ai.wapcomment.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class TipPopWindow extends BasePopupWindow {
    public TextView tvContent;


    public TipPopWindow(Context context) {
        super(context);
        setContentView(onCreateContentView());
        // Safe to look up here because setContentView above already inflated popup_bubble.
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    public void setContent(CharSequence charSequence) {
        tvContent.setText(charSequence);
    }

    public String getContent() {
        return tvContent.getText().toString();
    }


    /**
     * popup_bubble must contain a TextView with id tv_content for the constructor's lookup.
     */
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_bubble);
    }

    public void setContentOnClickListener(final View.OnClickListener contentOnClickListener) {
        if (contentOnClickListener != null) {

            // throttleFirst passes the first click and drops any others within the next 500 ms.
            // Example: taps at 0, 200 and 600 ms deliver only those at 0 and 600. Delivery is
            // switched to the main thread before the listener runs.
            RxView.clicks(tvContent).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (contentOnClickListener != null) {
                                // The listener receives tvContent as the clicked view.
                                contentOnClickListener.onClick(tvContent);
                            }
                        }
                    });

        }
    }
}
