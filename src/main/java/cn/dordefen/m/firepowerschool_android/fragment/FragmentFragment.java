/*
 * Shows the user's puzzle pieces in a grid with the current prize, and lets users either redeem
 * pieces for the prize or, as super users, give selected pieces to another user. onCreate
 * registers for EventBus and starts the piece-list and prize requests. initView wires the views
 * and the adapter. Both request callbacks write into mCommonAdapter and the prize views, which
 * initView assigns. The fields mdatas, showSelect, canGet, selectList and imgList are shared by
 * the request callbacks, the adapter's convert and click handlers, the button listeners and
 * onActivityResult.
 */
package cn.dordefen.m.firepowerschool_android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.base.CommonAdapter;
import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.base.SwToast;
import cn.dordefen.m.baselib.base.ViewHolder;
import cn.dordefen.m.baselib.model.PieceItemBean;
import cn.dordefen.m.baselib.model.PieceMainBean;
import cn.dordefen.m.baselib.model.PieceSussBean;
import cn.dordefen.m.baselib.model.PriceFragmentBean;
import cn.dordefen.m.baselib.model.UserInfoBean;
import cn.dordefen.m.baselib.retrofit.BaseObserver;
import cn.dordefen.m.baselib.retrofit.RetrofitManager;
import cn.dordefen.m.baselib.util.DialogInterface;
import cn.dordefen.m.baselib.util.FragmentEvent;
import cn.dordefen.m.baselib.util.GradleDialog;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.LogUtils;
import cn.dordefen.m.baselib.util.LoginDialog;
import cn.dordefen.m.baselib.util.MainFragmentEvent;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.baselib.util.SpUtils;
import cn.dordefen.m.baselib.util.UpdateUserinfoBean;
import cn.dordefen.m.firepowerschool_android.R;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentFragment extends SWBaseFragment{
    private RecyclerView mRecyclerView;
    private TextView PriceName;
    private SimpleDraweeView PriceIconView;
    private CommonAdapter mCommonAdapter;
    /**
     * Starts empty and is handed to the adapter in initView; each list response replaces it and
     * passes the new list on through setDatas.
     */
    private List<PieceItemBean> mdatas=new ArrayList<>();
    /**
     * Set true only in the super-user branch of getPieceInfo. It decides whether rows show a
     * selection checkbox or a count, and whether a row click toggles selection.
     */
    private boolean showSelect = false;
    private List<Integer> UserPieceList = new ArrayList<>();
    private String priceUrl;
    private String priceName;
    private ImageView getPrice;
    /**
     * Starts true and is set true again only in the non-super-user branch of getPieceInfo. The
     * adapter's convert clears it whenever a bound piece has no copies, and the exchange button
     * reads it on click.
     */
    private boolean canGet = true;
    int requestcode;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers receive
        // events for the whole fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this);
        // Logged-in users get their own list through getPieceInfo; otherwise the full piece list
        // is shown with no per-user data.
        if (Constant.isLogin) {
            getPieceInfo();
        } else {
            RetrofitManager.getInstance().GetAllPieceList().subscribe(new BaseObserver<PieceMainBean>() {
                @Override
                public void onHandleSuccess(PieceMainBean pieceMainBean) {
                    mdatas = pieceMainBean.getPieces();
                    mCommonAdapter.setDatas(mdatas);
                }
            });
        }

        // The prize info is fetched whatever the login state.
        RetrofitManager.getInstance().GetPiecePrice().subscribe(new BaseObserver<PriceFragmentBean>() {
            @Override
            public void onHandleSuccess(PriceFragmentBean piecePriceBean) {
                setPriceInfo(piecePriceBean);
            }
        });
    }


    private ConnectivityManager connectivityManager;
    /**
     * Caches the ConnectivityManager on first use. It reports false when there is no active
     * network, otherwise the network's own availability flag.
     */
    private boolean isNetAvalable() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) mActivity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
        if (netinfo == null) {
            return false;
        }
        return netinfo.isAvailable();
    }

    public void getPieceInfo() {
        // Only warns; the list request below is still sent.
        if (!isNetAvalable()) {
            SwToast.show("当前网络不可用请检查您的网络设置");
        }
        // Super users get their own list endpoint and selection mode; all others get their own
        // list in count mode.
        if (Constant.SuperUser) {
            showSelect = true;
            RetrofitManager.getInstance().GetSpuerUserPieceList().subscribe(new BaseObserver<PieceMainBean>() {
                @Override
                public void onHandleSuccess(PieceMainBean pieceMainBean) {
                    mdatas = pieceMainBean.getPieces();
                    mCommonAdapter.setDatas(mdatas);
                }
            });
        } else {
            showSelect = false;
            // Reset before the new list is bound, because convert can only clear this flag, never
            // set it.
            canGet = true;
            RetrofitManager.getInstance().GetUserPieceList().subscribe(new BaseObserver<PieceMainBean>() {
                @Override
                public void onHandleSuccess(PieceMainBean pieceMainBean) {
                    mdatas = pieceMainBean.getPieces();
                    mCommonAdapter.setDatas(mdatas);
                }
            });
        }
    }

    /**
     * Reloads the list and reapplies the button state whenever a FragmentEvent is posted, so the
     * screen follows a change of login or role.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoChange(FragmentEvent event) {
        getPieceInfo();
        setButtonInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The title is written first and then replaced with a placeholder text when it is empty. The
     * icon is only replaced when a non-empty URL arrives, so an empty response keeps the previous
     * image.
     */
    private void setPriceInfo(PriceFragmentBean priceInfo){
        NoNullUtils.setText(PriceName,priceInfo.getTitle());
        if(!TextUtils.isEmpty(priceInfo.getTitle())&&priceInfo.getTitle()!=null){
            priceName = priceInfo.getTitle();
        }else {
            NoNullUtils.setText(PriceName,"本期暂无奖品");
        }

        if(!TextUtils.isEmpty(priceInfo.getIcon_url())&&priceInfo.getIcon_url()!=null){
            priceUrl = priceInfo.getIcon_url();
            PriceIconView.setImageURI(priceInfo.getIcon_url());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果回调
        if (resultCode == Activity.RESULT_OK) {
            requestcode = requestCode;
            String userid = data.getExtras().getString("result");
            // Only the give-pieces scan sends a request, with the ids gathered by GetSelectList.
            // On success the selection is emptied, every checkbox is reset, the give button is
            // dimmed and a confirmation dialog is shown.
            if(requestcode==JumpUtils.FRAGMENT_SCAN_CODE){
                RetrofitManager.getInstance().GivePieceToUser(userid,GetSelectList()).subscribe(new BaseObserver<PieceMainBean>() {
                    @Override
                    public void onHandleSuccess(PieceMainBean pieceMainBean) {
                        selectList.clear();
                        resetImg();
                        PuzzGiveOn.setImageResource(R.drawable.puzzle_btn_give_off2x);
                        showSuccessDialog();
                    }
                });
            }
        }
    }

    /**
     * Resets every checkbox view collected by convert in selection mode, so none stays shown as
     * selected after a give.
     */
    private void resetImg(){
        for(int i=0;i<imgList.size();i++){
            imgList.get(i).setImageResource(R.drawable.arts_select_off2x);
            imgList.get(i).setSelected(false);
        }
    }


    private void showSuccessDialog(){
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.piece_sussess_dialog,null);
        dialog.setContentView(dialogView);
        ImageView closeIMg = dialogView.findViewById(R.id.close_image);
        closeIMg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * When an UpdateUserinfoBean event arrives and a non-empty token is stored, the user info is
     * fetched again, stored globally, and a MainFragmentEvent is posted. showTelDialog posts this
     * event itself, so this fragment also refreshes after its own exchange.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoChanger(UpdateUserinfoBean event){
        if(NoNullUtils.NoNullAndEmpty((String) SpUtils.get("token", ""))){
            RetrofitManager.getInstance().getUserInfo((String) SpUtils.get("token", "")).subscribe(new BaseObserver<UserInfoBean>() {
                @Override
                public void onHandleSuccess(UserInfoBean userInfoBean) {
                    Constant.userInfoBean =userInfoBean;
                    EventBus.getDefault().post(new MainFragmentEvent());
                }
            });
        }
    }

    /**
     * Both phone fields must be non-empty and equal before the exchange request is sent; otherwise
     * a toast is shown and nothing is sent. Any request error gives the same wrong-number toast
     * and leaves the dialog open for another try.
     */
    private void showTelDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.tel_dialog, null);
        final EditText telEdit = dialogView.findViewById(R.id.tel_edit);
        final EditText telAgainEdit = dialogView.findViewById(R.id.tel_again_edit);
        final ImageView EnsureImg = dialogView.findViewById(R.id.img_queren);
        EnsureImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(telAgainEdit.getText().toString()) && !TextUtils.isEmpty(telEdit.getText().toString())) {
                    if (telAgainEdit.getText().toString().equals(telEdit.getText().toString())) {
                        LogUtils.d(telEdit.getText().toString());
                        RetrofitManager.getInstance().GetPrice(telEdit.getText().toString()).subscribe(new BaseObserver<PieceSussBean>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                SwToast.show("请输入正确的手机号");
                            }

                            @Override
                            public void onHandleSuccess(PieceSussBean pieceSussBean) {
                                // On success it refreshes user info through EventBus, shows the
                                // result, reloads the piece list so counts and canGet are
                                // recomputed, and only then closes the input dialog.
                                EventBus.getDefault().post(new UpdateUserinfoBean());
                                showGetTelSuccessDialog(pieceSussBean);
                                getPieceInfo();
                                dialog.dismiss();
                            }
                        });
                    } else {
                        SwToast.show("手机号码不一致");
                    }
                } else {
                    SwToast.show("请输入手机号");
                }
            }
        });
        dialog.setContentView(dialogView);

        ImageView closeIMg = dialogView.findViewById(R.id.close_image);
        closeIMg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showGetTelSuccessDialog(PieceSussBean pieceSussBean) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.tel_success_dialog, null);
        TextView textView = dialogView.findViewById(R.id.art_success_tv);
        // Uses the piece returned with the exchange result, so the response must contain one.
        textView.setText("已成功兑换" + pieceSussBean.getPiece().getName() + "\n请注意查收短信");
        SimpleDraweeView simpleDraweeView = dialogView.findViewById(R.id.success_dialog_simplyview);
        // The icon is only set when a URL is given; otherwise the layout's default image stays.
        if(pieceSussBean.getPiece().getIcon_url()!=null){
            simpleDraweeView.setImageURI(pieceSussBean.getPiece().getIcon_url());
        }

        dialog.setContentView(dialogView);
        ImageView closeImg = dialogView.findViewById(R.id.close_image);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.fragment_rv);
        PriceName = findViewById(R.id.detail_product_name);
        PriceIconView = findViewById(R.id.simpleview_fragment);

        getPrice = findViewById(R.id.getprice);
        layout.setBackgroundResource(R.drawable.puzzle_bg_new);
        NoNullUtils.setVisible(backHomeIMg, true);
        NoNullUtils.setVisible(backIMg, true);
        // The guide dialog is shown only while the stored "fragment" flag is false, and the flag
        // is set at once, so it appears only once. A logged-out user then sees the login dialog
        // after the guide is closed, or straight away on later visits.
        if (!(boolean) SpUtils.get("fragment", false)) {
            GradleDialog.showGradleDialog(getActivity(), GradleDialog.FRAGMENT_GRADLE);
            SpUtils.put("fragment", true);
            GradleDialog.setDialogInterFace(new DialogInterface() {
                @Override
                public void dialogIsMiss() {
                    if (!Constant.isLogin) {
                        LoginDialog.showLoginDialog(getActivity(), LoginDialog.FRAGMENT_DIA);
                    }
                }
            });
        } else if (!Constant.isLogin) {
            LoginDialog.showLoginDialog(getActivity(), LoginDialog.FRAGMENT_DIA);
        }
        // setButtonInfo never dims the exchange button for logged-out non-super users, so the next
        // block does that.
        setButtonInfo();
        if (!Constant.isLogin) {
            getPrice.setImageResource(R.drawable.puzzle_btn_exchange_off2x);
        }

        // The scanner opens only when at least one piece is selected; its result comes back
        // through onActivityResult with FRAGMENT_SCAN_CODE.
        PuzzGiveOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectList.size()>0){
                    JumpUtils.toCaptureActivity(getActivity(),JumpUtils.FRAGMENT_SCAN_CODE);
                }else {
                    SwToast.showLong("请先选择需要发放的碎片");
                }
            }
        });

        // Five columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mRecyclerView.setAdapter(mCommonAdapter = new CommonAdapter<PieceItemBean>(getActivity(), R.layout.fragment_rv_item, mdatas) {
            @Override
            public void convert(ViewHolder holder, PieceItemBean pieceItemBean, int position) {
                NoNullUtils.setText(holder.getView(R.id.piece_name), pieceItemBean.getName());
                // An amount of 3 shows "3". An amount of 0 or less shows "0", clears canGet and
                // dims the exchange button, so a single missing piece blocks the exchange until
                // the list is reloaded.
                if (pieceItemBean.getUser_amount() > 0) {
                    NoNullUtils.setText(holder.getView(R.id.piece_num), "" + pieceItemBean.getUser_amount());
                } else {
                    NoNullUtils.setText(holder.getView(R.id.piece_num), "0");
                    canGet = false;
                    getPrice.setImageResource(R.drawable.puzzle_btn_exchange_off2x);
                }
                if (showSelect) {
                    // Every bind in selection mode appends the row's checkbox, so imgList can hold
                    // the same view more than once; resetImg simply resets each entry.
                    imgList.add(holder.getView(R.id.select_img));
                    NoNullUtils.setVisible(holder.getView(R.id.select_img), true);
                    NoNullUtils.setVisible(holder.getView(R.id.piece_num), false);
                } else {
                    NoNullUtils.setVisible(holder.getView(R.id.select_img), false);
                    NoNullUtils.setVisible(holder.getView(R.id.piece_num), true);
                }

            }
        });
        mCommonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<PieceItemBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, PieceItemBean pieceItemBean, int position) {

                // The checkbox's own selected state decides the toggle. Selecting adds the piece
                // id to selectList and lights the give button; deselecting removes it.
                if (showSelect) {
                    ImageView imageView = view.findViewById(R.id.select_img);
                    if (!imageView.isSelected()) {
                        imageView.setImageResource(R.drawable.arts_select_on2x);
                        imageView.setSelected(true);
                        selectList.add(pieceItemBean.getId());
                        PuzzGiveOn.setImageResource(R.drawable.puzzle_btn_give_on2x);
                    } else {
                        imageView.setImageResource(R.drawable.arts_select_off2x);
                        imageView.setSelected(false);
                        // The Integer cast makes remove drop the matching id by value. For
                        // example, id 7 removes the element 7, not the element at index 7.
                        selectList.remove((Integer) pieceItemBean.getId());
                        // The give button goes dark again only when the last selection is removed.
                        if(selectList.size()<=0){
                            PuzzGiveOn.setImageResource(R.drawable.puzzle_btn_give_off2x);
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, PieceItemBean pieceItemBean, int position) {
                // Returning false leaves long clicks unhandled.
                return false;
            }
        });
    }

    /**
     * Checkbox views gathered by convert for resetImg.
     */
    List<ImageView> imgList = new ArrayList<>();
    /**
     * Ids of selected pieces, in the order they were selected; read by GetSelectList and cleared
     * after a successful give.
     */
    List<Integer> selectList = new ArrayList<>();

    /**
     * Called from initView and again on every FragmentEvent, so it must fully restore the button
     * state for the current role. For non-super users it sets the click listener again on each
     * call.
     */
    private void setButtonInfo() {
        // For super users the exchange button is dimmed and disabled. For others it is enabled
        // again (shown active when logged in) and checks login and canGet at click time.
        if (Constant.SuperUser) {
            NoNullUtils.setVisible(PuzzGiveOn, true);
            PuzzGiveOn.setImageResource(R.drawable.puzzle_btn_give_off2x);
            getPrice.setImageResource(R.drawable.puzzle_btn_exchange_off2x);
            getPrice.setClickable(false);
            getPrice.setEnabled(false);
        } else {
            NoNullUtils.setVisible(PuzzGiveOn, false);
            getPrice.setEnabled(true);
            if (Constant.isLogin) {
                getPrice.setImageResource(R.drawable.puzzle_btn_exchange_on2x);
            }
            getPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constant.isLogin) {
                        // canGet reflects the most recent binding of the list, so the check passes
                        // only if no bound piece had a zero count.
                        if (canGet) {
                            showTelDialog();
                        } else {
                            CstToast.showMyToast(getActivity(), "抱歉您的碎片不足，收集齐“火力少年王”五个字即可进行兑换（签到、扫球学招，每日一弹，身份卡吞并均可获得碎片）", 5000);
                        }
                    } else {
                        SwToast.showLong("请先登录在兑换");
                    }
                }
            });
        }
    }


    /**
     * Copies selectList into an int array in selection order, for the give request. With nothing
     * selected it returns an empty array, though the give button already blocks that case.
     */
    public int [] GetSelectList(){
        int [] piece_ids = new int[selectList.size()];
        for(int i=0;i<selectList.size();i++){
            piece_ids[i]=selectList.get(i);
            LogUtils.d(piece_ids[i]+"");
        }
        return piece_ids;
    }


}
