/*
 * Defines the listener that receives picker results: subclasses must handle a cancel and the
 * combined date, time and recurrence result.
 */
package com.dorrobex.module.picker.helpers;

import com.dorrobex.module.picker.SublimePicker;
import com.dorrobex.module.picker.datepicker.SelectedDate;
import com.dorrobex.module.picker.recurrencepicker.SublimeRecurrencePicker;

import java.util.Date;

public abstract class SublimeListenerAdapter
{
    public abstract void onCancelled();

    public abstract void onDateTimeRecurrenceSet(SublimePicker sublimeMaterialPicker,
                                                 SelectedDate selectedDate, int hourOfDay, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                                 String recurrenceRule);

    /**
     * Returns null unless overridden; override it, or formatTime below, to supply custom text for
     * the selection.
     */
    public CharSequence formatDate(SelectedDate selectedDate)
    {
        return null;
    }

    public CharSequence formatTime(Date selectedTime)
    {
        return null;
    }
}
