/*
 * Empty EventBus event; MainFragment.onNumChange reacts to it on the main thread.
 */
package cn.dordefen.m.firepowerschool_android.main;

public class ServerChangerEvent {
}
