/*
 * Shows the settings screen, where four image buttons open the phone dialer, a login dialog for
 * the management screen, a web dialog and a confirmation to clear cached media. The fragment also
 * listens on the default EventBus for SettingSHowDialogEvent and opens the same web dialog that
 * the sign button opens. It registers with the bus in onCreate and unregisters in onDestroy, so
 * events reach it only between those two calls. A successful login passes the returned uid and the
 * typed account and password to JumpUtils.toSettingManagerFragment.
 */
package cn.dordefen.m.firepowerschool_android.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.base.SwToast;
import cn.dordefen.m.baselib.model.UidBean;
import cn.dordefen.m.baselib.retrofit.BaseObserver;
import cn.dordefen.m.baselib.retrofit.RetrofitManager;
import cn.dordefen.m.baselib.util.CommonDialog;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.baselib.util.SettingSHowDialogEvent;
import cn.dordefen.m.firepowerschool_android.R;
import cn.dordefen.m.firepowerschool_android.main.CoreService;
import cn.dordefen.m.firepowerschool_android.main.WebviewDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingMainFragment extends SWBaseFragment  implements View.OnClickListener {
    private ImageView PhoneImg;
    private ImageView CleanImg;
    private ImageView SignImg;
    private ImageView ManagerImg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister in onDestroy; without that call the bus would
        // keep a reference to the destroyed fragment and go on delivering events to it.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode is needed because the handler builds and shows a dialog, which must happen
     * on the UI thread whatever thread posted the event. The event's fields are never read; its
     * arrival alone opens the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoChange(SettingSHowDialogEvent infoEvent){
        WebviewDialog webviewDialog=new WebviewDialog(getActivity(), WebviewDialog.SettingShowDialog);
        webviewDialog.showWebViewDialog();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        layout.setBackgroundResource(R.drawable.set_bg_new);
        // layout, setting, backIMg and backHomeIMg come from SWBaseFragment; this screen hides the
        // inherited setting view and shows both back views.
        NoNullUtils.setVisible(setting,false);
        NoNullUtils.setVisible(backIMg,true);
        NoNullUtils.setVisible(backHomeIMg,true);
        PhoneImg=findViewById(R.id.phone_img);
        CleanImg=findViewById(R.id.clean_img);
        SignImg=findViewById(R.id.sign_img);
        ManagerImg=findViewById(R.id.manager_img);
        // All four buttons share this fragment as their listener, and onClick dispatches on the
        // view id.
        PhoneImg.setOnClickListener(this);
        ManagerImg.setOnClickListener(this);
        CleanImg.setOnClickListener(this);
        SignImg.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_main_fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.phone_img:
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"5550100000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.manager_img:
                showLoginDialog();
                break;
            case R.id.sign_img:
                // The web dialog opens only once CoreService reports that it is running; otherwise
                // the user gets a wait message and the method returns.
                if(!CoreService.getRunning()){
                    SwToast.show("请稍后几秒，服务正在启动");
                    return;
                }
                SwToast.show("启动中请稍后");
                WebviewDialog webviewDialog=new WebviewDialog(getActivity(), WebviewDialog.SettingShowDialog);
                webviewDialog.showWebViewDialog();
                break;
            case R.id.clean_img:
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage("是否确认删除所有视频,图片缓存");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The success toast is shown before the cleanup runs, so it appears
                            // even when cleanInternalCache throws; the exception is only printed.
                            SwToast.show("缓存清理成功");
                            CacheManager.cleanInternalCache(getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The empty listener still lets the button close the dialog, since AlertDialog
                // dismisses itself on a button click.
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.show();
                break;
        }
    }


    private void showLoginDialog() {
        // The dialog is final so the close, confirm and login callbacks can all dismiss it.
        final Dialog dialog = new Dialog(getActivity(),R.style.MyDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.login_dialog,null);
        final EditText accoutedit=view.findViewById(R.id.accout_edit) ;
        final EditText passedit=view.findViewById(R.id.pass_edit);
        ImageView EnsureImg=view.findViewById(R.id.img_queren);
        ImageView Resgiter=view.findViewById(R.id.img_register);
        Resgiter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://account.example/login/register.html");
                Intent it = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(it);
            }
        });
        EnsureImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; otherwise only a prompt toast is shown and no
                // request is sent.
                if(!TextUtils.isEmpty(accoutedit.getText().toString())&&!TextUtils.isEmpty(passedit.getText().toString())){
                    // The loading dialog opened here is closed by CommonDialog.DismissDialog in
                    // both the success and the error callback.
                    CommonDialog.showdilog(getActivity());
                    RetrofitManager.getInstance()
                          .Login(accoutedit.getText().toString(),passedit.getText().toString())
                          .subscribe(new BaseObserver<UidBean>() {
                              @Override
                              public void onHandleSuccess(UidBean uidBean) {
                                  dialog.dismiss();
                                  SwToast.show("登录成功");
                                  CommonDialog.DismissDialog();
                                  // The account and password are read from the fields again when
                                  // the response arrives, not when the request was sent.
                                  JumpUtils.toSettingManagerFragment(getActivity(),uidBean.getAlpha_uuid(),accoutedit.getText().toString(),passedit.getText().toString());
                              }
                              @Override
                              public void onError(Throwable e) {
                                  super.onError(e);
                                  CommonDialog.DismissDialog();
                                  SwToast.show("账号或者密码错误");
                              }
                          });
                }else {
                    SwToast.show("请输入账号或者密码");
                }

            }
        });
        dialog.setContentView(view);
        // Tapping outside does not close the dialog; only the close image or a successful login
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        final ImageView closeIMg=view.findViewById(R.id.close_image);
        closeIMg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
