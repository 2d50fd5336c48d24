/*
 * Shows a full-screen guide dialog whose single image is chosen by an int type code. Tapping the
 * image dismisses the dialog and then notifies the static callback set through setDialogInterFace.
 * Touching outside does nothing, and any other way of closing the dialog skips the callback.
 */
package cn.dordefen.m.baselib.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.dordefen.m.baselib.R;

/**
 * 新手弹出界面
 */
public class GradleDialog {

    /**
     * Type codes for showGradleDialog: PRODUCT_GRADLE is 1 and the rest run from 2 to 7, one
     * drawable each.
     */
    public static final int  CAPTURE_GRADLE=2;
    public static final int  UNITY_GRADLE=3;
    public static final int  FRAGMENT_GRADLE=4;
    public static final int  GAME_GRADLE=5;
    public static final int  BlUE_MAIN_GRADLE=6;
    public static final int  BLUE_GRADLE=7;
    public static final int  PRODUCT_GRADLE=1;
    /**
     * Static and shared, so one listener serves every dialog shown afterwards, and setting a new
     * one replaces it.
     */
    public static DialogInterface mDialogInterface;

    public static void setDialogInterFace(DialogInterface mdaialogInterface){
        mDialogInterface=mdaialogInterface;
    }

    public static void showGradleDialog(final Context mContext, int TYPE_GRADLE){

        final Dialog dialog = new Dialog(mContext,R.style.FullScreenDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.gradle_dialog,null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        ImageView gradleImg = view.findViewById(R.id.gradle_img);

        // A code outside 1 to 7 sets no image, which leaves whatever the layout declares.
        if(TYPE_GRADLE==PRODUCT_GRADLE){
            gradleImg.setImageResource(R.drawable.leading_product2x);
        }else if(TYPE_GRADLE==CAPTURE_GRADLE){
            gradleImg.setImageResource(R.drawable.leading_test2222x);
        }else if(TYPE_GRADLE==UNITY_GRADLE){
            gradleImg.setImageResource(R.drawable.leading_unity2x);
        }else if(TYPE_GRADLE==FRAGMENT_GRADLE){
            gradleImg.setImageResource(R.drawable.leading_puzzle2x);
        }else if(TYPE_GRADLE==GAME_GRADLE){
            gradleImg.setImageResource(R.drawable.leading_game2x);
        }else if(TYPE_GRADLE==BlUE_MAIN_GRADLE){
            gradleImg.setImageResource(R.drawable.leading_fight_12x);
        }else if(TYPE_GRADLE==BLUE_GRADLE){
            gradleImg.setImageResource(R.drawable.leading_fight_22x);
        }

        gradleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the callback sees the dialog already closed; a
                // null listener is skipped.
                dialog.dismiss();
                if(mDialogInterface!=null){
                    mDialogInterface.dialogIsMiss();
                }

            }
        });

        // Sizes the window to the screen dimensions from DisplayUtils, after setContentView and
        // before show.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = DisplayUtils.getScreenHeight(mContext);
        p.width=DisplayUtils.getScreenWidth(mContext);

        dialogWindow.setAttributes(p);
        dialog.show();
    }

}
