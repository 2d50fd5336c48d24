/*
 * Shows skill categories fetched from the server as tabs over a pager of ArtsPageFragment pages,
 * and runs two selection modes over them. On creation it requests the category list; the success
 * callback builds one page per category, fills titles and tab images, attaches the adapter and
 * then the custom tab views. That callback uses mViewPager and mTabLayout, which initView sets. In
 * merge mode the create button shows confirm and exit buttons, posts SelectChangeEvent to switch
 * selection, and confirm calls Merge on the current page. In copy mode (argument "key-int" equal
 * to 1), chosen skill ids are gathered and a capture screen opens; the id it returns comes back
 * through onActivityResult and is sent with those skill ids in one request.
 */
package cn.dordefen.m.firepowerschool_android.arts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.base.SwToast;
import cn.dordefen.m.baselib.model.CategoriesBean;
import cn.dordefen.m.baselib.model.ListCategoriesBean;
import cn.dordefen.m.baselib.retrofit.BaseData;
import cn.dordefen.m.baselib.retrofit.BaseObserver;
import cn.dordefen.m.baselib.retrofit.RetrofitManager;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.LogUtils;
import cn.dordefen.m.baselib.util.LoginDialog;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.baselib.util.mergeEvent;
import cn.dordefen.m.firepowerschool_android.R;
import cn.dordefen.m.firepowerschool_android.fragment.CstToast;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ArtsFragment extends SWBaseFragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private MyFragmentAdapter mMyFragmentAdapter;
    /**
     * Tab texts in page order: index i labels page i.
     */
    private List<String> titleList = new ArrayList<>();
    /**
     * Pages in tab order; the adapter reads this list and also replaces its entries in
     * instantiateItem.
     */
    public List<Fragment> mFragmentList = new ArrayList<>();
    private ImageView MergeEnsure;
    private ImageView MergeExit;
    private int CurrArt = 1;
    /**
     * 1 switches the screen to copy mode and comes from the "key-int" argument; any other value
     * keeps the normal mode.
     */
    private int CPOY_ART = 0;//正常
    /**
     * Server ids of the categories in tab order, filled by initFragment.
     */
    private List<Integer> idList = new ArrayList<>();
    List<CategoriesBean> titleBean = new ArrayList<>();
    /**
     * Tab image resource for each tab, indexed like titleList.
     */
    List<Integer> imgList = new ArrayList<>();
    /**
     * After initFragment this points to the last page created, not the page on screen; getArtList()
     * reads the shared Constant.selectList, so any page answers it.
     */
    ArtsPageFragment fragment;
    /**
     * The category id of the page on screen: onPageSelected sets it to position+1, as the pages
     * are built.
     */
    int skill_category_id = 1;
    /**
     * Holds the request code of the last result that came back with RESULT_OK.
     */
    int requestcode;
    /**
     * Skill ids copied from the page selection when the send button is tapped; in copy mode,
     * switching page empties it; GetSelectList turns it into the array that is sent.
     */
    List<Integer> CopyList = new ArrayList<>();
    int[] skill_ids;

    @Override
    protected int getLayoutId() {
        return R.layout.arts_activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            CPOY_ART = this.getArguments().getInt("key-int");
        }
        // Fetches the category list; the pages are built only in the success callback below.
        RetrofitManager.getInstance().getArtsTitleList()
                .subscribe(new BaseObserver<ListCategoriesBean>() {
                    @Override
                    public void onHandleSuccess(ListCategoriesBean listCategoriesBean) {
                        // titleBean has to be set first, because initFragment reads the ids from
                        // it.
                        titleBean = listCategoriesBean.getCategories();
                        initFragment(listCategoriesBean.getCategories().size());
                        initTitleList(listCategoriesBean);
                        initImgList(listCategoriesBean.getCategories().size());
                        // Setting the adapter makes the TabLayout, linked to the pager in
                        // initView, create one tab per page; initTabs then labels and styles those
                        // tabs.
                        mMyFragmentAdapter = new MyFragmentAdapter(getChildFragmentManager());
                        mViewPager.setAdapter(mMyFragmentAdapter);
                        initTabs();
                        // In copy mode, selection is turned on for `fragment` (the last page
                        // built), the create button is hidden and the send button is shown.
                        if (CPOY_ART == 1) {
                            fragment.showSelect = true;
                            NoNullUtils.setVisible(CreateArt, false);
                            NoNullUtils.setVisible(CopyArtEnsuer, true);
                            NoNullUtils.setVisible(MainCopyImg, false);
                        }
                    }
                });

    }

    private void initImgList(int size) {//设置默认图
        for (int i = 0; i < size; i++) {
            // Every tab starts with the unselected image.
            imgList.add(R.drawable.new_arts_title_off2x);
        }
    }

    /**
     * Needs at least one tab, because the first tab's custom view is used without a null check.
     */
    private void initTabs() {
        for (int i = 0; i < titleList.size(); i++) {//遍历title设置title
            mTabLayout.getTabAt(i).setText(titleList.get(i));
        }
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {//遍历TAB设置自定义TAB
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                // The custom view repeats the title and adds the image, and it replaces the plain
                // text set just above.
                tab.setCustomView(mMyFragmentAdapter.getTabView(i));
            }
        }
        // Marks the first tab as selected, which matches the pager's starting position 0.
        mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.imageview).setBackgroundResource(R.drawable.new_arts_title_on2x);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTabLayout = findViewById(R.id.arts_tab);
        mViewPager = findViewById(R.id.arts_viepager);
        MergeEnsure = findViewById(R.id.merge_ensure);
        MergeExit = findViewById(R.id.merge_exit);
        CreateArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user enters merge mode; otherwise the login dialog opens with its
                // copy variant.
                if (Constant.isLogin) {
                    NoNullUtils.setVisible(MergeEnsure, true);
                    NoNullUtils.setVisible(MergeExit, true);
                    NoNullUtils.setVisible(CreateArt, false);
                    // true asks subscribers on the default bus to turn selection on.
                    EventBus.getDefault().post(new SelectChangeEvent(true));
                } else {
                    LoginDialog.showLoginDialog(getActivity(), LoginDialog.COPY_DIALOG);
                }
            }
        });
        // Leaves merge mode without merging and posts false to turn selection off.
        MergeExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoNullUtils.setVisible(MergeEnsure, false);
                NoNullUtils.setVisible(MergeExit, false);
                NoNullUtils.setVisible(CreateArt, true);
                EventBus.getDefault().post(new SelectChangeEvent(false));
            }
        });
        MergeEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ArtsPageFragment) mFragmentList.get(mViewPager.getCurrentItem())).Merge();
                NoNullUtils.setVisible(MergeEnsure, false);
                NoNullUtils.setVisible(MergeExit, false);
                NoNullUtils.setVisible(CreateArt, true);
                EventBus.getDefault().post(new SelectChangeEvent(false));
            }
        });

        mFragmentList.clear();
        mTabLayout.setupWithViewPager(mViewPager);
        // Keeps three pages on each side of the current one alive, so up to seven pages stay
        // built.
        mViewPager.setOffscreenPageLimit(3);
        NoNullUtils.setVisible(backHomeIMg, true);
        NoNullUtils.setVisible(backIMg, true);
        layout.setBackgroundResource(R.drawable.fight_bg_new);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets all tabs to the unselected image, then highlights only the new position.
                initTabBack();
                mTabLayout.getTabAt(position).getCustomView().findViewById(R.id.imageview).setBackgroundResource(R.drawable.new_arts_title_on2x);
                // In copy mode, a page change drops the gathered ids, posts mergeEvent and puts
                // the send button back to its off image.
                if (CPOY_ART==1){
                    CopyList.clear();
                    EventBus.getDefault().post(new mergeEvent());
                    CopyArtEnsuer.setImageResource(R.drawable.send_btn_off2x);
                }

                skill_category_id = position + 1;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CopyArtEnsuer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CopyList is set to the selection from `fragment` before the capture screen
                // opens; an empty selection only shows a toast.
                if(fragment.getArtList()!=null&&fragment.getArtList().size()>0) {
                    CopyList.clear();
                    CopyList.addAll(fragment.getArtList());
                    JumpUtils.toCaptureActivity(getActivity(), JumpUtils.ART_SCAN_CODE);
                }else {
                    SwToast.show("请先选择招式");
                }
            }
        });
    }

    /**
     * Sets every tab's image to the unselected state; onPageSelected then highlights one tab.
     */
    public void initTabBack() {//初始化TAB为不选中背景
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.imageview).setBackgroundResource(R.drawable.new_arts_title_off2x);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回数据
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String userid = null;
            requestcode = requestCode;
            userid = bundle.getString("result");
            // With Constant.id null nothing is sent. An id equal to Constant.id only shows a 4000
            // ms toast and makes no request.
            if(Constant.id!=null) {
                if (Constant.id.equals(userid)) {
                    CstToast.showMyToast(getActivity(), "该身份卡已扫描，请替换其他的身份卡进行扫描", 4000);
                } else {
                    // Sends the page's category id, the returned id and the ids gathered in CopyList.
                    RetrofitManager.getInstance().CopyArt(skill_category_id, userid, GetSelectList())
                            .subscribe(new BaseObserver() {
                                @Override
                                public void onHandleSuccess(Object o) {

                                }

                                @Override
                                public void onNext(@NonNull Object o) {
                                    BaseData baseData = (BaseData) o;
                                    if (baseData.getCode() == 0) {
                                        showSuccessDialog();
                                        EventBus.getDefault().post(new mergeEvent());

                                    } else {
                                        SwToast.show(baseData.getErr_msg());
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Shows a "传送成功" dialog that the close image dismisses.
     */
    private void showSuccessDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.copy_art_dialog, null);
        NoNullUtils.setText(view.findViewById(R.id.art_success_tv), "传送成功");
        dialog.setContentView(view);
        ImageView closeIMg = view.findViewById(R.id.close_image);
        closeIMg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the shared Constant.selectList when the view goes, so the next time this screen
        // opens it starts with no selection.
        Constant.selectList.clear();
    }

    /**
     * Copies CopyList into an int array in order and logs each id, e.g. [3, 7] gives {3, 7}; an
     * empty list gives an empty array.
     */
    public int[] GetSelectList() {
        int[] skill_ids = new int[CopyList.size()];

        for (int i = 0; i < CopyList.size(); i++) {
            skill_ids[i] = CopyList.get(i);
            LogUtils.d(skill_ids[i] + "");
        }
        return skill_ids;
    }

    private class MyFragmentAdapter extends FragmentPagerAdapter {//viewPager适配器
        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // An empty page list reports zero pages, so no tabs are created.
            return mFragmentList == null ? 0 : mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        /**
         * After the screen is rebuilt, the pages come back from the fragment manager instead of
         * getItem, so mFragmentList is pointed at the page actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            mFragmentList.set(position, (Fragment) super.instantiateItem(container, position));
            return mFragmentList.get(position);
        }

        /**
         * Empty body: pages that go past the offscreen limit are not removed from the fragment
         * manager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        /**
         * Reads imgList and titleList at the same position, so both need an entry for every page.
         */
        public View getTabView(int position) //设置TAB的默认样式，初始化只要调用下这个方法就可以了
        {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.art_custom_tab, null);
            ImageView img = v.findViewById(R.id.imageview);
            TextView textView = v.findViewById(R.id.cartoon_title_tx);
            img.setImageResource(imgList.get(position));
            textView.setText(titleList.get(position));
            return v;
        }
    }

    private void initTitleList(ListCategoriesBean listCategoriesBean) {
        for (int i = 0; i < listCategoriesBean.getCategories().size(); i++) {
            titleList.add(listCategoriesBean.getCategories().get(i).getDisplay_name());
        }
    }

    /**
     * Builds size pages in order. Page i gets category_id i+1, counted from 1 by position, and
     * `fragment` is left pointing at the last one.
     */
    private void initFragment(int size) {
        for (int i = 0; i < size; i++) {
            idList.add(titleBean.get(i).getId());
            fragment = getArtFragment(i + 1);
            mFragmentList.add(fragment);
        }
    }

    /**
     * Passes the category number under "category_id" and the copy-mode flag under "iscopy" to the
     * new page.
     */
    private ArtsPageFragment getArtFragment(int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("category_id", i);
        bundle.putInt("iscopy", CPOY_ART);
        return (ArtsPageFragment) ArtsPageFragment.instantiate(this.mActivity, ArtsPageFragment.class.getName(), bundle);
    }
}
