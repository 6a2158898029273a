/*
 * Shows a two-button confirmation dialog whose message and force-close choice travel in the
 * fragment arguments. onCreateDialog reads them and builds the view through DialogBuilder. Cancel
 * only dismisses. Confirm dismisses and, when forceClose was set, also finishes the hosting
 * activity.
 */
package com.business.linestool.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.business.linestool.R;

public class ConfirmDialogFragment extends DialogFragment {
    /**
     * Reassigned from the arguments on each onCreateDialog, so the value comes back with the
     * argument bundle when the fragment is recreated.
     */
    private boolean forceClose = false;

    private void onConfirm(Activity activity, View view) {
        dismiss();
        if (forceClose) {
            activity.finish();
        }
    }

    public static ConfirmDialogFragment newInstance(String message, int requestCode) {
        return newInstanceWithForceClose(message, requestCode, false);
    }

    public static ConfirmDialogFragment newInstanceWithForceClose(String message, int requestCode, boolean forceClose) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("requestCode", requestCode);
        args.putBoolean("forceClose", forceClose);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();

        getArguments().getInt("requestCode");
        forceClose = getArguments().getBoolean("forceClose");
        // The title goes through the same per-id config as the buttons, so it is also made visible
        // and given a click handler that neither dismisses nor calls a listener.
        DialogBuilder builder = DialogBuilder.create(activity, R.layout.dialog_two_button);
        builder.setText(R.id.tv_dialog_title, getArguments().getString("message"));
        builder.setText(R.id.btn_dialog_cancel, "取消");
        builder.setDismissOnClick(R.id.btn_dialog_cancel, true);
        builder.setText(R.id.btn_dialog_ok, "确定");
        // The activity captured here is the one onConfirm finishes.
        builder.setOnClick(R.id.btn_dialog_ok, view -> onConfirm(activity, view));
        return builder.buildWithStyle(R.style.FloatCommonDialogStyle);
    }
}
