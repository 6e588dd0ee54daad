/*
 * Holds recent network messages in arrival order for lookup by user action id. There is one lazily
 * created instance, and its methods lock on that instance.
 */
package com.hp.rum.mobile.rmservice;

import com.hp.rum.mobile.rmactions.EummNetMessage;
import com.hp.rum.mobile.utils.RLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the network messages of the user actions, at most RMSettings.MAX_NET_MESSAGES, the oldest
 * dropped first.
 */
public class AnalysisManager {
    private static AnalysisManager instance;
    private final LinkedList<EummNetMessage> networkMessages = new LinkedList<EummNetMessage>();

    public static synchronized AnalysisManager getInstance() {
        if (instance == null)
            instance = new AnalysisManager();
        return instance;
    }

    public synchronized void handleNetworkMessage(EummNetMessage msg) {
        networkMessages.add(msg);
        // Drops the oldest message once the count passes the limit, so the list never holds more
        // than MAX_NET_MESSAGES.
        if (networkMessages.size() > RMSettings.MAX_NET_MESSAGES)
            networkMessages.removeFirst();
        RLog.log('d', "Network message of user action %s: %s", msg.getUaID(), msg.getValues());
    }

    public synchronized List<EummNetMessage> getNetworkMessages(long uaID) {
        // A fresh list in arrival order, so callers may change it without touching the store; no
        // match gives an empty list.
        List<EummNetMessage> messages = new ArrayList<EummNetMessage>();
        for (EummNetMessage msg : networkMessages)
            if (msg.getUaID() == uaID)
                messages.add(msg);
        return messages;
    }
}
