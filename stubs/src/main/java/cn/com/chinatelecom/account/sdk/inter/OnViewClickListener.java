// Stand-in for the China Telecom one-tap login SDK: clicks on the views named in AuthViewConfig.
package cn.com.chinatelecom.account.sdk.inter;

import android.view.View;

public interface OnViewClickListener {
    void onClick(View view, UiHandler handler);
}
