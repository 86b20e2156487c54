// Stand-in for Play Services' MessageEvent (not served in this build's registry): a message delivered by LocalDataLayer.
package com.google.android.gms.wearable;

public final class MessageEvent {

    /**
     * Kept only for toString here; the real MessageEvent also exposes it through getRequestId.
     */
    private final int requestId;
    private final String path;
    private final byte[] data;
    private final String sourceNodeId;

    MessageEvent(int requestId, String path, byte[] data, String sourceNodeId) {
        this.requestId = requestId;
        this.path = path;
        this.data = data != null ? data : new byte[0];
        this.sourceNodeId = sourceNodeId;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }

    public String getSourceNodeId() {
        return sourceNodeId;
    }

    @Override
    public String toString() {
        return "MessageEvent[" + requestId + "," + path + ", size=" + data.length + ", source=" + sourceNodeId + "]";
    }
}
