/*
 * Rebuilds a zzfb from a Parcel by reading fields up to the bound returned by SafeParcelReader.K.
 * Each field is routed on the id that v returns for its header.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzfb;

public final class FdParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        ParcelFileDescriptor parcelFileDescriptor = null;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int fieldId = SafeParcelReader.v(header);
            // Id 2 fills the int and id 3 the ParcelFileDescriptor read with its CREATOR. Other
            // ids, including 1, go to J. Without an id 3 field, the descriptor stays null.
            if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.J(parcel, header);
                } else {
                    parcelFileDescriptor = SafeParcelReader.o(parcel, header, ParcelFileDescriptor.CREATOR);
                }
            } else {
                intValue = SafeParcelReader.F(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new zzfb(intValue, parcelFileDescriptor);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzfb[size];
    }
}
