/*
 * Wraps one Bluetooth device's GATT client and tracks its link state under mStateLock. connect
 * opens a client only from idle. disconnect either asks a connected link to drop or closes the
 * client outright, and close tears it down and returns to idle. The state callback moves to
 * connected only while setConnect allows it. A status of 133 closes the client. GATT_FAILURE
 * closes it, reconnects after two seconds and may post one BLueEvent. Name, address and type are
 * copied from the DeviceHolder at construction.
 */
package cn.dordefen.m.firepowerschool_android.game;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import cn.dordefen.m.baselib.Constant;
import cn.dordefen.m.baselib.model.DeviceHolder;
import cn.dordefen.m.baselib.util.LogUtils;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class Peripheral extends BluetoothGattCallback {

    DeviceHolder mDeviceHolder;
    protected BluetoothDevice device;
    protected int type;
    protected String name;
    protected String mac;
    protected BluetoothGatt gatt;

    /**
     * Guards mConnState, and in connect and disconnect also the replacing and closing of gatt.
     */
    private final Object mStateLock = new Object();

    /**
     * The state values are only compared for equality.
     */
    private static final int CONN_STATE_IDLE = 1;

    private static final int CONN_STATE_CONNECTING = 2;

    private static final int CONN_STATE_CONNECTED = 4;

    private static final int CONN_STATE_DISCONNECTING = 8;

    private  static final int CONN_STATE_CLOSED = 16;

    private int mConnState = CONN_STATE_IDLE;

    private ConnectCallback mCallback;

    private Context mContext;
    private boolean mshowDialog;
    /**
     * Set through setConnect; a connected callback counts only while this is true.
     */
    boolean mIsconnect;

    private boolean isfirs = true;

    /**
     * deviceHolder.device must be non-null, since its name, address and type are read here.
     */
    public Peripheral(DeviceHolder deviceHolder, Context context, boolean show) {
        this.mContext = context;
        this.mshowDialog = show;
        this.device = deviceHolder.device;
        this.mDeviceHolder = deviceHolder;
        this.name = deviceHolder.device.getName();
        this.mac = deviceHolder.device.getAddress();
        this.type = deviceHolder.device.getType();
    }
    public void setConnect(boolean ISconnect) {
        this.mIsconnect = ISconnect;
    }
    public void connect(Context inputContext) {
        if (mshowDialog) {
        }
        synchronized (mStateLock) {
            // Calls outside idle are ignored, so a second connect while one is in progress does
            // nothing.
            if (mConnState == CONN_STATE_IDLE) {
                LogUtils.d("connect " + device.getName() + " -- " + device.getAddress()+mDeviceHolder);

                mConnState = CONN_STATE_CONNECTING;
                // A client left from an earlier attempt is closed before a new one is made.
                if (gatt != null) {
                    gatt.close();
                }
                // autoConnect false asks for a direct connection, and state callbacks arrive on
                // this object.
                gatt = device.connectGatt(inputContext, false, this);

                // A null client sends the state back to idle so a later connect can try again.
                if (gatt == null) {
                    disconnect();
                    mConnState = CONN_STATE_IDLE;
                }
            }
        }
    }

    public void disconnect() {
        if (mshowDialog) {
        }
        LogUtils.d("disconnect " + device.getName() + " -- " + device.getAddress());
        synchronized (mStateLock) {
            if (gatt != null) {
                // A connected link is only asked to drop; the state callback that follows closes
                // the client and returns to idle.
                if (mConnState == CONN_STATE_CONNECTED) {
                    gatt.disconnect();
                    mConnState = CONN_STATE_DISCONNECTING;
                } else {
                    // Otherwise the client is closed at once.
                    gatt.disconnect();
                    gatt.close();
                    mConnState = CONN_STATE_CLOSED;
                }
            } else {
                mConnState = CONN_STATE_IDLE;
            }
        }
    }


    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        LogUtils.d("onConnectionStateChange "
                + " status :" + status
                + " state : " + newState+"connet"+mDeviceHolder.isconnect());
        // A status of 133 closes the client and pauses two seconds. It then takes the else branch
        // below, which also ends idle.
        if (status == 133) {
            gatt.close();

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        // GATT_FAILURE closes the client, waits two seconds and opens a new one, leaving
        // mConnState unchanged.
        if (status == BluetoothGatt.GATT_FAILURE) {
            gatt.close();

            try {
                Thread.sleep(2000);
                this.gatt = device.connectGatt(mContext, false, this);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The flag lets only one BLueEvent be posted until something sets it again.
            if (Constant.yichanglanya) {
                Constant.yichanglanya=false;
                EventBus.getDefault().post(new BLueEvent());
            }
        } else {
            // Connected only while setConnect asks for it and the link is up; a drop or a 133 ends
            // idle below.
            if (mIsconnect && status != 133 && newState == BluetoothProfile.STATE_CONNECTED) {
                synchronized (mStateLock) {
                    mConnState = CONN_STATE_CONNECTED;
                }
                // this.gatt is the field, not the callback's parameter; without a client the link
                // is shut down.
                if (this.gatt == null) {
                    disconnect();
                } else {
                    if (mCallback != null) {
                        if (mshowDialog) {
                        }
                    }
                }
            } else {
                synchronized (mStateLock) {
                    LogUtils.d("Close");
                    if (this.gatt != null) {
                        this.gatt.close();
                        mConnState = CONN_STATE_CLOSED;
                    }

                    // The state always ends idle here, so connect may start again.
                    mConnState = CONN_STATE_IDLE;
                    if (mCallback != null) {
                        if (mshowDialog) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls BluetoothGatt's hidden refresh through reflection and returns its result; it returns
     * false when there is no client or the call throws.
     */
    public boolean refreshDeviceCache() {
        if (gatt != null) {
            try {
                BluetoothGatt bluetoothGatt = this.gatt;
                // hidden BluetoothGatt.refresh() clears the cached services
                Method refresh = bluetoothGatt.getClass()
                        .getMethod("refresh", new Class[0]);
                if (refresh != null) {
                    return ((Boolean) refresh.invoke(bluetoothGatt, new Object[0])).booleanValue();
                }
            } catch (Exception e) {
                Log.i("ContentValues", "An exception occured while refreshing device");
            }
        }
        return false;
    }

    /**
     * Close this Bluetooth GATT client.
     */
    public void close() {
        if (gatt != null) {
            Log.w("ContentValues", "mBluetoothGatt closed");
            // disconnect runs first, so a connected link is asked to drop before the client is
            // closed.
            disconnect();
            gatt.close();
            // Clearing gatt and returning to idle lets the next connect build a fresh client.
            gatt = null;
            synchronized (mStateLock) {
                mConnState = CONN_STATE_IDLE;
            }
        }
    }

    public void setConnectCallback(ConnectCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Listener for connection and disconnection of one DeviceHolder.
     */
    public interface ConnectCallback {
        void onConnect(DeviceHolder deviceHolder);

        void onDisConnect(DeviceHolder deviceHolder);
    }
}
