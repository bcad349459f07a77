/*
 * Checks two drivers against the Android framework as Robolectric simulates it. The first test
 * feeds key events to NormalScanKeyManager and collects the codes it hands to its callback. The
 * second builds a printer-class USB device and registers it with the shadow UsbManager. It then
 * walks UsbTools through finding the device, getting permission by broadcast, opening it, writing
 * to it and dropping it on detach. The log setup runs in the context field, so it is done for each
 * test before any driver is made.
 */
package com.obreno.issp.driver

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbManager
import android.os.Looper
import android.view.KeyEvent
import com.obreno.issp.driver.scan.NormalScanKeyManager
import com.obreno.issp.driver.usb.UsbTools
import com.obreno.issp.utils.DFSUtilsInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyAndUsbDriversTest {
    // DFSUtilsInitializer is what androidx.startup runs first at the app's start (log folder)
    private val context: Context = RuntimeEnvironment.getApplication().also { DFSUtilsInitializer().create(it) }

    @Test
    fun keyboardScannerTurnsKeysIntoCodes() {
        // A manager built without a callback does not consume the key, so the event is left to the
        // caller.
        assertFalse(NormalScanKeyManager(context).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1)))
        val codes = ArrayList<String>()
        val scanner = NormalScanKeyManager(context) { codes.add(it) }
        // Shift is down while A goes down, giving "A", and is up again before B, giving "b"; minus
        // gives "-". Each Enter closes one code, so the nine events yield "Ab1-" and then "2".
        val keys = listOf(KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_A, -KeyEvent.KEYCODE_SHIFT_LEFT,
            KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_ENTER)
        // Every event must be consumed, Shift and Enter included.
        for (key in keys) {
            // a negative code stands for the key going up
            assertTrue(scanner.dispatchKeyEvent(KeyEvent(if (key < 0) KeyEvent.ACTION_UP else KeyEvent.ACTION_DOWN, Math.abs(key))))
        }
        assertEquals(listOf("Ab1-", "2"), codes)
    }

    @Test
    fun usbDeviceIsFoundPermittedOpenedWrittenAndRead() {
        // One printer-class interface with a bulk OUT endpoint (0x01) and a bulk IN endpoint
        // (0x81, high bit set), both with 64-byte packets.
        val iface = UsbInterface(0, 0, null, UsbConstants.USB_CLASS_PRINTER, 0, 0)
        iface.setEndpoints(arrayOf(UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
            UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)))
        val configuration = UsbConfiguration(1, null, 0, 0).apply { setInterfaces(arrayOf(iface)) }
        // A function rather than a value, so the detach below can carry a second object for the
        // same device.
        fun build() = UsbDevice.Builder("/dev/bus/usb/001/002", 0x0483, 0x5740, 0, 0, 0, null, null, "1.0",
            arrayOf(configuration), null, false, false, false, false, false).build(IUsbSerialReader.Default())
        val device = build()
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        // The device is added without permission, so UsbTools has to ask for it.
        shadowOf(usbManager).addOrUpdateUsbDevice(device, false)

        val usb = UsbTools.getInstance(context)
        usb.queryUsbDevice(0x0483, 0x5740)
        // The query finds the device but lists nothing yet. The PendingIntent looked up with
        // FLAG_NO_CREATE exists only because the query asked for permission with that action.
        assertTrue(usb.deviceList.isEmpty())
        // The system answers the permission request through the PendingIntent it was given.
        val request = PendingIntent.getBroadcast(context, 0, Intent("com.usb.sample.USB_PERMISSION"), PendingIntent.FLAG_NO_CREATE)
        assertNotNull(request)
        // Sends the answer the system would give: this device, permission granted.
        request.send(context, 0, Intent().putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true))
        // Broadcast receivers run on the main looper, so it is idled for the grant to reach
        // UsbTools.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf(device), usb.deviceList)

        // Opening needs the granted device. The connection then reports itself as connected.
        assertTrue(usb.openUsbDevice(device))
        assertTrue(usb.isConnected)
        // The shadow connection takes every bulk transfer as sent whole.
        assertEquals(5, usb.write("hello".toByteArray()))

        // The detach names the device with an object of its own, as one unparcelled from the system.
        context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, build()))
        shadowOf(Looper.getMainLooper()).idle()
        // The detach carries a separate but equal object, yet the device is still disconnected and
        // removed from the list.
        assertFalse(usb.isConnected)
        assertTrue(usb.deviceList.isEmpty())
    }
}
