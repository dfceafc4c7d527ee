/*
 * Builds a test panel of input lines and buttons for TapTap-specific SDK calls. Each button
 * handler follows the same path: it checks FNSDK.isSupport for a method name, builds an FNParam
 * when the call needs arguments, calls FNSDK.invoke, and logs the code and message that come back
 * through FNBack. The skuId and price inputs are shared state read by the DLC query and purchase
 * handlers, and the URL input is read by the Rep handler. onLoadUI must run before any handler,
 * because it is what creates those input fields.
 */
package com.lanvelor.fnsdk.demo.test;

import android.widget.LinearLayout;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.demo.FNSDK;
import com.lanvelor.fnsdk.demo.ui.InputLine;
import com.lanvelor.fnsdk.demo.ui.TestGroup;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNCode;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

/**
 * TapTap平台特殊接口测试
 */
public class TestAdapter_TapTap extends TestGroup {

    /** DLC skuId 输入框 */
    private InputLine inputDlcSkuId;

    /** DLC 价格输入框（传入后可走蜂鸟下单接口，不传则不走下单） */
    private InputLine inputDlcPrice;

    /** Rep 自定义URL 输入框 */
    private InputLine inputRepUrl;

    public TestAdapter_TapTap() {
        setBindClass("com.lanvelor.fnsdk.platform.FNAdapterTapTap");
    }

    /**
     * Until this runs, the three InputLine fields stay null; the DLC query and purchase handlers
     * read them without a null check and would throw.
     */
    @Override
    public void onLoadUI(LinearLayout layout) {

        // DLC 数据信息
        addDivLine("TapTap平台特殊接口");

        // The query and purchase handlers both read this one field, but they send it under
        // different keys: "skuIds" for the query and "skuId" for the purchase.
        inputDlcSkuId = addInputLine("DLC的skuId", "", "");
        inputDlcSkuId.edt.setHint("请输入skuId，如：230");

        // If this is left empty, the purchase handler sends no "price" key at all, rather than
        // sending an empty value.
        inputDlcPrice = addInputLine("DLC的price", "", "");
        inputDlcPrice.edt.setHint("请输入价格，如：9.99（不传则不走下单）");

        // DLC 操作
        addButton("DLC查询", "test_taptap_queryDLC");
        addButton("DLC购买", "test_taptap_purchaseDLC");
        // This handler name lacks the test_taptap_ prefix used by the others, and the handler it
        // names skips the isSupport check.
        addButton("DLC购买事件回传", "test_testDlcPurchaseEvent");

        // 通用接口
        addNextLine();
        addButton("跳转更新游戏", "test_taptap_updateGame");
        addButton("检查更新", "test_taptap_checkForceUpdate");
        addButton("打开评论区", "test_taptap_openReview");

        // 成就接口
        addNextLine();
        addButton("解锁某个成就", "test_taptap_unlockAchievement");
        addButton("分步成就增长步数", "test_taptap_incrementAchievement");
        addButton("设置成就达成冒泡提示开关", "test_taptap_setAchievementToastEnabled");
        addButton("打开成就展示页", "test_taptap_showAchievements");

        // Rep链接接口
        addNextLine();
        // The button is added before the URL input, so the field shows below the button that reads
        // it.
        addButton("打开Rep链接", "test_taptap_openRepUrl");

        inputRepUrl = addInputLine("Rep链接URL", "", "");
        inputRepUrl.edt.setHint("请输入要打开的URL，如：https://www.taptap.cn/...");

    }

    // 检查是否需要更新
    private void test_taptap_checkForceUpdate() {
        // When the method is unsupported, nothing happens and no alert is shown; most handlers in
        // this panel behave the same way.
        if (FNSDK.isSupport("taptap_checkForceUpdate")) {
            FNSDK.invoke("taptap_checkForceUpdate", null, new FNBack() {
                @Override
                public void onBack(int code, String message, FNParam params) {
                    LogUtil.i("taptap_checkForceUpdate callback: code = " + code + ", msg = " + message);
                }
            });
        }
    }

    // 打开Rep链接
    private void test_taptap_openRepUrl() {
        if (FNSDK.isSupport("taptap_openRepUrl")) {
            // The null guard covers a click before onLoadUI has run. Trimming makes
            // whitespace-only input count as empty, so "   " becomes "" and triggers the alert
            // below.
            String url = inputRepUrl == null ? "" : inputRepUrl.edt.getText().toString().trim();
            if (url.isEmpty()) {
                alert("请先输入要打开的URL");
                return;
            }
            FNParam params = new FNParam();
            params.put("url", url);
            FNSDK.invoke("taptap_openRepUrl", params, new FNBack() {
                @Override
                public void onBack(int code, String message, FNParam params) {
                    FNCode.isSucc(code);
                }
            });
        } else {
            // This is the only handler that tells the user when the method is unsupported.
            alert("当前版本不支持 taptap_openRepUrl");
        }
    }

    // 测试 DLC 购买事件回传
    private void test_testDlcPurchaseEvent() {
        // The params object is sent with no entries, and there is no isSupport check, so invoke is
        // called even on builds that lack this method.
        FNParam params = new FNParam();
        FNSDK.invoke("taptap_testDlcPurchaseEvent", params, new FNBack() {
            @Override
            public void onBack(int code, String message, FNParam params) {
                // Only code 1 counts as success here; any other code is logged as a failure,
                // together with the message.
                if (code == 1) {
                    LogUtil.i("DLC购买事件回传成功: " + params.toJson());
                } else {
                    LogUtil.i("DLC购买事件回传失败：" + message);
                }
            }
        });
    }

