package com.lanvelor.fnsdk.core.share;

/**
 * 分享内容。内容字段由 FNShareFactory 填写，统计字段由游戏填写。
 */
public class FNShareItem {

    /** 分享渠道，FNShare.share 时填入 */
    public String shareTo;
    public String uid;
    public String roleId;
    public String roleName;
    public String serverId;
    public String shareScene;
    public String action;

    String type = "";
    String title = "";
    String desc = "";
    String link = "";
    String imagePath = "";
    boolean compress;
    String btnText = "";
    String btnLink = "";
}
