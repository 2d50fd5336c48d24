package cn.dordefen.m.firepowerschool_android.game;

import android.content.Context;

import cn.dordefen.m.baselib.base.CommonAdapter;
import cn.dordefen.m.baselib.base.ViewHolder;
import cn.dordefen.m.baselib.model.DeviceHolder;

import java.util.List;

public class BlueSignleRecycleAdapter extends CommonAdapter<DeviceHolder>{
    private Context mContext;
    public BlueSignleRecycleAdapter(Context context, int layoutId, List<DeviceHolder> datas) {
        super(context, layoutId, datas);
        this.mContext=context;
    }

    @Override
    public void convert(ViewHolder holder, DeviceHolder deviceHolder, int position) {
    }

}
