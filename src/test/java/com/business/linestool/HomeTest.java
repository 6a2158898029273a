package com.business.linestool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.business.linestool.config.UiState;
import com.business.linestool.net.core.ESRetrofitWrapper;
import com.business.linestool.net.login.UserDataCacheManager;
import com.business.linestool.ui.GuideDetailActivity;
import com.business.linestool.ui.camera.CameraActivity;
import com.business.linestool.ui.home.WordBean;
import com.business.linestool.ui.me.VipActivity;
import com.business.linestool.ui.word.NewWordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

import stubserver.AppServer;

/** The home tab's script list and a new script from main's add button. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final TestRule fresh = TestSupport.fresh();


    /** Signs in, keeps two scripts on the server and starts main as the splash would. */
    private static MainActivity mainWithScripts(String mobile) {
        TestSupport.login(mobile);
        TestSupport.loadAccount();
        // await holds each create until the server has answered, so both scripts exist before main
        // asks for the list.
        TestSupport.await(ESRetrofitWrapper.getInstance().createTaiBen("开场", "大家好"));
        TestSupport.await(ESRetrofitWrapper.getInstance().createTaiBen("结尾", "谢谢观看"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Main loads the list asynchronously, so the test waits until both items are shown.
        TestSupport.waitUntil(() -> list(main).getAdapter().getItemCount() == 2);
        return main;
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.rvWord);
    }

    private static View item(Activity main, int position) {
        // Idling first lets the RecyclerView lay out, since findViewHolderForAdapterPosition gives
        // null for a position that has no holder yet.
        TestSupport.idle();
        return list(main).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void grant(String... permissions) {
        // Granted on the application, so permission checks from any activity in the test see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void homeShowsTheScriptsOpensGuideAndCameraEditsAndDeletes() {
        MainActivity main = mainWithScripts("13800000701");
        // The server-side account of the signed-in user, read to check what the app's calls
        // stored.
        AppServer.Account account = TestSupport.server().accounts.get(UserDataCacheManager.getInstance().getUserId());
        View first = item(main, 0);
        assertEquals("开场", text(first, R.id.tvTitle));
        assertEquals("大家好", text(first, R.id.tvContent));
        long created = (Long) account.scripts.get(0).get("createTime");
        // The row time must equal the server's createTime formatted as yyyy-MM-dd HH:mm in the
        // default locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(created), text(first, R.id.tvTime));

        main.findViewById(R.id.banner).performClick();
        // Building the started guide activity checks that it sets up from the intent main sent.
        Robolectric.buildActivity(GuideDetailActivity.class, TestSupport.started(main, GuideDetailActivity.class)).setup();

        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // With all three permissions granted, a tap opens the camera at once, carrying the tapped
        // script as the "recorder_word_key" extra.
        first.performClick();
        WordBean script = TestSupport.started(main, CameraActivity.class).getParcelableExtra("recorder_word_key");
        assertEquals("开场", script.getTitle());

        first.findViewById(R.id.tvEdit).performClick();
        Intent edit = TestSupport.started(main, NewWordActivity.class);
        NewWordActivity editor = Robolectric.buildActivity(NewWordActivity.class, edit).setup().get();
        assertEquals("修改台本", ((Toolbar) editor.findViewById(R.id.toolbar)).getTitle().toString());
        EditText title = editor.findViewById(R.id.etTitle);
        assertEquals("开场", title.getText().toString());
        title.setText("新开场");
        shadowOf(editor).clickMenuItem(R.id.word_save);
        // The editor's result is handed back to main by hand, against the intent that started it.
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        TestSupport.waitUntil(() -> "新开场".equals(text(item(main, 0), R.id.tvTitle)));
        // The change must reach the server as well as the row.
        assertEquals("新开场", account.scripts.get(0).get("title"));

        // Deleting the second row leaves one script on the server and in the list, the edited
        // first one.
        item(main, 1).findViewById(R.id.tvDelete).performClick();
        TestSupport.waitUntil(() -> list(main).getAdapter().getItemCount() == 1);
        assertEquals(1, account.scripts.size());
        assertEquals("新开场", text(item(main, 0), R.id.tvTitle));
    }

    @Test
    public void addButtonOffersPayToAnExpiredVipElseTheEditorWhoseScriptIsCreatedAndListed() {
        // The code starts at -1 here and is set to 0 after paying, after which the test waits for
        // the account to stop reading as expired.
        UiState.INSTANCE.getCode().setValue(-1);
        AppServer.Account account = TestSupport.login("13800000801");
        // Clearing the cached user info makes the wait below depend on the load that main starts
        // itself.
        UserDataCacheManager.getInstance().saveUserInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Main loads the (expired) account itself; waiting for it keeps it from landing after the refresh below.
        TestSupport.waitUntil(() -> UserDataCacheManager.getInstance().getUserInfo() != null);
        main.findViewById(R.id.ivAddWord).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // For the expired account the add button shows the pay dialog, whose pay button opens
        // VipActivity and closes the dialog.
        pay.findViewById(R.id.tvPayVip).performClick();
        TestSupport.started(main, VipActivity.class);
        assertFalse(pay.isShowing());

        TestSupport.setPaid(account);
        UiState.INSTANCE.getCode().setValue(0);
        TestSupport.waitUntil(() -> !UserDataCacheManager.getInstance().isVipExpire());
        // Once paid, the add button opens the editor in create mode.
        main.findViewById(R.id.ivAddWord).performClick();
        Intent create = TestSupport.started(main, NewWordActivity.class);
        NewWordActivity editor = Robolectric.buildActivity(NewWordActivity.class, create).setup().get();
        assertEquals("新建台本", ((Toolbar) editor.findViewById(R.id.toolbar)).getTitle().toString());
        EditText title = editor.findViewById(R.id.etTitle);
        EditText content = editor.findViewById(R.id.etContent);
        content.setText("第一句");
        // The first save has no title and the second no content, so each is refused with a toast
        // and the editor stays open, hence two toasts.
        shadowOf(editor).clickMenuItem(R.id.word_save);
        title.setText("新台本");
        content.setText("");
        shadowOf(editor).clickMenuItem(R.id.word_save);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("标题或者内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        content.setText("第一句");
        // With both fields filled the save goes through and the editor finishes.
        shadowOf(editor).clickMenuItem(R.id.word_save);
        assertTrue(editor.isFinishing());

        shadowOf(main).receiveResult(create, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // The returned result makes main reload, and the new script shows as the only row, with
        // its content stored on the server.
        TestSupport.waitUntil(() -> list(main).getAdapter().getItemCount() == 1);
        assertEquals("新台本", text(item(main, 0), R.id.tvTitle));
        assertEquals("第一句", account.scripts.get(0).get("content"));
    }

    /** Taps OK on the latest permission rationale after checking its text; returns the request OK made. */
    private static ShadowActivity.PermissionsRequest ok(Activity main, String reason) {
        // Idling lets the rationale dialog appear before it is read.
        TestSupport.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(reason, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after OK lets the request reach the activity before it is read back.
        TestSupport.idle();
        return shadowOf(main).getLastRequestedPermission();
    }

    /**
     * The host's part: the user answers the system's permission screen, whose result goes back to
     * the activity as on a device (calling onRequestPermissionsResult directly would leave the
     * activity's request open, and it cancels every later one).
     */
    private static void answer(Activity main, ShadowActivity.PermissionsRequest request, int result) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Exactly what was asked, as since Android 8: a dialog asking the wrong one would come back.
            grant(request.requestedPermissions);
        }
        // The request started the system's permission screen, and its intent is taken from the
        // started queue so the answer is delivered against it.
        Intent screen = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(screen, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void eachMissingPermissionIsExplainedAndRequestedAndTheCameraOpensOnceAllAreGranted() {
        MainActivity main = mainWithScripts("13800000702");
        // With no permissions granted, tapping the second script first explains and asks for the
        // camera only.
        item(main, 1).performClick();
        ShadowActivity.PermissionsRequest camera = ok(main, "拍摄需要使用相机权限");
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, camera.requestedPermissions);
        // A denied camera closes the rationale and starts nothing, so neither storage nor audio is
        // asked for and no camera opens.
        answer(main, camera, PackageManager.PERMISSION_DENIED);
        TestSupport.idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A second tap asks for the camera again, and once granted the storage and then the audio
        // rationales follow, one request each in that order.
        item(main, 1).performClick();
        answer(main, ok(main, "拍摄需要使用相机权限"), PackageManager.PERMISSION_GRANTED);
        ShadowActivity.PermissionsRequest storage = ok(main, "保存视频需要使用存储权限");
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storage.requestedPermissions);
        answer(main, storage, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.PermissionsRequest audio = ok(main, "录制声音需要使用麦克风权限");
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, audio.requestedPermissions);
        answer(main, audio, PackageManager.PERMISSION_GRANTED);
        TestSupport.idle();
        // After the last grant the camera opens with the tapped second script.
        WordBean script = TestSupport.started(main, CameraActivity.class).getParcelableExtra("recorder_word_key");
        assertEquals("结尾", script.getTitle());
    }
}
