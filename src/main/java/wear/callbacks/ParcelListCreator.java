/*
 * Rebuilds a zzez from a Parcel, reading fields up to the bound from SafeParcelReader.K. Each
 * field is dispatched on the id v returns for its header.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzdt;
import com.google.android.gms.wearable.internal.zzez;

import java.util.ArrayList;

public final class ParcelListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        int intValue = 0;
        ArrayList list = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int fieldId = SafeParcelReader.v(header);
            // Ids start at 1 here: id 1 fills the int and id 2 a zzdt list built with
            // zzdt.CREATOR. Other ids go to J, and a missing list stays null.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.J(parcel, header);
                } else {
                    list = SafeParcelReader.t(parcel, header, zzdt.CREATOR);
                }
            } else {
                intValue = SafeParcelReader.F(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new zzez(intValue, list);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzez[size];
    }
}
