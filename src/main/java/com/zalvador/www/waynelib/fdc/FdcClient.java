package com.zalvador.www.waynelib.fdc;

import android.os.Handler;

import com.zalvador.www.waynelib.fdc.message.FdcData;
import com.zalvador.www.waynelib.fdc.message.FdcMessage;
import com.zalvador.www.waynelib.fdc.message.ServiceResponse;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * The POS end of the FDC link to Fusion: one TCP connection on which every message, both ways, is
 * a 4-byte big-endian length followed by that many bytes of UTF-8 XML. Each request gets its
 * answer through its own callback, matched by RequestID. While logged on, a POSHeartBeat goes out
 * every 10 seconds; a connection on which nothing is heard for 40 seconds is dropped.
 */
public class FdcClient {

    public enum FdcClientState {
        /** Not started, or stopped by stop(). */
        Stopped,
        /**
         * From start until the connect attempt ends.
         */
        Connecting,
        /**
         * The socket is open; logging on is a separate LogOn request.
         */
        Connected,
        /** Nothing was heard from Fusion for 40 seconds, so the connection was closed. */
        DisconnectedByHeartbeat,
        /** The connection could not be made or was lost; starting the client again reconnects. */
        MyAddReConnect
    }

    /**
     * Four heartbeat intervals fit in the timeout, so a few lost beats do not drop the link.
     */
    private static final long HEARTBEAT_INTERVAL = 10_000;
    private static final long HEARTBEAT_TIMEOUT = 40_000;
    /**
     * socket.connect gives up after this many milliseconds.
     */
    private static final int CONNECT_TIMEOUT = 5_000;

    /**
     * Created on first getDefault and then kept for the process.
     */
    private static FdcClient defaultClient;

