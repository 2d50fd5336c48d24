/*
 * Empty event type that ArtsFragment posts on the default EventBus.
 */
package cn.dordefen.m.baselib.util;

public class mergeEvent {
}
