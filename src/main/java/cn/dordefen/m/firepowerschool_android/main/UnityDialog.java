/*
 * Shows a Unity player full screen inside a dialog that a touch outside cannot dismiss;
 * returnMainProgram only writes a log line.
 */
package cn.dordefen.m.firepowerschool_android.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import cn.dordefen.m.baselib.util.DisplayUtils;
import cn.dordefen.m.baselib.util.LogUtils;
import cn.dordefen.m.firepowerschool_android.R;

import com.unity3d.player.UnityPlayer;

public class UnityDialog {
    public static void showUnityDialog(Context mContext, int i){
        Dialog dialog = new Dialog(mContext, R.style.FullScreenDialog);
        // mContext must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        UnityPlayer unityPlayer = new UnityPlayer((Activity) mContext);
        dialog.setContentView(unityPlayer);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The window is sized to the full screen height and width from DisplayUtils, after
        // setContentView and before show.
        p.height = DisplayUtils.getScreenHeight(mContext);
        p.width = DisplayUtils.getScreenWidth(mContext);
        dialogWindow.setAttributes(p);
        dialog.show();

    }
    public void returnMainProgram(String id)
    {
        LogUtils.d("swt","对话框返回按钮被点击");
    }
}
