/*
 * Finds DIAL servers on the local network with SSDP: one UDP socket sends M-SEARCH requests for
 * the DIAL service type and receives the replies. start() launches a receive thread, which in turn
 * starts the broadcast thread; the broadcast thread repeats the probe with a growing pause and
 * clears both loop flags once the pause passes its maximum, and stop() closes the socket, which
 * ends the receive loop. Each reply whose ST matches the DIAL target and whose USN passes the app
 * filter is resolved to an address, then described and checked by ServerInfoHelper on an
 * AsyncTask, and accepted servers reach the Callback through a Handler.
 */
package com.talnemex.libdial.discovering;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.talnemex.libdial.data.DialServer;
import com.talnemex.libdial.utils.ServerInfoHelper;
import com.talnemex.utils.LogTv;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Class which implements search of DIAL servers.
 */
@SuppressLint("DefaultLocale")
public class DialServerFinder {
    private static final int BROADCAST_SERVER_PORT = 1900;
    private static final String SEARCH_TARGET = "urn:dial-multiscreen-org:service:dial:1";

    /**
     * SSDP search request; MX lets responders delay their reply by up to 10 seconds, and the empty
     * line at the end terminates the headers.
     */
    private static final String M_SEARCH = "M-SEARCH * HTTP/1.1\r\n"
            + "HOST: 239.255.255.250:1900\r\n" + "MAN: \"ssdp:discover\"\r\n"
            + "MX: 10\r\n" + "ST: " + SEARCH_TARGET + "\r\n" + "\r\n";

    /**
     * Header names are lower-case because handleResponsePacket matches them against a lower-cased
     * copy of each reply line.
     */
    private static final String HEADER_LOCATION = "location";
    private static final String HEADER_ST = "st";
    private static final String HEADER_USN = "usn";

    /**
     * Static, so setSearchAddress affects every finder; the host is resolved only in the
     * constructor, while the port is read each time a probe packet is built.
     */
    private static String sSearchHost = "239.255.255.250";
    private static int sSearchPort = BROADCAST_SERVER_PORT;


    /**
     * The maximum time in milliseconds to wait before broadcasting again.
     */
    private static final int PROBE_INTERVAL_MS_MAX = 60 * 1000;

    /**
     * The time in milliseconds to wait before broadcasting again.
     */
    private static final int PROBE_INTERVAL_MS = 6 * 1000;


    //
    // / Broadcast stuff
    //
    private final Callback mCallback;
    /**
     * Created by the constructor, so found servers are delivered on the Looper of the thread that
     * constructed the finder.
     */
    private final Handler mHandler;
    private int mBroadcastInterval;
    private final Thread mBroadcastThread;
    private Thread mBroadcastClientThread;
    private InetAddress mBroadcastAddress;
    private final DatagramSocket mSocket;
    private boolean mBroadcasting = true;
    private boolean mReceiving = true;
    private String mAppId;

    public interface Callback {
        void onServerFound(DialServer server);

        void onFinderStopped();
    }

    /**
     * Where the searches are sent: the SSDP multicast group unless a run points discovery at one host.
     */
    public static void setSearchAddress(String host, int port) {
        sSearchHost = host;
        sSearchPort = port;
    }

    /**
     * If the search host cannot be resolved the error is logged and mBroadcastAddress stays null,
     * while failing to open the socket aborts construction with a RuntimeException. The broadcast
     * thread is only created here; the receive thread starts it.
     */
    public DialServerFinder(Callback callback, String appId) {
        mCallback = callback;
        mReceiving = true;
        mHandler = new Handler();
        mAppId = appId;
        try {
            mBroadcastAddress = InetAddress.getByName(sSearchHost);
        } catch (UnknownHostException e) {
            LogTv.e(this, "broadcastAddress", e);
        }

        try {
            // The unbound socket gets an ephemeral local port, and responders reply to that port,
            // so the same socket both sends probes and receives answers.
            mSocket = new DatagramSocket();
            mSocket.setBroadcast(true);
        } catch (SocketException e) {
            LogTv.e(this, "Could not create broadcast client socket.", e);
            throw new RuntimeException();
        }
        mBroadcastInterval = PROBE_INTERVAL_MS;
        mBroadcastThread = new Thread(mBroadcast);
        LogTv.i(this, "Starting client on address " + mBroadcastAddress);
    }

    /**
     * Any failure is logged and swallowed, so one failed send does not end the broadcast loop.
     */
    private void sendProbe() {
        try {
            DatagramPacket request = makeRequestPacket();
            mSocket.send(request);
        } catch (Throwable t) {
            LogTv.e(this, "Exception sending broadcast probe", t);
        }
    }

    private final Runnable mBroadcast = new Runnable() {

        @Override
        public void run() {
            // Sends a probe, sleeps, then doubles the pause: probes go out at 0, 6, 18 and 42
            // seconds, and after the 48-second sleep the pause would be 96000 ms, above the 60000
            // ms cap, so both flags are cleared and no fifth probe is sent.
            while (mBroadcasting) {
                try {
                    sendProbe();
                    try {
                        // An interrupt from the receive thread cuts the sleep short, so the loop
                        // rechecks mBroadcasting without waiting out the pause.
                        Thread.sleep(mBroadcastInterval);
                    } catch (InterruptedException e) {
                        // just interrupt sleep if required
                    }
                    // Back off exponentially until max.
                    mBroadcastInterval *= 2;
                    if (mBroadcastInterval > PROBE_INTERVAL_MS_MAX) {
                        mBroadcastInterval = PROBE_INTERVAL_MS_MAX;
                        mBroadcasting = false;
                        mReceiving = false;
                    }
                } catch (Throwable t) {
                    LogTv.e(this, "run", t);
                }
            }
        }
    };

