// Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve:
// up to three wheels of options, either linked (the second lists the choices under the first, the
// third under the second) or independent (setNPicker). As the library does, it keeps the lists it is
// given and the choice set with setSelectOptions, and its wheels show what the lists hold when the
// picker is shown and laid out (a list filled after setPicker shows then). A null list has no wheel.
// Turning a wheel reports the indices to the change listener; confirming hands them to the select
// listener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    /** The independent wheels' second and third lists (setNPicker). */
    private List<T> flat2;
    private List<T> flat3;
    private boolean linked;
    /** The choice of each wheel, kept until the lists hold it. */
    private final int[] chosen = new int[3];

    public OptionsPickerView(PickerOptions options) {
        super(options);
        initViews("optionspicker");
        wheel1 = newWheel();
        wheel2 = newWheel();
        wheel3 = newWheel();
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linked && picker == wheel1) {
                    chosen[1] = 0;
                    chosen[2] = 0;
                } else if (linked && picker == wheel2) {
                    chosen[2] = 0;
                }
                chosen[picker == wheel1 ? 0 : picker == wheel2 ? 1 : 2] = newVal;
                refreshWheels();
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

    /** The texts of a list; null (no wheel) for no list. */
    private static String[] texts(List<?> items) {
        if (items == null) {
            return null;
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

    /** Shows the texts on the wheel, and the wheel's choice where the list holds it. */
    private void fill(NumberPicker wheel, String[] texts, int choice) {
        setWheelItems(wheel, texts);
        if (texts != null && choice >= 0 && choice <= wheel.getMaxValue() && wheel.getValue() != choice) {
            wheel.setValue(choice);
        }
    }

    @Override
    protected void refreshWheels() {
        fill(wheel1, texts(items1), chosen[0]);
        if (linked) {
            fill(wheel2, items2 == null ? null : texts(emptyIfNone(at(items2, index(wheel1)))), chosen[1]);
            List<List<T>> thirdGroup = at(items3, index(wheel1));
            fill(wheel3, items3 == null ? null : texts(emptyIfNone(at(thirdGroup, index(wheel2)))), chosen[2]);
        } else {
            fill(wheel2, texts(flat2), chosen[1]);
            fill(wheel3, texts(flat3), chosen[2]);
        }
    }

    private static <E> List<E> emptyIfNone(List<E> list) {
        return list == null ? Collections.<E>emptyList() : list;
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
        refreshWheels();
    }

    /** Three independent wheels. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linked = false;
        items1 = options1Items;
        flat2 = options2Items;
        flat3 = options3Items;
        refreshWheels();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        chosen[0] = option1;
        chosen[1] = option2;
        chosen[2] = option3;
        refreshWheels();
    }

    @Override
    protected void returnData(View v) {
        refreshWheels();
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(index(wheel1), index(wheel2), index(wheel3), v);
        }
    }
}
