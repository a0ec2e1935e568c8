/*
 * Keeps one process-wide object that drives the Android Bluetooth adapter: switching it on and
 * off, discovery, bonding, and connecting the headset, A2DP and input device profiles. initial
 * builds the instance from the application context and asks the adapter for the three profile
 * proxies. The service listener fills in those proxy fields later and asynchronously, and a
 * broadcast receiver is registered for adapter, device and profile events. The receiver completes
 * several calls: enableBT and disableBT block on a lock until it sees STATE_ON or STATE_OFF,
 * discovery results are collected by it only while the discovering flag is set, and pairing
 * confirmation compares against the address that pair or createBond last stored. Registered
 * callbacks receive adapter, bond, A2DP and headset events from the receiver, and setupHandler
 * must supply a Handler before any discovery call or reset.
 */
package com.realsil.sdk.core.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;

import com.realsil.sdk.core.bluetooth.profile.HideProfileManager;
import com.realsil.sdk.core.logger.ILogSession;
import com.realsil.sdk.core.logger.Logger;
import com.realsil.sdk.core.logger.ZLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Instances exist only through initial; every field below is shared by the public calls, the
 * service listener, the receiver and the handler-posted timeout task.
 */
public class GlobalBluetoothManager {
    /**
     * Null until initial runs; getInstance returns it as is, so a caller that runs before initial
     * gets null.
     */
    private static GlobalBluetoothManager sInstance;
    /**
     * Action of the hidden input-profile connection broadcast; registerBtReceiver adds it to the
     * filter and the receiver matches its case by this same value.
     */
    public final static String INPUT_PROFILE_ACTION_CONNECTION_STATE_CHANGED =
            "android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED";
    /**
     * Passed to getProfileProxy and compared in the service listener to tell the input device
     * proxy apart from the headset and A2DP ones.
     */
    private static int inputDeviceProfile = 4; //BluetoothProfile.INPUT_DEVICE == 4

    private Context mContext;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Proxy fields are set and cleared only by serviceListener and stay null until the profile
     * service connects, which happens after initialize returns, so the state and connect methods
     * treat null as not available.
     */
    private BluetoothHeadset headsetProxy = null;
    private BluetoothA2dp a2dpProxy = null;
    private BluetoothProfile inputDeviceProxy;
    /**
     * Runtime class of the input proxy, checked against the hidden BluetoothInputDevice class and
     * used by connectHid and getInputDeviceState to reach methods by reflection; stays null if the
     * proxy never connects or the class lookup fails.
     */
    private Class inputDeviceClass;
    /**
     * Last A2DP connection state copied from the receiver's A2DP broadcast; starts as
     * disconnected.
     */
    private int a2dpState = BluetoothProfile.STATE_DISCONNECTED;

    private BtBroadcastReceiver btReceiver = null;

    /**
     * Monitors that let enableBT and disableBT sleep until the receiver reports STATE_ON or
     * STATE_OFF; discoverLock is the monitor DiscoverThread waits on.
     */
    private Object enableLock = new Object();
    private Object disableLock = new Object();
    private Object discoverLock = new Object();
    /**
     * Devices reported by ACTION_FOUND while discovering is true, held without duplicates and
     * cleared at each start of discovery.
     */
    private ArrayList<BluetoothDevice> foundDevices = new ArrayList<>();
    private ArrayList<BluetoothDevice> pendingDevices = new ArrayList<>();
    private ArrayList<BluetoothDevice> bondedDevices = new ArrayList<>();

    /**
     * Volatile because the receiver, the handler's timeout task and the caller's thread all read
     * or write it. Set by startDiscovery and cleared by stopDiscovery; ACTION_DISCOVERY_FINISHED
     * leaves it unchanged.
     */
    private volatile boolean discovering = false;

    /**
     * When true, the receiver confirms pairing requests for the address in lastMac and aborts the
     * broadcast; when false, pairing requests are only logged.
     */
    private boolean interruptPairRequest = false;
    /**
     * Thread on which scanTimeoutTask runs; it has to be set through setupHandler before
     * startDiscovery, stopDiscovery or reset, since each dereferences it first.
     */
    private Handler mHandler;
    private ILogSession logSession;

    public static GlobalBluetoothManager getInstance() {
        return sInstance;
    }

    /**
     * Double-checked creation under the class lock, so two threads calling at once build one
     * instance; later calls are ignored, including any with a different context.
     */
    public static void initial(Context context) {
        if (sInstance == null) {
            synchronized (GlobalBluetoothManager.class) {
                if (sInstance == null) {
                    sInstance = new GlobalBluetoothManager(context);
                }
            }
        }
    }

    private GlobalBluetoothManager(Context context) {
        // The application context is kept, so the singleton and the receiver registered in
        // initialize are tied to the application rather than to the caller's component.
        mContext = context.getApplicationContext();
        initialize();
    }

    /**
     * Created lazily by addManagerCallback; while it is null the receiver skips every
     * notification.
     */
    private List<BluetoothManagerCallback> callbacks;

