package com.lanvelor.common.realname.dialog;

/**
 * 实名弹框用到的图片名称。
 */
public class ImageConfig {
    private static final ImageConfig INSTANCE = new ImageConfig();

    public static ImageConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 加载中遮罩中间的图片
     */
    public String getLoadingImageName() {
        return "real_name_loading_logo.png";
    }
}
