/*
 * Reacts to real-name and play-time result codes delivered through IPlayChenMiListener. Each known
 * code is logged and forwarded to the optional RealNameHelper.chenMiListener, whose return value
 * becomes this method's result in most branches. Codes 12 and 10 also save a logout flag through
 * RealNameHelper, and code -13 can log the user out and send them back to the login screen.
 */
package com.welvaren.sdk.base.login.realname;

import android.content.Context;

import com.lanvelor.common.realname.IPlayChenMiListener;
import com.lanvelor.common.realname.RealNameManager;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.Logger;

import java.util.Map;

final class RealNameListener implements IPlayChenMiListener {
    final Context appContext;

    RealNameListener(Context ctx){
        this.appContext = ctx;
    }

    @Override
    public boolean onChenMiCallback(int code, String state, Map map) {
        // Defaults to true, so unhandled codes, and handled codes with no forwarded listener,
        // return true.
        boolean result = true;
        if (code == -14){
            //游客账号实名认证失败
            Logger.error("chenMi","游客账号实名认证失败");
            if (RealNameHelper.chenMiListener != null){
                // For -14 the forwarded listener's return value is discarded, so this branch
                // always returns true.
                RealNameHelper.chenMiListener.onChenMiCallback(code,state,map);
            }
        }else if (code == 12){
            //未成年超过游戏时间
            RealNameHelper.saveChenMiLoginOut(this.appContext,true);
            Logger.error("chenMi","未成年超过游戏时间");
            if (RealNameHelper.chenMiListener != null){
                result = RealNameHelper.chenMiListener.onChenMiCallback(code,state,map);
            }
        }else if(code == 10){
            //超过可玩时间段
            RealNameHelper.saveChenMiLoginOut(this.appContext,true);
            Logger.error("chenMi","超过可玩时间段");
            if (RealNameHelper.chenMiListener != null){
                result = RealNameHelper.chenMiListener.onChenMiCallback(code,state,map);
            }
        }else if(code == -13){
            //普通账号实名认证失败
            Logger.error("chenMi","普通账号实名认证失败,退回登录界面...");
            if (RealNameHelper.chenMiListener != null){
                result = RealNameHelper.chenMiListener.onChenMiCallback(code,state,map);
                // A listener that returns false keeps the user in place; without any listener, the
                // logout and return to login in the else branch happen unconditionally.
                if (result){
                    // Logout from RealNameManager runs before the login screen is shown again.
                    RealNameManager.getInstance().logoutFromFN();
                    LoginManager.getInstance().returnToLogin();
                }
            }else {
                RealNameManager.getInstance().logoutFromFN();
                LoginManager.getInstance().returnToLogin();
            }

        }else if(code == 13){
            //实名认证成功
            Logger.info("chenMi","实名认证成功");
            if (RealNameHelper.chenMiListener != null){
                result = RealNameHelper.chenMiListener.onChenMiCallback(code,state,map);
            }
        }else if(code == 14){
            //玩家稍后实名认证
            Logger.info("chenMi","玩家稍后实名认证，继续游戏...");
            if (RealNameHelper.chenMiListener != null){
                result = RealNameHelper.chenMiListener.onChenMiCallback(code,state,map);
            }
        }
        return result;
    }

}
