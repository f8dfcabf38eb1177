package com.dorrobex.videocompress;

public final class R {
	
	public static final class  attr{
        public static final int fontStyle=0x7f010030;
        public static final int fontWeight=0x7f010032;
        public static final int fontProviderQuery=0x7f01002c;
        public static final int font=0x7f010031;
        public static final int fontProviderAuthority=0x7f01002a;
        public static final int fontProviderFetchStrategy=0x7f01002e;
        public static final int fontProviderPackage=0x7f01002b;
        public static final int fontProviderCerts=0x7f01002d;
        public static final int fontProviderFetchTimeout=0x7f01002f;
    }

    public static final class  bool{
        public static final int abc_action_bar_embed_tabs=0x7f070000;
    }
    public static final class  color{
        public static final int material_blue_grey_950=0x7f090020;
        public static final int switch_thumb_normal_material_dark=0x7f090040;
        public static final int switch_thumb_normal_material_light=0x7f090041;
        public static final int switch_thumb_disabled_material_dark=0x7f09003e;
        public static final int material_deep_teal_200=0x7f090021;
        public static final int accent_material_light=0x7f090002;
        public static final int primary_dark_material_dark=0x7f090028;
        public static final int primary_material_light=0x7f09002b;
        public static final int background_material_light=0x7f090006;
        public static final int notification_icon_bg_color=0x7f090024;
        public static final int highlighted_text_material_light=0x7f090019;
        public static final int bright_foreground_inverse_material_light=0x7f09000a;
        public static final int highlighted_text_material_dark=0x7f090018;
        public static final int button_material_dark=0x7f09000d;
        public static final int material_deep_teal_500=0x7f090022;
        public static final int secondary_text_disabled_material_light=0x7f090036;
        public static final int dim_foreground_disabled_material_dark=0x7f090011;
        public static final int notification_material_background_media_default_color=0x7f090025;
        public static final int material_blue_grey_800=0x7f09001e;
        public static final int accent_material_dark=0x7f090001;
        public static final int dim_foreground_disabled_material_light=0x7f090012;
        public static final int primary_material_dark=0x7f09002a;
        public static final int primary_dark_material_light=0x7f090029;
        public static final int primary_text_disabled_material_dark=0x7f09002e;
        public static final int switch_thumb_material_light=0x7f090057;
        public static final int material_blue_grey_900=0x7f09001f;
        public static final int switch_thumb_disabled_material_light=0x7f09003f;
        public static final int button_material_light=0x7f09000e;
        public static final int secondary_text_default_material_dark=0x7f090033;
        public static final int notification_action_color_filter=0x7f090000;
        public static final int bright_foreground_disabled_material_dark=0x7f090007;
        public static final int primary_text_default_material_dark=0x7f09002c;
        public static final int switch_thumb_material_dark=0x7f090056;
        public static final int primary_text_disabled_material_light=0x7f09002f;
        public static final int dim_foreground_material_light=0x7f090014;
        public static final int background_floating_material_light=0x7f090004;
        public static final int bright_foreground_material_dark=0x7f09000b;
        public static final int bright_foreground_material_light=0x7f09000c;
        public static final int bright_foreground_disabled_material_light=0x7f090008;
        public static final int bright_foreground_inverse_material_dark=0x7f090009;
        public static final int primary_text_default_material_light=0x7f09002d;
        public static final int ripple_material_dark=0x7f090031;
        public static final int background_floating_material_dark=0x7f090003;
        public static final int secondary_text_disabled_material_dark=0x7f090035;
        public static final int dim_foreground_material_dark=0x7f090013;
        public static final int background_material_dark=0x7f090005;
        public static final int secondary_text_default_material_light=0x7f090034;
        public static final int ripple_material_light=0x7f090032;
    }
    
    public static final class dimen{
        public static final int notification_content_margin_start=0x7f080004;
        public static final int notification_large_icon_height=0x7f080027;
        public static final int notification_main_column_padding_top=0x7f080005;
        public static final int notification_media_narrow_margin=0x7f080006;
        public static final int notification_right_icon_size=0x7f080029;
        public static final int notification_right_side_padding_top=0x7f080003;
        public static final int notification_large_icon_width=0x7f080028;
        public static final int notification_small_icon_background_padding=0x7f08002a;
        public static final int notification_action_icon_size=0x7f080024;
        public static final int notification_big_circle_margin=0x7f080026;
        public static final int notification_small_icon_size_as_large=0x7f08002b;
        public static final int notification_action_text_size=0x7f080025;
        public static final int notification_subtext_size=0x7f08002c;
        public static final int notification_top_pad_large_text=0x7f08002e;
        public static final int compat_button_inset_horizontal_material=0x7f08000c;
        public static final int compat_button_inset_vertical_material=0x7f08000d;
        public static final int notification_top_pad=0x7f08002d;
        public static final int compat_control_corner_material=0x7f080010;
        public static final int compat_button_padding_horizontal_material=0x7f08000e;
        public static final int compat_button_padding_vertical_material=0x7f08000f;
    }
    
