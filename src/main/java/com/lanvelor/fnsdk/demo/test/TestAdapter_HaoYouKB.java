/*
 * Builds a demo panel of buttons that exercise platform-specific functions reached through FNSDK
 * under the HaoYouKB_ prefix, and logs each outcome. onLoadUI lays out the buttons, each tagged
 * with the name of one private test_ method below. Each of those methods builds an FNParam (or
 * passes null), calls FNSDK.invoke with a function name, and receives the result in an FNBack
 * whose onBack writes to LogUtil. Some methods first ask FNSDK.isSupport and do nothing when the
 * function is unavailable. The methods share no state, so any button can be pressed in any order.
 */
package com.lanvelor.fnsdk.demo.test;

import android.widget.LinearLayout;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.demo.FNSDK;
import com.lanvelor.fnsdk.demo.ui.TestGroup;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

/**
 * Test group aimed at the HaoYouKB adapter; it declares no fields, and all of its behaviour comes
 * from the FNSDK calls made by the private methods.
 */
public class TestAdapter_HaoYouKB extends TestGroup {

    public TestAdapter_HaoYouKB() {
        // The adapter is named by a plain fully qualified string rather than a class reference, so
        // a renamed or moved adapter class is not caught at compile time.
        setBindClass("com.lanvelor.fnsdk.platform.FNAdapterHaoYouKB");
    }

    @Override
    public void onLoadUI(LinearLayout layout) {
        // Section heading for the buttons that follow; addNextLine calls further down split them
        // into rows for general, DLC, archive, gts-prefixed and share/achievement calls.
        addDivLine("好游快爆平台特殊接口");
        // The second argument of every addButton must be the exact name of a private method in
        // this class. It is a string, so renaming a method without updating it here breaks the
        // button without any compile error.
        addButton("页面跳转", "test_openPageDetail");
        addButton("一键加QQ群", "test_joinQQGroup");
        addButton("业务功能弹窗", "test_openBizDialog");
        addButton("评论弹窗功能", "test_openCommentDialog");
        addButton("打开公告", "test_openBillboardPanel");
        addButton("加载公告未读状态", "test_loadBillBoardStatus");
        addButton("礼包码（带UI）", "test_checkGiftCode");
        addButton("获取礼包码UI文案", "test_getGiftUiInfo");
        addButton("礼包码（不带UI）", "test_checkGiftCodeWithoutUI");
        addButton("激活码（带UI）", "test_checkActivationCode");
        addButton("检查设备是否已激活", "test_checkDeviceIsActivated");
        addButton("获取激活码UI文案", "test_getActivationUiInfo");
        addButton("激活码(不带UI)", "test_checkActivationCodeWithoutUI");
        addButton("打开客服", "test_openSupport");
        addNextLine();
        addButton("获取DLC列表", "test_getAllDlcInfo");
        addButton("查询DLC", "test_queryDlc");
        addButton("查询所有DLC", "test_queryAllDlc");
        addButton("购买DLC", "test_purchaseDlc");
        addButton("测试DLC购买事件回传", "test_testDlcPurchaseEvent");
        addNextLine();
        addButton("存档", "test_saveArchive");
        addButton("读档", "test_readArchive");
        addButton("查询存档列表", "test_queryAllArchive");
        addNextLine();
        addButton("发行定制-打开公告", "test_gtsOpenBillboard");
        addButton("发行定制-获取公告未读状态", "test_gtsGetBillboardMsg");
        addButton("发行定制-获取公告开启状态", "test_gtsIsBillboardEnable");
        addButton("发行定制-检查设备是否已激活", "test_gtsGetDeviceActivationStatus");
        addButton("发行定制-校验激活码（不带UI）", "test_gtsUseActivationCode");
        addButton("发行定制-校验激活码（带UI）", "test_gtsUseActivationCodeWithDialog");
        addButton("发行定制-校验礼包码（不带UI）", "test_gtsUseGiftCode");
        addButton("发行定制-校验礼包码（带UI）", "test_gtsUseGiftCodeWithDialog");
        addNextLine();
        addButton("分享", "test_share");
        addButton("成就上报", "test_reportAchievement");
        addButton("打开成就面板", "test_openAchievementPanel");
    }

