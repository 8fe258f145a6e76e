/*
 * Shows the user agreement and privacy policy as HTML in a WebView with agree and refuse buttons,
 * and reports the user's choice through PrivacyCallback. Constructing the dialog records a UI
 * timing start under "UI-LGAP", and each button click logs a click event and then records the
 * matching timing end. Agreeing dismisses the dialog, saves a true flag to shared preferences,
 * calls the callback and then marks the stored account with the given user id as agreed. Links
 * inside the HTML, and two agreement text ids, open WebManagerCenterActivity with the target URL.
 */
package com.torrevan.logic.login.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.BaseDialog;
import com.torrevan.logic.configs.SdkConfig;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.plugin.antiaddiction.bean.RealNameTextBean;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;

/** * 隐私协议弹框 */
public class PrivacyDialog extends BaseDialog implements View.OnClickListener {
    private final Activity activity;
    private PrivacyCallback callback;
    Button refuseButton;
    Button agreeButton;
    private ImageView logoImage;

    WebView webView;

    /**
     * The values 0 and -1 both mean there is no stored account to update, and
     * updateAgreementPrivacy returns early for either.
     */
    private long userId = 0;
    /**
     * The agree branch saves true under this file name and the state key below.
     */
    public static final String AGREEMENT_FILE_NAME = "EDF_AGREEMENT_FILE";//同意协议保存文件
    public static final String AGREEMENT_STATE_KEY = "EDF_AGREEMENT_STATE";//同意协议保存key
    public static final String AGREEMENT_USERID_KEY = "EDF_AGREEMENT_USERID";

    /**
     * The timing start uses SdkConfig.userId, while the userId argument is kept only for the
     * account update after the user agrees.
     */
    public PrivacyDialog(@NonNull Activity context, long userId,PrivacyCallback callback) {
        super(context, "PrivacyDialog");
        this.activity = context;
        this.callback = callback;
        this.userId = userId;
        setLayoutByName("edf_privacy_dialog", "edf_privacy_dialog");

        //隐私协议弹窗启动
        CommonUtils.updateUiTimeStart(context,"UI-LGAP", SdkConfig.userId,System.currentTimeMillis());
    }

    @Override
    public void onClick(View v) {
        // Each ID is resolved by name through GetResUtils on every click and then compared with
        // the clicked view's ID. The refuse branch does not dismiss the dialog itself, so closing
        // it is left to the callback.
        if (v.getId() == GetResUtils.getId(activity, "edf_privacy_refuse_btn")) {

            //隐私协议-拒绝按钮点击
            CommonUtils.doPointClickData(activity,"EV-CK-LGAP-02",null, String.valueOf(SdkConfig.userId));

            //隐私协议弹窗关闭
            CommonUtils.updateUiTimeEnd(activity, "UI-LGAP",System.currentTimeMillis());
            callback.onPrivacyChoice(false);

        } else if (v.getId() == GetResUtils.getId(activity, "edf_privacy_agree_btn")) {
            //隐私协议-同意按钮点击
            CommonUtils.doPointClickData(activity,"EV-CK-LGAP-01",null, String.valueOf(SdkConfig.userId));
            // The flag is saved before the callback runs, so code in the callback already sees the
            // agreed state; the database update comes last.
            dismiss();
            //隐私协议弹窗关闭
            CommonUtils.updateUiTimeEnd(activity, "UI-LGAP",System.currentTimeMillis());
            SharedPreferencesUtils.saveValueToXML(activity, AGREEMENT_FILE_NAME, AGREEMENT_STATE_KEY, true);
            callback.onPrivacyChoice(true);

            //回写协议同意状态
            updateAgreementPrivacy(userId);
        } else if (v.getId() == GetResUtils.getId(activity, "edf_reg_txt_tv")) {
            // Both text ids open the configured agreement URL in the same in-app web activity that
            // handles HTML links.
            openWebPage(SdkConfig.userAgreementUrl);
        } else  if (v.getId() == GetResUtils.getId(activity, "edf_private_agreement_protocal_tv")) {
            openWebPage(SdkConfig.privacyAgreementUrl);
        }
    }

    private void openWebPage(String url) {
        // Returns without starting anything when there is no activity to launch from.
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, WebManagerCenterActivity.class);
        intent.putExtra("loadUrl", url);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        logoImage = findViewId("edf_login_title_logo");
        if(SdkConfig.isShowLogo){
            logoImage.setVisibility(View.VISIBLE);
        }else{
            logoImage.setVisibility(View.GONE);
        }

        refuseButton = findViewId("edf_privacy_refuse_btn");
        agreeButton = findViewId("edf_privacy_agree_btn");
        refuseButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        webView = findViewId("edf_privacy_des_web");

        // Text source fallback: first the "agreement" text from ParseTextUtils, then the parsed
        // RealNameTextBean, then the built-in template when both are empty.
        String agreementText = ParseTextUtils.getRealnametext(activity,"agreement");

