/*
 * Robolectric tests of the settings screens opened from home. They cover the manager login dialog,
 * the phone and clear-cache buttons, and the manager's card list: binding a scanned card, logging
 * in as it and unbinding it. They also check that the sign-in calendar reopens after its scan
 * login even when the settings fragment's view has been rebuilt. Server answers arrive
 * asynchronously, so assertions that depend on them poll with waitFor, while dialog clicks are
 * flushed by idling the main looper.
 */
package cn.dordefen.m.firepowerschool_android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.Key;
import cn.dordefen.m.firepowerschool_android.AppTest;
import cn.dordefen.m.firepowerschool_android.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** A wide screen, so the manager's row of cards is laid out whole. */
@Config(qualifiers = "w1280dp-h800dp")
public class SettingsTest extends AppTest {

    /** The settings screen as the home screen's settings button opens it. */
    private SettingCommonActivity settings() {
        // The home screen's settings button starts SettingCommonActivity, which the tests then
        // drive directly.
        Activity home = home();
        home.findViewById(R.id.main_setting).performClick();
        return next(home);
    }

    private static void confirm(boolean ok) {
        // Picks the positive or negative button of the newest alert dialog, then runs the main
        // looper's queued work so that effects posted by the click are done before the caller
        // asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void managerLoginRefusesEmptyAndWrongThenOpensManagerScreen() {
        SettingCommonActivity settings = settings();
        settings.findViewById(R.id.manager_img).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        // The register image opens the account site's register page rather than a screen of the
        // app.
        login.findViewById(R.id.img_register).performClick();
        assertEquals("https://account.example/login/register.html", shadowOf(settings).getNextStartedActivity().getDataString());

        // With both fields empty, the login dialog refuses locally and shows the enter-account
        // toast.
        login.findViewById(R.id.img_queren).performClick();
        assertEquals("请输入账号或者密码", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.accout_edit)).setText("13800000000");
        ((EditText) login.findViewById(R.id.pass_edit)).setText("654321");
        login.findViewById(R.id.img_queren).performClick();
        // A wrong password comes back as an error toast, and the dialog stays open with nothing
        // started.
        waitFor(() -> "账号或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.pass_edit)).setText("123456");
        login.findViewById(R.id.img_queren).performClick();
        // On success the dialog closes and the manager fragment is started. The intent carries the
        // alpha uuid, the account and the password as KEY_ID, KEY_STRING and KEY_OTHER.
        waitFor(() -> !login.isShowing());
        Intent manager = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingManagerFragment.class.getName(), manager.getStringExtra(Key.KEY_FRAGMENT_NAME));
        assertEquals("alpha-0001", manager.getStringExtra(Key.KEY_ID));
        assertEquals("13800000000", manager.getStringExtra(Key.KEY_STRING));
        assertEquals("123456", manager.getStringExtra(Key.KEY_OTHER));
    }

    @Test
    public void phoneDialsAndClearCacheEmptiesCacheFolderOnlyOnConfirm() throws Exception {
        SettingCommonActivity settings = settings();
        settings.findViewById(R.id.phone_img).performClick();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100000", dial.getDataString());

        // Puts a file in cacheDir/video so that the clear-cache button has something to remove.
        File dir = new File(settings.getCacheDir(), "video");
        dir.mkdirs();
        File file = new File(dir, "a.mp4");
        assertTrue(file.createNewFile());
        settings.findViewById(R.id.clean_img).performClick();
        // Cancelling keeps the file. Confirming removes both the file and its folder, then toasts
        // success.
        confirm(false);
        assertTrue(file.exists());
        settings.findViewById(R.id.clean_img).performClick();
        confirm(true);
        assertFalse(file.exists());
        assertFalse(dir.exists());
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void managerBindsScannedCardLogsInAsItAndUnbindsIt() {
        SettingCommonActivity settings = settings();
        // Starts the manager screen directly with a known uuid, account and password, skipping the
        // login dialog.
        JumpUtils.toSettingManagerFragment(settings, "alpha-0001", "13800000000", "123456");
        SettingCommonActivity manager = next(settings);
        RecyclerView list = manager.findViewById(R.id.shenfenka_rv);
        // Three children means two bound cards plus the add item at position 2.
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(texts(list).containsAll(Arrays.asList("小火", "火力碎片:  6", "小力", "火力碎片:  3")));

        // the add item scans a card (5000); a card already bound is refused with the server's word
        list.getChildAt(2).findViewById(R.id.add_user_card).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(5000, scan.requestCode);
        // The same scan intent is answered twice. Card 100001 is already bound, so it is refused
        // with the server's message. Card 100003 binds, the list grows to 4, and the new card
        // takes position 2 ahead of the add item.
        shadowOf(manager).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "100001"));
        waitFor(() -> "该身份卡已绑定".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(manager).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "100003"));
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(list.getChildAt(2)).contains("火力教练"));

        // tapping the card logs in as it; tapping it again only says so
        list.getChildAt(2).performClick();
        // Tapping a card logs in as it, which sets Constant.userInfoBean and shows the card's name
        // in main_name.
        waitFor(() -> Constant.userInfoBean != null);
        assertEquals("火力教练", texts(manager.findViewById(R.id.main_name)).get(0));
        // Tapping the card that is already logged in only toasts.
        list.getChildAt(2).performClick();
        assertEquals("此卡片已登录", ShadowToast.getTextOfLatestToast());

        // Unbinding needs the confirm dialog. The list then drops back to three children without
        // the card.
        list.getChildAt(2).findViewById(R.id.unbound_img).performClick();
        confirm(true);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(list).contains("火力教练"));
    }

    @Test
    public void aRebuiltSettingsViewStillReopensTheCalendarAfterTheSignLogin() {
        SettingCommonActivity settings = settings();
        Fragment screen = settings.getSupportFragmentManager().findFragmentById(R.id.base_activity_replace);
        // Detaching and reattaching the fragment rebuilds its view, so the calendar-reopen path is
        // checked against the new view.
        settings.getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        settings.getSupportFragmentManager().beginTransaction().attach(screen).commitNow();
        // the calendar's login: scan, then the calendar opens again
        JumpUtils.toCaptureActivity(settings, JumpUtils.SETTING_SIGN_SCAN_CODE);
        // The scan answers the SETTING_SIGN_SCAN_CODE request with card 100001. The test then
        // waits for a dialog holding webview_dialog to be shown.
        scan(settings, "100001");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.webview_dialog) != null);
    }
}
