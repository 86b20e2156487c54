/*
 * Stand-in for the Play Services wearable data layer (not served in this build's registry): a plain
 * in-process data layer behind Wearable and the clients/APIs it hands out.
 *
 * - Peers are the nodes a test or start registers: connectNode(id, displayName, capabilities...) /
 *   disconnectNode(id). Alive WearableListenerServices get onPeerConnected / onPeerDisconnected,
 *   capability listeners get the changed CapabilityInfo. The local node (LOCAL_NODE_ID) is always reachable.
 * - Sending a message to a connected node (or the local node) records it (getSentMessages,
 *   awaitSentMessages) and delivers a MessageEvent, with the local node as source, to this process's
 *   listeners. Sending to any other node fails with status TARGET_NODE_NOT_CONNECTED (4000).
 * - Putting a data item stores it under wear://local<path> (getDataItems) and delivers a DataEvent to
 *   the data listeners.
 * - deliverMessage / deliverDataItem bring in a message or data item from a peer node.
 * Listener services (WearableListenerService instances between onCreate and onDestroy) are called on
 * the calling thread; listeners added through the APIs/clients are called on the main thread.
 * reset() forgets everything.
 */
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public final class LocalDataLayer {

    public static final String LOCAL_NODE_ID = "local";

    /** A message this process sent. */
    public static final class SentMessage {
        public final String nodeId;
        public final String path;
        public final byte[] data;

        SentMessage(String nodeId, String path, byte[] data) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return "SentMessage{" + nodeId + " " + path + " " + text() + "}";
        }
    }

    private static final Object lock = new Object();
    private static final Map<String, Node> nodes = new LinkedHashMap<>();
    private static final Map<String, Set<String>> capabilities = new LinkedHashMap<>();
    private static final List<SentMessage> sentMessages = new ArrayList<>();
    private static final Map<String, DataItem> dataItems = new LinkedHashMap<>();
    private static final List<WearableListenerService> services = new ArrayList<>();
    private static final Map<Object, Consumer<MessageEvent>> messageListeners = new LinkedHashMap<>();
    private static final Map<Object, Consumer<DataEventBuffer>> dataListeners = new LinkedHashMap<>();
    private static final Map<Object, Consumer<CapabilityInfo>> capabilityListeners = new LinkedHashMap<>();
    private static int nextRequestId = 1;

    private LocalDataLayer() {
    }

    public static void connectNode(String id, String displayName, String... nodeCapabilities) {
        Node node = new Node(id, displayName);
        synchronized (lock) {
            nodes.put(id, node);
            Set<String> set = new HashSet<>();
            Collections.addAll(set, nodeCapabilities);
            capabilities.put(id, set);
        }
        for (WearableListenerService service : services()) {
            service.onPeerConnected(node);
        }
        notifyCapabilities(nodeCapabilities);
    }

    public static void disconnectNode(String id) {
        Node node;
        Set<String> removed;
        synchronized (lock) {
            node = nodes.remove(id);
            removed = capabilities.remove(id);
        }
        if (node == null) {
            return;
        }
        for (WearableListenerService service : services()) {
            service.onPeerDisconnected(node);
        }
        notifyCapabilities(removed.toArray(new String[0]));
    }

    public static void deliverMessage(String sourceNodeId, String path, byte[] data) {
        int requestId;
        synchronized (lock) {
            requestId = nextRequestId++;
        }
        dispatchMessage(new MessageEvent(requestId, path, data, sourceNodeId));
    }

    public static void deliverDataItem(String sourceNodeId, String path, DataMap dataMap) {
        storeAndDispatch(sourceNodeId, path, new DataMap(dataMap));
    }

    public static List<SentMessage> getSentMessages() {
        synchronized (lock) {
            return new ArrayList<>(sentMessages);
        }
    }

    /** Waits until at least count messages were sent; false on timeout. */
    public static boolean awaitSentMessages(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (lock) {
            while (sentMessages.size() < count) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                lock.wait(left);
            }
            return true;
        }
    }

    public static List<DataItem> getDataItems() {
        synchronized (lock) {
            return new ArrayList<>(dataItems.values());
        }
    }

    public static void reset() {
        synchronized (lock) {
            nodes.clear();
            capabilities.clear();
            sentMessages.clear();
            dataItems.clear();
            services.clear();
            messageListeners.clear();
            dataListeners.clear();
            capabilityListeners.clear();
        }
    }

    static List<Node> connectedNodes() {
        synchronized (lock) {
            return new ArrayList<>(nodes.values());
        }
    }

    static CapabilityInfo capability(String name) {
        Set<Node> withCapability = new HashSet<>();
        synchronized (lock) {
            for (Map.Entry<String, Set<String>> entry : capabilities.entrySet()) {
                if (entry.getValue().contains(name)) {
                    withCapability.add(nodes.get(entry.getKey()));
                }
            }
        }
        return new CapabilityInfo(name, withCapability);
    }

    /** Returns the request id, or -1 when the target node is not connected. */
    static int sendMessage(String nodeId, String path, byte[] data) {
        byte[] payload = data != null ? data : new byte[0];
        int requestId;
        synchronized (lock) {
            if (!LOCAL_NODE_ID.equals(nodeId) && !nodes.containsKey(nodeId)) {
                return -1;
            }
            requestId = nextRequestId++;
            sentMessages.add(new SentMessage(nodeId, path, payload));
            lock.notifyAll();
        }
        // For a peer node, Play Services delivers the message on that node; here it goes to this
        // process's own listeners.
        dispatchMessage(new MessageEvent(requestId, path, payload, LOCAL_NODE_ID));
        return requestId;
    }

    static DataItem putDataItem(PutDataRequest request) {
        return storeAndDispatch(LOCAL_NODE_ID, request.path, request.dataMap);
    }

    static void addService(WearableListenerService service) {
        synchronized (lock) {
            services.add(service);
        }
    }

    static void removeService(WearableListenerService service) {
        synchronized (lock) {
            services.remove(service);
        }
    }

    static void addMessageListener(Object key, Consumer<MessageEvent> listener) {
        synchronized (lock) {
            messageListeners.put(key, listener);
        }
    }

    static void removeMessageListener(Object key) {
        synchronized (lock) {
            messageListeners.remove(key);
        }
    }

    static void addDataListener(Object key, Consumer<DataEventBuffer> listener) {
        synchronized (lock) {
            dataListeners.put(key, listener);
        }
    }

    static void removeDataListener(Object key) {
        synchronized (lock) {
            dataListeners.remove(key);
        }
    }

    static void addCapabilityListener(Object key, Consumer<CapabilityInfo> listener) {
        synchronized (lock) {
            capabilityListeners.put(key, listener);
        }
    }

    static void removeCapabilityListener(Object key) {
        synchronized (lock) {
            capabilityListeners.remove(key);
        }
    }

    private static List<WearableListenerService> services() {
        synchronized (lock) {
            return new ArrayList<>(services);
        }
    }

    private static <T> List<Consumer<T>> listeners(Map<Object, Consumer<T>> map) {
        synchronized (lock) {
            return new ArrayList<>(map.values());
        }
    }

    private static <T> void postToMain(final Consumer<T> listener, final T value) {
        new Handler(Looper.getMainLooper()).post(() -> listener.accept(value));
    }

    private static void dispatchMessage(MessageEvent event) {
        for (WearableListenerService service : services()) {
            // Play Services calls WearableListenerService callbacks on a background thread of its
            // own, not on the caller's thread.
            service.onMessageReceived(event);
        }
        for (Consumer<MessageEvent> listener : listeners(messageListeners)) {
            postToMain(listener, event);
        }
    }

    /**
     * Every put dispatches a DataEvent even when the data is unchanged; Play Services raises
     * onDataChanged only when an item's content actually changes.
     */
    private static DataItem storeAndDispatch(String sourceNodeId, String path, DataMap dataMap) {
        Uri uri = new Uri.Builder().scheme("wear").authority(sourceNodeId).path(path).build();
        DataItem item = new DataItem(uri, dataMap);
        synchronized (lock) {
            dataItems.put(uri.toString(), item);
        }
        List<DataEvent> events = new ArrayList<>();
        events.add(new DataEvent(item));
        DataEventBuffer buffer = new DataEventBuffer(events);
        for (WearableListenerService service : services()) {
            service.onDataChanged(buffer);
        }
        for (Consumer<DataEventBuffer> listener : listeners(dataListeners)) {
            postToMain(listener, buffer);
        }
        return item;
    }

    private static void notifyCapabilities(String[] names) {
        for (String name : names) {
            CapabilityInfo info = capability(name);
            for (Consumer<CapabilityInfo> listener : listeners(capabilityListeners)) {
                postToMain(listener, info);
            }
        }
    }
}
