/*
 * Keeps one static map of style values: ARGB colors and pixel sizes. Each loadStyle call resets
 * the map to built-in defaults and then overlays a style.ini properties file for the given UI
 * type. RealNameManager's type decides whether that file comes from the app's files directory or
 * from assets. Only keys that already have a default can be overridden, and getValue reads the
 * result.
 */
package com.lanvelor.common.realname.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.text.TextUtils;

import com.lanvelor.common.realname.RealNameManager;
import com.lanvelor.common.realname.util.LogUtil2;
import com.lanvelor.common.realname.dialog.UiResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * 管理样式配置文件
 */
public class StyleConfig {
    /**
     * Static, so every StyleConfig instance reads and writes the same map. Values are Integer
     * colors or pixel sizes.
     */
    private static final HashMap values = new HashMap();

    /**
     * 通过Asset方式加载
     */
    public static InputStream openAsset(Context context,String fileName) {
        InputStream is = null;

        AssetManager am = context.getAssets();
        if (am != null) {
            try {
                is = am.open(fileName);
            }
            catch(IOException e) {
            }
        }

        return is;
    }

    /**
     * The map is cleared first, so overrides from an earlier load with a different uiType do not
     * survive. The dp sizes become pixels here; UiStyleManager.initStyle calls UiResources.init
     * before loadStyle, so these conversions run after that init.
     */
    private void setDefaults() {
        values.clear();
        values.put("rn_divide_line_bg_color",0xffb8b8b8); //分割线颜色
        values.put("rn_award_bg",0xffee9922); //领取礼包背景颜色
        values.put("rn_input_bar_focused_stroke_bg",0xffe0b684); //输入框焦点状态下的边框颜色
        values.put("rn_input_bar_un_focused_stroke_bg",0xffababab); //输入框非焦点状态下的边框颜色
        values.put("rn_submit_btn_text_color",0xffffffff); //提交按钮上的文字颜色
        values.put("rn_confirm_btn_text_color",0xffe0b684); //确认按钮的文字颜色
        values.put("rn_tips_content_bg",0xffe6e5e5); //提示内容背景颜色
        values.put("rn_title_text_color",0xff393d40); //标题颜色
        values.put("rn_flot_btn_text_color", 0xff448aca);
        //rn_input_bar_corner_radius是输入框的圆角
        values.put("rn_input_bar_corner_radius", UiResources.dpToPx(3.0F));	// dp,默认3dp

		values.put("rn_demo_real_name_number_text_color", 0xff818283);
        values.put("rn_switch_account_text_color",0xff393d40); //切换账号部分的颜色
        values.put("rn_dialog_content_text_color", 0xff818283); //对话框内容文字颜色
        values.put("rn_tips_content_text_color",0xff818283); //提示内容文字颜色
        values.put("rn_dialog_kefu_tips_text_color",0xff818283);
        values.put("rn_dialog_kefu_tips_notice_text_color",0xffe8c28a);
        values.put("rn_input_bar_focused_bg",0xffffffff); //焦点状态下，背景色
        values.put("rn_input_bar_unfocused_bg",0xffffffff);
        values.put("rn_input_bar_hint_text_color", 0xff9d9fa1); //输入框提示文字颜色
        values.put("rn_input_bar_text_color", 0xff393d40); //输入框文字颜色
        values.put("rn_flot_time_text_color", 0xffd6d5d5);
        values.put("rn_flot_content_text_color", 0xfffdf9f9);
		//rn_tips_btn_top_bottom_padding是提示按钮上下距离
        values.put("rn_tips_btn_top_bottom_padding",UiResources.dpToPx(8.0F)); //dp
		values.put("rn_submit_btn_height", UiResources.dpToPx(45.0F)); //dp
	}

    /**
     * Iterates the default keys rather than the file's keys, so a property with no default is
     * ignored. Putting a new value for a key that already exists is not a structural change to a
     * HashMap, so the iteration does not fail.
     */
    private void applyProperties(Properties prop) {
        for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            String key = (String)entry.getKey();
            if (!TextUtils.isEmpty(key)) {
                String value = prop.getProperty(key);
                LogUtil2.debug("当前的key:" + key + " 当前的value: " + value);
                if (!TextUtils.isEmpty(value)) {
                    // 以#或0x开头的按颜色解析，其余按dp数值解析
                    String mode = value.replace(" ","");
                    if ((mode.startsWith("#")) || (mode.startsWith("0x"))) {
                        int v = parseColor(mode);
                        // The failure sentinel keeps the default color when the text is not a
                        // valid color.
                        if(v != 0x123456)
                            values.put(key, v);
                    }
                    else {
                        try {
                            // A plain integer is taken as dp. For example, "5" is stored as
                            // dpToPx(5). A decimal such as "3.5" throws and the default is kept.
                            Integer val = Integer.valueOf(mode);
                            values.put(key, UiResources.dpToPx(val));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    // 解析失败时返回 0x123456
    private int parseColor(String color) {
        int result = 0x123456;
        if (!TextUtils.isEmpty(color)) {
            String str = color.replace("0x","#").replace("0X", "#").replace(";","").replace(" ", "");
            if (!isColorValid(str)) {
                LogUtil2.debug("color:" + str + " config is err");
            }
            else {
                try {
                    result = Color.parseColor(str);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 验证颜色值是否合法
     */
    private boolean isColorValid(String color){
        if (!TextUtils.isEmpty(color)) {
            return color.matches("^#([0-9a-fA-F]{8}|[0-9a-fA-F]{6})$");
        }
        return false;
    }

    /**
     * 返回配置值
     */
    public int getValue(String name) {
        int result = 0;
        if (values.containsKey(name)) {
            result = (Integer)values.get(name);
        }
        return result;
    }

    /**
     * 装载默认值，并应用对应的样式配置文件
     * @param uiType 资源区分值
     */
    public void loadStyle(Context ctx, int uiType) {
        setDefaults();
        if (uiType != 0) {
            try {
                if (RealNameManager.getInstance().getType() == 0) {
                    String path = "/data/data/" + ctx.getPackageName() + "/files/base/res" + uiType + "/style.ini";
                    File file = new File(path);

                    InputStream is2 = null;
                    if (!file.exists()) {
                        is2 = openAsset(ctx,"base/res" + uiType + "/style.ini");
                    }

                    if (!file.exists() && (is2 == null)) {
                        is2 = openAsset(ctx,"res" + uiType + "/style.ini");
                    }

                    if (!file.exists() && (is2 == null)) {
                        LogUtil2.warn(uiType + "当前无配置文件,用默认配置值");
                    }
                    else {
                        InputStream is = null;
                        if (file.exists()) {
                            is = new FileInputStream(file);
                        } else {
                            is = is2;
                        }
                        Properties prop = new Properties();
                        try {
                            // The finally block closes the stream even when load throws.
                            prop.load(is);
                        } finally {
                            is.close();
                        }
                        //应用资源配置文件
                        applyProperties(prop);
                    }
                }
                else if (RealNameManager.getInstance().getType() == 1) {
                    InputStream is = openAsset(ctx,"fnres/realnameui"+uiType+"/style.ini");
                    if(is != null) {
                        Properties prop = new Properties();
                        try {
                            prop.load(is);
                        } finally {
                            is.close();
                        }
                        //应用资源配置文件
                        applyProperties(prop);
                    }
                    else {
                        LogUtil2.warn(uiType + "当前无配置文件,用默认配置值");
                    }
                }
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
