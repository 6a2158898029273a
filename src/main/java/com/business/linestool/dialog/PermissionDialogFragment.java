/*
 * Shows a message explaining why a permission is needed and, on OK, asks the parent fragment to
 * request it. The message, request code and force-close flag come from the arguments.
 * onCreateDialog reads them into fields and builds a platform AlertDialog whose buttons call back
 * with the parent fragment captured at creation. Cancel dismisses and, when forceClose is set,
 * finishes the activity hosting that parent.
 */
package com.business.linestool.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class PermissionDialogFragment extends DialogFragment {
    private int requestCode;
    private boolean forceClose = false;

    /**
     * Codes 1, 2 and 3 map to camera, external-storage write and audio recording, and each is
     * reused as the request code, so the result reaches the parent's onRequestPermissionsResult.
     * Any other code only dismisses.
     */
    private void onPositiveClick(Fragment parentFragment, DialogInterface dialog, int which) {
        dialog.dismiss();

        if (requestCode == 1) {
            parentFragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else if (requestCode == 2) {
            parentFragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else if (requestCode == 3) {
            parentFragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 3);
        }
    }

    private void onNegativeClick(Fragment parentFragment, DialogInterface dialog, int which) {
        dialog.dismiss();

        if (forceClose) {
            // This is null once the parent is detached, and then nothing is finished.
            Activity activity = parentFragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * forceClose defaults to false, so cancelling leaves the activity open.
     */
    public static PermissionDialogFragment newInstance(String message, int requestCode) {
        return newInstanceWithForceClose(message, requestCode, false);
    }

    public static PermissionDialogFragment newInstanceWithForceClose(String message, int requestCode, boolean forceClose) {
        PermissionDialogFragment fragment = new PermissionDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("requestCode", requestCode);
        args.putBoolean("forceClose", forceClose);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog must be shown through a parent fragment's child fragment manager; otherwise
        // this is null.
        Fragment parentFragment = getParentFragment();
        // The fields are set from the arguments before the buttons exist, so the click handlers
        // read the current request code and flag.
        requestCode = getArguments().getInt("requestCode");
        forceClose = getArguments().getBoolean("forceClose");
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> onPositiveClick(parentFragment, dialog, which))
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> onNegativeClick(parentFragment, dialog, which))
                .create();
    }
}
