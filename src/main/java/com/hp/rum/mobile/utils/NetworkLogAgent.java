/*
 * Callers only queue lines. The one sender thread, started by the first getInstance call, takes
 * them in order and sends each as its own datagram to RMSettings.NETWORK_LOG_UDP_PORT.
 */
package com.hp.rum.mobile.utils;

import android.util.Log;

import com.hp.rum.mobile.rmservice.RMSettings;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends the log lines as UDP datagrams to the loopback address, one daemon thread for all callers.
 */
public class NetworkLogAgent implements Runnable {
    private static NetworkLogAgent instance;
    private final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();

    public static synchronized NetworkLogAgent getInstance() {
        if (instance == null) {
            instance = new NetworkLogAgent();
            Thread sender = new Thread(instance, "NetworkLogAgent");
            // The thread is a daemon so the sender never keeps the process alive.
            sender.setDaemon(true);
            sender.start();
        }
        return instance;
    }

    public void putMessage(char level, String tag, String msg) {
        // The queue has no bound, so offer always succeeds without blocking; a line looks like
        // "d/tag: text".
        messages.offer(level + "/" + tag + ": " + msg);
    }

    @Override
    public void run() {
        DatagramSocket socket;
        try {
            socket = new DatagramSocket();
        } catch (IOException e) {
            Log.e(SystemHelpers.getLogTag(), "Can't open udp log socket", e);
            return;
        }
        while (true) {
            try {
                byte[] data = messages.take().getBytes("UTF-8");
                socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(),
                        RMSettings.NETWORK_LOG_UDP_PORT));
            } catch (InterruptedException e) {
                socket.close();
                return;
            } catch (IOException e) {
                Log.e(SystemHelpers.getLogTag(), "Can't send udp log", e);
            }
        }
    }
}
