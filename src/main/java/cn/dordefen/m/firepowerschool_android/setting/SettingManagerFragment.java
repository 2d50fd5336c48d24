/*
 * Lists the cards bound to a logged-in uid in a horizontal RecyclerView and lets the user unbind a
 * card, bind a new one by scanning a code, or tap a card to log in with it. onCreate reads uid,
 * username and password from the arguments and calls GetUserCard at once. GetUserCard replaces
 * mdatas with the server's list plus one blank UserCardBean, and convert renders that last
 * position as the add button. The add button starts a scan whose result comes back in
 * onActivityResult and is bound using username and password. Binding and unbinding both end by
 * calling GetUserCard again, which rebuilds the list and the trailing add item.
 */
package cn.dordefen.m.firepowerschool_android.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.base.CommonAdapter;
import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.base.SwToast;
import cn.dordefen.m.baselib.base.ViewHolder;
import cn.dordefen.m.baselib.model.UserCardBean;
import cn.dordefen.m.baselib.model.UserCardListBean;
import cn.dordefen.m.baselib.retrofit.BaseData;
import cn.dordefen.m.baselib.retrofit.BaseObserver;
import cn.dordefen.m.baselib.retrofit.RetrofitManager;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.firepowerschool_android.R;

import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SettingManagerFragment extends SWBaseFragment  {
    /**
     * This list is shared with the adapter; GetUserCard replaces it with the server's list instead
     * of refilling it, which is why it then passes the new list to setDatas.
     */
    private List<UserCardBean> mdatas = new ArrayList<>();
    private CommonAdapter mCommonAdapter;
    private RecyclerView mRecyclerView;
    private String uid;
    private String username;
    private String password;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The fragment must be created with arguments holding these three keys; without a bundle
        // this line throws.
        uid = bundle.getString("key-id");
        username = bundle.getString("key-string");
        password = bundle.getString("key-other");
        GetUserCard();
    }

    public void  GetUserCard(){
        RetrofitManager.getInstance()
                .GetUserCard(uid)
                .subscribe(new BaseObserver<UserCardListBean>() {
                    @Override
                    public void onHandleSuccess(UserCardListBean userCardBeen) {
                        // clear() empties the old list object, the one the adapter was built with,
                        // before the field is pointed at the server's list.
                        mdatas.clear();
                        mdatas = userCardBeen.getIdCards();
                        // trailing empty entry is shown as the "add card" item
                        UserCardBean userCardBean=new UserCardBean();
                        mdatas.add(userCardBean);
                        // For example, with two cards returned mdatas has size 3, and convert
                        // treats position 2 as the add item.
                        mCommonAdapter.setDatas(mdatas);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK from the scan started by the add item are handled; the
        // scanned text arrives in the "result" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == JumpUtils.SETTING_SCAN_CODE) {
            String qrCode = data.getExtras().getString("result");
            // A null or empty code ends here and sends no request.
            if (TextUtils.isEmpty(qrCode)||qrCode==null){
                return;
            }
            RetrofitManager.getInstance()
                    .bindUserCard(username,qrCode,password)
                    .subscribe(new BaseObserver() {
                        @Override
                        public void onNext(@NonNull Object o) {
                            BaseData baseData=(BaseData) o;
                            if(baseData.getCode()==0){
                                SwToast.show("绑定成功");
                                GetUserCard();
                            }else {
                                SwToast.show(baseData.getErr_msg());
                            }
                        }

                        @Override
                        public void onHandleSuccess(Object o) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            SwToast.show("绑定失败，请重试");
                        }
                    });
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        layout.setBackgroundResource(R.drawable.set_bg_new);
        NoNullUtils.setVisible(setting,false);
        NoNullUtils.setVisible(backIMg,true);
        NoNullUtils.setVisible(backHomeIMg,true);
        mRecyclerView=findViewById(R.id.shenfenka_rv);
        // The list scrolls horizontally, so the add item appears as the rightmost card.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
        mRecyclerView.setAdapter(mCommonAdapter=new CommonAdapter<UserCardBean>(getActivity(),R.layout.setting_shenfenka_rv,mdatas) {
            @Override
            public void convert(ViewHolder holder, UserCardBean userCardBean,int position) {
                // Every row is first reset to card mode because row views are recycled; only the
                // last position then switches to add mode, and without the reset a reused add-item
                // view would keep its add button.
                NoNullUtils.setVisible(holder.getView(R.id.add_user_card),false);
                NoNullUtils.setVisible(holder.getView(R.id.dialog_ll),true);
                NoNullUtils.setText(holder.getView(R.id.username),userCardBean.getName());
                NoNullUtils.setText(holder.getView(R.id.userpieces),"火力碎片:  "+userCardBean.getPieces());
                SimpleDraweeView simpleDraweeView=holder.getView(R.id.user_adv);
                // When the avatar is empty the image view is left untouched, so a recycled row
                // keeps the image it showed before.
                if(!TextUtils.isEmpty(userCardBean.getAvatar())&&userCardBean.getAvatar()!=null){
                    simpleDraweeView.setImageURI(userCardBean.getAvatar());
                }
                NoNullUtils.setOnClickListener(holder.getView(R.id.unbound_img), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setMessage("确认解除绑定吗");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unbinding sends getId_card, while a tap on the card in
                                // onItemClick uses getId.
                                RetrofitManager.getInstance()
                                        .UnboundUserCard(uid,String.valueOf(userCardBean.getId_card()))
                                        .subscribe(new BaseObserver() {
                                            @Override
                                            public void onHandleSuccess(Object o) {
                                                SwToast.show("解绑成功");
                                                // Reloading rebuilds mdatas, which also puts the
                                                // blank add item back at the end.
                                                GetUserCard();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                                SwToast.show("请输入正确的手机号");
                                            }
                                        });
                            }
                        });
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialog.show();
                    }
                });
                // After GetUserCard the last position always holds the appended blank bean; its
                // add view starts the scanner with SETTING_SCAN_CODE, the request code that
                // onActivityResult checks.
                if(position==mdatas.size()-1){
                    NoNullUtils.setVisible(holder.getView(R.id.dialog_ll),false);
                    NoNullUtils.setVisible(holder.getView(R.id.add_user_card),true);
                    NoNullUtils.setOnClickListener(holder.getView(R.id.add_user_card), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpUtils.toCaptureActivity(getActivity(),JumpUtils.SETTING_SCAN_CODE);
                        }
                    });
                }
            }


        });
        mCommonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<UserCardBean>(){

            @Override
            public void onItemClick(ViewGroup parent, View view, UserCardBean userCardBean, int position) {
                // When Constant.id is empty, tapping any card requests its info. Otherwise a card
                // whose id matches Constant.id only shows a toast, and any other card is
                // requested.
                if(!TextUtils.isEmpty(Constant.id)) {
                   if(String.valueOf(userCardBean.getId()).equals(Constant.id)){
                       SwToast.show("此卡片已登录");
                   }else {
                       RequestTokenUserInfo(String.valueOf(userCardBean.getId()));
                   }
                }else {
                    RequestTokenUserInfo(String.valueOf(userCardBean.getId()));
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, UserCardBean userCardBean, int position) {
                // Returning false leaves the long press unconsumed, so it does nothing here.
                return false;
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.setting_manager_fragment;
    }


}
