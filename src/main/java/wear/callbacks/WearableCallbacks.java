/*
 * Declares the handlers that WearableCallbackStub.E invokes, one per handled transaction code,
 * each taking the single value decoded for that code. Every method may throw RemoteException.
 * Extending IInterface adds asBinder() to what implementations must provide.
 */
package wear.callbacks;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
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

public interface WearableCallbacks extends IInterface {
	/**
	 * WearableCallbackStub.E calls this for code 26.
	 */
	void onAckReceived(zzh value) throws RemoteException;

	/**
	 * Called for code 40.
	 */
	void onAppInfo(zzs value) throws RemoteException;

	/**
	 * Called for code 37.
	 */
	void onAppInstalled(zzen value) throws RemoteException;

	/**
	 * Called for code 29.
	 */
	void onAppUninstalled(zzem value) throws RemoteException;

	/**
	 * Called for code 22.
	 */
	void onAssetReceived(zzeb value) throws RemoteException;

	/**
	 * Called for code 30.
	 */
	void onCapabilityChanged(zzek value) throws RemoteException;

	/**
	 * Called for code 19.
	 */
	void onCapabilityInfo(zzca value) throws RemoteException;

	/**
	 * Called for code 39.
	 */
	void onChannelClosed(zzff value) throws RemoteException;

	/**
	 * Called for code 15. It takes the same zzcg type as onChannelInfo, which gets code 16.
	 */
	void onChannelEvent(zzcg value) throws RemoteException;

	/**
	 * Called for code 16.
	 */
	void onChannelInfo(zzcg value) throws RemoteException;

	/**
	 * Called for code 20.
	 */
	void onChannelRequest(zzcc value) throws RemoteException;

	/**
	 * Called for code 23.
	 */
	void onChannelStatus(zzdv value) throws RemoteException;

	/**
	 * Called for code 42.
	 */
	void onConnectedNodesChanged(zzdz value) throws RemoteException;

	/**
	 * Called for code 41.
	 */
	void onConnectionInfo(zzdx value) throws RemoteException;

	/**
	 * Called for code 10.
	 */
	void onConnectionStatus(zzet value) throws RemoteException;

	/**
	 * Called for code 5, and the only handler given a DataHolder.
	 */
	void onDataChanged(DataHolder dataHolder) throws RemoteException;

	/**
	 * Called for code 13.
	 */
	void onDataEvent(zzer value) throws RemoteException;

	/**
	 * Called for code 7.
	 */
	void onDataItemChanged(zzhy value) throws RemoteException;

	/**
	 * Called for code 18.
	 */
	void onDataItemDeleted(zzef value) throws RemoteException;

	/**
	 * Called for code 28.
	 */
	void onDataItemSynced(zzei value) throws RemoteException;

	/**
	 * Called for code 4.
	 */
	void onEventLog(zzev value) throws RemoteException;

	/**
	 * Called for code 14 with the zzhi type that WearableInfoCreator builds.
	 */
	void onMessageEvent(zzhi value) throws RemoteException;

	/**
	 * Called for code 2.
	 */
	void onMessageReceived(zzep value) throws RemoteException;

	/**
	 * Called for code 36.
	 */
	void onMessageSent(zzhm value) throws RemoteException;

	/**
	 * Called for code 8.
	 */
	void onNodeChanged(zzfb value) throws RemoteException;

	/**
	 * Called for code 35.
	 */
	void onNodeEvent(zzex value) throws RemoteException;

	/**
	 * Called for code 46.
	 */
	void onNodeInfo(zzx value) throws RemoteException;

	/**
	 * Called for code 9.
	 */
	void onPeerConnected(zzfd value) throws RemoteException;

	/**
	 * Called for code 17.
	 */
	void onPeerDisconnected(zzed value) throws RemoteException;

	/**
	 * Called for code 34.
	 */
	void onRemoteCapability(zzhw value) throws RemoteException;

	/**
	 * Called for code 27.
	 */
	void onRemoteSession(zzhs value) throws RemoteException;

	/**
	 * Called for code 38.
	 */
	void onSessionResult(zzcl value) throws RemoteException;

	/**
	 * Called for code 11 with a Status decoded by Status.CREATOR.
	 */
	void onStatusResult(Status status) throws RemoteException;

	/**
	 * Called for code 48, the highest code handled.
	 */
	void onStorageInfo(zzez value) throws RemoteException;

	/**
	 * Called for code 12.
	 */
	void onSubscriptionChanged(zzic value) throws RemoteException;

	/**
	 * Called for code 43.
	 */
	void onSyncProgress(zzfj value) throws RemoteException;

	/**
	 * Called for code 47.
	 */
	void onSyncResult(zzfh value) throws RemoteException;

	/**
	 * Called for code 3.
	 */
	void onTransferProgress(zzho value) throws RemoteException;

	/**
	 * Called for code 6 with the two-int zzdr that IntPairCreator builds.
	 */
	void onVersionInfo(zzdr value) throws RemoteException;
}
