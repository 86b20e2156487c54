/*
 * Hands one stored zzgp to a listener through a. Because b is empty, this class closes nothing,
 * unlike DataHolderCallback.
 */
package wear.callbacks;

import com.google.android.gms.wearable.internal.zzgp;

final class SingleResultCallback implements com.google.android.gms.common.api.internal.j_2.b_2 {
	final zzgp result;

	SingleResultCallback(zzgp result) {
		this.result = result;
	}

	@Override
	public final void a(Object target) {
		com.google.android.gms.wearable.f_2.a_2 listener = (com.google.android.gms.wearable.f_2.a_2) target;
		listener.a(result);
	}

	@Override
	public final void b() {

	}
}
