// Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve:
// up to three wheels of options, either linked (the second lists the choices under the first, the
// third under the second) or independent (setNPicker). Turning a wheel reports the indices to the
// change listener; confirming hands them to the select listener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private boolean linked;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        initViews("optionspicker");
        wheel1 = newWheel();
        wheel2 = newWheel();
        wheel3 = newWheel();
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linked) {
                    if (picker == wheel1) {
                        wheel2.setValue(0);
                        wheel3.setValue(0);
                    } else if (picker == wheel2) {
                        wheel3.setValue(0);
                    }
                    refreshLinked();
                }
                if (mPickerOptions.optionsSelectChangeListener != null) {
                    mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(
                            index(wheel1), index(wheel2), index(wheel3));
                }
            }
        };
        wheel1.setOnValueChangedListener(changed);
        wheel2.setOnValueChangedListener(changed);
        wheel3.setOnValueChangedListener(changed);
    }

    private static int index(NumberPicker wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : 0;
    }

    private String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        return texts;
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private void refreshLinked() {
        setWheelItems(wheel1, texts(items1));
        List<T> second = at(items2, index(wheel1));
        setWheelItems(wheel2, texts(second));
        List<List<T>> thirdGroup = at(items3, index(wheel1));
        setWheelItems(wheel3, texts(at(thirdGroup, index(wheel2))));
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /** Linked wheels: options2Items.get(i) are the choices under options1Items.get(i), and so on. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        linked = true;
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        refreshLinked();
    }

    /** Three independent wheels. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linked = false;
        setWheelItems(wheel1, texts(options1Items));
        setWheelItems(wheel2, texts(options2Items));
        setWheelItems(wheel3, texts(options3Items));
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select(wheel1, option1);
        if (linked) {
            refreshLinked();
        }
        select(wheel2, option2);
        if (linked) {
            refreshLinked();
        }
        select(wheel3, option3);
    }

    private static void select(NumberPicker wheel, int value) {
        if (value >= wheel.getMinValue() && value <= wheel.getMaxValue()) {
            wheel.setValue(value);
        }
    }

    @Override
    protected void returnData(View v) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(index(wheel1), index(wheel2), index(wheel3), v);
        }
    }
}
