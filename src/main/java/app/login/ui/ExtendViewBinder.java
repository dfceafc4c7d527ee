/*
 * Finds the extend view container on an activity and, for each holder whose view is inside it and
 * has a listener, makes that view focusable and clickable and attaches the listener.
 */
package app.login.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.login.union.R;
import cn.m4399.login.union.api.LoginUiModel;

public class ExtendViewBinder {
    public static void attachExtendViews(Activity activity, LoginUiModel.ExtendViewHolder[] holders) {
        ViewGroup parent = activity.findViewById(R.id.ct_account_extend_view_container);
        bindExtendViews(parent, holders);
    }

    public static boolean bindExtendViews(ViewGroup parent, LoginUiModel.ExtendViewHolder[] holders) {
        // Returns false only for a missing container or empty holders; otherwise it returns true
        // even when no view was bound.
        if (parent == null || holders == null || holders.length <= 0) {
            return false;
        }

        for (LoginUiModel.ExtendViewHolder holder : holders) {
            // Looks only inside the container's subtree; holders whose view isn't found or whose
            // listener is null are skipped.
            View target = parent.findViewById(holder.view);
            if (target == null || holder.listener == null) {
                continue;
            }
            target.setFocusable(true);
            target.setClickable(true);
            target.setOnClickListener(holder.listener);
        }
        return true;
    }
}
