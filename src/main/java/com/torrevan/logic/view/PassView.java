/*
 * Shows four single-character boxes and, when any box is tapped, a popup number pad at the bottom
 * that fills them left to right. inputIndex tracks the last filled box, from -1 (none) to 3 (all
 * four): a digit pre-increments it, and delete clears the box at it and then decrements it.
 * setOnFinishInput must be called before the pad is shown, because showKeyboard and the popup's
 * dismiss callback call the listener directly. When the fourth box receives one character, the
 * four texts are joined into password, the popup is dismissed and onPasswordComplete fires;
 * getStrPassword then returns that value.
 */
package com.torrevan.logic.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;

import java.util.HashMap;

/**
 * @Description 自定义PassView控件，封装数字键盘、四个显示框
 */

public class PassView extends LinearLayout implements View.OnClickListener {
    /**
     * 自定义接口
     */
    private PasswordInputListener inputListener;

    /**
     * 密码输入框数组
     */
    private TextView[] passBoxes;

    /**
     * 数字按键组件
     */
    private TextView[] keyButtons;
    /**
     * 删除键组件
     */
    private ImageView deleteButton;

    /**
     * rootView
     */
    private View rootView;
    /**
     * 获取键盘布局
     */
    private View keyboardView;

    /**
     * 容器
     */
    private LinearLayout containerLayout;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 密码输入框在数组的位置(从0-3)
     */
    private int inputIndex = -1;

    /**
     * 四位密码
     */
    private String password;

    /**
     * 控件展示动画
     */
    private TranslateAnimation slideAnimation;

    /**
     * 自定义布局
     */
    private PopupWindow popupWindow;

    /**
     * Maps each pad button's resource id to the key it enters, a digit or del; mapKeyIds fills it
     * when the popup is first built.
     */
    private HashMap<Integer, String> keyValues = new HashMap<Integer, String>();

    public PassView(Context context) {
        super(context);
        init(context);
    }

    public PassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so the boxes exist before any other method runs.
     */
    private void init(Context context) {
        this.context = context;
        rootView = View.inflate(context, GetResUtils.getLayoutId(context, "edf_verificationcode_item_code"), null);

        // Exactly four boxes; the index bounds in appendDigit and in the delete key depend on this
        // length.
        passBoxes = new TextView[4];

        passBoxes[0] = rootView.findViewById(GetResUtils.getId(context, "text_box1"));
        passBoxes[1] = rootView.findViewById(GetResUtils.getId(context, "text_box2"));
        passBoxes[2] = rootView.findViewById(GetResUtils.getId(context, "text_box3"));
        passBoxes[3] = rootView.findViewById(GetResUtils.getId(context, "text_box4"));


        // Tapping any box only opens the pad; it does not move the input position.
        for (int i = 0; i <= 3; i++) {
            passBoxes[i].setOnClickListener(this);
        }

        addView(rootView);
    }

    public void setOnFinishInput(final PasswordInputListener listener) {
        inputListener = listener;

        // Only the last box is watched: because input goes in order, filling it means all four
        // boxes are set.
        passBoxes[passBoxes.length - 1].addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the last box with delete gives length 0 and is ignored. popupWindow
                // must already exist here, as it does when the digits come from the pad.
                if (s.toString().length() == 1) {
                    password = "";
                    for (int i = 0; i <= 3; i++) {
                        // Each box is trimmed and joined in order, so boxes holding 1, 2, 3 and 4
                        // give 1234.
                        password += passBoxes[i].getText().toString().trim();

                    }
                    popupWindow.dismiss();
                    listener.onPasswordComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        showKeyboard();
    }

    /**
     * While inputIndex is from -1 to 2 the next box is filled; at 3 further digits are dropped.
     * Example: at -1, the digit 7 goes into box 0 and inputIndex becomes 0.
     */
    public void appendDigit(String digit) {
        if (inputIndex >= -1 && inputIndex < 3) {
            passBoxes[++inputIndex].setText(digit);
        }
    }

    /**
     * Empties every box and resets inputIndex to -1; password keeps its last value.
     */
    public void clearPasswords() {
        for (TextView passBox : passBoxes) {
            passBox.setText("");
            inputIndex = -1;
        }
    }

    public String getStrPassword() {
        return password;
    }


    public void showKeyboard() {
        // The popup, the keys and the animation are built once and reused by later calls.
        if (popupWindow == null) {
            int keyboardLayoutId = GetResUtils.getLayoutId(context, "edf_verificationcode_input_keyboard");
            keyboardView = LayoutInflater.from(context).inflate(keyboardLayoutId, null);

            popupWindow = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every dismissal, including one by an outside touch or by the re-show below, reports
            // onKeyboardDismissed.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    inputListener.onKeyboardDismissed();
                }
            });
            // A background drawable together with focusable and outside-touchable settings lets
            // taps outside the popup close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            // The id map must be filled before findKeyId is used below.
            mapKeyIds();

