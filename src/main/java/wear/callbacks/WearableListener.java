/*
 * Declares the eleven callbacks that WearableListenerStub calls after reading each transaction's
 * arguments from a Parcel, one method per dispatched code, and any of them may throw
 * RemoteException.
 */
package wear.callbacks;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.internal.zzas;
import com.google.android.gms.wearable.internal.zzbj;
import com.google.android.gms.wearable.internal.zzgp;
import com.google.android.gms.wearable.internal.zzhf;
import com.google.android.gms.wearable.internal.zzhg;
import com.google.android.gms.wearable.internal.zzk;
import com.google.android.gms.wearable.internal.zzn;

import java.util.List;

public interface WearableListener extends IInterface {
    void onDataEvent(zzhg event) throws RemoteException;

    void onChannelEvent(zzhf channelEvent) throws RemoteException;

    /**
     * Called for code 1 with the DataHolder read from the parcel.
     */
    void onDataChanged(DataHolder dataHolder) throws RemoteException;

    /**
     * Called for code 5; the list holds zzhg entries and is null when createTypedArrayList reads a
     * negative count.
     */
    void onDataEvents(List events) throws RemoteException;

    /**
     * Called for code 13, and callback is null when the sender passed no binder.
     */
    void onRequestReceived(zzgp request, RpcResponseCallback callback) throws RemoteException;

    void onEventDelivered(zzhg event) throws RemoteException;

    void onCapabilityChanged(zzas capability) throws RemoteException;

    void onChannelOpened(zzbj channel) throws RemoteException;

    void onConnectedNodesChanged(zzn connectedNodes) throws RemoteException;

    void onPeerConnected(zzk peer) throws RemoteException;

    void onMessageReceived(zzgp message) throws RemoteException;
}
