package com.dorrobex.module.picker.utilities;

import android.content.res.ColorStateList;

/**
 * Helper class that provides the {@link ColorStateList}s to use for header text colors.
 */
public class TextColorHelper
{
    public static ColorStateList resolveMaterialHeaderTextColor()
    {
        // Order matters: ColorStateList takes the first matching set, so activated text is primary
        // and the empty set catches all else.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_activated},
                new int[]{}
        };

        int[] colors = new int[]{
                SUtils.COLOR_TEXT_PRIMARY,
                SUtils.COLOR_TEXT_SECONDARY
        };

        return new ColorStateList(states, colors);
    }
}
