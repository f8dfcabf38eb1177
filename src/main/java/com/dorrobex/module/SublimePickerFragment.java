/*
 * Shows a SublimePicker in a dialog and relays what the user chose. onCreateView builds the picker
 * from the parcelled options and passes it the inner listener. That listener forwards cancel or
 * pick to the Callback set through setCallback, and only then dismisses the dialog.
 */
package com.dorrobex.module;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.module.picker.SublimePicker;
import com.dorrobex.module.picker.datepicker.SelectedDate;
import com.dorrobex.module.picker.helpers.SublimeListenerAdapter;
import com.dorrobex.module.picker.helpers.SublimeOptions;
import com.dorrobex.module.picker.recurrencepicker.SublimeRecurrencePicker;

/**
 * The dialog that shows a SublimePicker set up from its "SUBLIME_OPTIONS" argument, hands the
 * picker's cancel or pick on to its Callback, and closes.
 */
public class SublimePickerFragment extends DialogFragment
{
    public interface Callback
    {
        void onCancelled();

        void onDateTimeRecurrenceSet(SelectedDate selectedDate, int hourOfDay, int minute,
                                     SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                     String recurrenceRule);
    }

    /**
     * Must be set through setCallback before either picker button is tapped; the listener calls it
     * with no null check.
     */
    private Callback mCallback;

    /**
     * Bridges the picker's listener to Callback, dropping the SublimePicker argument on the way.
     */
    private final SublimeListenerAdapter mListener = new SublimeListenerAdapter()
    {
        @Override
        public void onCancelled()
        {
            mCallback.onCancelled();
            // Dismisses only after the callback returns, so the callback runs while the dialog is
            // still showing.
            dismiss();
        }

        @Override
        public void onDateTimeRecurrenceSet(SublimePicker sublimeMaterialPicker, SelectedDate selectedDate,
                                            int hourOfDay, int minute,
                                            SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                            String recurrenceRule)
        {
            mCallback.onDateTimeRecurrenceSet(selectedDate, hourOfDay, minute, recurrenceOption, recurrenceRule);
            dismiss();
        }
    };

    public void setCallback(Callback callback)
    {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        SublimePicker picker = new SublimePicker(getActivity());
        // getArguments() must hold a SublimeOptions under this key; it is rebuilt through
        // SublimeOptions.CREATOR.
        SublimeOptions options = getArguments().getParcelable("SUBLIME_OPTIONS");
        picker.initializePicker(options, mListener);
        return picker;
    }
}
