/*
 * Tests the pieces screen, which home gallery item 5 opens as a FragmentActivity. Login runs
 * through home's scan item 6 and is complete once Constant.userInfoBean carries the expected name.
 * The grid shows each character; for a normal user each is followed by its count, while card
 * 100003 sees only the characters and a give button. The tests cover exchanging a full set for the
 * prize by phone, the toast for a missing piece, giving picked pieces to a scanned card, and a
 * super-user session that ends after the screen has been off.
 */
package cn.dordefen.m.firepowerschool_android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.firepowerschool_android.AppTest;
import cn.dordefen.m.firepowerschool_android.R;
import cn.dordefen.m.firepowerschool_android.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class PiecesTest extends AppTest {

    /** Logs in on the home screen by its scan item (6). */
    static void logIn(MainActivity home, String card, String name) {
        tap(home, 6);
        scan(home, card);
        waitFor(() -> Constant.userInfoBean != null && name.equals(Constant.userInfoBean.getName()));
    }

    /** Opens the pieces screen (item 5) and waits for its grid to show the expected texts. */
    static FragmentActivity pieces(MainActivity home, String... grid) {
        tap(home, 5);
        FragmentActivity pieces = next(home);
        RecyclerView rv = pieces.findViewById(R.id.fragment_rv);
        waitFor(() -> texts(rv).equals(Arrays.asList(grid)));
        return pieces;
    }

    @Test
    public void loggedOutShowsEveryPieceAtZeroAndThePrizeAndAsksToLogIn() {
        FragmentActivity pieces = pieces(home(), "火", "0", "力", "0", "少", "0", "年", "0", "王", "0");
        TextView prize = pieces.findViewById(R.id.detail_product_name);
        // The prize name fills in apart from the grid, so the test waits for it.
        waitFor(() -> prize.getText().length() > 0);
        assertEquals("火力少年王限量悠悠球", prize.getText().toString());
        ImageView exchange = pieces.findViewById(R.id.getprice);
        assertEquals(R.drawable.puzzle_btn_exchange_off2x, res(exchange));

        // the first visit's guide, then the login prompt once it is dismissed
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.leading_puzzle2x, res(guide.findViewById(R.id.gradle_img)));
        guide.findViewById(R.id.gradle_img).performClick();
        // Tapping the guide closes it and brings up the login prompt.
        assertEquals("扫描身份卡登陆账户\n可查看个人火力碎片", text(ShadowDialog.getLatestDialog(), R.id.textView));

        exchange.performClick();
        // Logged out, exchange only toasts.
        assertEquals("请先登录在兑换", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserWithAllFivePiecesTakesThePrizeByPhoneAndTheBannerShowsFewerPieces() {
        MainActivity home = home();
        logIn(home, "100001", "小火");
        // Card 100001 holds at least one of each of the five pieces, so the exchange opens the
        // phone dialog.
        FragmentActivity pieces = pieces(home, "火", "2", "力", "1", "少", "1", "年", "1", "王", "1");
        pieces.findViewById(R.id.getprice).performClick();
        Dialog tel = ShadowDialog.getLatestDialog();
        EditText number = tel.findViewById(R.id.tel_edit);
        EditText again = tel.findViewById(R.id.tel_again_edit);
        View ok = tel.findViewById(R.id.img_queren);

        // An empty number is refused first, then two numbers that differ; only matching numbers
        // close the dialog.
        ok.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        number.setText("13912345678");
        again.setText("13912345679");
        ok.performClick();
        assertEquals("手机号码不一致", ShadowToast.getTextOfLatestToast());
        again.setText("13912345678");
        ok.performClick();
        waitFor(() -> !tel.isShowing());
        assertEquals("已成功兑换火力少年王限量悠悠球\n请注意查收短信", text(ShadowDialog.getLatestDialog(), R.id.art_success_tv));
        // The banner total falls from 2+1+1+1+1 = 6 to 1, because the exchange takes one of each
        // piece.
        waitFor(() -> "火力碎片: 1".equals(home.getMainSegment().getText().toString()));
        RecyclerView rv = pieces.findViewById(R.id.fragment_rv);
        waitFor(() -> texts(rv).equals(Arrays.asList("火", "1", "力", "0", "少", "0", "年", "0", "王", "0")));
    }

    @Test
    public void aUserMissingAPieceIsToldToCollectAllFive() {
        MainActivity home = home();
        logIn(home, "100002", "小力");
        FragmentActivity pieces = pieces(home, "火", "1", "力", "0", "少", "2", "年", "0", "王", "0");
        // The dialog count is taken so the test can show that no phone dialog opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        pieces.findViewById(R.id.getprice).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("抱歉您的碎片不足，收集齐“火力少年王”五个字即可进行兑换"));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theSuperUserGivesThePickedPiecesToAScannedCard() {
        MainActivity home = home();
        logIn(home, "100003", "火力教练");
        FragmentActivity pieces = pieces(home, "火", "力", "少", "年", "王");
        // For card 100003 the give button is visible, and the grid shows no counts.
        ImageView give = pieces.getPuzzGiveOn();
        assertEquals(View.VISIBLE, give.getVisibility());
        give.performClick();
        assertEquals("请先选择需要发放的碎片", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, shadowOf(pieces).peekNextStartedActivityForResult().requestCode); // no scanner after the pieces screen

        RecyclerView rv = pieces.findViewById(R.id.fragment_rv);
        for (int i : new int[]{0, 1, 2, 2}) { // picks 火, 力 and 少, then drops 少 again
            rv.getChildAt(i).performClick();
        }
        // With picks held, the give button shows its on drawable.
        assertEquals(R.drawable.puzzle_btn_give_on2x, res(give));
        give.performClick();
        // The give button now starts the scanner with FRAGMENT_SCAN_CODE for the receiving card.
        assertEquals(JumpUtils.FRAGMENT_SCAN_CODE, shadowOf(pieces).peekNextStartedActivityForResult().requestCode);
        scan(pieces, "100002");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.close_image) != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("碎片发放成功"));
        // After a successful give, the button is off and no row is marked selected.
        assertEquals(R.drawable.puzzle_btn_give_off2x, res(give));
        for (int i = 0; i < 5; i++) {
            assertFalse(rv.getChildAt(i).findViewById(R.id.select_img).isSelected());
        }

        logIn(home, "100002", "小力");
        // Card 100002 had 1, 0, 2, 0, 0; 火 and 力 gain one each, and 少, which was dropped, stays at
        // 2.
        pieces(home, "火", "2", "力", "1", "少", "2", "年", "0", "王", "0");
    }

    @Test
    public void whenTheSuperUsersSessionEndsAUserLoggingInHereGetsCountsAndTheExchange() {
        MainActivity home = home();
        logIn(home, "100003", "火力教练");
        tap(home, 5);
        // The controller is kept so the screen can later be paused and resumed.
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        FragmentActivity pieces = screen.get();
        RecyclerView rv = pieces.findViewById(R.id.fragment_rv);
        waitFor(() -> texts(rv).equals(Arrays.asList("火", "力", "少", "年", "王")));
        // the screen is off for over a minute, so the session ends when it comes back
        home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // Moving backgroudTime back 61 seconds makes the time away count as over a minute without
        // waiting.
        Constant.backgroudTime -= 61000;
        screen.pause().resume();
        // The new login is made from the pieces screen itself.
        logIn(pieces, "100001");
        waitFor(() -> texts(rv).equals(Arrays.asList("火", "2", "力", "1", "少", "1", "年", "1", "王", "1")));
        assertEquals(View.GONE, pieces.getPuzzGiveOn().getVisibility());
        // A normal user gets counts, no give button and an enabled exchange.
        assertTrue(pieces.findViewById(R.id.getprice).isEnabled());
    }
}
