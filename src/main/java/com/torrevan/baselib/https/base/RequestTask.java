/*
 * Runs one Request on an AsyncTask background thread and hands a Gson-parsed result of type T to a
 * callback on the main thread. onPreExecute shows a loading dialog unless notShowLoading is set.
 * doInBackground sends the request through HttpUtils.doGet or doPost, chosen by request type, and
 * parses the returned string with mTypeForResult. onPostExecute dismisses the dialog and calls
 * onRequestDone with the parsed object, or with null when the request or parsing failed.
 */
package com.torrevan.baselib.https.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.torrevan.baselib.https.core.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SdkTools;
import com.torrevan.baselib.view.dialog.LoadingDialog;

import java.lang.reflect.Type;

public class RequestTask<T> extends AsyncTask<Request,Object,T> {

    private LoadingDialog mLoadingDialog = null;
    public Context mContext;
    private RequestTaskCallBack<T> mCallback;
    /**
     * Passed to Gson.fromJson with an unchecked result, so it must describe T.
     */
    private Type mTypeForResult;
    private boolean notShowLoading;

    interface RequestTaskCallBack<T>{

        void onRequestDone(T t);
    }

    public RequestTask(Context context, Type typeForResult, boolean notShowLoading, RequestTaskCallBack callBack){
        mContext = context;
        mCallback = callBack;
        mTypeForResult = typeForResult;
        this.notShowLoading = notShowLoading;
    }

    public void showLoading() {
        if (notShowLoading) {
            return;
        }

        if(mContext != null){
            // The dialog is shown only for a non-finishing Activity; otherwise mLoadingDialog
            // stays null and stopLoading does nothing.
            Activity activity = SdkTools.findActivity(mContext);
            if(activity != null && !activity.isFinishing()){
                mLoadingDialog = new LoadingDialog(mContext);
                // A transparent ColorDrawable means only the dialog's own content shows.
                mLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mLoadingDialog.setCanceledOnTouchOutside(false);
                mLoadingDialog.show();
            }
        }
    }

    public void stopLoading() {
        if (mContext != null && mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onPreExecute() {
        showLoading();
    }

    @Override
    protected T doInBackground(Request... requests) {
        // Only the first Request is used; any further arguments are ignored.
        String response = doRequestByType(requests[0]);
        T result = null;
        // A null response from HttpUtils ends here with no error tip shown.
        if(response == null){
            return result;
        }
        try{
            // Error JSON such as {"code":9001,"msg":"http status 500"} is also parsed into T, so
            // an HTTP error can still reach the callback as a non-null T.
            result = new Gson().fromJson(response,mTypeForResult);
        }catch (JsonSyntaxException e){
            // Parse failures are reported with code 9003 and the parser's message, and the
            // callback still receives null.
            ErrorTipsUtils.showErrorTips(mContext, GetResUtils.getString(mContext, "api_data_error"), 9003, e.getMessage());
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(T t) {
        stopLoading();
        // Called even when t is null, so mCallback must be non-null.
        mCallback.onRequestDone(t);
    }

    /**
     * @description:根据请求方式选择请求真正执行的方法
     */
    private String doRequestByType(Request request){
        // PUT shares doPost but keeps its own method name through createHttpUrlConnection; any
        // other type yields null.
        String result = null;
        switch (request.getRequestType()) {
            case GET:
            case DELETE:
                result = HttpUtils.doGet(request);
                break;
            case PUT:
            case POST:
                result = HttpUtils.doPost(request);
                break;
            default:
                break;
        }
        return result;
    }
}
