package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/** A tab of a RadioGroup: checking it unchecks its siblings. */
public class CommonRadioButtonTwoText extends AppCompatRadioButton {

    public CommonRadioButtonTwoText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setName(String name) {
        setText(name);
    }
}