    private final Runnable mReceive = new Runnable() {

        @Override
        public void run() {
            LogTv.i(this, "Broadcast client thread starting.");
            byte[] buffer = new byte[4096];

            // The first probe goes out only once the receive thread is running, and the socket
            // already exists, so early replies wait in the socket until read.
            mBroadcastThread.start();
            while (mReceiving) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer,
                            buffer.length);
                    // Blocks until a packet arrives, so a cleared mReceiving takes effect only
                    // after the next packet; closing the socket in stop() makes this call throw,
                    // which breaks the loop.
                    mSocket.receive(packet);
                    handleResponsePacket(packet);
                } catch (Exception e) {
                    LogTv.e(this, e);
                    break;
                }
            }

            LogTv.i(this, "Broadcast client thread ending.");
            // Stops the broadcast loop and interrupts its sleep, so that thread ends as well once
            // receiving ends.
            mBroadcasting = false;
            mBroadcastThread.interrupt();
        }
    };

    public void start() {
        startBroadcast();
    }

    /**
     * Closing the socket is what ends the receive thread; onFinderStopped is called directly on
     * the caller's thread, even if the socket was already closed.
     */
    public void stop() {
        if (!mSocket.isClosed()) {
            mSocket.close();
        }
        mCallback.onFinderStopped();
    }

    private void startBroadcast() {
        try {
            mBroadcastClientThread = new Thread(mReceive);
            mBroadcastClientThread.start();
        } catch (RuntimeException e) {
            LogTv.e(this, "startBroadcast", e);
        }
    }

    private DatagramPacket makeRequestPacket() {

        byte[] sendData = M_SEARCH.getBytes();
        return new DatagramPacket(sendData, sendData.length, mBroadcastAddress,
                sSearchPort);
    }

    private void handleResponsePacket(DatagramPacket packet) {
        try {
            String responseStr = new String(packet.getData(), 0, packet.getLength());
            LogTv.d(this, "response=" + responseStr);
            String location = null, usn = null;
            boolean dial = false;
            // Lines are split on \n and trimmed, which also strips the \r of CRLF line endings.
            String[] tmpStr = responseStr.trim().split("\\n");
            for (String str : tmpStr) {
                String raw = str.trim();
                str = raw.toLowerCase();
                if (str.startsWith(HEADER_LOCATION)) {
                    location = raw.substring(HEADER_LOCATION.length() + 2)
                            .trim();
                } else if (str.startsWith(HEADER_ST)) {
                    String st = str.substring(HEADER_ST.length() + 2).trim();
                    if (st.equals(SEARCH_TARGET)) {
                        dial = true;
                    }
                } else if (str.startsWith(HEADER_USN)) {
                    usn = str.substring(HEADER_USN.length() + 2).trim();

                }
            }

            if (dial && location != null) {
                // A null app id accepts every DIAL reply; otherwise the lower-cased USN must
                // contain the lower-cased app id, and a reply without a USN is dropped.
                if (mAppId == null || (!TextUtils.isEmpty(usn) && usn.contains(mAppId.toLowerCase()))) {
                    BroadcastAdvertisement advert = getBroadcastAdvertisement(location);
                    handleBroadcastResponse(advert);
                }
            } else {
                LogTv.w(this, "Malformed response: " + responseStr);
            }
        } catch (Exception e) {
            LogTv.e(this, "handleResponsePacket", e);
        }
    }

    /**
     * Resolves the host of the location URL; the port is -1 when the URL gives none. Any parse or
     * lookup error yields null, which handleBroadcastResponse ignores.
     */
    private BroadcastAdvertisement getBroadcastAdvertisement(String location) {
        BroadcastAdvertisement advertisement = null;
        if (location != null) {
            try {
                Uri uri = Uri.parse(location);
                InetAddress address = InetAddress.getByName(uri.getHost());
                advertisement = new BroadcastAdvertisement(location, address,
                        uri.getPort());
            } catch (Exception e) {
                // do nothing
            }
        }
        return advertisement;
    }

    private void handleBroadcastResponse(final BroadcastAdvertisement advert) {
        if (advert != null && advert.getLocation() != null) {
            // The ServerInfoHelper calls run on an AsyncTask so the receive loop can return to the
            // socket without waiting for them; only servers passing checkServerApp for mAppId are
            // reported, and the callback runs through mHandler.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    final DialServer server = ServerInfoHelper.loadServerInfo(advert);
                    if (server != null && ServerInfoHelper.checkServerApp(server, mAppId)) {
                        LogTv.i(this, "Founded server: " + server.toString());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onServerFound(server);
                            }
                        });
                    }
                    return null;
                }
            }.execute();
        }
    }
}
