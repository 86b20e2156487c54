/*
 * Rebuilds a zzhg from a parcel. Fields are read in a loop up to the end position, and ids 2, 3, 4
 * and 5 fill two strings, an int and a boolean, which go to the zzhg constructor in that id order.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzhg;

public final class ConnectionInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.K(parcel);
		int intValue = 0;
		String stringA = null;
		String stringB = null;
		boolean flag = false;
		while (parcel.dataPosition() < end) {
			int header = SafeParcelReader.D(parcel);
			int fieldId = SafeParcelReader.v(header);
			// Any other id goes to J and is dropped. A repeated id keeps its last value, and an
			// absent one stays null, 0 or false.
			if (fieldId != 2) {
				if (fieldId != 3) {
					if (fieldId != 4) {
						if (fieldId != 5) {
							SafeParcelReader.J(parcel, header);
						} else {
							flag = SafeParcelReader.w(parcel, header);
						}
					} else {
						intValue = SafeParcelReader.F(parcel, header);
					}
				} else {
					stringB = SafeParcelReader.p(parcel, header);
				}
			} else {
				stringA = SafeParcelReader.p(parcel, header);
			}
		}
		SafeParcelReader.u(parcel, end);
		return new zzhg(stringA, stringB, intValue, flag);
	}

	@Override
	public final Object[] newArray(int i) {
		return new zzhg[i];
	}
}
