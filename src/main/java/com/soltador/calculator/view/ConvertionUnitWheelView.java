/*
 * A WheelView that also carries a list of unit items, set and read by its callers. The wheel's
 * behavior comes entirely from WheelView.
 */
package com.soltador.calculator.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

public class ConvertionUnitWheelView extends WheelView {

    /**
     * Untyped list. The setter stores the given reference, so later changes the caller makes to
     * the list show through the getter.
     */
    private ArrayList unitPojoList;

    /**
     * @return the unitPojoList
     */
    public final ArrayList getUnitPojoList() {
        return unitPojoList;
    }

    /**
     * @param unitPojoList the unitPojoList to set
     */
    public void setUnitPojoList(ArrayList unitPojoList) {
        this.unitPojoList = unitPojoList;
    }

    public ConvertionUnitWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ConvertionUnitWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConvertionUnitWheelView(Context context) {
        super(context);
    }

}
