/*
 * Rebuilds a zzhm from a Parcel: the case 2 entry gives the int and the case 3 entry the string,
 * taken in whatever order they arrive until the position reaches end.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzhm;

public final class IntStringCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        int intValue = 0;
        // Null and 0 are what zzhm receives for a missing string or int, and a repeated case
        // overwrites the earlier value.
        String strVal = null;

        for(; parcel.dataPosition() < end;) {
            int i = SafeParcelReader.D(parcel);

            switch (SafeParcelReader.v(i)) {
                case 2:
                    intValue = SafeParcelReader.F(parcel, i);
                    break;
                case 3:
                    strVal = SafeParcelReader.p(parcel, i);
                    break;
                default:
                    SafeParcelReader.J(parcel, i);
            }
        }

        SafeParcelReader.u(parcel, end);
        return new zzhm(intValue, strVal);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzhm[size];
    }
}
