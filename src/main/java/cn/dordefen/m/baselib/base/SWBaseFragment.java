/*
 * Base fragment for screens hosted inside SWBaseActivity. onAttach rejects any other host and
 * binds the child fragment manager. The first onCreateView takes the header widgets owned by the
 * activity, fills them from Constant.userInfoBean and wires their clicks. It then inflates the
 * subclass layout from getLayoutId and calls initView(Bundle); later calls reuse the cached view.
 * onStop and onResume together log the user out after more than a minute in the background,
 * resetting Constant fields and posting ClearMainFragmentUserInfo. Results reach the host through
 * setFragmentBackResult followed by onBackPressed.
 */
package cn.dordefen.m.baselib.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.R;
import cn.dordefen.m.baselib.util.ClearMainFragmentUserInfo;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.LogUtils;
import cn.dordefen.m.baselib.util.LoginDialog;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.baselib.util.SpUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class SWBaseFragment extends Fragment {

    protected FragmentManager mFragmentManager;
    protected LayoutInflater mInflater;

    /**
     * Built once and returned again on later onCreateView calls while needCache() is true;
     * findViewById searches only this view.
     */
    protected View cacheView; // 缓存当前fragment的View

    protected Bundle bundle;

    //需要重写的返回键
    public boolean onFragmentBackPressd() {
        return false;
    }

    // 设置Fragment完成时的结果
    public void setFragmentBackResult(int resultCode, Bundle data) {
        // Requires onAttach to have run, since mActivity is set only there.
        mActivity.setFragmentResult(resultCode, data);
    }

    public void setFragmentBackResult(int resultCode) {
        setFragmentBackResult(resultCode, null);
    }

    public void onFragmentResult(int resultCode, Bundle data) {
    }

    public final void finishFragment() {
        mActivity.onBackPressed();
    }

    public final void finishFragmentWithResult() {
        // The result is stored on the host before the back press is issued.
        setFragmentBackResult(Activity.RESULT_OK);
        mActivity.onBackPressed();
    }

    public final void finishFragmentWithResult(Bundle data) {
        setFragmentBackResult(Activity.RESULT_OK, data);
        mActivity.onBackPressed();
    }

    protected SWBaseActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host other than SWBaseActivity fails at attach time. The child manager means
        // replace, remove and getCurrentFragment act on fragments nested in this one.
        if (context!=null && context instanceof SWBaseActivity){
            mActivity = (SWBaseActivity) context;
            mFragmentManager= getChildFragmentManager();
            mInflater = LayoutInflater.from(mActivity);
        }else {
            throw new RuntimeException("BaseFragment必须与BaseActivity配合使用");
        }

    }

    public SWBaseFragment getCurrentFragment() {
        SWBaseFragment fragment = null;
        // Returns null when the container holds nothing or holds a fragment that is not an
        // SWBaseFragment.
        Fragment currentFragment = mFragmentManager.findFragmentById(R.id.base_activity_replace);
        if (currentFragment != null && currentFragment instanceof SWBaseFragment) {
            fragment = (SWBaseFragment) currentFragment;
        }
        return fragment;
    }

    /**
     * 界面是否可以缓存
     */
    protected boolean needCache() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any fragment creation clears this flag, and nothing here sets it back.
        if (Constant.sendBro) {
            Constant.sendBro = false;
        }
        LogUtils.d(getClass().getSimpleName() + ":----------onCreate");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before being returned again.
        if ((cacheView != null) && needCache()) {
            ViewGroup v = (ViewGroup) cacheView.getParent();
            if (v != null) {
                v.removeView(cacheView);
            }
        } else {
            // These header widgets belong to the host activity, so every fragment shares and
            // rebinds the same views.
            topBanner = mActivity.getCstTopBanner();
            backHomeIMg = mActivity.getBackHomeImg();
            mainName = mActivity.getMainName();
            mainSegment = mActivity.getMainSegment();
            backIMg = mActivity.getBackImg();
            layout = mActivity.getLayout();
            AppLogo = mActivity.getAppLogo();
            MainCopyImg = mActivity.getMainCopyImg();
            CopyArtEnsuer = mActivity.getCopyArtEnsuer();
            UserAdv = mActivity.getUserAdv();
            if (Constant.userInfoBean != null) {
                NoNullUtils.setText(mainName, Constant.userInfoBean.getName());
                // For example, 12 pieces shows "火力碎片:  12".
                NoNullUtils.setText(mainSegment, "火力碎片:  " + Constant.userInfoBean.getPieces());
                UserAdv.setImageURI(Constant.userInfoBean.getAvatar());
            }
            setting = mActivity.getsetting();
            CreateArt = mActivity.getCreateArt();
            PuzzGiveOn = mActivity.getPuzzGiveOn();
            // setting, MainCopyImg and UserAdv are used without NoNullUtils, so the host must
            // return non-null views for them.
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toSettigActivity(getActivity());
                }
            });
            // Inflated before initView(Bundle) so subclass lookups through findViewById can find
            // their views.
            cacheView = initView(inflater, container);
            NoNullUtils.setOnClickListener(backIMg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishFragment();
                }
            });
            NoNullUtils.setOnClickListener(backHomeIMg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toMainActivity(getActivity(),100);
                }
            });
            MainCopyImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constant.isLogin) {
                        // Logged-in users open the arts screen with COPY_ART (1); others get the
                        // login dialog instead.
                        JumpUtils.toArtsActivity(getActivity(),COPY_ART);
                    } else {
                        LoginDialog.showLoginDialog(getActivity(),LoginDialog.COPY_DIALOG);
                    }
                }
            });
            initView(savedInstanceState);
        }
        // Runs on both the cached and the fresh path, so toolbar visibility is reapplied each
        // time.
        onCreateView(savedInstanceState);
        return cacheView;
    }

    /**
     * 查找界面控件
     */
    public <T extends View> T findViewById(int resId) {
        // Returns null until onCreateView has built the view.
        return cacheView == null ? null : cacheView.findViewById(resId);
    }

    /**
     * 初始化界面
     */
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // A layout id of 0 means no layout, leaving cacheView null.
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * 清除掉用户相关信息和本地数据
     */
    public void clearUserInfo() {
        // Puts the shared header back to the guest name with zero pieces, then clears the session
        // fields and the stored token so the next start has no login.
        NoNullUtils.setText(mainName, "火力小子");
        UserAdv.setImageURI("");
        NoNullUtils.setText(mainSegment, "火力碎片:  " + 0);
        Constant.UserName = "";
        Constant.UserPiece = 0;
        Constant.isLogin = false;
        Constant.UserAdv = "";
        SpUtils.remove("token");
        Constant.userInfoBean = null;
        Constant.firstToke = true;
    }

    protected boolean needToolBar() {
        return true;
    }

    public void initToolBar() {
        if (needToolBar() && topBanner != null) {
            topBanner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only one onResume handles each background event, because the flag is reset here.
        if (Constant.isClear) {
            Constant.isClear = false;
            Date d = new Date();
            // Formatting and parsing back drops the milliseconds, matching onStop. Backgrounded at
            // 10:00:00 and resumed at 10:01:05 gives 65000 > 60000, so the session is cleared;
            // exactly 60000 keeps it.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String newData = sdf.format(d);
            try {
                Date date = sdf.parse(newData);
                LogUtils.d(date.getTime() - Constant.backgroudTime + "");
                // 在后台超过一分钟则清除登录信息
                if (date.getTime() - Constant.backgroudTime > 60 * 1000) {
                    LogUtils.d(date.getTime() - Constant.backgroudTime + "清除信息");

                    clearUserInfo();
                    // 清除MainFragment的用户信息
                    EventBus.getDefault().post(new ClearMainFragmentUserInfo());

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        LogUtils.d(getClass().getSimpleName() + ":----------onresume");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Constant.isLogin) {
            // Records the time only when the whole app process has left the foreground, not when
            // just this fragment stops.
            if (isBackground(getActivity())) {
                Constant.isClear = true;
                Date d = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String newData = sdf.format(d);
                try {
                    Date date = sdf.parse(newData);
                    Constant.backgroudTime = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils.d(getClass().getSimpleName() + ":----------onStop");
    }

    /**
     * Scans running processes for one named after this package, and the first match decides. Any
     * importance other than IMPORTANCE_FOREGROUND counts as background. With no match the result
     * is false.
     */
    public static boolean isBackground(Context context) {
        boolean ishoutai = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                LogUtils.d("此appimportace =" +
                        appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
                if (appProcess.importance !=
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    LogUtils.d("处于后台" + appProcess.processName);
                    ishoutai = true;
                } else {
                    LogUtils.d("处于前台" + appProcess.processName);
                    ishoutai = false;
                }
                break;
            }
        }
        return ishoutai;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(getClass().getSimpleName() + ":----------onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(getClass().getSimpleName() + ":----------onDestroyView");
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Called at the end of every onCreateView; overrides should call super to keep the toolbar
     * handling.
     */
    public void onCreateView(Bundle savedInstanceState) {
        initToolBar();
    }

    // the user avatar
    protected SimpleDraweeView UserAdv;
    //the name of the user
    protected TextView mainName;
    protected TextView mainSegment;
    protected ImageView setting;
    protected RelativeLayout layout;

    //top banner
    protected RelativeLayout topBanner;
    //the back buttons
    protected ImageView backHomeIMg;
    protected ImageView PuzzGiveOn;
    protected ImageView backIMg;
    protected ImageView AppLogo;

    protected ImageView CreateArt;
    protected ImageView MainCopyImg;
    protected ImageView CopyArtEnsuer;

    /**
     * Passed to toArtsActivity when the copy button is tapped while logged in.
     */
    private int COPY_ART = 1;

    public void showLodingView() {
        // TODO 显示正在加载视图
    }

    public void showNoDataView() {
        // TODO 显示无数据视图
    }

    public void showSuccessView() {
        // TODO 显示成功视图
    }

    public void showNoNetView() {
        // TODO 显示无网络视图
    }

    /**
     * 移除frgment
     *
     * @param tag 标签
     */
    public void removeFragment(String tag) {
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            removeFragment(fragment);
        }
    }

    /**
     * 移除fragment
     */
    public void removeFragment(Fragment fragment) {
        // commitAllowingStateLoss commits even after the state has been saved; the change may be
        // missing after a state restore.
        mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public final void replace(int contaninViewId, Fragment fragment) {
        // Quietly does nothing for a null fragment or before onAttach has set the manager.
        if (fragment == null || mFragmentManager == null) return;
        mFragmentManager.beginTransaction().replace(contaninViewId, fragment).commitAllowingStateLoss();
    }

    public void removeTopbanner() {
        if (mActivity != null) {
            mActivity.removeTopBanner();
        }
    }

    public void removeBackGroud() {
        if (mActivity != null) {
            mActivity.removeBackGroud();
        }
    }

    public void RequestTokenUserInfo(String idCard) {
        // Delegates the token and user-info request to the host activity.
        mActivity.requestTokenAndUserInfo(idCard);
    }
}
