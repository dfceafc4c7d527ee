/*
 * Builds one cell of the assistant's item bar in code: a RelativeLayout holding a divider strip, a
 * round icon button, a count badge and a title, all sized in dip through DisplayUtil. The
 * landscape flag picks one of two layouts that differ in divider shape and in badge and icon
 * placement. Taps on the container or the icon go to the ItemClickListener. setActive, setBadge
 * and setTitle update the cell afterwards, and getView returns the container for the caller to
 * add.
 */
package com.welvaren.sdk.support.assist.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.config.AssiItem;
import com.welvaren.sdk.support.config.AssiItemInfo;

public class AssiItemView {
    /**
     * The title's BELOW rule finds the icon through this id among the container's children; both
     * layouts give the icon the same id.
     */
    private final int iconId;
    AssiItem item;
    ItemClickListener listener;
    private RelativeLayout container;
    private ImageView iconButton;
    private Drawable iconBackground;
    private View dividerView;
    private TextView badgeView;
    private TextView titleView;

    /**
     * Receives the cell and its item when the container or the icon is tapped, through
     * ItemViewClickListener.
     */
    interface ItemClickListener {
        void onItemClick(AssiItemView assiItemView, AssiItem assiItem);
    }

    public AssiItemView(Context context, AssiItem item, boolean landscape, ItemClickListener listener) {
        this.iconId = 3145729;
        this.item = item;
        // Must run before the build methods, since every size they set goes through dip2px.
        DisplayUtil.init(context);
        this.container = new RelativeLayout(context);
        this.listener = listener;
        // landscape picks the layout with a vertical divider on the left; otherwise a horizontal divider
        // sits along the bottom.
        if (landscape) {
            buildTopLayout(context, item);
        } else {
            buildBottomLayout(context, item);
        }
        // The icon gets its own listener in the build methods, so a tap on either view reaches the
        // same listener.
        this.container.setOnClickListener(new ItemViewClickListener(this));
        // The badge starts hidden with count 0 until setBadge is called with isNotice true.
        setBadge(false, 0);
    }

