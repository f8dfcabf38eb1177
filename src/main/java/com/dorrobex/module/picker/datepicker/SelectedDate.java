/*
 * Wraps the Calendar of the picked day; getStartDate hands back that same Calendar object.
 */
package com.dorrobex.module.picker.datepicker;

import java.util.Calendar;

/**
 * The day picked in a SublimePicker.
 */
public class SelectedDate
{
    private final Calendar mStartDate;

    public SelectedDate(Calendar startDate)
    {
        mStartDate = startDate;
    }

    public Calendar getStartDate()
    {
        return mStartDate;
    }
}
