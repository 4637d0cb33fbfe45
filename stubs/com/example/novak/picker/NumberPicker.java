// Stand-in for the number picker view of com.example.novak.picker: a value kept between MIN and
// MAX, shown between a "-" and a "+" button. The layout it is given must hold a view tagged
// "minus", a TextView tagged "value" and a view tagged "plus".
package com.example.novak.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberPicker extends LinearLayout {
    private static final int MIN = 1;
    private static final int MAX = 99;
    private final int layoutRes;
    private final Typeface typeface;
    private int value = MIN;
    private TextView valueText;
    private OnValueChangeListener listener;

    public NumberPicker(Context context, int layoutRes, Typeface typeface) {
        super(context);
        this.layoutRes = layoutRes;
        this.typeface = typeface;
    }

    public void initialize() {
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        valueText = (TextView) findViewWithTag("value");
        valueText.setTypeface(typeface);
        findViewWithTag("minus").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(value - 1);
            }
        });
        findViewWithTag("plus").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(value + 1);
            }
        });
        refresh(this);
    }

    private void change(int newValue) {
        int oldValue = value;
        setValue(newValue);
        if (value != oldValue) {
            if (listener != null) {
                listener.onValueChange(this, value);
            }
        }
    }

    public int getValue() {
        return value;
    }

    /** Sets the value, kept within MIN and MAX, and shows it (the picker is initialized first). */
    public void setValue(int value) {
        this.value = Math.max(MIN, Math.min(MAX, value));
        refresh(this);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the picker's current value. */
    public static void refresh(NumberPicker picker) {
        picker.valueText.setText(String.valueOf(picker.value));
    }
}
