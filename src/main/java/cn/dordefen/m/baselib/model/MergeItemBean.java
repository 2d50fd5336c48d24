package cn.dordefen.m.baselib.model;

/**
 * The art a merge made (skills/user/mixture). The app reads none of its fields.
 */
public class MergeItemBean {
}
