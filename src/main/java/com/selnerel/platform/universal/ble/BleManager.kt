/*
 * Drives Bluetooth LE for the app through a lazily created shared instance: scanning, opening GATT
 * connections, enabling notifications on each model's service, writing commands and routing the
 * device's replies back to callers. startScan (or init) must run first, because connect and
 * disconnect need the context and adapter that init stores. A connect registers a one-shot
 * listener per address, which fires after service discovery or when the link drops. Ready devices
 * are kept in connectBle, keyed by address. The model is taken from the advertised name, or from
 * the name given to addBleDevice, and it picks the UUIDs, the write style and the reply parser.
 * Replies reach the per-address listener that sendOrder stores, posted to the main thread.
 * C5-family data goes to the NetstrapService instead while an OTA is running.
 */
package com.selnerel.platform.universal.ble

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.HandlerCompat
import com.selnerel.platform.bean.BleDevice
import com.selnerel.platform.bean.BleSendData
import com.selnerel.platform.bean.BleStatus
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.ui.device.collar.update.NetstrapService
import com.selnerel.platform.ui.device.collar.update.NetstrapState
import com.selnerel.platform.ui.device.collar.update.NetstrapTask
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.NetstrapPacket
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus

/**
 * Holds all scan and connection state in instance fields. The per-device maps are concurrent
 * because the scanner and GATT callbacks touch them alongside main-thread callers. Results meant
 * for app listeners are posted through mHandler.
 */
class BleManager {

    val TAG: String = "ble_manager"

    /**
     * Scan length in milliseconds. The scan starts 300 ms after startScan, and its stop is posted
     * scanTime + 300 ms after that. With the default 5000, the scan starts at 300 ms and stops at
     * 5600 ms, so it runs for 5300 ms.
     */
    private var scanTime: Long = 5000
    private var mContext: Context? = null
    /**
     * True from startScan until stopScan completes. While it is true, another startScan only
     * flushes buffered results instead of scheduling a new scan.
     */
    private var mScanning = false
    /**
     * Bound to the main looper, so the connect, send and status listeners run on the main thread
     * even though the GATT callbacks arrive elsewhere.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Matched by identity, so only posts made with this exact object count as scan posts on the
     * shared handler.
     */
    private val scanToken = Any()
    private var mBluetoothAdapter: BluetoothAdapter? = null
    private var bleManager: BluetoothManager? = null
    private var scanBack: BleScanBack? = null
    private var bleCall: BleCallBack? = null
    private var mBluetoothLeScanner: BluetoothLeScanner? = null

    var exitTime: Long = 0

    /**
     * Devices whose services were discovered, keyed by address. An entry is added 800 ms after a
     * successful discovery and removed on disconnect, so sendOrder, isConnected and exchangeMtu
     * see a device only after that delay.
     */
    var connectBle = ConcurrentHashMap<String, BleDevice>()
    /**
     * One-shot connect listeners keyed by address. The first listener stored for an address stays
     * until bleConnectCallBack reports to it and removes it.
     */
    private val bleCallBack = ConcurrentHashMap<String, BleConnectCallBack>()
    /**
     * Reply listener per address, set by sendOrder. Most parsers remove it after the first reply.
     * Frames containing "ping" keep it registered.
     */
    private val bleSendBack = ConcurrentHashMap<String, BleSendCallBack>()
    /**
     * Fallback model names keyed by address, used when the remote device reports an empty name.
     * The first name stored for an address is kept.
     */
    private val bleDevices = ConcurrentHashMap<String, String>()

    /**
     * The ATT default MTU. Each write can carry the MTU minus 3 bytes of ATT header, which gives
     * 20 bytes here.
     */
    val BLE_MTU_DEFAULT = 23
    val BLE_MTU_MAX = 247
    private var mtu: Int = BLE_MTU_DEFAULT
    /**
     * MTU per address, taken from successful onMtuChanged reports. sendC5 falls back to
     * BLE_MTU_DEFAULT when an address has no entry.
     */
    private val deviceMtu = ConcurrentHashMap<String, Int>()

