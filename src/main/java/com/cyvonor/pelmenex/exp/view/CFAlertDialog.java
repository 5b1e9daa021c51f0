/*
 * Shows a modal alert built from the view_alert_cf layout and sizes its window from the screen
 * when it is constructed. It animates in on start and out on dismiss. Callers get an inner Builder
 * from createBuilder, and its AlertDialog-style setters fill this dialog's own title, message and
 * button views. Builder.show displays this dialog, and the AlertDialog it returns is never shown.
 * Dismissing with animation hides the content and defers Dialog's own dismiss, and onStart
 * restores visibility. The context must be an Activity, since it is cast to one.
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
 * 类名：CFAlertDialog<br>
 * 功能：Dialog alert<br>
 */

public class CFAlertDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvMessage;
    private Button positiveButton;
    private Button negativeButton;

    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;

    private View mDialogView;
    /**
     * Read by both onStart and dismiss; setIsAddAnim only affects calls made after it.
     */
    private boolean isAddAnim = true;

    /**
     * Cast to Activity in init and in Builder.show, so a non-Activity context fails with
     * ClassCastException during construction.
     */
    private Context context;

    public CFAlertDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Must come first: initViews and the content-frame lookup both depend on the inflated
        // layout.
        setContentView(R.layout.view_alert_cf);
        // The content frame wraps the inflated layout; animations are applied to it rather than to
        // the window.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        // The casts assume both modal resources load as AnimationSet; any other type throws
        // ClassCastException.
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Keeps the body hidden after the out animation finishes, until onStart shows it
                // again.
                mDialogView.setVisibility(View.GONE);
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Goes to Dialog's dismiss, because this class's dismiss would replay the
                        // out animation endlessly. The post runs it after the animation callback
                        // returns.
                        CFAlertDialog.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Lowers window alpha from 1 to 0 as interpolated time goes from 0 to 1; the duration is
        // 120 ms.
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
            // Portrait width is 930/1080 of screen width, so a 1080 px screen gives 930 px; the
            // height is fixed at 220 dp.
            int dialogWidth = 930 * Screen.getInstance().widthPixels / 1080;
            setSize(dialogWidth, DipUtil.dipToPixels(220));
        } else {
            // On a 1794x1080 screen this gives exactly 950 by 630; other sizes scale
            // proportionally with integer truncation.
            int dialogWidth = 950 * Screen.getInstance().widthPixels / 1794;
            int dialogHeight = 630 * Screen.getInstance().heightPixels / 1080;
            setSize(dialogWidth, dialogHeight);
        }

        mOverlayOutAnim.setDuration(120);

        initViews();
    }

    /**
     * The Builder is inner, so one obtained here always writes into this dialog's views.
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
     * Keeps AlertDialog.Builder's method names, but the content setters target this dialog's
     * views, and the base builder sees only setCancelable.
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
            // Visibility is set here, so a button appears once its setter has been called.
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(text);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // A null listener, as for a plain close button, only dismisses.
                    if (positiveListener != null) {
                        positiveListener.onClick(CFAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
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
                    // Dismiss starts first; the listener then runs while the out animation is
                    // still playing.
                    dismiss();
                    if (negativeListener != null) {
                        negativeListener.onClick(CFAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            return this;
        }

        @Override
        public AlertDialog.Builder setCancelable(boolean cancelable) {
            // Sets cancelability on the dialog that is actually shown, then on the base builder as
            // well.
            CFAlertDialog.this.setCancelable(cancelable);
            return super.setCancelable(cancelable);
        }

        @Override
        public AlertDialog show() {
            try{
                // Skips showing once the activity is finishing; any exception is swallowed, so
                // nothing reports a failed show.
                if (CFAlertDialog.this.context != null && !((Activity)CFAlertDialog.this.context).isFinishing())
                {
                    CFAlertDialog.this.show();
                }
            }catch(Exception e){}

            // create returns the base builder's AlertDialog, which is separate from this one and
            // is not displayed here.
            return create();
        }
    }


    /**
     * Sizes are pixels written into the window's layout params.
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
        // When animated, the close happens in the modal_out listener; without animation the dialog
        // closes at once.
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
            // Plays modal_in on every start, including after an earlier animated dismiss.
            mDialogView.startAnimation(mModalInAnim);
        }
    }
}
