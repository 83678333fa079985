/*
 * Builds a two-button exit dialog with a title and no window title bar, through a static Builder.
 * The Builder's setters write static fields shared by the whole class. onCreate later copies those
 * fields into views it looks up by resource name, so a dialog shows whatever the most recent
 * Builder calls left there. A click on either button is forwarded to the matching
 * DialogInterface.OnClickListener with the dialog and the clicked view's id. A button without a
 * listener does nothing, and this class never dismisses the dialog itself.
 */
package com.tcc.android_h5.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.res.R;

public class ExitGameDialog extends Dialog implements View.OnClickListener {

    /**
     * Set by each Builder constructor and read by create(). It is static, so a newer Builder
     * replaces it for all later dialogs.
     */
    private static Context mContext;
    private static CharSequence mNegativeButtonText;
    private static CharSequence mPositiveButtonText;
    private static DialogInterface.OnClickListener mNegativeButtonListener;
    private static DialogInterface.OnClickListener mPositiveButtonListener;
    private static CharSequence mTitle;

    private static String title;
    private static String body;
    private static CharSequence mBody;
    /**
     * The last dialog made by create(), which show() returns.
     */
    private static ExitGameDialog tipsDialog;

    private int jy_exit_dialog_id;
    private int tv_exit_title_id;
    private int bt_exit_1_id;
    private int bt_exit_2_id;


    private TextView tv_exit_title;
    private TextView bt_exit_1;
    private TextView bt_exit_2;



    public ExitGameDialog(@NonNull Context context) {
        super(context);
        // requestWindowFeature must come before the content view is set, which happens later in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only the layout's own drawing is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout comes from the compile-time R class, while the child ids below are resolved
        // by name at run time.
        jy_exit_dialog_id = R.layout.jy_exit_dialog;
        setContentView(jy_exit_dialog_id);

        // The ids are kept in fields because onClick compares the clicked view's id against them.
        tv_exit_title_id = ResourcesUtil.getIdId(getContext(), "tv_exit_title");
        bt_exit_1_id = ResourcesUtil.getIdId(getContext(), "bt_exit_1");
        bt_exit_2_id = ResourcesUtil.getIdId(getContext(), "bt_exit_2");

        tv_exit_title = findViewById(tv_exit_title_id);
        bt_exit_1 = findViewById(bt_exit_1_id);
        bt_exit_2 = findViewById(bt_exit_2_id);

        // init must run after the findViewById calls, since it uses all three views.
        init();
    }

    private void init() {
        // Texts are copied when the dialog is created, so Builder calls made after show() don't
        // change a dialog already on screen.
        tv_exit_title.setText(mTitle);
        bt_exit_2.setText(mPositiveButtonText);
        bt_exit_2.setOnClickListener(this);
        bt_exit_1.setText(mNegativeButtonText);
        bt_exit_1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // bt_exit_2 is the positive button and bt_exit_1 the negative one. The listener's which
        // argument is the view id, not DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
        if (v.getId() == bt_exit_2_id) {
            if (mPositiveButtonListener == null) return;

            mPositiveButtonListener.onClick(this, v.getId());
        } else if (v.getId() == bt_exit_1_id) {
            if (mNegativeButtonListener == null) return;

            mNegativeButtonListener.onClick(this, v.getId());
        }
    }
    public static class Builder {

        public Builder(Context mContext) {
            ExitGameDialog.mContext = mContext;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        /**
         * Each call makes a new dialog, but all of them share the same static texts and listeners.
         */
        public ExitGameDialog create() {
            tipsDialog = new ExitGameDialog(mContext);
            return tipsDialog;
        }

        /**
         * Returns the dialog that create() just made and showed.
         */
        public ExitGameDialog show() {
            create().show();
            return tipsDialog;
        }
    }
}
