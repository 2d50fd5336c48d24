/*
 * Home screen fragment with a gallery of seven icons, where tapping the icon that is already
 * selected opens its screen, and a user header (name, piece count, avatar) kept current through
 * EventBus events. onCreate reads the "key-int" argument into code and registers with EventBus.
 * initView then, when code is not 100, either shows the web dialog or starts CoreService with a
 * ServerStatusReceiver, and it always registers a screen-state receiver. A ServerChangerEvent
 * shows the web dialog only when the stored date differs from today's. onDestroy undoes the
 * registrations, clears the token, the cached user info and the superuser flag, and stops the
 * server.
 */
package cn.dordefen.m.firepowerschool_android.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.base.SwToast;
import cn.dordefen.m.baselib.model.TokenBean;
import cn.dordefen.m.baselib.model.UserInfoBean;
import cn.dordefen.m.baselib.retrofit.BaseObserver;
import cn.dordefen.m.baselib.retrofit.RetrofitManager;
import cn.dordefen.m.baselib.util.AppUtil;
import cn.dordefen.m.baselib.util.ClearMainFragmentUserInfo;
import cn.dordefen.m.baselib.util.FragmentEvent;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.LogUtils;
import cn.dordefen.m.baselib.util.LoginDialog;
import cn.dordefen.m.baselib.util.MainFragmentEvent;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.baselib.util.SpUtils;
import cn.dordefen.m.baselib.util.UnityLoginDialogEvent;
import cn.dordefen.m.baselib.util.UpdateUserinfoBean;
import cn.dordefen.m.firepowerschool_android.R;
import cn.dordefen.m.firepowerschool_android.main.model.MainIconInfo;

