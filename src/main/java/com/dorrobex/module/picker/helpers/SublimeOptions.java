/*
 * Carries the picker setup through a Bundle as a Parcelable. writeToParcel writes the picker name,
 * the display flags and the range flag, and the private Parcel constructor reads them back in that
 * order.
 */
package com.dorrobex.module.picker.helpers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a SublimePicker is set up: which pickers it offers (display options 1, the date picker, and
 * 2, the time picker) and which it starts on.
 */
public class SublimeOptions implements Parcelable
{
    public enum Picker
    {
        DATE_PICKER, TIME_PICKER
    }

    /**
     * Bit flags combined in mDisplayOptions; the default 1 | 2 = 3 turns on both pickers.
     */
    public static final int ACTIVATE_DATE_PICKER = 1;
    public static final int ACTIVATE_TIME_PICKER = 2;

    private Picker mPickerToShow = Picker.DATE_PICKER;
    private int mDisplayOptions = ACTIVATE_DATE_PICKER | ACTIVATE_TIME_PICKER;
    private boolean mCanPickDateRange;

    public SublimeOptions()
    {
    }

    private SublimeOptions(Parcel in)
    {
        // Picker.valueOf needs the exact name written by writeToParcel, and these reads must keep
        // the write order.
        mPickerToShow = Picker.valueOf(in.readString());
        mDisplayOptions = in.readInt();
        mCanPickDateRange = in.readByte() != 0;
    }

    public void setPickerToShow(Picker picker)
    {
        mPickerToShow = picker;
    }

    public Picker getPickerToShow()
    {
        return mPickerToShow;
    }

    public void setDisplayOptions(int displayOptions)
    {
        mDisplayOptions = displayOptions;
    }

    public boolean isPickerActive(Picker picker)
    {
        int flag = picker == Picker.DATE_PICKER ? ACTIVATE_DATE_PICKER : ACTIVATE_TIME_PICKER;
        // Example: with display options 1, DATE_PICKER is active, while TIME_PICKER tests 1 & 2 =
        // 0 and is not.
        return (mDisplayOptions & flag) != 0;
    }

    public void setCanPickDateRange(boolean canPickDateRange)
    {
        mCanPickDateRange = canPickDateRange;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mPickerToShow.name());
        dest.writeInt(mDisplayOptions);
        dest.writeByte((byte) (mCanPickDateRange ? 1 : 0));
    }

    /**
     * Bundle.getParcelable rebuilds SublimeOptions through this creator.
     */
    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>()
    {
        @Override
        public SublimeOptions createFromParcel(Parcel in)
        {
            return new SublimeOptions(in);
        }

        @Override
        public SublimeOptions[] newArray(int size)
        {
            return new SublimeOptions[size];
        }
    };
}