    // DLC查询
    private void test_taptap_queryDLC() {
        if (FNSDK.isSupport("taptap_queryDLC")) {
            // Unlike the Rep handler, this read has no null guard, so it depends on onLoadUI
            // having already created inputDlcSkuId.
            String skuId = inputDlcSkuId.edt.getText().toString().trim();
            if (skuId.isEmpty()) {
                alert("请先输入DLC的skuId");
                return;
            }
            FNParam params = new FNParam();
            // One trimmed id, such as "230", is sent under the plural key "skuIds". The same local
            // skuId is captured by the callback, so the log lines name the id that was queried.
            params.put("skuIds", skuId);
            FNSDK.invoke("taptap_queryDLC", params, new FNBack() {
                @Override
                public void onBack(int code, String message, FNParam params) {
                    LogUtil.i("taptap_queryDLC callback: code = " + code + ", msg = " + message);
                    String purchased = params.get("");
                    // Only the exact string "1" is logged as purchased; a null or any other value
                    // is logged as not purchased.
                    if (purchased != null && purchased.equals("1")) {
                        LogUtil.i("skuId = " + skuId + " 已购买");
                    } else {
                        LogUtil.i("skuId = " + skuId + " 未购买");
                    }
                }
            });
        }
    }

    // DLC购买
    private void test_taptap_purchaseDLC() {
        if (FNSDK.isSupport("taptap_purchaseDLC")) {
            String skuId = inputDlcSkuId.edt.getText().toString().trim();
            if (skuId.isEmpty()) {
                alert("请先输入DLC的skuId");
                return;
            }
            // The price is trimmed but never checked as a number, so text like "9.99" is passed
            // through as a string.
            String price = inputDlcPrice.edt.getText().toString().trim();

            FNParam params = new FNParam();
            params.put("skuId", skuId);
            // For example, price "9.99" sends {skuId, price} and logs the ordering path. An empty
            // price sends only {skuId} and logs that no order is placed.
            if (!price.isEmpty()) {
                params.put("price", price);
                LogUtil.i("购买DLC: skuId=" + skuId + ", price=" + price + " (会走蜂鸟下单流程)");
            } else {
                LogUtil.i("购买DLC: skuId=" + skuId + " (不传price，不走蜂鸟下单流程)");
            }

            FNSDK.invoke("taptap_purchaseDLC", params, new FNBack() {
                @Override
                public void onBack(int code, String message, FNParam params) {
                    LogUtil.i("taptap_purchaseDLC callback: code = " + code + ", msg = " + message);
                }
            });
        }
    }

    // 跳转更新游戏
    private void test_taptap_updateGame() {
        if (FNSDK.isSupport("taptap_updateGame")) {
            // Calls that take no arguments pass null rather than an empty FNParam.
            FNSDK.invoke("taptap_updateGame", null, new FNBack() {
                @Override
                public void onBack(int code, String message, FNParam params) {
                    LogUtil.i("taptap_updateGame callback: code = " + code + ", msg = " + message);
                }
            });
        }
    }

    // 打开评论区
    private void test_taptap_openReview() {
        if (FNSDK.isSupport("taptap_openReview")) {
            FNSDK.invoke("taptap_openReview", null, new FNBack() {
                @Override
                public void onBack(int code, String message, FNParam params) {
                    LogUtil.i("taptap_openReview callback: code = " + code + ", msg = " + message);
                }
            });
        }
    }

    // 解锁成就
    private void test_taptap_unlockAchievement() {
        if (FNSDK.isSupport("taptap_unlockAchievement")) {
            FNParam params = new FNParam();
            // The achievement id is fixed at "1" and is not read from any input, so every click
            // targets the same achievement.
            params.put("achievementId", "1");
            FNSDK.invoke("taptap_unlockAchievement", params, new FNBack() {
                @Override
                public void onBack(int code, String message, FNParam params) {
                    LogUtil.i("taptap_unlockAchievement callback: code = " + code + ", msg = " + message);
                }
            });
        }
    }

    // 分步成就增长步数
    private void test_taptap_incrementAchievement() {
        if (FNSDK.isSupport("taptap_incrementAchievement")) {
            FNParam params = new FNParam();
            params.put("achievementId", "1");
            // Both values are strings, so each click asks to add one step to achievement "1".
            params.put("steps", "1");
            FNSDK.invoke("taptap_incrementAchievement", params, new FNBack() {
                @Override
                public void onBack(int code, String message, FNParam params) {
                    LogUtil.i("taptap_incrementAchievement callback: code = " + code + ", msg = " + message);
                }
            });
        }
    }

    // 设置成就达成冒泡提示开关
    private void test_taptap_setAchievementToastEnabled() {
        if (FNSDK.isSupport("taptap_setAchievementToastEnabled")) {
            FNParam params = new FNParam();
            // This always sends "true"; the panel has no button that turns the toast off.
            params.put("enabled", "true");
            FNSDK.invoke("taptap_setAchievementToastEnabled", params, new FNBack() {
                @Override
                public void onBack(int code, String message, FNParam params) {
                    LogUtil.i("taptap_setAchievementToastEnabled callback: code = " + code + ", msg = " + message);
                }
            });
        }
    }

    // 打开成就展示页
    private void test_taptap_showAchievements() {
        if (FNSDK.isSupport("taptap_showAchievements")) {
            FNSDK.invoke("taptap_showAchievements", null, new FNBack() {
                @Override
                public void onBack(int code, String message, FNParam params) {
                    LogUtil.i("taptap_showAchievements callback: code = " + code + ", msg = " + message);
                }
            });
        }
    }

}
