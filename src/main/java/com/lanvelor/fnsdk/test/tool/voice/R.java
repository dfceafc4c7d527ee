package com.lanvelor.fnsdk.test.tool.voice;

public final class R {
	public static final class drawable {
        public static final int fnsdk_demo_app_icon = 0x7f010000;
    }

	public static final class layout {
        public static final int fnsdk_demo_activity_main = 0x7f030000;
    }

	public static final class string {
        public static final int permission_dialog_explain_cancel_btn = 0x7f0400b0;
        public static final int permission_dialog_explain_confirm_btn = 0x7f0400b1;
        public static final int permission_dialog_explain_microphone_and_sdcard_permission = 0x7f0400b2;
        public static final int permission_dialog_explain_microphone_permission = 0x7f0400b3;
        public static final int permission_dialog_explain_sdcard_permission = 0x7f0400b4;
        public static final int permission_dialog_explain_title = 0x7f0400b5;
        public static final int permission_dialog_rational_cancel_btn = 0x7f0400b6;
        public static final int permission_dialog_rational_confirm_btn = 0x7f0400b7;
        public static final int permission_dialog_rational_microphone_and_sdcard_permission = 0x7f0400b8;
        public static final int permission_dialog_rational_microphone_permission = 0x7f0400b9;
        public static final int permission_dialog_rational_sdcard_permission = 0x7f0400ba;
        public static final int permission_dialog_rational_title = 0x7f0400bb;
    }

	public static final class id {
		public static final int fn_btn_download = 0x7f02007f;
        public static final int fn_btn_select = 0x7f0200a3;
        public static final int fn_btn_tomp3 = 0x7f0200b7;
        public static final int fn_btn_tomp3_adv = 0x7f0200b8;
        public static final int fn_btn_upload = 0x7f0200bb;
        public static final int fn_edt_input = 0x7f0200d4;
        public static final int fn_tv_msg = 0x7f0200fc;
	}
}
