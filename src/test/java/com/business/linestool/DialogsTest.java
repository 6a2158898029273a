/*
 * Drives the two dialog fragments inside a bare FragmentActivity and reads their views and buttons
 * through Robolectric's latest-dialog shadow. The confirm dialog must show its message and two
 * buttons, and its OK may finish the host only in the force-close variant, while its cancel never
 * does. The permission dialog, shown from a child fragment manager, must request exactly one
 * permission per code through the activity and, in the force-close variant, finish the host on
 * cancel.
 */
package com.business.linestool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.business.linestool.dialog.ConfirmDialogFragment;
import com.business.linestool.dialog.PermissionDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The confirm and permission dialogs (the confirm dialog is built by DialogBuilder). */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    @Rule
    public final TestRule fresh = TestSupport.fresh();


    /**
     * Idling lets the fragment transaction run so the dialog exists before the latest dialog is
     * fetched.
     */
    private static Dialog show(FragmentActivity activity, ConfirmDialogFragment confirm) {
        confirm.show(activity.getSupportFragmentManager(), "confirm");
        TestSupport.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmDialogShowsTheMessageAndOnlyItsForceCloseOkFinishesTheActivity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialog plain = show(activity, ConfirmDialogFragment.newInstance("确定放弃本次录制？", 1));
        assertEquals("确定放弃本次录制？ 取消 确定", text(plain, R.id.tv_dialog_title) + " "
                + text(plain, R.id.btn_dialog_cancel) + " " + text(plain, R.id.btn_dialog_ok));
        // Without force close, OK only dismisses the dialog.
        plain.findViewById(R.id.btn_dialog_ok).performClick();
        assertFalse(plain.isShowing());

        // With force close set, cancel still just dismisses, so the activity stays open.
        Dialog forced = show(activity, ConfirmDialogFragment.newInstanceWithForceClose("确定放弃本次录制？", 1, true));
        forced.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(forced.isShowing());
        assertFalse(activity.isFinishing());

        // The force-close OK is the only confirm path here that finishes the activity.
        show(activity, ConfirmDialogFragment.newInstanceWithForceClose("确定放弃本次录制？", 1, true))
                .findViewById(R.id.btn_dialog_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionDialogRequestsCameraStorageOrAudioThroughItsParentAndForcedCancelFinishes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment parent = new Fragment();
        // commitNow attaches the parent at once, so its child fragment manager can show dialogs
        // straight away.
        activity.getSupportFragmentManager().beginTransaction().add(parent, "parent").commitNow();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        // Codes 1 to 3 map to the array entry at code - 1, e.g. code 2 asks for
        // WRITE_EXTERNAL_STORAGE only.
        for (int code = 1; code <= 3; code++) {
            PermissionDialogFragment.newInstance("需要权限才能录制", code).show(parent.getChildFragmentManager(), "permission");
            TestSupport.idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("需要权限才能录制", shadowOf(dialog).getMessage().toString());
            // The positive button fires the request, and idling lets it reach the activity before
            // the request is read.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.idle();
            assertArrayEquals(new String[]{permissions[code - 1]}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        }
        // Granting requests through the positive button never finishes the host.
        assertFalse(activity.isFinishing());

        PermissionDialogFragment.newInstanceWithForceClose("需要权限才能录制", 1, true).show(parent.getChildFragmentManager(), "permission");
        TestSupport.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }
}
