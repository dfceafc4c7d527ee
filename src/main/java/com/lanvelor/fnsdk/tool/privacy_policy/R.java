package com.lanvelor.fnsdk.tool.privacy_policy;

public final class R {

    public static final class drawable {
        public static final int fnsdk_demo_app_icon = 2130771968;

        private drawable() {
        }
    }

    public static final class xml {
        public static final int fn_file_paths = 2131623937;
    }

    public static final class string {
        public static final int fnsdk_demo_app_name = 2130968680;
    }

    public static final class layout {
        public static final int activity_policy = 2131492892;
    }

    public static final class id {
        public static final int fn_btn_clear = 2130837621;
        public static final int fn_div_line_title = 2130837699;
        public static final int fn_layout_all = 2130837727;
        public static final int fn_layout_custom = 2130837728;
        public static final int fn_layout_trace = 2130837729;
        public static final int fn_line_for_horizontal = 2130837730;
        public static final int fn_line_for_vertical = 2130837731;
        public static final int fn_list = 2130837732;
        public static final int fn_panel_layout = 2130837734;
        public static final int fn_panel_layout_content = 2130837735;
        public static final int fn_panel_layout_title = 2130837736;
        public static final int fn_panel_layout_title_extra = 2130837737;
        public static final int fn_panel_layout_title_tab = 2130837738;
        public static final int fn_panel_tab_btn = 2130837739;
        public static final int fn_panel_tab_btn_bg = 2130837740;
        public static final int fn_title = 2130837752;
        public static final int fn_trace_tv_expand = 2130837753;
        public static final int fn_trace_tv_msg = 2130837754;
    }
}
