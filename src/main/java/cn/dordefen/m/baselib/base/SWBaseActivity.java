/*
 * Hosts one page fragment inside a shared frame with a background and a top bar holding the
 * avatar, name, pieces, settings and optional action buttons. onCreate inflates the frame, looks
 * up every top-bar view and adds the subclass's fragment once; pages then show or hide buttons
 * through the getters. A scanned ID card comes back through onActivityResult, which logs in with
 * requestTokenAndUserInfo, fills the top bar and posts events so open pages refresh. Request codes
 * it does not own are passed on to the hosted fragment. Login state lives in static fields of
 * Constant that the whole app shares.
 */
package cn.dordefen.m.baselib.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.R;
import cn.dordefen.m.baselib.model.TokenBean;
import cn.dordefen.m.baselib.model.UserInfoBean;
import cn.dordefen.m.baselib.retrofit.BaseObserver;
import cn.dordefen.m.baselib.retrofit.RetrofitManager;
import cn.dordefen.m.baselib.util.FragmentEvent;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.LoginDialog;
import cn.dordefen.m.baselib.util.MainFragmentEvent;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.baselib.util.SettingSHowDialogEvent;
import cn.dordefen.m.baselib.util.SpUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

/**
 * 顶部栏 + 背景 + Fragment 容器，扫码登录结果在这里处理
 */
public abstract class SWBaseActivity extends AppCompatActivity {

    private RelativeLayout cstTopBanner;
    private RelativeLayout layout;
    private ImageView backHomeImg;
    private ImageView backImg;
    private ImageView appLogo;
    private ImageView mainCopyImg;
    private ImageView copyArtEnsuer;
    private ImageView createArt;
    private ImageView puzzGiveOn;
    private SimpleDraweeView userAdv;
    private TextView mainName;
    private TextView mainSegment;
    protected ImageView setting;

