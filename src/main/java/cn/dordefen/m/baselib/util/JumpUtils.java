/*
 * Starts screens of the app by explicit class name. Each to* method packs its arguments into an
 * Intent or Bundle under the Key constants, usually including a fragment class name under
 * KEY_FRAGMENT_NAME, then hands it to toActivity or toActivityForResult. Those two pass on to the
 * DefaultAnim variants, which always set the component's package to PK_NAME, so every target class
 * must be declared in that application. Scan screens are opened for a result with a request code,
 * so the caller's onActivityResult receives that code back.
 */
package cn.dordefen.m.baselib.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.dordefen.m.baselib.model.ArtsMoiveItemBean;
import cn.dordefen.m.baselib.model.CartoonMoiveItemBean;
import cn.dordefen.m.baselib.model.DeviceHolder;
import cn.dordefen.m.baselib.model.ProductMoiveItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * app 页面管理工具类
 */
public class JumpUtils implements Key {


    /**
     * Request codes for startActivityForResult, all distinct so a result handler can tell which
     * flow started a scan. Only SCAN_CODE is used in this class, as the default of the
     * one-argument toCaptureActivity.
     */
    public static  final  int SCAN_CODE=2000;

    public static  final  int WEBVIEW_SCAN_CODE=3000;

    public static  final  int  FRAGMENT_SCAN_CODE=4000;

    public static  final  int SETTING_SCAN_CODE=5000;

    public static  final  int ART_SCAN_CODE=6000;

    public static  final  int SIGN_SCAN_CODE=7000;

    public static  final  int  SETTING_SIGN_SCAN_CODE=8000;

    /**
     * Application package passed to every ComponentName built here; class names are given
     * separately and fully qualified.
     */
    public static  final String  PK_NAME="cn.dordefen.m.firepowerschool_android";



    /**
     * Starts TestCommonActivity with TestLodingFragment's class name as its only extra.
     */
    public static void toLodingFragmetn(Activity activity){


        Intent intent = new Intent();
        intent.putExtra(Key.KEY_FRAGMENT_NAME, "cn.dordefen.main.TestLodingFragment");
        toActivity(activity,intent,"cn.dordefen.main.TestCommonActivity");


    }

    /**
     * This method and the parameterless toFragmentActivity, toProductActivity, toArtsActivity,
     * toGameActivity, toSettigActivity, toBluetoothActivity and toMainActivity share one pattern:
     * a fresh Intent holding only the fragment class name, started through toActivity without a
     * result.
     */
    public static void toCartoonActivity(Activity activity){


        Intent intent = new Intent();
        intent.putExtra(Key.KEY_FRAGMENT_NAME, "cn.dordefen.m.firepowerschool_android.cartoon.CarToonFragment");
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.cartoon.CarToonActivity");


    }

    public static void toFragmentActivity(Activity activity){


        Intent intent = new Intent();
        intent.putExtra(Key.KEY_FRAGMENT_NAME, "cn.dordefen.m.firepowerschool_android.fragment.FragmentFragment");
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.fragment.FragmentActivity");


    }



    /**
     * Opens the scanner for a result with SCAN_CODE (2000); the scanner gets no extras because
     * extras is null.
     */
    public static void toCaptureActivity(Activity activity){


        toActivityForResult(activity,"cn.dordefen.m.baselib.zxing.activity.CaptureActivity",null,SCAN_CODE);

    }

    /**
     * Overload for callers that need their own request code, such as WEBVIEW_SCAN_CODE, so their
     * onActivityResult can tell this scan apart.
     */
    public static void toCaptureActivity(Activity activity,int requestcode){


        toActivityForResult(activity,"cn.dordefen.m.baselib.zxing.activity.CaptureActivity",null,requestcode);

    }


    public static void toProductActivity(Activity activity){


        Intent intent = new Intent();
        intent.putExtra(Key.KEY_FRAGMENT_NAME, "cn.dordefen.m.firepowerschool_android.product.ProductFragment");
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.product.ProductActivity");


    }

