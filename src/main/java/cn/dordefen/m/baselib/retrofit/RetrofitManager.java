/*
 * Builds one shared Retrofit client for the ApiService endpoints and exposes one wrapper per
 * endpoint. Each wrapper runs the network call on the IO scheduler and delivers results on the
 * Android main thread. The constructor chains three OkHttp interceptors (query parameters, then
 * the Accept header, then body logging) over a disk cache, and reads SwAddress.baseUrl once, so
 * that URL must be set before the first getInstance call. The wrappers return raw Observables, so
 * subscribers receive Object-typed items and cast them to the BaseData type the interface
 * declares.
 */
package cn.dordefen.m.baselib.retrofit;

import android.os.Build;
import android.util.Log;

import cn.dordefen.m.baselib.MyApplication;
import cn.dordefen.m.baselib.util.AppUtil;
import cn.dordefen.m.baselib.util.SpUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The constructor is private, so getInstance is the only way to obtain this object.
 */
public class RetrofitManager {


    /**
     * Retrofit's generated proxy for ApiService; every wrapper below delegates to it.
     */
    ApiService mApiService;
    private Retrofit retrofit;

    /**
     * Field initialisers run before the constructor body, so the application context must already
     * exist when getInstance is first called.
     */
    File cacheFile =new File(MyApplication.getmContext().getCacheDir(),"cache");
    /**
     * The maximum size is 1024*1024*50 = 52,428,800 bytes. OkHttp's cache stores only GET
     * responses, so among these endpoints it can apply only to getPlayData.
     */
    Cache cache = new Cache(cacheFile,1024 *1024 *50);

    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    private static RetrofitManager Manager;
    private Gson gson = new GsonBuilder()
            .setLenient()
            .create();