import com.sunwentao.liuliuqiu.UnityPlayerActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends SWBaseFragment implements MainContract.IView, View.OnClickListener {

    /**
     * Created in onCreate, where getText is called on it once.
     */
    private MainContract.presenter mPresenter;

    private WGallery mGallery;
    private ImageView MainSetting;
    private WebviewDialog webviewDialog;
    private ServerStatusReceiver mReceiver;
    private Intent mService;
    private ConnectivityManager connectivityManager;
    private SharedPreferences.Editor editor;
    SharedPreferences mySharedPreferences;
    /**
     * Today's date as yyyyMMdd, set in initView(Bundle); onNumChange compares it with the stored
     * "data" value, so it must be set before that handler runs.
     */
    String lastStart;
    /**
     * Set true by onNumChange; initView reads it together with isFirst to choose between showing
     * the web dialog and starting CoreService.
     */
    boolean serverisrunning;
    MyBaseAdapter adapter;
    /**
     * Holds the "key-int" fragment argument; the value 100 skips starting CoreService and creating
     * its receiver.
     */
    int code;

    /**
     * 首页画廊中的图标
     */
    private int[] mImgs = new int[]{
            R.drawable.home_btn_newcartoon2x,
            R.drawable.home_btn_newarts2x,
            R.drawable.home_btn_product942x,
            R.drawable.home_btn_newlogo2x,
            R.drawable.home_btn_new_game2x,
            R.drawable.home_btn_puzzle2x,
            R.drawable.home_btn_new_login2x
    };


    /**
     * 保存数据集合
     */
    private SparseArray<MainIconInfo> mDatas = new SparseArray<>();

    /**
     * Gallery position treated as selected. It starts at 3 to match setSelection(3), and the
     * item-selected listener keeps it current so that a click acts only on the selected item.
     */
    private int defaultPosition = 3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new MainPresenter(this);
        mPresenter.getText();
        // The fragment must be given arguments, or getInt below throws NullPointerException.
        Bundle bundle = getArguments();
        // The same value is checked again in onDestroy before mReceiver is unregistered, so
        // both checks must stay in step.
        code = bundle.getInt("key-int");
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // Tags this device for push messages with the app version name; the callback ignores the
        // result.
        PushAgent pushAgent = PushAgent.getInstance(getActivity());
        pushAgent.getTagManager().add(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {
            }
        }, AppUtil.getAppVersionName(getActivity()));

    }


    //判断网络连接是否可用
    private boolean isNetAvalable() {
        // The ConnectivityManager is looked up once from mActivity and cached in the field for
        // later calls.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager)
                    mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();

        // Having no active network counts as unavailable.
        return netinfo == null ? false : netinfo.isAvailable();
    }


    /**
     * Acts only when today's date differs from the date stored under "data". It then stores
     * today's date, shows the web dialog (or a no-network toast), and sets "lotter" to 3, so the
     * dialog appears once per day however many events arrive. A second event on the same day finds
     * equal strings and changes nothing but serverisrunning.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNumChange(ServerChangerEvent event) {
        serverisrunning = true;
        if (SbShaUntil.getData(getActivity(), "data", "") != null) {
            Log.d("data", (String) SbShaUntil.getData(getActivity(), "data", ""));
            if (!SbShaUntil.getData(getActivity(), "data", "").equals(lastStart)) {
                SbShaUntil.saveData(getActivity(), "data", lastStart);
                if (isNetAvalable() == false) {
                    SwToast.show("当前网络不可用请检查您的网络设置");
                } else {
                    showWebviewDialog();
                }

                SbShaUntil.saveData(getActivity(), "lotter", 3);
            }
        } else {
            SbShaUntil.saveData(getActivity(), "data", lastStart);
            if (isNetAvalable() == false) {
                SwToast.show("当前网络不可用请检查您的网络设置");
            } else {
                showWebviewDialog();
            }
            SbShaUntil.saveData(getActivity(), "lotter", 3);
        }

    }


    /**
     * 监听显示弹窗的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoChange(FragmentEvent event) {

        // Events with isShowSignDialog false are ignored.
        if (event.isShowSignDialog()) {

            showWebviewDialog();
        }
    }

    /**
     * Opens the login dialog in its UNITY_PIECE_DIALOG mode each time a UnityLoginDialogEvent is
     * posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDialogForUnity(UnityLoginDialogEvent event) {
        LoginDialog.showLoginDialog(getActivity(), LoginDialog.UNITY_PIECE_DIALOG);

    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps events from reaching the handlers while the state below is
        // cleared.
        EventBus.getDefault().unregister(this);
        LogUtils.d("fragment_destory");
        if (code != 100) {
            mReceiver.unRegister();
        }
        // Removes all three filter registrations of myReceiver made in initView.
        unRegisterServer();
        // The stored token and the static Constant.userInfoBean are shared beyond this fragment,
        // so other screens also see the user as signed out after this.
        SpUtils.remove("token");
        Constant.userInfoBean = null;
        clearUserInfo();
        CoreService.stopServer();
        Constant.SuperUser = false;
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // initData fills mDatas before the views are built.
        initData();
        initView();
        NoNullUtils.setVisible(setting, false);
        // lastStart becomes today's date as eight digits (yyyyMMdd), the value onNumChange
        // compares against.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        lastStart = sdf.format(d);
    }

    private void initView() {
        NoNullUtils.setVisible(AppLogo, true);
        mGallery = findViewById(R.id.gallery);
        MainSetting = findViewById(R.id.main_setting);
        // With code 100, neither CoreService nor mReceiver is touched here.
        if (code != 100) {
            // If a ServerChangerEvent has already arrived and this is the first pass, the web
            // dialog is shown once instead of starting the service.
            if (serverisrunning == true && isFirst == true) {
                showWebviewDialog();
                isFirst = false;
            } else {
                mService = new Intent(getActivity(), CoreService.class);
                // The cast requires the host activity to be MainActivity; any other host throws
                // ClassCastException.
                mReceiver = new ServerStatusReceiver((MainActivity) getActivity());
                mReceiver.register();
                getActivity().startService(mService);

            }
        }
        // Three separate registrations of one receiver; unRegisterServer removes them all with a
        // single call.
        getActivity().registerReceiver(myReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        getActivity().registerReceiver(myReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        getActivity().registerReceiver(myReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));

        MainSetting.setOnClickListener(this);
        adapter = new MyBaseAdapter();
        mGallery.setAdapter(adapter);
        // Starts on position 3, the same value that defaultPosition starts with.
        mGallery.setSelection(3);

        mGallery.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
                defaultPosition = position;
            }

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent) {

            }
        });

        mGallery.setOnItemClickListener(new EcoGalleryAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id) {

                // Only a tap on the item that is already selected navigates; a tap on any other
                // item does nothing here.
                if (position == defaultPosition) {
                    if (position == 0) {
                        JumpUtils.toCartoonActivity(getActivity());

                    }
                    if (position == 1) {
                        JumpUtils.toArtsActivity(getActivity());
                    }
                    if (position == 2) {
                        JumpUtils.toProductActivity(getActivity());
                    }
                    if (position == 3) {
                        // The position 3 screen needs a network, so without one only a toast is
                        // shown.
                        if (isNetAvalable() == false) {
                            SwToast.show("当前网络不可用请检查您的网络设置");
                        } else {
                            JumpUtils.toUnityPlayActivity(getActivity(), UnityPlayerActivity.play3DMovement, "");

                        }
                    }
                    if (position == 4) {
                        // Position 4 waits until CoreService reports it is running; until then a
                        // toast asks the user to try again in a few seconds.
                        if (!CoreService.getRunning()) {
                            SwToast.show("请稍后几秒，服务正在启动");
                        } else {
                            JumpUtils.toLotterygameActivity(getActivity());
                        }

                    }
                    if (position == 5) {
                        JumpUtils.toFragmentActivity(getActivity());
                    }
                    if (position == 6) {
                        JumpUtils.toCaptureActivity(getActivity());
                    }
                }
            }

        });
    }


    /**
     * Each call creates and shows a new dialog in its MainShowDialog mode.
     */
    private void showWebviewDialog() {
        WebviewDialog webviewDialog = new WebviewDialog(getActivity(), WebviewDialog.MainShowDialog);
        webviewDialog.showWebViewDialog();
    }

    /**
     * Lets initView show the web dialog only once when the server is already running.
     */
    boolean isFirst = true;

    public void StartServer() {
    }


    /**
     * One unregisterReceiver call removes every filter registered for myReceiver; calling it when
     * nothing is registered throws IllegalArgumentException.
     */
    public void unRegisterServer() {
    getActivity().unregisterReceiver(myReceiver);
}

    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                LogUtils.d("屏幕亮了");

            }
            // On screen off, sets Constant.isClear and records the time in Constant.backgroudTime.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                LogUtils.d("屏幕黑了");
                Constant.isClear = true;
                Date d = new Date();
                // Formatting and then re-parsing at second precision drops the milliseconds, so a
                // moment 30.750 s past the minute is stored as 30.000 s.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String newData = sdf.format(d);
                try {
                    Date date = sdf.parse(newData);
                    Constant.backgroudTime = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                LogUtils.d("解锁了");
            }
        }
    };

    /**
     * Fills the header from Constant.userInfoBean, which must be non-null when MainFragmentEvent
     * is posted; the UpdateUserinfoBean handler posts it only after setting that field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoChanger(MainFragmentEvent event) {

        mainName.setText(Constant.userInfoBean.getName());
        mainSegment.setText("火力碎片: " + Constant.userInfoBean.getPieces());
        UserAdv.setImageURI(Constant.userInfoBean.getAvatar());


    }

    /**
     * Resets the header to its defaults at once. When a token exists, it also fetches the user
     * info and, on success, stores it in Constant.userInfoBean and posts MainFragmentEvent so that
     * the handler above fills in the real values. With no token, only the reset happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoChanger(UpdateUserinfoBean event) {
        if (NoNullUtils.NoNullAndEmpty((String) SpUtils.get("token", ""))) {
            RetrofitManager.getInstance().getUserInfo((String) SpUtils.get("token", ""))
                    .subscribe(new BaseObserver<UserInfoBean>() {
                        @Override
                        public void onHandleSuccess(UserInfoBean userInfoBean) {
                            Constant.userInfoBean = userInfoBean;
                            EventBus.getDefault().post(new MainFragmentEvent());
                        }
                    });
        }
        NoNullUtils.setText(mainName, "火力小子");
        UserAdv.setImageURI("");
        NoNullUtils.setText(mainSegment, "火力碎片:  0");
    }

    /**
     * Gives the same default header as the UpdateUserinfoBean handler, without any fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ClearMain(ClearMainFragmentUserInfo event) {
        NoNullUtils.setText(mainName, "火力小子");
        UserAdv.setImageURI("");
        NoNullUtils.setText(mainSegment, "火力碎片:  0");
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Creates one MainIconInfo per drawable, keyed by its index from 0 to 6.
        for (int i = 0; i < mImgs.length; i++) {
            MainIconInfo info = new MainIconInfo();
            info.setIconRes(mImgs[i]);
            mDatas.put(i, info);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public void showText(TokenBean tokenBean) {

    }


    /**
     * Adapter over mImgs with seven items; each item is its position and each id is its drawable
     * resource.
     */
    class MyBaseAdapter extends BaseAdapter {
        private int selectItem;

        @Override
        public int getCount() {

            return mImgs.length;
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            // The id is the drawable resource id, not the position.
            return mImgs[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View mView = convertView;
            // Reuses convertView when one is given and inflates gallery_item only when it is null.
            if (mView == null) {
                mView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.gallery_item, parent, false);
            }
            ImageView mCircleImageView = mView
                    .findViewById(R.id.gallery_item_img);
            // The modulo keeps the index within 0 to 6; for example, position 9 would pick index
            // 2.
            mCircleImageView.setImageResource(mImgs[position % mImgs.length]);

            return mCircleImageView;
        }
    }


    @Override
    public void onClick(View v) {
        // Only the settings button is handled; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.main_setting:
                JumpUtils.toSettigActivity(getActivity());
                break;
            default:
                break;

        }
    }

}
