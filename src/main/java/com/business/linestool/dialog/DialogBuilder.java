/*
 * Collects per-view settings for an inflated dialog layout and applies them when the dialog is
 * built. Each setter records text, a click listener or a dismiss flag against a view id in one
 * shared map. build or buildWithStyle inflates the layout, walks that map to find and wire each
 * view, then sets the content and the two cancel flags. Setters return the builder, so calls
 * chain.
 */
package com.business.linestool.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.business.linestool.R;

import java.util.HashMap;
import java.util.Map;

public class DialogBuilder {

    /**
     * One ButtonConfig per view id. Iteration order only decides the order views are bound, and
     * each view is handled on its own.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, ButtonConfig> buttons = new HashMap<>();
    private final Context context;
    @LayoutRes
    private final int layoutId;

    private boolean cancelable;
    private boolean canceledOnTouchOutside;

    private DialogBuilder(@NonNull Context context, @LayoutRes int layoutId) {
        this.context = context;
        this.layoutId = layoutId;

        // Both default to true, so the dialog closes on back press and on outside taps unless a
        // setter turns this off.
        cancelable = true;
        canceledOnTouchOutside = true;
    }

    public static DialogBuilder create(@NonNull Context context, @LayoutRes int layoutId) {
        return new DialogBuilder(context, layoutId);
    }

    @NonNull
    private ButtonConfig getButton(@IdRes int viewId) {
        ButtonConfig buttonConfig = buttons.get(viewId);
        if (buttonConfig == null) {
            buttonConfig = new ButtonConfig(viewId);
            buttons.put(viewId, buttonConfig);
        }
        return buttonConfig;
    }

    private void bindButton(@NonNull Dialog dialog, @NonNull View view, @NonNull ButtonConfig buttonConfig) {
        // Every registered view is forced visible, even if the layout hides it.
        view.setVisibility(View.VISIBLE);
        // Zero means unset, so a color or resource of 0 is never applied. When both are set, the
        // resource is applied last and wins.
        if (buttonConfig.getBackgroundColor() != 0) {
            view.setBackgroundColor(buttonConfig.getBackgroundColor());
        }
        if (buttonConfig.getBackgroundRes() != 0) {
            view.setBackgroundResource(buttonConfig.getBackgroundRes());
        }
        if (view instanceof TextView) {
            // Null or empty text leaves the layout's own text in place.
            if (!TextUtils.isEmpty(buttonConfig.getText())) {
                ((TextView) view).setText(buttonConfig.getText());
            }
        }
        view.setOnClickListener(v -> {
            // The dismiss call is made before the listener runs.
            if (buttonConfig.isDismissOnClick()) {
                dialog.dismiss();
            }
            if (buttonConfig.getListener() != null) {
                buttonConfig.getListener().onClick(v);
            }
        });
    }

    private void bindButtons(@NonNull Dialog dialog, @NonNull View view) {
        for (Map.Entry<Integer, ButtonConfig> entry : buttons.entrySet()) {
            // Every registered id must exist in the inflated layout, because a missing one yields
            // null and bindButton then calls setVisibility on it.
            View buttonView = view.findViewById(entry.getKey());
            ButtonConfig buttonConfig = entry.getValue();
            bindButton(dialog, buttonView, buttonConfig);
        }
    }

    public Dialog build() {
        // build and buildWithStyle differ only in the theme given to the Dialog: CommonDialogStyle
        // here, the caller's style in buildWithStyle.
        Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
        // Each build inflates fresh views, so one builder can produce several dialogs that share
        // the same configs and listeners.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        bindButtons(dialog, view);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        return dialog;
    }

    public Dialog buildWithStyle(@StyleRes int styleRes) {
        Dialog dialog = new Dialog(context, styleRes);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        bindButtons(dialog, view);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        return dialog;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    public DialogBuilder setDismissOnClick(@IdRes int viewId, boolean dismiss) {
        getButton(viewId).setDismissOnClick(dismiss);
        return this;
    }

    public DialogBuilder setOnClick(@IdRes int viewId, View.OnClickListener listener) {
        getButton(viewId).setListener(listener);
        return this;
    }

    public DialogBuilder setText(@IdRes int viewId, @Nullable String text) {
        getButton(viewId).setText(text);
        return this;
    }

    /**
     * Holds the settings for one view id. The defaults of 0 and null tell bindButton to leave the
     * view as the layout defines it, and false means a click does not dismiss.
     */
    private static class ButtonConfig {
        @ColorInt
        private int backgroundColor = 0;
        @DrawableRes
        private int backgroundRes = 0;
        private String text = null;
        private boolean dismissOnClick = false;
        private View.OnClickListener listener = null;

        public ButtonConfig(@IdRes int viewId) {
        }

        @ColorInt
        public int getBackgroundColor() {
            return backgroundColor;
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        @DrawableRes
        public int getBackgroundRes() {
            return backgroundRes;
        }

        public String getText() {
            return text;
        }

        public boolean isDismissOnClick() {
            return dismissOnClick;
        }

        public void setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
        }

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public void setText(@Nullable String text) {
            this.text = text;
        }
    }
}