        if(TextUtils.isEmpty(agreementText)){

            RealNameTextBean textBean = ParseTextUtils.getsRealNameTextBean();
            if(null != textBean){
                agreementText = textBean.getAgreement();
            }
        }

        if(TextUtils.isEmpty(agreementText)){
            agreementText = defaultAgreementHtml;
        }

        // String.replace swaps every occurrence of each placeholder token, so
        // href='userAgreementUrl' becomes the configured URL each time it appears. When a URL is
        // empty, its token stays as the literal href.
        if (!TextUtils.isEmpty(SdkConfig.privacyAgreementUrl)) {
            agreementText = agreementText.replace("privacyAgreementUrl", SdkConfig.privacyAgreementUrl);
        }
        if (!TextUtils.isEmpty(SdkConfig.userAgreementUrl)) {
            agreementText = agreementText.replace("userAgreementUrl", SdkConfig.userAgreementUrl);
        }
        if (!TextUtils.isEmpty(SdkConfig.childRuleUrl)) {
            agreementText = agreementText.replace("childRuleUrl", SdkConfig.childRuleUrl);
        }
        webView.loadDataWithBaseURL(null, agreementText, "text/html", "utf-8", null);
        // A text zoom of 100 keeps the page at 100% whatever the system font-size setting is.
        webView.getSettings().setTextZoom(100);
        // Every link tap in the page is opened in WebManagerCenterActivity. Returning true stops
        // the WebView from navigating away from the agreement text.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //处理网页跳转
                LogUtils.i("url == " + url);
                openWebPage(url);
                return true;
            }
        });
    }

    public interface PrivacyCallback {
        /**
         * Receives true after the agree button and false after the refuse button.
         */
        void onPrivacyChoice(boolean agreed);
    }

    @Override
    public void initData() {

    }

    /**
     * The body is empty, so no superclass onCreate runs for this dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

    //更新数据库中账号是否同意隐私协议
    private void updateAgreementPrivacy(long userid){
        if(null == activity){
            return;
        }
        if(-1 == userid || 0 == userid){
            return;
        }
        // Only the first account with a matching userId is marked and written back through
        // DBHelper; the loop stops there.
        for(DBHelper.SdkAccount sdkAccount: AccountHelper.getDbAccountsList(activity)){
            LogUtils.i("updateAreementPrivacy  "+sdkAccount.userId +" ?=   "+userid +" == "+(sdkAccount.userId == userid));
            if(sdkAccount.userId == userid){
                sdkAccount.isAgreementPrivacy = true;
                DBHelper.getDatabaseInstance(activity).updateAccount(sdkAccount);
                LogUtils.i("updateAreementPrivacy  update success");

                break;
            }
        }

        // Reloads the account list and only logs each id comparison, leaving the stored data
        // unchanged.
        for(DBHelper.SdkAccount sdkAccount: AccountHelper.getDbAccountsList(activity)){
            LogUtils.i("list updateAreementPrivacy  "+sdkAccount.userId +" ?=   "+userid +" == "+(sdkAccount.userId == userid));
        }
    }

    //用户协议模板
    private String defaultAgreementHtml="<header>" +
            "<meta http-equiv='Content-Type'content='text/html; charset=UTF-8'>" +
            "<meta name='viewport'content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'></header><div style='color: #000;font-size: 16px;font-weight: bold;text-align: center;'>用户服务协议和隐私政策</div><div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>感谢您使用本游戏。在您使用本游戏服务前，请您务必阅读并充分理解<a href='userAgreementUrl'style='color:#F29948;'>《游戏用户协议》</a>和<a href='privacyAgreementUrl'style='color:#F29948;text-decoration: underline;'>《隐私政策》</a>的条款内容。</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>如果您未满14周岁，您还需要通知您的监护人共同阅读<a href='childRuleUrl'style='color:#F29948;'>《儿童信息保护规则与监护人须知》</a>。</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>关于<a href='privacyAgreementUrl'style='color:#F29948;text-decoration: underline;'>《隐私政策》</a>我们特别向您说明：</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>根据合法，正当，必要的原则，在您使用我们服务过程中，为向您提供基本的游戏服务，并识别帐号异常状态、了解产品适配性、保障游戏服务的网络及运营安全，以维护前述基本功能的正常运行，我们可能会直接或者间接地收集、存储关于您使用的服务以及使用方式的信息并将这些信息进行关联。</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>我们收集这些信息是为了向您提供我们基本服务和基础功能，如您拒绝提供上述权限将可能导致您无法使用游戏服务。</div>" +
            "<div style='font-size: 14px;line-height: 26px;text-align: left;margin-top: 15px;'>如您已详细阅读并同意<a href='userAgreementUrl'style='color:#F29948;'>《游戏用户协议》</a>，<a href='privacyAgreementUrl'style='color:#F29948;text-decoration: underline;'>《隐私政策》</a>和<a href='childRuleUrl'style='color:#F29948;'>《儿童信息保护规则与监护人须知》</a>，请点击“同意”开始使用我们的服务。</div>";
}
