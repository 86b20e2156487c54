/*
 * Builds outgoing calls to the wearable service: each method takes a Parcel from J, writes the
 * callback as a strong binder followed by its own arguments, and sends it through E with a fixed
 * code. The write order in each method must match what the service reads, so arguments cannot be
 * reordered or dropped on one side alone.
 */
package wear.callbacks;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.wearable.internal.zzf;
import com.google.android.gms.wearable.internal.zzhq;

public final class WearableServiceProxy extends com.google.android.gms.internal.wearable.a_2 {

    /**
     * Package-private, so instances are created only from wear.callbacks, and the string is the
     * service interface name handed to a_2.
     */
    WearableServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.wearable.internal.IWearableService");
    }

    public final void addDataListener(WearableCallbacks callback, zzf dataRegisterRqst) throws RemoteException {
        Parcel parcel = J();
        // Static read kept as-is; the value itself is not used.
        int ignored = com.google.android.gms.internal.wearable.p0_2.b;
        // The cast requires the WearableCallbacks object to be an IBinder at run time, otherwise
        // ClassCastException is thrown before E is called.
        parcel.writeStrongBinder((IBinder) callback);
        com.google.android.gms.internal.wearable.p0_2.c(parcel, dataRegisterRqst);
        // Code 16 sends only the callback and the zzf request, which writeAsset mirrors under code
        // 17 with a zzhq.
        E(16, parcel);
    }

    public final void sendMessageWithPriority(WearableCallbacks callback, String targetNodeId, int priority)
            throws RemoteException {
        Parcel parcel = J();
        int ignored = com.google.android.gms.internal.wearable.p0_2.b;
        parcel.writeStrongBinder((IBinder) callback);
        parcel.writeString(targetNodeId);
        parcel.writeInt(priority);
        // Code 42 carries callback, node id and then the int priority, in that order.
        E(42, parcel);
    }

    public final void removeListener(WearableCallbacks callback, String str)
            throws RemoteException {
        Parcel parcel = J();
        int ignored = com.google.android.gms.internal.wearable.p0_2.b;
        parcel.writeStrongBinder((IBinder) callback);
        parcel.writeString(str);
        // Code 63 carries the callback and a single string.
        E(63, parcel);
    }

    public final void getConnectedNodes(WearableCallbacks callback) throws RemoteException {
        Parcel parcel = J();
        int ignored = com.google.android.gms.internal.wearable.p0_2.b;
        parcel.writeStrongBinder((IBinder) callback);
        // Code 15 carries the callback alone.
        E(15, parcel);
    }

    public final void writeAsset(WearableCallbacks callback, zzhq asset)
            throws RemoteException {
        Parcel parcel = J();
        int ignored = com.google.android.gms.internal.wearable.p0_2.b;
        parcel.writeStrongBinder((IBinder) callback);
        com.google.android.gms.internal.wearable.p0_2.c(parcel, asset);
        E(17, parcel);
    }

    public final void sendPayloadMessage(WearableCallbacks callback, String targetNodeId, String path, byte[] data)
            throws RemoteException {
        Parcel parcel = J();
        int ignored = com.google.android.gms.internal.wearable.p0_2.b;
        parcel.writeStrongBinder((IBinder) callback);
        parcel.writeString(targetNodeId);
        parcel.writeString(path);
        // A null array is written with length -1, which the reader must tell apart from an empty
        // one.
        parcel.writeByteArray(data);
        E(12, parcel);
    }

}
