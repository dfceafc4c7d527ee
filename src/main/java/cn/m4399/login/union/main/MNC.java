package cn.m4399.login.union.main;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.login.ui.Logger;
import app.login.ui.ResHelper;
import app.login.ui.SdkGlobals;

import cn.m4399.login.union.R;

/**
 * The operator of the SIM card: its name, its privacy clause and its default logo.
 */
public class MNC {
    private static final MNC CM = new MNC(R.string.m4399_login_operator_cm,
            R.string.m4399_login_privacy_url_cm, R.drawable.m4399_login_logo_cm,
            "46000", "46002", "46004", "46007", "46008");
    private static final MNC CU = new MNC(R.string.m4399_login_operator_cu,
            R.string.m4399_login_privacy_url_cu, R.drawable.m4399_login_logo_cu,
            "46001", "46006", "46009");
    private static final MNC CT = new MNC(R.string.m4399_login_operator_ct,
            R.string.m4399_login_privacy_url_ct, R.drawable.m4399_login_logo_ct,
            "46003", "46005", "46011");

    private final int displayName;
    private final int privacyProtocol;
    private final int defaultAppLogo;
    private final String[] codes;

    private MNC(int displayName, int privacyProtocol, int defaultAppLogo, String... codes) {
        this.displayName = displayName;
        this.privacyProtocol = privacyProtocol;
        this.defaultAppLogo = defaultAppLogo;
        this.codes = codes;
    }

    /**
     * The operator of the SIM card; an unknown one is served by the telecom service, so it is CT.
     */
    public static MNC current() {
        final String value = value();
        for (MNC mnc : new MNC[]{CM, CU, CT}) {
            for (String code : mnc.codes) {
                if (code.equals(value)) {
                    return mnc;
                }
            }
        }
        return CT;
    }

    /**
     * MCC + MNC of the SIM card, e.g. "46003", or "" without one.
     */
    public static String value() {
        final Context context = SdkGlobals.getContext();
        if (context == null) {
            return "";
        }
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    public static void showP3rdAndMNC(int strRes) {
        Logger.info("3rd service: %s, MNC: %s", ResHelper.getString2(strRes), value());
    }

    public int displayName() {
        return displayName;
    }

    public int privacyProtocol() {
        return privacyProtocol;
    }

    public int defaultAppLogo() {
        return defaultAppLogo;
    }
}
