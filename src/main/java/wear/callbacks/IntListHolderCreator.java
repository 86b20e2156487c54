/*
 * Rebuilds a zzet from a Parcel. Fields before the bound from SafeParcelReader.K are read one at a
 * time and sorted by the id v returns for each header.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzet;
import com.google.android.gms.wearable.internal.zzhg;

import java.util.ArrayList;

public final class IntListHolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        ArrayList list = null;
        int statusCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int fieldId = SafeParcelReader.v(header);
            // Id 2 becomes the int passed first to zzet, and id 3 becomes a list of zzhg built
            // with zzhg.CREATOR. Other ids go to J, and a missing list stays null.
            if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.J(parcel, header);
                } else {
                    list = SafeParcelReader.t(parcel, header, zzhg.CREATOR);
                }
            } else {
                statusCode = SafeParcelReader.F(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new zzet(statusCode, list);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzet[size];
    }
}
