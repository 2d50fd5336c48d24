/*
 * Process-wide mutable state shared by screens through public static fields, with no
 * synchronization. It holds the login token, user profile and piece counts, Bluetooth scan lists
 * and one-shot flags. SWBaseFragment reads and resets several of these fields when a login session
 * times out.
 */
package cn.dordefen.m.baselib;

import cn.dordefen.m.baselib.model.DeviceHolder;
import cn.dordefen.m.baselib.model.UserInfoBean;
import cn.dordefen.m.baselib.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class Constant {


    //用户中心 userID
    public static String id;

    /**
     * Read from the stored "token" entry, with "" as the default, once when the class is first
     * loaded.
     */
    public static String loginToken = (String) SpUtils.get("token","");

    public static boolean isLogin = false;
    public static String UserAdv;

    public static UserInfoBean userInfoBean;
    public static String UserName;
    public static int UserPiece=0;
    public static int lotteries = 0;
    /**
     * Wall-clock milliseconds, truncated to whole seconds, recorded when the app was last seen
     * going to the background.
     */
    public static long backgroudTime ;
    /**
     * Set in onStop when backgrounded while logged in, and consumed by the next onResume.
     */
    public static boolean isClear = false;

    // 在Fragment首次创建时设为false
    public static boolean sendBro = true;

    //通过蓝牙名称来判断扫描
    public static List<String> bluelist = new ArrayList<>();
    //用于保存在作品集选中的蓝牙设备在bluelist中的位置
    public static List<Integer> selectList = new ArrayList<>();
    //单次扫描的蓝牙设备，是否注册
    public static boolean register = true;
    //关注的蓝牙
    public static List<String> BlueAttentionList = new ArrayList<>();

    //关注的蓝牙设备
    public static List<DeviceHolder> BluerealAttentionList = new ArrayList<>();

    //如果可动作搜不到蓝牙设备，就连接某个关注的设备，如果其中有一个找到就不会反复执行下面代码
    public static boolean yichanglanya=true;

    public static boolean yichang133 = true;

    public static boolean firstToke = true;

    // 超级用户（可发放碎片），登录时由用户信息设置
    public static boolean SuperUser;
}
