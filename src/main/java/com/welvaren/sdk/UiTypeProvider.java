package com.welvaren.sdk;

/**
 * The pay UI style the server config asks for (0 when unset or not a number).
 */
public class UiTypeProvider {

    private static final UiTypeProvider INSTANCE = new UiTypeProvider();

    public static UiTypeProvider getInstance() {
        return INSTANCE;
    }

    public int getUiType() {
        try {
            return Integer.parseInt(ConfigStore.get("pay_ui_type"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
