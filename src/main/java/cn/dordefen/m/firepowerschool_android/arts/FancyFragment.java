/*
 * Shows the arts of one category in a five-column grid and lets the user pick owned arts to
 * combine or copy. load fetches the category list. On the first pass it records each entry's
 * hex_needs rule and maps each padded hex id to its bean. When logged in, load then calls
 * getUserArt, which fetches the owned arts and rebuilds OwnedIdList, also saved through
 * ListDataSaveUtils. EventBus events turn select mode on and off or ask for a refresh. In select
 * mode, clicks narrow the owned list with filterByRule, which matches padded hex ids against the
 * stored rule strings, and Merge sends selectList to the server and reloads.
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

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.base.CommonAdapter;
import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.base.SwToast;
import cn.dordefen.m.baselib.base.ViewHolder;
import cn.dordefen.m.baselib.model.ArtsMoiveItemBean;
import cn.dordefen.m.baselib.model.ArtsMovieListBean;
import cn.dordefen.m.baselib.model.MergeArtBean;
import cn.dordefen.m.baselib.retrofit.BaseObserver;
import cn.dordefen.m.baselib.retrofit.RetrofitManager;
import cn.dordefen.m.baselib.util.FragmentEvent;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.LogUtils;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.baselib.util.mergeEvent;
import cn.dordefen.m.firepowerschool_android.R;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FancyFragment extends SWBaseFragment {
    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    private int view;

    /**
     * Read from the "iscopy" argument. The value 1 selects copy mode: owned arts are shown, and a
     * click only records the id, with no rule filtering.
     */
    private int COPY_ART;

    /**
     * The full category list, shown outside select mode. load replaces this reference, so the
     * adapter sees the new list only through setDatas.
     */
    private List<ArtsMoiveItemBean> data = new ArrayList<>();

    /**
     * Owned arts of this category from getUserArt. They are shown in select mode, and filterByRule
     * uses them to turn matched rules back into beans.
     */
    private List<ArtsMoiveItemBean> Userdata = new ArrayList<>();

    private List<Integer> OwnedIdList = new ArrayList<>(); //保存用户所有电影编号的集合，用来判断是否拥有这个招式

    private List<Integer> artlist = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.arts_item_fragment;
    }


    Matcher Covermatcher;
    Pattern coverp;

    /**
     * Select marks collected by convert in select mode, so ResetImg can hide them. convert appends
     * on every bind, so a recycled view can be held more than once.
     */
    List<ImageView> imgList = new ArrayList<>();
    private int category_id;

    /**
     * Every non-empty hex_needs rule from the first load. A new filter starts from this base set.
     */
    List<String> allArtList = new ArrayList<>();
    List<ArtsMoiveItemBean> allArtItemBeanList = new ArrayList<>();
    /**
     * Beans that match the current filter. The adapter is pointed at this list after filtering.
     */
    List<ArtsMoiveItemBean> LastListItemBean = new ArrayList<>();
    /**
     * Keyed by the 8-digit padded hex id from get16String and filled on the first load only.
     */
    private HashMap<String, ArtsMoiveItemBean> beanmap = new HashMap<>();
    List<String> userselectList = new ArrayList<>();
    /**
     * Stays true until getUserArt succeeds or a non-copy pick is made. While it is true, load
     * appends to the rule and bean lists, so later reloads do not duplicate them.
     */
    boolean isFirst = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must hold category_id and iscopy. getInt returns 0 for a missing key.
        category_id = bundle.getInt("category_id");
        COPY_ART = bundle.getInt("iscopy");
        // Registered here and unregistered in onDestroy, so events reach the fragment even while
        // it is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Set by SelectChangeEvent. It changes how convert draws marks and what a click does.
     */
    boolean showSelect;

    /**
     * Ids of the selected arts in click order. GetSelectList and getArtList hand them out for
     * merging.
     */
    List<Integer> selectList = new ArrayList<>();
    /**
     * Holds at most one padded hex id, the latest non-copy pick. convert uses its size to decide
     * whether the grid is filtered.
     */
    List<String> comdList = new ArrayList<>();
    /**
     * Rules that still match the current selection. Each further pick filters this narrowed set.
     */
    List<String> lastList = new ArrayList<>();
    String guize = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNumChange(SelectChangeEvent event) {
        // Entering select mode starts with an empty selection and every rule, and shows only owned
        // arts. Leaving it shows the full catalog again.
        if (event.isselect) {
            showSelect = true;
            selectList.clear();
            comdList.clear();
            lastList.clear();
            lastList.addAll(allArtList);
            mAdapter.setDatas(Userdata);
        } else {
            showSelect = false;
            mAdapter.setDatas(data);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mergeEvent(mergeEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoChange(FragmentEvent event) {
        // Refetches only the owned arts; the category list is not reloaded.
        getUserArt();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void load() {
        RetrofitManager.getInstance().getArtsMovielist(category_id).subscribe(new BaseObserver<ArtsMovieListBean>() {
            @Override
            public void onHandleSuccess(ArtsMovieListBean artsMovieListBean) {
                data = artsMovieListBean.getData();
                for (ArtsMoiveItemBean bean : data) {
                    // Entries without a rule are still shown but cannot be combined, so they stay
                    // out of the rule lists.
                    if (!TextUtils.isEmpty(bean.getHex_needs()) && bean.getHex_needs() != null) {
                        if (isFirst) {
                            allArtList.add(bean.getHex_needs());
                            lastList.add(bean.getHex_needs());
                            allArtItemBeanList.add(bean);
                            LastListItemBean.add(bean);
                            // Example: id 255 is stored under "000000ff".
                            beanmap.put(get16String(String.valueOf(bean.getId())), bean);
                        }
                    }
                }
                // Shows the full list first. In copy mode, getUserArt may then switch the grid to
                // the owned arts.
                mAdapter.setDatas(data);
                // When logged out, OwnedIdList keeps the copy saved in preferences, and arts
                // outside it show the mask.
                if (Constant.isLogin) {
                    getUserArt();
                }
            }
        });
    }

    private void getUserArt() {
        RetrofitManager.getInstance().getUserArtList(category_id).subscribe(new BaseObserver<ArtsMovieListBean>() {
            @Override
            public void onHandleSuccess(ArtsMovieListBean artsMovieListBean) {
                Userdata = artsMovieListBean.getData();
                // From here on, load stops appending to allArtList, lastList and the bean lists.
                isFirst = false;
                if (COPY_ART == 1) {
                    mAdapter.setDatas(Userdata);
                } else {
                    mAdapter.setDatas(data);
                }
                // OwnedIdList is rebuilt from the server result. It replaces the copy read from
                // preferences in initView.
                OwnedIdList.clear();
                for (int i = 0; i < Userdata.size(); i++) {
                    OwnedIdList.add(Userdata.get(i).getId());
                }
                // setDataList ignores an empty list, so if nothing is owned, the ids saved earlier
                // stay in preferences.
                listDataSaveUtils.setDataList("FanArtlist", OwnedIdList);
                LogUtils.d("FanArtlist" + OwnedIdList);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 重置图
     */
    public void ResetImg() {
        // Hides and deselects every collected mark. selectList is not cleared, so the next bind
        // redraws marks for ids that are still selected.
        for (int i = 0; i < imgList.size(); i++) {
            imgList.get(i).setVisibility(View.GONE);
            imgList.get(i).setSelected(false);
        }
    }

    /**
     * Scratch results of filterByRule: the matched rules and the owned beans they name. Both are
     * cleared at the start of each non-empty filter.
     */
    private List<String> realALLlist = new ArrayList<>();
    private List<ArtsMoiveItemBean> realALLlistBean = new ArrayList<>();

    ListDataSaveUtils listDataSaveUtils;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The preferences file "Fancylistinfo" holds the owned ids as a JSON array under the key
        // "FanArtlist".
        listDataSaveUtils = new ListDataSaveUtils(getContext(), "Fancylistinfo");
        if (listDataSaveUtils.getDataList("FanArtlist").size() > 0 && listDataSaveUtils.getDataList("FanArtlist") != null) {
            // Starts from the last saved owned ids, so the masks are right before getUserArt
            // returns.
            OwnedIdList = listDataSaveUtils.getDataList("FanArtlist");
        }

        // The success callback uses mAdapter, which is assigned below, so the response has to
        // arrive after initView finishes.
        load();

        mRecyclerView = findViewById(R.id.viewpget_item);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<ArtsMoiveItemBean>(getActivity(), R.layout.arts_item, data) {

            @Override
            public void convert(ViewHolder holder, ArtsMoiveItemBean bean,final int position) {
                NoNullUtils.setText(holder.getView(R.id.movie_name), bean.getName());
                SimpleDraweeView draweeView = holder.getView(R.id.art_simpleview);
                final ImageView imageView = holder.getView(R.id.select_img);
                // In select mode with an active rule, the mark follows selectList. Without a rule,
                // owned arts get no mark.
                if (showSelect) {
                    if (comdList.size() > 0) {
                        if (selectList.contains(bean.getId())) {
                            NoNullUtils.setVisible(imageView, true);
                        } else {
                            NoNullUtils.setVisible(imageView, false);
                        }

                        view = 0;
                        coverp = Pattern.compile(get16String(String.valueOf(bean.getId())));
                        imgList.add(imageView);

                    } else {
                        imgList.add(imageView);
                        if (OwnedIdList.contains(bean.getId())) {
                            NoNullUtils.setVisible(imageView, false);
                        }
                    }

                } else {
                    NoNullUtils.setVisible(imageView, false);
                }

                // The semi-transparent mask marks arts that are not owned, whatever the mode.
                if (OwnedIdList.contains(bean.getId())) {
                    NoNullUtils.setVisible(holder.getView(R.id.simpleview_bantouming), false);//拥有这个招式时隐藏半透明遮罩
                } else {
                    NoNullUtils.setVisible(holder.getView(R.id.simpleview_bantouming), true);
                }
                draweeView.setImageURI(bean.getThumbnail_url());
                //批量选择的时候
                if (selectList.contains(bean.getId())) {
                    NoNullUtils.setVisible(imageView, true);
                    imageView.setSelected(true);
                } else {
                    NoNullUtils.setVisible(imageView, false);
                    imageView.setSelected(false);
                }
            }
        });

        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<ArtsMoiveItemBean>() {

            @Override
            public void onItemClick(ViewGroup parent, View view, ArtsMoiveItemBean artsMoiveItemBean, int position) {
                if (showSelect) {
                    final ImageView imageView = view.findViewById(R.id.select_img);
                    if (!selectList.contains(artsMoiveItemBean.getId())) {
                        //目标是同类时，即复制型封印书
                        if (COPY_ART == 1) {
                            // Copy mode only records the id and turns on the confirm button; no
                            // rule filtering runs.
                            NoNullUtils.setVisible(imageView, true);
                            imageView.setSelected(true);

                            selectList.add(artsMoiveItemBean.getId());

                            CopyArtEnsuer.setImageResource(R.drawable.send_btn_on2x);

                        } else {
                            // Stops later loads from appending to the rule lists.
                            isFirst = false;
                            selectList.add(artsMoiveItemBean.getId());


                            // Only the latest pick forms the rule. It is applied to lastList,
                            // which already holds the rules left by earlier picks, so each pick
                            // narrows the set.
                            comdList.clear();
                            comdList.add(get16String(String.valueOf(artsMoiveItemBean.getId())));

                            guize = "";
                            guize = guize + comdList.get(0);
                            LogUtils.d("guize", guize.toString());
                            // Example: picking id 16 makes guize "00000010". lastList then keeps
                            // only the rules that hold that code, and the grid shows the owned
                            // beans those rules name.
                            filterByRule(lastList, guize);
                            if (lastList.size() > 0) {
                                NoNullUtils.setVisible(imageView, true);
                                imageView.setSelected(true);
                            } else {
                                SwToast.show("这个招式无法合成");
                                // lastList is empty at this point, because filterByRule just stored
                                // the empty match set in it. So this refills it with every
                                // candidate and restarts the selection.
                                lastList.addAll(allArtList);
                                selectList.clear();
                                comdList.clear();
                                mAdapter.setDatas(Userdata);
                            }


                        }
                    } else {
                        //删除已选中的招式，
                        NoNullUtils.setVisible(imageView, false);
                        imageView.setSelected(false);
                        // guize is reset so the loop below builds each rule from one selected id
                        // alone.
                        guize = "";
                        //将招式从选中列表中删除
                        selectList.remove((Integer) artsMoiveItemBean.getId());
                        //如果选中的招式为空时，去掉合成图片的选中状态
                        if (selectList.size() <= 0) {
                            CopyArtEnsuer.setImageResource(R.drawable.send_btn_off2x);
                            // An empty rule makes filterByRule show Userdata again and put
                            // every rule back in lastList.
                            filterByRule(allArtList, "");
                        } else if (COPY_ART != 1) {
                            //个数不为空时，重新从备份列表中重新筛选符合的招式
                            for (int i = 0; i < selectList.size(); i++) {
                                // The first id filters the full set and each further one
                                // narrows that result, so the shown list matches every id.
                                filterByRule(i == 0 ? allArtList : lastList, guize + get16String(String.valueOf(selectList.get(i))));
                            }
                        }
                    }
                    LogUtils.d(selectList.toString());
                    LogUtils.d("选择了的list", comdList.toString());


                } else {

                    // Outside select mode, only owned arts open the player, which receives the
                    // adapter position and the bean.
                    if (OwnedIdList.contains(artsMoiveItemBean.getId())) {
                        JumpUtils.toPlayVideoFragment(getActivity(), position, artsMoiveItemBean);
                    } else {
                        SwToast.showLong("你还没有拥有这个招式");
                    }



                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ArtsMoiveItemBean artsMoiveItemBean, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });


    }


    /**
     * Left-pads the hex form of a decimal id string to 8 digits: the pad count is 8 minus the
     * number of hex digits. "16" gives "00000010" and "255" gives "000000ff". The content must
     * parse as an int.
     */
    private String get16String(String content) {
        String hexstr;
        // The hex digits are recomputed in each branch. A value whose hex form has 8 or more
        // digits is returned without padding.
        int length = Integer.toHexString(Integer.parseInt(content)).length();
        if (length == 1) {//一位数要加7个0
            hexstr = "0000000" + Integer.toHexString(Integer.parseInt(content));
        } else if (length == 2) {
            hexstr = "000000" + Integer.toHexString(Integer.parseInt(content));
        } else if (length == 3) {
            hexstr = "00000" + Integer.toHexString(Integer.parseInt(content));
        } else if (length == 4) {
            hexstr = "0000" + Integer.toHexString(Integer.parseInt(content));
        } else if (length == 5) {
            hexstr = "000" + Integer.toHexString(Integer.parseInt(content));
        } else if (length == 6) {
            hexstr = "00" + Integer.toHexString(Integer.parseInt(content));
        } else if (length == 7) {
            hexstr = "0" + Integer.toHexString(Integer.parseInt(content));
        } else {
            hexstr = Integer.toHexString(Integer.parseInt(content));
        }
        return hexstr;
    }


    /**
     *
     * @param list  需要筛选的总列表
     * @param guize 筛选的规则
     */

    public void filterByRule(List<String> list, String guize) {
        // The rule is compiled as a regex. An entry is added when the rule is one of its 8-digit
        // codes.
        if (!TextUtils.isEmpty(guize)) {
            realALLlist.clear();
            realALLlistBean.clear();
            for (int i = 0; i < list.size(); i++) {
                // Each find adds the entry again, so an entry that holds the code twice appears
                // twice in realALLlist.
                Pattern p = Pattern.compile(ArtsPageFragment.CODE_START + guize);
                Matcher m = p.matcher(list.get(i));
                while (m.find()) {
                    realALLlist.add(list.get(i));
                }
            }
            for (int i = 0; i < realALLlist.size(); i++) {
                // Keeps each owned bean whose padded hex id is one of a matched entry's codes.
                // contains() stops the same bean from being added twice.
                for (int j = 0; j < Userdata.size(); j++) {
                    Pattern p = Pattern.compile(ArtsPageFragment.CODE_START + get16String(String.valueOf(Userdata.get(j).getId())));
                    Matcher m = p.matcher(realALLlist.get(i));
                    while (m.find()) {
                        if (!realALLlistBean.contains(Userdata.get(j))) {
                            realALLlistBean.add(Userdata.get(j));
                        }
                    }
                }
            }
            // The shown beans and the rules for the next narrowing are replaced together so they
            // stay in step.
            LastListItemBean.clear();
            LastListItemBean.addAll(realALLlistBean);

            lastList.clear();
            lastList.addAll(realALLlist);
            LogUtils.d("筛选后的list", lastList.toString());
            mAdapter.setDatas(LastListItemBean);
        } else {
            //撤销合成条件
            lastList.clear();
            // Resets the narrowed set to the given list, which is allArtList at the call shown.
            lastList.addAll(list);
            mAdapter.setDatas(Userdata);
        }
    }

    public void Merge() {
        // Sends the selected ids. On success only load runs, which also refetches owned arts when
        // logged in; selectList and select mode are left as they are.
        RetrofitManager.getInstance().MergeArt(GetSelectList()).subscribe(new BaseObserver<MergeArtBean>() {
            @Override
            public void onHandleSuccess(MergeArtBean mergeArtBean) {
                load();
            }
        });
    }

    public int[] GetSelectList() {
        // Copies the ids into an int array in selection order.
        int[] skill_ids = new int[selectList.size()];
        for (int i = 0; i < selectList.size(); i++) {
            skill_ids[i] = selectList.get(i);
            LogUtils.d("" + skill_ids[i]);
        }
        return skill_ids;
    }


    public List<Integer> getArtList() {
        // Returns null rather than an empty list when nothing is selected, so callers must check
        // for null.
        return selectList.size() > 0 ? selectList : null;
    }


}
