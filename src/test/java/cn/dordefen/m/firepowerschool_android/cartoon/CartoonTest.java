/*
 * Drives the cartoon screens against the test ApiServer. Home gallery item 0 opens
 * CarToonActivity, whose fragment makes one tab and one page per category the server returns.
 * Tapping a row there opens CartoomWebViewActivity, which loads that row's URL. Two further tests
 * check that back steps through the web view's history before it closes the screen, and that an
 * empty category list leaves no tabs.
 */
package cn.dordefen.m.firepowerschool_android.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;

import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.firepowerschool_android.AppTest;
import cn.dordefen.m.firepowerschool_android.R;
import cn.dordefen.m.firepowerschool_android.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import server.ApiServer;

public class CartoonTest extends AppTest {

    @Test
    public void galleryItemZeroShowsEachCategoryWithItsCartoonsAndATapOpensItsUrl() {
        MainActivity home = home();
        tap(home, 0);
        CarToonActivity cartoons = next(home);
        TabLayout tabs = cartoons.findViewById(R.id.cartoon_tab);
        // Tabs are added only after the category list arrives, so the test waits for both.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals(Arrays.asList("火力少年王", "悠悠球教学"), texts(tabs));
        CarToonFragment fragment = (CarToonFragment) cartoons.getSupportFragmentManager().findFragmentById(R.id.base_activity_replace);
        // Each page's list is the viewpget_item RecyclerView inside that page fragment's view.
        RecyclerView first = fragment.mFragmentList.get(0).getView().findViewById(R.id.viewpget_item);
        RecyclerView second = fragment.mFragmentList.get(1).getView().findViewById(R.id.viewpget_item);
        waitFor(() -> first.getChildCount() == 2 && second.getChildCount() == 2);
        assertEquals(Arrays.asList("火力少年王 第1集", "火力少年王 第2集"), texts(first));
        assertEquals(Arrays.asList("入门教学", "进阶教学"), texts(second));

        // The second row of the second category is the one that opens v4.html.
        second.getChildAt(1).performClick();
        CartoomWebViewActivity web = next(cartoons);
        WebView view = web.findViewById(R.id.cartoom_webview);
        assertEquals("http://127.0.0.1/video/v4.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void backWalksThePageHistoryThenCloses() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.toCartoomWebViewFragment(launcher, "http://127.0.0.1/video/v1.html");
        CartoomWebViewActivity web = next(launcher);
        WebView view = web.findViewById(R.id.cartoom_webview);
        // the page and a link followed from it
        shadowOf(view).pushEntryToHistory("http://127.0.0.1/video/v1.html");
        shadowOf(view).pushEntryToHistory("http://127.0.0.1/video/v1-next.html");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back returns true and calls goBack once rather than finishing.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // With no history left to go back to, the second back finishes the screen.
        assertTrue(web.isFinishing());
    }

    @Test
    public void noCategoriesFromTheServerLeaveTheScreenWithoutTabs() {
        ApiServer.stop(); // no answer of its own comes, so the empty list is the one shown
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.toCartoonActivity(launcher);
        CarToonActivity cartoons = next(launcher);
        ((CarToonFragment) cartoons.getSupportFragmentManager().findFragmentById(R.id.base_activity_replace)).showTitleList(new ArrayList<>());
        assertEquals(0, ((TabLayout) cartoons.findViewById(R.id.cartoon_tab)).getTabCount());
    }
}
