/*
 * Builds a vertical picker in code and keeps its header in step with the two Android pickers. The
 * constructor lays out the header, DatePicker, TimePicker and button row, wiring every date or
 * time change to updateHeader and each button to the listener. initializePicker must then run to
 * supply that listener, hide the header texts of inactive pickers and choose the picker to show.
 * show() toggles which picker is visible and which header text is activated. updateHeader formats
 * the picked day and time through the listener, with fixed-pattern fallbacks.
 */
package com.dorrobex.module.picker;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorrobex.module.picker.datepicker.SelectedDate;
import com.dorrobex.module.picker.helpers.SublimeListenerAdapter;
import com.dorrobex.module.picker.helpers.SublimeOptions;
import com.dorrobex.module.picker.recurrencepicker.SublimeRecurrencePicker;
import com.dorrobex.module.picker.utilities.TextColorHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The date-and-time picker: a header with the picked date and time, Android's own DatePicker and
 * TimePicker, one shown at a time (a tap on the header's other text switches), and Cancel and OK.
 * The header's texts carry the tags "date" and "time".
 */
public class SublimePicker extends LinearLayout
{
    /**
     * ARGB colour int passed to setBackgroundColor for the header.
     */
    private static final int HEADER_BACKGROUND = 0xFF00695C;

    private final TextView mDateText;
    private final TextView mTimeText;
    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    /**
     * Null until initializePicker runs; any date or time change and both buttons call it, so
     * initializePicker must come first.
     */
    private SublimeListenerAdapter mListener;

    public SublimePicker(Context context)
    {
        super(context);
        // Children are added in this order: header 0, DatePicker 1, TimePicker 2, buttons 3;
        // callers reach the pickers by these indexes.
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setBackgroundColor(HEADER_BACKGROUND);
        mDateText = headerText(header, "date", SublimeOptions.Picker.DATE_PICKER);
        mTimeText = headerText(header, "time", SublimeOptions.Picker.TIME_PICKER);
        addView(header);

        mDatePicker = new DatePicker(context);
        mDatePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener()
        {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                updateHeader();
            }
        });
        addView(mDatePicker);

        mTimePicker = new TimePicker(context);
        // 24-hour view, so getHour() returns 0 to 23 and the fallback time text reads like
        // "21:30".
        mTimePicker.setIs24HourView(true);
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener()
        {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
            {
                updateHeader();
            }
        });
        addView(mTimePicker);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mListener.onCancelled();
            }
        });
        buttons.addView(cancel);
        Button ok = new Button(context);
        ok.setText("OK");
        ok.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads the date and time straight from the pickers at tap time; every pick is
                // sent as not repeating, with a null rule.
                mListener.onDateTimeRecurrenceSet(SublimePicker.this, getSelectedDate(),
                        mTimePicker.getHour(), mTimePicker.getMinute(),
                        SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
            }
        });
        buttons.addView(ok);
        addView(buttons);
    }

    public void initializePicker(SublimeOptions options, SublimeListenerAdapter listener)
    {
        mListener = listener;
        // Only the header texts are hidden here; which picker is visible is left to show().
        mDateText.setVisibility(options.isPickerActive(SublimeOptions.Picker.DATE_PICKER) ? VISIBLE : GONE);
        mTimeText.setVisibility(options.isPickerActive(SublimeOptions.Picker.TIME_PICKER) ? VISIBLE : GONE);
        show(options.getPickerToShow());
        updateHeader();
    }

    private TextView headerText(LinearLayout header, String tag, final SublimeOptions.Picker picker)
    {
        TextView text = new TextView(getContext());
        // The tag lets callers find this text with findViewWithTag; a tap on it shows its own
        // picker.
        text.setTag(tag);
        text.setTextSize(24);
        text.setPadding(24, 24, 24, 24);
        text.setTextColor(TextColorHelper.resolveMaterialHeaderTextColor());
        text.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                show(picker);
            }
        });
        header.addView(text);
        return text;
    }

    private void show(SublimeOptions.Picker picker)
    {
        // Any picker other than DATE_PICKER shows the TimePicker; the activated header text marks
        // the visible one.
        boolean date = picker == SublimeOptions.Picker.DATE_PICKER;
        mDatePicker.setVisibility(date ? VISIBLE : GONE);
        mTimePicker.setVisibility(date ? GONE : VISIBLE);
        mDateText.setActivated(date);
        mTimeText.setActivated(!date);
    }

    private SelectedDate getSelectedDate()
    {
        Calendar day = Calendar.getInstance();
        // clear() zeroes every field first, so the day starts at midnight: year 2026, month 2, day
        // 5 gives 2026-03-05 00:00:00.000.
        day.clear();
        day.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        return new SelectedDate(day);
    }

    private void updateHeader()
    {
        SelectedDate selectedDate = getSelectedDate();
        // A null from formatDate falls back to yyyy-MM-dd; Locale.US keeps the digits ASCII.
        CharSequence date = mListener.formatDate(selectedDate);
        mDateText.setText(date != null ? date
                : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate.getStartDate().getTime()));
        // This Calendar comes fresh from getSelectedDate, so setting hour and minute on it touches
        // no other state; when formatTime returns null, hour 9 and minute 7 give "09:07".
        Calendar time = selectedDate.getStartDate();
        time.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
        time.set(Calendar.MINUTE, mTimePicker.getMinute());
        CharSequence shown = mListener.formatTime(time.getTime());
        mTimeText.setText(shown != null ? shown : new SimpleDateFormat("HH:mm", Locale.US).format(time.getTime()));
    }
}
