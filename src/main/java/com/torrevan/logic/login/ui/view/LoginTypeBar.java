/*
 * Builds a row of login-method buttons inside a caller-supplied ViewGroup and routes taps on them
 * to LoginViewManager. Each item is a TextView tagged with its method string; LoginItemStyle turns
 * that string into icon and text resource names, and applyIcon places the icon to the left or on
 * top. On a tap, the shared listener reads the tag back and turns it into a numeric type with
 * loginTypeOf. It checks terms acceptance, then dispatchLogin starts a tourist, QQ or WeChat
 * login, or shows or opens the matching login page. The singleton keeps the last container passed
 * in, so an add method must run before createItemView or any click.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.manager.impl.SdkInitManager;
import com.torrevan.logic.util.LoginUtils;

import java.util.Arrays;

public class LoginTypeBar {

    /**
     * Values for createItemView's iconType; applyIcon places no icon for any other value.
     */
    private static final int ICON_LEFT = 1;
    private static final int ICON_TOP = 2;

    private LoginTypeBar() {

    }

    private static class LoginTypeBarHolder {
        /**
         * Created the first time getInstance touches the holder class, and class initialization
         * runs only once, so every caller shares one instance.
         */
        static LoginTypeBar instance = new LoginTypeBar();
    }

    public static LoginTypeBar getInstance() {
        return LoginTypeBarHolder.instance;
    }

    /**
     * Holds the last row passed to an add method. createItemView builds items from its context, so
     * an add method must set it first.
     */
    private ViewGroup container;

    /**
     * One listener serves every item. The click and UI-time reports use the type on top of
     * LoginViewManager's stack, not the tapped item's type, which is read from the tag afterwards.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("EDF ", "TopView== " + LoginViewManager.getInstance().getCurrentType() + " LoginItemView tag  " + v.getTag());
            int type = LoginViewManager.getInstance().getCurrentType();
            LoginUtils.reportClickEvent(v.getContext(), type, (String) v.getTag());
            LoginUtils.reportUiTime(v.getContext(), type, System.currentTimeMillis(), true);
            final int loginType = loginTypeOf(v);
            boolean termsAccepted = LoginViewManager.getInstance().isTermsAccepted();
            // Taps are refused when terms are not accepted, unless the tapped item maps to 10
            // ("OTHER") or the current page type is 9. Example: terms not accepted, tap "WECHAT"
            // on page 1 gives 6 != 10 and 1 != 9, so the toast shows and nothing launches.
            if (!termsAccepted && 10 != loginType && 9 != type) {
                ToastUtils.show(container.getContext(), GetResUtils.getString(container.getContext(), "login_user_terms_tips"));
                return;
            }
            // without a container activity a new login page is opened
            if (LoginViewManager.getInstance().getContainer() == null) {
                // The container's context is cast to Activity, so the row must live in an
                // Activity-based layout for this path.
                dispatchLogin((Activity) container.getContext(), true, loginType);
            } else {
                dispatchLogin(LoginViewManager.getInstance().getContainer(), false, loginType);
            }
        }
    };

    /**
     * Types 8, 7 and 6 launch directly whatever isNewPage says; QQ uses SdkInitManager's activity
     * rather than the given one, and WeChat finishes the given activity right after sending its
     * request. Any other type opens LoginContainerActivity when no container exists, or swaps the
     * view inside the existing one.
     */
    private void dispatchLogin(Activity context, boolean isNewPage, int loginType) {
        if (loginType == 8) {
            LoginViewManager.getInstance().launchTouristLogin(context, null);
        } else if (loginType == 7) {
            LoginViewManager.getInstance().launchThirdPartyLogin(SdkInitManager.getActivity(), "QQ", null);
        } else if (loginType == 6) {
            LoginViewManager.getInstance().launchThirdPartyLogin(context, "WECHAT", null);
            context.finish();
        } else if (isNewPage) {
            LoginViewManager.getInstance().launchLoginActivity(context, loginType);
        } else {
            LoginViewManager.getInstance().showLoginType(loginType, null);
        }
    }

    /**
     * "EMAIL" and any unknown or null tag give -1. On the showLoginType path, -1 falls into
     * createViewForType's default branch and shows the phone-number view.
     */
    private int loginTypeOf(View v) {
        int loginType = -1;
        if ("VISITOR".equals(v.getTag())) {
            loginType = 8;
        } else if ("WECHAT".equals(v.getTag())) {
            loginType = 6;
        } else if ("QQ".equals(v.getTag())) {
            loginType = 7;
        } else if ("EMAIL".equals(v.getTag())) {
            loginType = -1;
        } else if ("ONE_KEY".equals(v.getTag())) {
            loginType = 9;
        } else if ("OTHER".equals(v.getTag())) {
            loginType = 10;
        } else if ("MOBILE".equals(v.getTag())) {
            loginType = 1;
        } else if ("CUSTOMER".equals(v.getTag())) {
            loginType = 2;
        }
        return loginType;
    }

    public void addLeftIconItems(ViewGroup container, String[] loginItems) {
        if (container == null || loginItems == null) {
            return;
        }
        if (loginItems.length == 0) {
            return;
        }
        // Stored before any item is built, because createItemView and the click listener both read
        // this field.
        this.container = container;
        // at most two items, the third slot becomes "other"
        if (loginItems.length > 2) {
            // Example: ["MOBILE","QQ","WECHAT","VISITOR"] is cut to ["MOBILE","QQ","WECHAT"], then
            // slot 2 is overwritten to give ["MOBILE","QQ","OTHER"]; a three-item array also loses
            // its third entry.
            String[] newItems = Arrays.copyOf(loginItems, 3);
            newItems[2] = "OTHER";
            loginItems = newItems;
        }
        for (String loginItem : loginItems) {
            // Icons here are 26 dp squares, converted to pixels for setBounds.
            int size = AndroidSystemUtils.dp2px(container.getContext(), 26.0F);
            TextView itemView = createItemView(container.getContext(), loginItem,size,ICON_LEFT);
            this.container.addView(itemView);
        }
    }


    public void addTopIconItems(ViewGroup container, String[] loginItems) {
        if (container == null || loginItems == null) {
            return;
        }
        if (loginItems.length == 0) {
            return;
        }
        this.container = container;
        for (String loginItem : loginItems) {
            // Icons on top are 40 dp, and unlike the left-icon row every item is added, with no
            // cap or "OTHER" slot.
            int size = AndroidSystemUtils.dp2px(container.getContext(), 40.0F);
            TextView itemView = createItemView(container.getContext(), loginItem,size,ICON_TOP);
            this.container.addView(itemView);
        }
    }

    /**
     * The context argument is used for resources, but the TextView itself is built on the stored
     * container's context, so a container must already be set. Width 0 with weight 1 makes items
     * split the row evenly in a horizontal LinearLayout.
     */
    public TextView createItemView(Context context, String loginItem,int size,int iconType) {
        LoginItemStyle loginItemStyle = new LoginItemStyle(loginItem);
        TextView itemView = new TextView(container.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        itemView.setTag(loginItem);
        itemView.setLayoutParams(layoutParams);
        applyIcon(context, size, loginItemStyle, itemView,iconType);
        itemView.setCompoundDrawablePadding(10);
        itemView.setTextSize(12);
        itemView.setTextColor(Color.BLACK);
        // An unmatched tag leaves the item without text, though it is still added and clickable.
        if (loginItemStyle.getTextName() != null) {
            itemView.setText(GetResUtils.getStringId(context, loginItemStyle.getTextName()));
        }
        itemView.setOnClickListener(itemClickListener);
        return itemView;
    }

    /**
     * setBounds is required because setCompoundDrawables draws with the drawable's own bounds,
     * unlike setCompoundDrawablesWithIntrinsicBounds; without it the icon would not appear at the
     * chosen size.
     */
    private void applyIcon(Context context, int size, LoginItemStyle loginItemStyle, TextView itemView,int iconType) {
        if (loginItemStyle.getIconName() == null) {
            return;
        }
        int iconId = GetResUtils.getDrawableId(context, loginItemStyle.getIconName());
        Drawable drawable = context.getResources().getDrawable(iconId);
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, size, size);
        if (ICON_LEFT == iconType) {
            itemView.setGravity(Gravity.CENTER_VERTICAL);
            itemView.setCompoundDrawables(drawable, null, null, null);
        } else if (ICON_TOP == iconType) {
            itemView.setGravity(Gravity.CENTER_HORIZONTAL);
            itemView.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Resolves the tag's resource names once in the constructor; both getters then return the
     * fixed result.
     */
    private static class LoginItemStyle {
        String type;
        String iconName = null;
        String textName = null;

        LoginItemStyle(String type) {
            this.type = type;
            resolveResourceNames();
        }

        String getIconName() {
            return iconName;
        }

        String getTextName() {
            return textName;
        }

        /**
         * A type without a match, such as "EMAIL", keeps both names null, so its item has no icon
         * and no text. "APPLE" reuses the "OTHER" resources.
         */
        private void resolveResourceNames() {
            // The checks are independent ifs rather than else-if, but each string matches at most
            // one of them, so the result is the same.
            if (type.equals("VISITOR")) {
                iconName = "login_tourist";
                textName = "login_tourist";
            }
            if (type.equals("WECHAT")) {
                iconName = "login_wechat";
                textName = "login_wechat";
            }
            if (type.equals("QQ")) {
                iconName = "login_qq";
                textName = "login_qq";
            }
            if (type.equals("CUSTOMER")) {
                iconName = "login_password";
                textName = "login_password_login";
            }
            if (type.equals("MOBILE")) {
                iconName = "login_phone_number";
                textName = "login_mobile_login";
            }
            if (type.equals("ONE_KEY")) {
                iconName = "login_onekey_phone";
                textName = "login_onekey_phone";
            }
            if (type.equals("OTHER")) {
                iconName = "login_other";
                textName = "login_other_login";
            }
            if (type.equals("APPLE")) {
                iconName = "login_other";
                textName = "login_other_login";
            }
        }
    }
}
