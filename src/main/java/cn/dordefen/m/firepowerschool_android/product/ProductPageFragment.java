/*
 * Lists the products of one category in a four-column grid and opens the detail screen when one is
 * tapped. onCreate reads "category_id" and starts the request, and initView builds the adapter
 * over the data list. On success the response list replaces data and is handed to the adapter. A
 * tap passes the item and the category id to the detail screen.
 */
package cn.dordefen.m.firepowerschool_android.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.dordefen.m.baselib.base.CommonAdapter;
import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.base.ViewHolder;
import cn.dordefen.m.baselib.model.ProductMoiveItemBean;
import cn.dordefen.m.baselib.model.ProductMovieList;
import cn.dordefen.m.baselib.retrofit.BaseObserver;
import cn.dordefen.m.baselib.retrofit.RetrofitManager;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.firepowerschool_android.R;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一产品种类下的产品列表页
 */

public class ProductPageFragment extends SWBaseFragment {
    private CommonAdapter mAdapter;                                                  //列表适配器
    private int category_id;
    private List<ProductMoiveItemBean> data = new ArrayList<>();
    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category_id = getArguments().getInt("category_id");
       // The success handler uses mAdapter, which initView creates, so the response is expected
       // after the view has been built.
       RetrofitManager.getInstance().getProductMovieist(category_id)
               .subscribe(new BaseObserver<ProductMovieList>() {
                   @Override
                   public void onHandleSuccess(ProductMovieList productMovieList) {
                       // Replacing the reference leaves the adapter's original list stale, so
                       // setDatas must hand over the new one.
                       data = productMovieList.getData();
                       mAdapter.setDatas(data);
                   }
               });
    }

    /**
     * 初始化自定义适配器
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.viewpget_item);
        // Four items per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<ProductMoiveItemBean>(getActivity(),
                R.layout.product_item, data) {
            @Override
            public void convert(ViewHolder holder, ProductMoiveItemBean bean, int position) {
                NoNullUtils.setText(holder.getView(R.id.movie_name), bean.getTitle());
                SimpleDraweeView draweeView = holder.getView(R.id.simpleview);
                // The grid uses the item thumbnail, not the detail screen's thumbnail_url1 or
                // thumbnail_url2.
                draweeView.setImageURI(bean.getItem_thumbnail_url());
            }
        });
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<ProductMoiveItemBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ProductMoiveItemBean productMoiveItemBean, int position) {
                // The detail screen needs category_id to choose which parameter section to fill.
                JumpUtils.toProductDetailActivity(getActivity(),productMoiveItemBean,category_id);
            }
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ProductMoiveItemBean productMoiveItemBean, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_item_fragment;
    }


}
