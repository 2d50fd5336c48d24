/*
 * Builds a tabbed pager of category pages for the cartoon screen. onCreate creates a presenter and
 * asks it for the category list, and initView links the tab layout to the pager. When the list
 * arrives, showTitleList builds one page fragment per category, fills the titles and tab images,
 * sets the adapter and then gives each tab a custom view. titleList, imgList and mFragmentList are
 * parallel lists indexed by tab position, and the fragment and its inner adapter both read them.
 * showTitleList uses mViewPager and mTabLayout, so it relies on initView having run first.
 */
package cn.dordefen.m.firepowerschool_android.cartoon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.model.CategoriesBean;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.firepowerschool_android.R;

import java.util.ArrayList;
import java.util.List;

public class CarToonFragment extends SWBaseFragment implements CarToonContract.IView {
    private CarToonContract.presenter mPresenter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<String> titleList = new ArrayList<>();//分类数组
    public List<Fragment> mFragmentList = new ArrayList<>();//分类fragment数组
    private MyFragmentAdapter mMyFragmentAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter keeps this view and calls showTitleList when the request succeeds.
        mPresenter = new CarToonPresenter(this);
        mPresenter.getTitleList();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTabLayout = findViewById(R.id.cartoon_tab);
        mViewPager = findViewById(R.id.cartoon_viepager);
        mFragmentList.clear();
        layout.setBackgroundResource(R.drawable.cartoon_bg_new);
        NoNullUtils.setVisible(backHomeIMg, true);
        NoNullUtils.setVisible(backIMg, true);
        // The tab layout now creates one tab per adapter page whenever an adapter is set. The
        // adapter gives no page titles, so initTabs supplies the text and views afterwards.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab is first reset to the off background, and then only the selected one
                // is turned on. getCustomView is only non-null after initTabs has run.
                initTabBack();
                mTabLayout.getTabAt(position).getCustomView().findViewById(R.id.imageview).setBackgroundResource(R.drawable.cartoon_title_on2x);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Sets every tab's image background to the off state. The selection listener calls it before
     * it highlights one tab.
     */
    public void initTabBack() {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.imageview).setBackgroundResource(R.drawable.cartoon_title_off2x);
        }
    }

    /**
     * The plain text set first is then replaced by the custom view from getTabView. This needs the
     * adapter to be set already, so that the tab count matches titleList.
     */
    private void initTabs() {
        for (int i = 0; i < titleList.size(); i++) {
            mTabLayout.getTabAt(i).setText(titleList.get(i));
        }
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mMyFragmentAdapter.getTabView(i));
            }
        }
        // Tab 0 is highlighted when there is at least one category.
        if (mTabLayout.getTabCount() > 0) {
            mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.imageview).setBackgroundResource(R.drawable.cartoon_title_on2x);
        }
    }

    /**
     * Category ids are the position plus one, not values read from the beans. For example, three
     * categories give pages with ids 1, 2 and 3.
     */
    private void initFragment(int fragmentSize) {
        for (int i = 0; i < fragmentSize; i++) {
            CartoonPageFragment fragment = getHuoLiFragment(i + 1);
            mFragmentList.add(fragment);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cartoon_activity;
    }

    /**
     * Fragment.instantiate builds the page with its no-arg constructor and attaches the bundle as
     * its arguments. CartoonPageFragment reads the same "category_id" key in onCreate.
     */
    private CartoonPageFragment getHuoLiFragment(int category_id) {
        Bundle bundle = new Bundle();
        bundle.putInt("category_id", category_id);
        return (CartoonPageFragment) Fragment.instantiate(mActivity, CartoonPageFragment.class.getName(), bundle);
    }

    /**
     * The three lists are filled before the adapter is created because getCount and getTabView
     * read them. initTabs runs after setAdapter because the tabs only exist from then on.
     */
    @Override
    public void showTitleList(List<CategoriesBean> categoriesBeans) {
        initFragment(categoriesBeans.size());
        initTitleList(categoriesBeans);
        initImgList(categoriesBeans.size());
        mMyFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mMyFragmentAdapter);
        initTabs();
    }

    /**
     * Holds one tab image per category, and each one starts as the off image.
     */
    List<Integer> imgList = new ArrayList<>();

    private void initImgList(int size) {
        for (int i = 0; i < size; i++) {
            imgList.add(R.drawable.cartoon_title_off2x);
        }
    }

    private class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragmentList == null ? 0 : mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        /**
         * Because super is not called, the page fragment stays attached to the child fragment
         * manager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页面
        }

        /**
         * Inflates without a parent and takes the image and text at the same position from imgList
         * and titleList. The imageview's background is what the selection logic later switches
         * between on and off.
         */
        public View getTabView(int position) {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.custom_tab, null);
            ImageView img = v.findViewById(R.id.imageview);
            TextView textView = v.findViewById(R.id.cartoon_title_tx);
            img.setImageResource(imgList.get(position));
            textView.setText(titleList.get(position));
            return v;
        }
    }

    /**
     * Adds display names in the order the server returned them, so titles line up with page
     * positions.
     */
    private void initTitleList(List<CategoriesBean> categoriesBeans) {
        for (int i = 0; i < categoriesBeans.size(); i++) {
            titleList.add(categoriesBeans.get(i).getDisplay_name());
        }
    }


}
