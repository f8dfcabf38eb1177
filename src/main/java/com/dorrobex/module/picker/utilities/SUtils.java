package com.dorrobex.module.picker.utilities;

/**
 * Colours of the picker's header texts, both readable on its dark header.
 */
public class SUtils {
    /** The activated header text, that of the picker shown. */
    public static final int COLOR_TEXT_PRIMARY = 0xFFFFFFFF;
    /** The other header text. */
    public static final int COLOR_TEXT_SECONDARY = 0xFF80CBC4;
}
