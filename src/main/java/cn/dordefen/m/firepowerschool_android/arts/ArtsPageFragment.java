/*
 * Shows the items of one category_id in a five-column grid: it marks the ones the user owns or
 * gets free, and lets the user pick items to copy or merge. load fetches every item, gathers merge
 * rules from each hex_needs string, and (when logged in) calls ArtToUser and then getUserArt,
 * which replaces OwnedIdList and saves it under the category key. In select mode a click either
 * toggles a copy pick, up to limitnum, or turns the id into an 8-digit hex code that filterByRule
 * matches against the rules to narrow which owned items still show. Picks live in the shared
 * Constant.selectList, which GetSelectList hands to Merge; EventBus events switch modes and
 * trigger refetches.
 */
package cn.dordefen.m.firepowerschool_android.arts;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.base.CommonAdapter;
import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.base.SwToast;
import cn.dordefen.m.baselib.base.ViewHolder;
import cn.dordefen.m.baselib.model.ArtsMoiveItemBean;
import cn.dordefen.m.baselib.model.ArtsMovieListBean;
import cn.dordefen.m.baselib.model.MergeArtBean;
import cn.dordefen.m.baselib.retrofit.BaseData;
import cn.dordefen.m.baselib.retrofit.BaseObserver;
import cn.dordefen.m.baselib.retrofit.RetrofitManager;
import cn.dordefen.m.baselib.util.FragmentEvent;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.LogUtils;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.baselib.util.mergeEvent;
import cn.dordefen.m.firepowerschool_android.R;

