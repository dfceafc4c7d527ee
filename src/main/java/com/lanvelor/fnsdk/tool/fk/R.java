package com.lanvelor.fnsdk.tool.fk;

public final class R {

	public static final class drawable {
		public static final int fnsdk_demo_app_icon = 0x7f010000;

		private drawable() {}
	}

	public static final class layout {
		public static final int fnsdk_demo_activity_main_v2 = 0x7f030000;

		public static final int fnsdk_demo_div_line = 0x7f030001;

		public static final int fnsdk_demo_panel_view = 0x7f030002;

		public static final int fnsdk_demo_panel_view_tab_btn = 0x7f030003;

		public static final int fnsdk_demo_trace_list_item = 0x7f030004;

		private layout() {}
	}

	public static final class xml {
		public static final int fn_file_paths = 0x7f0e0001;
	}

	public static final class string {
		public static final int fnsdk_demo_app_name = 0x7f040068;

		public static final int hours_ago = 0x7f04008a;

		public static final int just_now = 0x7f04008c;

		public static final int minutes_ago = 0x7f0400af;
	}

	public static final class id {
		public static final int fn_btn_clear = 0x7f020075;

		public static final int fn_div_line_title = 0x7f0200c3;

		public static final int fn_layout_all = 0x7f0200df;

		public static final int fn_layout_custom = 0x7f0200e0;

		public static final int fn_layout_trace = 0x7f0200e1;

		public static final int fn_line_for_horizontal = 0x7f0200e2;

		public static final int fn_line_for_vertical = 0x7f0200e3;

		public static final int fn_list = 0x7f0200e4;

		public static final int fn_panel_layout = 0x7f0200e6;

		public static final int fn_panel_layout_content = 0x7f0200e7;

		public static final int fn_panel_layout_title = 0x7f0200e8;

		public static final int fn_panel_layout_title_extra = 0x7f0200e9;

		public static final int fn_panel_layout_title_tab = 0x7f0200ea;

		public static final int fn_panel_tab_btn = 0x7f0200eb;

		public static final int fn_panel_tab_btn_bg = 0x7f0200ec;

		public static final int fn_title = 0x7f0200f8;

		public static final int fn_trace_tv_expand = 0x7f0200f9;

		public static final int fn_trace_tv_msg = 0x7f0200fa;
	}
}
