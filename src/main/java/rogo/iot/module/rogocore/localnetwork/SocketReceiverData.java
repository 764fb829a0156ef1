/*
 * Handles one accepted TCP connection on a pool thread. It reads the message, answers with byte 1
 * so the sender's sendNetworkMsg reports success, closes the socket, and then hands the sender IP
 * and bytes to the listener.
 */
package rogo.iot.module.rogocore.localnetwork;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import rogo.iot.module.rogocore.utils.LogR;
import rogo.iot.module.rogocore.utils.LogUsage;

public class SocketReceiverData implements Runnable {

    private final Socket clientSocket;
    private ClientTaskListener clientTaskListener;
    private String ipSrc;
    byte[] receiverData;

    public interface ClientTaskListener{
        public void onNetworkBytesMessage(String ipSrc,byte[] received);
    }

    public SocketReceiverData(Socket clientSocket,ClientTaskListener clientTaskListener) {
        this.clientSocket = clientSocket;
        this.clientTaskListener = clientTaskListener;
    }

    @Override
    public void run() {
        try {
            clientSocket.setSoTimeout(200);
            InputStream input = clientSocket.getInputStream();
            ipSrc = clientSocket.getRemoteSocketAddress().toString().split("/")[1];
            ipSrc = ipSrc.split(":")[0];
            // Waits up to 200 ms for the first byte. The message is that byte plus whatever
            // available() reports at that moment; bytes arriving later are not read.
            int first = input.read();
            int available = input.available();
            receiverData = new byte[1+available];
            receiverData[0] = (byte) first;
            input.read(receiverData,1,available);
            // acknowledge receipt to the sender
            OutputStream output = clientSocket.getOutputStream();
            output.write(1);
            output.flush();
            output.close();
            input.close();
            clientSocket.close();
        } catch (Exception e) {
            LogR.E(LogUsage.LOCAL, "ClientTask", e);
            receiverData = null;
        } finally {
            try {
                clientSocket.close();
            } catch (Exception ignored) {
            }
        }
        // Runs after the socket is closed and only when reading succeeded, so a failed read never
        // reaches the listener.
        if (receiverData != null) clientTaskListener.onNetworkBytesMessage(ipSrc,receiverData);
    }
}