    /**
     * Lazily creates the instance under a lock, so concurrent first calls get the same object.
     * getInstance gives Java callers a static accessor.
     */
    companion object {
        @JvmStatic
        fun getInstance() = instance

        // The renamed getter keeps the property's JVM getter from clashing with the getInstance()
        // function above.
        @get:JvmName("instanceValue")
        val instance: BleManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            BleManager()
        }
    }


    /**
     * Returns a fixed 247 - 3 = 244 whatever was negotiated. Negotiated values per device live in
     * deviceMtu.
     */
    fun getMtu(): Int {
        return BLE_MTU_MAX - 3
    }

    fun getCallBAck(): BleCallBack? {
        return bleCall
    }

    /**
     * onStatus on this listener is called from the GATT callback and from disConnectWithMac,
     * always through mHandler.
     */
    fun setCallBack(ca: BleCallBack) {
        if (bleCall != null) {
            // The manager is a process-wide singleton, so the listener can be set once until it
            // is removed. A second call throws.
            throw Exception("callBack,已经初始化")
        }
        bleCall = ca
    }

    /**
     * After clearing, setCallBack can be called again. Status events that arrive while no listener
     * is set are dropped.
     */
    fun removeCallBack() {
        bleCall = null
    }

    /**
     * Each field is set only while it is still null, so a later call with another context keeps
     * the first one. A scanner that came back null is looked up again on the next call. Without
     * Bluetooth hardware the adapter stays null, and connect and scan calls on it are skipped.
     */
    fun init(context: Context) {
        if (mContext == null) {
            mContext = context
        }
        if (bleManager == null) {
            bleManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        }
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = bleManager?.adapter
        }
        if (mBluetoothLeScanner == null) {
            mBluetoothLeScanner = mBluetoothAdapter?.bluetoothLeScanner
        }


    }


    fun setScanTime(time: Long) {
        scanTime = time
    }


    /**
     * Does nothing when init never ran, or on Android 12 and later without BLUETOOTH_CONNECT. In
     * that case mScanning stays true, the listener gets no scanStop, and a later startScan only
     * flushes.
     */
    fun stopScan() {
        mContext?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                    it, Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            // A failure to stop the scan or cancel discovery is logged rather than thrown. The
            // listener is still told the scan stopped, and the flags are still reset.
            try {
                mBluetoothLeScanner?.stopScan(mScanCallback)
                mBluetoothAdapter?.cancelDiscovery()
            } catch (e: Exception) {
                AppLog.Loge(TAG, e.toString())
                e.printStackTrace()
            }
            scanBack?.scanStop()
            mScanning = false
            // This clears only the posts tagged with scanToken, the pending scan start and the
            // scheduled stop.
            mHandler.removeCallbacksAndMessages(scanToken)
        }
    }

    /**
     * Forwards each result that has a scan record to the current scan listener. A missing device
     * name is replaced by an empty string. Batch results are not forwarded.
     */
    private val mScanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            if (result.scanRecord != null) {
                val device = result.device
                scanBack?.scanResult(device.address, device.name ?: "", result.rssi)
                AppLog.Loge("蓝牙 onScanResult: ", result.toString())
            }


        }

        override fun onScanFailed(errorCode: Int) {
            AppLog.Loge(TAG, "onScanFailed : $errorCode")
            // Calling stopScan resets mScanning and cancels the pending stop post. Without this, a
            // failed scan would block later startScan calls from starting a new one.
            stopScan()
        }

        override fun onBatchScanResults(results: List<ScanResult>) {
        }

    }

    /**
     * Returns mScanning as it is after the permission check. It is true if a scan was already
     * running or one was just scheduled. It is false when a location or Bluetooth permission is
     * missing and no scan was running. The scan listener is replaced even when no scan starts.
     */
    fun startScan(context: Context, callback: BleScanBack): Boolean {
        scanBack = callback
        init(context)

        checkPermission(context) {
            if (mScanning) {
                // A running scan is not restarted. Results the scanner has buffered are delivered
                // to mScanCallback instead.
                mBluetoothLeScanner?.flushPendingScanResults(mScanCallback)
            } else {
                mScanning = true
                // The stop is posted from inside the delayed start, so it is timed from the real
                // start. Both posts carry scanToken, so stopScan can cancel a start that has not
                // run yet.
                HandlerCompat.postDelayed(mHandler, {
                    HandlerCompat.postDelayed(mHandler, { this.stopScan() }, scanToken, scanTime + 300)
                    val settings: ScanSettings
                    // setMatchMode exists only from API 23, so older releases build the settings
                    // with the scan mode alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).setMatchMode(
                            ScanSettings.MATCH_MODE_AGGRESSIVE
                        ).build()
                    } else {
                        settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build()
                    }

                    // A null filter list reports every advertising device, and filtering is left
                    // to the scan listener.
                    mBluetoothLeScanner?.startScan(null, settings, mScanCallback)
                }, scanToken, 300)
            }

        }
        return mScanning
    }



    fun removeSendCall(bleMac: String) {
        bleSendBack.remove(bleMac)
    }

    /**
     * Keeps an existing listener for the address. A second connect to the same address before the
     * first reports leaves its own callback unregistered, so that callback is never called.
     */
    private fun setCallBack(bleMac: String, callBack: BleConnectCallBack) {
        if (!bleCallBack.containsKey(bleMac)) {
            bleCallBack[bleMac] = callBack
        }


    }

    /**
     * Gives a name to devices that advertise none. connect never calls this itself, so it has to
     * be called before the connection for setService and sendOrder to find the model.
     */
    fun addBleDevice(mac: String, deviceMode: String) {
        if (!bleDevices.containsKey(mac)) {
            bleDevices[mac] = deviceMode
        }
    }

    /**
     * Returns without effect when Bluetooth is off, init has not run, or the address is empty, and
     * the callback is never called then. Otherwise the attempt runs 100 ms later on the main
     * thread.
     */
    fun connect(bleAddress: String, call: BleConnectCallBack) {
        if (isBleEnabled()) {
            try {
                mBluetoothAdapter?.let {
                    mHandler.postDelayed({
                        if (!TextUtils.isEmpty(bleAddress)) {
                            val bleDevice: BluetoothDevice? =
                                it.getRemoteDevice(bleAddress)
                            if (bleDevice != null) {
                                connectBleWithDevice(bleDevice, call)
                            }
                        }
                    }, 100)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same as connect, except that the attempt is delayed by 1000 ms instead of 100 ms.
     */
    fun connectNoDis(bleAddress: String, call: BleConnectCallBack) {
        if (isBleEnabled()) {
            try {
                mBluetoothAdapter?.let {
                    AppLog.Loge("xyz蓝牙", "no断蓝牙1 ")
                    mHandler.postDelayed({
                        if (!TextUtils.isEmpty(bleAddress)) {
                            val bleDevice: BluetoothDevice? =
                                it.getRemoteDevice(bleAddress)
                            if (bleDevice != null) {
                                connectBleWithDevice(bleDevice, call)
                            }
                        }
                    }, 1000)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Uses the application context instead of mContext, so the check also works before init has
     * run.
     */
    private fun isBleEnabled(): Boolean {
        val bluetoothManager =
            MyApp.INSTANCE.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled
    }

    /**
     * Picks the permission by release. Android 12 and later need BLUETOOTH_CONNECT, and API 23 to
     * 30 need BLUETOOTH. If the permission is missing, the method returns before the listener is
     * stored, so the caller is never told. The connectGatt overload that takes a transport exists
     * only from API 23, so older releases use the default transport.
     */
    private fun connectBleWithDevice(
        bleDevice: BluetoothDevice,
        connectCallBack: BleConnectCallBack
    ) {

        mContext?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ActivityCompat.checkSelfPermission(
                            it,
                            Manifest.permission.BLUETOOTH_CONNECT
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return
                    }
                    bleDevice.let {
                        val address = it.address
                        // The listener is stored before connectGatt, so it is in place by the time
                        // the first state change arrives. autoConnect false asks for a direct
                        // connection attempt.
                        setCallBack(address, connectCallBack)
                        it.connectGatt(
                            mContext,
                            false,
                            mBluetoothGattCallback,
                            BluetoothDevice.TRANSPORT_LE
                        )
                    }
                } else {
                    if (ActivityCompat.checkSelfPermission(
                            it,
                            Manifest.permission.BLUETOOTH
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return
                    }
                    bleDevice.let {
                        val address = it.address
                        setCallBack(address, connectCallBack)
                        it.connectGatt(mContext, false, mBluetoothGattCallback, BluetoothDevice.TRANSPORT_LE)
                    }
                }
            } else {
                bleDevice.let {
                    val address = it.address
                    setCallBack(address, connectCallBack)
                    it.connectGatt(mContext, false, mBluetoothGattCallback)
                }
            }
        }
    }

    /**
     * Drops the ready entry and the reply listener. A pending connect listener is left for
     * bleConnectCallBack to report and remove.
     */
    private fun removeConnectBle(bleMac: String) {
        connectBle.remove(bleMac)
        bleSendBack.remove(bleMac)

    }
    /**
     * When no ready entry exists for the address, nothing is closed and the status listener is not
     * called. The two maps are still cleaned.
     */
    fun disConnectWithMac(address: String) {
        AppLog.e("断蓝牙1--------------")
        mContext?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                    it,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            val gatt = connectBle[address]?.gatt
            if (gatt != null) {
                gatt.disconnect()
                gatt.close()
                // close() drops the callback's own report, so the disconnect is reported here,
                // unless onConnectionStateChange already did and removed the device.
                if (connectBle.remove(address) != null) {
                    mHandler.post {
                        bleCall?.onStatus(BleStatus(BluetoothGatt.STATE_DISCONNECTED, address))
                    }
                }
            }
            bleSendBack.remove(address)
            connectBle.remove(address)
        }

    }



    /**
     * Closes every stored client and clears the ready devices and pending connect listeners. The
     * status listener gets no disconnect events here, and reply listeners stay in bleSendBack.
     */
    fun disConnectAll() {
        mContext?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                    it,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            for (b in connectBle.values) {
                b.gatt.close()
                b.gatt.disconnect()
            }
            connectBle.clear()
            bleCallBack.clear()
        }
    }

    /**
     * Compares each client's device address instead of the map key. If several entries matched,
     * the last one would decide. Returns false when no ready entry has the address.
     */
    fun isConnected(address: String): Boolean {
        var isConnected = false
        for (b in connectBle.values) {
            if (b.gatt.device?.address == address) {
                isConnected = b.status == BluetoothGatt.STATE_CONNECTED
            }
        }
        return isConnected

    }

    /**
     * The context is ignored. This gives the same answer as isConnected(address).
     */
    fun isConnected(address: String, context: Context): Boolean {
        return isConnected(address)
    }

    /**
     * Copy-on-write lets listeners register or unregister while readDataFromBle is iterating,
     * without disturbing that loop.
     */
    private val readCallBacks = CopyOnWriteArrayList<BleReadCallBack>()
    private var rssiCallBack: BleReadRssiCallBack? = null

    /**
     * Every notification from a device is also passed to the registered read callbacks.
     */
    fun registerReadCallback(call: BleReadCallBack) {
        if (!readCallBacks.contains(call)) readCallBacks.add(call)
    }

    fun unregisterReadCallback(call: BleReadCallBack) {
        readCallBacks.remove(call)
    }

    /**
     * Asks a connected device for its signal strength; the answer goes to call.
     */
    fun readRemoteRssi(address: String, call: BleReadRssiCallBack) {
        // One RSSI listener is shared by all addresses, and the latest call replaces the earlier
        // one. If the address has no ready entry, no read is issued and nothing is reported.
        rssiCallBack = call
        connectBle.values.firstOrNull { it.gatt.device?.address == address }?.gatt?.readRemoteRssi()
    }

    /**
     * Signal strengths are no longer passed on.
     */
    fun remoReadRssi() {
        rssiCallBack = null
    }

    /**
     * The result of the MTU request arrives in onMtuChanged, which stores it in deviceMtu. Only
     * devices already in connectBle are asked.
     */
    fun exchangeMtu(address: String) {

        for (b in connectBle) {
            val mac = b.value.gatt.device?.address
            if (!TextUtils.isEmpty(mac) && mac == address) {
                b.value.gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED)
                b.value.gatt.requestMtu(BLE_MTU_MAX)
            }
        }

    }

    /**
     * A null or unmatched address changes nothing. The priority request goes only to the client
     * whose device address matches.
     */
    fun ReqConnBle2HighPriority(address: String?) {
        for (b in connectBle) {
            val mac = b.value.gatt.device?.address
            if (!TextUtils.isEmpty(mac)) {
                if (mac == address) {
                    b.value.gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                }
            }
        }

    }


    /**
     * When this is set and OTA has started, C5-family notifications go to c5Ota, and each accepted
     * C5 write queues an OTA_SEND task.
     */
    private var netstrapService: NetstrapService? = null
    var count = 0
    var sbOrder = StringBuffer()
    /**
     * Reply text buffers for the F-family parser, one per address, so chunks from different
     * devices are never joined together.
     */
    private val sbOrders = ConcurrentHashMap<String, StringBuffer>()
    fun setNetstrapService(netstrapService: NetstrapService?) {
        this.netstrapService = netstrapService
    }

    /**
     * Queues OTA_SEND only while the service reports OTA as started. Without a service, nothing is
     * queued.
     */
    private fun sendCompletedEvent() {
        if (netstrapService != null) {
            if (netstrapService!!.isOtaStarted) {
                netstrapService!!.addTask(NetstrapTask(NetstrapState.OTA_SEND))
            }
        }
    }

    private val mLeScanCallback =
        BluetoothAdapter.LeScanCallback { device, rssi, _ ->
            scanBack?.let {
                scanBack?.scanResult(device.address, device.name, rssi)

            }
        }

    /**
     * Posts to the main thread, reports once to the address's connect listener and removes it.
     * Later reports for that address are ignored until a new connect stores a listener.
     */
    private fun bleConnectCallBack(gatt: BluetoothGatt, status: Boolean) {
        mHandler.post {
            bleCallBack[gatt.device.address]?.connectStatus(status)
            bleCallBack.remove(gatt.device.address)
        }

    }

    /**
     * One callback object serves every connection. Devices are told apart by gatt.device.address.
     */
    private val mBluetoothGattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            val devicename = gatt?.device?.name
            val bleMac = gatt?.device?.address
            AppLog.Loge(
                TAG,
                "$devicename---bleMac: $bleMac--xyz蓝牙状态status: $status --newState : $newState "
            )
            // Every state change is broadcast on the EventBus with the new state, address and
            // name, including intermediate states.
            EventBus.getDefault().post(
                EBFragment(
                    1568,
                    newState,
                    gatt?.device?.address,
                    devicename

                )
            )
            when (newState) {
                // A connection is reported as ready only after onServicesDiscovered succeeds, not
                // here.
                BluetoothGatt.STATE_CONNECTED -> gatt?.discoverServices()
                BluetoothGatt.STATE_DISCONNECTED -> {
                    // Tear-down order: the client is closed, the ready entry and reply listener
                    // are dropped, and a pending connect listener is told false. Then the status
                    // listener gets STATE_DISCONNECTED on the main thread.
                    gatt?.let {
                        AppUtils.refreshBleDeviceCache(mContext, gatt)
                        gatt.close()
                        gatt.disconnect()
                        removeConnectBle(it.device.address)
                        bleConnectCallBack(gatt, false)
                        mHandler.post {
                            connectBle[gatt.device.address]?.status = BluetoothGatt.STATE_DISCONNECTED
                            bleCall?.onStatus(
                                BleStatus(
                                    BluetoothGatt.STATE_DISCONNECTED,
                                    gatt.device.address
                                )
                            )
                        }
                    }
                }
                else -> {
                    // Any other state, such as connecting or disconnecting, is handled exactly
                    // like a disconnect.
                    gatt?.let {
                        AppUtils.refreshBleDeviceCache(mContext, gatt)
                        gatt.close()
                        gatt.disconnect()
                        removeConnectBle(it.device.address)
                        bleConnectCallBack(gatt, false)
                        mHandler.post {
                            connectBle[gatt.device.address]?.status = BluetoothGatt.STATE_DISCONNECTED
                            bleCall?.onStatus(
                                BleStatus(
                                    BluetoothGatt.STATE_DISCONNECTED,
                                    gatt.device.address
                                )
                            )
                        }
                    }
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            super.onServicesDiscovered(gatt, status)

            when (status) {
                // setService enables notifications right away. After 800 ms, the connect listener
                // gets true, the status listener gets STATE_CONNECTED, and the device enters
                // connectBle. Until then, sendOrder for this address returns without writing.
                BluetoothGatt.GATT_SUCCESS -> {
                    setService(gatt)
                    mHandler.postDelayed({
                        gatt?.let {
                            bleConnectCallBack(it, true)
                            val device = it.device
                            bleCall?.onStatus(BleStatus(BluetoothGatt.STATE_CONNECTED, device.address))
                            device?.let {
                                // An existing entry for the address is replaced with this gatt,
                                // and its older client is closed.
                                val old = connectBle.put(device.address, BleDevice(BluetoothGatt.STATE_CONNECTED, gatt))
                                if (old != null && old.gatt != gatt) {
                                    old.gatt.close()
                                }
                            }

                        }
                    }, 800)
                }
                else -> {
                    // A failed discovery closes the client and tells the connect listener false.
                    // No status event is sent and no ready entry is made.
                    gatt?.let {
                        it.disconnect()
                        it.close()
                        bleConnectCallBack(it, false)
                    }
                }

            }


        }


        override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
            super.onMtuChanged(gatt, mtu, status)
            // Failed MTU changes are not recorded, so the address keeps its earlier value or the
            // default in sendC5.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                gatt?.device?.address?.let { deviceMtu[it] = mtu }
            }
        }

        // Runs after the notification descriptor from setServiceWithUuid is written. It then asks
        // for a larger MTU, using 512 for F15, F18, F10C and F15A and 247 for any other model. If
        // the descriptor write failed, no MTU request is made.
        override fun onDescriptorWrite(
            gatt: BluetoothGatt?,
            descriptor: BluetoothGattDescriptor?,
            status: Int
        ) {
            super.onDescriptorWrite(gatt, descriptor, status)

            if (status != BluetoothGatt.GATT_SUCCESS) {
                return
            }

            var devicename = gatt?.device?.name
            if (TextUtils.isEmpty(devicename)) {
                devicename = bleDevices[gatt?.device?.address!!]
            }
            if (devicename == null) {
                return
            }
            // The model is taken from the name. Names containing one of the C5 or C9 prefixes, or
            // equal to c9, become "C5". Otherwise a name without an underscore is used as a whole,
            // for example "F10" gives "F10". A name with underscores uses its second part, for
            // example "X_F18_2" splits into ["X", "F18", "2"] and gives "F18". The same rule is
            // repeated in setService, sendOrder, sendOrderC9Ota and readDataFromBle, which check
            // the exact name "C9".
            val nameArr = devicename.split("_")
            if (nameArr.isEmpty()) {
                return
            }
            if (devicename.contains("C5_") || devicename.contains("C5S_")
                || devicename.contains("C5M_") || devicename.contains("C9_")
                || devicename == "c9"
            ) {
                devicename = "C5"
            } else {
                if (nameArr.size == 1) {
                    devicename = nameArr[0]
                } else {
                    devicename = nameArr[1]
                }
            }
            when (devicename) {
                "F15" -> {
                    // mtu is recorded when the request is made, not taken from onMtuChanged. It is
                    // a single field for all devices. sendC5 takes its chunk size from the value
                    // onMtuChanged reports for each device.
                    gatt?.requestMtu(512)
                    mtu = 512
                }
                "F18" -> {
                    gatt?.requestMtu(512)
                    mtu = 512
                }
                "F10C" -> {
                    gatt?.requestMtu(512)
                    mtu = 512
                }
                "F15A" -> {
                    gatt?.requestMtu(512)
                    mtu = 512
                }
                else -> {
                    gatt?.requestMtu(BLE_MTU_MAX)
                    mtu = BLE_MTU_MAX
                }
            }
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (gatt == null) {
                    return
                }
                var devicename = gatt.device.name

                if (TextUtils.isEmpty(devicename)) {
                    devicename = bleDevices[gatt.device?.address]
                }
                val nameArr = devicename!!.split("_")
                if (nameArr.isEmpty()) {
                    return
                }

                if (characteristic == null) {
                    return
                }
                val value = characteristic.getValue()
                val strData = String(value, Charsets.UTF_8)

                if (devicename.contains("C5_") || devicename.contains("C5S_")
                    || devicename.contains("C5M_") || devicename.contains("C9_")
                    || devicename == "C9"
                ) {
                    devicename = "C5"
                } else {
                    if (nameArr.size == 1) {
                        devicename = nameArr[0]
                    } else {
                        devicename = nameArr[1]
                    }
                }

            }
        }

        // Every notification from any device is handed to readDataFromBle, which parses it on the
        // callback's own thread.
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?
        ) {
            super.onCharacteristicChanged(gatt, characteristic)
            readDataFromBle(gatt, characteristic)
        }

        override fun onReadRemoteRssi(gatt: BluetoothGatt?, rssi: Int, status: Int) {
            super.onReadRemoteRssi(gatt, rssi, status)
            // Only successful reads reach the RSSI listener. A failed read produces no callback at
            // all.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                gatt?.device?.address?.let { rssiCallBack?.call(it, rssi) }
            }
        }
    }

    /**
     * Picks the model's service, notify characteristic and write characteristic, using the same
     * name rule as onDescriptorWrite. An unknown model gets no notification setup and no MTU
     * request, but its connection is still reported as ready after 800 ms.
     */
    fun setService(gatt: BluetoothGatt?) {
        if (gatt == null) {
            return
        }
        var devicename = gatt.device?.name
        if (TextUtils.isEmpty(devicename)) {
            devicename = bleDevices[gatt.device?.address!!]
        }
        if (devicename == null) {
            return
        }
        val nameArr = devicename.split("_")
        if (nameArr.isEmpty()) {
            return
        }
        if (devicename.contains("C5_") || devicename.contains("C5S_")
            || devicename.contains("C5M_") || devicename.contains("C9_")
            || devicename == "C9"
        ) {
            devicename = "C5"
        } else {
            if (nameArr.size == 1) {
                devicename = nameArr[0]
            } else {
                devicename = nameArr[1]
            }
        }
        // The arguments are service, notify characteristic, write characteristic. F15, F15A, F18
        // and F10C share one UUID set, and the B models use the lowercase form of the same base
        // UUID.
        when (devicename) {
            
            "F10", "F10A", "F11",
            "F11A", "F13", "K03", "F05A",
            "D07", "T03A" -> {
                setServiceWithUuid(
                    gatt, "0000FFF0-0000-1000-8000-00805F9B34FB",
                    "0000FFF1-0000-1000-8000-00805F9B34FB", "0000FFF2-0000-1000-8000-00805F9B34FB"
                )
            }

            "F15", "F15A" -> {
                setServiceWithUuid(
                    gatt, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400003-b5a3-f393-e0a9-e50e24dcca9e",
                    "6e400002-b5a3-f393-e0a9-e50e24dcca9e"
                )
            }
            "F16", "F19" -> {
                setServiceWithUuid(
                    gatt, "0000A00A-0000-1000-8000-00805f9b34fb", "0000B003-0000-1000-8000-00805f9b34fb",
                    "0000B002-0000-1000-8000-00805f9b34fb"
                )
            }
            "F18", "F10C" -> {
                setServiceWithUuid(
                    gatt, "6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400003-b5a3-f393-e0a9-e50e24dcca9e",
                    "6e400002-b5a3-f393-e0a9-e50e24dcca9e"
                )
            }
            "F01", "F01A", "F01B" -> {
                setServiceWithUuid(
                    gatt, "000000A1-0000-1000-8000-00805F9B34FB", "000000A3-0000-1000-8000-00805F9B34FB",
                    "000000A2-0000-1000-8000-00805F9B34FB"
                )
            }

            "C5", "C5M", "C5_NBIOT", "C5M_NBIOT",
            "C5_EMTC", "C5M_EMTC" -> {
                setServiceWithUuid(
                    gatt, "0000AAAA-0000-1000-8000-00805F9B34FB",
                    "0000BBB1-0000-1000-8000-00805F9B34FB", "0000BBB0-0000-1000-8000-00805F9B34FB"
                )
            }


            "B01", "B02", "B03", "B04" -> {
                setServiceWithUuid(
                    gatt, "0000ae30-0000-1000-8000-00805f9b34fb",
                    "0000ae02-0000-1000-8000-00805F9B34FB", "0000ae01-0000-1000-8000-00805F9B34FB"
                )
            }
            else -> {

            }
        }
    }

    /**
     * Turns on local notification for the notify characteristic and writes the standard client
     * configuration descriptor (0x2902) with ENABLE_NOTIFICATION_VALUE. That write leads to
     * onDescriptorWrite and the MTU request. The write characteristic only gets local notification
     * and a default write type. No descriptor is written for it.
     */
    private fun setServiceWithUuid(
        gatt: BluetoothGatt, recSer: String,
        notifyCha: String,
        wCha: String
    ) {
        gatt.let {
            val service = gatt.getService(UUID.fromString(recSer))
            val characteristic = service.getCharacteristic(UUID.fromString(notifyCha))
            gatt.setCharacteristicNotification(characteristic, true)
            val descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt.writeDescriptor(descriptor)
            val c: BluetoothGattCharacteristic = service.getCharacteristic(UUID.fromString(wCha))
            gatt.setCharacteristicNotification(c, true)
            c.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        }
    }





    /**
     * Finds the ready client by address and stores call as the reply listener, replacing any
     * earlier one. It then writes data in the model's style. The reply arrives later through
     * readDataFromBle. The method returns silently when the device is not ready or has no known
     * name. For an unknown model, the listener is stored but nothing is written.
     */
    fun sendOrder(address: String, data: ByteArray, call: BleSendCallBack) {
        var bluetoothGatt: BluetoothGatt? = null
        loop@ for (b in connectBle.values) {
            if (b.gatt.device.address == address) {
                bluetoothGatt = b.gatt
                break@loop
            }
        }

        if (bluetoothGatt == null) {
            return
        }

        var devicename = bluetoothGatt.device?.name
        if (TextUtils.isEmpty(devicename)) {
            devicename = bleDevices[bluetoothGatt.device?.address!!]
        }
        if (devicename == null) {
            return
        }
        val nameArr = devicename.split("_")
        if (nameArr.isEmpty()) {
            return
        }
        if (bluetoothGatt == null || bluetoothGatt.device?.address != address) {
            return
        }
        bleSendBack[address] = call
        if (devicename.contains("C5_") || devicename.contains("C5S_")
            || devicename.contains("C5M_") || devicename.contains("C9_")
            || devicename == "C9"
        ) {
            devicename = "C5"
        } else {
            if (nameArr.size == 1) {
                devicename = nameArr[0]
            } else {
                devicename = nameArr[1]
            }

        }

        // The F01 models use a write with response. The C5 family writes one chunk through sendC5.
        // All the other listed models write the whole payload without response.
        when (devicename) {
            "F10", "F10A", "F11",
            "F11A", "F13", "K03", "F05A",
            "D07", "T03A" -> {
                bluetoothGatt?.let {
                    sendDataWithService(
                        it, data, "0000FFF0-0000-1000-8000-00805F9B34FB",
                        "0000FFF2-0000-1000-8000-00805F9B34FB"
                    )
                }
            }
            "F15", "F18", "F10C", "F15A" -> {
                bluetoothGatt?.let {
                    sendDataWithService(
                        it, data, "6e400001-b5a3-f393-e0a9-e50e24dcca9e",
                        "6e400002-b5a3-f393-e0a9-e50e24dcca9e"
                    )
                }
            }
            "F16", "F19" -> {
                bluetoothGatt?.let {
                    sendDataWithService(
                        it, data, "0000A00A-0000-1000-8000-00805f9b34fb",
                        "0000B002-0000-1000-8000-00805f9b34fb"
                    )
                }
            }
            "F01", "F01A", "F01B" -> {
                bluetoothGatt?.let {
                    sendDataWithServiceF01(
                        it, data, "000000A1-0000-1000-8000-00805F9B34FB",
                        "000000A2-0000-1000-8000-00805F9B34FB"
                    )
                }
            }
            "C5", "C5M", "C5_NBIOT", "C5M_NBIOT",
            "C5_EMTC", "C5M_EMTC" -> {
                bluetoothGatt?.let {
                    sendC5(
                        it, data, "0000AAAA-0000-1000-8000-00805F9B34FB",
                        "0000BBB0-0000-1000-8000-00805F9B34FB"
                    )
                }
            }
            "B01", "B02", "B03", "B04" -> {
                bluetoothGatt?.let {
                    sendDataWithService(
                        it, data, "0000ae30-0000-1000-8000-00805f9b34fb",
                        "0000ae01-0000-1000-8000-00805F9B34FB"
                    )
                }
            }
            else -> {

            }
        }

    }

    /**
     * Only C5-family models are handled. call receives whether writeCharacteristic accepted the
     * write. For other models, or when the device is not ready, call is never invoked. The write
     * goes to the ...BBB1 characteristic, not the ...BBB0 one that sendOrder uses.
     */
    fun sendOrderC9Ota(address: String, data: ByteArray, call: (Boolean) -> Unit) {
        var bluetoothGatt: BluetoothGatt? = null
        loop@ for (b in connectBle.values) {
            if (b.gatt.device.address == address) {
                bluetoothGatt = b.gatt
                break@loop
            }
        }

        if (bluetoothGatt == null) {
            return
        }

        var devicename = bluetoothGatt.device?.name
        if (TextUtils.isEmpty(devicename)) {
            devicename = bleDevices[bluetoothGatt.device?.address!!]
        }
        if (devicename == null) {
            return
        }
        val nameArr = devicename.split("_")
        if (nameArr.isEmpty()) {
            return
        }
        if (bluetoothGatt == null || bluetoothGatt.device?.address != address) {
            return
        }
        if (devicename.contains("C5_") || devicename.contains("C5S_")
            || devicename.contains("C5M_") || devicename.contains("C9_")
            || devicename == "C9"
        ) {
            devicename = "C5"
        } else {
            if (nameArr.size == 1) {
                devicename = nameArr[0]
            } else {
                devicename = nameArr[1]
            }

        }

        when (devicename) {
            "C5", "C5M", "C5_NBIOT", "C5M_NBIOT",
            "C5_EMTC", "C5M_EMTC" -> {
                bluetoothGatt?.let {
                    sendC9Ota(
                        it, data, "0000AAAA-0000-1000-8000-00805F9B34FB",
                        "0000BBB1-0000-1000-8000-00805F9B34FB", call
                    )
                }
            }
            else -> {

            }
        }

    }

    /**
     * Sends the whole payload in one write without response. The boolean passed to call only says
     * whether the stack queued the write, not whether the device received it.
     */
    private fun sendC9Ota(
        gatt: BluetoothGatt, orderData: ByteArray,
        recSer: String, sendCha: String,call: (Boolean) -> Unit
    ) {
        val bluetoothGattService = gatt.getService(UUID.fromString(recSer))
        val characteristic = bluetoothGattService.getCharacteristic(UUID.fromString(sendCha))
        gatt.setCharacteristicNotification(characteristic, true)

        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE

        characteristic.value = orderData

        val write = gatt.writeCharacteristic(characteristic)
        AppLog.Loge(
            TAG,
            "蓝牙 C9指令写入结果:$write"
        )
        call(write)

    }




    /**
     * Writes at most one MTU-sized chunk without response. While OTA runs, each accepted write
     * queues OTA_SEND on the service, so the next chunk comes from the service's queue and not
     * from this method.
     */
    private fun sendC5(
        gatt: BluetoothGatt, orderData: ByteArray,
        recSer: String, sendCha: String
    ) {
        val bluetoothGattService = gatt.getService(UUID.fromString(recSer))
        val characteristic = bluetoothGattService.getCharacteristic(UUID.fromString(sendCha))
        gatt.setCharacteristicNotification(characteristic, true)

        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE

        if (mtu <= 3) {
            mtu = BLE_MTU_DEFAULT
        }
        // Only one MTU-sized chunk is written per call
        val realLen: Int = (deviceMtu[gatt.device.address] ?: BLE_MTU_DEFAULT) - 3
        var sLen = realLen
        if (realLen > orderData.size) {
            sLen = orderData.size
        }

        val bos = ByteArrayOutputStream()
        bos.write(orderData, 0, sLen)

        characteristic.value = bos.toByteArray()

        val write = gatt.writeCharacteristic(characteristic)
        AppLog.Loge(
            TAG,
            "C5指令写入结果$write---响应类型：${characteristic.properties}"
        )
        netstrapService?.let {
            if (write) {
                if (it.isOtaStarted) {
                    sendCompletedEvent()
                }
            }
        }

    }

    /**
     * Writes the whole payload without response and only logs whether the stack accepted it.
     * Nothing is reported back to the caller.
     */
    private fun sendDataWithService(
        gatt: BluetoothGatt, orderData: ByteArray,
        recSer: String, sendCha: String
    ) {
        val bluetoothGattService = gatt.getService(UUID.fromString(recSer))
        val characteristic = bluetoothGattService.getCharacteristic(UUID.fromString(sendCha))
        gatt.setCharacteristicNotification(characteristic, true)

        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE

        try {
            val bos = ByteArrayOutputStream()
            bos.write(orderData, 0, orderData.size)

            characteristic.value = bos.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        val write = gatt.writeCharacteristic(characteristic)
        AppLog.Loge(
            TAG,
            "F10指令写入结果:$write---响应类型：${characteristic.properties}"
        )

    }

    /**
     * Uses a write with response for the F01 models. The result is only logged.
     */
    private fun sendDataWithServiceF01(
        gatt: BluetoothGatt, orderData: ByteArray,
        recSer: String, sendCha: String
    ) {
        val bluetoothGattService = gatt.getService(UUID.fromString(recSer))
        val characteristic = bluetoothGattService.getCharacteristic(UUID.fromString(sendCha))
        gatt.setCharacteristicNotification(characteristic, true)

        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT

        characteristic.value = orderData


        val write = gatt.writeCharacteristic(characteristic)
        AppLog.Loge(
            TAG,
            "F01指令写入结果" + write + "---响应类型：" + characteristic.properties
        )

    }


    /**
     * Decodes each notification as UTF-8 and passes the raw text to every read listener on the
     * callback thread. It then routes the text by model. Models outside the lists below reach only
     * the read listeners.
     */
    private fun readDataFromBle(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?
    ) {
        if (gatt == null) {
            return
        }
        var devicename = gatt.device.name
        if (TextUtils.isEmpty(devicename)) {
            devicename = bleDevices[gatt.device?.address!!]
        }
        val nameArr = devicename!!.split("_")
        if (nameArr.isEmpty()) {
            return
        }

        if (characteristic == null) {
            return
        }
        val value = characteristic.getValue()
        val strData = String(value, Charsets.UTF_8)
        AppLog.Loge(TAG, "蓝牙返回数据: $strData")
        readCallBacks.forEach { it.call(gatt.device.address, strData) }
        if (devicename.contains("C5_") || devicename.contains("C5S_")
            || devicename.contains("C5M_") || devicename.contains("C9_")
            || devicename == "C9"
        ) {
            devicename = "C5"
        } else {
            if (nameArr.size == 1) {
                devicename = nameArr[0]
            } else {
                devicename = nameArr[1]
            }
        }
        // F-family replies are reassembled into frames first. K03 replies are forwarded as they
        // are. C5-family replies are cut into '<'...'>' packets, or decoded for OTA. B-model
        // replies are broadcast on the EventBus and also cut into packets.
        when (devicename) {
            "F10", "F10A", "F11",
            "F11A", "F13", "F15A", "F10C",
            "F15", "F18", "F01", "F01A", "F01B",
            "F16", "F19", "F05A", "D07", "T03A" -> {
                sendDataF10AndF11ToApp(strData, gatt)
            }
            "K03" ->{
                sendDataToApp(gatt,strData)
            }
            "C5", "C5M", "C5_NBIOT", "C5M_NBIOT",
            "C5_EMTC", "C5M_EMTC" -> {
                // With no service set, or while OTA has not started, C5 replies are treated as
                // normal command replies.
                netstrapService?.let {
                    if (!it.isOtaStarted) {
                        sendDataTypeBToApp(strData, gatt)
                    } else {
                        c5Ota(characteristic)
                    }
                } ?: run {
                    sendDataTypeBToApp(strData, gatt)
                }
            }
            "B01", "B02", "B03", "B04" -> {
                EventBus.getDefault().post(
                    EBFragment(
                        1563,
                        strData,
                        gatt.device?.address,
                        gatt.device?.name
                    )
                )
                sendDataTypeBToApp(strData, gatt)
            }
        }
    }

    /**
     * Decodes the raw characteristic bytes, not the UTF-8 text. Each resulting packet is queued on
     * the service as a TO_PROCESS_RX_PACKET task, in the order decoded.
     */
    private fun c5Ota(characteristic: BluetoothGattCharacteristic) {
        val netstrapPackets = NetstrapPacket.decodePacket(characteristic.value)

        for (packet in netstrapPackets) {
            val task = NetstrapTask(NetstrapState.TO_PROCESS_RX_PACKET)
            packet.ApConnectStatus = 0
            task.setData("netstrapPacket", packet)
            netstrapService?.addTask(task)
            AppLog.Loge("蓝牙升级：","c5 ota ")
        }
    }

    // Splits the received data into '<' ... '>' packets and passes each to the send callback
    private fun sendDataTypeBToApp(
        strData: String,
        gatt: BluetoothGatt
    ) {
        // The data is prefixed with len zero bytes. The searches skip them, because a zero byte
        // matches neither '<' nor '>'.
        val charset = Charset.forName("UTF-8")
        val byteData = strData.toByteArray(charset)
        var len = byteData.size
        val tmpData: ByteArray
        tmpData = ByteArray(len)
        var resultData = tmpData + byteData
        var sPos: Int
        var endPos: Int
        var randLen: Int
        do {
            sPos = indexOfByteArray(resultData, 0, 0x3C.toByte())
            if (sPos == -1) {
                break
            }
            sPos += 1
            endPos = indexOfByteArray(resultData, sPos, 0x3E.toByte())
            if (endPos == -1) {
                break
            }
            // The start is moved back to the last '<' before the closing '>', so "<a<b>" yields
            // "<b>" and the unmatched "<a" is dropped.
            sPos = indexOfByteArrayReverse(resultData, endPos, 0x3C.toByte())
            randLen = endPos - sPos + 1

            val resultTmp = bytesFromBytes(resultData, sPos, randLen)


            // The first post delivers its packet and removes the listener. A later packet from the
            // same notification reaches a listener only if sendOrder stored a new one in between.
            mHandler.post {
                bleSendBack[gatt.device.address]?.let {
                    bleSendBack[gatt.device.address]?.call(String(resultTmp, Charsets.UTF_8))
                }
                bleSendBack.remove(gatt.device.address)
            }

            // For "xx<ok>yy<st>", the first pass yields "<ok>" and continues on "yy<st>". The
            // second pass yields "<st>" and leaves 0 bytes, which ends the loop. Text after the
            // last '>' is not kept for the next notification.
            val leftLen = resultData.size - endPos - 1
            if (leftLen == 0) {
                break
            }
            resultData = bytesFromBytes(resultData, endPos + 1, leftLen)
        } while (true)
    }


    /**
     * Completed frames are posted to the main thread. A frame containing "ping" keeps the reply
     * listener, and any other frame removes it after delivery.
     */
    private fun sendDataF10AndF11ToApp(getStrData: String, gatt: BluetoothGatt) {

        val buffer = sbOrders.getOrPut(gatt.device.address) { StringBuffer() }
        val strData = synchronized(buffer) {
            if (!TextUtils.isEmpty(getStrData)) {
                // A chunk containing "SELNEREL<" starts a new frame and throws away anything buffered.
                // Chunks without it are appended, so a reply split across notifications is joined
                // here. Each address has its own buffer.
                if (getStrData.contains("SELNEREL<")) {
                    buffer.setLength(0)
                }
                buffer.append(getStrData)
            }
            buffer.toString()
        }
        // A frame is complete once it contains "SELNEREL<" and ends with '>'. For "SELNEREL<ab"
        // followed by "c>", the callback receives "SELNEREL<abc>".
        if (strData.contains("SELNEREL<") && strData.endsWith(">")) {
            mHandler.post {
                if (strData.contains("ping")) {
                    bleSendBack[gatt.device.address]?.let {
                        bleSendBack[gatt.device.address]?.call(strData)
                        // The buffer is cleared only when a callback was registered and no newer
                        // chunk has arrived. With no callback, the completed frame stays in the
                        // address's buffer until the next "SELNEREL<" chunk.
                        clearBuffer(buffer, strData)
                    }
                } else {
                    bleSendBack[gatt.device.address]?.let {
                        bleSendBack[gatt.device.address]?.call(strData)

                        clearBuffer(buffer, strData)
                    }

                    bleSendBack.remove(gatt.device.address)
                }



            }
        }
    }

    /**
     * Runs on the main thread while notifications append on another. Checking and resetting under
     * the buffer's lock keeps a chunk that arrives between delivery and this call.
     */
    private fun clearBuffer(buffer: StringBuffer, frame: String) {
        synchronized(buffer) {
            if (buffer.toString() == frame) {
                buffer.setLength(0)
            }
        }
    }

    /**
     * Passes the notification text to the reply listener without any framing and removes the
     * listener. If no listener is set, the text is dropped.
     */
    private fun sendDataToApp(
        ga: BluetoothGatt,
        getStrData: String
    ) {
        mHandler.post {
          bleSendBack[ga.device.address]?.call(getStrData)

            bleSendBack.remove(ga.device.address)
        }

    }

    /**
     * Returns the first index at or after start that holds b, or -1. A start at or past the end
     * also gives -1.
     */
    private fun indexOfByteArray(
        bytes: ByteArray, start: Int, b: Byte
    ): Int {
        try {
            for (i in start until bytes.size) {
                if (bytes[i] == b) {
                    return i
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        return -1
    }

    /**
     * Searches from start down to index 0 inclusive and returns the first match, or -1.
     */
    private fun indexOfByteArrayReverse(
        bytes: ByteArray,
        start: Int,
        b: Byte
    ): Int {
        try {
            for (i in start downTo 0) {
                if (bytes[i] == b) {
                    return i
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }



        return -1
    }

    /**
     * Copies len bytes from start. A null source gives len zero bytes. Callers keep start + len
     * within the array, because System.arraycopy throws otherwise.
     */
    private fun bytesFromBytes(bytes: ByteArray?, start: Int, len: Int): ByteArray {
        val result = ByteArray(len)
        if (bytes != null) {
            System.arraycopy(bytes, start, result, 0, len)
        }
        return result
    }

    /**
     * Runs checkPass only when all four permissions are granted. Before Android 12, the scan and
     * connect values stay PERMISSION_GRANTED, so only location counts. Nothing is requested from
     * the user, so a missing permission just skips checkPass.
     */
    private fun checkPermission(context: Context, checkPass: () -> Unit) {
        //检查是否具备模糊定位权限
        var coarsePermission = PackageManager.PERMISSION_GRANTED

        //检查是否具备精准定位权限
        var finePermission = PackageManager.PERMISSION_GRANTED

        //检查是否具备搜寻蓝牙设备权限
        var scanPermission = PackageManager.PERMISSION_GRANTED

        //检查是否具备连接蓝牙设备权限
        var connectPermission = PackageManager.PERMISSION_GRANTED

        coarsePermission =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )

        finePermission =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            scanPermission =
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_SCAN
                )
            connectPermission =
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
        }

        if (
            coarsePermission == PackageManager.PERMISSION_GRANTED
            && finePermission == PackageManager.PERMISSION_GRANTED
            && scanPermission == PackageManager.PERMISSION_GRANTED
            && connectPermission == PackageManager.PERMISSION_GRANTED
        ) {
            checkPass()
        }
    }

    /**
     * onStatus receives STATE_CONNECTED after a successful discovery. It receives
     * STATE_DISCONNECTED when a link drops or disConnectWithMac closes a ready device.
     */
    interface BleCallBack {
        fun onSendDataToApp(callData: BleSendData)
        fun onStatus(callStatus: BleStatus)

    }

}
