package cn.m4399.login.union.api;

/**
 * Customize the ui for china mobile.
 */
public class CmUiOnly {
    public static final int MODE_ACTIVITY = 0;
    public static final int MODE_DIALOG = 1;

    /**
     * A zero layout makes valid() false, and LoginUiModel.useCmUi() then falls back to the default
     * UI even when this object is set.
     */
    private int loginUiLayout; // Invalid for china mobile if ZERO
    private int mode = MODE_ACTIVITY;
    private int dialogTheme;
    /**
     * Stays zero until useDialogMode is called, so the dialog has no size in activity mode.
     */
    private int dialogWidthDip; // Available when the mode is "MODE_DIALOG"
    private int dialogHeightDip; // Available when the mode is "MODE_DIALOG"

    public int dialogHeightDip() {
        return dialogHeightDip;
    }

    /**
     * @param dialogTheme theme res for dialog-mode.
     */
    public CmUiOnly dialogTheme(int dialogTheme) {
        this.dialogTheme = dialogTheme;
        return this;
    }

    public int dialogWidthDip() {
        return dialogWidthDip;
    }

    public int loginUiLayout() {
        return loginUiLayout;
    }

    public int mode() {
        return mode;
    }

    /**
     * Switches to dialog mode with the given size.
     *
     * @param widthDip  Dialog width in dip.
     * @param heightDip Dialog height in dip.
     */
    public CmUiOnly useDialogMode(int widthDip, int heightDip) {
        this.mode = MODE_DIALOG;
        this.dialogWidthDip = widthDip;
        this.dialogHeightDip = heightDip;
        return this;
    }

    /**
     * Only the layout is checked; mode, theme and size are not part of validity.
     */
    public boolean valid() {
        return this.loginUiLayout != 0;
    }

    public int dialogTheme() {
        return dialogTheme;
    }

    /**
     * @param loginUiLayout Layout res for china mobile ui.
     */
    public CmUiOnly loginUiLayout(int loginUiLayout) {
        this.loginUiLayout = loginUiLayout;
        return this;
    }
}
