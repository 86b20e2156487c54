/*
 * Turns a numeric code and an input Parcel into a call on the WearableListener methods a subclass
 * supplies. For each listed code, E reads the arguments in the order they were written, calls
 * p0_2.b on the parcel, and then invokes the matching method. Codes 14, 15 and 17 are read and
 * dropped, and any code outside the switch yields false. Case 13 also rebuilds an
 * RpcResponseCallback from a binder and passes it along with the request.
 */
package wear.callbacks;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.internal.zzas;
import com.google.android.gms.wearable.internal.zzbj;
import com.google.android.gms.wearable.internal.zzcj;
import com.google.android.gms.wearable.internal.zzcl;
import com.google.android.gms.wearable.internal.zzgp;
import com.google.android.gms.wearable.internal.zzhf;
import com.google.android.gms.wearable.internal.zzhg;
import com.google.android.gms.wearable.internal.zzhu;
import com.google.android.gms.wearable.internal.zzk;
import com.google.android.gms.wearable.internal.zzn;

import java.util.ArrayList;

public abstract class WearableListenerStub
        extends com.google.android.gms.internal.wearable.t_2
        implements WearableListener {

    /**
     * Passes the full listener interface name up to the t_2 constructor.
     */
    public WearableListenerStub() {
        super("com.google.android.gms.wearable.internal.IWearableListener");
    }

    /**
     * Returns true once a listed case has read its arguments, and false for codes 10 to 12 and
     * every other unlisted code, in which case nothing is read from the parcel.
     */
    @Override
    protected final boolean E(
            final int code,
            final Parcel in,
            final Parcel out,
            final int flags) throws RemoteException {
        switch (code) {
            case 1: {
                final DataHolder dataHolder = (DataHolder) com.google.android.gms.internal.wearable.p0_2
                        .a(in, DataHolder.CREATOR);
                // In every case p0_2.b(in) comes after the last read and before the listener call,
                // and that order should hold when a field is added.
                com.google.android.gms.internal.wearable.p0_2.b(in);
                onDataChanged(dataHolder);
                break;
            }
            // Both code 2 and code 13 carry a zzgp, but only code 13 reads a callback binder after
            // it and goes to onRequestReceived instead of onMessageReceived.
            case 2: {
                final zzgp message = (zzgp) com.google.android.gms.internal.wearable.p0_2
                        .a(in, zzgp.CREATOR);
                com.google.android.gms.internal.wearable.p0_2.b(in);
                onMessageReceived(message);
                break;
            }
            case 3: {
                final zzhg event = (zzhg) com.google.android.gms.internal.wearable.p0_2
                        .a(in, zzhg.CREATOR);
                com.google.android.gms.internal.wearable.p0_2.b(in);
                onDataEvent(event);
                break;
            }
            // Codes 3 and 4 read the same zzhg type and differ only in which method receives it.
            case 4: {
                final zzhg event = (zzhg) com.google.android.gms.internal.wearable.p0_2
                        .a(in, zzhg.CREATOR);
                com.google.android.gms.internal.wearable.p0_2.b(in);
                onEventDelivered(event);
                break;
            }
            case 5: {
                // Read as a typed list rather than through p0_2.a, with each element built by
                // zzhg.CREATOR, and null if the stored count is negative.
                final ArrayList events = in.createTypedArrayList(zzhg.CREATOR);
                com.google.android.gms.internal.wearable.p0_2.b(in);
                onDataEvents(events);
                break;
            }
            // Codes 6 to 9 each read one object with its type's CREATOR and pass it on unchanged.
            case 6: {
                final zzn connectedNodes = (zzn) com.google.android.gms.internal.wearable.p0_2
                        .a(in, zzn.CREATOR);
                com.google.android.gms.internal.wearable.p0_2.b(in);
                onConnectedNodesChanged(connectedNodes);
                break;
            }
            case 7: {
                final zzbj channel = (zzbj) com.google.android.gms.internal.wearable.p0_2
                        .a(in, zzbj.CREATOR);
                com.google.android.gms.internal.wearable.p0_2.b(in);
                onChannelOpened(channel);
                break;
            }
            case 8: {
                final zzas capability = (zzas) com.google.android.gms.internal.wearable.p0_2
                        .a(in, zzas.CREATOR);
                com.google.android.gms.internal.wearable.p0_2.b(in);
                onCapabilityChanged(capability);
                break;
            }
            case 9: {
                final zzk peer = (zzk) com.google.android.gms.internal.wearable.p0_2
                        .a(in, zzk.CREATOR);
                com.google.android.gms.internal.wearable.p0_2.b(in);
                onPeerConnected(peer);
                break;
            }
            case 13: {
                final zzgp request = (zzgp) com.google.android.gms.internal.wearable.p0_2
                        .a(in, zzgp.CREATOR);
                // The binder follows the request in the parcel, so reading them in the other order
                // would misread both.
                final IBinder binder = in.readStrongBinder();
                RpcResponseCallback callback;
                if (binder == null) {
                    callback = null;
                } else {
                    // queryLocalInterface returns the local object when the binder lives in this
                    // process, so a same-process RpcResponseCallback is used directly, and any
                    // other binder is wrapped in a new RpcResponseCallback.
                    final IInterface queryLocalInterface = binder
                            .queryLocalInterface("com.google.android.gms.wearable.internal.IRpcResponseCallback");
                    if (queryLocalInterface instanceof RpcResponseCallback) {
                        callback = (RpcResponseCallback) queryLocalInterface;
                    } else {
                        callback = new RpcResponseCallback(binder);
                    }
                }
                com.google.android.gms.internal.wearable.p0_2.b(in);
                onRequestReceived(request, callback);
                break;
            }
            // Codes 14, 15 and 17 are read from the parcel and then discarded.
            case 14: {
                // The object is still read so the parcel is taken in order before p0_2.b runs.
                final zzcl ignoredEvent = (zzcl) com.google.android.gms.internal.wearable.p0_2
                        .a(in, zzcl.CREATOR);
                com.google.android.gms.internal.wearable.p0_2.b(in);
                break;
            }
            case 15: {
                final zzcj ignoredEvent = (zzcj) com.google.android.gms.internal.wearable.p0_2
                        .a(in, zzcj.CREATOR);
                com.google.android.gms.internal.wearable.p0_2.b(in);
                break;
            }
            // Code 16 sits between the dropped codes 15 and 17 but is dispatched, to
            // onChannelEvent.
            case 16: {
                final zzhf channelEvent = (zzhf) com.google.android.gms.internal.wearable.p0_2
                        .a(in, zzhf.CREATOR);
                com.google.android.gms.internal.wearable.p0_2.b(in);
                onChannelEvent(channelEvent);
                break;
            }
            case 17: {
                final zzhu ignoredEvent = (zzhu) com.google.android.gms.internal.wearable.p0_2
                        .a(in, zzhu.CREATOR);
                com.google.android.gms.internal.wearable.p0_2.b(in);
                break;
            }
            // Codes 10 to 12, zero, negatives and anything above 17 land here and read nothing.
            default:
                return false;
        }
        return true;
    }

}
