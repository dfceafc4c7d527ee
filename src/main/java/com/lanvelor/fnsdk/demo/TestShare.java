/*
 * Share test: a list of the share channels the FN share entry knows; the chosen one gets a link
 * item through FNShare, and the outcome (or that the build has no such channel) is toasted.
 */
package com.lanvelor.fnsdk.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.share.FNShare;
import com.lanvelor.fnsdk.core.share.FNShareFactory;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;

public class TestShare {

	private static final String[] CHANNELS = {
			"facebook_moments", "twitter_moments", "kakao_moments", "vk_moments", "line_moments"
	};

	private static final TestShare sInstance = new TestShare();

	public static TestShare getInstance() {
		return sInstance;
	}

	public void init(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("分享测试")
				.setItems(CHANNELS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(activity, CHANNELS[which]);
					}
				})
				.show();
	}

	private void share(final Activity activity, String shareTo) {
		FNShareItem item = FNShareFactory.createLink("好玩的游戏~", "一起来玩吧", "https://www.example.com/", "");
		FNShare.getInstance().share(activity, shareTo, item, new FNShareListener() {
			@Override
			public void onSucceed(FNShareItem item) {
				toast(activity, item.shareTo + " 分享成功");
			}

			@Override
			public void onFail(FNShareItem item, String errMsg) {
				toast(activity, item.shareTo + " 分享失败： " + errMsg);
			}

			@Override
			public void onCancel(FNShareItem item) {
				toast(activity, item.shareTo + " 分享取消");
			}
		});
	}

	private static void toast(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
