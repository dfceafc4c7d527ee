/*
 * Provides a generic invoke panel: the user types an API name and any number of key:value lines,
 * and test_invoke packs them into an FNParam for FNSDK.invoke with an empty callback. Each new
 * parameter line is added above the add and invoke buttons by detaching those buttons and
 * appending them again. mInputList holds the live lines whose text becomes parameters, and mIdxKV
 * numbers new lines.
 */
package com.lanvelor.fnsdk.demo.test;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvelor.fnsdk.demo.FNSDK;
import com.lanvelor.fnsdk.demo.ui.InputLine;
import com.lanvelor.fnsdk.demo.ui.PanelView;
import com.lanvelor.fnsdk.demo.ui.TestGroup;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

import java.util.ArrayList;
import java.util.List;

public class Test_fnsdk_invoke extends TestGroup {
    private PanelView mPannel = null;
    private InputLine mInputApi = null;
    private List<InputLine> mInputList = new ArrayList<InputLine>();
    private Button mBtnAddKV, mBtnInvoke;
    /**
     * Counts the lines added since the last reset and does not go down on delete. After adding
     * three lines and deleting one, the next line is still labelled 参数 4.
     */
    private int mIdxKV = 0;

    public Test_fnsdk_invoke() {
        setBindClass("fnsdk");
    }

    @Override
    public void onLoadUI(LinearLayout rootLayout) {
        // 添加测试接口
        mPannel = addPanelStart("通用invoke");


        mInputApi = addInputLine("api名", "重置", "resetAll")
                .setInputHint("输入invoke的api名");
        // The first call runs while mBtnAddKV is still null, so no buttons are moved. The two
        // buttons are then added after it.
        addKVButton();
        mBtnAddKV = addButton("添加kv参数对", "addKVButton");
        mBtnInvoke = addButton("调用invoke", "test_invoke");

        addPanelEnd();
    }

    public void addKVButton() {
        // Sends addInputLine output into the last tab's content; the target is cleared at the end
        // of the method.
        setCurTempLayout(mPannel.getLastTab().tabContent);
        if (mBtnAddKV != null) {
            // Detaches the buttons and their row so they can be appended again below the new input
            // line.
            removeFromParent((View) mBtnAddKV.getParent());
            removeFromParent(mBtnAddKV);
            removeFromParent(mBtnInvoke);
        }
        InputLine inputLine = addInputLine("参数 " + (mIdxKV + 1), "删除", mOnClick)
                .setInput("")
                .setInputHint("key:value");
        mInputList.add(inputLine);
        mIdxKV++;
        if (mBtnAddKV != null) {
            addLineItem(mBtnAddKV);
            addLineItem(mBtnInvoke);
        }
        setCurTempLayout(null);
    }

    /**
     * Clears the API name and all parameter lines, then adds one fresh line numbered from 1.
     */
    public void resetAll() {
        mIdxKV = 0;
        mInputApi.setInput("");
        for (InputLine inputLine : mInputList) {
            removeFromParent(inputLine);
        }
        mInputList.clear();
        addKVButton();
    }


    private View.OnClickListener mOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The delete button's tag is cast back to its InputLine, which is dropped from the
            // list and the layout alike.
            InputLine item = (InputLine) v.getTag();
            mInputList.remove(item);
            removeFromParent(item);
        }
    };

    public void test_invoke() {
        String api = mInputApi.getInput().trim();
        if (isEmpty(api)) {
            toast("invoke取消：api名称为空！");
            return;
        }

        FNParam param = new FNParam();
        for (InputLine inputLine : mInputList) {
            String item = inputLine.getInput().trim();
            // Accepts an ASCII colon or a full-width colon, preferring the ASCII one when both
            // occur.
            int idx = item.indexOf(":");
            if (idx < 0) {
                idx = item.indexOf("：");
            }
            String key = item, value = "";
            // A separator at index 0 or no separator keeps the whole text as the key with an empty
            // value. "a:b" gives a=b, "abc" gives abc="", and ":x" gives the key ":x". Lines that
            // are blank after trimming are skipped.
            if (idx > 0) {
                key = item.substring(0, idx).trim();
                value = item.substring(idx + 1, item.length()).trim();
            }
            if (!isEmpty(key)) {
                param.put(key, value);
            }
        }
        FNSDK.invoke(api, param, new FNBack() {
            @Override
            public void onBack(int i, String s, FNParam fnParam) {
            }
        });
    }


}
