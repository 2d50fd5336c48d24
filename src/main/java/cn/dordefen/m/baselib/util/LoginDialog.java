/*
 * Shows a login prompt dialog whose message depends on an int type code. Its login button opens
 * the scanner for a result, and its close image just dismisses the dialog. Each call builds a new
 * Dialog and stores it in the static dialog field.
 */
package cn.dordefen.m.baselib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordefen.m.baselib.R;

/**
 * 登陆弹出框
 */
public class LoginDialog {
    /**
     * Message codes for showLoginDialog; a code outside 1 to 4 keeps the layout's own text.
     */
    public static  int  FRAGMENT_DIA=3;
    public static int ADV_DIALOG=2;
    public static int COPY_DIALOG=1;
    public static int UNITY_PIECE_DIALOG=4;

    /**
     * Static and overwritten on each call. The listeners below dismiss the dialog they belong to.
     */
    public static Dialog dialog;
    public static void showLoginDialog(final Context mContext,int TYPE){

        // A null context returns without creating or storing a dialog.
        if(mContext==null){
            return;
        }

        final Dialog loginDialog=dialog=new Dialog(mContext,R.style.MyDialog);
        View view=LayoutInflater.from(mContext).inflate(R.layout.fragment_login_dialog,null);//setView登录布局
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);





         ImageView closeIMg=view.findViewById(R.id.close_image);
         TextView text=view.findViewById(R.id.textView);


        if(TYPE==COPY_DIALOG){
            text.setText("扫描身份卡登陆账户\n可查看个人的招式秘籍");
        }else if(TYPE==ADV_DIALOG) {
            text.setText("扫描身份卡\n登录个人账户");
        }else if(TYPE==FRAGMENT_DIA){
            text.setText("扫描身份卡登陆账户\n可查看个人火力碎片");
        }else if(TYPE==UNITY_PIECE_DIALOG){
            text.setText("请登录您的身份卡\n领取获得的火力碎片");
        }

        view.findViewById(R.id.iv_to_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // mContext must be an Activity, or the cast throws ClassCastException. The scanner
               // opens with SCAN_CODE before the dialog is dismissed.
               JumpUtils.toCaptureActivity((Activity)mContext);

                loginDialog.dismiss();
            }
        });

        closeIMg.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });


                dialog.show();
    }
}
