/*
 * Delivers one DataHolder to a listener, wrapped in an e4.c_2, and closes the holder both when it
 * is delivered through a and when b is called instead.
 */
package wear.callbacks;

import com.google.android.gms.common.data.DataHolder;

final class DataHolderCallback implements com.google.android.gms.common.api.internal.j_2.b_2 {
	final DataHolder dataHolder;

	DataHolderCallback(DataHolder holder) {
		dataHolder = holder;
	}

	@Override
	public final void a(Object target) {
		com.google.android.gms.wearable.d_2.a_2 listener = (com.google.android.gms.wearable.d_2.a_2) target;

		try {
			listener.d(new e4.c_2(dataHolder));
		} finally {
			dataHolder.close();
		}

	}

	@Override
	public final void b() {
		dataHolder.close();
	}
}
