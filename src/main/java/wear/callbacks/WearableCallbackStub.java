/*
 * Receives incoming binder transactions for the callback interface and turns each into one typed
 * call on WearableCallbacks. The constructor passes the interface name to t_2. E maps each known
 * transaction code to a parcelable type: it reads the value with that type's CREATOR through
 * p0_2.a, calls p0_2.b on the same parcel, then invokes the matching abstract handler. Subclasses
 * supply the handlers, and E is final, so the code-to-method table stays fixed here.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.wearable.p0_2;
import com.google.android.gms.internal.wearable.t_2;
import com.google.android.gms.wearable.internal.zzca;
import com.google.android.gms.wearable.internal.zzcc;
import com.google.android.gms.wearable.internal.zzcg;
import com.google.android.gms.wearable.internal.zzcl;
import com.google.android.gms.wearable.internal.zzdr;
import com.google.android.gms.wearable.internal.zzdv;
import com.google.android.gms.wearable.internal.zzdx;
import com.google.android.gms.wearable.internal.zzdz;
import com.google.android.gms.wearable.internal.zzeb;
import com.google.android.gms.wearable.internal.zzed;
import com.google.android.gms.wearable.internal.zzef;
import com.google.android.gms.wearable.internal.zzei;
import com.google.android.gms.wearable.internal.zzek;
import com.google.android.gms.wearable.internal.zzem;
import com.google.android.gms.wearable.internal.zzen;
import com.google.android.gms.wearable.internal.zzep;
import com.google.android.gms.wearable.internal.zzer;
import com.google.android.gms.wearable.internal.zzet;
import com.google.android.gms.wearable.internal.zzev;
import com.google.android.gms.wearable.internal.zzex;
import com.google.android.gms.wearable.internal.zzez;
import com.google.android.gms.wearable.internal.zzfb;
import com.google.android.gms.wearable.internal.zzfd;
import com.google.android.gms.wearable.internal.zzff;
import com.google.android.gms.wearable.internal.zzfh;
import com.google.android.gms.wearable.internal.zzfj;
import com.google.android.gms.wearable.internal.zzh;
import com.google.android.gms.wearable.internal.zzhi;
import com.google.android.gms.wearable.internal.zzhm;
import com.google.android.gms.wearable.internal.zzho;
import com.google.android.gms.wearable.internal.zzhs;
import com.google.android.gms.wearable.internal.zzhw;
import com.google.android.gms.wearable.internal.zzhy;
import com.google.android.gms.wearable.internal.zzic;
import com.google.android.gms.wearable.internal.zzs;
import com.google.android.gms.wearable.internal.zzx;

/**
 * Abstract because it implements none of the WearableCallbacks methods itself; it only decodes and
 * routes.
 */
public abstract class WearableCallbackStub extends t_2 implements WearableCallbacks {
	public WearableCallbackStub() {
		// The interface name is a string literal, so renaming this package or class does not
		// change what is passed to t_2.
		super("com.google.android.gms.wearable.internal.IWearableCallbacks");
	}

