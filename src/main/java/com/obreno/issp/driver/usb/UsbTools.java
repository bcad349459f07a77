/*
 * Finds USB devices of one vendor and set of product ids, obtains permission for them, and keeps
 * the permitted devices in a set. It then opens one device at a time to send and receive bytes by
 * bulk transfer. A single shared instance registers a broadcast receiver that updates the set as
 * devices attach, detach or gain permission, and that closes the open device when it is unplugged.
 * Call queryUsbDevice first, then openUsbDevice on a device from getDeviceList, before calling
 * write or read.
 */
package com.obreno.issp.driver.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.obreno.issp.utils.log.DFSLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UsbTools {

    /**
     * Action of the permission broadcast. The receiver listens for it, and the PendingIntent sent
     * with each permission request carries it back.
     */
    private static final String ACTION_USB_PERMISSION = "com.usb.sample.USB_PERMISSION";

    private static final String TAG = "UsbTools";

    /**
     * Devices with permission granted. queryUsbDevice and the receiver add to it, and detached
     * devices are removed.
     */
    private Set<UsbDevice> usbDeviceSet = new HashSet<>();
    private Set<Integer> productIds = new HashSet<>();

    private Context context;
    /**
     * Null until queryUsbDevice runs. While it is null, the receiver accepts attached devices of
     * any vendor and product.
     */
    private Integer vendorId;

    private UsbManager usbManager;
    private UsbReceiver usbReceiver;

    private static UsbTools INSTANCE;

    /**
     * The receiver is registered at construction, so attach, detach and permission broadcasts
     * update the set from then on.
     */
    private UsbTools(Context context) {
        this.context = context;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        usbReceiver = new UsbReceiver();

        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(usbReceiver, filter);
    }

    /**
     * Creates the instance on the first call only. Later calls return that instance and ignore
     * their context argument.
     */
    public static UsbTools getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UsbTools(context);
        }
        return INSTANCE;
    }

    /**
     * Replaces the vendor id but adds to the product ids, so after queryUsbDevice(v, 1, 2) and
     * queryUsbDevice(v, 3), ids 1, 2 and 3 all match. Matching devices that already have
     * permission join the set at once. For the others a permission request is made, and they join
     * when the permission broadcast reports the grant.
     */
    public void queryUsbDevice(int vendorId, int... productId) {
        this.vendorId = vendorId;

        for (int pid : productId) {
            this.productIds.add(pid);
        }

        Map<String, UsbDevice> deviceList = usbManager.getDeviceList();
        for (UsbDevice device : deviceList.values()) {
            if (device.getVendorId() == vendorId && productIds.contains(device.getProductId())) {

                if (usbManager.hasPermission(device)) {
                    usbDeviceSet.add(device);
                } else {
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(ACTION_USB_PERMISSION), 0);
                    usbManager.requestPermission(device, pendingIntent);
                }
            }
        }
    }

    public Set<UsbDevice> getDeviceList() {
        // Returns the field itself rather than a copy, so its contents change as the receiver
        // handles broadcasts.
        return usbDeviceSet;
    }

    /**
     * State of the single open device. openedDevice is set only after the interface is claimed, so
     * it marks a fully completed open.
     */
    private UsbInterface openedUsbInterface;
    private UsbDeviceConnection openedUsbConnection;
    private UsbDevice openedDevice;
    private UsbEndpoint usbWriteEndpoint;
    private UsbEndpoint usbReadEndpoint;

    public boolean openUsbDevice(UsbDevice device) {
        // The open device is closed first, also when it is this one, so no connection is left open.
        if (null != openedDevice) {
            closeOpenDevice();
        }
        // Only interface 0 is used, and a device with no interfaces fails here before anything is
        // opened.
        int count = device.getInterfaceCount();
        DFSLog.Companion.i(TAG, " openUsbDevice getInterfaceCount():" + count);
        if (count == 0) {
            return false;
        }
        if (count > 0) {
            openedUsbInterface = device.getInterface(0);
            // Each failure path calls closeOpenDevice to clear any interface, endpoints or
            // connection set up so far.
            if (null == openedUsbInterface) {
                closeOpenDevice();
                return false;
            }
            if (openedUsbInterface.getEndpointCount() <= 0) {
                closeOpenDevice();
                return false;
            }
            // 俩端点，一in，一out
            usbWriteEndpoint = openedUsbInterface.getEndpoint(0);
            // An interface with one endpoint still opens without a read endpoint. In that case
            // write works, while read and isConnected report failure.
            if (openedUsbInterface.getEndpointCount() > 1) {
                usbReadEndpoint = openedUsbInterface.getEndpoint(1);
            }
            openedUsbConnection = usbManager.openDevice(device);
            if (null == openedUsbConnection) {
                closeOpenDevice();
                return false;
            }
            // Passing true as the force flag lets Android detach a kernel driver that holds the
            // interface.
            boolean claim = openedUsbConnection.claimInterface(openedUsbInterface, true);
            if (claim) {
                openedDevice = device;
                return true;
            } else {
                closeOpenDevice();
                return false;
            }
        }
        return false;
    }

    /**
     * Releases the interface before closing the connection, then clears every field. Any exception
     * is logged, and the result is true in all cases.
     */
    public boolean closeOpenDevice() {
        try {
            if (null != openedUsbConnection && null != openedUsbInterface) {
                openedUsbConnection.releaseInterface(openedUsbInterface);
            }
            if (null != openedUsbConnection) {
                openedUsbConnection.close();
            }

            openedUsbInterface = null;
            openedUsbConnection = null;
            openedDevice = null;

            usbWriteEndpoint = null;
            usbReadEndpoint = null;
        } catch (Exception e) {
            DFSLog.Companion.e(e);
        }
        return true;
    }


    /**
     * Requires both endpoints, so a device opened with a single endpoint counts as not connected.
     */
    public boolean isConnected() {
        return (null != openedDevice && null != usbWriteEndpoint && null != usbReadEndpoint);
    }

    public int write(byte[] datas) {
        return write(datas, datas.length);
    }

    /**
     * Sends in chunks of at most 4096 bytes, each with a 3000 ms timeout, and starts each chunk at
     * the count actually sent so far. For 10000 bytes fully accepted each time, the chunks are
     * 4096, 4096 and 1808. A negative transfer result returns -1 and drops the count. length must
     * not exceed datas.length, or the copy throws.
     */
    public int write(byte[] datas, int length) {
        if (null != openedDevice && null != usbWriteEndpoint) {

            int sentLen = 0;
            int len = 0;
            int bufferLen = 4096;
            byte[] tmpBuf = new byte[bufferLen];

            while (sentLen < length) {
                len = bufferLen;
                if (sentLen + len > length) {
                    len = length - sentLen;
                }

                System.arraycopy(datas, sentLen, tmpBuf, 0, len);

                len = openedUsbConnection.bulkTransfer(usbWriteEndpoint, tmpBuf, len, 3000);
                DFSLog.Companion.i(TAG, "write length:" + len);
                if (len < 0) {
                    return -1;
                }
                sentLen += len;
            }
            return sentLen;
        }
        return -1;
    }

    /**
     * Performs one bulk transfer into datas with a 100 ms timeout and returns the transfer's byte
     * count or negative result. Returns -1 when no device is open or there is no read endpoint.
     */
    public int read(byte[] datas) {
        if (null != openedDevice && null != usbReadEndpoint) {
            int len = openedUsbConnection.bulkTransfer(usbReadEndpoint,
                    datas, datas.length, 100);
            DFSLog.Companion.i(TAG, "read length:" + len);
            return len;
        }
        return -1;
    }

    /**
     * Forwards every broadcast to the shared instance.
     */
    private class UsbReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            INSTANCE.onUsbReceive(context, intent);
        }
    }

    private void onUsbReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // Applies the same vendor and product test as queryUsbDevice. Permitted devices join
            // the set, and the others get a permission request.
            if (vendorId == null || (device.getVendorId() == vendorId && productIds.contains(device.getProductId()))) {
                if (usbManager.hasPermission(device)) {
                    usbDeviceSet.add(device);
                } else {
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
                    usbManager.requestPermission(device, pendingIntent);
                }
            }
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

            // Removed from the set whether or not it was open. The open device is also closed so
            // its connection is released.
            usbDeviceSet.remove(device);

            if (device != null && device.equals(openedDevice)) {
                closeOpenDevice();
            }
        } else if (ACTION_USB_PERMISSION.equals(action)) {
            // Locks on this instance while the set is updated from the permission result. A denial
            // only shows a toast, leaving the device out of the set.
            synchronized (this) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (vendorId == null || (device.getVendorId() == vendorId && productIds.contains(device.getProductId()))) {

                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        usbDeviceSet.add(device);
                    } else {
                        Toast.makeText(context, "permission denied for device", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

}
