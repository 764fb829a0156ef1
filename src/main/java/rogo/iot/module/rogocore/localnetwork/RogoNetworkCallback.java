/*
 * Runs a local-network peer link: a TCP server on a system-chosen port, advertised over DNS-SD as
 * service type "_<locationId>._tcp" under the client id, plus a browser for the same type that
 * fills the id-to-IP and IP-to-port maps. Outgoing messages look up the peer through those maps,
 * have the local server port written into their header, and are sent over a short-lived TCP
 * connection. Incoming connections go to SocketReceiverData on a thread pool, which calls
 * onNetworkBytesMessage; that call learns the sender's port from the header and forwards the bytes
 * to the listener. startLocalNetwork must run before sends so that localPort is set, and discovery
 * or updateAppIp must fill the maps first.
 */
package rogo.iot.module.rogocore.localnetwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.ArrayMap;

import com.github.druk.rxdnssd.BonjourService;
import com.github.druk.rxdnssd.RxDnssd;
import com.github.druk.rxdnssd.RxDnssdBindable;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rogo.iot.module.rogocore.utils.ByteUtils;
import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.LogUsage;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RogoNetworkCallback implements SocketReceiverData.ClientTaskListener{
    /**
     * Connect timeout in milliseconds for outgoing sends.
     */
    private final int TIME_REACHABLE = 500;
    private String hubId;
    private String locationId;
    private String clientId;
    private ConnectivityManager connectivityManager;
    private OnRogoNetworkListener onRogoNetworkListener;
    /**
     * Static, so every instance shares one server; broadcastDns reads its port, so it must be
     * bound before advertising.
     */
    private static ServerSocket socket;
    private RxDnssd dnssd;
    /**
     * Port of the bound server socket, written into every outgoing header; it stays 0 until
     * startSocket binds.
     */
    private int localPort;
    /**
     * Guards startSocket's check-then-create of runnable so two calls cannot start two servers.
     */
    private Object object = new Object();
    /**
     * Serialises sends, so header edits and connects run one at a time across sender threads.
     */
    private final Object sendLock = new Object();
    private Subscription registerService;
    private Subscription browseService;
    /**
     * Non-null while the accept loop is meant to run; the loop's error path reads it to decide
     * whether to restart.
     */
    private Runnable runnable;

    /**
     * Peer id to IPv4 string, filled by discovery and updateAppIp and read by sendNetworkMsg;
     * guarded by locking on itself.
     */
    ArrayMap<String,String> idToIp = new ArrayMap<>();
    /**
     * IP to that peer's listening port, learned from DNS-SD and from ports stamped in incoming
     * messages.
     */
    ArrayMap<String,Integer> ipToPort = new ArrayMap<>();

    @Override
    public void onNetworkBytesMessage(String ipSrc, byte[] message) {
        try {
            // interaction packets carry the sender port at bytes 5-6, network requests at bytes 4-5
            switch (message[0]) {
                case 10:
                case 12:
                case 13:
                case 14:
                case 15:
                    // Reads the pair that sendNetworkMsg writes with getUShortB0/getUShortB1.
                    int portSrc = ByteUtils.getUShort(message[5], message[6]);
                    if (portSrc > 0) {
                        synchronized (ipToPort) {
                            ipToPort.put(ipSrc,portSrc);
                        }
                    }
                    onRogoNetworkListener.onNetworkBytesMessage(ipSrc, message, 1);
                    break;
                case 0:
                    if (message[1] == 0) {
                        int portSrc_request = ByteUtils.getUShort(message[4], message[5]);
                        if (portSrc_request > 0) {
                            synchronized (ipToPort) {
                                ipToPort.put(ipSrc, portSrc_request);
                            }
                        }
                        onRogoNetworkListener.onNetworkBytesMessage(ipSrc, message, 0);
                    }
                    break;
            }
        }catch (Exception e){
            LogR.E(LogUsage.LOCAL, "onNetworkBytesMessage error:" + e.getMessage());
        }
    }

    /**
     * A null IP leaves any existing mapping in place; sending also needs a port for this IP in
     * ipToPort.
     */
    public void updateAppIp(String fromAppId,String networkIp){
        if (networkIp == null) return;
        LogR.D(LogUsage.LOCAL, "updateAppIp", "fromAppId", fromAppId, "networkIp", networkIp);
        synchronized (idToIp) {
            idToIp.put(fromAppId,networkIp);
        }
    }

    public interface OnRogoNetworkListener{
        public void onNetworkBytesMessage(String ipFrom,byte[] bytes, int type);
        void onNetworkLost();
        void onNetworkAvailable();
    }

    /**
     * The permissive thread policy applies to the calling thread only. The connectivity callback
     * is registered at once and is never unregistered here.
     */
    public RogoNetworkCallback(Context context,OnRogoNetworkListener onRogoNetworkListener) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        this.onRogoNetworkListener = onRogoNetworkListener;
        initNetworkListener(context);
        dnssd = new RxDnssdBindable(context);
    }

    private void initNetworkListener(Context context){
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback(){
            @Override
            public void onAvailable(Network network) {
                onRogoNetworkListener.onNetworkAvailable();
            }

            @Override
            public void onLost(Network network) {
                onRogoNetworkListener.onNetworkLost();
            }
        };
        // From API 24 only the default network is tracked; earlier levels get callbacks for
        // networks that match the internet-capability request.
        if (Build.VERSION.SDK_INT >= 24) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
            connectivityManager.registerNetworkCallback(request, networkCallback);
        }
    }

    /**
     * Example: locationId "abc" gives "_abc._tcp". Registering and browsing both use it, so only
     * peers in the same location find each other.
     */
    private final String REGTYPE = "_%s._tcp";
    private final String REGTYPE_COMMON = "_%s._tcp";
    //used to send request to nodes
    public void sendNetworkMsg(String toId, byte[] byteMessage, LocalMsgRequestCallback localMsgRequestCallback){
        final String ipFrom;
        synchronized (idToIp) {
            ipFrom = idToIp.get(toId);
        }
        if (ipFrom == null){
            localMsgRequestCallback.onSuccessStatus(false);
            return;
        }else {
            final Integer port;
            synchronized (ipToPort) {
                port = ipToPort.get(ipFrom);
            }
            if (port != null && port > 0) {
                new Thread(() -> {
                    synchronized (sendLock) {
                        switch (byteMessage[0]) {
                            case 10:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                                // If the server has not bound yet, localPort is 0 and the receiver
                                // will not record a reply port.
                                byteMessage[5] = ByteUtils.getUShortB0(localPort);
                                byteMessage[6] = ByteUtils.getUShortB1(localPort);
                                break;
                            default:
                                byteMessage[4] = ByteUtils.getUShortB0(localPort);
                                byteMessage[5] = ByteUtils.getUShortB1(localPort);
                                break;
                        }
                        InputStream input = null;
                        OutputStream output = null;
                        Socket socket = null;
                        try {
                            socket = new Socket();
                            socket.connect(new InetSocketAddress(ipFrom, port), TIME_REACHABLE);
                            socket.setSoTimeout(200);
                            output = socket.getOutputStream();
                            output.write(byteMessage);
                            output.flush();
                            input = socket.getInputStream();
                            // Blocks for at most 200 ms; a timeout throws and reports false, and
                            // end of stream (-1) also gives false.
                            int status = input.read();
                            output.close();
                            input.close();
                            localMsgRequestCallback.onSuccessStatus(status == 1);
                            socket.close();

                        } catch (Exception e1) {
                            try {
                                if (output != null) output.close();
                                if (input != null) input.close();
                                if (socket != null) socket.close();
                            } catch (Exception e) {
                            }
                            localMsgRequestCallback.onSuccessStatus(false);
                        }
                    }
                }).start();
            }else{
                localMsgRequestCallback.onSuccessStatus(false);
            }
        }
    }

    public interface LocalMsgRequestCallback{
        public void onSuccessStatus(boolean status);
    }

    /**
     * Stores the ids that broadcastDns uses. A fresh server advertises itself once bound; a
     * running one re-advertises at once with the new ids.
     */
    public void startLocalNetwork(String locationId,String clientId){
        this.locationId = locationId;
        this.clientId = clientId;

        if (socket == null || socket.isClosed()) {
            startSocket(true);
        }
        else{
            broadcastDns();
        }
    }

    /**
     * Drops any previous registration, then registers clientId in the "local." domain with the
     * server's current port.
     */
    private void broadcastDns(){
        if (registerService != null){
            registerService.unsubscribe();
        }
        BonjourService service = new BonjourService.Builder(0, 0, clientId, String.format(REGTYPE, locationId), "local.")
                .port(socket.getLocalPort())
                .build();
        registerService = dnssd.register(service)
                .subscribe(bonjourService -> LogR.D(LogUsage.LOCAL, clientId,"Register bonjour success::", bonjourService.getServiceName()),
                        throwable -> LogR.E(LogUsage.LOCAL, "register bonjour failure:" + throwable.getMessage()));
    }

    /**
     * Closing the server also clears both maps. Browsing continues until stopDiscovery is called.
     */
    public void stopLocalNetwork(){
        if (registerService != null) {
            registerService.unsubscribe();
        }
        stopSocket();
    }

    public void discoveryDevice(String locationId){
        this.locationId = locationId;
        if (browseService != null) {
            browseService.unsubscribe();
        }
        browseService = dnssd.browse(String.format(REGTYPE, locationId), "local.")
                .compose(dnssd.resolve())
                .compose(dnssd.queryIPRecords())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bonjourService -> {
                    try {
                        final String serviceName = bonjourService.getServiceName();
                        final int portSrc = bonjourService.getPort();
                        if (portSrc > 0) {
                            final String[] split = serviceName.split("_");
                            final String ipSrc = bonjourService.getInet4Address().toString().replace("/", "");
                            synchronized (idToIp) {
                                for (String id : split) {
                                    if (id.length() > 2)
                                        idToIp.put(id, ipSrc);
                                }
                            }
                            synchronized (ipToPort) {
                                ipToPort.put(ipSrc, portSrc);
                            }
                        }
                    }catch (Exception e){
                        LogR.E(LogUsage.LOCAL, "discovery device error:" + e.getMessage());
                    }
                }, throwable -> LogR.E(LogUsage.LOCAL, "error:discovery device"));
    }

    /**
     * The bind and accept loop run on a new thread, and each accepted connection goes to a pool of
     * 10 threads. When accept throws (for example after stopSocket closes the server), the pool
     * shuts down. If runnable is still set, a retry runs on the main looper after 5 s: it clears
     * runnable and calls this method again with the same flag.
     */
    public void startSocket(boolean createSocket){
        synchronized (object) {
            if (runnable == null) {
                ExecutorService executor = Executors.newFixedThreadPool(10);
                runnable = () -> {
                    try {
                        // Port 0 lets the system pick a free port, which is why localPort and the
                        // DNS-SD record are read from the socket.
                        socket = new ServerSocket(0);
                        localPort = socket.getLocalPort();
                        if (createSocket) broadcastDns();
                        while (true) {
                            final Socket client = socket.accept();
                            executor.submit(new SocketReceiverData(client, RogoNetworkCallback.this));
                        }
                    } catch (Exception e) {
                        executor.shutdown();
                        // restart the server after a delay unless it was stopped
                        if (runnable != null) {
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                runnable = null;
                                startSocket(createSocket);
                            }, 5000);
                        }
                    }
                };
                new Thread(runnable).start();
            } else {
                LogR.D(LogUsage.LOCAL, "already initSocket:1");
            }
        }
    }

    /**
     * runnable is cleared before the close, so the accept loop's error path sees null and does not
     * schedule a restart. Clearing the maps makes sends fail until peers are found again.
     */
    public void stopSocket(){
        LogR.E(LogUsage.LOCAL, "stopSocket");
        try {
            runnable = null;
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
            socket = null;
            synchronized (idToIp) {
                idToIp.clear();
            }
            synchronized (ipToPort) {
                ipToPort.clear();
            }
        }catch (Exception e){
            runnable = null;
            socket = null;
        }
    }
    /**
     * Cancels browsing only; the maps keep their entries.
     */
    public void stopDiscovery(){
        if (browseService != null) browseService.unsubscribe();
    }
}
