/*
 * Hosts two product category pages in a ViewPager whose TabLayout tabs show only images. initView
 * builds one ProductPageFragment per entry of IconImg and attaches the adapter. It then links the
 * tabs, gives each tab its icon and swaps on/off images as pages are selected. Page 0 gets
 * category 2 and page 1 category 1, so the first tab's cycle icons belong to category 2.
 */
package cn.dordefen.m.firepowerschool_android.product;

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

import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.model.CategoriesBean;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.firepowerschool_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品部分
 */

public class ProductFragment extends SWBaseFragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private MyFragmentAdapter mMyFragmentAdapter;
    private List<String> titleList = new ArrayList<>();
    /**
     * Cleared in initView before refilling, so a rebuilt view does not double the pages.
     */
    public List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Its length sets the page count, and index i gives tab i its unselected image. Page i shows
     * category 2-i.
     */
    private int[] IconImg = {R.drawable.product_title_cycle_off942x, R.drawable.product_title_fancy_off942x};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initTabs() {
        // Must run after setupWithViewPager, which creates one tab per adapter page.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mMyFragmentAdapter.getTabView(i));
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTabLayout = findViewById(R.id.product_tab);
        mViewPager = findViewById(R.id.product_viepager);
        mFragmentList.clear();
        NoNullUtils.setVisible(backHomeIMg, true);
        NoNullUtils.setVisible(backIMg, true);
        initFragment(IconImg.length);
        layout.setBackgroundResource(R.drawable.product_bg_new);
        mMyFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mMyFragmentAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        initTabs();
        // The page listener is added afterwards, so page 0 gets its selected image here by hand.
        mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.imageview)
                .setBackgroundResource(R.drawable.product_title_cycle_on942x);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {                                                       //TabLayout标题切换
                // Only positions 0 and 1 are handled. Each branch turns the chosen tab on and the
                // other off.
                if (position == 0) {
                    mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.imageview)
                            .setBackgroundResource(R.drawable.product_title_cycle_on942x);
                    mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.imageview)
                            .setBackgroundResource(R.drawable.product_title_fancy_off942x);
                }
                if (position == 1) {
                    mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.imageview)
                            .setBackgroundResource(R.drawable.product_title_fancy_on942x);
                    mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.imageview)
                            .setBackgroundResource(R.drawable.product_title_cycle_off942x);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private void initFragment(int size){
        for (int i = 0; i < size; i++) {
            ProductPageFragment fragment = getHuoLiFragment(i);
            mFragmentList.add(fragment);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_activity;
    }

    private ProductPageFragment getHuoLiFragment(int i) {
        Bundle bundle = new Bundle();
        // i=0 gives category 2 and i=1 gives 1. ProductPageFragment reads this key in onCreate.
        bundle.putInt("category_id", 2-i);
        // instantiate sets the bundle as the new fragment's arguments.
        return (ProductPageFragment) Fragment.instantiate(getActivity(), ProductPageFragment.class.getName(), bundle);
    }

    /**
     * Appends each category's display name in list order onto any titles already held.
     */
    private void initTitleList(List<CategoriesBean> list) {
        for (int i = 0; i < list.size(); i++) {
            titleList.add(list.get(i).getDisplay_name());
        }
    }

    private class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // An empty list gives zero pages.
            return mFragmentList == null ? 0 : mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        /**
         * super is not called, so FragmentPagerAdapter never detaches pages that leave the
         * offscreen range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页面，保留已创建的Fragment
        }

        public View getTabView(int position) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.art_custom_tab, null);
            ImageView mImageView = v.findViewById(R.id.imageview);
            mImageView.setImageResource(IconImg[position]);
            // Returns the ImageView rather than the inflated root. Lookups of R.id.imageview on
            // the tab's custom view still work, because findViewById returns the view itself when
            // its own id matches.
            return mImageView;
        }
    }
}
