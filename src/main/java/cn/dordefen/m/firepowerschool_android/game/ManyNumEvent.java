/*
 * Event object carrying a list of DeviceHolder. The list reference is stored and returned as
 * given, so changes made through it are seen by every holder.
 */
package cn.dordefen.m.firepowerschool_android.game;

import cn.dordefen.m.baselib.model.DeviceHolder;

import java.util.List;

public class ManyNumEvent {
    List<DeviceHolder> mNumAttentionDevices;

    public ManyNumEvent(List<DeviceHolder> numAttentionDevices) {
        mNumAttentionDevices = numAttentionDevices;
    }

    public List<DeviceHolder> getNumAttentionDevices() {
        return mNumAttentionDevices;
    }

    public void setNumAttentionDevices(List<DeviceHolder> numAttentionDevices) {
        mNumAttentionDevices = numAttentionDevices;
    }
}
