package com.lanvelor.fnsdk.core.share;

/**
 * 创建各种类型的分享内容
 */
public class FNShareFactory {

    static final String TYPE_TEXT = "text";
    static final String TYPE_IMAGE = "image";
    static final String TYPE_LINK = "link";
    static final String TYPE_IMAGE_TEXT = "image_text";
    static final String TYPE_KAKAO = "kakao";

    public static FNShareItem createText(String text) {
        FNShareItem item = new FNShareItem();
        item.type = TYPE_TEXT;
        item.desc = text;
        return item;
    }

    public static FNShareItem createImage(String imagePath) {
        FNShareItem item = new FNShareItem();
        item.type = TYPE_IMAGE;
        item.imagePath = imagePath;
        return item;
    }

    public static FNShareItem createLink(String title, String desc, String link, String imagePath) {
        FNShareItem item = new FNShareItem();
        item.type = TYPE_LINK;
        item.title = title;
        item.desc = desc;
        item.link = link;
        item.imagePath = imagePath;
        return item;
    }

    public static FNShareItem createImageWithText(String imagePath, String text) {
        FNShareItem item = new FNShareItem();
        item.type = TYPE_IMAGE_TEXT;
        item.imagePath = imagePath;
        item.desc = text;
        return item;
    }

    public static FNShareItem createKakaoItem(String title, String desc, String imagePath, boolean compress,
                                              String link, String btnText, String btnLink) {
        FNShareItem item = createLink(title, desc, link, imagePath);
        item.type = TYPE_KAKAO;
        item.compress = compress;
        item.btnText = btnText;
        item.btnLink = btnLink;
        return item;
    }
}
