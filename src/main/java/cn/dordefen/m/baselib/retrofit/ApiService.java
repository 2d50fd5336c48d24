/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, which RetrofitManager turns into
 * a live implementation and then wraps method by method. Each method maps to one path relative to
 * the base URL. Most are POSTs, and those marked form-encoded send their @Field arguments as an
 * application/x-www-form-urlencoded body. Every method returns an RxJava Observable of a BaseData
 * envelope, typed with a model bean where the payload is parsed and raw where only the envelope is
 * used. Nothing is sent until someone subscribes, and the token, device and client query
 * parameters are added later by interceptors rather than declared here.
 */
package cn.dordefen.m.baselib.retrofit;

import cn.dordefen.m.baselib.model.AdvBean;
import cn.dordefen.m.baselib.model.ArtsMovieListBean;
import cn.dordefen.m.baselib.model.CartoonMovieListBean;
import cn.dordefen.m.baselib.model.CategoriesBean;
import cn.dordefen.m.baselib.model.ListCategoriesBean;
import cn.dordefen.m.baselib.model.MergeArtBean;
import cn.dordefen.m.baselib.model.PieceMainBean;
import cn.dordefen.m.baselib.model.PieceSussBean;
import cn.dordefen.m.baselib.model.PlayBean;
import cn.dordefen.m.baselib.model.PriceFragmentBean;
import cn.dordefen.m.baselib.model.ProductMovieList;
import cn.dordefen.m.baselib.model.TokenBean;
import cn.dordefen.m.baselib.model.ToothNameBean;
import cn.dordefen.m.baselib.model.UidBean;
import cn.dordefen.m.baselib.model.UserCardListBean;
import cn.dordefen.m.baselib.model.UserInfoBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Paths have no leading slash, so Retrofit resolves them under the base URL's own path; a leading
 * slash would replace that path.
 */
public interface ApiService {

    /**
     * With the RxJava2 adapter the emitted item is the parsed body, and a non-2xx status arrives
     * in onError as an HttpException instead of a BaseData.
     */
    @POST("auth/authenticate")
    @FormUrlEncoded
    Observable<BaseData<TokenBean>> getToken(@Field("id_card") String id_card);

    /**
     * The token goes in this form body and also in the URL, where the query interceptor adds
     * whatever is stored under the token preference, so the two values can differ.
     */
    @POST("user")
    @FormUrlEncoded
    Observable<BaseData<UserInfoBean>> getUserinfo(@Field("token") String token);

    @POST("videos/categories")
    Observable<BaseData<ListCategoriesBean>> getCartoonTitleList();

    /**
     * category_id is a primitive int, so it is always sent; no page or count field is sent.
     */
    @POST("videos/paginate")
    @FormUrlEncoded
    Observable<BaseData<CartoonMovieListBean>> getCartoonMovieList(@Field("category_id") int category_id);

    @POST("user/update")
    @FormUrlEncoded
    Observable<BaseData> UpdateUserInfo(@Field("token") String token, @Field("name") String nickname, @Field("avatar") String avatar);

    /**
     * 生活网络化接口
     */
    //第一步：获取产品的分类列表接口
    @POST("products/categories")
    Observable<BaseData<List<CategoriesBean>>> getProductTitleList();

    //第二步：根据产品id获取产品列表
    @POST("products/paginate")
    @FormUrlEncoded
    Observable<BaseData<ProductMovieList>> getProductMovieist(@Field("category_id") int category_id);

    //第一步：获取技能的分类列表接口
    @POST("skills/categories")
    Observable<BaseData<ListCategoriesBean>> getArtsTitleList();

    //第二步：根据技能分类id获取分类下技能
    @POST("skills/paginate")
    @FormUrlEncoded
    Observable<BaseData<ArtsMovieListBean>> getArtsMovieist(@Field("category_id") int category_id);

    //第三步：根据技能分类id获取已领取分类下技能
    @POST("skills/user/paginate")
    @FormUrlEncoded
    Observable<BaseData<ArtsMovieListBean>> getUserArtsMovieist(@Field("category_id") int category_id);