    /**
     * Reuses ProductActivity but names ProductDetailFragment. The single bean travels under
     * KEY_LIST and must be Parcelable, and category_id goes under KEY_INT.
     */
    public static void toProductDetailActivity(Activity activity,ProductMoiveItemBean productMoiveItemBean,int category_id){


        Intent intent = new Intent();
        Bundle bundle=new Bundle();
        bundle.putString(KEY_FRAGMENT_NAME, "cn.dordefen.m.firepowerschool_android.product.ProductDetailFragment");
        bundle.putParcelable(KEY_LIST, productMoiveItemBean);
        bundle.putInt(KEY_INT,category_id);
        intent.putExtras(bundle);

        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.product.ProductActivity");


    }

    public static void toArtsActivity(Activity activity){


        Intent intent = new Intent();
        intent.putExtra(Key.KEY_FRAGMENT_NAME, "cn.dordefen.m.firepowerschool_android.arts.ArtsFragment");
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.arts.ArtsActivity");


    }

    /**
     * Same target as toArtsActivity(Activity), plus an int under the literal "key-int". That
     * literal equals Key.KEY_INT, so readers using the constant find it.
     */
    public static void toArtsActivity(Activity activity,int COPY_ART){



        Intent intent = new Intent();
        Bundle bundle=new Bundle();

        bundle.putInt("key-int",COPY_ART);
        bundle.putString(KEY_FRAGMENT_NAME, "cn.dordefen.m.firepowerschool_android.arts.ArtsFragment");
        intent.putExtras(bundle);
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.arts.ArtsActivity");



    }

    /**
     * Opens PlayVideoFragment inside ArtsActivity with one bean under KEY_LIST and the position
     * under "key-int" (KEY_INT).
     */
    public static void toPlayVideoFragment(Activity activity,int position,ArtsMoiveItemBean artsMoiveItemBean){
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putString(KEY_FRAGMENT_NAME, "cn.dordefen.m.firepowerschool_android.arts.PlayVideoFragment");
        bundle.putParcelable(KEY_LIST, artsMoiveItemBean);
        bundle.putInt("key-int",position);
        intent.putExtras(bundle);
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.arts.ArtsActivity");
    }

    /**
     * mdatas must really be an ArrayList, because the cast throws ClassCastException for other
     * List types. The list goes under KEY_LIST and the position under "key-int".
     */
    public static void toCartoonPlayVideoFragment(Activity activity, List<CartoonMoiveItemBean> mdatas, int position){


        Bundle bundle=new Bundle();

        bundle.putString(KEY_FRAGMENT_NAME, "cn.dordefen.m.firepowerschool_android.cartoon.CartoonPlayVideoFragment");
        bundle.putParcelableArrayList(KEY_LIST,(ArrayList<? extends Parcelable>) mdatas);
        bundle.putInt("key-int",position);
        Intent intent=new Intent();
        intent.putExtras(bundle);

       toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.cartoon.CarToonActivity");

    }



  /**
   * The URL travels under the literal key "videourl", not a Key constant, and no fragment name is
   * set.
   */
  public static void toCartoomWebViewFragment(Activity activity,String videourl){

     Intent intent=new Intent();
      intent.putExtra("videourl",videourl);
      toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.cartoon.CartoomWebViewActivity");


  }


    /**
     * Passes a null intent; toActivityDefaultAnim creates an empty one before setting the
     * component.
     */
    public static void toArtUnitActivity(Activity activity){

        toActivity(activity,null,"cn.dordefen.m.firepowerschool_android.arts.ArtsUnitActivity");
    }

    /**
     * Starts the Unity player class without a fragment name. mode goes under KEY_INT and token
     * under KEY_STRING, and the package is still PK_NAME.
     */
    public static void toUnityPlayActivity(Activity activity, int mode, String token){


        Bundle bundle=new Bundle();


        bundle.putInt(KEY_INT,mode);
        bundle.putString(KEY_STRING,token);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        toActivity(activity,intent,"com.sunwentao.liuliuqiu.UnityPlayerActivity");

    }

    public static void toGameActivity(Activity activity){


        Intent intent = new Intent();
        intent.putExtra(Key.KEY_FRAGMENT_NAME, "cn.dordefen.m.firepowerschool_android.game.GameFragment");
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.game.GameActivity");

    }

    public static void toSettigActivity(Activity activity){


        Intent intent = new Intent();
        intent.putExtra(Key.KEY_FRAGMENT_NAME, "cn.dordefen.m.firepowerschool_android.setting.SettingMainFragment");
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.setting.SettingCommonActivity");

    }

