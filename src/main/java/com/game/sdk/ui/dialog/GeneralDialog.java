/*
 * Builds a dimmed, non-cancelable message dialog with either one button or a cancel/ok pair, and
 * forwards every tap to a single GeneralDialog.OnClickListener. Callers set texts and the listener
 * on Builder and call create. onCreate then sets the layout and runs initData, initView and
 * setViewData in that order, because the listeners must exist and the widgets must be found before
 * they are bound. One-button mode is chosen when the single text is non-empty. Taps never close
 * the dialog by themselves, so the listener has to dismiss it.
 */
package com.game.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.util.MResource;

/**
 * description:通用dialog
 */
public class GeneralDialog extends Dialog {

    /**
     * Texts passed in from Builder; a null or empty one hides its widget.
     */
    private String title;
    private String content;
    private String negativeText;
    private String positiveText;
    private String singleText;
    /**
     * Set in initData. It decides which listeners are made and which button enableMajorButton and
     * disableMajorButton touch.
     */
    private boolean isSingle;
    private TextView widgetTitle;
    private TextView widgetContent;
    private Button widgetCancel;
    private Button widgetOk;
    private Button widgetSingle;

    /**
     * The one receiver for all buttons, which tells them apart by the buttonType argument.
     */
    private OnClickListener clickListener;

    public GeneralDialog(@NonNull Context context, String title, String content, String singleText, String negativeText, String positiveText, OnClickListener clickListener) {
        super(context, MResource.getIdentifier(context, "style", "YXFcustomDialog"));
        this.title = title;
        this.content = content;
        this.singleText = singleText;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(MResource.getLayoutID(getContext(), "a_sdk_dialog_general"));
        initData();
        initView();
        setViewData();
    }

    private void initData() {
        // A non-empty single text wins. The pair listeners are then never made, and cancel and ok
        // stay unbound even if their texts are set and they are shown.
        isSingle = !TextUtils.isEmpty(singleText);
        if (isSingle) {
            singleClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Button codes are the platform's DialogInterface ones: BUTTON_NEUTRAL for the
                    // single button, BUTTON_NEGATIVE for cancel, BUTTON_POSITIVE for ok. The
                    // listener must be non-null, since it is called without a check.
                    clickListener.onClick(GeneralDialog.this, widgetSingle, DialogInterface.BUTTON_NEUTRAL);
                }
            };
        } else {
            negativeClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(GeneralDialog.this, widgetCancel, DialogInterface.BUTTON_NEGATIVE);
                }
            };
            positiveClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(GeneralDialog.this, widgetOk, DialogInterface.BUTTON_POSITIVE);
                }
            };
        }
    }

    private void initView() {
        widgetTitle = (TextView) findViewById(MResource.getIdentifier(getContext(), "id", "title"));
        widgetContent = (TextView) findViewById(MResource.getIdentifier(getContext(), "id", "content"));
        widgetCancel = (Button) findViewById(MResource.getIdentifier(getContext(), "id", "cancel"));
        widgetOk = (Button) findViewById(MResource.getIdentifier(getContext(), "id", "ok"));
        widgetSingle = (Button) findViewById(MResource.getIdentifier(getContext(), "id", "single"));
        // If getWindow returns null, dimming is skipped. 0.5 darkens the screen behind the dialog
        // by half.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialogWindow.setDimAmount(0.5f);
        }
        // Not cancelable, so the back key does not close it; only the listener's reaction to a tap
        // can.
        setCancelable(false);

    }

    private void setViewData() {
        if (isSingle) {
            widgetSingle.setOnClickListener(singleClickListener);
        } else {
            widgetCancel.setOnClickListener(negativeClickListener);
            widgetOk.setOnClickListener(positiveClickListener);
        }
        // Each widget is hidden when its text is empty. For example, a one-button dialog built
        // without setDoubleText hides both cancel and ok.
        showWidgetIfHas(widgetTitle, title);
        showWidgetIfHas(widgetContent, content);
        showWidgetIfHas(widgetSingle, singleText);
        showWidgetIfHas(widgetOk, positiveText);
        showWidgetIfHas(widgetCancel, negativeText);
    }

    /**
     * Hides the widget for empty text; otherwise it shows the widget and sets the text. Button is
     * a TextView, so a Button takes the first branch.
     */
    private void showWidgetIfHas(View widget, String text) {
        if (TextUtils.isEmpty(text)) {
            widget.setVisibility(View.GONE);
        } else {
            widget.setVisibility(View.VISIBLE);
            if (widget instanceof Button) {
                ((Button) widget).setText(text);
            } else if (widget instanceof TextView) {
                ((TextView) widget).setText(text);
            }
        }
    }


    /**
     * Enables the single button in one-button mode and ok otherwise. Call only after onCreate,
     * because the widgets are null until then.
     */
    public void enableMajorButton() {
        if (isSingle) {
            widgetSingle.setEnabled(true);
        } else {
            widgetOk.setEnabled(true);
        }
    }

    /**
     * Disables the same major button; cancel stays usable.
     */
    public void disableMajorButton() {
        if (isSingle) {
            widgetSingle.setEnabled(false);
        } else {
            widgetOk.setEnabled(false);
        }
    }

    /**
     * The dialog is passed in so the receiver can dismiss it or toggle its major button.
     */
    public interface OnClickListener {
        void onClick(GeneralDialog dialog, View v, int buttonType);
    }

    /**
     * Built in initData and bound in setViewData; only the set for the chosen mode is non-null.
     */
    private View.OnClickListener positiveClickListener;
    private View.OnClickListener negativeClickListener;
    private View.OnClickListener singleClickListener;

    /**
     * Collects the options; any left unset stay null. create only constructs the dialog, so the
     * caller still has to show it.
     */
    public static class Builder {
        private String title;
        private String content;
        private String negativeText;
        private String positiveText;
        private String singleText;

        private OnClickListener clickListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setSingleText(String singleText) {
            this.singleText = singleText;
            return this;
        }

        /**
         * Setting both texts does not switch modes if a single text is also set; the single button
         * still wins.
         */
        public Builder setDoubleText(String negativeText, String positiveText) {
            this.negativeText = negativeText;
            this.positiveText = positiveText;
            return this;
        }

        public Builder setClickListener(OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public GeneralDialog create() {
            GeneralDialog dialog = new GeneralDialog(context, title, content, singleText, negativeText, positiveText, clickListener);
            return dialog;
        }
    }
}
