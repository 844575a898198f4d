/*
 * Small own stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), which the Maven
 * registry does not serve. Written from the app's call sites; not the library's code.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Up to three linked columns (tags "options1", "options2", "options3"): the second column lists
 * options2Items.get(first), the third options3Items.get(first).get(second), and they are refilled
 * whenever a column above them changes. A column with no items is hidden and reports 0.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final Column column1;
    private final Column column2;
    private final Column column3;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private boolean filling;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        column1 = new Column(context);
        column2 = new Column(context);
        column3 = new Column(context);
        addColumn(column1, "options1", options.label1);
        addColumn(column2, "options2", options.label2);
        addColumn(column3, "options3", options.label3);
        column1.setChangeAction(new Runnable() {
            @Override
            public void run() {
                if (!filling) {
                    boolean restore = mPickerOptions.isRestoreItem;
                    fill(2, column1.getValue(), restore ? 0 : column2.getValue(), restore ? 0 : column3.getValue());
                }
            }
        });
        column2.setChangeAction(new Runnable() {
            @Override
            public void run() {
                if (!filling) {
                    fill(3, column1.getValue(), column2.getValue(), mPickerOptions.isRestoreItem ? 0 : column3.getValue());
                }
            }
        });
        column2.setVisibility(View.GONE);
        column3.setVisibility(View.GONE);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(1, mPickerOptions.option1, mPickerOptions.option2, mPickerOptions.option3);
    }

    /** Selects the given positions; each is kept within its column. */
    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        fill(1, option1, option2, option3);
    }

    @Override
    protected void returnData(View submitView) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(selected(column1), selected(column2), selected(column3), submitView);
        }
    }

    private int selected(Column column) {
        return column.getVisibility() == View.VISIBLE ? column.getValue() : 0;
    }

    /**
     * Fills the columns from the given level (1, 2 or 3) down; the columns above it keep their
     * contents.
     */
    private void fill(int fromLevel, int option1, int option2, int option3) {
        filling = true;
        if (fromLevel <= 1) {
            fillColumn(column1, options1Items, option1);
        }
        int first = selected(column1);
        if (fromLevel <= 2) {
            List<T> second = options2Items != null && first < options2Items.size() ? options2Items.get(first) : null;
            fillColumn(column2, second, option2);
        }
        int secondIndex = selected(column2);
        List<List<T>> thirdLists = options3Items != null && first < options3Items.size() ? options3Items.get(first) : null;
        List<T> third = thirdLists != null && secondIndex < thirdLists.size() ? thirdLists.get(secondIndex) : null;
        fillColumn(column3, third, option3);
        filling = false;
    }

    private void fillColumn(Column column, List<T> items, int selected) {
        if (items == null || items.isEmpty()) {
            column.setVisibility(View.GONE);
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            // This stub always shows the item's toString text. The library shows
            // getPickerViewText() for items that implement its IPickerViewData.
            names[i] = String.valueOf(items.get(i));
        }
        column.setVisibility(View.VISIBLE);
        column.setRange(0, names.length - 1, names, selected);
    }
}
