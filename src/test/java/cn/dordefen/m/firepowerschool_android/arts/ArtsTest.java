/*
 * Drives the arts screen through Robolectric. Each test opens ArtsActivity the way the app does
 * and waits until both category pages have filled grids. It then taps arts, scans cards, merges or
 * copies, and checks grids, toasts, dialogs and video screens. Grid rows are found by their
 * movie_name text, and a visible simpleview_bantouming overlay ("shaded") marks an art the current
 * card lacks. Owned arts are read two ways: as the screen stored them through ListDataSaveUtils,
 * and as the server reports them through RetrofitManager. Constant.selectList is static and holds
 * the current merge or copy picks, so it is emptied before each test.
 */
package cn.dordefen.m.firepowerschool_android.arts;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.model.ArtsMoiveItemBean;
import cn.dordefen.m.baselib.model.ArtsMovieListBean;
import cn.dordefen.m.baselib.retrofit.BaseObserver;
import cn.dordefen.m.baselib.retrofit.RetrofitManager;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.firepowerschool_android.AppTest;
import cn.dordefen.m.firepowerschool_android.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

public class ArtsTest extends AppTest {

    /**
     * Constant.selectList outlives a test; picks left from one test would otherwise narrow or fill
     * the next test's selection.
     */
    @Before
    public void noPicks() {
        Constant.selectList.clear();
    }

    @Test
    public void loggedOutFreeArtPlaysAndLockedArtToasts() {
        ArtsActivity arts = open();
        // Page 0 of the pager belongs to the first tab and page 1 to the second; grid(arts, n)
        // follows that order.
        assertEquals(asList("基础招式", "进阶招式"), texts(arts.findViewById(R.id.arts_tab)));
        RecyclerView g = grid(arts, 0);
        // Logged out, every art of page 0 is listed, and only some are unshaded: 睡眠 is free, 荡秋千
        // is locked.
        assertEquals(asList("睡眠", "遛狗", "荡秋千", "环游世界", "飞碟", "穿越隧道"), names(g));
        assertFalse(shaded(item(g, "睡眠")));
        assertTrue(shaded(item(g, "荡秋千")));
        // A shaded art opens no video; it only toasts the unlock hint.
        item(g, "荡秋千").performClick();
        assertEquals("请使用扫球学招功能解锁更多招式", ShadowToast.getTextOfLatestToast());
        plays(arts, g, "睡眠", 1);
    }

    @Test
    public void loggedInOwnedArtPlaysAndFreeArtsAreClaimed() {
        ArtsActivity arts = open();
        assertTrue(shaded(item(grid(arts, 1), "登天梯")));
        logIn(arts, "100001");
        waitFor(() -> !shaded(item(grid(arts, 1), "登天梯")));
        // The stored category 2 list is exactly [6], the id of 登天梯, which is also the number in
        // the video URL that plays then expects.
        assertEquals(asList(6), new ListDataSaveUtils(arts, "2listinfo").getDataList("2list"));
        plays(arts, grid(arts, 1), "登天梯", 6);
        // Opened while logged in, the screen claims the free arts (5 is the free one 100001 lacks).
        assertFalse(owned(2).contains(5));
        JumpUtils.toArtsActivity(arts);
        // The jump from the arts screen starts a second ArtsActivity; loaded waits for its grids
        // before the server list is polled for 5.
        loaded(next(arts));
        waitFor(() -> owned(2).contains(5));
    }

