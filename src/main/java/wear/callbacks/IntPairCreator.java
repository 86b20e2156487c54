/*
 * Rebuilds a zzdr from a parcel, reading ids 2 and 3 as the two ints passed to its constructor in
 * that order.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzdr;

public final class IntPairCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.K(parcel);
		int first = 0;
		int second = 0;
		while (parcel.dataPosition() < end) {
			int header = SafeParcelReader.D(parcel);
			int fieldId = SafeParcelReader.v(header);
			// Other ids go to J and are dropped. A missing id leaves 0, so a parcel holding only
			// id 3 yields zzdr(0, that value), and a repeated id keeps its last value.
			if (fieldId != 2) {
				if (fieldId != 3) {
					SafeParcelReader.J(parcel, header);
				} else {
					second = SafeParcelReader.F(parcel, header);
				}
			} else {
				first = SafeParcelReader.F(parcel, header);
			}
		}
		SafeParcelReader.u(parcel, end);
		return new zzdr(first, second);
	}

	@Override
	public final Object[] newArray(int i) {
		return new zzdr[i];
	}
}
