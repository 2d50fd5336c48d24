package cn.dordefen.m.baselib.util;

/**
 * Fragment 更新事件
 */
public class MainFragmentEvent {

}
