/*
 * Empty class with no fields or methods, so it carries no data.
 */
package cn.dordefen.m.baselib.util;

public class ClearMainFragmentUserInfo {

}