	@Override
	protected final boolean E(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			// Every case takes the same three steps in the same order: decode the argument with
			// the CREATOR of the type its handler takes, call p0_2.b on data, then run the
			// handler.
			case 2: {
				zzep arg = (zzep) p0_2.a(data, zzep.CREATOR);
				p0_2.b(data);
				onMessageReceived(arg);
				break;
			}
			case 3: {
				zzho arg = (zzho) p0_2.a(data, zzho.CREATOR);
				p0_2.b(data);
				onTransferProgress(arg);
				break;
			}
			case 4: {
				zzev arg = (zzev) p0_2.a(data, zzev.CREATOR);
				p0_2.b(data);
				onEventLog(arg);
				break;
			}
			case 5: {
				// Code 5 is the only case that decodes a DataHolder. E neither closes nor keeps
				// it, so what happens to it afterwards is up to onDataChanged.
				DataHolder arg = (DataHolder) p0_2.a(data, DataHolder.CREATOR);
				p0_2.b(data);
				onDataChanged(arg);
				break;
			}
			case 6: {
				// zzdr is the type IntPairCreator builds from two ints.
				zzdr arg = (zzdr) p0_2.a(data, zzdr.CREATOR);
				p0_2.b(data);
				onVersionInfo(arg);
				break;
			}
			case 7: {
				zzhy arg = (zzhy) p0_2.a(data, zzhy.CREATOR);
				p0_2.b(data);
				onDataItemChanged(arg);
				break;
			}
			case 8: {
				zzfb arg = (zzfb) p0_2.a(data, zzfb.CREATOR);
				p0_2.b(data);
				onNodeChanged(arg);
				break;
			}
			case 9: {
				zzfd arg = (zzfd) p0_2.a(data, zzfd.CREATOR);
				p0_2.b(data);
				onPeerConnected(arg);
				break;
			}
			case 10: {
				zzet arg = (zzet) p0_2.a(data, zzet.CREATOR);
				p0_2.b(data);
				onConnectionStatus(arg);
				break;
			}
			case 11: {
				Status arg = (Status) p0_2.a(data, Status.CREATOR);
				p0_2.b(data);
				onStatusResult(arg);
				break;
			}
			case 12: {
				zzic arg = (zzic) p0_2.a(data, zzic.CREATOR);
				p0_2.b(data);
				onSubscriptionChanged(arg);
				break;
			}
			case 13: {
				zzer arg = (zzer) p0_2.a(data, zzer.CREATOR);
				p0_2.b(data);
				onDataEvent(arg);
				break;
			}
			case 14: {
				// zzhi is the type WearableInfoCreator builds from an int and a zzbu.
				zzhi arg = (zzhi) p0_2.a(data, zzhi.CREATOR);
				p0_2.b(data);
				onMessageEvent(arg);
				break;
			}
			// Codes 15 and 16 decode the same zzcg type, and only the code decides whether
			// onChannelEvent or onChannelInfo receives it. Swapping the two numbers would swap the
			// handlers with no error.
			case 15: {
				zzcg arg = (zzcg) p0_2.a(data, zzcg.CREATOR);
				p0_2.b(data);
				onChannelEvent(arg);
				break;
			}
			case 16: {
				zzcg arg = (zzcg) p0_2.a(data, zzcg.CREATOR);
				p0_2.b(data);
				onChannelInfo(arg);
				break;
			}
			case 17: {
				zzed arg = (zzed) p0_2.a(data, zzed.CREATOR);
				p0_2.b(data);
				onPeerDisconnected(arg);
				break;
			}
			case 18: {
				zzef arg = (zzef) p0_2.a(data, zzef.CREATOR);
				p0_2.b(data);
				onDataItemDeleted(arg);
				break;
			}
			case 19: {
				zzca arg = (zzca) p0_2.a(data, zzca.CREATOR);
				p0_2.b(data);
				onCapabilityInfo(arg);
				break;
			}
			case 20: {
				zzcc arg = (zzcc) p0_2.a(data, zzcc.CREATOR);
				p0_2.b(data);
				onChannelRequest(arg);
				break;
			}
			// Code 21 has no case, so it reaches default and returns false.
			case 22: {
				zzeb arg = (zzeb) p0_2.a(data, zzeb.CREATOR);
				p0_2.b(data);
				onAssetReceived(arg);
				break;
			}
			case 23: {
				zzdv arg = (zzdv) p0_2.a(data, zzdv.CREATOR);
				p0_2.b(data);
				onChannelStatus(arg);
				break;
			}
			case 26: {
				zzh arg = (zzh) p0_2.a(data, zzh.CREATOR);
				p0_2.b(data);
				onAckReceived(arg);
				break;
			}
			case 27: {
				zzhs arg = (zzhs) p0_2.a(data, zzhs.CREATOR);
				p0_2.b(data);
				onRemoteSession(arg);
				break;
			}
			case 28: {
				zzei arg = (zzei) p0_2.a(data, zzei.CREATOR);
				p0_2.b(data);
				onDataItemSynced(arg);
				break;
			}
			case 29: {
				zzem arg = (zzem) p0_2.a(data, zzem.CREATOR);
				p0_2.b(data);
				onAppUninstalled(arg);
				break;
			}
			case 30: {
				zzek arg = (zzek) p0_2.a(data, zzek.CREATOR);
				p0_2.b(data);
				onCapabilityChanged(arg);
				break;
			}
			case 34: {
				zzhw arg = (zzhw) p0_2.a(data, zzhw.CREATOR);
				p0_2.b(data);
				onRemoteCapability(arg);
				break;
			}
			case 35: {
				zzex arg = (zzex) p0_2.a(data, zzex.CREATOR);
				p0_2.b(data);
				onNodeEvent(arg);
				break;
			}
			case 36: {
				zzhm arg = (zzhm) p0_2.a(data, zzhm.CREATOR);
				p0_2.b(data);
				onMessageSent(arg);
				break;
			}
			case 37: {
				zzen arg = (zzen) p0_2.a(data, zzen.CREATOR);
				p0_2.b(data);
				onAppInstalled(arg);
				break;
			}
			case 38: {
				zzcl arg = (zzcl) p0_2.a(data, zzcl.CREATOR);
				p0_2.b(data);
				onSessionResult(arg);
				break;
			}
			case 39: {
				zzff arg = (zzff) p0_2.a(data, zzff.CREATOR);
				p0_2.b(data);
				onChannelClosed(arg);
				break;
			}
			case 40: {
				zzs arg = (zzs) p0_2.a(data, zzs.CREATOR);
				p0_2.b(data);
				onAppInfo(arg);
				break;
			}
			case 41: {
				zzdx arg = (zzdx) p0_2.a(data, zzdx.CREATOR);
				p0_2.b(data);
				onConnectionInfo(arg);
				break;
			}
			case 42: {
				zzdz arg = (zzdz) p0_2.a(data, zzdz.CREATOR);
				p0_2.b(data);
				onConnectedNodesChanged(arg);
				break;
			}
			case 43: {
				zzfj arg = (zzfj) p0_2.a(data, zzfj.CREATOR);
				p0_2.b(data);
				onSyncProgress(arg);
				break;
			}
			case 46: {
				zzx arg = (zzx) p0_2.a(data, zzx.CREATOR);
				p0_2.b(data);
				onNodeInfo(arg);
				break;
			}
			case 47: {
				zzfh arg = (zzfh) p0_2.a(data, zzfh.CREATOR);
				p0_2.b(data);
				onSyncResult(arg);
				break;
			}
			case 48: {
				zzez arg = (zzez) p0_2.a(data, zzez.CREATOR);
				p0_2.b(data);
				onStorageInfo(arg);
				break;
			}
			default:
				return false;
		}
		// Reached only after a handler returns normally. A RemoteException or runtime exception
		// from a handler propagates out of E and skips this write, so reply gets no success
		// marker.
		reply.writeNoException();
		return true;
	}
}