    /**
     * Carries the account fields under generic keys: uid under KEY_ID, username under KEY_STRING
     * and password under KEY_OTHER. The reading side must use the same mapping.
     */
    public static void toSettingManagerFragment(Activity activity,String uid,String username,String password){


        Intent intent = new Intent();
        Bundle bundle=new Bundle();
        bundle.putString(KEY_ID,uid);
        bundle.putString(KEY_STRING,username);
        bundle.putString(KEY_OTHER,password);
        bundle.putString(KEY_FRAGMENT_NAME, "cn.dordefen.m.firepowerschool_android.setting.SettingManagerFragment");

        intent.putExtras(bundle);
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.setting.SettingCommonActivity");

    }




    public static void toBluetoothActivity(Activity activity){



        Intent intent =new Intent();
        intent.putExtra(Key.KEY_FRAGMENT_NAME,"cn.dordefen.m.firepowerschool_android.game.BluetoothFragment");
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.game.GameActivity");

    }



    /**
     * Sends an empty Intent, so the started class gets no fragment name or other extras.
     */
    public static void toLotterygameActivity(Activity activity){



        Intent intent =new Intent();
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.game.LotterygameFragment");

    }


    /**
     * Single and many modes share BlueSignleFragment in BluetoothActivity and differ only in the
     * KEY_STRING value: "sigle" here and "many" in tomanyFightActivity.
     */
    public static void toSingleFightActivity(Activity activity){




        Intent intent =new Intent();
        intent.putExtra(Key.KEY_FRAGMENT_NAME,"cn.dordefen.m.firepowerschool_android.game.BlueSignleFragment");
        intent.putExtra(Key.KEY_STRING,"sigle");
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.game.BluetoothActivity");

    }

    public static void tomanyFightActivity(Activity activity){




        Intent intent =new Intent();
        intent.putExtra(Key.KEY_FRAGMENT_NAME,"cn.dordefen.m.firepowerschool_android.game.BlueSignleFragment");

        intent.putExtra(Key.KEY_STRING,"many");
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.game.BluetoothActivity");

    }




    /**
     * time must be a decimal integer string. "30" becomes 30 under KEY_INT, while null or "30s"
     * makes Integer.parseInt throw NumberFormatException before anything starts. mAttentionDevices
     * must be an ArrayList for the cast, and it goes under KEY_LIST.
     */
    public static void toSingleTimeFragment(Activity activity, String time, List<DeviceHolder> mAttentionDevices){


        Intent intent =new Intent();
        intent.putExtra(Key.KEY_FRAGMENT_NAME,"cn.dordefen.m.firepowerschool_android.game.SingleTimeFragment");
        int mytime = Integer.parseInt(time);
        intent.putExtra(Key.KEY_INT,mytime);
        Bundle bundle=new Bundle();
        bundle.putParcelableArrayList(Key.KEY_LIST,(ArrayList<? extends Parcelable>) mAttentionDevices);
        intent.putExtras(bundle);
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.game.GameActivity");
    }

    /**
     * Same parsing and list rules as toSingleTimeFragment, but naming SingleNumFragment.
     */
    public static void toSingleNumFragment(Activity activity, String time, List<DeviceHolder> mAttentionDevices){

        Intent intent =new Intent();
        intent.putExtra(Key.KEY_FRAGMENT_NAME,"cn.dordefen.m.firepowerschool_android.game.SingleNumFragment");
        int mytime = Integer.parseInt(time);
        intent.putExtra(Key.KEY_INT,mytime);
        Bundle bundle=new Bundle();
        bundle.putParcelableArrayList(Key.KEY_LIST,(ArrayList<? extends Parcelable>) mAttentionDevices);
        intent.putExtras(bundle);
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.game.GameActivity");

    }


    /**
     * Same parsing and list rules again, naming ManyNumFragment.
     */
    public static void toManyNumFragment(Activity activity, String time, List<DeviceHolder> mAttentionDevices){
        Intent intent =new Intent();
        intent.putExtra(Key.KEY_FRAGMENT_NAME,"cn.dordefen.m.firepowerschool_android.game.ManyNumFragment");
        int mytime = Integer.parseInt(time);
        intent.putExtra(Key.KEY_INT,mytime);
        Bundle bundle=new Bundle();
        bundle.putParcelableArrayList(Key.KEY_LIST,(ArrayList<? extends Parcelable>) mAttentionDevices);
        intent.putExtras(bundle);
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.game.GameActivity");

    }