    /**
     * One listener serves all three getProfileProxy requests; the profile id decides which proxy
     * field is filled or cleared.
     */
    private BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
        /**
         * Called to notify the client when this proxy object has been connected to the BluetoothProfile service. Clients can use the
         * proxy object to communicate with the service.
         *
         * @param profile One of
         *                BluetoothProfile#HEADSET, BluetoothProfile#A2DP or the input device profile.
         * @param proxy   One of {@link BluetoothHeadset}, {@link BluetoothA2dp} or the input device proxy
         *                who arg can be cast into.
         */
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // The parsed name is used only for the log lines.
            String profileName = BluetoothHelper.parseProfile(profile);
            ZLogger.i(profileName + " profile");
            Logger.i(logSession, "onServiceConnected:" + profileName);
            if (profile == BluetoothProfile.HEADSET) {
                headsetProxy = (BluetoothHeadset) proxy;
            } else if (profile == BluetoothProfile.A2DP) {
                a2dpProxy = (BluetoothA2dp) proxy;
            } else if (profile == inputDeviceProfile) {
                try {
                    // If the class lookup throws ClassNotFoundException, inputDeviceClass stays
                    // null while the proxy below is still stored.
                    inputDeviceClass = proxy.getClass().asSubclass(Class.forName(
                            "android.bluetooth.BluetoothInputDevice"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // Stored even when the class lookup failed, so inputDeviceProxy can be non-null
                // while inputDeviceClass is null; connectHid then returns false.
                inputDeviceProxy = proxy;
            }
        }

        /**
         * Called to notify the client that this proxy object has been disconnected from the BluetoothProfile service. Clients must not
         * attempt to use the proxy object after this call.
         *
         * @param profile One of
         *                BluetoothProfile#HEADSET, BluetoothProfile#A2DP or the input device profile.
         */
        @Override
        public void onServiceDisconnected(int profile) {
            String profileName = BluetoothHelper.parseProfile(profile);
            ZLogger.i(profileName + " profile");
            Logger.i(logSession, "onServiceDisconnected:" + profileName);
            // Clearing a field makes isHfpSupported, isA2dpSouceSupported and the connect and
            // state calls report the profile as not available until the service connects again.
            if (profile == BluetoothProfile.HEADSET) {
                headsetProxy = null;
            } else if (profile == BluetoothProfile.A2DP) {
                a2dpProxy = null;
            } else if (profile == inputDeviceProfile) {
                inputDeviceProxy = null;
            }
        }
    };

    /**
     * Blocking form of discovery: cancels a running inquiry, clears foundDevices and starts a new
     * one, then holds discoverLock while waiting up to timeoutSeconds before clearing the flag and
     * cancelling. The manager field has to be set before start, since run dereferences it.
     */
    private class DiscoverThread extends Thread {
        GlobalBluetoothManager manager;
        private int timeoutSeconds;

        @Override
        public void run() {
            ZLogger.d(true, "DiscoverThread start");
            if (manager.bluetoothAdapter.isDiscovering()) {
                manager.bluetoothAdapter.cancelDiscovery();
            }
            manager.foundDevices.clear();
            manager.bluetoothAdapter.startDiscovery();

            synchronized (manager.discoverLock) {
                manager.discovering = true;
                try {
                    // wait releases discoverLock while sleeping; it returns after timeoutSeconds *
                    // 1000 ms (10 s gives 10000) or on a notify, and the following lines log a
                    // timeout either way. A timeoutSeconds of 0 waits with no time limit.
                    manager.discoverLock.wait(timeoutSeconds * 1000);
                    ZLogger.d(true, "discovery timeout");
                    manager.discovering = false;
                    if (manager.bluetoothAdapter.isDiscovering()) {
                        manager.bluetoothAdapter.cancelDiscovery();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            ZLogger.d(true, "discoverThread end");
        }
    }

    private boolean needAutoEnableBt = false;

    /**
     * Returns false before any profile or receiver work when the system has no BluetoothManager or
     * adapter. The constructor ignores the result, so the instance then exists with a null
     * adapter, and the public methods that check bluetoothAdapter for null return early.
     */
    private boolean initialize() {
        if (mContext == null) {
            ZLogger.w("not intialized");
            return false;
        }

        // The null checks let a repeated call reuse the manager and adapter already found.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                ZLogger.d(true, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        if (bluetoothAdapter == null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                ZLogger.d(true, "Unable to obtain a BluetoothAdapter.");
                return false;
            }
        }

        // getProfileProxy only starts the binding; true means the request was made, and the proxy
        // arrives later through serviceListener.onServiceConnected.
        if (bluetoothAdapter.getProfileProxy(mContext, serviceListener, BluetoothProfile.HEADSET)) {
            ZLogger.d(true, "getProfileProxy HEADSET success");
        } else {
            ZLogger.w(true, "getProfileProxy(HEADSET) failed");
        }

        if (bluetoothAdapter.getProfileProxy(mContext, serviceListener, BluetoothProfile.A2DP)) {
            ZLogger.d(true, "getProfileProxy A2DP success");
        } else {
            ZLogger.w(true, "getProfileProxy(A2DP) failed");
        }

        if (bluetoothAdapter.getProfileProxy(mContext, serviceListener, inputDeviceProfile)) {
            ZLogger.d(true, "getProfileProxy INPUT_DEVICE success");
        } else {
            ZLogger.w(true, "getProfileProxy(INPUT_DEVICE) failed");
        }

        // Reached only after both adapter checks pass, so when initialize returns early btReceiver
        // stays null and close catches the resulting unregister failure.
        registerBtReceiver();

        return true;
    }

    /**
     * Duplicates are detected by equals, so adding the same callback twice still notifies it once
     * per event.
     */
    public void addManagerCallback(BluetoothManagerCallback callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<BluetoothManagerCallback>();
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Does nothing when no callback list exists yet.
     */
    public void removeManagerCallback(BluetoothManagerCallback callback) {
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    public void setInterruptPairRequest(boolean interrupt) {
        interruptPairRequest = interrupt;
    }

    public void setupHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void setLogSession(ILogSession logSession) {
        this.logSession = logSession;
    }

    /**
     * True once the A2DP proxy has connected and false before onServiceConnected or after
     * onServiceDisconnected, so right after initial it can be false even on a device with A2DP.
     */
    public boolean isA2dpSouceSupported() {
        if (a2dpProxy == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule as isA2dpSouceSupported, for the headset proxy.
     */
    public boolean isHfpSupported() {
        if (headsetProxy == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only unregisters the receiver; the proxies and the singleton stay. Any exception, such as
     * for a receiver that was never registered, is logged and swallowed.
     */
    public void close() {
        ZLogger.d(true, "close()");
        if (mContext != null) {
            try {
                mContext.unregisterReceiver(btReceiver);
            } catch (Exception e) {
                ZLogger.e(e.toString());
            }
        }
    }

    /**
     * Each action added here has a case in BtBroadcastReceiver; an action without a case is
     * ignored there, and a case whose action is not added here never runs.
     */
    private void registerBtReceiver() {
        btReceiver = new BtBroadcastReceiver();
        IntentFilter fi = new IntentFilter();
        fi.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        fi.addAction(BluetoothDevice.ACTION_FOUND);
        fi.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        fi.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        fi.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        fi.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        fi.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
        fi.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        fi.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        fi.addAction(INPUT_PROFILE_ACTION_CONNECTION_STATE_CHANGED);
        mContext.registerReceiver(btReceiver, fi);
    }

    private String targetAddress;

    /**
     * Stops discovery, removes every bond, then power-cycles the adapter: when it is on, disableBT
     * waits up to 10 s for STATE_OFF, a 500 ms pause follows, and enableBT waits up to 10 s for
     * STATE_ON. stopDiscovery runs before the adapter null check, so mHandler has to be set even
     * when Bluetooth is absent.
     */
    public boolean reset() {
        stopDiscovery(false);
        unBondAllDevices();

        if (bluetoothAdapter == null) {
            ZLogger.w("BT is not initialized");
            return false;
        }

        if (bluetoothAdapter.isEnabled()) {
            needAutoEnableBt = true;
            ZLogger.d(true, "isNeedAutoEnableBt=" + needAutoEnableBt);
            disableBT();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Still enabled after the disable attempt means the power cycle did not happen; true
            // is returned without calling enableBT.
            if (bluetoothAdapter.isEnabled()) {
                ZLogger.d(true, "BT already enabled");
                return true;
            }
            boolean result = enableBT();
            ZLogger.w(true, "enableBT: " + result);
            return result;
        } else {
            // An adapter that is off is only switched on, with no disable step.
            return enableBT();
        }
    }

    /**
     * The result is the adapter state after the wait, not the value of disable(): a false from
     * disable() skips the wait, and the final isEnabled check decides either way.
     */
    public boolean disableBT() {
        if (bluetoothAdapter == null) {
            ZLogger.w(true, "BT is not initialized..!");
            return false;
        }

        Logger.d(logSession, "disableBT");

        int state = bluetoothAdapter.getState();
        ZLogger.d(true, "currentState=" + state);

        boolean result = bluetoothAdapter.disable();
        ZLogger.v(true, "disable BT " + result);
        if (result) {
            synchronized (disableLock) {
                try {
                    ZLogger.d(true, "wait BT disable...");
                    // Woken by the receiver's STATE_OFF branch, or released after 10000 ms; the
                    // isEnabled check below covers both outcomes.
                    disableLock.wait(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    ZLogger.e(e.toString());
                }
            }
        }
        if (bluetoothAdapter.isEnabled()) {
            ZLogger.w(true, "BT disable failed");
            return false;
        } else {
            ZLogger.d(true, "BT disable success");
            return true;
        }
    }

    /**
     * Returns true at once only for STATE_ON; any other state, STATE_TURNING_ON included, goes
     * through enable() and the wait, and the final isEnabled check gives the result.
     */
    public boolean enableBT() {
        if (bluetoothAdapter == null) {
            ZLogger.w(true, "mBluetoothAdapter == null");
            return false;
        }
        int state = bluetoothAdapter.getState();
        if (state == BluetoothAdapter.STATE_ON) {
            ZLogger.w(true, "BT already on");
            return true;
        }
        // Any reset that reaches this point ends with needAutoEnableBt false again.
        needAutoEnableBt = false;
        ZLogger.v(true, "isNeedAutoEnableBt=" + needAutoEnableBt);
        Logger.d(logSession, "enable BT: " + state);
        boolean success = bluetoothAdapter.enable();
        ZLogger.v(true, "enable BT " + success);
        if (success) {
            synchronized (enableLock) {
                try {
                    ZLogger.d(true, "wait BT enable...");
                    // notifyAll in the receiver's STATE_ON branch ends this wait early; otherwise
                    // it ends after 10 s.
                    enableLock.wait(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    ZLogger.e(e.toString());
                }
            }
        }
        if (bluetoothAdapter.isEnabled()) {
            ZLogger.d(true, "BT enable success");
            return true;
        } else {
            ZLogger.w(true, "BT enable fail");
            return false;
        }
    }

    /**
     * This and getA2dpSourceState return -1 when the adapter is off or the proxy has not
     * connected; otherwise a BluetoothProfile connection state from getProfileState.
     */
    public int getHfpState(BluetoothDevice bluetoothDevice) {
        return getProfileState(headsetProxy, bluetoothDevice);
    }

    public int getA2dpSourceState(BluetoothDevice bluetoothDevice) {
        return getProfileState(a2dpProxy, bluetoothDevice);
    }

    /**
     * Returns -1 only for an absent or disabled adapter; a missing proxy or class is passed on to
     * HideProfileManager as null.
     */
    public int getInputDeviceState(BluetoothDevice bluetoothDevice) {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            ZLogger.w(true, "BT not enabled");
            return -1;
        }

        return HideProfileManager.getConnectionState(inputDeviceProxy, inputDeviceClass, bluetoothDevice);
    }

    /**
     * -1 means the adapter is off or the proxy is null; any other value is the proxy's own state,
     * such as STATE_CONNECTED (2) or STATE_DISCONNECTED (0).
     */
    public int getProfileState(BluetoothProfile profile, BluetoothDevice bluetoothDevice) {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            ZLogger.w(true, "BT not enabled");
            return -1;
        }

        if (profile == null) {
            ZLogger.d(true, "profile is not supported");
            return -1;
        }
        return profile.getConnectionState(bluetoothDevice);
    }

    /**
     * The byte form converts through BluetoothHelper.convertMac and then follows the string path;
     * the other byte[] overloads below work the same way.
     */
    public boolean connectA2dpSource(byte[] macBytes) {
        String mac = BluetoothHelper.convertMac(macBytes);
        return connectA2dpSource(mac);
    }

    /**
     * Returns true without acting when A2DP is already connected. Otherwise it sets the device's
     * A2DP priority to on and then calls connect through ReflectionHelper; the outcome of the
     * connection arrives later as an A2DP broadcast.
     */
    public boolean connectA2dpSource(String mac) {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            ZLogger.w(true, "BT not enabled");
            return false;
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address, and nothing
        // here catches it.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        if (a2dpProxy == null) {
            ZLogger.w("A2DP not initialized");
            return false;
        }
        int state = a2dpProxy.getConnectionState(device);
        if (state == BluetoothProfile.STATE_CONNECTED) {
            ZLogger.w("a2dp already connected");
            return true;
        }
        ZLogger.d(true, "address: " + mac);
        Logger.d(logSession, "a2dpSrcConnect: " + mac);
        ReflectionHelper.setPriority(a2dpProxy, device, BluetoothProfile.PRIORITY_ON);
        return ReflectionHelper.connectProfile(a2dpProxy, device);
    }

    public boolean disconnectA2dpSource(byte[] macBytes) {
        String mac = BluetoothHelper.convertMac(macBytes);
        return disconnectA2dpSource(mac);
    }

    /**
     * Unlike connectA2dpSource, a device that is not connected gives false rather than true.
     */
    public boolean disconnectA2dpSource(String mac) {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            ZLogger.w(true, "BT not enabled");
            return false;
        }

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        if (device == null) {
            ZLogger.w("device is null");
            return false;
        }

        if (a2dpProxy == null) {
            ZLogger.w("A2DP not initialized");
            return false;
        }

        int state = a2dpProxy.getConnectionState(device);

        if (state != BluetoothProfile.STATE_CONNECTED) {
            ZLogger.w("A2DP already disconnected");
            return false;
        }

        ZLogger.d(true, "a2dpSrcDisconnect" + mac);
        ReflectionHelper.setPriority(a2dpProxy, device, BluetoothProfile.PRIORITY_ON);
        return ReflectionHelper.disconnect(a2dpProxy, device);
    }


    public boolean connectHfpAg(byte[] macBytes) {
        String mac = BluetoothHelper.convertMac(macBytes);
        return connectHfpAg(mac);
    }

    /**
     * Same shape as the A2DP connect: true when already connected, otherwise the headset proxy is
     * asked to connect through ReflectionHelper, with no priority set first.
     */
    public boolean connectHfpAg(String mac) {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            ZLogger.w(true, "BT not enabled");
            return false;
        }

        if (headsetProxy == null) {
            ZLogger.w(true, "BluetoothHeadset service is not connected");
            return false;
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        int state = headsetProxy.getConnectionState(device);
        if (state == BluetoothProfile.STATE_CONNECTED) {
            ZLogger.w(true, "BluetoothHeadset profile is already connected");
            return true;
        }

        ZLogger.d(true, "HfpAgConnect");
        Logger.d(logSession, "HfpAgConnect");
        return ReflectionHelper.connectProfile(headsetProxy, device);
    }

    public boolean disconnectHfp(byte[] macBytes) {
        String mac = BluetoothHelper.convertMac(macBytes);
        return disconnectHfp(mac);
    }

    /**
     * Returns false when the headset profile is not connected, so a second disconnect for the same
     * device reports failure.
     */
    public boolean disconnectHfp(String mac) {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            ZLogger.w(true, "BT not enabled");
            return false;
        }

        if (headsetProxy == null) {
            ZLogger.w(true, "BluetoothHeadset service is not connected");
            return false;
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        int state = headsetProxy.getConnectionState(device);
        if (state != BluetoothProfile.STATE_CONNECTED) {
            ZLogger.w(true, "BluetoothHeadset profile is not connected");
            return false;
        }

        Logger.d(logSession, "hfpDisconnect");
        ZLogger.d(true, "hfpDisconnect");
        return ReflectionHelper.disconnect(headsetProxy, device);
    }

    /**
     * Calls the hidden connect(BluetoothDevice) by reflection on the input proxy, without checking
     * that the adapter is on. When the input service never connected, inputDeviceClass is null,
     * the exception from getMethod is caught, and false is returned.
     */
    public boolean connectHid(BluetoothDevice device) {
        ZLogger.d("connectHid");
        try {
            Method connect = inputDeviceClass.getMethod("connect", new Class[]{BluetoothDevice.class});
            if (connect != null) {

                // invoke returns a boxed Boolean that is unboxed here; an exception from the
                // hidden method lands in the catch below.
                boolean result = (Boolean) connect.invoke(inputDeviceProxy, new Object[]{device});

                ZLogger.d(true, "connect hid result: " + result);
                return result;
            }
        } catch (Exception e) {
            ZLogger.e(true, "An exception occured while connect hid device, " + e.toString());
        }
        return false;
    }

    /**
     * Starts a discovery with no target address.
     */
    public boolean startDiscovery(int timeoutSeconds) {
        return startDiscovery(timeoutSeconds, null);
    }

    /**
     * Posted by startDiscovery on mHandler; when it runs it cancels the inquiry and clears
     * discovering, ending the scan window.
     */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            ZLogger.d("scan delay time reached");
            stopDiscovery(true);
        }
    };

    /**
     * @param timeoutInSeconds discovery is stopped after this time
     * @param address          target device address, kept for reference
     * @return false if bluetooth is not supported or disabled
     */
    public boolean startDiscovery(int timeoutInSeconds, String address) {
        // Removing an earlier timeout first makes a second call restart the window rather than
        // stack timeouts; it runs before the adapter check, so it happens even when false is
        // returned.
        mHandler.removeCallbacks(scanTimeoutTask);

        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            ZLogger.w("bluetooth is not supported or disabled");
            return false;
        }

        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        ZLogger.d(true, "address=" + address + " , timeout=" + timeoutInSeconds);
        targetAddress = address;
        discovering = true;
        // The delay is in ms, so a 12 s timeout posts the task 12000 ms ahead.
        mHandler.postDelayed(scanTimeoutTask, timeoutInSeconds * 1000);
        // Cleared after discovering is set and before the inquiry starts, so no device found by
        // the new inquiry is lost to the clear.
        foundDevices.clear();
        bluetoothAdapter.startDiscovery();

        return true;
    }

    /**
     * Clears the flag and the pending timeout before the adapter check, so the receiver stops
     * collecting devices even when false is returned for a disabled adapter.
     */
    private boolean stopDiscovery(boolean ongoing) {
        mHandler.removeCallbacks(scanTimeoutTask);
        discovering = false;
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            ZLogger.w("bluetooth is not supported or disabled");
            return false;
        }

        if (bluetoothAdapter.isDiscovering()) {
            ZLogger.d(true, "stopInquiry()");
            Logger.d(logSession, "stopInquiry ");
            // Returns cancelDiscovery's result when an inquiry is running, and true when none is.
            return bluetoothAdapter.cancelDiscovery();
        }
        return true;
    }

    /**
     * Only the discoverable mode uses durationSeconds; connectable and none pass 0. Any other mode
     * value does nothing and returns true.
     */
    public boolean setScanMode(int scanMode, int durationSeconds) {
        switch (scanMode) {
            case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
                Logger.d(logSession, "SCAN_MODE_CONNECTABLE_DISCOVERABLE");
                return ReflectionHelper.setScanMode(bluetoothAdapter, scanMode, durationSeconds);
            case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
            case BluetoothAdapter.SCAN_MODE_NONE:
                Logger.d(logSession, "SCAN_MODE_NONE or SCAN_MODE_CONNECTABLE");
                return ReflectionHelper.setScanMode(bluetoothAdapter, scanMode, 0);
        }
        return true;
    }

    /**
     * Returns false only when there is no adapter; it checks neither that the adapter is on nor
     * that the device is already bonded, and returns createBond's result directly. macBytes needs
     * at least 6 entries.
     */
    public boolean pair(byte[] macBytes) {
        boolean result = false;
        if (bluetoothAdapter == null) {
            return false;
        }

        // The device lookup uses the bytes reversed, {a,b,c,d,e,f} becoming {f,e,d,c,b,a}, while
        // lastMac below is built from macBytes as given.
        byte[] targetMac = {macBytes[5], macBytes[4], macBytes[3], macBytes[2], macBytes[1], macBytes[0]};
        // lastMac is what the receiver's pairing-request branch compares against, so it is set
        // before createBond starts the bond.
        lastMac = BluetoothHelper.convertMac(macBytes);
        Logger.d(logSession, "pair" + lastMac);

        ZLogger.d("createBondMac=" + lastMac);
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(targetMac);
        int state = bluetoothDevice.getBondState();
        ZLogger.d(true, "attempt to createBond, state=" + Integer.toString(state));
        result = bluetoothDevice.createBond();
        return result;
    }

    public boolean createBond(byte[] macBytes) {
        String mac = BluetoothHelper.convertMac(macBytes);
        return createBond(mac);
    }

    /**
     * Returns true at once for a device already bonded, false for an off adapter or a null
     * address, and otherwise the result of BondHelper.createBond.
     */
    public boolean createBond(String mac) {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            ZLogger.d(true, "bluetooth is not enabled");
            return false;
        }

        if (mac == null) {
            ZLogger.d(true, "mac cannot be null");
            return false;
        }
        // Stored before the bond starts so that, with interruptPairRequest on, the receiver can
        // match the incoming pairing request to this address.
        lastMac = mac;
        Logger.d(logSession, "createBond:" + lastMac);
        ZLogger.d("createBondMac=" + lastMac);
        BluetoothDevice tempDevice = bluetoothAdapter.getRemoteDevice(mac);
        int bondState = tempDevice.getBondState();
        if (bondState == BluetoothDevice.BOND_BONDED) {
            ZLogger.w("device already bonded: " + bondState);
            return true;
        }

        ZLogger.d(true, "attempt to createBond, state=" + Integer.toString(bondState));
        return BondHelper.createBond(tempDevice);
    }

    /**
     * Once the adapter is on, this always returns true, whether or not the address was bonded. The
     * address match ignores case. For the matching device, the bond state is re-read until
     * BOND_NONE or for 10 s, and a bond in progress is cancelled before removeBond.
     */
    public boolean unBondDevice(byte[] macBytes) {
        boolean result = false;

        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            ZLogger.d(true, "bluetooth is not enabled");
            return false;
        }

        String macStr = BluetoothHelper.convertMac(macBytes);
        ZLogger.d(macStr);
        Logger.d(logSession, "unBondDevice " + macStr);
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices != null && pairedDevices.size() > 0) {
            ZLogger.d(" find " + pairedDevices.size() + " pairedDevices");
            for (BluetoothDevice device : pairedDevices) {
                ZLogger.d(true, "unBondDevice(): before " + device.getName() + " mac= " + device.getAddress());
                // compareToIgnoreCase lets "aa:bb:cc:dd:ee:ff" match "AA:BB:CC:DD:EE:FF".
                if (macStr.compareToIgnoreCase(device.getAddress()) == 0) {
                    int state;
                    int waits = 0;
                    do {
                        state = device.getBondState();
                        if (state == BluetoothDevice.BOND_NONE) {
                            result = true;
                            ZLogger.d("removeBond finished");
                            break;
                        }

                        if (state == BluetoothDevice.BOND_BONDING) {
                            BondHelper.cancelBondProcess(device);
                        }
                        result = BondHelper.removeBond(device);
                        // The removal completes asynchronously: the state is read again every
                        // 100 ms, for up to 10 s as in enableBT and disableBT.
                        SystemClock.sleep(100);
                    } while (state != BluetoothDevice.BOND_NONE && ++waits < 100);
                    // Only the first matching bonded device is handled; the scan stops after it.
                    break;
                }
            }
        }
        result = true;
        return result;
    }

    /**
     * Runs the same cancel, remove and re-read loop as unBondDevice on each bonded device in turn,
     * for up to 100 reads 100 ms apart per device, so three devices that never reach BOND_NONE
     * hold the caller for about 30 s. Returns false only when the adapter is off, and true
     * otherwise.
     */
    public boolean unBondAllDevices() {
        boolean result = false;

        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            ZLogger.d(true, "unBondAllDevices(): bluetooth is not enabled");
            return false;
        }

        Logger.d(logSession, "unBondAllDevices ");

        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : pairedDevices) {
            ZLogger.d(true, "unBondAllDevices(): " + device.getName());
            int state;
            int waits = 0;
            do {
                state = device.getBondState();
                if (state == BluetoothDevice.BOND_NONE) {
                    result = true;
                    break;
                }

                if (state == BluetoothDevice.BOND_BONDING) {
                    BondHelper.cancelBondProcess(device);
                }
                // removeBond is called again on every pass while the state is not BOND_NONE, not
                // just once.
                result = BondHelper.removeBond(device);
                SystemClock.sleep(100);
            }
            while (state != BluetoothDevice.BOND_NONE && ++waits < 100);
        }
        result = true;
        return result;
    }

    /**
     * Once started, sleeps durationSeconds (120 s becomes 120000 ms) and then switches the adapter
     * to connectable without discoverable, ending a discoverable window. An interrupt during the
     * sleep lands in the catch and skips the switch.
     */
    private class createTimerForRadioDiscoverableCancel extends Thread {
        int durationSeconds;

        public createTimerForRadioDiscoverableCancel(int timerSeconds) {
            this.durationSeconds = timerSeconds;
        }

        public void run() {
            try {
                sleep(durationSeconds * 1000);
                // revert to Connectable only, no Discoverable
                ReflectionHelper.setScanMode(bluetoothAdapter,
                        BluetoothAdapter.SCAN_MODE_CONNECTABLE, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the adapter state, discovery, pairing, bond and profile actions registered in
     * registerBtReceiver, on the thread that delivers broadcasts to the registered context. The
     * device is read from EXTRA_DEVICE once for all cases and is null for an intent that carries
     * none.
     */
    public class BtBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    final int prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1);

                    if (callbacks != null) {
                        for (BluetoothManagerCallback callback : callbacks) {
                            // Callbacks are told before the locks are notified below, so a
                            // callback runs while enableBT or disableBT is still waiting.
                            callback.onBluetoothStateChaned(device, state);
                        }
                    }

                    switch (state) {
                        case BluetoothAdapter.STATE_ON: {
                            String prevStateStr = "STATE_ON";
                            Logger.d(logSession, "ACTION_STATE_CHANGED: " + prevStateStr);
                            ZLogger.d(true, "ACTION_STATE_CHANGED: " + prevStateStr);
                            // Wakes enableBT's wait on the same monitor; notifyAll wakes every
                            // thread waiting there.
                            synchronized (enableLock) {
                                enableLock.notifyAll();
                            }
                        }
                        break;
                        case BluetoothAdapter.STATE_OFF: {
                            String prevStateStr = "STATE_OFF";
                            Logger.d(logSession, "ACTION_STATE_CHANGED: " + prevStateStr);
                            ZLogger.d(true, "ACTION_STATE_CHANGED: " + prevStateStr);
                            // Wakes disableBT's wait; the TURNING_ON and TURNING_OFF cases only
                            // log, so the waits last until a final state arrives.
                            synchronized (disableLock) {
                                disableLock.notifyAll();
                            }
                        }
                        break;
                        case BluetoothAdapter.STATE_TURNING_ON: {
                            String prevStateStr = "STATE_TURNING_ON";
                            Logger.d(logSession, "ACTION_STATE_CHANGED: " + prevStateStr);
                            ZLogger.d(true, "ACTION_STATE_CHANGED: " + prevStateStr);
                        }
                        break;
                        case BluetoothAdapter.STATE_TURNING_OFF: {
                            String prevStateStr = "STATE_TURNING_OFF";
                            Logger.d(logSession, "ACTION_STATE_CHANGED: " + prevStateStr);
                            ZLogger.d(true, "ACTION_STATE_CHANGED: " + prevStateStr);
                        }
                        break;
                        default:
                            ZLogger.d(true, "ACTION_STATE_CHANGED: " + state);
                            break;
                    }
                }
                break;
                case BluetoothDevice.ACTION_FOUND: {
                    // Get the BluetoothDevice object from the Intent
                    short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);

                    // Results are kept only while discovering is true, so devices found after
                    // stopDiscovery or the scan timeout are dropped; contains uses BluetoothDevice
                    // equality by address, so a device reported twice is stored once.
                    if (discovering) {
                        ZLogger.d(true, "ACTION_FOUND:  " + device.getName()
                                + ", address= " + device.getAddress() + ", RSSI= " + rssi);
                        if (!foundDevices.contains(device)) {
                            foundDevices.add(device);
                        }
                    }
                }
                break;

                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: {
                    // The flag is left set here, so found devices keep being collected until
                    // stopDiscovery or the timeout clears it.
                    ZLogger.d(true, action);
                }
                break;

                case BluetoothDevice.ACTION_PAIRING_REQUEST:
                    ZLogger.i(true, "ACTION_PAIRING_REQUEST");
                    Logger.d(logSession, "ACTION_PAIRING_REQUEST");
                    // With the flag off, the request goes on to other receivers with only a log
                    // line here.
                    if (interruptPairRequest) {
                        // Only a request for the address last given to pair or createBond is
                        // confirmed; any other request leaves the switch before abortBroadcast and
                        // goes on unchanged.
                        if (device == null || lastMac == null
                                || !lastMac.equalsIgnoreCase(device.getAddress())) {
                            ZLogger.w(true, "pairing request not from bonding target, ignore");
                            break;
                        }
                        try {
                            ZLogger.d("confirm pair: " + device.setPairingConfirmation(true));
                            // abortBroadcast stops this ordered broadcast from reaching
                            // lower-priority receivers. An exception from either call is caught
                            // and logged, and if setPairingConfirmation throws, abortBroadcast
                            // does not run.
                            abortBroadcast();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ZLogger.e(e.toString());
                        }
                    }
                    break;

                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    // ERROR is the fallback when the extra is absent; it matches no case, so
                    // nothing is logged, but callbacks still receive it.
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                            BluetoothDevice.ERROR);
                    switch (bondState) {
                        case BluetoothDevice.BOND_BONDING: {
                            ZLogger.i(true, "BOND_BONDING: " + device.getAddress());
                            Logger.d(logSession, "BOND_BONDING: " + device.getAddress());
                            break;
                        }
                        case BluetoothDevice.BOND_BONDED: {
                            ZLogger.i(true, "BOND_BONDED: " + device.getAddress());
                            Logger.d(logSession, "BOND_BONDED: " + device.getAddress());
                            break;
                        }
                        case BluetoothDevice.BOND_NONE: {
                            ZLogger.i(true, "BOND_NONE: " + device.getAddress());
                            Logger.d(logSession, "BOND_NONE: " + device.getAddress());
                            break;
                        }
                    }

                    if (callbacks != null) {
                        for (BluetoothManagerCallback callback : callbacks) {
                            callback.onBondStateChanged(device, bondState);
                        }
                    }
                    break;

                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED: {
                    // Written to the field before callbacks run, so the last A2DP state outlives
                    // the broadcast.
                    a2dpState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    final int prevState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);

                    switch (a2dpState) {
                        case BluetoothProfile.STATE_CONNECTED: {
                            String prevStateStr = "STATE_CONNECTED";
                            ZLogger.d(true, "A2DP_CONNECTION_STATE: " + prevStateStr);
                            Logger.d(logSession, "A2DP_CONNECTION_STATE: " + prevStateStr);
                        }
                        break;
                        case BluetoothProfile.STATE_CONNECTING: {
                            String prevStateStr = "STATE_CONNECTING";
                            ZLogger.d(true, "A2DP_CONNECTION_STATE: " + prevStateStr);
                            Logger.d(logSession, "A2DP_CONNECTION_STATE: " + prevStateStr);
                        }
                        break;
                        case BluetoothProfile.STATE_DISCONNECTED: {
                            String prevStateStr = "STATE_DISCONNECTED";
                            ZLogger.d(true, "A2DP_CONNECTION_STATE: " + prevStateStr);
                            Logger.d(logSession, "A2DP_CONNECTION_STATE: " + prevStateStr);
                        }
                        break;
                        default:
                            ZLogger.d(true, "A2DP_CONNECTION_STATE: " + prevState + " > " + a2dpState);
                            break;
                    }

                    if (callbacks != null) {
                        for (BluetoothManagerCallback callback : callbacks) {
                            callback.onA2dpStateChanged(device, a2dpState);
                        }
                    }
                }
                break;

                case BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED: {
                    int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    final int prevState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);
                    // Playing-state changes are only logged; no callback is told.
                    if (state == BluetoothA2dp.STATE_PLAYING) {
                        String prevStateStr = "STATE_PLAYING";
                        ZLogger.d(true, "A2DP_PLAYING_STATE: " + prevStateStr);
                        Logger.d(logSession, "A2DP_PLAYING_STATE: " + prevStateStr);
                    } else if (state == BluetoothA2dp.STATE_NOT_PLAYING) {
                        String prevStateStr = "STATE_NOT_PLAYING";
                        ZLogger.d(true, "A2DP_PLAYING_STATE: " + prevStateStr);
                        Logger.d(logSession, "A2DP_PLAYING_STATE: " + prevStateStr);

                    } else {
                        ZLogger.d(true, "A2DP_PLAYING_STATE: " + prevState + " > " + state);
                    }
                }
                break;

                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED: {
                    int hfpAgState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    final int prevState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);

                    switch (hfpAgState) {
                        case BluetoothProfile.STATE_CONNECTED: {
                            String prevStateStr = "STATE_CONNECTED";
                            ZLogger.d(true, "HFP_CONNECTION_STATE_CHANGED: " + prevStateStr);
                            Logger.d(logSession, "HFP_CONNECTION_STATE_CHANGED: " + prevStateStr);
                        }
                        break;
                        case BluetoothProfile.STATE_CONNECTING: {
                            String prevStateStr = "STATE_CONNECTING";
                            ZLogger.d(true, "HFP_CONNECTION_STATE_CHANGED: " + prevStateStr);
                            Logger.d(logSession, "HFP_CONNECTION_STATE_CHANGED: " + prevStateStr);
                        }
                        break;
                        case BluetoothProfile.STATE_DISCONNECTING: {
                            String prevStateStr = "STATE_DISCONNECTING";
                            ZLogger.d(true, "HFP_CONNECTION_STATE_CHANGED: " + prevStateStr);
                            Logger.d(logSession, "HFP_CONNECTION_STATE_CHANGED: " + prevStateStr);
                        }
                        break;
                        case BluetoothProfile.STATE_DISCONNECTED: {
                            String prevStateStr = "STATE_DISCONNECTED";
                            ZLogger.d(true, "HFP_CONNECTION_STATE_CHANGED: " + prevStateStr);
                            Logger.d(logSession, "HFP_CONNECTION_STATE_CHANGED: " + prevStateStr);
                        }
                        break;
                        default:
                            ZLogger.d(true, "HFP_CONNECTION_STATE_CHANGED: " + prevState + " > " + hfpAgState);
                            break;
                    }

                    // Callbacks get the connection state here; audio state changes go to a
                    // separate callback below.
                    if (callbacks != null) {
                        for (BluetoothManagerCallback callback : callbacks) {
                            callback.onHfpConnectionStateChanged(device, hfpAgState);
                        }
                    }
                }
                break;

                case BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED: {
                    final int hfpAgState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    final int prevState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);
                    switch (hfpAgState) {
                        case BluetoothHeadset.STATE_AUDIO_CONNECTED: {
                            String prevStateStr = "STATE_AUDIO_CONNECTED";
                            ZLogger.d(true, "ACTION_AUDIO_STATE_CHANGED: " + prevStateStr);
                            Logger.d(logSession, "ACTION_AUDIO_STATE_CHANGED: " + prevStateStr);
                        }
                        break;
                        case BluetoothHeadset.STATE_AUDIO_CONNECTING: {
                            String prevStateStr = "STATE_AUDIO_CONNECTING";
                            ZLogger.d(true, "ACTION_AUDIO_STATE_CHANGED: " + prevStateStr);
                            Logger.d(logSession, "ACTION_AUDIO_STATE_CHANGED: " + prevStateStr);
                        }
                        break;
                        case BluetoothHeadset.STATE_AUDIO_DISCONNECTED: {
                            String prevStateStr = "STATE_AUDIO_DISCONNECTED";
                            ZLogger.d(true, "ACTION_AUDIO_STATE_CHANGED: " + prevStateStr);
                            Logger.d(logSession, "ACTION_AUDIO_STATE_CHANGED: " + prevStateStr);
                        }
                        break;
                        default:
                            ZLogger.d(true, "ACTION_AUDIO_STATE_CHANGED: " + prevState + " > " + hfpAgState);
                            break;
                    }

                    if (callbacks != null) {
                        for (BluetoothManagerCallback callback : callbacks) {
                            callback.onHfpAudioStateChanged(device, hfpAgState);
                        }
                    }
                }
                break;

                case INPUT_PROFILE_ACTION_CONNECTION_STATE_CHANGED: {
                    // Input device changes are only logged; unlike the other profiles, no callback
                    // is notified.
                    int hidState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    switch (hidState) {
                        case BluetoothProfile.STATE_CONNECTED:
                            ZLogger.i(true, " INPUT_DEVICE Connected!");
                            break;
                        case BluetoothProfile.STATE_CONNECTING:
                            ZLogger.i(true, "INPUT_DEVICE Connecting!");
                            break;
                        case BluetoothProfile.STATE_DISCONNECTING:
                            ZLogger.i(true, "INPUT_DEVICE Disconnecting!");
                            break;
                        case BluetoothProfile.STATE_DISCONNECTED:
                            ZLogger.i(true, "INPUT_DEVICE Disconnected!");
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Address of the latest pair or createBond call, compared case-insensitively by the
     * pairing-request branch; while it is null, no pairing request is confirmed.
     */
    private String lastMac = null;

}
