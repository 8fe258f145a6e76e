/*
 * Shows the most recent saved login account with a button to log in with it, a dropdown that lists
 * every saved account, and a link to other login methods. The constructor inflates the layout and
 * binds the views, then loads the saved accounts from the database sorted newest first. The
 * header, the popup adapter and the delete flow all share the accounts list and selectedAccount.
 * Picking a row sets selectedAccount and closes the popup, and the popup's dismiss listener then
 * redraws the header and leaves edit mode. Deleting removes the account from the database and from
 * the shared list, then selects the new head or falls back to the no-account state.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DBHelper.SdkAccount;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.ui.dialog.ConfirmDialog;
import com.torrevan.logic.manager.impl.SdkInitManager;
import com.torrevan.logic.util.LoginRequests;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * 登录历史界面
 */
public class HistoryView extends LinearLayout implements View.OnClickListener {
    private TextView otherLoginText;
    private View accountListToggle;
    private TextView accountNameText;
    private TextView lastLoginText;
    private ImageView loginTypeLogo;
    private ImageView commonlyUsedIcon;
    private ImageView expandIcon;
    private ImageView deleteIcon;

    /**
     * Starts as an empty list so size checks work if database loading throws. initUserData
     * replaces it, and the popup adapter later receives this same list object, so removals through
     * this field also shrink the adapter's list.
     */
    private List<SdkAccount> accounts = new ArrayList<SdkAccount>();
    /**
     * Account shown in the header and used by the login button. Null means none is chosen yet, and
     * showSelectedAccount then falls back to the head of accounts.
     */
    private SdkAccount selectedAccount;
    private Context context;
    /**
     * Built lazily by showAccountPopup and then reused. It stays null until the dropdown is first
     * opened, which is why every dismiss path checks it first.
     */
    private PopupWindow popupWindow;
    private AccountListAdapter accountAdapter;
    /**
     * These footer views are null until initPopupList runs, so setFooterVisibility does nothing
     * before the popup has been built once.
     */
    private View addAccountFooter, deleteAccountFooter, footerMidView, editCompleteView;

    public HistoryView(Context context, String initText) {
        super(context);
        int layoutId = GetResUtils.getLayoutId(context, "edf_login_account_list_dialog");
        View rootView = LayoutInflater.from(context).inflate(layoutId, null, false);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.context = context;
        // initUI must run before initUserData, because showSelectedAccount writes into the views
        // that initUI looks up.
        initUI(rootView, context);
        initUserData();

        addView(rootView, rootLayoutParams);
    }

    private void initUI(View rootView, Context context) {
        loginButton = rootView.findViewById(GetResUtils.getId(context, "login_account_login_btn"));
        otherLoginText = rootView.findViewById(GetResUtils.getId(context, "account_other_login"));
        loginButton.setOnClickListener(this);
        otherLoginText.setOnClickListener(this);

        accountListToggle = rootView.findViewById(GetResUtils.getId(context, "login_account_list_commonly_used"));
        accountListToggle.setOnClickListener(this);

        accountNameText = rootView.findViewById(GetResUtils.getId(context, "login_account_name_tv"));
        lastLoginText = rootView.findViewById(GetResUtils.getId(context, "login_account_lasttime_tv"));
        loginTypeLogo = rootView.findViewById(GetResUtils.getId(context, "login_type_logo_img"));
        commonlyUsedIcon = rootView.findViewById(GetResUtils.getId(context, "login_account_commonly_used_tv"));
        expandIcon = rootView.findViewById(GetResUtils.getId(context, "login_account_list_expand"));
        deleteIcon = rootView.findViewById(GetResUtils.getId(context, "login_account_list_delete"));
    }