    public static final class drawable{
        public static final int notification_template_icon_bg=0x7f020061;
        public static final int notification_template_icon_low_bg=0x7f020062;
        public static final int notify_panel_notification_icon_bg=0x7f020056;
        public static final int notification_icon_background=0x7f020054;
        public static final int notification_bg_low=0x7f02004f;
        public static final int notification_bg_normal=0x7f020052;
        public static final int notification_tile_bg=0x7f020055;
        public static final int notification_bg_low_pressed=0x7f020051;
        public static final int notification_bg=0x7f02004e;
        public static final int notification_bg_normal_pressed=0x7f020053;
        public static final int notification_bg_low_normal=0x7f020050;
        public static final int notification_action_background=0x7f02004d;
    }
    
    public static final class styleable{
        public static final int FontFamilyFont_fontStyle=0;
        public static final int[] FontFamilyFont={
                0x7f010030, 0x7f010031, 0x7f010032
        };
        public static final int FontFamilyFont_font=1;
        public static final int[] FontFamily={
                0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
                0x7f01002e, 0x7f01002f
        };
        public static final int FontFamilyFont_fontWeight=2;
        public static final int FontFamily_fontProviderFetchStrategy=4;
        public static final int FontFamily_fontProviderQuery=2;
        public static final int FontFamily_fontProviderFetchTimeout=5;
        public static final int FontFamily_fontProviderAuthority=0;
        public static final int FontFamily_fontProviderCerts=3;
        public static final int FontFamily_fontProviderPackage=1;
    }

    public static final class  string{
        public static final int app_name=0x7f06002b;
        public static final int status_bar_notification_info_overflow=0x7f060000;
    }
    
    public static final class id{
        public static final int action_divider=0x7f0d00d2;
        public static final int async=0x7f0d0007;
        public static final int forever=0x7f0d0009;
        public static final int media_actions=0x7f0d00d1;
        public static final int notification_main_column_container=0x7f0d00d3;
        public static final int info=0x7f0d00d8;
        public static final int text=0x7f0d0002;
        public static final int line1=0x7f0d0000;
        public static final int cancel_action=0x7f0d00cf;
        public static final int normal=0x7f0d000b;
        public static final int notification_main_column=0x7f0d00d4;
        public static final int text2=0x7f0d0003;
        public static final int action0=0x7f0d00ce;
        public static final int actions=0x7f0d00db;
        public static final int icon_group=0x7f0d00dc;
        public static final int end_padder=0x7f0d00dd;
        public static final int title=0x7f0d0004;
        public static final int right_side=0x7f0d00d5;
        public static final int chronometer=0x7f0d00d7;
        public static final int blocking=0x7f0d0008;
        public static final int icon=0x7f0d0012;
        public static final int time=0x7f0d00d6;
        public static final int notification_background=0x7f0d00d9;
        public static final int italic=0x7f0d000a;
        public static final int right_icon=0x7f0d00da;
        public static final int line3=0x7f0d0001;
        public static final int status_bar_latest_event_content=0x7f0d00d0;
        public static final int image=0x7f0d0088;
        public static final int action_image=0x7f0d00cc;
        public static final int action_container=0x7f0d00cb;
        public static final int action_text=0x7f0d00cd;
    }
    
    public static final class integer{
        public static final int status_bar_notification_info_maxnum=0x7f0e0004;
        public static final int cancel_button_image_alpha=0x7f0e0000;
    }
    
    public static final class layout{
        public static final int notification_template_part_time=0x7f030049;
        public static final int notification_template_icon_group=0x7f030044;
        public static final int notification_media_cancel_action=0x7f03003e;
        public static final int notification_template_big_media_custom=0x7f030040;
        public static final int notification_template_lines_media=0x7f030045;
        public static final int notification_media_action=0x7f03003d;
        public static final int notification_template_big_media_narrow=0x7f030041;
        public static final int notification_template_part_chronometer=0x7f030048;
        public static final int notification_template_media_custom=0x7f030047;
        public static final int notification_action_tombstone=0x7f03003c;
        public static final int notification_action=0x7f03003b;
        public static final int notification_template_custom_big=0x7f030043;
        public static final int notification_template_big_media_narrow_custom=0x7f030042;
        public static final int notification_template_big_media=0x7f03003f;
        public static final int notification_template_media=0x7f030046;
    }

    public static final class  style{
        public static final int Widget_Compat_NotificationActionText=0x7f0a0009;
        public static final int Widget_Compat_NotificationActionContainer=0x7f0a0008;
        public static final int TextAppearance_Compat_Notification_Info_Media=0x7f0a0002;
        public static final int TextAppearance_Compat_Notification_Info=0x7f0a0001;
        public static final int TextAppearance_Compat_Notification_Time_Media=0x7f0a0005;
        public static final int TextAppearance_Compat_Notification_Media=0x7f0a0003;
        public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f0a0042;
        public static final int TextAppearance_Compat_Notification_Title_Media=0x7f0a0007;
        public static final int TextAppearance_Compat_Notification_Title=0x7f0a0006;
        public static final int TextAppearance_Compat_Notification_Time=0x7f0a0004;
        public static final int TextAppearance_Compat_Notification_Line2=0x7f0a0041;
        public static final int TextAppearance_Compat_Notification=0x7f0a0000;
    }
}
