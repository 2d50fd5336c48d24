/*
 * Event that carries a device list. The getter returns the same list reference that the
 * constructor or setter stored.
 */
package cn.dordefen.m.firepowerschool_android.game;

import cn.dordefen.m.baselib.model.DeviceHolder;

import java.util.List;

public class NumEvent {
    List<DeviceHolder> mNumAttentionDevices;

    public NumEvent(List<DeviceHolder> numAttentionDevices) {
        mNumAttentionDevices = numAttentionDevices;
    }

    public List<DeviceHolder> getNumAttentionDevices() {
        return mNumAttentionDevices;
    }

    public void setNumAttentionDevices(List<DeviceHolder> numAttentionDevices) {
        mNumAttentionDevices = numAttentionDevices;
    }
}
