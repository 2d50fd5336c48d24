/*
 * Single-method callback that GradleDialog calls right after it dismisses its guide dialog.
 */
package cn.dordefen.m.baselib.util;

public interface DialogInterface {

    public  void dialogIsMiss();
}
