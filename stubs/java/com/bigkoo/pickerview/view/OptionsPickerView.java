// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served: called members only.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/** Up to three linked option columns: the second (third) column shows the list of the first (second) one's choice. */
public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private NumberPicker wheel1, wheel2, wheel3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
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
        wheelsView.removeAllViews();
        wheel1 = newWheel(texts(items1), mPickerOptions.cyclic1);
        wheel1.setValue(clamp(mPickerOptions.option1, wheel1));
        wheel2 = items2 == null ? null : newWheel(new String[0], mPickerOptions.cyclic2);
        wheel3 = items3 == null ? null : newWheel(new String[0], mPickerOptions.cyclic3);
        if (wheel2 != null) {
            refreshColumn2();
            wheel2.setValue(clamp(mPickerOptions.option2, wheel2));
            refreshColumn3();
            if (wheel3 != null) wheel3.setValue(clamp(mPickerOptions.option3, wheel3));
        }
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (wheel2 != null && mPickerOptions.isRestoreItem) wheel2.setValue(0);
            refreshColumn2();
            refreshColumn3();
        });
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (wheel3 != null && mPickerOptions.isRestoreItem) wheel3.setValue(0);
                refreshColumn3();
            });
        }
    }

    private void refreshColumn2() {
        if (wheel2 == null) return;
        int o1 = wheel1.getValue();
        setValues(wheel2, texts(o1 < items2.size() ? items2.get(o1) : null), mPickerOptions.cyclic2);
    }

    private void refreshColumn3() {
        if (wheel3 == null) return;
        int o1 = wheel1.getValue(), o2 = wheel2.getValue();
        List<List<T>> level = o1 < items3.size() ? items3.get(o1) : null;
        setValues(wheel3, texts(level != null && o2 < level.size() ? level.get(o2) : null), mPickerOptions.cyclic3);
    }

    private static int clamp(int value, NumberPicker wheel) {
        return Math.max(wheel.getMinValue(), Math.min(wheel.getMaxValue(), value));
    }

    private String[] texts(List<T> items) {
        if (items == null) return new String[0];
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = String.valueOf(items.get(i));
        return texts;
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener == null || wheel1 == null) return;
        mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(),
                wheel2 == null ? 0 : wheel2.getValue(), wheel3 == null ? 0 : wheel3.getValue(), getSubmitView());
    }
}
