package com.lanvelor.fnsdk.demo;

import android.content.SharedPreferences;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;

import com.lanvelor.fnsdk.demo.ui.InputLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 测试面板共用的变量。绑定的输入框与变量双向同步；绑定的勾选框状态保存在 SharedPreferences，
 * 下次启动时恢复。
 */
public class GlobalEnv {

    private static final String SP_FILE = "fnsdk_demo_global_env";

    private static final VarHolder sVars = new VarHolder();

    public static String get(String key) {
        return sVars.get(key);
    }

    /**
     * "true" / "false"，没有值时为 def
     */
    public static boolean get(String key, boolean def) {
        String value = sVars.get(key);
        return TextUtils.isEmpty(value) ? def : "true".equals(value);
    }

    public static void put(String key, String value) {
        sVars.put(key, value);
    }

    public static void updateIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            put(key, value);
        }
    }

    public static void bind(String key, InputLine line) {
        sVars.bind(key, line);
    }

    /**
     * 恢复上次保存的勾选状态；点击时保存
     */
    public static void bind(final String key, final CheckBox cb) {
        final SharedPreferences sp = cb.getContext().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        if (sp.contains(key)) {
            cb.setChecked(sp.getBoolean(key, cb.isChecked()));
        }
        put(key, String.valueOf(cb.isChecked()));
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                put(key, String.valueOf(cb.isChecked()));
                sp.edit().putBoolean(key, cb.isChecked()).apply();
            }
        });
    }

    /**
     * 一组变量；绑定的输入框改动时写入，写入时更新绑定的输入框
     */
    public static class VarHolder {

        private final Map<String, String> mValues = new HashMap<String, String>();
        private final Map<String, List<InputLine>> mLines = new HashMap<String, List<InputLine>>();

        public VarHolder() {
        }

        /**
         * 没有值时为 ""
         */
        public synchronized String get(String key) {
            String value = mValues.get(key);
            return value == null ? "" : value;
        }

        public void put(String key, String value) {
            List<InputLine> lines;
            synchronized (this) {
                mValues.put(key, value);
                lines = mLines.get(key);
                lines = lines == null ? null : new ArrayList<InputLine>(lines);
            }
            if (lines != null) {
                String text = value == null ? "" : value;
                for (InputLine line : lines) {
                    if (!text.equals(line.getInput())) {
                        line.setInput(text);
                    }
                }
            }
        }

        /**
         * 变量取输入框当前的内容，之后随输入框改动
         */
        public void bind(final String key, InputLine line) {
            synchronized (this) {
                List<InputLine> lines = mLines.get(key);
                if (lines == null) {
                    lines = new ArrayList<InputLine>();
                    mLines.put(key, lines);
                }
                lines.add(line);
            }
            put(key, line.getInput());
            line.edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    put(key, s.toString());
                }
            });
        }
    }
}
