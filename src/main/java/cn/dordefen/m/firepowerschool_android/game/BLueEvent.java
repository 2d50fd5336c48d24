/*
 * Declares an empty public class with no fields or methods.
 */
package cn.dordefen.m.firepowerschool_android.game;

public class BLueEvent {
}
