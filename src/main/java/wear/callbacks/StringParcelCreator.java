/*
 * Rebuilds a zzcj from a Parcel, reading fields up to the bound from SafeParcelReader.K. Each
 * field is dispatched on the id v returns for its header.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzcj;

public final class StringParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        String string = null;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int fieldId = SafeParcelReader.v(header);
            // Ids start at 1 here: id 1 fills the int and id 2 the string read with p. Other ids
            // go to J, and a missing string stays null.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.J(parcel, header);
                } else {
                    string = SafeParcelReader.p(parcel, header);
                }
            } else {
                intValue = SafeParcelReader.F(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new zzcj(intValue, string);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzcj[size];
    }
}
