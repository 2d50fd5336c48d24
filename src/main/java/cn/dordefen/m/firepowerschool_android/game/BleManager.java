/*
 * Wraps the Bluetooth adapter's BLE advertiser in a lazily created singleton. setBluetoothAdapter
 * must run first, because it caches the advertiser, the scanner and the local MAC with its colons
 * stripped. startSendBroadCastData turns a hex string into a 128-bit service UUID via ToUuid and
 * advertises it with connectable, no-timeout, high-power settings. Failures are reported through
 * one shared AdvertiseCallback, which stopSendBroadCastData also passes to end the advertisement.
 */
package cn.dordefen.m.firepowerschool_android.game;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;
import android.support.annotation.RequiresApi;

import cn.dordefen.m.baselib.base.SwToast;
import cn.dordefen.m.baselib.util.LogUtils;

import java.util.UUID;

 /*
  * 蓝牙MAC工具类
  * BLE Manage
*/
 @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BleManager {
    private static final String TAG = "BleManager";

    private static final int SCAN_REPORT_DELAY_TIME = 20;

    public interface BLESearchCallback{
        void searchFound(BluetoothDevice bluetoothDevice, int rssi, ScanRecord scanRecord);
    }
    private BLESearchCallback mBLESearchCallback;
    /**
     * Created on the first getBleManager call; every later call returns this same object.
     */
    private static BleManager mInstance;
    /**
     * Empty until setBluetoothAdapter runs; afterwards it holds the adapter address with every ':'
     * removed, so a 17-character address becomes 12 characters.
     */
    private String MY_BLE_MAC = "";
    /**
     * Stays null before setBluetoothAdapter, or if the adapter hands back none;
     * startSendBroadCastData then only shows a toast and stopSendBroadCastData does nothing.
     */
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser = null;
    private BluetoothLeScanner mBluetoothLeScanner = null;

    /**
     * 构造
     */
    private BleManager(){

    }

    /**
     * 获取单例
     */
    public static BleManager getBleManager(){
        if(mInstance == null){
            mInstance = new BleManager();
        }
        return mInstance;
    }

    /**
     * 设置蓝牙适配器
     * @param bluetoothAdapter
     */
    public void setBluetoothAdapter(Context context, BluetoothAdapter bluetoothAdapter){
        // The adapter must be non-null here; caching the advertiser and scanner lets later calls
        // work without it.
        mBluetoothLeAdvertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        mBluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        MY_BLE_MAC = bluetoothAdapter.getAddress().replaceAll(":","");
        LogUtils.e(TAG,"setBluetoothAdapter MAC = "+MY_BLE_MAC+"=scanner="+mBluetoothLeScanner);
    }

    /**
     * 获取本机的MAC，不带 :
     * @return
     */
    public String getBLEMAC() {
        return MY_BLE_MAC;
    }


    /**
     * 设置查找回调
     * @param BLESearchCallback
     */
    public void setBLESearchCallback(BLESearchCallback BLESearchCallback){
        mBLESearchCallback = BLESearchCallback;
    }


    /**
     * 启动设置蓝牙的广播
     * @param messages 设置的传入数据
     */
    public void startSendBroadCastData(final String messages){
        // A timeout of 0 disables the time limit, so advertising runs until stopSendBroadCastData
        // is called.
        final AdvertiseSettings settings = createAdvSettings(true, 0);
        // The data is built before the null check, so a messages string that ToUuid cannot turn
        // into a valid UUID throws even when no advertiser exists.
        final AdvertiseData adData = createAdvertiseData(messages);
        if (null == mBluetoothLeAdvertiser) {
            SwToast.show("设备无法创建回调");
        } else {
            // Success or failure is not returned here; it arrives later on mAdvertiseCallback.
            mBluetoothLeAdvertiser.startAdvertising(settings, adData,
                mAdvertiseCallback);
        }
    }

    /**
     * Android identifies an advertisement by its callback object, so this one instance is used for
     * both starting and stopping.
     */
    private AdvertiseCallback mAdvertiseCallback = new AdvertiseCallback(){

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
        }

        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            LogUtils.e(TAG,"onStartFailure errorCode"+errorCode);
            // Only ADVERTISE_FAILED_TOO_MANY_ADVERTISERS shows a toast to the user; every other
            // code is only logged, and an unlisted code gets just the generic log line above.
            if (errorCode == ADVERTISE_FAILED_DATA_TOO_LARGE) {
                LogUtils.e(TAG,"Failed to start advertising as the advertise data to be broadcasted is larger than 31 bytes.");
            }else if (errorCode == ADVERTISE_FAILED_TOO_MANY_ADVERTISERS) {
                SwToast.show("不支持该设备");
                LogUtils.e(TAG,"Failed to start advertising because no advertising instance is available.");
            }else if (errorCode == ADVERTISE_FAILED_ALREADY_STARTED) {
                LogUtils.e(TAG,"Failed to start advertising as the advertising is already started");
            }else if (errorCode == ADVERTISE_FAILED_INTERNAL_ERROR) {
                LogUtils.e(TAG,"Operation failed due to an internal error");
            }else if (errorCode == ADVERTISE_FAILED_FEATURE_UNSUPPORTED) {
                LogUtils.e(TAG,"This feature is not supported on this platform");
            }
        }
    };

    /**
     * 关闭蓝牙广播
     */
    public void stopSendBroadCastData(){
            if (mBluetoothLeAdvertiser != null) {
                mBluetoothLeAdvertiser.stopAdvertising(mAdvertiseCallback);
            }
    }

    /**
     * Advertise mode (BALANCED) and transmit power (HIGH) are fixed; only connectability and the
     * timeout come from the caller, where 0 ms means no limit.
     */
    public AdvertiseSettings createAdvSettings(boolean connectable, int timeoutMillis) {
        AdvertiseSettings.Builder mSettingsbuilder = new AdvertiseSettings.Builder();
        mSettingsbuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED);
        mSettingsbuilder.setConnectable(connectable);
        mSettingsbuilder.setTimeout(timeoutMillis);
        mSettingsbuilder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
        AdvertiseSettings mAdvertiseSettings = mSettingsbuilder.build();
        if (mAdvertiseSettings == null)
            LogUtils.e(TAG,"mAdvertiseSettings == null");
        return mAdvertiseSettings;
    }

    public AdvertiseData createAdvertiseData(String uuidHex){
        AdvertiseData.Builder mDataBuilder = new AdvertiseData.Builder();
        // The advertisement payload carries just this one service UUID, built from uuidHex by
        // ToUuid.
        ParcelUuid u = new ParcelUuid(UUID.fromString(ToUuid(uuidHex)));
        mDataBuilder.addServiceUuid(u);
        AdvertiseData mAdvertiseData = mDataBuilder.build();
        if (mAdvertiseData == null)
            LogUtils.e(TAG,"mAdvertiseSettings == null");
        return mAdvertiseData;

    }

    /**
     * 蓝牙的UUID转换为标准的UUID
     * @param str
     * @return
     */
    public static String ToUuid(String str) {
        // First, exactly 32 characters are produced: shorter input is padded on the right with '0'
        // and longer input is cut to its first 32 characters. A null str throws here.
        int len = str.length();
        StringBuffer rStr = new StringBuffer();
        for (int i = 0; i < 32; i++) {
            if (i < len) {
                String s = str.substring(i, i + 1);
                rStr.append(s);
            } else {
                rStr.append("0");
            }
        }
        // 按两个字符一组倒序排列
        StringBuffer ms = new StringBuffer();
        // Even values of i from 32 down to 2 append pairs 30-32, 28-30, …, 0-2, so the
        // two-character groups come out in reverse order. For example, "0123456789AB" is padded to
        // 32 characters and becomes "00000000000000000000AB8967452301".
        for (int i = 32; i > 0; i--) {
            if (i % 2 == 0) {
                String ss = rStr.substring(i - 2, i);
                ms.append(ss);
            }
        }
        rStr = ms;
        // The 32 characters are split 8-4-4-4-12, so the example yields
        // "00000000-0000-0000-0000-AB8967452301". UUID.fromString later needs these to be hex
        // digits and throws otherwise.
        String s1 = rStr.substring(0, 8);
        String s2 = rStr.substring(8, 12);
        String s3 = rStr.substring(12, 16);
        String s4 = rStr.substring(16, 20);
        String s5 = rStr.substring(20, rStr.length());
        String tempS = s1 + "-" + s2 + "-" + s3 + "-" +
            s4 + "-" + s5;
        System.out.print(tempS);
        return tempS;
    }
}
