/*
 * Shows the movies of one category in a five-column grid. onCreate reads "category_id" from the
 * arguments and starts the request, and initView builds the grid and a CommonAdapter over data. On
 * success, data is replaced and passed to the adapter, so the callback relies on initView having
 * run before the response arrives. Tapping a cell opens the web view screen with that item's url.
 */
package cn.dordefen.m.firepowerschool_android.cartoon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.dordefen.m.baselib.base.CommonAdapter;
import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.base.ViewHolder;
import cn.dordefen.m.baselib.model.CartoonMoiveItemBean;
import cn.dordefen.m.baselib.model.CartoonMovieListBean;
import cn.dordefen.m.baselib.retrofit.BaseObserver;
import cn.dordefen.m.baselib.retrofit.RetrofitManager;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.firepowerschool_android.R;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CartoonPageFragment extends SWBaseFragment {
    private int category_id;
    private CommonAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private List<CartoonMoiveItemBean> data = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are the bundle set by CarToonFragment, which holds the page position plus
        // one.
        category_id = getArguments().getInt("category_id");
        RetrofitManager.getInstance().getCartoonMovieList(category_id).subscribe(new BaseObserver<CartoonMovieListBean>() {
            @Override
            public void onHandleSuccess(CartoonMovieListBean cartoonMovieListBean) {
                // The list reference is replaced, not appended to, and the adapter gets the new
                // list.
                data = cartoonMovieListBean.getData();
                mAdapter.setDatas(data);
            }
        });


    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.viewpget_item);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // The adapter starts with the empty initial list, so the grid is blank until the request
        // returns.
        mAdapter = new CommonAdapter<CartoonMoiveItemBean>(getActivity(), R.layout.cartton_item, data) {
            @Override
            public void convert(ViewHolder holder, CartoonMoiveItemBean cartoonMoiveItemBean, int position) {
                NoNullUtils.setText(holder.getView(R.id.movie_name), cartoonMoiveItemBean.getTitle());
                SimpleDraweeView draweeView = holder.getView(R.id.cartoon_simpleview);
                // Height follows width at a ratio of 1.75; for example, a cell 175 px wide is 100
                // px tall.
                draweeView.setAspectRatio(1.75f);
                draweeView.setImageURI(cartoonMoiveItemBean.getThumbnail_url());
            }
        };

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<CartoonMoiveItemBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, CartoonMoiveItemBean cartoonMoiveItemBean, int position) {
                JumpUtils.toCartoomWebViewFragment(getActivity(), cartoonMoiveItemBean.getUrl());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, CartoonMoiveItemBean cartoonMoiveItemBean, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.cartoon_item_fragment;
    }
}