    /**
     * 牙牙计划
     */
    @POST("kv/put")
    @FormUrlEncoded
    Observable<BaseData> putToothNameByMinutes(@Field("key") String key, @Field("value") String value, @Field("minutes") String minutes);

    /**
     * Takes the same key and value fields as kv/put above but has no minutes field; there, minutes
     * is a String and is sent exactly as given.
     */
    @POST("kv/forever")
    @FormUrlEncoded
    Observable<BaseData> putToothName(@Field("key") String key, @Field("value") String value);

    /**
     * Looks up by key alone and parses the payload into ToothNameBean.
     */
    @POST("kv/get")
    @FormUrlEncoded
    Observable<BaseData<ToothNameBean>> getToothName(@Field("key") String key);

    /**
     * This is the only GET. Its fixed query string is part of the path, and OkHttp's URL builder
     * appends the interceptor parameters after it, so both sets reach the server.
     */
    @GET("c/res/getCartoonList?count=500&&s_category_id=37")
    Observable<BaseData<PlayBean>> getPlayData();

    //用户与阿尔法宝合并
    @POST("user/migrateAssets")
    @FormUrlEncoded
    Observable<BaseData> MergeUser(@Field("token") String token, @Field("id_card") String id_card);

    //获取免费技能
    @POST("skills/common/user/create")
    @FormUrlEncoded
    Observable<BaseData> GetFreeArtList(@Field("skill_ids[]") List<Integer> freeArtList);

    // 获取所有碎片类型
    @POST("pieces/type")
    Observable<BaseData<PieceMainBean>> GetAllPieceList();

    //获取当前兑奖比例
    @POST("pieces/prize")
    Observable<BaseData<PriceFragmentBean>> GetPiecePrice();

    //获取当前用户碎片
    @POST("pieces/user")
    Observable<BaseData<PieceMainBean>> GetUserPieceList();

    //获取超级用户碎片
    @POST("pieces/super")
    Observable<BaseData<PieceMainBean>> GetSpuerUserPieceList();

    //赠送碎片
    @POST("pieces/super/give")
    @FormUrlEncoded
    Observable<BaseData<PieceMainBean>> GivePieceToUser(@Field("id_card") String id_card, @Field("piece_ids[]") int... piece_id);

    //合成技能
    @FormUrlEncoded
    @POST("skills/user/mixture")
    Observable<BaseData<MergeArtBean>> MergeArt(@Field("skill_ids[]") int... skill_id);

    //兑换奖品
    @FormUrlEncoded
    @POST("pieces/prize/take")
    Observable<BaseData<PieceSussBean>> GetPrice(@Field("phone_number") String phone_number);

    //登录溯源
    @FormUrlEncoded
    @POST("alpha/login")
    Observable<BaseData<UidBean>> Login(@Field("account") String account, @Field("pwd") String pwd);

    //获取用户所有的溯源卡
    @FormUrlEncoded
    @POST("alpha/id_cards")
    Observable<BaseData<UserCardListBean>> GetUserCard(@Field("alpha_uuid") String alpha_uuid);

    //溯源卡解绑
    @FormUrlEncoded
    @POST("alpha/unbind")
    Observable<BaseData> UnboundUserCard(@Field("alpha_uuid") String alpha_uuid, @Field("id_card") String id_card);

    //绑定溯源卡
    @FormUrlEncoded
    @POST("alpha/bind")
    Observable<BaseData> bindUserCard(@Field("account") String account, @Field("id_card") String id_card, @Field("pwd") String pwd);

    //获取固定头像列表
    @POST("user/avatars")
    Observable<BaseData<AdvBean>> getListAdv();

    //复制技能
    @POST("skills/user/copy")
    @FormUrlEncoded
    Observable<BaseData> CopyArt(@Field("skill_category_id") int skill_category_id, @Field("id_card") String id_card, @Field("skill_ids[]") int... skill_ids);

    //一键领取技能
    @POST("skills/user/take")
    @FormUrlEncoded
    Observable<BaseData> GetUnityArtList(@Field("redeem_ids[]") List<String> skill_ids);

    //一键领取奖品
    @POST("pieces/user/take")
    @FormUrlEncoded
    Observable<BaseData> GetUnityPieceList(@Field("redeem_ids[]") List<String> piece_ids);

}
