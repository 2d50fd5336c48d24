package cn.dordefen.m.firepowerschool_android.game;

import android.content.Context;
import android.widget.ImageView;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.base.CommonAdapter;
import cn.dordefen.m.baselib.base.ViewHolder;
import cn.dordefen.m.baselib.model.DeviceHolder;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.firepowerschool_android.R;

import java.util.List;

/**
 * Binds each DeviceHolder to a list row, showing its name and an on or off selection icon. The
 * icon depends on whether the item is in the shared Constant.BluerealAttentionList. That list is
 * only read at bind time, so a row shows a membership change once it is bound again.
 */
public class BlueSignleRecycleAdapter extends CommonAdapter<DeviceHolder>{
    private Context mContext;
    public BlueSignleRecycleAdapter(Context context, int layoutId, List<DeviceHolder> datas) {
        super(context, layoutId, datas);
        this.mContext=context;
    }

    @Override
    public void convert(ViewHolder holder, DeviceHolder deviceHolder, int position) {
        // NoNullUtils.setText is given the view and name as they are, with no check here.
        NoNullUtils.setText(holder.getView(R.id.blue_signle_name), deviceHolder.getName());
        // Picked toys are the ones in Constant.BluerealAttentionList.
        ((ImageView) holder.getView(R.id.blue_signle_select)).setImageResource(Constant.BluerealAttentionList.contains(deviceHolder) ? R.drawable.arts_select_on2x : R.drawable.arts_select_off2x);
    }

}
