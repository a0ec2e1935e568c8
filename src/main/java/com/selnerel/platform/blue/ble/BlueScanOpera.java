/*
 * Runs a timed Bluetooth LE scan through one process-wide instance, forwarding each result to a
 * BleScanBack and, for named devices, to DataCenterAntiDrop's RSSI store. startScan clears any
 * running scan, posts a main-thread timeout of SCAN_PERIOD, then starts the scan; stopScan cancels
 * that timeout and reports scanStop. An optional address list ends the scan early once every
 * listed address has been seen.
 */
package com.selnerel.platform.blue.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.List;

public class BlueScanOpera {

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	// 是否正在搜索
	private boolean mScanning = false;

	// 默认搜索时间
	private long SCAN_PERIOD = 5 * 1000;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	// 当前实例对象
	private static BlueScanOpera mInstance = null;

	private List<String> scanAddress;
	private BleScanBack scanBack;
	/**
	 * Only the first call's context is used to fetch the adapter; later calls ignore their
	 * argument.
	 */
	public static BlueScanOpera getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new BlueScanOpera();
			mInstance.mBluetoothManager = (BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE);
			mInstance.mBluetoothAdapter = mInstance.mBluetoothManager
					.getAdapter();
		}
		return mInstance;
	}

	public void setScanTime(long time) {
		SCAN_PERIOD = time;
	}

	/**
	 * scanBack is set before stopScan, so a scan already running reports scanStop to the new
	 * callback. If startLeScan returns false, mScanning stays false and the later timeout reports
	 * nothing.
	 */
	public void startScan(BleScanBack back) {
		scanAddress = null;
		LgqLogPlus.e("开始搜索蓝牙---------");
		this.scanBack = back;
		// 先停止搜索
		stopScan();

		// 到达搜索时间后停止搜索
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				stopScan();
			}
		}, SCAN_PERIOD);
		mScanning = mBluetoothAdapter.startLeScan(lescancallback);
	}

	/**
	 * The list is copied only after the scan has started; an empty list stops the scan on the
	 * first result.
	 */
	public void startScan(BleScanBack back, List<String> scanAddress) {
		startScan(back);
		this.scanAddress = new ArrayList<>();
		this.scanAddress.addAll(scanAddress);
	}

	public void stopScan() {
		// 取消定时停止任务
		mHandler.removeCallbacksAndMessages(null);
		if (mScanning) {
			mBluetoothAdapter.stopLeScan(lescancallback);
			// 取消搜索
			mBluetoothAdapter.cancelDiscovery();
			mScanning = false;
			if (scanBack != null) {
				scanBack.scanStop();
			}
		}
	}

	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback lescancallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice bluetoothDevice, int rssi,
				byte[] scanRecord) {
			if (!AppUtils.IsNullString(bluetoothDevice.getName())) {
				DataCenterAntiDrop.updateBleRssi(bluetoothDevice.getAddress(),
						rssi);
			}
			if (scanBack != null) {
				scanBack.scanResult(bluetoothDevice.getAddress(),
						bluetoothDevice.getName(), rssi);
			}
			if (scanAddress != null) {
				for (String s : scanAddress) {
					// Addresses compare case-insensitively and only the first match is removed, so
					// an address listed twice must be seen twice.
					if (s.equalsIgnoreCase(bluetoothDevice.getAddress())) {
						scanAddress.remove(s);
						break;
					}
				}
				if (scanAddress.size() == 0) {
					stopScan();
				}
			}
		}
	};


}
