/*
 * Lets the user pick one toy ("sigle") or several from BLE devices found by a scan, then opens a
 * counting screen with the picked list and the typed number. Picks live in the shared
 * Constant.BluerealAttentionList, which onCreate empties; the scan starts in initView and stops in
 * onDestroy. Each scan result either adds a DeviceHolder for a new MAC address or refreshes the
 * known holder's scan record, and when that device is picked the whole picked list is posted, as
 * NumEvent in single mode or ManyNumEvent otherwise.
 */
package cn.dordefen.m.firepowerschool_android.game;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.base.CommonAdapter;
import cn.dordefen.m.baselib.base.SWBaseFragment;
import cn.dordefen.m.baselib.base.SwToast;
import cn.dordefen.m.baselib.model.DeviceHolder;
import cn.dordefen.m.baselib.util.JumpUtils;
import cn.dordefen.m.baselib.util.Key;
import cn.dordefen.m.baselib.util.NoNullUtils;
import cn.dordefen.m.firepowerschool_android.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙对战选择玩具页面. KEY_STRING "sigle" picks one toy, "many" several. Scanning runs while this
 * fragment lives, so the counting screens opened from here keep getting NumEvent / ManyNumEvent.
 */
public class BlueSignleFragment extends SWBaseFragment {
    RecyclerView mRecyclerView;
    EditText numEdit;
    BlueSignleRecycleAdapter mAdapter;
    /**
     * Devices seen so far, one holder per MAC address; the adapter is built on and refreshed with
     * this same list.
     */
    List<DeviceHolder> mDevices = new ArrayList<>();
    /**
     * From the KEY_STRING argument; any value other than "sigle" takes the many-toys branches
     * everywhere.
     */
    String mode;
    /**
     * Null when getBluetoothLeScanner returns null; then no scan runs, the list stays empty and
     * onDestroy skips stopScan.
     */
    BluetoothLeScanner mScanner;

    ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            DeviceHolder holder = null;
            // Linear search by address, so repeated results for the same toy reuse its holder
            // instead of adding rows.
            for (DeviceHolder d : mDevices) {
                if (d.device.getAddress().equals(device.getAddress())) {
                    holder = d;
                    break;
                }
            }
            if (holder == null) {
                holder = new DeviceHolder(device, result.getScanRecord().getBytes());
                // The MAC is the nickname key (kv/get) and each toy's baseline key in the counting screens.
                holder.setNewName(device.getAddress());
                holder.setName(TextUtils.isEmpty(device.getName()) ? device.getAddress() : device.getName());
                mDevices.add(holder);
                mAdapter.setDatas(mDevices);
            } else {
                // Only the record is replaced, so every list holding this holder, including the
                // picked list, sees the newest bytes.
                holder.scanRecord = result.getScanRecord().getBytes();
            }
            // Events go out only for results from picked toys and carry a copy, so receivers never
            // hold the shared static list.
            if (Constant.BluerealAttentionList.contains(holder)) {
                if ("sigle".equals(mode)) {
                    EventBus.getDefault().post(new NumEvent(new ArrayList<>(Constant.BluerealAttentionList)));
                } else {
                    EventBus.getDefault().post(new ManyNumEvent(new ArrayList<>(Constant.BluerealAttentionList)));
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getArguments().getString(Key.KEY_STRING);
        // Each visit to this page starts with no toys picked, even though the list is static.
        Constant.BluerealAttentionList.clear();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        NoNullUtils.setVisible(backHomeIMg, true);
        NoNullUtils.setVisible(backIMg, true);
        layout.setBackgroundResource(R.drawable.fight_bg_new);
        mRecyclerView = findViewById(R.id.blue_signle_recycler);
        numEdit = findViewById(R.id.blue_signle_num);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter = new BlueSignleRecycleAdapter(getActivity(), R.layout.blue_signle_item, mDevices));
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<DeviceHolder>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, DeviceHolder deviceHolder, int position) {
                // Tapping a picked toy unpicks it; in single mode picking another first clears the
                // list, so it holds at most one toy.
                if (Constant.BluerealAttentionList.contains(deviceHolder)) {
                    Constant.BluerealAttentionList.remove(deviceHolder);
                } else {
                    if ("sigle".equals(mode)) {
                        Constant.BluerealAttentionList.clear();
                    }
                    Constant.BluerealAttentionList.add(deviceHolder);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, DeviceHolder deviceHolder, int position) {
                return false;
            }
        });
        NoNullUtils.setOnClickListener(findViewById(R.id.blue_signle_num_start), new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // This button counts presses within the typed number of minutes; the other times
                // the typed number of presses.
                start(true);
            }
        });
        NoNullUtils.setOnClickListener(findViewById(R.id.blue_signle_time_start), new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                start(false);
            }
        });
        mScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (mScanner == null) {
            SwToast.show("请打开蓝牙");
        } else {
            mScanner.startScan(mScanCallback);
        }
    }

    /**
     * countInTime: count presses in that many minutes; otherwise time that many presses.
     */
    private void start(boolean countInTime) {
        String num = numEdit.getText().toString().trim();
        // Checked in order: a picked toy first, then a number; the number is passed on as text and
        // not parsed here.
        if (Constant.BluerealAttentionList.size() <= 0) {
            SwToast.show("请先选择玩具");
        } else if (TextUtils.isEmpty(num)) {
            SwToast.show("请输入数字");
        } else {
            // The copy fixes the picked set at start, so later taps on this page don't change the
            // handed-over list.
            ArrayList<DeviceHolder> list = new ArrayList<>(Constant.BluerealAttentionList);
            if ("sigle".equals(mode)) {
                if (countInTime) {
                    JumpUtils.toSingleNumFragment(getActivity(), num, list);
                } else {
                    JumpUtils.toSingleTimeFragment(getActivity(), num, list);
                }
            } else if (countInTime) {
                JumpUtils.toManyNumFragment(getActivity(), num, list);
            } else {
                // This jump takes the list before the number, unlike the other three.
                JumpUtils.toManyTimeFragment(getActivity(), list, num);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mScanner != null) {
            // Scanning runs from initView through every screen opened from here and ends only when
            // this fragment is destroyed.
            mScanner.stopScan(mScanCallback);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.blue_signle_fragment;
    }
}
