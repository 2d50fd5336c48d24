/*
 * Shows one product from the fragment arguments: a parameter section chosen by category, a main
 * image with two thumbnails, a description, a title and an optional buy link. onCreate reads the
 * category id and the item bean. initView then fills every view from that bean, so the arguments
 * and the bean must be present. Tapping a thumbnail swaps the main image and records that side in
 * CURREN_POSITION. Tapping the main image then opens the matching 3D resource in the Unity player,
 * or shows a toast when there is none. A guide dialog appears once, tracked by the "product" flag.
 */
package cn.dordefen.m.firepowerschool_android.product;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.base.SwToast;
import cn.dordefen.m.baselib.model.ProductMoiveItemBean;
import cn.dordefen.m.baselib.util.GradleDialog;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.baselib.util.SpUtils;
import cn.dordefen.m.firepowerschool_android.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sunwentao.liuliuqiu.UnityPlayerActivity;

public class ProductDetailFragment extends SWBaseFragment {
    private TextView mTextView;                //描述
    private TextView ProductName;              //商品标题
    private SimpleDraweeView mSimpleDraweeView;
    private TextView CycleLidu;                //力度
    private TextView CycleSdu;                 //速度
    private TextView CycleLenth;               //绳长
    private TextView CycleDia;                 //回弹带直径
    private TextView CycleWeight;              //自重
    private TextView CycleMater;               //绳索材质
    private SimpleDraweeView LeftSimpleDraweeView;
    private SimpleDraweeView RightSimpleDraweeView;
    /**
     * 1 fills and shows the fancy section and 2 the cycle section. Any other value fills neither
     * and leaves both visibilities as the layout has them.
     */
    private int category_id;                    //产品种类ID
    private ImageView BuyButton;               //购买箭头
    private TextView FancyLenth;               //花式流星锤绳长
    private TextView FancyKuan;                //花式流星锤宽度
    private TextView Fancytime;                //运行时间
    private TextView FancyWeight;              //自重
    private TextView FancySys;                 //绳索系统
    private TextView FancyMater;               //绳索材质
    private View FancyParams;
    private View CycleParams;
    private ProductMoiveItemBean mProductMoiveItemBean; //传来的item实体类
    /**
     * Starts at LEFT, which matches initView putting thumbnail_url1 in the main image.
     */
    private int CURREN_POSITION = 1;                   //当前选中的小图位置
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must not be null here, and "key-list" must hold the parcelable bean that
        // initView reads.
        category_id = bundle.getInt("key-int");
        mProductMoiveItemBean = bundle.getParcelable("key-list");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        NoNullUtils.setVisible(backHomeIMg, true);
        NoNullUtils.setVisible(backIMg, true);
        BuyButton = findViewById(R.id.detail_buy_button);
        // SpUtils returns an Object that is cast to boolean. The first visit sees false, shows the
        // guide and stores true, so later visits skip it.
        if (!(boolean) SpUtils.get("product", false)) {
            GradleDialog.showGradleDialog(getActivity(), GradleDialog.PRODUCT_GRADLE);
            SpUtils.put("product", true);
        }
        // The buy arrow shows only when a link exists, which keeps the click handler below from
        // parsing an empty link.
        if (TextUtils.isEmpty(mProductMoiveItemBean.getProduct_url()) || mProductMoiveItemBean.getProduct_url() == null) {//如果没有商品购买链接不显示
            NoNullUtils.setVisible(BuyButton, false);
        } else {
            NoNullUtils.setVisible(BuyButton, true);
        }
        layout.setBackgroundResource(R.drawable.product_bg_new);  //设置背景
        CycleParams = findViewById(R.id.cycle_param);
        FancyParams = findViewById(R.id.fancy_param);
        // Both branches call getParameter() on the bean, so for categories 1 and 2 it must be
        // non-null.
        if (category_id == 1) {
            FancyParams.setVisibility(View.VISIBLE);
            CycleParams.setVisibility(View.GONE);
            FancyLenth = findViewById(R.id.fancy_lenth);
            FancyKuan = findViewById(R.id.fancy_kuandu);
            Fancytime = findViewById(R.id.fancy_time);
            FancyWeight = findViewById(R.id.fancy_weight);
            FancySys = findViewById(R.id.fancy_xitong);
            FancyMater = findViewById(R.id.fancy_material);
            NoNullUtils.setText(FancyLenth, mProductMoiveItemBean.getParameter().getHs_string_length());          //花式流星绳长度
            NoNullUtils.setText(FancyKuan, mProductMoiveItemBean.getParameter().getHs_body_width());              //花式流星绳宽度
            NoNullUtils.setText(Fancytime, mProductMoiveItemBean.getParameter().getHs_running_time());                //花式流星绳运行时间
            NoNullUtils.setText(FancyWeight, mProductMoiveItemBean.getParameter().getHs_weight());
            NoNullUtils.setText(FancySys, mProductMoiveItemBean.getParameter().getHs_return_system());
            NoNullUtils.setText(FancyMater, mProductMoiveItemBean.getParameter().getHs_material());
        } else if (category_id == 2) {
            CycleParams.setVisibility(View.VISIBLE);
            FancyParams.setVisibility(View.GONE);
            CycleLidu = findViewById(R.id.cycle_lidu);   //霍星锤力度
            CycleSdu = findViewById(R.id.cycle_speed);   //霍星锤速度
            CycleLenth = findViewById(R.id.cycle_lenth); //霍星锤绳长
            CycleDia = findViewById(R.id.cycle_2r);      //回弹带直径
            CycleWeight = findViewById(R.id.cycle_weight);
            CycleMater = findViewById(R.id.cycle_material);
            NoNullUtils.setText(CycleLidu, mProductMoiveItemBean.getParameter().getHx_power_level());             //霍星锤力度
            NoNullUtils.setText(CycleSdu, mProductMoiveItemBean.getParameter().getHx_return_speed());             //霍星锤速度
            NoNullUtils.setText(CycleLenth, mProductMoiveItemBean.getParameter().getHx_string_length());          //霍星锤绳长度
            NoNullUtils.setText(CycleDia, mProductMoiveItemBean.getParameter().getHx_diameter());                 //回弹带直径
            NoNullUtils.setText(CycleWeight, mProductMoiveItemBean.getParameter().getHx_weight());          //霍星锤自重
            NoNullUtils.setText(CycleMater, mProductMoiveItemBean.getParameter().getHx_material());          //霍星锤绳索材质
        }
        mSimpleDraweeView = findViewById(R.id.product_simpleview);      //包含左右重图放入中间imageView
        LeftSimpleDraweeView = findViewById(R.id.left_litter_sim);
        RightSimpleDraweeView = findViewById(R.id.right_litter_sim);
        // The main image always starts with thumbnail 1, even when its URL is empty and the left
        // thumbnail is hidden.
        mSimpleDraweeView.setImageURI(mProductMoiveItemBean.getThumbnail_url1());               //主图
        // An empty URL hides the matching thumbnail instead of leaving a blank slot. A hidden
        // thumbnail cannot be tapped, so that side's 3D resource is only reachable through the
        // initial LEFT position.
        if (!TextUtils.isEmpty(mProductMoiveItemBean.getThumbnail_url1())) {
            LeftSimpleDraweeView.setImageURI(mProductMoiveItemBean.getThumbnail_url1());           //左小图放入左图
        } else {
            NoNullUtils.setVisible(LeftSimpleDraweeView, false);
        }
        if (!TextUtils.isEmpty(mProductMoiveItemBean.getThumbnail_url2())) {
            RightSimpleDraweeView.setImageURI(mProductMoiveItemBean.getThumbnail_url2());           //右小图放入右图
        } else {
            NoNullUtils.setVisible(RightSimpleDraweeView, false);
        }

        LeftSimpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording the side lets a tap on the main image choose resource3d_url1 rather
                // than resource3d_url2.
                CURREN_POSITION = LEFT;
                mSimpleDraweeView.setImageURI(mProductMoiveItemBean.getThumbnail_url1());
            }
        });
        RightSimpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CURREN_POSITION = RIGHT;
                mSimpleDraweeView.setImageURI(mProductMoiveItemBean.getThumbnail_url2());
            }
        });
        mSimpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url stays null if the position is neither side. The NoNullAndEmpty check below
                // then fails and the toast is shown.
                String url = null;
                if (CURREN_POSITION == LEFT) {
                    url = mProductMoiveItemBean.getResource3d_url1();           //获取左3D资源
                } else if (CURREN_POSITION == RIGHT) {
                    url = mProductMoiveItemBean.getResource3d_url2();           //获取右3D资源
                }
                if (NoNullUtils.NoNullAndEmpty(url)) {
                    // The play3DProduct mode and the chosen URL go to the Unity player screen.
                    JumpUtils.toUnityPlayActivity(getActivity(), UnityPlayerActivity.play3DProduct, url);
                } else {
                    SwToast.show("暂无此3D资源");
                }
            }
        });
        mTextView = findViewById(R.id.product_des);                      //描述
        NoNullUtils.setText(mTextView, mProductMoiveItemBean.getDescribe());
        ProductName = findViewById(R.id.detail_product_name);            //标题
        NoNullUtils.setText(ProductName, mProductMoiveItemBean.getTitle());
        BuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only when the arrow is visible, i.e. when the product URL is non-empty,
                // so the URI is built from real text.
                Uri uri = Uri.parse(mProductMoiveItemBean.getProduct_url());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_detail;
    }
}
