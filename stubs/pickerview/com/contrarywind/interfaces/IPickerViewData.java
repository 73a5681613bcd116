// Stand-in for Android-PickerView's com.contrarywind.interfaces.IPickerViewData (the library is
// not served by any registry here): an item that supplies its own text for a picker wheel.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
