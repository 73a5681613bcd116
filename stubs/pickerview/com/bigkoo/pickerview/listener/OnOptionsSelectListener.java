// Stand-in for Android-PickerView's OnOptionsSelectListener: receives the positions chosen on the
// three wheels of an OptionsPickerView (0 for a wheel that is not shown) and the confirming view.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
