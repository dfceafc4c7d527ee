package com.lanvelor.fnsdk.tool.privacy_policy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.util.ApkUtil;
import com.lanvelor.fnsdk.core.util.Ut;

/**
 * 隐私政策页（layout activity_policy）。同意：记下 fn_sp_permission/fn_has_show_per_dialog，再启动被拦下的
 * Activity；不同意：关闭。
 */
public class PolicyActivity extends Activity {

    /** 被拦下的启动 Intent */
    public static final String EXTRA_TARGET = "fn_policy_target";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Ut.getResourceIdentifier(this, "layout", "activity_policy"));
        TextView title = findViewById(id("fn_policy_title"));
        title.setText(ApkUtil.getAppName(this));
        View agree = findViewById(id("fn_policy_agree"));
        if (!TextUtils.isEmpty(FNToolConfig.bdColor)) {
            try {
                agree.setBackgroundColor(Color.parseColor(FNToolConfig.bdColor));
            } catch (Exception e) {
                LogUtil.e("bdColor " + FNToolConfig.bdColor + ": " + e);
            }
        }
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree();
            }
        });
        findViewById(id("fn_policy_disagree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private int id(String name) {
        return Ut.getResourceIdentifier(this, "id", name);
    }

    private void agree() {
        getSharedPreferences(HookUtil.SP_FILE, Context.MODE_PRIVATE).edit().putBoolean(HookUtil.SP_KEY, true).commit();
        Intent target = getIntent().getParcelableExtra(EXTRA_TARGET);
        if (target != null) {
            startActivity(target);
        }
        finish();
    }
}
