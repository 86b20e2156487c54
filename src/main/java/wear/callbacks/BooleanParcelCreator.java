/*
 * Rebuilds a zzx from a Parcel. It reads fields while the parcel position is below the bound
 * returned by SafeParcelReader.K, and picks each field's target by the id that v returns for its
 * header.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzx;

public final class BooleanParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        int intValue = 0;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int fieldId = SafeParcelReader.v(header);
            // Id 1 fills the int and id 2 fills the boolean. Any other id is handed to J. A field
            // that never appears keeps its default of 0 or false.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.J(parcel, header);
                } else {
                    flag = SafeParcelReader.w(parcel, header);
                }
            } else {
                intValue = SafeParcelReader.F(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new zzx(intValue, flag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzx[size];
    }
}
