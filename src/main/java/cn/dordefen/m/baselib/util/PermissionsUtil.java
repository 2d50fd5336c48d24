/*
 * Checks runtime permissions against fixed groups and asks the user for the ones still missing. An
 * instance answers whether any permission of a group is denied, using the application context it
 * keeps. The static checkAndRequestPermissions gathers every denied permission of a group and
 * looks at the rationale flag of the first one. When no rationale is due, it writes the
 * "first_run" flag in the "config" preferences. It then asks for all denied permissions in one
 * system dialog under request code 1, whose answer reaches the calling activity's permission
 * callback with that code.
 */
package cn.dordefen.m.baselib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionsUtil {
    public static final String PERMISSIONS_UTIL="PERMISSIONS_UTIL";
    /**
     * Request code sent with the app settings screen, so the activity can tell that result apart
     * in onActivityResult.
     */
    private static final int REQUEST_PERMISSION_SETTING = 2;
    /**
     * Request code for the permission dialog; the grant results come back tagged with 1.
     */
    private static final int REQUEST_STATUS_CODE = 1;
    /**
     * Storage, camera and microphone; GROUP1 leaves out the camera, GROUP2 keeps only storage,
     * GROUP3 leaves out the microphone.
     */
    public static String[] PERMISSIONS_GROUP = {//权限数组
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,};
    public static String[] PERMISSIONS_GROUP1 = {//权限数组
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

            Manifest.permission.RECORD_AUDIO
    };
    public static String[] PERMISSIONS_GROUP2 = {//权限数组
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    public static String[] PERMISSIONS_GROUP3 = {//权限数组
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private final Context mContext;

    public PermissionsUtil(Context context) {
        // Keeping the application context means the instance holds no reference to an activity
        // passed in.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Stops at the first denied entry and returns true; an empty array returns false.
     */
    public boolean lacksPermissions(String[] PERMISSIONS_GROUP) {//是否有一条权限缺失
        boolean permission=false;
        for (String permissions :PERMISSIONS_GROUP) {
            if(lacksPermission(permissions)){
                permission=true;
                break;
            }
        }
        return permission;
    }

    private boolean lacksPermission(String permission) {//检查该权限是否缺失
        return ContextCompat.checkSelfPermission(mContext,permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * Example: group {READ, WRITE, CAMERA} with only CAMERA denied gives {CAMERA}, whose rationale
     * flag is checked, and the dialog asks for CAMERA alone. With nothing denied, no dialog is
     * shown.
     */
    public static void checkAndRequestPermissions(Activity activity, String[] PERMISSIONS_GROUP) {//检查权限是否缺失并请求所缺失权限
        ArrayList<String> denidArray = new ArrayList<>();// 被拒绝的权限队列
        for (String PERMISSION : PERMISSIONS_GROUP) {
            if (ActivityCompat.checkSelfPermission(activity, PERMISSION) == PackageManager.PERMISSION_DENIED)
                // 获取权限状态, 如果未被授予, 将之放入被拒绝权限队列
                denidArray.add(PERMISSION);
        }
        String[] denidPermissions = denidArray.toArray(new String[denidArray.size()]);// 被拒绝的权限数组
        if (denidPermissions.length > 0) {
            // 只检查第一个被拒绝的权限: 无需显示说明时记录app已运行过
            for (String denidPermission : denidArray) {
                if (!showRationaleUI(activity, denidPermission)) {
                    // Called here for its write of first_run=false; the returned value is not
                    // used.
                    isAppFirstRun(activity);
                }
                break;
            }
            requestPermissions(activity, denidPermissions);
        }
    }

    /**
     * shouldShowRequestPermissionRationale is true after an earlier denial without "don't ask
     * again", and false on the first request or after a permanent denial.
     */
    public static boolean showRationaleUI(Activity activity,String denidPermission) {//是否应向用户说明申请该权限的原因
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, denidPermission);
    }

    public static void requestPermissions(Activity activity, String[] denidPermissions) {//请求权限，弹出窗口
        ActivityCompat.requestPermissions(activity, denidPermissions, REQUEST_STATUS_CODE);
    }

    /**
     * Reads "first_run" with a default of true, and both branches store false. So the first call
     * ever returns true and every later call returns false.
     */
    public static boolean isAppFirstRun(Activity activity) {//app是否第一次运行
        boolean isFirstRun = true;
        SharedPreferences sp = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        isFirstRun = sp.getBoolean("first_run", true);
        if (isFirstRun) {
            editor.putBoolean("first_run", false);
            // commit writes synchronously, so the next read already sees false.
            editor.commit();
        } else {
            editor.putBoolean("first_run", false);
            editor.commit();
            isFirstRun = false;
        }
        return isFirstRun;
    }
    /**
     * Opens this app's system detail page, where permissions can be granted by hand; the result
     * returns with request code 2.
     */
    private static void startAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:<application id>" Uri, which the detail settings action needs to pick
        // this app.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
    }
}