    /**
     * Interceptors registered with addInterceptor run in the order they are added, so the logger
     * sees the URL and headers after both earlier interceptors have changed them.
     */
    private RetrofitManager() {
        // Connect, read and write each allow up to 60 seconds before the Observable errors with a
        // timeout.
        OkHttpClient httpClient = new  OkHttpClient.Builder()
                .addInterceptor(addQueryParameterInterceptor())
                .addInterceptor(addHeaderInterceptor())
                .addInterceptor(new LogInterceptor().setLevel(LogInterceptor.Level.BODY))//添加打印拦截器
                .cache(cache)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a null base URL and requires a trailing slash, so SwAddress.SetDebug
        // must have run first. The RxJava2 adapter makes each interface method return a cold
        // Observable.
        retrofit = new Retrofit.Builder()
                .baseUrl(SwAddress.baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Retrofit checks each method's annotations when that method is first called, so an
        // annotation mistake in ApiService surfaces on that first call rather than here.
        mApiService = retrofit.create(ApiService.class);
    }

    /**
     * The first call builds the whole client; later calls return the same object.
     */
    public static RetrofitManager getInstance() {
        if (null == Manager) {
            Manager = new RetrofitManager();
        }
        return Manager;
    }

    /**
     * 添加统一的请求参数
     */
    private static Interceptor addQueryParameterInterceptor() {
        // Adds four query parameters to every request: the stored token (an empty string when none
        // is saved), the device id, client_type=android, and sys_ver as the SDK level, so API 28
        // becomes "28".
        Interceptor addQueryParameterInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // The token is read from SpUtils on every request, so a newly saved token applies
                // to the next call without rebuilding the client. addQueryParameter appends rather
                // than replaces.
                HttpUrl modifiedUrl = originalRequest.url().newBuilder()
                        // Provide your access token
                        .addQueryParameter("token", (String) SpUtils.get("token",""))
                        .addQueryParameter("devid", AppUtil.getDeviceId(MyApplication.getmContext()))
                        .addQueryParameter("client_type", "android")
                        .addQueryParameter("sys_ver", Build.VERSION.SDK_INT + "")
                        .build();
                //添加到request中
                Request request = originalRequest.newBuilder().url(modifiedUrl).build();

                // Passes the rewritten request on to the next interceptor, which is the header
                // one.
                return chain.proceed(request);
            }
        };
        return addQueryParameterInterceptor;
    }

    /**
     * 添加HTTP请求头
     */
    private static Interceptor addHeaderInterceptor() {
        // header() replaces any Accept value already present instead of adding a second one.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                //重新构建请求设置Header头
                Request.Builder requestBuilder = originalRequest.newBuilder()
                        .header("Accept", "application/json")
                        .method(originalRequest.method(), originalRequest.body());

                // Re-applying the original method and body keeps POST form bodies intact, so only
                // the header changes.
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };
        return headerInterceptor;
    }


    /**
     * 获取登录密钥
     */
    public Observable getToken(String id) {
        // Every wrapper follows this pattern. subscribeOn(Schedulers.io()) runs the blocking HTTP
        // call on an IO thread when subscribed, and observeOn(mainThread) moves onNext and onError
        // to the UI thread so subscribers can update views. Each new subscription sends the
        // request again.
        return mApiService.getToken(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 获取用户信息
     */
    public Observable getUserInfo(String token) {
        return mApiService.getUserinfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取动漫分类列表
     */
    public Observable getCartoonTitleList() {
        return mApiService.getCartoonTitleList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据 category_id 获取分类下的动漫列表
     */
    public Observable getCartoonMovieList(int category_id) {
        // category_id is passed straight through, and no paging state is kept here.
        return mApiService.getCartoonMovieList(category_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 更新用户信息
     */
    public Observable UpdateUserInfo(String token, String name, String mUserHead) {
        // name is sent as the name field and mUserHead as the avatar field.
        return mApiService.UpdateUserInfo(token,name,mUserHead)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * 第一步：获取产品的分类列表接口
     */
    public Observable getProductTitleList() {
        return mApiService.getProductTitleList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 第二步：根据产品id获取产品列表接口
     */
    public Observable getProductMovieist(int category_id) {
        return mApiService.getProductMovieist(category_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 第一步：获取技能的分类列表接口
     */
    public Observable getArtsTitleList() {
        return mApiService.getArtsTitleList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //第二步：根据技能分类id获取分类下技能
    public Observable getArtsMovielist(int category_id) {
        return mApiService.getArtsMovieist(category_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //第三步：根据技能分类id获取已领取分类下技能
    public Observable getUserArtList(int category_id) {
        // Takes the same category id as getArtsMovielist but posts to skills/user/paginate; both
        // parse into ArtsMovieListBean.
        return mApiService.getUserArtsMovieist(category_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }



    /**
     * 牙牙计划 ↓↓↓
     */
    //存储牙齿数据
    public Observable putToothName(String key,String value){
        // Sends only key and value, to kv/forever; putToothNameByMinutes also sends minutes, to
        // kv/put.
        return mApiService.putToothName(key, value)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * minutes is sent as given, so callers format the number themselves, for example "30".
     */
    public Observable putToothNameByMinutes(String key, String value, String minutes) {  return mApiService.putToothNameByMinutes(key, value, minutes)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    }

    //获取牙齿信息
    public Observable getToothName(String key){
       return mApiService.getToothName(key)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 牙牙计划 ↑↑↑
     */
    //牙牙获取http播放数据
    public Observable getPlayData() {
        // Takes no arguments; the fixed query comes from ApiService and the interceptor adds the
        // rest.
        return mApiService.getPlayData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户与阿尔法宝合并
     */
    public Observable MergeUser(String token,String id) {
        return mApiService.MergeUser(token,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取全部碎片类型
     */
    public Observable GetAllPieceList() {
        return mApiService.GetAllPieceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取兑奖比例
     */
    public Observable GetPiecePrice() {
        return mApiService.GetPiecePrice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取当前用户碎片
     */
    public Observable GetUserPieceList() {
        return mApiService.GetUserPieceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取超级用户碎片
     */
    public Observable GetSpuerUserPieceList() {
        return mApiService.GetSpuerUserPieceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //赠送碎片
    public Observable GivePieceToUser(String id_card, int... piece_id) {
        // Retrofit sends one piece_ids[] field per element, so (card, 3, 7) posts
        // piece_ids[]=3&piece_ids[]=7, and a call with no ids sends id_card alone.
        return mApiService.GivePieceToUser( id_card, piece_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //合成技能
    public Observable MergeArt(int... skill_ids){
        // A call with no ids sends no skill_ids[] field.
        return mApiService.MergeArt(skill_ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    //兑换奖品
    public Observable GetPrice(String tel){
        // tel becomes the phone_number form field.
        return mApiService.GetPrice(tel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //登录溯源
    public Observable  Login(String accout,String pass){
        // accout and pass become the account and pwd form fields.
        return mApiService.Login(accout,pass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取用户所有的溯源卡
    public Observable GetUserCard(String uid){
        // uid is sent as the alpha_uuid form field.
        return mApiService.GetUserCard(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //溯源卡解绑
    public Observable UnboundUserCard(String uid,String id_card){
        // uid is sent as alpha_uuid, alongside id_card.
        return mApiService.UnboundUserCard(uid,id_card)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    //绑定溯源卡
    public Observable bindUserCard(String account,String id_card,String password){
        // password is sent as pwd, alongside account and id_card.
        return mApiService.bindUserCard(account,id_card,password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取固定头像列表
    public Observable getListAdv(){
        // Posts to user/avatars with no form fields and parses the reply as AdvBean.
        return mApiService.getListAdv()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //复制技能
    public Observable CopyArt(int skill_category_id, String id_card, int... skill_ids){
        // Logs under EventBus's tag and reports only how many skill ids were given; an explicit
        // null array throws a NullPointerException here, before any request is built.
        Log.d(EventBus.TAG, "CopyArt() called with: skill_category_id = [" + skill_category_id + "], skill_ids = [" + skill_ids.length + "]");
        // Posts skill_category_id and id_card plus one skill_ids[] field per id.
        return mApiService.CopyArt(skill_category_id,id_card,skill_ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    //一键获取技能
    public Observable GetUnityArtList(List<String> freeArtList){
        // Each string in the list becomes one redeem_ids[] field; an empty list sends none.
        return mApiService.GetUnityArtList(freeArtList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取免费技能
    public Observable GetFreeArtList(List<Integer> freeArtList){
        // Integers are converted to strings, so [1, 2] posts skill_ids[]=1&skill_ids[]=2.
        return mApiService.GetFreeArtList(freeArtList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //一键领取奖品
    public Observable GetUnityPieceList(List<String> piece_ids){
        // Uses the same redeem_ids[] field name as GetUnityArtList but posts to pieces/user/take.
        return mApiService.GetUnityPieceList(piece_ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
