/*
 * Shows a modal alert built from the view_alert_bs layout, sized from the screen at construction
 * and animated in on start and out on dismiss. Callers get an inner Builder from createBuilder.
 * Its AlertDialog-style setters write title, message and buttons straight into this dialog's
 * views. Its show method displays this dialog, not an AlertDialog. An animated dismiss hides the
 * content and only later calls the real Dialog dismiss, and onStart makes the content visible
 * again. The constructor's context must be an Activity, because it is cast to one.
 */
package com.cyvonor.pelmenex.exp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.TextView;

import com.cyvonor.pelmenex.exp.R;
import com.cyvonor.pelmenex.exp.util.DipUtil;
import com.cyvonor.pelmenex.exp.util.Screen;
import com.cyvonor.pelmenex.exp.util.Util;

/**
 * 类名：BSAlertDialog<br>
 * 功能：Dialog alert<br>
 */

public class BSAlertDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvMessage;
    private Button positiveButton;
    private Button negativeButton;

    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    private View mDialogView;
    /**
     * When true, both onStart and dismiss animate; setIsAddAnim changes this for later calls only.
     */
    private boolean isAddAnim = true;
    /**
     * Kept as given because init and Builder.show cast it to Activity; any other Context makes the
     * constructor throw ClassCastException.
     */
    private Context context;

    public BSAlertDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {

        // Must run before initViews and before the content frame is fetched, or those lookups find
        // nothing.
        setContentView(R.layout.view_alert_bs);
        // android.R.id.content is the frame holding the inflated layout, so animations move the
        // dialog body inside its window.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Both modal resources must load as AnimationSet, otherwise these casts throw
        // ClassCastException.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the body keeps it from reappearing at its start state once the animation
                // stops.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls Dialog's dismiss directly; the overridden dismiss would start the
                        // out animation again and never close. Posting defers it until after this
                        // animation callback returns.
                        BSAlertDialog.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Fades the window alpha from 1 to 0 as interpolated time runs from 0 to 1, over the 120
        // ms set below.
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.alpha = 1.0f - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };

        Screen.initScreen(getContext());

        if (Util.isActivityPortrait((Activity)context)) {
            Screen.initScreen(getContext());
            // Multiplying before dividing keeps integer precision: a 720 px wide screen gives 930
            // * 720 / 1080 = 620 px, with a fixed 220 dp height.
            int dialogWidth = 930 * Screen.getInstance().widthPixels / 1080;
            setSize(dialogWidth, DipUtil.dipToPixels(220));
        } else {
            // Landscape scales both sides: on 1920x1080, width is 950 * 1920 / 1794 = 1016 and
            // height 630 * 1080 / 1080 = 630.
            int dialogWidth = 950 * Screen.getInstance().widthPixels / 1794;
            int dialogHeight = 630 * Screen.getInstance().heightPixels / 1080;
            setSize(dialogWidth, dialogHeight);
        }

        mOverlayOutAnim.setDuration(120);

        initViews();
    }

    /**
     * Builder is an inner class tied to this dialog, so its setters always edit this instance's
     * views.
     */
    public Builder createBuilder(){
        return new Builder(getContext());
    }

    private void initViews(){
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_message);
        positiveButton = findViewById(R.id.positiveButton);
        negativeButton = findViewById(R.id.negativeButton);
    }


    /**
     * Overrides AlertDialog.Builder methods but bypasses the base builder's dialog. Only
     * setCancelable also forwards to the base builder.
     */
    public class Builder extends AlertDialog.Builder{
        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            tvTitle.setText(title);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            tvMessage.setText(message);
            return this;
        }

        @Override
        public AlertDialog.Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener positiveListener) {
            // The button stays hidden unless this setter is called; a null listener only dismisses.
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(text);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss starts before the listener runs, so a listener that opens another
                    // dialog does so while this one animates out.
                    dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(BSAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });

            return this;
        }

        @Override
        public AlertDialog.Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener negativeListener) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(text);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(BSAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            return this;
        }

        @Override
        public AlertDialog.Builder setCancelable(boolean cancelable) {
            // Applies to this dialog, the one actually shown; the base builder's flag only affects
            // the AlertDialog that create builds.
            BSAlertDialog.this.setCancelable(cancelable);
            return super.setCancelable(cancelable);
        }

        @Override
        public AlertDialog show() {
            try{
                // Shows nothing once the activity is finishing; any exception from showing is
                // swallowed, so a failed show is silent.
                if (BSAlertDialog.this.context != null && !((Activity)BSAlertDialog.this.context).isFinishing())
                {
                    BSAlertDialog.this.show();
                }
            }catch(Exception e){}

            // The returned AlertDialog comes from the base builder and is not shown here; the
            // visible dialog is this one.
            return create();
        }
    }


    /**
     * Width and height are in pixels and replace the window's layout size.
     */
    public void setSize(int width, int height) {
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = width;
        p.height = height;
        getWindow().setAttributes(p);
    }

    public void setIsAddAnim(boolean isAddAnim) {
        this.isAddAnim = isAddAnim;
    }

    @Override
    public void dismiss() {
        if(isAddAnim) {
            mDialogView.startAnimation(mModalOutAnim);
        } else {
            super.dismiss();
        }
    }

    @Override
    protected void onStart() {
        // An animated dismiss left the content hidden; show it again when the dialog is reshown.
        mDialogView.setVisibility(View.VISIBLE);
        if(isAddAnim) {
            mDialogView.startAnimation(mModalInAnim);
        }
    }
}