    /**
     * Sends an empty FNParam, so the adapter receives no inputs for this event test.
     */
    private void test_testDlcPurchaseEvent() {
        FNParam param = new FNParam();
        FNSDK.invoke("HaoYouKB_testDlcPurchaseEvent", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                // Throughout this class a resultCode of exactly 1 is taken as success. Any other
                // value, for example 0 or -1, goes to the failure branch, which logs only msg and
                // ignores data.
                if (resultCode == 1) {
                    LogUtil.i("DLC购买事件回传成功: " + data.toJson());
                } else {
                    LogUtil.i("DLC购买事件回传失败：" + msg);
                }
            }
        });
    }

    private void test_purchaseDlc() {
        FNParam param = new FNParam();
        // The sku id is stored as the string "1", as are all values put into FNParam in this
        // class, numeric ids included. It matches the id used by test_queryDlc, so a purchase can
        // be checked by a query on the same id.
        param.put("skuId", "1");
        param.put("goodsName", "测试DLC商品");
        FNSDK.invoke("HaoYouKB_purchaseDlc", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                if (resultCode == 1) {
                    LogUtil.i("DLC购买成功: " + data.toJson());
                } else {
                    LogUtil.i("DLC购买失败：" + msg);
                }
            }
        });
    }

    /**
     * No filter keys are sent, unlike test_queryDlc, which narrows the query by skuId.
     */
    private void test_queryAllDlc() {
        FNParam param = new FNParam();
        FNSDK.invoke("HaoYouKB_queryAllDlc", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                if (resultCode == 1) {
                    LogUtil.i("查询所有DLC成功: " + data.toJson());
                } else {
                    LogUtil.i("查询所有DLC失败：" + msg);
                }
            }
        });
    }

    private void test_queryDlc() {
        FNParam param = new FNParam();
        param.put("skuId", "1");
        FNSDK.invoke("HaoYouKB_queryDlc", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                if (resultCode == 1) {
                    LogUtil.i("查询DLC成功: " + data.toJson());
                } else {
                    LogUtil.i("查询DLC失败：" + msg);
                }
            }
        });
    }

    private void test_getAllDlcInfo() {
        // When isSupport returns false the method returns without invoking or logging anything, so
        // a silent button means the function is unsupported rather than failed.
        if (FNSDK.isSupport("HaoYouKB_getAllDlcInfo")) {
            // Passes null instead of an empty FNParam, as test_joinQQGroup also does; most other
            // methods send an empty object.
            FNParam param = null;
            FNSDK.invoke("HaoYouKB_getAllDlcInfo", param, new FNBack() {
                @Override
                public void onBack(int resultCode, String msg, FNParam data) {
                    if (resultCode == 1) {
                        // On success only the single key dlcInfoJsonStr is read and logged, a JSON
                        // text produced by the adapter, rather than the whole data object.
                        String dlcInfoJsonStr = data.get("dlcInfoJsonStr");
                        LogUtil.i("获取全部DLC信息成功: " + dlcInfoJsonStr);
                    } else {
                        LogUtil.i("获取全部DLC信息失败：" + msg);
                    }
                }
            });
        }
    }

    private void test_openAchievementPanel() {
        FNParam param = new FNParam();
        FNSDK.invoke("HaoYouKB_openAchievementPanel", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                if (resultCode == 1) {
                    LogUtil.i("打开成就面板成功");
                } else {
                    LogUtil.i("打开成就面板失败：" + msg);
                }
            }
        });
    }

    private void test_reportAchievement() {
        FNParam param = new FNParam();
        // Both the achievement id and the step count are sent as strings.
        param.put("achievementId", "123456");
        param.put("step", "1");
        FNSDK.invoke("HaoYouKB_reportAchievement", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                if (resultCode == 1) {
                    LogUtil.i("成就上报成功");
                } else {
                    LogUtil.i("成就上报失败：" + msg);
                }
            }
        });
    }

    private void test_share() {
        FNParam param = new FNParam();
        param.put("content", "分享标题");
                // imageList is one string of file paths joined by commas; here it holds two
                // entries, built by concatenating two literals with a trailing comma on the first.
                param.put("imageList", "/storage/emulated/0/DCIM/Screenshots/Screenshot_2025-04-21-14-22-03-889_com.m4399.gamecenter.jpg," +
                "/storage/emulated/0/DCIM/Screenshots/Screenshot_2025-04-21-14-22-03-889_com.m4399.gamecenter.jpg");
        FNSDK.invoke("HaoYouKB_share", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                if (resultCode == 1) {
                    LogUtil.i("分享成功");
                } else {
                    LogUtil.i("分享失败：" + msg);
                }
            }
        });
    }

    private void test_openSupport() {
        FNParam param = new FNParam();
        // Opens the support page with an empty FNParam.
        FNSDK.invoke("HaoYouKB_openSupport", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                if (resultCode == 1) {
                    LogUtil.i("打开公告成功");
                } else {
                    LogUtil.i("打开公告失败：" + msg);
                }
            }
        });
    }

    /**
     * The gts-prefixed methods call separate HaoYouKB_gts* function names from the earlier
     * billboard, activation and gift-code methods, so each pair can be tried side by side.
     */
    private void test_gtsOpenBillboard() {
        FNParam param = new FNParam();
        FNSDK.invoke("HaoYouKB_gtsOpenBillboard", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                if (resultCode == 1) {
                    LogUtil.i("打开公告成功");
                } else {
                    LogUtil.i("打开公告失败：" + msg);
                }
            }
        });
    }

    private void test_gtsGetBillboardMsg() {
        FNParam param = new FNParam();
        FNSDK.invoke("HaoYouKB_gtsGetBillboardMsg", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                if (resultCode == 1) {
                    String unread = data.get("unread");
                    // Comparing from the literal side means only the exact string "true" counts as
                    // unread. A missing key, "TRUE" or "1" all fall into the no-unread branch.
                    if ("true".equals(unread)) {
                        LogUtil.i("存在未读公告");
                    } else {
                        LogUtil.i("不存在未读公告");
                    }
                } else {
                    LogUtil.i("加载公告未读状态失败：" + msg);
                }
            }
        });
    }

    private void test_gtsIsBillboardEnable() {
        FNParam param = new FNParam();
        FNSDK.invoke("HaoYouKB_gtsIsBillboardEnable", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                if (resultCode == 1) {
                    String enable = data.get("enable");
                    // Same rule as the unread check: only the exact value "true" is read as
                    // enabled, and anything else is logged as disabled.
                    if ("true".equals(enable)) {
                        LogUtil.i("公告已开启");
                    } else {
                        LogUtil.i("公告未开启");
                    }
                } else {
                    LogUtil.i("获取公告是否开启失败：" + msg);
                }
            }
        });
    }

    private void test_gtsGetDeviceActivationStatus() {
        FNParam param = new FNParam();
        FNSDK.invoke("HaoYouKB_gtsGetDeviceActivationStatus", param, new FNBack() {

            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                if (resultCode == 1) {
                    // Only the exact string "true" under isActivated is reported as activated.
                    if (data.get("isActivated").equals("true")) {
                        LogUtil.i("当前设备已激活");
                    } else {
                        LogUtil.i("当前设备未激活");
                    }
                } else {
                    LogUtil.i("获取设备激活状态失败：" + msg);
                }
            }
        });

    }

    private void test_gtsUseActivationCode() {
        FNParam param = new FNParam();
        // The code travels under the key "code". The WithDialog variant below sends an empty
        // FNParam with no code key.
        param.put("code", "4399");
        FNSDK.invoke("HaoYouKB_gtsUseActivationCode", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                if (resultCode == 1) {
                    LogUtil.i("校验激活码成功");
                } else {
                    LogUtil.i("校验激活码失败：" + msg);
                }
            }
        });
    }

    private void test_gtsUseActivationCodeWithDialog() {
        FNParam param = new FNParam();
        FNSDK.invoke("HaoYouKB_gtsUseActivationCodeWithDialog", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                if (resultCode == 1) {
                    LogUtil.i("校验激活码成功");
                } else {
                    LogUtil.i("校验激活码失败：" + msg);
                }
            }
        });
    }

    private void test_gtsUseGiftCode() {
        FNParam param = new FNParam();
        // Uses the same key and the same literal as the activation-code call above, so both checks
        // can be compared on one input.
        param.put("code", "4399");
        FNSDK.invoke("HaoYouKB_gtsUseGiftCode", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                if (resultCode == 1) {
                    LogUtil.i("校验礼包码成功");
                } else {
                    LogUtil.i("校验礼包码失败：" + msg);
                }
            }
        });
    }

    private void test_gtsUseGiftCodeWithDialog() {
        FNParam param = new FNParam();
        FNSDK.invoke("HaoYouKB_gtsUseGiftCodeWithDialog", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                if (resultCode == 1) {
                    LogUtil.i("校验礼包码成功");
                } else {
                    LogUtil.i("校验礼包码失败：" + msg);
                }
            }
        });
    }

    /**
     * Builds an archive from four string fields. archivesId is the same one test_readArchive asks
     * for, so pressing save and then read exercises one entry end to end.
     */
    private void test_saveArchive() {
        FNParam param = new FNParam();
        param.put("archivesId", "4399");
        param.put("archivesTitle", "这是标题");
        param.put("archivesContent", "这是内容");
        param.put("archivesType", "string");
        FNSDK.invoke("HaoYouKB_saveArchive", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                // Logs resultCode, msg and data on every outcome, with no success branch; data is
                // appended through string concatenation rather than toJson.
                LogUtil.i("存档结果：" + resultCode + ", " + msg + ", data: " + data);
            }
        });
    }

    private void test_readArchive() {
        FNParam param = new FNParam();
        // Reads back the archive saved by test_saveArchive by sending the same archivesId.
        param.put("archivesId", "4399");
        FNSDK.invoke("HaoYouKB_readArchive", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                LogUtil.i("读档结果：" + resultCode + ", " + msg + ", data: " + data);
            }
        });
    }

    private void test_queryAllArchive() {
        FNParam param = new FNParam();
        FNSDK.invoke("HaoYouKB_queryAllArchive", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                LogUtil.i("查询存档列表结果：" + resultCode + ", " + msg + ", data: " + data);
                // Every key in the returned data is treated as one archive. Its value is fetched
                // twice: once through get for the summary line, and once through getObj, cast to
                // FNParam, so that the archive's own fields can be printed as JSON. The loop runs
                // whatever resultCode is.
                for (String key: data.keys()) {
                    LogUtil.i("存档：" + key +", " + data.get(key));
                    FNParam archive = (FNParam) data.getObj(key);
                    LogUtil.i("存档数据：" + archive.toJson());
                }
            }
        });
    }

    private void test_checkActivationCode() {
        FNParam param = new FNParam();
        // The with-UI activation check sends no code. Only test_checkActivationCodeWithoutUI
        // supplies one.
        FNSDK.invoke("HaoYouKB_checkActivationCode", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                LogUtil.i("检查激活码结果：" + resultCode + ", " + msg + ", data: " + data);
            }
        });
    }

    private void test_checkDeviceIsActivated() {
        FNParam param = new FNParam();
        // The activation state is logged raw inside data, without reading any particular key.
        FNSDK.invoke("HaoYouKB_checkDeviceIsActivated", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                LogUtil.i("检查设备是否已激活结果：" + resultCode + ", " + msg + ", data: " + data);
            }
        });
    }

    private void test_getActivationUiInfo() {
        FNParam param = new FNParam();
        // Returns text for the activation UI; whatever the adapter puts into data is logged as a
        // whole.
        FNSDK.invoke("HaoYouKB_getActivationUiInfo", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                LogUtil.i("获取激活码UI文案结果：" + resultCode + ", " + msg + ", data: " + data);
            }
        });
    }

    private void test_checkActivationCodeWithoutUI() {
        FNParam param = new FNParam();
        // Sends a fixed code under the key "code", the same key the gift-code check without UI
        // uses.
        param.put("code", "123456");
        FNSDK.invoke("HaoYouKB_checkActivationCodeWithoutUI", param, new FNBack() {
            @Override
            public void onBack(int resultCode, String msg, FNParam data) {
                LogUtil.i("检查激活码结果：" + resultCode + ", " + msg + ", data: " + data);
            }
        });
    }

    private void test_checkGiftCode() {
        // Unlike the activation-code methods above, the gift-code methods are guarded by isSupport
        // and do nothing when the function is missing.
        if (FNSDK.isSupport("HaoYouKB_checkGiftCode")) {
            FNParam param = new FNParam();
            FNSDK.invoke("HaoYouKB_checkGiftCode", param, new FNBack() {
                @Override
                public void onBack(int resultCode, String msg, FNParam data) {
                    LogUtil.i("检查礼包码结果：" + resultCode + ", " + msg + ", data: " + data);
                }
            });
        }
    }

    private void test_getGiftUiInfo() {
        // Like the activation UI text call, this logs the whole data object without reading named
        // keys.
        if (FNSDK.isSupport("HaoYouKB_getGiftUiInfo")) {
            FNParam param = new FNParam();
            FNSDK.invoke("HaoYouKB_getGiftUiInfo", param, new FNBack() {
                @Override
                public void onBack(int resultCode, String msg, FNParam data) {
                    LogUtil.i("获取礼包码UI文案结果：" + resultCode + ", " + msg + ", data: " + data);
                }
            });
        }
    }

    private void test_checkGiftCodeWithoutUI() {
        if (FNSDK.isSupport("HaoYouKB_checkGiftCodeWithoutUI")) {
            FNParam param = new FNParam();
            // The code is sent under the key "code", matching the activation-code variant without
            // UI.
            param.put("code", "123456");
            FNSDK.invoke("HaoYouKB_checkGiftCodeWithoutUI", param, new FNBack() {
                @Override
                public void onBack(int resultCode, String msg, FNParam data) {
                    LogUtil.i("检查礼包码结果：" + resultCode + ", " + msg + ", data: " + data);
                }
            });
        }
    }

    private void test_openBillboardPanel() {
        // The function name is spelled BillBoard with a capital B, unlike this method's name. The
        // isSupport check and the invoke must use the identical string, or the guard will test a
        // different function from the one called.
        if (FNSDK.isSupport("HaoYouKB_openBillBoardPanel")) {
            FNParam param = new FNParam();
            FNSDK.invoke("HaoYouKB_openBillBoardPanel", param, new FNBack() {
                @Override
                public void onBack(int resultCode, String msg, FNParam data) {
                    LogUtil.i("打开公告结果：" + resultCode + ", " + msg);
                }
            });
        }
    }

    private void test_loadBillBoardStatus() {
        // Guarded like the other billboard call. The unread value is logged only when resultCode
        // is 1 and is printed raw, with no true/false interpretation.
        if (FNSDK.isSupport("HaoYouKB_loadBillBoardStatus")) {
            FNParam param = new FNParam();
            FNSDK.invoke("HaoYouKB_loadBillBoardStatus", param, new FNBack() {
                @Override
                public void onBack(int resultCode, String msg, FNParam data) {
                    LogUtil.i("加载公告未读状态结果：" + resultCode + ", " + msg);
                    if (resultCode == 1) {
                        LogUtil.i("未读状态：" + data.get("unread"));
                    }
                }
            });
        }
    }

    private void test_openPageDetail() {
        if (FNSDK.isSupport("HaoYouKB_openPageDetail")) {
            FNParam param = new FNParam();
            // Sends biz as the string "1", the same value test_openBizDialog sends.
            param.put("biz", "1");
            FNSDK.invoke("HaoYouKB_openPageDetail", param, new FNBack() {
                @Override
                public void onBack(int resultCode, String msg, FNParam data) {
                    LogUtil.i("打开页面详情结果：" + resultCode + ", " + msg);
                }
            });
        }
    }

    private void test_joinQQGroup() {
        if (FNSDK.isSupport("HaoYouKB_joinQQGroup")) {
            // Sends null parameters, and only when isSupport confirms the group-join function
            // exists.
            FNParam param = null;
            FNSDK.invoke("HaoYouKB_joinQQGroup", param, new FNBack() {
                @Override
                public void onBack(int resultCode, String msg, FNParam data) {
                    LogUtil.i("加入QQ群结果：" + resultCode + ", " + msg);
                }
            });
        }
    }

    private void test_openBizDialog() {
        if (FNSDK.isSupport("HaoYouKB_openBizDialog")) {
            FNParam param = new FNParam();
            // Shares the biz value "1" with test_openPageDetail.
            param.put("biz", "1");
            FNSDK.invoke("HaoYouKB_openBizDialog", param, new FNBack() {
                @Override
                public void onBack(int resultCode, String msg, FNParam data) {
                    LogUtil.i("打开业务弹窗结果：" + resultCode + ", " + msg);
                }
            });
        }
    }

    private void test_openCommentDialog() {
        if (FNSDK.isSupport("HaoYouKB_openCommentDialog")) {
            FNParam param = new FNParam();
            // Sends biz as an empty string instead of leaving the key out, so the adapter receives
            // the key with no content.
            param.put("biz", "");
            FNSDK.invoke("HaoYouKB_openCommentDialog", param, new FNBack() {
                @Override
                public void onBack(int resultCode, String msg, FNParam data) {
                    LogUtil.i("打开评论弹窗结果：" + resultCode + ", " + msg);
                }
            });
        }
    }

}
