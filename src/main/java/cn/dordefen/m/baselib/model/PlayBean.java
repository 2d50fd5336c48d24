package cn.dordefen.m.baselib.model;

/**
 * Play data of getPlayData, which nothing calls. The app reads none of its fields.
 */
public class PlayBean {
}