    @Test
    public void mergeOfTwoOwnedArtsGivesTheThirdWhichThenPlays() {
        ArtsActivity arts = open();
        // Logged out, the create-art button shows the login prompt instead of entering select
        // mode.
        arts.getCreateArt().performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("扫描身份卡登陆账户\n可查看个人的招式秘籍"));
        prompt.findViewById(R.id.iv_to_login).performClick();
        // The prompt's login image starts the scanner for result with SCAN_CODE, and scan hands
        // card 100001 back to the screen.
        assertEquals(JumpUtils.SCAN_CODE, scan(arts, "100001"));
        // Merging needs the user info and both categories' owned lists to be in place first.
        waitFor(() -> Constant.userInfoBean != null && stored(arts, 1) && stored(arts, 2));
        RecyclerView g = grid(arts, 0);
        assertTrue(shaded(item(g, "环游世界")));
        // Logged in, the same button enters select mode: merge_ensure shows and the grid narrows
        // to owned arts that appear in a recipe.
        arts.getCreateArt().performClick();
        assertEquals(View.VISIBLE, arts.findViewById(R.id.merge_ensure).getVisibility());
        assertEquals(asList("睡眠", "遛狗"), names(g));
        item(g, "睡眠").performClick();
        item(g, "遛狗").performClick();
        // Picks are kept as art ids in tap order: 睡眠 is 1 and 遛狗 is 2.
        assertEquals(asList(1, 2), Constant.selectList);
        arts.findViewById(R.id.merge_ensure).performClick();
        waitFor(() -> !shaded(item(grid(arts, 0), "环游世界")));
        // The merge of 1 and 2 yields 环游世界, and its video is s4, so its id is 4.
        plays(arts, grid(arts, 0), "环游世界", 4);
    }

    /** Held sideways, the page shows two rows: its last art, 双子星 (needs 6, 16, 176), is below them. */
    @Test
    @Config(qualifiers = "+land")
    public void mergePicksFollowEveryRecipeAndEveryRemainingPick() {
        ArtsActivity arts = open();
        logIn(arts, "100003");
        waitFor(() -> stored(arts, 1) && stored(arts, 2));
        ((ViewPager) arts.findViewById(R.id.arts_viepager)).setCurrentItem(1);
        // After the pager moves to page 1, this is the second category's grid.
        RecyclerView g = grid(arts, 1);
        arts.getCreateArt().performClick();
        // 旋风 (id 11, code 0000000b) is owned but in no recipe; 流星 (id 176, code 000000b0) only in 双子星's.
        List<String> recipes = asList("摇篮", "登天梯", "三角形", "流星");
        assertEquals(recipes, names(g));
        // A pick left behind by leaving select mode, or by dropping it, narrows no later pick.
        item(g, "摇篮").performClick();
        arts.findViewById(R.id.merge_exit).performClick();
        arts.getCreateArt().performClick();
        // Re-entering select mode starts with no picks: only 176 is held, and the list narrows to
        // arts that share its recipe.
        item(g, "流星").performClick();
        assertEquals(asList(176), Constant.selectList);
        assertEquals(asList("登天梯", "流星"), names(g));
        // Dropping 流星 empties the selection; 三角形, 摇篮 and 登天梯 are then picked in that order.
        item(g, "流星").performClick();
        item(g, "三角形").performClick();
        item(g, "摇篮").performClick();
        item(g, "登天梯").performClick();
        // Dropping 三角形 leaves 摇篮 and 登天梯: only 火力风暴 (5, 6, 7) holds both.
        item(g, "三角形").performClick();
        // With 摇篮 and 登天梯 picked, the list shows the three arts of 火力风暴's recipe, 三角形 included, so
        // it can be picked back.
        assertEquals(asList("摇篮", "登天梯", "三角形"), names(g));
        item(g, "三角形").performClick();
        // The re-picked 三角形 goes to the end of the list: 摇篮 5, 登天梯 6, 三角形 7, in tap order.
        assertEquals(asList(5, 6, 7), Constant.selectList);
        arts.findViewById(R.id.merge_ensure).performClick();
        waitFor(() -> !shaded(item(grid(arts, 1), "火力风暴")));
        arts.getCreateArt().performClick();
        // After the merge, select mode again starts from no picks and shows the same four recipe
        // arts.
        assertEquals(recipes, names(g));
    }

    /** Turning the phone rebuilds the screen; a merge then still refreshes the page shown. */
    @Test
    public void mergeAfterTurningThePhone() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.toArtsActivity(home);
        // The controller is kept so the same screen can be recreated; its intent is the one the
        // jump started.
        ActivityController<ArtsActivity> screen = Robolectric.buildActivity(ArtsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        loaded(screen.get());
        RuntimeEnvironment.setQualifiers("+land");
        // The recreated screen is a new instance, so it is fetched again from the controller.
        screen.recreate();
        ArtsActivity arts = screen.get();
        logIn(arts, "100001");
        // The grid is taken straight from the pager's first child on the recreated screen.
        RecyclerView g = (RecyclerView) ((ViewPager) arts.findViewById(R.id.arts_viepager)).getChildAt(0);
        waitFor(() -> stored(arts, 1) && names(g).size() == 6);
        arts.getCreateArt().performClick();
        item(g, "睡眠").performClick();
        item(g, "遛狗").performClick();
        arts.findViewById(R.id.merge_ensure).performClick();
        // The same grid view is checked again: still six rows, and now 环游世界 is unshaded.
        waitFor(() -> names(g).size() == 6 && !shaded(item(g, "环游世界")));
    }

    @Test
    public void pickOutsideAnyRecipeToastsAndExitLeavesSelectMode() {
        ArtsActivity arts = open();
        logIn(arts, "100003");
        waitFor(() -> stored(arts, 1) && stored(arts, 2));
        arts.getCreateArt().performClick();
        RecyclerView g = grid(arts, 0);
        // Card 100003 owns two arts of page 0 that are in a recipe, so select mode lists only
        // these.
        assertEquals(asList("睡眠", "遛狗"), names(g));
        // Dropping the only pick shows every owned art, recipe or not.
        item(g, "睡眠").performClick();
        item(g, "睡眠").performClick();
        assertEquals(asList("睡眠", "遛狗", "荡秋千", "环游世界", "飞碟", "穿越隧道"), names(g));
        // 荡秋千 is in no recipe, so picking it toasts and adds nothing to the selection.
        item(g, "荡秋千").performClick();
        assertEquals("这个招式无法合成", ShadowToast.getTextOfLatestToast());
        assertTrue(Constant.selectList.isEmpty());
        arts.findViewById(R.id.merge_exit).performClick();
        // Exit hides the confirm button, shows create-art again and leaves all six rows.
        assertEquals(View.GONE, arts.findViewById(R.id.merge_ensure).getVisibility());
        assertEquals(View.VISIBLE, arts.getCreateArt().getVisibility());
        assertEquals(6, names(g).size());
        // 飞碟 plays video s9; this is the 9 that ends the five picks in
        // copyNeedsAPickStopsAtTheLimitAndRefusesTheOwnCard.
        plays(arts, g, "飞碟", 9);
    }

    @Test
    public void copyOneArtToASecondCard() {
        ArtsActivity copy = openCopy("100001");
        // The copy screen shows its confirm button from the start.
        assertEquals(View.VISIBLE, copy.getCopyArtEnsuer().getVisibility());
        ((ViewPager) copy.findViewById(R.id.arts_viepager)).setCurrentItem(1);
        // The copy grid lists only arts the card owns: 登天梯 yes, 三角形 no.
        waitFor(() -> names(grid(copy, 1)).contains("登天梯") && !names(grid(copy, 1)).contains("三角形"));
        item(grid(copy, 1), "登天梯").performClick();
        copy.getCopyArtEnsuer().performClick();
        // Confirming starts the scanner with ART_SCAN_CODE for the receiving card.
        assertEquals(JumpUtils.ART_SCAN_CODE, scan(copy, "100002"));
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("传送成功"));
        // The first card is put away; the second one, scanned in, now owns the art.
        Constant.isLogin = false;
        Constant.userInfoBean = null;
        logIn(copy, "100002");
        assertEquals(asList(6), owned(2));
    }

    @Test
    public void copyNeedsAPickStopsAtTheLimitAndRefusesTheOwnCard() {
        ArtsActivity copy = openCopy("100003");
        copy.getCopyArtEnsuer().performClick();
        assertEquals("请先选择招式", ShadowToast.getTextOfLatestToast());
        RecyclerView g = grid(copy, 0);
        item(g, "睡眠").performClick();
        // One pick is enough to switch the send button to its on drawable.
        assertEquals(R.drawable.send_btn_on2x, res(copy.getCopyArtEnsuer()));
        for (String name : asList("遛狗", "荡秋千", "环游世界", "飞碟", "穿越隧道")) {
            item(g, name).performClick();
        }
        // The sixth tap, on 穿越隧道, is refused with the daily-limit toast, and the selection keeps
        // the first five.
        assertEquals("每天最多传送5个招式", ShadowToast.getTextOfLatestToast());
        assertEquals(asList(1, 2, 3, 4, 9), Constant.selectList);
        copy.getCopyArtEnsuer().performClick();
        assertEquals(JumpUtils.ART_SCAN_CODE, scan(copy, "100003"));
        // Scanning the card that is logged in is refused with a toast.
        assertEquals("该身份卡已扫描，请替换其他的身份卡进行扫描", ShadowToast.getTextOfLatestToast());
        // Sent again to another card, the same five picks go (not ten).
        copy.getCopyArtEnsuer().performClick();
        scan(copy, "100001");
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("传送成功"));
    }

    /** Opens the arts screen as the home gallery's item 1 does. */
    private static ArtsActivity open() {
        // JumpUtils starts ArtsActivity from a plain Activity, and next builds the activity from
        // that started intent.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.toArtsActivity(home);
        return loaded(next(home));
    }

    /** Logs the card in on the arts screen and opens its copy screen from there. */
    private static ArtsActivity openCopy(String card) {
        ArtsActivity arts = open();
        logIn(arts, card);
        // The copy screen opens from the arts screen's copy image, so a card must be logged in
        // first.
        arts.getMainCopyImg().performClick();
        return loaded(next(arts));
    }

    /** Waits for the tabs and both pages' grids. */
    private static ArtsActivity loaded(ArtsActivity a) {
        // Both pages must exist and have at least one row before a test may tap or name them.
        waitFor(() -> host(a).mFragmentList.size() == 2 && grid(a, 0) != null && grid(a, 0).getChildCount() > 0
                && grid(a, 1) != null && grid(a, 1).getChildCount() > 0);
        return a;
    }

    private static ArtsFragment host(ArtsActivity a) {
        // The ArtsFragment sits in base_activity_replace and holds one page fragment per category
        // in mFragmentList.
        return (ArtsFragment) a.getSupportFragmentManager().findFragmentById(R.id.base_activity_replace);
    }

    private static RecyclerView grid(ArtsActivity a, int page) {
        // Idling first runs pending main-thread work, so the grid reflects the latest data.
        ShadowLooper.idleMainLooper();
        // Each page fragment's root view is the RecyclerView itself.
        return (RecyclerView) host(a).mFragmentList.get(page).getView();
    }

    private static List<String> names(RecyclerView g) {
        // Only attached child views are read, so rows off the screen are not listed; in landscape
        // the last art is missing.
        ShadowLooper.idleMainLooper();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            out.add(((TextView) g.getChildAt(i).findViewById(R.id.movie_name)).getText().toString());
        }
        return out;
    }

    private static View item(RecyclerView g, String name) {
        // A name that is not listed gives index -1, and getChildAt(-1) returns null.
        return g.getChildAt(names(g).indexOf(name));
    }

    private static boolean shaded(View item) {
        return item.findViewById(R.id.simpleview_bantouming).getVisibility() == View.VISIBLE;
    }

    /** The owned list of a category as the screen stored it. */
    private static boolean stored(Activity a, int category) {
        // The keys are built from the category number; for example, category 2 reads "2list" from
        // "2listinfo", as the login test does.
        return !new ListDataSaveUtils(a, category + "listinfo").getDataList(category + "list").isEmpty();
    }

    /** Taps the art and checks the video screen it opens. */
    private static void plays(ArtsActivity arts, RecyclerView g, String name, int art) {
        item(g, name).performClick();
        // Tapping an unlocked art starts another ArtsActivity, which shows the video.
        ArtsActivity play = next(arts);
        assertEquals(asList(name), texts(play.findViewById(R.id.base_activity_replace)));
        ShadowVideoView video = shadowOf((VideoView) play.findViewById(R.id.play_video_view));
        assertEquals("http://127.0.0.1/video/s" + art + ".mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    /** The arts the logged-in card owns in a category, as the server has them. */
    private static List<Integer> owned(int category) {
        List<Integer> ids = new ArrayList<>();
        boolean[] done = {false};
        // The server is asked directly, apart from the screen, so the check is independent of what
        // the screen shows.
        RetrofitManager.getInstance().getUserArtList(category).subscribe(new BaseObserver<ArtsMovieListBean>() {
            @Override
            public void onHandleSuccess(ArtsMovieListBean list) {
                for (ArtsMoiveItemBean art : list.getData()) {
                    ids.add(art.getId());
                }
                // Only onHandleSuccess sets the flag; the array lets the anonymous observer change
                // it.
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return ids;
    }
}