            keyButtons = new TextView[10];
            keyButtons[0] = keyboardView.findViewById(findKeyId("0"));
            keyButtons[1] = keyboardView.findViewById(findKeyId("1"));
            keyButtons[2] = keyboardView.findViewById(findKeyId("2"));
            keyButtons[3] = keyboardView.findViewById(findKeyId("3"));
            keyButtons[4] = keyboardView.findViewById(findKeyId("4"));
            keyButtons[5] = keyboardView.findViewById(findKeyId("5"));
            keyButtons[6] = keyboardView.findViewById(findKeyId("6"));
            keyButtons[7] = keyboardView.findViewById(findKeyId("7"));
            keyButtons[8] = keyboardView.findViewById(findKeyId("8"));
            keyButtons[9] = keyboardView.findViewById(findKeyId("9"));
            deleteButton = keyboardView.findViewById(findKeyId("del"));


            View.OnClickListener keyListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds which key was pressed from the button's resource id.
                    String key = keyValues.get(v.getId());
                    if (key.equals("del")) {
                        // Deletes only when some box is filled, that is when inputIndex is at
                        // least 0: it clears that box, then steps back. Example: at 2, box 2 is
                        // emptied and inputIndex becomes 1.
                        if (inputIndex - 1 >= -1) {
                            passBoxes[inputIndex--].setText("");
                        }
                    } else {
                        appendDigit(key);
                    }
                }
            };

            for (int i = 0; i <= 9; i++) {
                keyButtons[i].setOnClickListener(keyListener);
            }

            deleteButton.setOnClickListener(keyListener);

            // Slides the pad up from one parent height below its place to its place, accelerating,
            // over 200 ms.
            slideAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_PARENT, 0f);
            slideAnimation.setInterpolator(new AccelerateInterpolator());
            slideAnimation.setDuration(200);
        }
        // A popup that is already showing is dismissed first, so the listener sees dismissed and
        // then shown.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        keyboardView.startAnimation(slideAnimation);
        inputListener.onKeyboardShown();

    }

    private void mapKeyIds() {


        keyValues.put(GetResUtils.getId(context, "pay_keyboard_zero"), "0");
        keyValues.put(GetResUtils.getId(context, "pay_keyboard_one"), "1");
        keyValues.put(GetResUtils.getId(context, "pay_keyboard_two"), "2");
        keyValues.put(GetResUtils.getId(context, "pay_keyboard_three"), "3");
        keyValues.put(GetResUtils.getId(context, "pay_keyboard_four"), "4");
        keyValues.put(GetResUtils.getId(context, "pay_keyboard_five"), "5");
        keyValues.put(GetResUtils.getId(context, "pay_keyboard_sex"), "6");
        keyValues.put(GetResUtils.getId(context, "pay_keyboard_seven"), "7");
        keyValues.put(GetResUtils.getId(context, "pay_keyboard_eight"), "8");
        keyValues.put(GetResUtils.getId(context, "pay_keyboard_nine"), "9");
        keyValues.put(GetResUtils.getId(context, "pay_keyboard_del"), "del");
    }


    /**
     * Reverse lookup from key text to resource id. It returns 0 when the key is not mapped, and
     * the last match found if several ids match.
     */
    public int findKeyId(String key) {
        int keyId = 0;
        for (int id : keyValues.keySet()) {

            if (keyValues.get(id).equals(key)) {
                keyId = id;
            }
        }
        return keyId;
    }

}
