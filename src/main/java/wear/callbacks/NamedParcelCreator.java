/*
 * Rebuilds a zzex from a Parcel by reading fields up to the bound from SafeParcelReader.K. Id 2
 * goes to the int, id 3 to the string read with p, and any other id is handed to J.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzex;

public final class NamedParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        int intValue = 0;
        String string = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int fieldId = SafeParcelReader.v(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.J(parcel, header);
                } else {
                    string = SafeParcelReader.p(parcel, header);
                }
            } else {
                intValue = SafeParcelReader.F(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        // An absent string reaches zzex as null, and an absent int reaches it as 0.
        return new zzex(intValue, string);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzex[size];
    }
}
