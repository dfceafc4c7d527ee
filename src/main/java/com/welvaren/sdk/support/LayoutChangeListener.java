/*
 * Detects the soft keyboard opening and closing on each global layout pass of the dialog content,
 * and moves the content panel to match. It first stores each watched edit text's original height
 * and screen Y in its tag. Then it compares the visible bottom of the dialog root with the window
 * decor's bottom. It updates the owning dialog's keyboardShown and lastBottom fields and calls
 * back into the dialog to shift or rebuild the layout params.
 */
package com.welvaren.sdk.support;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welvaren.sdk.base.util.Logger;

import java.util.ArrayList;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PolicyDialog owner;

    LayoutChangeListener(PolicyDialog policy) {
        this.owner = policy;
    }

    @Override
    public void onGlobalLayout() {
        Logger.debug("== mLayoutContentGlobalListener ==");
        Rect actualRc = new Rect();
        Rect root = new Rect();
        for ( EditText et : (ArrayList<EditText>)this.owner.editTexts ) {
            // The scan stops at the first field with zero height, so that field and the fields
            // after it are tagged on a later layout pass.
            if ( et.getHeight() == 0 ) break;
            // A tag is written only once, so it keeps the height and Y from before any shift;
            // adjustTopForKeyboard reads it back as Object[]{height, y}.
            if ( et.getTag() == null ) {
                Object[] data = new Object[2];
                data[0] = et.getHeight();
                int[] pos = new int[2];
                et.getLocationOnScreen(pos);
                data[1] = pos[1];
                et.setTag( data );
                Logger.debug( "keyBoard", "EditText height is " + et.getHeight() );
                Logger.debug( "keyBoard", "EditText y is " + pos[1] );
            }
        }
        Rect contentRc = new Rect();
        owner.contentLayout.getGlobalVisibleRect(contentRc);
        ((Activity)owner.context).getWindow().getDecorView().getGlobalVisibleRect(actualRc);
        this.owner.lastBottom = actualRc.bottom;
        this.owner.rootLayout.getGlobalVisibleRect( root );
        // A root bottom above the decor bottom means the visible area shrank. The keyboardShown
        // flag makes the shift happen once per opening, and equal bottoms restore the unshifted
        // params.
        if ( !this.owner.keyboardShown && root.bottom < this.owner.lastBottom ) {
            this.owner.keyboardShown = true;
            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams)this.owner.contentLayout.getLayoutParams();
            this.owner.adjustLayoutForKeyboard(params, root.bottom);
            this.owner.contentLayout.setLayoutParams(params);
        } else if ( this.owner.keyboardShown
                && root.bottom == this.owner.lastBottom ) {
            this.owner.keyboardShown = false;
            FrameLayout.LayoutParams params =
                    this.owner.buildLayoutParams();
            this.owner.contentLayout.setLayoutParams(params);
        }
    }
}
