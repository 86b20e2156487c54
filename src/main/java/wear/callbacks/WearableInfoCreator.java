/*
 * Rebuilds a zzhi from a parcel. Id 2 is read as an int and id 3 as a nested zzbu decoded with
 * zzbu.CREATOR, then both go to the zzhi constructor, int first.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzbu;
import com.google.android.gms.wearable.internal.zzhi;

public final class WearableInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.K(parcel);
		zzbu info = null;
		int number = 0;
		while (parcel.dataPosition() < end) {
			int header = SafeParcelReader.D(parcel);
			int fieldId = SafeParcelReader.v(header);
			// Other ids go to J and are dropped. Without id 3 the zzbu stays null, and without id
			// 2 the int stays 0.
			if (fieldId != 2) {
				if (fieldId != 3) {
					SafeParcelReader.J(parcel, header);
				} else {
					info = SafeParcelReader.o(parcel, header, zzbu.CREATOR);
				}
			} else {
				number = SafeParcelReader.F(parcel, header);
			}
		}
		SafeParcelReader.u(parcel, end);
		return new zzhi(number, info);
	}

	@Override
	public final Object[] newArray(int i) {
		return new zzhi[i];
	}
}
