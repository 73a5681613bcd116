// Stand-in for Android-PickerView's OptionsPickerView: one, two or three linked wheels (the second
// lists the children of the first wheel's item, the third those of the second's), reporting the
// chosen positions to the OnOptionsSelectListener on confirm.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = createWheel();
        wheel2 = createWheel();
        wheel3 = createWheel();
        wheelsLayout.addView(wheel1);
        wheelsLayout.addView(wheel2);
        wheelsLayout.addView(wheel3);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> refreshSecond());
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> refreshThird());
        setPicker(null, null, null);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        fill(wheel1, items1, mPickerOptions.option1);
        wheel2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        fill(wheel2, child(items2, wheel1.getValue()), mPickerOptions.option2);
        fill(wheel3, child(child(items3, wheel1.getValue()), wheel2.getValue()), mPickerOptions.option3);
    }

    private void refreshSecond() {
        fill(wheel2, child(items2, wheel1.getValue()), wheel2.getValue());
        refreshThird();
    }

    private void refreshThird() {
        fill(wheel3, child(child(items3, wheel1.getValue()), wheel2.getValue()), wheel3.getValue());
    }

    private static <E> E child(List<E> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /** Shows the items' texts, keeping the selection (clamped to the new list). */
    private void fill(NumberPicker wheel, List<?> items, int selected) {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) {
            texts[i] = textOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        wheel.setEnabled(n > 0);
    }

    private static String textOf(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    @Override
    protected void returnData(View submitView) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                    items2 == null ? 0 : wheel2.getValue(), items3 == null ? 0 : wheel3.getValue(), submitView);
        }
    }
}
