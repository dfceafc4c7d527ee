package com.lanvelor.common.realname;

import java.util.Map;

/**
 * 实名制库的数据来源，由接入方实现：按 action（login_init、authentication_examine、authentication、
 * check_charge、record_online_time、rn_show_kefu）请求服务端，并把原始返回交给回调。
 */
public interface IRealNameDataProvider {
    void getData(String action, Map params, IRealResultCallback callback);
}
