/*
 * Declares a single int-returning query, getChangeAlphaViewId, for implementers to supply.
 */
package cn.dordefen.m.firepowerschool_android.main;

public interface IWGalleryAdapter {

    int getChangeAlphaViewId();
}
