/*
 * Feeds scanner results into activities as if the scanner had returned, waits for the asynchronous
 * login, then checks the Constant fields, the stored token and the home banner. Card 100001 is a
 * normal user with 6 pieces, 100003 a super user with 50, and 999999 is refused. One test spends
 * pieces through RetrofitManager directly and shows the banner changes only after an
 * UpdateUserinfoBean event.
 */
package cn.dordefen.m.firepowerschool_android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.R;
import cn.dordefen.m.baselib.model.PieceSussBean;
import cn.dordefen.m.baselib.retrofit.BaseObserver;
import cn.dordefen.m.baselib.retrofit.RetrofitManager;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.SpUtils;
import cn.dordefen.m.baselib.util.UpdateUserinfoBean;
import cn.dordefen.m.firepowerschool_android.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** The login by ID card (scan result for SCAN_CODE) against the backend replacement. */
public class LoginTest extends AppTest {

    /** The scanner's answer to SCAN_CODE, handed straight to the activity. */
    static void deliverScan(Activity activity, String card) {
        // The card number goes in the "result" extra of an OK result for SCAN_CODE.
        shadowOf(activity).callOnActivityResult(JumpUtils.SCAN_CODE, Activity.RESULT_OK, new Intent().putExtra("result", card));
    }

    /**
     * Joins the name and pieces views as they read now, so banner assertions compare text the user
     * sees.
     */
    static String banner(MainActivity home) {
        return home.getMainName().getText() + " / " + home.getMainSegment().getText();
    }

    @Test
    public void scannedCardLogsInShowsUserOnBannerAndFlagsSuperUser() {
        MainActivity home = home();
        deliverScan(home, "100001");
        waitFor(() -> Constant.userInfoBean != null);
        assertTrue(Constant.isLogin);
        assertFalse(Constant.SuperUser);
        assertEquals("100001", Constant.id);
        assertEquals(Constant.loginToken, SpUtils.get("token", ""));
        assertEquals("小火 / 火力碎片: 6", banner(home));

        deliverScan(home, "100003");
        // The second scan is waited on through SuperUser, because userInfoBean is already non-null
        // from the first login.
        waitFor(() -> Constant.SuperUser);
        assertEquals("火力教练 / 火力碎片: 50", banner(home));
    }

    @Test
    public void unknownCardShowsServerRefusalAndStaysLoggedOut() {
        MainActivity home = home();
        deliverScan(home, "999999");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无效的身份卡，请扫描正确的身份卡", ShadowToast.getTextOfLatestToast());
        assertFalse(Constant.isLogin);
        assertNull(Constant.userInfoBean);
        assertEquals("火力小子 / 火力碎片:  0", banner(home));
        // a cancelled scan logs nobody in either
        shadowOf(home).callOnActivityResult(JumpUtils.SCAN_CODE, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertFalse(Constant.isLogin);
    }

    @Test
    public void updateUserinfoEventShowsServerChangeOnHomeBanner() {
        MainActivity home = home();
        deliverScan(home, "100001");
        waitFor(() -> Constant.userInfoBean != null);
        AtomicBoolean taken = new AtomicBoolean();
        // the prize costs one of each of the five pieces: 6 -> 1
        RetrofitManager.getInstance().GetPrice("13800000000").subscribe(new BaseObserver<PieceSussBean>() {
            @Override
            public void onHandleSuccess(PieceSussBean bean) {
                taken.set(true);
            }
        });
        waitFor(taken::get);
        assertEquals("小火 / 火力碎片: 6", banner(home));
        EventBus.getDefault().post(new UpdateUserinfoBean());
        // Posting UpdateUserinfoBean makes the home screen reload the user and show 1 piece.
        waitFor(() -> banner(home).equals("小火 / 火力碎片: 1"));
        assertEquals(1, Constant.userInfoBean.getPieces());
    }

    @Test
    public void avatarAsksLoggedOutUserToScan() {
        MainActivity home = home();
        home.getUserAdv().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("扫描身份卡\n登录个人账户", text(dialog, R.id.textView));
        // The login button closes the dialog and starts the scanner for a result with SCAN_CODE.
        dialog.findViewById(R.id.iv_to_login).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(JumpUtils.SCAN_CODE, started.requestCode);
        assertEquals("cn.dordefen.m.baselib.zxing.activity.CaptureActivity", started.intent.getComponent().getClassName());

        deliverScan(home, "100002");
        waitFor(() -> Constant.isLogin && Constant.userInfoBean != null);
        home.getUserAdv().performClick();
        // Once logged in, tapping the avatar shows no new dialog, so the latest one is still the
        // login prompt.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
