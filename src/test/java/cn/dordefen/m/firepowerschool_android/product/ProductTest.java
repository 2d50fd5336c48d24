/*
 * Robolectric tests that walk the product screens. The tests reach them from the home screen's
 * items or from JumpUtils. They check the two product grids, a fancy and a cycle product's detail
 * page, the 3D views, the buy link and the one-time guide dialog. They also check that home
 * gallery item 3 only opens the 3D movement view while a network is active, and that a posted
 * UnityLoginDialogEvent makes home show the pieces login prompt. Each test starts from a fresh
 * screen built through the AppTest helpers, so no state carries from one test to the next.
 */
package cn.dordefen.m.firepowerschool_android.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.Key;
import cn.dordefen.m.baselib.util.UnityLoginDialogEvent;
import cn.dordefen.m.firepowerschool_android.AppTest;
import cn.dordefen.m.firepowerschool_android.R;
import cn.dordefen.m.firepowerschool_android.main.MainActivity;

import com.sunwentao.liuliuqiu.UnityPlayerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class ProductTest extends AppTest {

    /** The products screen with both grids filled: 0 = cycle (category 2), 1 = fancy (category 1). */
    static RecyclerView[] grids(ProductActivity products) {
        // The products screen holds a ProductFragment in base_activity_replace, whose
        // mFragmentList pages 0 and 1 each own one grid with the id viewpget_item.
        ProductFragment fragment = (ProductFragment) products.getSupportFragmentManager().findFragmentById(R.id.base_activity_replace);
        RecyclerView[] grids = new RecyclerView[2];
        for (int i = 0; i < 2; i++) {
            grids[i] = fragment.mFragmentList.get(i).getView().findViewById(R.id.viewpget_item);
        }
        // The tests click children 0 and 1 of each grid, so this waits until both grids have laid
        // out exactly two item views before returning them.
        waitFor(() -> grids[0].getChildCount() == 2 && grids[1].getChildCount() == 2);
        return grids;
    }

    static String screen(Activity activity) {
        return String.join("|", texts(activity.getWindow().getDecorView()));
    }

    @Test
    public void fancyDetailShowsItsParametersSwitchesImagesAndOpensThe3DViewAndBuyLink() {
        MainActivity home = home();
        // Home item 2 must start the products screen; next() casts whatever was started to the
        // expected type.
        tap(home, 2);
        ProductActivity products = next(home);
        RecyclerView[] grids = grids(products);
        assertEquals(Arrays.asList("雷霆霍星锤", "旋风霍星锤"), texts(grids[0]));
        assertEquals(Arrays.asList("烈焰战神", "冰蓝之翼"), texts(grids[1]));

        // A grid item opens its detail as another ProductActivity, started from the products
        // screen.
        grids[1].getChildAt(0).performClick();
        ProductActivity detail = next(products);
        assertEquals("烈焰战神", text(detail, R.id.detail_product_name));
        assertEquals("花式悠悠球，适合初学者", text(detail, R.id.product_des));
        assertEquals(Arrays.asList("绳长：", "105cm", "宽度：", "43mm", "运行时间：", "60s", "自重：", "65g",
                "回旋系统：", "手拉回旋", "材质：", "合金"), texts(detail.findViewById(R.id.fancy_param)));
        // A fancy product fills fancy_param and hides the cycle parameter block entirely.
        assertEquals(View.GONE, detail.findViewById(R.id.cycle_param).getVisibility());

        View main = detail.findViewById(R.id.product_simpleview);
        // The main image opens the 3D product view with the URL of the image now selected: p1a at
        // first, then p1b after the right thumbnail is tapped.
        main.performClick();
        assertEquals("3D产品展示\nhttp://127.0.0.1/3d/p1a", screen(next(detail)));
        detail.findViewById(R.id.right_litter_sim).performClick();
        main.performClick();
        assertEquals("3D产品展示\nhttp://127.0.0.1/3d/p1b", screen(next(detail)));

        detail.findViewById(R.id.detail_buy_button).performClick();
        // Buying hands the product's link to an ACTION_VIEW intent rather than opening a screen of
        // the app.
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("http://127.0.0.1/buy/1", buy.getDataString());
    }

    @Test
    public void cycleDetailShowsItsParametersTheGuideOnceAndNoBuyButtonOr3DWithoutUrls() {
        // A bare Activity starts the products screen through JumpUtils, so this path runs without
        // the home screen.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.toProductActivity(launcher);
        ProductActivity products = next(launcher);
        RecyclerView[] grids = grids(products);
        grids[0].getChildAt(0).performClick();
        ProductActivity detail = next(products);
        assertEquals(Arrays.asList("力度：", "5级", "回旋速度：", "快", "绳长：", "100cm", "回弹带直径：", "50mm",
                "自重：", "70g", "绳索材质：", "尼龙"), texts(detail.findViewById(R.id.cycle_param)));
        assertEquals(Collections.emptyList(), texts(detail.findViewById(R.id.fancy_param)));
        // The product guide dialog shows the leading_product2x image and is the only dialog shown
        // so far.
        ImageView guide = ShadowDialog.getLatestDialog().findViewById(R.id.gradle_img);
        assertEquals(R.drawable.leading_product2x, res(guide));
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // 旋风霍星锤 has neither a buy link nor a 3D resource for its right image
        grids[0].getChildAt(1).performClick();
        detail = next(products);
        // Opening a second detail shows no further guide, so the count stays at 1.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_buy_button).getVisibility());
        detail.findViewById(R.id.right_litter_sim).performClick();
        detail.findViewById(R.id.product_simpleview).performClick();
        // Without a 3D resource, tapping the main image only toasts and starts nothing.
        assertEquals("暂无此3D资源", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void galleryItemThreeOpensThe3DMovementViewOnlyWithNetwork() {
        MainActivity home = home();
        tap(home, 3);
        UnityPlayerActivity unity = next(home);
        // The stub screen prints an empty second line when no KEY_STRING extra was passed, so
        // "3D动作演示\n" means the movement mode was started without a URL.
        assertEquals(UnityPlayerActivity.play3DMovement, unity.getIntent().getIntExtra(Key.KEY_INT, 0));
        assertEquals("3D动作演示\n", screen(unity));

        // With the active network cleared, the same tap must toast instead of starting the 3D
        // view.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(home, 3);
        assertEquals("当前网络不可用请检查您的网络设置", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void unityLoginEventShowsThePiecesLoginPromptOnHome() {
        home();
        // The event is posted while home is alive, and home answers by showing the dialog asking
        // the user to log in with an ID card to collect fire pieces.
        EventBus.getDefault().post(new UnityLoginDialogEvent());
        assertEquals("请登录您的身份卡\n领取获得的火力碎片", text(ShadowDialog.getLatestDialog(), R.id.textView));
    }
}