    /**
     * Called once in onCreate; returning null leaves the container empty.
     */
    protected abstract Fragment getFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        cstTopBanner = findViewById(R.id.cst_top_banner);
        layout = findViewById(R.id.base_layout);
        backHomeImg = findViewById(R.id.back_home_img);
        backImg = findViewById(R.id.back_img);
        appLogo = findViewById(R.id.app_logo);
        mainCopyImg = findViewById(R.id.main_copy_img);
        copyArtEnsuer = findViewById(R.id.copy_art_ensuer);
        createArt = findViewById(R.id.create_art);
        puzzGiveOn = findViewById(R.id.puzz_give_on);
        userAdv = findViewById(R.id.user_adv);
        mainName = findViewById(R.id.main_name);
        mainSegment = findViewById(R.id.main_segment);
        setting = findViewById(R.id.setting);
        // 头像、名字、碎片、设置每页都显示，其余按钮在布局里隐藏，由各页面打开
        userAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar only acts while logged out, when it opens the login dialog of
                // type ADV_DIALOG.
                if (!Constant.isLogin) {
                    LoginDialog.showLoginDialog(SWBaseActivity.this, LoginDialog.ADV_DIALOG);
                }
            }
        });
        Fragment fragment = getFragment();
        // 重建时 FragmentManager 会自己恢复
        if (fragment != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.base_activity_replace, fragment).commit();
        }
    }

    public void setFragmentResult(int resultCode, Bundle data) {
        // A null bundle sets only the result code; otherwise the bundle's extras are copied into a
        // new Intent.
        setResult(resultCode, data == null ? null : new Intent().putExtras(data));
    }

    public void removeTopBanner() {
        // Hides the bar with GONE, so its space is freed; a null view is ignored.
        NoNullUtils.setVisible(cstTopBanner, false);
    }

    public void removeBackGroud() {
        // Clears the frame's background so a page can draw its own.
        layout.setBackground(null);
    }

    /**
     * 身份卡登录：获取 token，再获取用户信息并显示在顶部栏，然后发出 events
     */
    public void requestTokenAndUserInfo(final String idCard, final Object... events) {
        // Two requests are chained: the user-info call starts only after the token call succeeds,
        // and it uses the new token. A non-zero code or an error at either step ends the chain
        // (BaseObserver shows a toast or logs it), so no events are posted.
        RetrofitManager.getInstance().getToken(idCard).subscribe(new BaseObserver<TokenBean>() {
            @Override
            public void onHandleSuccess(TokenBean tokenBean) {
                // The token is saved to preferences under "token" and also kept in Constant for
                // this run; isLogin turns true here, before the user info arrives.
                SpUtils.put("token", tokenBean.getToken());
                Constant.loginToken = tokenBean.getToken();
                Constant.id = idCard;
                Constant.isLogin = true;
                RetrofitManager.getInstance().getUserInfo(tokenBean.getToken()).subscribe(new BaseObserver<UserInfoBean>() {
                    @Override
                    public void onHandleSuccess(UserInfoBean userInfoBean) {
                        Constant.userInfoBean = userInfoBean;
                        // is_super of 1 marks a super user; any other value does not.
                        Constant.SuperUser = userInfoBean.getIs_super() == 1;
                        Constant.UserName = userInfoBean.getName();
                        Constant.UserPiece = userInfoBean.getPieces();
                        Constant.UserAdv = userInfoBean.getAvatar();
                        NoNullUtils.setText(mainName, userInfoBean.getName());
                        NoNullUtils.setText(mainSegment, "火力碎片:  " + userInfoBean.getPieces());
                        userAdv.setImageURI(userInfoBean.getAvatar());
                        // Events go out in a fixed order: MainFragmentEvent, then
                        // FragmentEvent(false), then the caller's extras in argument order. A
                        // caller's FragmentEvent(true) therefore arrives after the false one.
                        EventBus.getDefault().post(new MainFragmentEvent());
                        EventBus.getDefault().post(new FragmentEvent(false));
                        for (Object event : events) {
                            EventBus.getDefault().post(event);
                        }
                    }
                });
            }
        });
    }

    public RelativeLayout getCstTopBanner() {
        return cstTopBanner;
    }

    public RelativeLayout getLayout() {
        return layout;
    }

    public ImageView getBackHomeImg() {
        return backHomeImg;
    }

    public ImageView getBackImg() {
        return backImg;
    }

    public ImageView getAppLogo() {
        return appLogo;
    }

    public ImageView getMainCopyImg() {
        return mainCopyImg;
    }

    public ImageView getCopyArtEnsuer() {
        return copyArtEnsuer;
    }

    public ImageView getCreateArt() {
        return createArt;
    }

    public ImageView getPuzzGiveOn() {
        return puzzGiveOn;
    }

    public SimpleDraweeView getUserAdv() {
        return userAdv;
    }

    public TextView getMainName() {
        return mainName;
    }

    public TextView getMainSegment() {
        return mainSegment;
    }

    public ImageView getsetting() {
        return setting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫码页返回的身份卡号
        String card = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("result") : null;
        if (requestCode == JumpUtils.SCAN_CODE) {
            if (card != null) {
                requestTokenAndUserInfo(card);
            }
        } else if (requestCode == JumpUtils.SIGN_SCAN_CODE) {
            if (card != null) {
                // 登录后首页重新打开签到弹窗
                requestTokenAndUserInfo(card, new FragmentEvent(true));
            }
        } else if (requestCode == JumpUtils.SETTING_SIGN_SCAN_CODE) {
            if (card != null) {
                // 登录后设置页重新打开签到弹窗
                requestTokenAndUserInfo(card, new SettingSHowDialogEvent());
            }
        } else {
            // 其余请求码（发放碎片、绑定身份卡、传送招式）交给当前页面处理
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.base_activity_replace);
            if (fragment != null) {
                // The result is passed on unchanged, including a cancelled one with null data, so
                // the fragment must check resultCode itself.
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
