/*
 * Declares a one-method callback, onbackForward, with no parameters or result.
 */
package cn.dordefen.m.firepowerschool_android.game;

public interface FragmentBackListener {
    void onbackForward();
}