import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArtsPageFragment extends SWBaseFragment {
    /**
     * Read from the "category_id" argument; used both in the list requests and in the storage key
     * category_id + "list".
     */
    private int category_id;
    private int view;
    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    /**
     * Every item from the last load; the grid shows it outside select mode and when copy mode is
     * off.
     */
    private List<ArtsMoiveItemBean> data = new ArrayList<>();
    /**
     * Owned items from the last getUserArt; merge filtering only ever shows items from this list,
     * and copy mode lists it.
     */
    private List<ArtsMoiveItemBean> Userdata = new ArrayList<>();
    /**
     * Seeded from local storage in initView and rebuilt on each getUserArt success; it decides the
     * shadow and whether a click plays the item.
     */
    private List<Integer> OwnedIdList = new ArrayList<>(); // 用户拥有的技能id列表；
    private List<Integer> artlist = new ArrayList<>();
    /**
     * The hex_needs string of each loaded item that has one, gathered only while isFirst is true;
     * each is read as a run of 8-digit codes.
     */
    List<String> allArtList = new ArrayList<>();
    List<String> userselectList = new ArrayList<>();
    List<ArtsMoiveItemBean> canCreateListBean = new ArrayList<>(); //可合成的技能列表
    List<ImageView> imgList = new ArrayList<>();
    /**
     * Both helpers are created in initView: this one under the name category_id + "listinfo",
     * FreeArtList under "FreeArtList", shared by all categories.
     */
    ListDataSaveUtils listDataSaveUtils;
    ListDataSaveUtils FreeArtList;
    Pattern coverp;
    Matcher Covermatcher;
    List<ArtsMoiveItemBean> allArtItemBeanList = new ArrayList<>(); // 所有的，原始的工号对应的对象
    List<ArtsMoiveItemBean> LastListItemBean = new ArrayList<>(); // 根据筛选出来的工号获取到需要展示的列表
    /**
     * Maps an item's 8-digit code to the item, e.g. id 255 maps from "000000ff"; filled in load
     * while isFirst is true.
     */
    private HashMap<String, ArtsMoiveItemBean> beanmap = new HashMap<>();
    boolean isFirst = true;
    /**
     * Holds at most the newest merge pick's code, since it is cleared before each add; convert
     * treats a non-empty list as a merge selection in progress.
     */
    List<String> comdList = new ArrayList<>(); //选中的列表
    /**
     * The hex_needs entries that still hold every current pick; it starts as a copy of allArtList
     * and filterByRule replaces it.
     */
    List<String> lastList = new ArrayList<>();  //筛选的结果list
    /**
     * The rule passed to filterByRule; it is reset to "" before each pick and on each deselect.
     */
    String guize = "";
    /** Put before a code in a pattern, so it matches only where one of the 8-digit codes starts. */
    static final String CODE_START = "^(?:.{8})*";
    /**
     * Scratch results for filterByRule, cleared at the start of each call with a non-empty rule.
     */
    private List<String> realALLlist = new ArrayList<>();
    private List<ArtsMoiveItemBean> realALLlistBean = new ArrayList<>();
    List<Integer> selectList = new ArrayList<>();

    int[] skill_ids; //选择要合成的工号
    /**
     * 1 when the "iscopy" argument is 1; a missing argument reads as 0, which gives merge
     * behaviour.
     */
    private int COPY_ART; //是否是拷贝功能
    boolean showSelect;
    //拷贝的限制的个数
    String limitnum;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 for a missing key, so category_id becomes 0 if it isn't passed.
        Bundle bundle = getArguments();
        category_id = bundle.getInt("category_id");
        COPY_ART = bundle.getInt("iscopy");
        if (COPY_ART == 1) {
            //拷贝功能
            showSelect = true;
        }
        // Registered for the fragment's whole life and unregistered in onDestroy, so the three
        // @Subscribe methods can run while it is alive.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNumChange(SelectChangeEvent event) {
        // Entering select mode drops any selection held in the shared Constant.selectList, puts
        // back every rule and shows only the items that can take part in a merge.
        if (event.isselect) {
            showSelect = true;
            // 清空选择列表
            Constant.selectList.clear();
            comdList.clear();
            lastList.clear();
            lastList.addAll(allArtList);
            // canCreateListBean is filled only by getCanCreateData, so it stays empty until
            // getUserArt has succeeded at least once.
            mAdapter.setDatas(canCreateListBean);
        } else {
            showSelect = false;
            mAdapter.setDatas(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ClearSelectEvent(mergeEvent event) {
        // Stays in select mode, empties the shared selection and shows the owned items.
        showSelect = true;
        Constant.selectList.clear();
        mAdapter.setDatas(Userdata);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoChange(FragmentEvent event) {
        // Any FragmentEvent refetches the owned list, which also redraws the grid and the
        // mergeable list.
        getUserArt();
    }

    private void getUserArt() {
        RetrofitManager.getInstance().getUserArtList(category_id).subscribe(new BaseObserver<ArtsMovieListBean>() {
            @Override
            public void onHandleSuccess(ArtsMovieListBean artsMovieListBean) {
                Userdata = artsMovieListBean.getData();
                // Matches owned items against allArtList, so it finds something only after load
                // has gathered the rules; load calls getUserArt after that loop when logged in.
                getCanCreateData(Userdata);
                isFirst = false;
                // Copy mode lists only owned items; otherwise the full list is shown again.
                if (COPY_ART == 1) {
                    mAdapter.setDatas(Userdata);
                } else {
                    mAdapter.setDatas(data);
                }
                // Rebuilt from scratch, so items no longer returned by the server lose their owned
                // state.
                OwnedIdList.clear();
                for (int i = 0; i < Userdata.size(); i++) {
                    OwnedIdList.add(Userdata.get(i).getId());
                }
                // An empty result is not saved, so the stored list keeps the ids from the last
                // non-empty fetch.
                if (OwnedIdList.size() > 0) {
                    //更新值，每次更新都将最新的列表存到本地
                    listDataSaveUtils.setDataList(category_id + "list", OwnedIdList);
                    LogUtils.d(category_id + String.valueOf(OwnedIdList));
                }
            }


        });
    }

    /**
     * Rebuilds the list from each owned item whose hex code occurs as one of the 8-digit codes of
     * any hex_needs string, once per item. allArtList holds the hex_needs of every loaded item.
     */
    private List<ArtsMoiveItemBean> getCanCreateData(List<ArtsMoiveItemBean> itemBeanList) {
        // Cleared first, so each call replaces the list rather than adding to it.
        canCreateListBean.clear();
        for (int i = 0; i < itemBeanList.size(); i++) {
            for (int j = 0; j < allArtList.size(); j++) {
                // For id 12 the pattern is "^(?:.{8})*0000000c", which matches "000000050000000c"
                // because the code sits at offset 8, a multiple of 8.
                Pattern p = Pattern.compile(CODE_START + get16String(String.valueOf(itemBeanList.get(i).getId())));
                Matcher matcher = p.matcher(allArtList.get(j));
                while (matcher.find()) {
                    // The pattern is anchored with ^, so find succeeds at most once per string;
                    // the contains check also keeps an item from being added again when several
                    // rules hold its code.
                    if (!canCreateListBean.contains(itemBeanList.get(i))) {
                        canCreateListBean.add(itemBeanList.get(i));
                    }
                }
            }
        }
        return canCreateListBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns every indicator collected by convert to the off image and unselected state.
     */
    public void ResetImg() {
        for (int i = 0; i < imgList.size(); i++) {
            imgList.get(i).setImageResource(R.drawable.arts_select_off2x);
            imgList.get(i).setSelected(false);

        }

    }

    public void load() {
        RetrofitManager.getInstance().getArtsMovielist(category_id).subscribe(new BaseObserver<ArtsMovieListBean>() {

            @Override
            public void onHandleSuccess(ArtsMovieListBean artsMovieListBean) {
                data = artsMovieListBean.getData();
                // Copy picks are refused once the selection reaches this count.
                limitnum = artsMovieListBean.getSkill_copy_limit();
                for (ArtsMoiveItemBean itemBean : data) {
                    //首次加载时记录可合成的列表
                    if (!TextUtils.isEmpty(itemBean.getHex_needs()) && itemBean.getHex_needs() != null) {
                        // isFirst turns false after the owned-list fetch succeeds or on the first
                        // merge selection, so a later load no longer changes allArtList.
                        if (isFirst) {
                            allArtList.add(itemBean.getHex_needs());
                            lastList.add(itemBean.getHex_needs());
                            allArtItemBeanList.add(itemBean);
                            LastListItemBean.add(itemBean);
                            beanmap.put(get16String(String.valueOf(itemBean.getId())), itemBean);
                        }
                    }
                }
                // Shows every item first; the owned state is filled in when getUserArt returns.
                mAdapter.setDatas(data);
                // Free items and the owned list are fetched only when logged in. Otherwise
                // OwnedIdList stays as loaded from storage.
                if (Constant.isLogin) {
                    // Free items are reported to the server before the owned list is fetched.
                    ArtToUser(data);
                    getUserArt();
                }
            }
        });
    }

    // 技能变成免费的，设为用户免费技能
    public void ArtToUser(List<ArtsMoiveItemBean> moiveItemBeanList) {
        // Each item with isDefault "1" is added to the stored "freelist" on every logged-in load.
        for (ArtsMoiveItemBean artsMoiveItemBean : moiveItemBeanList) {
            if (artsMoiveItemBean.getIsDefault() != null && artsMoiveItemBean.getIsDefault().equals("1")) {
                FreeArtList.setFreeDataList("freelist", artsMoiveItemBean.getId());
            }
        }
        // The stored list is cleared only when the server answers with code 0, so ids from a
        // failed send stay stored and go out again on the next logged-in load.
        if (FreeArtList.getDataList("freelist").size() > 0) {
            List<Integer> list = FreeArtList.getDataList("freelist");
            LogUtils.d(list + "freelistfreelist");
            RetrofitManager.getInstance().GetFreeArtList(FreeArtList.getDataList("freelist")).subscribe(new BaseObserver() {
                @Override
                public void onHandleSuccess(Object o) {
                }

                @Override
                public void onNext(@NonNull Object o) {
                    // Handles the raw response in onNext and casts it to BaseData to read its
                    // code; onHandleSuccess is left empty.
                    BaseData baseData = (BaseData) o;
                    if (baseData.getCode() == 0) {
                        FreeArtList.clear("freelist");
                        LogUtils.d("已获取了免费的招式");
                        LogUtils.d(FreeArtList.getDataList("freelist") + "清除后的freelist");
                    }
                }
            });
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listDataSaveUtils = new ListDataSaveUtils(getContext(), category_id + "listinfo");
        FreeArtList = new ListDataSaveUtils(getContext(), "FreeArtList");
        OwnedIdList.clear();
        LogUtils.d("" + listDataSaveUtils.getDataList(category_id + "list") + category_id);
        // Stored ids let shadows and click rules reflect ownership before the network answers.
        if (listDataSaveUtils.getDataList(category_id + "list").size() > 0 && (listDataSaveUtils.getDataList(category_id + "list") != null)) {
            OwnedIdList = listDataSaveUtils.getDataList(category_id + "list");
            LogUtils.d(OwnedIdList + "   " + "category_id" + "  " + category_id);
        }
        //拉取数据
        load();
        mRecyclerView = findViewById(R.id.viewpget_item);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // The adapter starts by wrapping the data list that is loaded above.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<ArtsMoiveItemBean>(getActivity(), R.layout.arts_item, data) {

            @Override
            public void convert(ViewHolder holder, ArtsMoiveItemBean itemBean, int position) {
                NoNullUtils.setText(holder.getView(R.id.movie_name), itemBean.getName());
                SimpleDraweeView draweeView = holder.getView(R.id.art_simpleview);
                ImageView imageView = holder.getView(R.id.select_img);
                // True only when isDefault is "1"; a null isDefault counts as not free.
                boolean hidebantouming = false;
                // An item with isDefault "1" counts as learned: it gets no shadow and plays on
                // click even when its id is not in OwnedIdList.
                if (itemBean.getIsDefault() != null) {
                    if (itemBean.getIsDefault().equals("1")) {
                        hidebantouming = true;
                    } else {
                        hidebantouming = false;
                    }
                }

                //是否显示选择
                if (showSelect) {
                    // A merge selection is in progress; otherwise owned items get their indicator
                    // hidden.
                    if (comdList.size() > 0) {
                        if (Constant.selectList.contains(itemBean.getId())) {
                            NoNullUtils.setVisible(imageView, true);
                        } else {
                            NoNullUtils.setVisible(imageView, false);
                        }
                        view = 0;
                        coverp = Pattern.compile((get16String(String.valueOf(itemBean.getId()))));
                        imgList.add(imageView);

                    } else {
                        imgList.add(imageView);
                        if (OwnedIdList.contains(itemBean.getId())) {
                            NoNullUtils.setVisible(imageView, false);
                        }
                    }

                } else {
                    NoNullUtils.setVisible(imageView, false);
                }
                // The shadow marks items neither owned (OwnedIdList) nor free.
                if (!OwnedIdList.contains(itemBean.getId()) && !hidebantouming) {
                    //没有学会阴影显示
                    NoNullUtils.setVisible(holder.getView(R.id.simpleview_bantouming), true);
                } else {
                    NoNullUtils.setVisible(holder.getView(R.id.simpleview_bantouming), false);
                }
                draweeView.setImageURI(itemBean.getThumbnail_url());
                //批量选择的时候
                if (Constant.selectList.contains(itemBean.getId())) {
                    NoNullUtils.setVisible(imageView, true);
                    imageView.setSelected(true);
                } else {
                    NoNullUtils.setVisible(imageView, false);
                    imageView.setSelected(false);
                }

            }


        });

        //set item Click Listener
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<ArtsMoiveItemBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ArtsMoiveItemBean artsMoiveItemBean, int position) {
                // The click reads the indicator from the clicked cell, so only that cell changes
                // until the adapter rebinds.
                ImageView imageView = view.findViewById(R.id.select_img);
                boolean hidebantouming = false;
                if (artsMoiveItemBean.getIsDefault() != null) {
                    if (artsMoiveItemBean.getIsDefault().equals("1")) {
                        hidebantouming = true;
                    } else {
                        hidebantouming = false;
                    }
                }
                if (showSelect) {
                    if (COPY_ART == 1) {
                        if (!Constant.selectList.contains(artsMoiveItemBean.getId())) {
                            // With limitnum "5" and five picks held, a sixth click shows a toast
                            // and adds nothing.
                            if (Constant.selectList.size() >= Integer.parseInt(limitnum)) {
                                SwToast.show("每天最多传送5个招式");
                            } else {
                                NoNullUtils.setVisible(imageView, true);
                                imageView.setSelected(true);
                                Constant.selectList.add(artsMoiveItemBean.getId());
                                // Once anything is selected, CopyArtEnsuer switches to the on
                                // image.
                                CopyArtEnsuer.setImageResource(R.drawable.send_btn_on2x);

                            }
                        } else {
                            NoNullUtils.setVisible(imageView, false);
                            imageView.setSelected(false);
                            // The cast makes remove take the value instead of an index, so id 3 is
                            // removed rather than the entry at position 3.
                            Constant.selectList.remove((Integer) artsMoiveItemBean.getId());
                            if (Constant.selectList.size() <= 0) {
                                CopyArtEnsuer.setImageResource(R.drawable.send_btn_off2x);
                            }

                        }

                    } else {//选择合成功能
                        if (!Constant.selectList.contains(artsMoiveItemBean.getId())) {
                            isFirst = false;
                            Constant.selectList.add(artsMoiveItemBean.getId());
                            comdList.clear();
                            comdList.add(get16String(String.valueOf(artsMoiveItemBean.getId())));
                            //初始化
                            guize = "";
                            // A pick of id 5 gives the rule "00000005", and filterByRule keeps
                            // only the lastList entries that hold that code at an 8-aligned
                            // offset.
                            guize = guize + comdList.get(0);
                            LogUtils.d("guize", guize.toString());
                            filterByRule(lastList, guize);


                            // No rule holds this pick, so the full rule set is restored, the
                            // selection is emptied and the owned items are shown again.
                            if (lastList.size() <= 0) {
                                SwToast.show("这个招式无法合成");
                                lastList.addAll(allArtList);
                                Constant.selectList.clear();
                                comdList.clear();
                                mAdapter.setDatas(Userdata);
                            } else {
                                NoNullUtils.setVisible(imageView, true);
                                imageView.setSelected(true);
                            }
                        } else {
                            NoNullUtils.setVisible(imageView, false);
                            imageView.setSelected(false);
                            guize = "";
                            Constant.selectList.remove((Integer) artsMoiveItemBean.getId());

                            if (Constant.selectList.size() <= 0) {
                                CopyArtEnsuer.setImageResource(R.drawable.send_btn_off2x);
                                // An empty rule shows every owned item and puts back every rule.
                                filterByRule(allArtList, "");
                            } else {
                                //取消之后，要将结果集重新根据制定的规则过滤
                                // The first remaining id filters the full set and each further
                                // one narrows that result, so all of them stay rules.
                                for (int i = 0; i < Constant.selectList.size(); i++) {
                                    // With picks [5, 12] left, pass 0 filters allArtList by
                                    // "00000005" and pass 1 filters that result by "0000000c".
                                    filterByRule(i == 0 ? allArtList : lastList, guize + (get16String(String.valueOf(Constant.selectList.get(i)))));
                                }
                            }
                        }
                        LogUtils.d(Constant.selectList.toString());
                        LogUtils.d("选择了的list", comdList.toString());
                    }

                } else {
                    //是否已学会
                    if (OwnedIdList.contains(artsMoiveItemBean.getId()) || hidebantouming) {
                        JumpUtils.toPlayVideoFragment(getActivity(), position, artsMoiveItemBean);
                    } else {
                        SwToast.showLong("请使用扫球学招功能解锁更多招式");

                    }

                }


            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ArtsMoiveItemBean item, int position) {
                // Returning false leaves long clicks unhandled.
                return false;
            }
        });

    }

    // 按十六进制位数补零到8位
    private String get16String(String content) {
        // Pads the hex value with zeros to 8 digits: id 5 gives "00000005", id 12 gives
        // "0000000c", id 255 gives "000000ff". These strings are the 8-digit codes that each
        // hex_needs value is made of.
        String hex = Integer.toHexString(Integer.parseInt(content));
        // toHexString of a negative id is already 8 digits ("ffffffff" for -1), and values at or
        // above 0x10000000 also pass through unchanged.
        return hex.length() == 1 ? "0000000" + hex : hex.length() == 2 ? "000000" + hex : hex.length() == 3 ? "00000" + hex : hex.length() == 4 ? "0000" + hex : hex.length() == 5 ? "000" + hex : hex.length() == 6 ? "00" + hex : hex.length() == 7 ? "0" + hex : hex;
    }

    /**
     * An empty rule skips filtering, shows all owned items and puts list back in lastList.
     * Otherwise each entry that holds the rule as one of its 8-digit codes is kept. Only owned
     * items whose code is one of a kept entry's codes are shown. lastList is replaced with the
     * result, so the next call narrows the already narrowed set.
     */
    public void filterByRule(List<String> list, String guize) {
        // TextUtils.isEmpty is true for both null and "", so both take the reset branch.
        if (!TextUtils.isEmpty(guize)) {
            realALLlist.clear();
            realALLlistBean.clear();
            for (int i = 0; i < list.size(); i++) {
                //先找出，点位下的能合成的集合
                Pattern p = Pattern.compile(CODE_START + guize);
                Matcher matcher = p.matcher(list.get(i));
                while (matcher.find()) {
                    realALLlist.add(list.get(i));
                }
            }

            //在根据能够合成的结果退出能合成的码->找到ArtItemBean
            for (int i = 0; i < realALLlist.size(); i++) {
                // For each kept entry, every owned item whose code appears aligned in it is added
                // once.
                for (int j = 0; j < Userdata.size(); j++) {
                    Pattern p = Pattern.compile(CODE_START + get16String(String.valueOf(Userdata.get(j).getId())));
                    Matcher matcher = p.matcher(realALLlist.get(i));
                    while (matcher.find()) {
                        if (!realALLlistBean.contains(Userdata.get(j))) {
                            realALLlistBean.add(Userdata.get(j));
                        }
                    }
                }
            }
            LastListItemBean.clear();
            LastListItemBean.addAll(realALLlistBean);
            // list can be lastList itself; the kept entries are gathered in realALLlist before
            // lastList is cleared, so narrowing in place still works.
            lastList.clear();
            lastList.addAll(realALLlist);
            LogUtils.d("筛选后的list",lastList.toString());
            mAdapter.setDatas(LastListItemBean);
        } else {
            // In the shown calls list is allArtList, so this puts every rule back.
            lastList.clear();
            lastList.addAll(list);
            mAdapter.setDatas(Userdata);
        }
    }

    public void Merge() {

        // Sends the selected ids in the order they were picked; on success it refetches the owned
        // list so merged results show.
        RetrofitManager.getInstance().MergeArt(GetSelectList()).subscribe(new BaseObserver<MergeArtBean>() {
            @Override
            public void onHandleSuccess(MergeArtBean mergeArtBean) {
                getUserArt();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.arts_item_fragment;
    }

    /**
     * Copies Constant.selectList into a fresh array in selection order; an empty selection gives
     * an empty array.
     */
    public int[] GetSelectList() {
        //选择要合成的ID顺序
        skill_ids = new int[Constant.selectList.size()];
        for (int i = 0; i < Constant.selectList.size(); i++) {
            skill_ids[i] = Constant.selectList.get(i);
            LogUtils.d(skill_ids[i] + "");
        }
        return skill_ids;
    }

    //选择要合成的工号
    public List<Integer> getArtList() {
        // Returns the shared list itself when something is selected and null otherwise, so callers
        // must check for null.
        if (Constant.selectList.size() > 0) {
            return Constant.selectList;
        } else {
            return null;
        }
    }
}