    /**
     * Sorts by lastLoginTime descending, so index 0 is the most recent login; both the header
     * fallback and the popup's commonly-used mark rely on that. If loading or sorting throws, the
     * exception is only printed and showSelectedAccount is skipped, leaving the header as
     * inflated.
     */
    private void initUserData() {
        try {
            accounts = AccountHelper.getDbAccountsList(context);

            Collections.sort(accounts, new Comparator<SdkAccount>() {
                @Override
                public int compare(SdkAccount t1, SdkAccount t2) {
                    // 按最近登录时间降序排列
                    if (t1.lastLoginTime == t2.lastLoginTime) {
                        return 0;
                    }
                    // Explicit comparison instead of subtraction cannot overflow the returned int.
                    // For example, t1 = 200 and t2 = 100 gives -1, so t1 sorts first.
                    return t1.lastLoginTime > t2.lastLoginTime ? -1 : 1;
                }
            });

            showSelectedAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps an existing choice, otherwise picks index 0, otherwise shows the empty state. It runs
     * at startup and on every popup dismissal, which is how a row picked in the list reaches the
     * header.
     */
    private void showSelectedAccount() {
        if (selectedAccount != null) {
            updateAccountInfo();
        } else if (accounts.size() > 0) {
            selectedAccount = accounts.get(0);
            updateAccountInfo();
        } else {
            showNoAccount();
        }
    }

    /**
     * 有账号信息，显示最近登录的账号信息
     */
    private void updateAccountInfo() {
        // The header never shows the delete icon; deletion is only offered on popup rows in edit
        // mode.
        int loginType = selectedAccount.loginType;
        String userName = selectedAccount.userName;
        String userId = String.valueOf(selectedAccount.userId);
        accountNameText.setVisibility(VISIBLE);
        lastLoginText.setText(LoginUtils.formatLastLoginTime(context, selectedAccount.lastLoginTime));
        loginTypeLogo.setImageResource(getLoginTypeIcon(selectedAccount.loginType));
        commonlyUsedIcon.setVisibility(VISIBLE);
        deleteIcon.setVisibility(GONE);
        setAccountText(accountNameText, loginType, userId, userName);
    }

    /**
     * Assigned in initUI; onClick matches the clicked view against it by identity.
     */
    private Button loginButton;

    @Override
    public void onClick(View v) {
        // 历史账号登录
        if (v == loginButton) {
            // The gates run in order: network, then accepted terms, then the tracking event. A
            // failed gate shows a toast and returns before any request is sent.
            if (!checkNetwork()) return;
            if (!LoginViewManager.getInstance().isTermsAccepted()) {
                /*
               登录协议未同意
                 */
                ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "login_user_terms_tips")));
                return;
            }
            // 登录历史界面登录按钮点击
            CommonUtils.doPointClickData(context, "EV-CK-LGLH-02", null, String.valueOf(SdkConfig.userId));
            // 只有在登录列表不为空的时候，才可以登录
            if (accounts.size() > 0) {
                // The callback runs only when LoginRequests reports the saved token invalid. It
                // reads the selectedAccount field when it fires, not when the button was tapped.
                // It passes this account's stored fields, false and the current time to
                // AccountHelper.updateAccount, then switches to the account's own login page
                // through applyAccountLogin.
                LoginRequests.loginWithSavedAccount(context, selectedAccount, new TokenInvalidCallback() {  //token失效回调（历史账号登录）
                    @Override
                    public void onTokenInvalid() {
                        ToastUtils.show(HistoryView.this.context, context.getString(GetResUtils.getStringId(
                                HistoryView.this.context, "login_account_token_invalid")));
                        try {
                            AccountHelper.updateAccount(SdkInitManager.getContext(),
                                    selectedAccount.userName, selectedAccount.userId, selectedAccount.userToken,
                                    selectedAccount.loginType, false, System.currentTimeMillis());
                        } catch (Exception e) {
                            LogUtils.e(e);
                            e.printStackTrace();
                        }
                        // Without network the page switch is skipped, so the user stays on this
                        // view after the token toast.
                        if (!checkNetwork()) return;
                        applyAccountLogin(selectedAccount);
                        CommonUtils.updateUiTimeEnd(context,"UI-LGLH",System.currentTimeMillis());
                    }
                });
            }
        } else if (v == accountListToggle) {
            // With no saved accounts, tapping the toggle opens nothing.
            if (accounts.size() > 0) {
                // 点击账户下拉框
                CommonUtils.doPointClickData(context, "EV-CK-LGLH-01", null, String.valueOf(SdkConfig.userId));
                showAccountPopup(accountListToggle);
            }
        } else if (v == otherLoginText) {
            // 登录历史界面点击其他方式登录
            CommonUtils.doPointClickData(context, "EV-CK-LGLH-03", null, String.valueOf(SdkConfig.userId));
            CommonUtils.updateUiTimeEnd(context,"UI-LGLH",System.currentTimeMillis());
            dismissPopupAndLogin();
        }
    }

    // 历史账号 token 失效回调
    public interface TokenInvalidCallback {
        public void onTokenInvalid();
    }


    /*=====================账户登录状态======================*/
    private void applyAccountLogin(SdkAccount account) {
        // Login types 1 and 2 reopen their own login page with the stored name prefilled. Any
        // other type goes to SdkInitManager.mainLoginMethod with no init text. The popup is closed
        // afterwards, but only if it was ever built and is showing.
        int loginType = account.loginType;
        if (1 == loginType || 2 == loginType) {
            String accountJson = buildAccountJson(loginType, account.userName);  //账号json串
            LoginViewManager.getInstance().showLoginType(loginType, accountJson);
        } else {
            LoginViewManager.getInstance().showLoginType(SdkInitManager.mainLoginMethod, null);
        }

        if (null == popupWindow) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Wraps the name under a key chosen by type. Type 2 with "player01" gives
     * {"accountName":"player01"}, the key PassWordView reads back from its init text. Any other
     * type yields "{}", and a JSON error yields null.
     */
    private String buildAccountJson(int loginType, String userName) {
        String accountJson = null;
        try {
            JSONObject json = new JSONObject();
            if (1 == loginType) {
                json.put("phoneNumber", userName);
            } else if (2 == loginType) {
                json.put("accountName", userName);
            }
            accountJson = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountJson;
    }

    /**
     * Maps a loginType code to a drawable looked up by resource name. Codes not listed, for
     * example 4, 5 or 9, fall back to the one-key phone icon.
     */
    private int getLoginTypeIcon(int loginType) {
        int resIcon;
        switch (loginType) {
            case 8:      //游客登录
                resIcon = GetResUtils.getDrawableId(context, "login_tourist");
                break;
            case 7:
                resIcon = GetResUtils.getDrawableId(context, "login_qq");
                break;
            case 6:
                resIcon = GetResUtils.getDrawableId(context, "login_wechat");
                break;
            case 3:
                resIcon = GetResUtils.getDrawableId(context, "login_email");
                break;
            case 1:
                resIcon = GetResUtils.getDrawableId(context, "login_phone_number");
                break;
            case 2:
                resIcon = GetResUtils.getDrawableId(context, "login_password");
                break;
            default:
                resIcon = GetResUtils.getDrawableId(context, "login_onekey_phone");
                break;
        }
        return resIcon;
    }

    /**
     * Builds the popup on the first call only. Each later call closes it if it is open, then shows
     * it again with the toggle's current width.
     */
    private void showAccountPopup(View parentView) {
        if (null == popupWindow) {
            int layoutId = GetResUtils.getLayoutId(context, "edf_account_listview");
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            initPopupList(view);

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every dismissal, including the one after a row tap, redraws the header from
            // selectedAccount and resets the footer to its add and delete state.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() { //外面点击，强制退出编辑模式
                @Override
                public void onDismiss() {
                    showSelectedAccount();

                    if (accountAdapter != null) {
                        accountAdapter.setEditMode(false);
                        setFooterVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
                    }
                }
            });

            // A non-null background together with outside-touchable lets taps outside the popup
            // close it, and focusable lets the popup take input focus.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        popupWindow.setWidth(accountListToggle.getWidth());
        // A negative y offset equal to the anchor's height puts the popup's top at the anchor's
        // top, so it covers the toggle instead of opening below it. For example, a 120 px anchor
        // gives an offset of -120.
        popupWindow.showAsDropDown(parentView, 0, -parentView.getHeight());
    }

    private void initPopupList(View popupView) {
        ListView listView = popupView.findViewById(GetResUtils.getId(context, "account_list_lv"));

        // The adapter receives the field list itself, so deletions made through
        // HistoryView.this.accounts show up after notifyDataSetChanged.
        accountAdapter = new AccountListAdapter(accounts);


        int footViewId = GetResUtils.getLayoutId(context, "edf_account_listview_footview");
        View footView = LayoutInflater.from(context).inflate(footViewId, null);
        addAccountFooter = footView.findViewById(GetResUtils.getId(context, "footview_add_account_layout"));
        deleteAccountFooter = footView.findViewById(GetResUtils.getId(context, "footview_del_account_layout"));
        footerMidView = footView.findViewById(GetResUtils.getId(context, "footview_add_account_mid_view"));
        editCompleteView = footView.findViewById(GetResUtils.getId(context, "footview_edit_complete"));
        bindFooterListeners();
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The footer comes after the account rows, so account positions equal adapter
                // indexes. The dismiss that follows runs the listener that shows this account in
                // the header.
                selectedAccount = (SdkAccount) accountAdapter.getItem(position);
                popupWindow.dismiss();
            }
        });
        // The footer is added before setAdapter, because older ListView versions reject
        // addFooterView once an adapter is set.
        listView.addFooterView(footView);
        listView.setAdapter(accountAdapter);
    }

    /**
     * Add account opens the main login method after a network check. Delete and complete turn edit
     * mode on and off.
     */
    private void bindFooterListeners() {
        addAccountFooter.setOnClickListener(new View.OnClickListener() { // 点击切换账号页添加账号
            @Override
            public void onClick(View view) {
                if (!checkNetwork()) return;

                // 点击切换账号页添加账号
                CommonUtils.doPointClickData(context, "EV-CK-LGLH-07", null, String.valueOf(SdkConfig.userId));
                dismissPopupAndLogin();
            }
        });

        deleteAccountFooter.setOnClickListener(new View.OnClickListener() {//点击切换账号页删除按钮
            @Override
            public void onClick(View view) {
                // 点击切换账号页删除按钮
                CommonUtils.doPointClickData(context, "EV-CK-LGLH-08", null, String.valueOf(SdkConfig.userId));
                enterEditMode();
            }
        });

        editCompleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击切换账号页编辑完成按钮
                CommonUtils.doPointClickData(context, "EV-CK-LGLH-10", null, String.valueOf(SdkConfig.userId));
                exitEditMode();
            }
        });
    }

    /**
     * The adapter's holder field only keeps the last bound holder; each row's own holder lives in
     * its tag.
     */
    class AccountListAdapter extends BaseAdapter {
        List<SdkAccount> accounts = null;
        AccountViewHolder holder = null;
        /**
         * Off by default. enterEditMode and exitEditMode change it and then call
         * notifyDataSetChanged so the rows redraw; the dismiss listener also turns it off.
         */
        boolean editMode = false;

        public AccountListAdapter(List<SdkAccount> accounts) {
            this.accounts = accounts;
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        //重写方法
        @Override
        public int getCount() {
            return this.accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids shift after a deletion.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its child views are cached in its tag; a recycled row
            // reuses the cached holder.
            if (convertView == null) {
                int accountListItemId = GetResUtils.getLayoutId(context, "edf_account_list_item");
                convertView = LayoutInflater.from(context).inflate(accountListItemId, parent, false);
                holder = new AccountViewHolder();
                // setElevation exists from API 21; this check calls it only on levels above 21.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    convertView.setElevation(0f);
                }

                holder.nameText = convertView.findViewById(GetResUtils.getId(context, "login_account_name_tv"));
                holder.timeText = convertView.findViewById(GetResUtils.getId(context, "login_account_lasttime_tv"));
                holder.logoIcon = convertView.findViewById(GetResUtils.getId(context, "login_type_logo_img"));
                holder.commonIcon = convertView.findViewById(GetResUtils.getId(context, "login_account_commonly_used_tv"));
                holder.expandIcon = convertView.findViewById(GetResUtils.getId(context, "login_account_list_expand"));
                holder.deleteIcon = convertView.findViewById(GetResUtils.getId(context, "login_account_list_delete"));
                convertView.setTag(holder);
            } else {
                holder = (AccountViewHolder) convertView.getTag();
            }
            // Content and the delete listener are rebound on every call, so a recycled row never
            // keeps the previous account's text or action.
            bindItemView(holder, accounts.get(position), editMode);//设置ITEM布局内容
            bindItemActions(holder, accounts, position);//设置ITEM点击事件

            return convertView;
        }
    }

    private void bindItemView(AccountViewHolder holder, SdkAccount account, boolean editMode) {
        int loginType = account.loginType;
        String userName = account.userName;
        String userId = String.valueOf(account.userId);
        setAccountText(holder.nameText, loginType, userId, userName);
        holder.nameText.setVisibility(VISIBLE);
        holder.timeText.setText(LoginUtils.formatLastLoginTime(context, account.lastLoginTime));//上次登录时间
        holder.logoIcon.setImageResource(getLoginTypeIcon(account.loginType));

        // Rows always hide the expand arrow, and show the delete icon only in edit mode.
        holder.expandIcon.setVisibility(GONE);
        holder.deleteIcon.setVisibility(editMode ? VISIBLE : GONE);
    }

    private void bindItemActions(AccountViewHolder holder, List<SdkAccount> accounts, int position) {
        // Only the first row, the most recent login after sorting, gets the commonly-used mark.
        if (position == 0) {
            holder.commonIcon.setVisibility(VISIBLE);
        } else {
            holder.commonIcon.setVisibility(GONE);
        }

        // Each bind installs a listener that captures its position. Rows are rebound after every
        // notifyDataSetChanged, so the captured position matches the list at tap time.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 在切换账号页点击删除按钮
                CommonUtils.doPointClickData(context, "EV-CK-LGLH-09", null, String.valueOf(SdkConfig.userId));
                showDeleteConfirm(accounts, position);
            }
        });
    }

    private void showDeleteConfirm(List<SdkAccount> accounts, int position) {
        // ConfirmDialog needs an Activity; with any other context the tap does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        new ConfirmDialog(activity, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onCancel() {
                // 删除功能的删除对话框用户取消删除
                CommonUtils.doPointClickData(context, "EV-CK-LGDH-02", null, String.valueOf(SdkConfig.userId));
            }

            @Override
            public void onConfirm() {
                // 删除功能的删除对话框用户删除
                CommonUtils.doPointClickData(context, "EV-CK-LGDH-01", null, String.valueOf(SdkConfig.userId));
                // The id is read before removal, because afterwards position no longer points at
                // this account.
                final long userId = accounts.get(position).userId;
                LogUtils.d("delete_userId=" + userId);
                try {
                    // A database delete failure is only printed; the account still leaves the
                    // in-memory list and the dropdown.
                    AccountHelper.deleteAccountMsg(context, String.valueOf(userId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The accounts parameter is the adapter's list, the same object as this field, so
                // this one removal updates both.
                HistoryView.this.accounts.remove(accounts.get(position));
                accountAdapter.notifyDataSetChanged();
                // Removing the last account clears the selection and closes the popup, and opens the
                // main login method when there is network.
                if (accounts.isEmpty()) {
                    selectedAccount = null;
                    // Dismissing runs the dismiss listener, whose showSelectedAccount finds an
                    // empty list and calls showNoAccount.
                    popupWindow.dismiss();
                    if (!checkNetwork()) return;
                    dismissPopupAndLogin();
                }

                // When the head or the selected account was deleted, the new head (the next most
                // recent login) becomes selected.
                if ((position == 0 || !accounts.contains(selectedAccount)) && accounts.size() > 0) {
                    selectedAccount = accounts.get(0);
                }

                // The list can only be empty here when the network check above passed and the main
                // login method was opened; the header is reset to the no-account text in that case
                // too.
                if (HistoryView.this.accounts.size() <= 0) {
                    showNoAccount();
                }
            }
        }).show();
    }

    private boolean checkNetwork() {
        // On no connection it shows the disconnect toast and returns false, and every caller stops
        // at that point.
        if (!AndroidSystemUtils.isNetworkConnected(context)) {
            ToastUtils.show(context, context.getString(GetResUtils.getStringId(context, "network_disconnect_tips")));
            return false;
        }
        return true;
    }

    /**
     * Arguments are in the order add, delete, middle, complete. The browsing state is VISIBLE,
     * VISIBLE, VISIBLE, GONE, and edit mode is the reverse.
     */
    private void setFooterVisibility(int addVisibility, int deleteVisibility, int midVisibility, int completeVisibility) {
        if (null == addAccountFooter || null == deleteAccountFooter || null == footerMidView || null == editCompleteView) {
            return;
        }

        addAccountFooter.setVisibility(addVisibility);
        deleteAccountFooter.setVisibility(deleteVisibility);
        footerMidView.setVisibility(midVisibility);
        editCompleteView.setVisibility(completeVisibility);
    }

    /**
     * Caches a row's child views in its tag, so recycled rows skip the findViewById lookups.
     */
    class AccountViewHolder {
        public TextView nameText;
        public TextView timeText;
        public ImageView logoIcon;
        public ImageView commonIcon;
        public ImageView expandIcon;
        public ImageView deleteIcon;
    }

    private void setAccountText(TextView nameText, int loginType, String userId, String userName) {
        if (loginType == 8) {
            // Tourist accounts show the tourist string plus the last four characters of the id, so
            // userId 12345678 shows that string followed by 5678. An id shorter than four
            // characters makes substring throw.
            String touristId = context.getString(GetResUtils.getStringId(context, "tourist")) + userId.substring(userId.length() - 4);
            nameText.setText(touristId);

        } else if (loginType == 1 || loginType == 9) {
            // Types 1 and 9 show the name masked by LoginUtils.maskPhoneNumber; every other type
            // shows the raw name.
            nameText.setText(LoginUtils.maskPhoneNumber(userName));

        } else {
            nameText.setText(userName);
        }
    }

    private void showNoAccount() {
        // Clearing the selection makes the next showSelectedAccount pick index 0 again.
        selectedAccount = null;
        // setText with a resource id shows that string. INVISIBLE keeps the hidden views' space in
        // the layout, while GONE collapses the logo.
        accountNameText.setText(GetResUtils.getStringId(context, "login_no_account_tips"));
        lastLoginText.setVisibility(INVISIBLE);
        loginTypeLogo.setVisibility(GONE);
        commonlyUsedIcon.setVisibility(INVISIBLE);
        expandIcon.setVisibility(INVISIBLE);
    }


    private void dismissPopupAndLogin() {
        // Leaves this view for SdkInitManager.mainLoginMethod. It closes the popup if it exists
        // and is showing, which also runs the popup's dismiss listener.
        LoginViewManager.getInstance().showLoginType(SdkInitManager.mainLoginMethod, null);
        if (null == popupWindow) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /*========================删除账号功能==================================*/
    private void enterEditMode() {
        // Edit mode shows only the complete button in the footer, and the redraw makes every row
        // show its delete icon.
        setFooterVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        accountAdapter.setEditMode(true);
        accountAdapter.notifyDataSetChanged();
    }

    private void exitEditMode() {
        // Brings back the add and delete footer, and the redraw hides the rows' delete icons.
        setFooterVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
        accountAdapter.setEditMode(false);
        accountAdapter.notifyDataSetChanged();
    }
}