    private void buildTopLayout(Context context, AssiItem item) {
        View divier = new View(context);
        divier.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-15132391, -15132391}));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A thin vertical strip, 3.5 dip wide and 44 dip tall, pinned to the top-left edge.
        params.width = DisplayUtil.dip2px(3.5f);
        params.height = DisplayUtil.dip2px(44.0f);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.container.addView(divier, params);
        this.dividerView = divier;
        ImageButton icon = new ImageButton(context);
        icon.setId(iconId);
        int p = DisplayUtil.dip2px(1.5f);
        icon.setPadding(p, p, p, p);
        // MATCH_PARENT and WRAP_CONTENT are overwritten by the fixed 44 dip width and height
        // below.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = DisplayUtil.dip2px(44.0f);
        params.height = DisplayUtil.dip2px(44.0f);
        // Adds 12.5 dip on each side of the 44 dip icon, 69 dip in all across.
        params.leftMargin = DisplayUtil.dip2px(12.5f);
        params.rightMargin = DisplayUtil.dip2px(12.5f);
        // The icon sits top-centre.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-13421773, -13421773});
        // A 22 dip radius is half the 44 dip side, so the background is a circle.
        shape.setCornerRadius((float) DisplayUtil.dip2px(22.0f));
        icon.setBackgroundDrawable(shape);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setOnClickListener(new ItemViewClickListener(this));
        this.container.addView(icon, params);
        this.iconButton = icon;
        // Kept so setActive(true) can put the circle back after setActive(false) removed it.
        this.iconBackground = shape;
        TextView badge = new TextView(context);
        // The variable is reused for the badge while iconBackground still holds the icon's shape.
        // An 8 dip radius on a 16 dip square again makes a circle.
        shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-45490, -45490});
        shape.setCornerRadius((float) DisplayUtil.dip2px(8.0f));
        badge.setBackgroundDrawable(shape);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = DisplayUtil.dip2px(16.0f);
        params.height = DisplayUtil.dip2px(16.0f);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.topMargin = DisplayUtil.dip2px(8.0f);
        // Offsets are from the container's top-left corner, not from the icon, so the badge does
        // not follow the centred icon if the container width changes.
        params.leftMargin = DisplayUtil.dip2px(50.0f);
        // Params are set on the view itself, so the addView call without params below keeps them.
        badge.setLayoutParams(params);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        // The unit is pixels, so the size is already converted from dip here.
        badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(11.0f));
        this.container.addView(badge);
        this.badgeView = badge;
        TextView title = new TextView(context);
        title.setTextColor(-13421773);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(11.0f));
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, iconId);
        params.topMargin = DisplayUtil.dip2px(4.0f);
        this.container.addView(title, params);
        this.titleView = title;
        // Each cell starts inactive, with the divider hidden and the icon background removed.
        setActive(false);
        bindItem(item);
    }

    private void buildBottomLayout(Context context, AssiItem item) {
        View divier = new View(context);
        divier.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-15132391, -15132391}));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = DisplayUtil.dip2px(44.0f);
        // Here the strip is horizontal, 44 dip wide and 3.5 dip tall, centred along the bottom
        // edge.
        params.height = DisplayUtil.dip2px(3.5f);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.container.addView(divier, params);
        this.dividerView = divier;
        ImageButton icon = new ImageButton(context);
        icon.setId(iconId);
        int p = DisplayUtil.dip2px(1.5f);
        icon.setPadding(p, p, p, p);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = DisplayUtil.dip2px(44.0f);
        params.height = DisplayUtil.dip2px(44.0f);
        // Only a 3.5 dip top margin and no side margins, so this layout leaves less room beside
        // the icon than the landscape one.
        params.topMargin = DisplayUtil.dip2px(3.5f);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-13421773, -13421773});
        shape.setCornerRadius((float) DisplayUtil.dip2px(22.0f));
        icon.setBackgroundDrawable(shape);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setOnClickListener(new ItemViewClickListener(this));
        this.container.addView(icon, params);
        this.iconButton = icon;
        this.iconBackground = shape;
        TextView badge = new TextView(context);
        shape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-45490, -45490});
        shape.setCornerRadius((float) DisplayUtil.dip2px(8.0f));
        badge.setBackgroundDrawable(shape);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = DisplayUtil.dip2px(16.0f);
        params.height = DisplayUtil.dip2px(16.0f);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The badge aligns to the parent's right instead of a left offset.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The badge sits 11.5 dip down and 8 dip in from the container's right edge.
        params.topMargin = DisplayUtil.dip2px(11.5f);
        params.rightMargin = DisplayUtil.dip2px(8.0f);
        badge.setLayoutParams(params);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(11.0f));
        this.container.addView(badge);
        this.badgeView = badge;
        TextView title = new TextView(context);
        title.setTextColor(-13421773);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(11.0f));
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, iconId);
        params.topMargin = DisplayUtil.dip2px(4.0f);
        this.container.addView(title, params);
        this.titleView = title;
        setActive(false);
        bindItem(item);
    }

    public AssiItem getItem() {
        return this.item;
    }

    public void setTitle(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    public void setActive(boolean active) {
        if (active) {
            // Both views are set by the constructor, through either build method, before any call
            // can reach here.
            this.dividerView.setVisibility(View.VISIBLE);
            this.iconButton.setBackgroundDrawable(this.iconBackground);
            return;
        }
        this.dividerView.setVisibility(View.GONE);
        this.iconButton.setBackgroundDrawable(null);
    }

    /**
     * Counts above 99 show as 99, so 150 shows "99". The text is updated even when isNotice hides
     * the badge.
     */
    public void setBadge(boolean isNotice, int count) {
        if (this.badgeView != null) {
            if (count > 99) {
                count = 99;
            }
            Logger.log("isNotice :" + isNotice + " ccount:" + count);
            this.badgeView.setVisibility(isNotice ? View.VISIBLE : View.GONE);
            this.badgeView.setText(count + "");
        }
    }

    public View getView() {
        return this.container;
    }

    private void bindItem(AssiItem item) {
        // Element 0 is the icon's base name, loaded as a .png through DisplayUtil, and element 1
        // is the title; a base name "chat" loads "chat.png".
        String[] iconAndTitle = AssiItemInfo.getIconAndTitle(item.id);
        String iconContent = iconAndTitle[0] + ".png";
        String title = iconAndTitle[1];
        if (this.iconButton != null) {
            this.iconButton.setImageDrawable(DisplayUtil.loadDrawable(iconContent));
        }
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }
}
