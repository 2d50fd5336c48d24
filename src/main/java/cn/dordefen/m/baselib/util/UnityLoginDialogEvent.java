/*
 * Empty event type; an instance carries no data, only its type.
 */
package cn.dordefen.m.baselib.util;

public class UnityLoginDialogEvent {
}