    /**
     * Takes the list before the time string, unlike the three methods above. Putting the int in
     * the Bundle rather than straight into the Intent still ends up as the KEY_INT extra.
     */
    public static void  toManyTimeFragment(Activity activity, List<DeviceHolder> mAttentionDevices, String tagerTime){
        Intent intent=new Intent();
        intent.putExtra(Key.KEY_FRAGMENT_NAME,"cn.dordefen.m.firepowerschool_android.game.ManyTimeFragment");
        Bundle bundle=new Bundle();
        int mytime = Integer.parseInt(tagerTime);
        bundle.putInt(Key.KEY_INT,mytime);
        bundle.putParcelableArrayList(Key.KEY_LIST,(ArrayList<? extends Parcelable>) mAttentionDevices);
        intent.putExtras(bundle);
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.game.GameActivity");
    }


   public static void toMainActivity(Activity activity){
        Intent intent = new Intent();
        intent.putExtra(Key.KEY_FRAGMENT_NAME, "cn.dordefen.m.firepowerschool_android.main.MainFragment");
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.main.MainActivity");
    }

    /**
     * Same as toMainActivity(Activity), plus i under KEY_INT.
     */
    public static void toMainActivity(Activity activity,int i){
        Intent intent = new Intent();
        intent.putExtra(Key.KEY_FRAGMENT_NAME, "cn.dordefen.m.firepowerschool_android.main.MainFragment");

        Bundle bundle=new Bundle();
        bundle.putInt(KEY_INT,i);

        intent.putExtras(bundle);
        toActivity(activity,intent,"cn.dordefen.m.firepowerschool_android.main.MainActivity");
    }

    /**
     * Like toArtUnitActivity, relies on toActivityDefaultAnim to create the Intent.
     */
    public static void toGradleActivity(Activity activity){
        toActivity(activity,null,"cn.dordefen.m.firepowerschool_android.main.GradleActivity");
    }


    /**
     * 跳转到对应的Activity，抽出为一个公用方法。
     */
    public static void toActivity(Activity act,Intent intent,String clsSimpleName) {
        // Delegates unchanged. The intent may be null, and clsSimpleName must be a full class name
        // declared under PK_NAME.
        toActivityDefaultAnim(act,intent,clsSimpleName);
    }

    public static void toActivityDefaultAnim(Activity act,Intent intent,String clsSimpleName){
        // Does nothing when act is null or the name is null or empty, so a bad call fails
        // silently. Otherwise it fills in a null intent, sets the component and starts it.
        // startActivity throws ActivityNotFoundException if no such activity is declared.
        if(act!=null&&!TextUtils.isEmpty(clsSimpleName)){
            String clsName=clsSimpleName;
            if(clsName != null){
                if(intent==null){
                    intent=new Intent();
                }
                // setComponent makes the intent explicit and overwrites any component already on a
                // passed-in intent.
                intent.setComponent(new ComponentName(PK_NAME,clsName));
                act.startActivity(intent);


            }
        }
    }


    /**
     * 打开另一个Activity并等待返回结果，clsSimpleName 需为完整类名，包名固定为 PK_NAME
     */
    public static void toActivityForResult(Activity act,String clsSimpleName,Bundle extras,
                                           int requestCode) {
        toActivityForResultDefaultAnim(act,clsSimpleName,extras,requestCode);
    }
    public static void toActivityForResultDefaultAnim(Activity act,String clsSimpleName,Bundle extras,
                                              int requestCode){
        // Same guards as toActivityDefaultAnim. It always builds a new Intent, copies extras in
        // when they are non-null, and startActivityForResult returns requestCode to act's
        // onActivityResult.
        if(act!=null&&!TextUtils.isEmpty(clsSimpleName)){
            String clsName=clsSimpleName;
            if(clsName == null){
                LogUtils.e("errr------, cannot find"+clsSimpleName);
            }
            else{
                Intent intent=new Intent();
                intent.setComponent(new ComponentName(PK_NAME,clsName));
                if(extras!=null){
                    intent.putExtras(extras);
                }

                act.startActivityForResult(intent,requestCode);
            }

        }
    }
}
