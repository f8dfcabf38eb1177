package com.dorrobex.module.picker.recurrencepicker;

/**
 * Holds the recurrence options that a pick may carry; a SublimePicker's picks don't repeat.
 */
public class SublimeRecurrencePicker
{
    public enum RecurrenceOption
    {
        DOES_NOT_REPEAT
    }
}
