package cn.dordefen.m.baselib.model;

/**
 * One entry of the fixed avatar list (user/avatars). The app reads none of its fields.
 */
public class ListAdvBean {
}
