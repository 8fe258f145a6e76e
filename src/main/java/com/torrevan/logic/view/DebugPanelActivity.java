/*
 * Shows a full-screen SDK debug panel: a list of title rows, one switch row and clickable info
 * rows, with a selectable text view beneath it that collects output. onCreate sets the window
 * flags and inflates the layout. It then calls initView to bind the close button, list and log
 * view, and initData to build the rows and attach the item click listener. Each info-row click
 * appends one block of text plus a blank line to outputBuilder, then puts the whole accumulated
 * text back into the log view. The adapter draws rows by type and lets the switch row change and
 * persist the static gray flag.
 */
package com.torrevan.logic.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * SDK 调试面板
 */
public class DebugPanelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 关闭
     */
    private ImageView closeButton;

    /**
     * ListView
     */
    private ListView listView;

    /**
     * 输出文本框
     */
    private TextView logView;
    /**
     * 输出日志内容
     */
    private StringBuilder outputBuilder = new StringBuilder();

    /**
     * 面板数据列表
     */
    private List<PanelItem> panelItems = new ArrayList<PanelItem>();
    /**
     * 面板数据适配器
     */
    private PanelAdapter adapter;

    /**
     * SharedPreferences 文件名与键
     */
    private static final String PREFS_NAME = "edfdeviceids";
    /**
     * Read back as the stored device id for the device info row.
     */
    private static final String KEY_DEVICE_ID = "deviceId";
    /**
     * Written by the switch row with the new gray flag value.
     */
    private static final String KEY_GRAY_VERSION = "grayversion";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title is removed and the full-screen flags are set before super.onCreate and
        // setContentView, because Android rejects window features requested after content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // The adapter and the click listener use mActivity to inflate views, resolve resources and
        // read preferences, so it is set before initData attaches them.
        mActivity = this;
        setContentView(findLayoutId("edf_panel_layout"));
        // initView must run before initData, which uses listView and logView.
        initView();
        initData();
    }

    @Override
    public void initView() {
        closeButton = findViewId("edf_panel_close");
        closeButton.setOnClickListener(this);

        listView = findViewId("edf_panel_listview");

        logView = findViewId("edf_panel_output_log");
        // Lets the collected output be selected and copied from the screen.
        logView.setTextIsSelectable(true);
    }

    @Override
    public void initData() {

        // 初始化列表项数据
        // 如果id<200,执行adapter内的方法
        // Type 0 is a title row, 1 a switch row, 2 a clickable info row. Ids below 200 are handled
        // inside the adapter (100 is the gray switch). Ids 201 to 206 are handled by the item
        // click listener below.
        panelItems.add(new PanelItem(0, "SDK版本号：" + "1.5.0", 10));
        panelItems.add(new PanelItem(0, "SDK构建号：" + "2022-09-21_09-25", 11));

        panelItems.add(new PanelItem(1, "灰度开关", 100));

        // Type 2 rows start here. Each row's id picks a branch in the click listener below, so a
        // new info row needs both an entry here and a matching case.
        panelItems.add(new PanelItem(2, "服务器地址", 201));
        panelItems.add(new PanelItem(2, "设备信息", 202));
        panelItems.add(new PanelItem(2, "渠道信息", 203));
        panelItems.add(new PanelItem(2, "账号信息", 204));
        panelItems.add(new PanelItem(2, "包信息", 205));
        panelItems.add(new PanelItem(2, "SDK信息", 206));

        // The adapter keeps a reference to this same list, so the position handed to the click
        // listener indexes panelItems directly.
        adapter = new PanelAdapter(panelItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String logString = "";

                // Branches on the row's id, not its position. Title rows (10, 11) and the switch
                // row (100) reach default and append nothing, but the log view is still set again
                // below.
                switch (panelItems.get(position).id) {
                    case 201: {
                        logString = "https://sdkapi.gamesdk.example";
                        outputBuilder.append(logString);
                        outputBuilder.append("\n\n");
                        break;
                    }

                    case 202: {
                        logString = "";
                        try {
                            // Returning here leaves the handler without appending anything or
                            // refreshing the log view.
                            if (mActivity == null) {
                                return;
                            }
                            // Loads a format string resource looked up by name; its placeholders
                            // are filled in order below.
                            logString = mActivity.getResources()
                                    .getString(GetResUtils.getStringId(mActivity, "panel_device_info"));
                            String deviceId
                                    = SharedPreferencesUtils.getStringValueFormXML(mActivity, PREFS_NAME,
                                    KEY_DEVICE_ID);
                            // Arguments, in order: system version, brand, model, IMEI, Android ID,
                            // the stored device id and the literal MSA_OAID. Any exception from
                            // these lookups or from formatting empties logString, so only the
                            // blank-line separator is appended.
                            logString = String.format(logString, AndroidSystemUtils.getSystemVersion(),
                                    Build.BRAND, Build.MODEL, AndroidSystemUtils.getCurrentImei(mActivity),
                                    AndroidSystemUtils.getAndroidId(mActivity), deviceId,
                                    "MSA_OAID");
                        } catch (Exception e) {
                            e.printStackTrace();
                            logString = "";
                        }
                        outputBuilder.append(logString);
                        outputBuilder.append("\n\n");
                        break;
                    }

                    case 203: {
                        logString = "";
                        if (mActivity == null) {
                            return;
                        }
                        // This row reports only the channel sort id read through AssetsUtils.
                        logString = "channelSortId= " + AssetsUtils.getChannelSortId(mActivity);

                        outputBuilder.append(logString);
                        outputBuilder.append("\n\n");
                        break;
                    }
                    case 204: {
                        logString = "";
                        if (mActivity == null) {
                            return;
                        }
                        try {
                            // Any exception in this block, including from the account lookup, is
                            // caught, and this row then appends nothing, not even the separator.
                            List<DBHelper.SdkAccount> accountList = AccountHelper.getDbAccountsList(mActivity);
                            // Worked example: lhs at 100 and rhs at 300 give 200, so lhs sorts
                            // after rhs and the later login comes first.
                            Collections.sort(accountList, new Comparator<DBHelper.SdkAccount>() {
                                @Override
                                public int compare(DBHelper.SdkAccount lhs, DBHelper.SdkAccount rhs) {
                                    // 按最后登录时间倒序
                                    return (int) (-lhs.lastLoginTime + rhs.lastLoginTime);
                                }
                            });
                            // After the sort the first entry is the most recent login. With no
                            // saved accounts get(0) throws, and the catch below skips the output.
                            DBHelper.SdkAccount account = accountList.get(0);
                            logString = "UserId=" + account.userId + ",token=" + account.userToken +
                                    ",loginType=" + account.loginType + ",userName=" + account.userName;
                            outputBuilder.append(logString);
                            outputBuilder.append("\n\n");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    }

                    case 205: {
                        logString = "";
                        if (mActivity == null) {
                            return;
                        }
                        // The versions are literal strings that repeat the two title rows above,
                        // so they have to be changed together.
                        logString = "PackageName=" + mActivity.getPackageName()
                                + " ,sdkVersion=1.5.0 ,sdkBuildVersion=2022-09-21_09-25";
                        outputBuilder.append(logString);
                        outputBuilder.append("\n\n");
                        break;
                    }
                    case 206: {
                        logString = "";
                        // The reported language is built as language-country from the chosen
                        // locale, for example en and US give en-US; an empty country leaves a
                        // trailing hyphen.
                        Locale locale;
                        // From API 24 the first entry of the default LocaleList is used; older
                        // versions fall back to the default Locale.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            locale = LocaleList.getDefault().get(0);
                        } else {
                            locale = Locale.getDefault();
                        }
                        // 格式
                        String language = locale.getLanguage() + "-" + locale.getCountry();
                        logString = "sdkServerType=GP";
                        logString += ",language= " + language;
                        outputBuilder.append(logString);
                        outputBuilder.append("\n\n");
                        break;
                    }

                    default:
                        break;
                }

                // The whole accumulated text is set each time, so earlier output stays visible
                // above the newest block.
                logView.setText(outputBuilder.toString());
            }
        });
    }

    /**
     * 面板Adapter
     */
    class PanelAdapter extends BaseAdapter {
        /**
         * Returned as view types, so they must stay within 0 to getViewTypeCount() minus 1 for
         * ListView to recycle rows by type. They equal the PanelItem.type values.
         */
        final int typeText = 0;
        final int typeSwitch = 1;
        final int typeInfo = 2;

        /**
         * Replaced in the constructor by the caller's list, so the adapter and the activity share
         * one list.
         */
        List<PanelItem> items = new ArrayList<PanelItem>();
        /**
         * These holders are only scratch fields: each getView call reassigns the one for its row
         * type before using it.
         */
        TextHolder headerHolder = null;
        SwitchHolder switchHolder = null;
        TextHolder contentHolder = null;

        public PanelAdapter(List<PanelItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; the click listener reads the item's own id field
            // instead.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Three layouts: title, switch and info, one for each type constant.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Any type value other than 0, 1 or 2 is drawn with the title layout.
            if (items.size() > 0) {
                switch (items.get(position).type) {
                    case 0:
                        return typeText;
                    case 1:
                        return typeSwitch;
                    case 2:
                        return typeInfo;
                }
            }
            return typeText;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Both layout ids are resolved on every call. Title and info rows share the text
            // layout, and the switch row has its own.
            int textLayoutId = findLayoutId("edf_panel_layout_tv_item");
            int switchLayoutId = findLayoutId("edf_panel_layout_item");
            int type = getItemViewType(position);
            switch (type) {
                case typeText:  /* 标题 */
                    // ListView hands back a convertView only from a row of the same view type, so
                    // its tag holds the matching holder class.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mActivity).inflate(textLayoutId, parent, false);
                        headerHolder = new TextHolder();
                        headerHolder.textView = convertView.findViewById(GetResUtils.getId(mActivity,
                                "edf_panel_tv_content"));
                        // Title rows get a transparent background and are made non-clickable.
                        // Their text and its black colour are applied on every bind.
                        headerHolder.textView.setBackgroundColor(Color.TRANSPARENT);
                        headerHolder.textView.setClickable(false);
                        convertView.setTag(headerHolder);
                    } else {
                        headerHolder = (TextHolder) convertView.getTag();
                    }
                    if (headerHolder != null) {
                        headerHolder.textView.setText(items.get(position).text);
                        headerHolder.textView.setTextColor(Color.parseColor("#000000"));
                    }
                    break;

                case typeSwitch: /* 开关 */

                    if (convertView == null) {
                        convertView = LayoutInflater.from(mActivity).inflate(switchLayoutId, parent, false);
                        switchHolder = new SwitchHolder();
                        switchHolder.textView = convertView.findViewById(GetResUtils.getId(mActivity,
                                "edf_panel_switch_name"));
                        Switch graySwitch = convertView.findViewById(GetResUtils.getId(mActivity,
                                "edf_panel_switch"));
                        // The switch starts from the static gray flag. The listener is attached
                        // once, when the view is inflated, and captures that position. It writes
                        // only when that item's id is 100. It updates the static gray flag and
                        // also stores it under KEY_GRAY_VERSION.
                        graySwitch.setChecked(ConstantUtils.isGrayVersion);
                        graySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (100 == items.get(position).id) {
                                    ConstantUtils.isGrayVersion = isChecked;
                                    // 设置到preference
                                    SharedPreferencesUtils.saveValueToXML(mActivity, PREFS_NAME,
                                            KEY_GRAY_VERSION, ConstantUtils.isGrayVersion);
                                }
                            }
                        });
                        convertView.setTag(switchHolder);
                    } else {
                        switchHolder = (SwitchHolder) convertView.getTag();
                    }

                    // Only the label is refreshed when a switch row view is reused.
                    if (switchHolder != null) {
                        switchHolder.textView.setText(items.get(position).text);
                    }

                    break;

                case typeInfo: /* 信息 */
                    // Info rows keep the text view's styling from the layout; only their text is
                    // set.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mActivity).inflate(textLayoutId, parent, false);
                        contentHolder = new TextHolder();
                        contentHolder.textView = convertView.findViewById(GetResUtils.getId(mActivity,
                                "edf_panel_tv_content"));
                        convertView.setTag(contentHolder);
                    } else {
                        contentHolder = (TextHolder) convertView.getTag();
                    }

                    if (contentHolder != null) {
                        contentHolder.textView.setText(items.get(position).text);
                    }
                    break;

            }
            return convertView;
        }

    }

    /**
     * 面板文本框
     */
    static class TextHolder {
        public TextView textView;
    }

    /**
     * 面板开关项
     */
    static class SwitchHolder {
        /**
         * Holds only the label; the switch itself is wired once at inflation and not kept here.
         */
        public TextView textView;
    }

    /**
     * 面板项目数据
     */
    static class PanelItem {
        /**
         * 0：title，1: switch  2:content
         */
        int type;
        /**
         * 文本内容
         */
        String text;
        /**
         * 该项ID，按需求设置
         */
        int id;

        public PanelItem(int type, String text, int id) {
            this.type = type;
            this.text = text;
            this.id = id;
        }
    }

    /**
     * Overridden with empty bodies: nothing on this panel shows a loading state.
     */
    @Override
    public void cancelLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener; tapping it ends the activity.
        if (v == closeButton) {
            finish();
        }
    }
}
