/*
 * Rebuilds a zzev from a Parcel, reading fields up to the bound from SafeParcelReader.K. Each
 * field is dispatched on the id v returns for its header.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzdo;
import com.google.android.gms.wearable.internal.zzev;

public final class ObjectParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        zzdo parcelableValue = null;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int fieldId = SafeParcelReader.v(header);
            // Id 2 fills the int and id 3 a zzdo read with zzdo.CREATOR. Other ids go to J.
            // Without an id 3 field, the zzdo stays null.
            if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.J(parcel, header);
                } else {
                    parcelableValue = SafeParcelReader.o(parcel, header, zzdo.CREATOR);
                }
            } else {
                intValue = SafeParcelReader.F(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new zzev(intValue, parcelableValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzev[size];
    }
}
