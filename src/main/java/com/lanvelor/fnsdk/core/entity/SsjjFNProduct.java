package com.lanvelor.fnsdk.core.entity;

/**
 * 充值商品信息（字段名与 FN 层 pay 的参数名一致）
 */
public class SsjjFNProduct {

    public String price = "";
    public String productId = "";
    public String productName = "";
    public String productDesc = "";
    public String productCount = "";
    public String rate = "";
    public String coinName = "";
    public String callbackInfo = "";
    public String uid = "";
    public String serverId = "";
    public String roleId = "";
    public String roleName = "";
    public String roleLevel = "";
}