    /**
     * Copy-on-write lists let listeners be added or removed while another thread walks them;
     * addIfAbsent drops duplicates.
     */
    private final CopyOnWriteArrayList<OnFdcClientStateChangedListener> stateChangedListeners =
            new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<OnFdcServiceResponseReceivedListener> serviceResponseReceivedListeners =
            new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<OnFdcMessageReceivedListener> messageReceivedListeners =
            new CopyOnWriteArrayList<>();
    /** The callbacks of the requests still waiting for their response, by RequestID. */
    private final Map<String, OnFdcServiceResponseReceivedListener> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Request ids start at 1 and rise by one per request of this client.
     */
    private final AtomicInteger lastRequestId = new AtomicInteger();
    /** Runs the request timeouts, the POSHeartBeat and the check for Fusion's silence. */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "FdcClient-timer");
        thread.setDaemon(true);
        return thread;
    });

    private FdcClientState state = FdcClientState.Stopped;
    private String applicationSender;
    private int workstationId;
    private Handler callbackHandler;
    /** The current connection, null while there is none. */
    private volatile Connection connection;
    private ScheduledFuture<?> heartbeat;

    public static synchronized FdcClient getDefault() {
        if (defaultClient == null) {
            defaultClient = new FdcClient();
        }
        return defaultClient;
    }

    /**
     * Connects to Fusion at ip:port in the background: the state goes to Connecting, then to
     * Connected or MyAddReConnect. The application sender (the device serial number) and the
     * workstation id go into every request. Listeners and callbacks are called on callbackHandler,
     * or on the client's own threads when it is null. A running connection is replaced.
     */
    public synchronized void start(String ip, int port, String applicationSender, int workstationId,
                                   Handler callbackHandler) {
        // The old connection is closed first; its thread's later failure is ignored, as it no
        // longer matches connection.
        close();
        this.applicationSender = applicationSender;
        this.workstationId = workstationId;
        this.callbackHandler = callbackHandler;
        Connection c = new Connection(ip, port);
        // Assigned before the thread starts, so this connection's connected and lose calls match
        // it.
        connection = c;
        // Reported before the thread starts, so Connecting always comes before Connected or
        // MyAddReConnect.
        setState(FdcClientState.Connecting);
        Thread thread = new Thread(c, "FdcClient");
        thread.setDaemon(true);
        thread.start();
    }

    /** Closes the connection; the state goes to Stopped. */
    public synchronized void stop() {
        close();
        // Stopping twice reports Stopped only once.
        if (state != FdcClientState.Stopped) {
            setState(FdcClientState.Stopped);
        }
    }

    public void addOnFdcClientStateChangedListeners(OnFdcClientStateChangedListener listener) {
        stateChangedListeners.addIfAbsent(listener);
    }

    public void removeOnFdcClientStateChangedListeners(OnFdcClientStateChangedListener listener) {
        stateChangedListeners.remove(listener);
    }

    /** These listeners get every response, also those that go to a request's own callback. */
    public void addOnFdcServiceResponseReceivedListeners(OnFdcServiceResponseReceivedListener listener) {
        serviceResponseReceivedListeners.addIfAbsent(listener);
    }

    public void removeOnFdcServiceResponseReceivedListeners(OnFdcServiceResponseReceivedListener listener) {
        serviceResponseReceivedListeners.remove(listener);
    }

    public void addOnFdcMessageReceivedListeners(OnFdcMessageReceivedListener listener) {
        messageReceivedListeners.addIfAbsent(listener);
    }

    public void removeOnFdcMessageReceivedListeners(OnFdcMessageReceivedListener listener) {
        messageReceivedListeners.remove(listener);
    }

    //region Requests: each callback is called once, with null when no response came within timeout ms
    public void sendLogonRequestAsync(int responsePort, int unsolicitedPort, String interfaceVersion,
                                      OnFdcServiceResponseReceivedListener callback, int timeout) {
        send("LogOn", "<ResponsePort>" + responsePort + "</ResponsePort><UnsolicitedPort>" + unsolicitedPort
                + "</UnsolicitedPort><InterfaceVersion>" + escape(interfaceVersion) + "</InterfaceVersion>",
                callback, timeout);
    }

    public void sendLogOffRequestAsync(OnFdcServiceResponseReceivedListener callback, int timeout) {
        send("LogOff", "", callback, timeout);
    }

    /** The uncleared sales of the pump; pump id -1 asks for those of all pumps. */
    public void sendGetAvailableFuelSaleTrxs(int pumpId, OnFdcServiceResponseReceivedListener callback,
                                             int timeout) {
        // -1 becomes the wildcard "*"; pump 3 becomes DeviceID="3".
        send("GetAvailableFuelSaleTrxs",
                "<DeviceClass Type=\"FP\" DeviceID=\"" + (pumpId == -1 ? "*" : pumpId) + "\"/>", callback, timeout);
    }

    public void sendGetFuelSalesTrxDetailsRequestAsync(int pumpId, String transactionSeqNo, String releaseToken,
                                                       OnFdcServiceResponseReceivedListener callback, int timeout) {
        send("GetFuelSaleTrxDetails", sale(pumpId, transactionSeqNo, releaseToken), callback, timeout);
    }

    public void sendLockFuelSaleTrxRequestAsync(int pumpId, String transactionSeqNo, int releaseToken,
                                                OnFdcServiceResponseReceivedListener callback, int timeout) {
        send("LockFuelSaleTrx", sale(pumpId, transactionSeqNo, String.valueOf(releaseToken)), callback, timeout);
    }

    public void sendUnLockFuelSaleTrxRequestAsync(int pumpId, String transactionSeqNo, int releaseToken,
                                                  OnFdcServiceResponseReceivedListener callback, int timeout) {
        send("UnlockFuelSaleTrx", sale(pumpId, transactionSeqNo, String.valueOf(releaseToken)), callback, timeout);
    }

    public void sendClearFuelSaleTrxRequestAsync(int pumpId, String transactionSeqNo, int releaseToken,
                                                 OnFdcServiceResponseReceivedListener callback, int timeout) {
        send("ClearFuelSaleTrx", sale(pumpId, transactionSeqNo, String.valueOf(releaseToken)), callback, timeout);
    }
    //endregion

    private static String sale(int pumpId, String transactionSeqNo, String releaseToken) {
        return "<DeviceClass Type=\"FP\" DeviceID=\"" + pumpId + "\"><TransactionSeqNo>" + escape(transactionSeqNo)
                + "</TransactionSeqNo><ReleaseToken>" + escape(releaseToken) + "</ReleaseToken></DeviceClass>";
    }

    private void send(String requestType, String posData, OnFdcServiceResponseReceivedListener callback,
                      int timeout) {
        String requestId = String.valueOf(lastRequestId.incrementAndGet());
        if (callback != null) {
            // The callback is registered before the write, so a response read at once on the
            // reader thread still finds it.
            pendingRequests.put(requestId, callback);
            // Runs even after a response; by then answer finds nothing and does nothing.
            timer.schedule(() -> answer(requestId, null), timeout, TimeUnit.MILLISECONDS);
        }
        // Device local time; Locale.US keeps the digits ASCII.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String xml = "<ServiceRequest RequestType=\"" + requestType + "\" ApplicationSender=\""
                + escape(applicationSender) + "\" WorkstationID=\"" + workstationId + "\" RequestID=\"" + requestId
                + "\"><POSdata><POSTimeStamp>" + now + "</POSTimeStamp>" + posData + "</POSdata></ServiceRequest>";
        // One read of the volatile field, so a connection replaced meanwhile cannot be checked and
        // used apart.
        Connection c = connection;
        if (c == null || !c.write(xml)) {
            // Not connected: no answer can come, so the callback need not wait for its timeout.
            answer(requestId, null);
        }
    }

    /** Hands the response to the request's callback, unless it has had its answer already. */
    private void answer(String requestId, ServiceResponse response) {
        // remove makes the first of response, timeout or failed write the only one delivered; a
        // null id finds nothing.
        OnFdcServiceResponseReceivedListener callback = requestId == null ? null : pendingRequests.remove(requestId);
        if (callback != null) {
            dispatch(() -> callback.onServiceResponseReceived(this, response));
        }
    }

    private void received(byte[] body) {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body)).getDocumentElement();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Not XML: nothing in it can be read.
            return;
        }
        if ("ServiceResponse".equals(root.getNodeName())) {
            ServiceResponse response = ServiceResponse.fromXml(root);
            // The heartbeat starts only after a LogOn answered with ERRCD_OK.
            if ("LogOn".equals(response.getRequestType())) {
                FdcData data = response.getSingleFdcData();
                if (data != null && "ERRCD_OK".equalsIgnoreCase(data.getFdcStatus())) {
                    startHeartbeat();
                }
            } else if ("LogOff".equals(response.getRequestType())) {
                stopHeartbeat();
            }
            // Registered listeners get the response before the request's own callback.
            for (OnFdcServiceResponseReceivedListener listener : serviceResponseReceivedListeners) {
                dispatch(() -> listener.onServiceResponseReceived(this, response));
            }
            // A response whose request already timed out reaches only the registered listeners.
            answer(response.getRequestId(), response);
        } else if ("FDCMessage".equals(root.getNodeName())) {
            FdcMessage message = FdcMessage.fromXml(root);
            for (OnFdcMessageReceivedListener listener : messageReceivedListeners) {
                dispatch(() -> listener.onFdcMessageReceived(this, message));
            }
        }
    }

    private synchronized void startHeartbeat() {
        // Repeated logons do not stack heartbeats.
        if (heartbeat == null) {
            // No callback, so a heartbeat leaves no pending entry and no timeout; the first goes
            // out one interval after logon.
            heartbeat = timer.scheduleAtFixedRate(() -> send("POSHeartBeat", "", null, 0),
                    HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    private synchronized void stopHeartbeat() {
        if (heartbeat != null) {
            // false lets a heartbeat already being sent finish.
            heartbeat.cancel(false);
            heartbeat = null;
        }
    }

    /** Closes the current connection, if any, without a change of state. */
    private synchronized void close() {
        // Cleared before closing, so the reader thread's failure that follows finds a different
        // connection and reports nothing.
        Connection c = connection;
        connection = null;
        if (c != null) {
            c.close();
        }
        // A heartbeat belongs to one logon; a new connection needs a new LogOn first.
        stopHeartbeat();
    }

    /** The connection ended by itself: unless it was replaced or closed already, report why. */
    private synchronized void lose(Connection c, FdcClientState newState) {
        // A connection already replaced or closed changes nothing.
        if (connection == c) {
            close();
            setState(newState);
        }
    }

    private synchronized void connected(Connection c) {
        if (connection == c) {
            // Checked every second, so the drop comes 40 to 41 seconds after the last message.
            c.watchdog = timer.scheduleAtFixedRate(() -> {
                // nanoTime differences do not move when the wall clock is set.
                if (System.nanoTime() - c.lastHeard > TimeUnit.MILLISECONDS.toNanos(HEARTBEAT_TIMEOUT)) {
                    lose(c, FdcClientState.DisconnectedByHeartbeat);
                }
            }, 1, 1, TimeUnit.SECONDS);
            setState(FdcClientState.Connected);
        }
    }

    private synchronized void setState(FdcClientState newState) {
        state = newState;
        for (OnFdcClientStateChangedListener listener : stateChangedListeners) {
            dispatch(() -> listener.onFdcClientStateChanged(this, newState));
        }
    }

    private void dispatch(Runnable runnable) {
        Handler handler = callbackHandler;
        // With no handler, listeners run on whichever thread triggers them, for state changes
        // while the client's lock is held.
        if (handler == null) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private static String escape(String text) {
        // & goes first, so the entities added after it are not escaped again: a<b&c becomes
        // a&lt;b&amp;c. null gives an empty string.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /** One TCP connection to Fusion; its thread connects, then reads messages until it ends. */
    private class Connection implements Runnable {
        private final String ip;
        private final int port;
        /**
         * Made with the connection, so close from another thread can end a connect or read in
         * progress.
         */
        private final Socket socket = new Socket();
        /**
         * Set on the connection thread and read by senders, hence volatile.
         */
        private volatile DataOutputStream out;
        private volatile long lastHeard;
        private ScheduledFuture<?> watchdog;

        Connection(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        @Override
        public void run() {
            DataInputStream in;
            try {
                socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
                in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                // out is set last, so write returns false until both streams exist.
                out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            } catch (IOException e) {
                lose(this, FdcClientState.MyAddReConnect);
                return;
            }
            // Set before the watchdog starts, so the timeout counts from connecting.
            lastHeard = System.nanoTime();
            connected(this);
            try {
                while (true) {
                    // readInt and readFully block until the whole frame is in; a closed stream
                    // throws and ends the loop.
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    // Any message counts as heard, response or unsolicited alike.
                    lastHeard = System.nanoTime();
                    received(body);
                }
            } catch (IOException e) {
                // A close from close() also lands here, but lose ignores it then.
                lose(this, FdcClientState.MyAddReConnect);
            }
        }

        boolean write(String xml) {
            DataOutputStream o = out;
            if (o == null) {
                return false;
            }
            byte[] body = xml.getBytes(StandardCharsets.UTF_8);
            try {
                // Locked per connection so frames from the timer and from callers never mix their
                // length and body.
                synchronized (this) {
                    o.writeInt(body.length);
                    o.write(body);
                    o.flush();
                }
                // True means flushed to the socket, not that Fusion has read it.
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            // There is no watchdog if the connection never connected.
            if (watchdog != null) {
                watchdog.cancel(false);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
