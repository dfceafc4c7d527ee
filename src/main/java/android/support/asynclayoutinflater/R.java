package android.support.asynclayoutinflater;

public final class R {
    public static final class attr {
        public static final int alpha = 2131165223;
        public static final int font = 2131165303;
        public static final int fontProviderAuthority = 2131165305;
        public static final int fontProviderCerts = 2131165306;
        public static final int fontProviderFetchStrategy = 2131165307;
        public static final int fontProviderFetchTimeout = 2131165308;
        public static final int fontProviderPackage = 2131165309;
        public static final int fontProviderQuery = 2131165310;
        public static final int fontStyle = 2131165311;
        public static final int fontVariationSettings = 2131165312;
        public static final int fontWeight = 2131165313;
        public static final int ttcIndex = 2131165452;
    }
    public static final class color {
        public static final int notification_action_color_filter = 2131296340;
        public static final int notification_icon_bg_color = 2131296341;
        public static final int ripple_material_light = 2131296353;
        public static final int secondary_text_default_material_light = 2131296355;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131361867;
        public static final int compat_button_inset_vertical_material = 2131361868;
        public static final int compat_button_padding_horizontal_material = 2131361869;
        public static final int compat_button_padding_vertical_material = 2131361870;
        public static final int compat_control_corner_material = 2131361871;
        public static final int compat_notification_large_icon_max_height = 2131361872;
        public static final int compat_notification_large_icon_max_width = 2131361873;
        public static final int notification_action_icon_size = 2131361889;
        public static final int notification_action_text_size = 2131361890;
        public static final int notification_big_circle_margin = 2131361891;
        public static final int notification_content_margin_start = 2131361892;
        public static final int notification_large_icon_height = 2131361893;
        public static final int notification_large_icon_width = 2131361894;
        public static final int notification_main_column_padding_top = 2131361895;
        public static final int notification_media_narrow_margin = 2131361896;
        public static final int notification_right_icon_size = 2131361897;
        public static final int notification_right_side_padding_top = 2131361898;
        public static final int notification_small_icon_background_padding = 2131361899;
        public static final int notification_small_icon_size_as_large = 2131361900;
        public static final int notification_subtext_size = 2131361901;
        public static final int notification_top_pad = 2131361902;
        public static final int notification_top_pad_large_text = 2131361903;
    }
    public static final class drawable {
        public static final int notification_action_background = 2130772119;
        public static final int notification_bg = 2130772120;
        public static final int notification_bg_low = 2130772121;
        public static final int notification_bg_low_normal = 2130772122;
        public static final int notification_bg_low_pressed = 2130772123;
        public static final int notification_bg_normal = 2130772124;
        public static final int notification_bg_normal_pressed = 2130772125;
        public static final int notification_icon_background = 2130772126;
        public static final int notification_template_icon_bg = 2130772127;
        public static final int notification_template_icon_low_bg = 2130772128;
        public static final int notification_tile_bg = 2130772129;
        public static final int notify_panel_notification_icon_bg = 2130772130;
    }
    public static final class id {
        public static final int action_container = 2130837519;
        public static final int action_divider = 2130837521;
        public static final int action_image = 2130837522;
        public static final int action_text = 2130837528;
        public static final int actions = 2130837529;
        public static final int async = 2130837535;
        public static final int blocking = 2130837540;
        public static final int chronometer = 2130837557;
        public static final int forever = 2130837766;
        public static final int icon = 2130837796;
        public static final int icon_group = 2130837797;
        public static final int info = 2130837800;
        public static final int italic = 2130837801;
        public static final int line1 = 2130837807;
        public static final int line3 = 2130837808;
        public static final int normal = 2130837820;
        public static final int notification_background = 2130837821;
        public static final int notification_main_column = 2130837822;
        public static final int notification_main_column_container = 2130837823;
        public static final int right_icon = 2130837836;
        public static final int right_side = 2130837837;
        public static final int tag_transition_group = 2130837870;
        public static final int tag_unhandled_key_event_manager = 2130837871;
        public static final int tag_unhandled_key_listeners = 2130837872;
        public static final int text = 2130837873;
        public static final int text2 = 2130837874;
        public static final int time = 2130837877;
        public static final int title = 2130837878;
    }
    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427332;
    }
    public static final class layout {
        public static final int notification_action = 2131492912;
        public static final int notification_action_tombstone = 2131492913;
        public static final int notification_template_custom_big = 2131492920;
        public static final int notification_template_icon_group = 2131492921;
        public static final int notification_template_part_chronometer = 2131492925;
        public static final int notification_template_part_time = 2131492926;
    }
    public static final class string {
        public static final int status_bar_notification_info_overflow = 2130968766;
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131034372;
        public static final int TextAppearance_Compat_Notification_Info = 2131034373;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131034375;
        public static final int TextAppearance_Compat_Notification_Time = 2131034378;
        public static final int TextAppearance_Compat_Notification_Title = 2131034380;
        public static final int Widget_Compat_NotificationActionContainer = 2131034485;
        public static final int Widget_Compat_NotificationActionText = 2131034486;
    }
    public static final class styleable {
        public static final int[] ColorStateListItem = { 2131165223, 16843551, 16843173 };
        public static final int ColorStateListItem_alpha = 0;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 2;
        public static final int[] FontFamily = { 2131165305, 2131165306, 2131165307, 2131165308, 2131165309, 2131165310 };
        public static final int[] FontFamilyFont = { 16844082, 16844095, 16844144, 16844083, 16844143, 2131165303, 2131165311, 2131165312, 2131165313, 2131165452 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 1;
        public static final int FontFamilyFont_android_fontVariationSettings = 2;
        public static final int FontFamilyFont_android_fontWeight = 3;
        public static final int FontFamilyFont_android_ttcIndex = 4;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] GradientColor = { 16843275, 16843170, 16843171, 16843166, 16844050, 16844051, 16843172, 16843165, 16844048, 16844049, 16843265, 16843169 };
        public static final int[] GradientColorItem = { 16843173, 16844052 };
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 0;
        public static final int GradientColor_android_centerX = 1;
        public static final int GradientColor_android_centerY = 2;
        public static final int GradientColor_android_endColor = 3;
        public static final int GradientColor_android_endX = 4;
        public static final int GradientColor_android_endY = 5;
        public static final int GradientColor_android_gradientRadius = 6;
        public static final int GradientColor_android_startColor = 7;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 10;
        public static final int GradientColor_android_type = 11;
    }
}
