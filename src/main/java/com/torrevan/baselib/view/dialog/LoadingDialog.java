/*
 * A modal loading dialog. On creation it drops the title bar and inflates a layout looked up by
 * name through GetResUtils. It then makes the window 300 by 300 pixels at 70 percent opacity and
 * attaches a named animation to its image view. The back key is swallowed, so the dialog never
 * closes from it.
 */
package com.torrevan.baselib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;

public class LoadingDialog extends Dialog {
    /**
     * Kept because initView needs a Context for every resource lookup by name.
     */
    private Context mContext;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView in initView, because window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    private void initView() {
        // The layout, view ids and animation are all found by string name at runtime, so renaming
        // any of those resources breaks this lookup without a compile error.
        setContentView(GetResUtils.getLayoutId(mContext, "loading_dialog"));
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        // These are raw pixel counts, not dp, so the dialog's physical size changes with screen
        // density.
        layoutParams.width = 300;
        layoutParams.height = 300;
        getWindow().setAttributes(layoutParams);
        TextView tvLoading = findViewById(GetResUtils.getId(mContext, "tv_loading"));
        ImageView ivLoading = findViewById(GetResUtils.getId(mContext, "iv_loading"));
        Animation anim = AnimationUtils.loadAnimation(mContext, GetResUtils.getAnimId(mContext, "edf_waiting_anim"));
        ivLoading.setAnimation(anim);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning false without calling super means Dialog's default back handling, which would
        // cancel the dialog, never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截返回键
            return false;
        } else {// 否则的话就交给父类处理吧
            return super.onKeyDown(keyCode, event);
        }
    }
}
