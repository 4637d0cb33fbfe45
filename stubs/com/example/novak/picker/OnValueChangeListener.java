// Stand-in for the number picker library com.example.novak.picker: told the picker's new value
// after its "-" or "+" button changed it.
package com.example.novak.picker;

public interface OnValueChangeListener {

    void onValueChange(NumberPicker picker, int newValue);
}
