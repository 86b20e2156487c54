/*
 * Rebuilds a zzho from a Parcel: case 2 supplies an int and case 3 a nested zzdo built through
 * zzdo.CREATOR, and the int goes first in the zzho constructor even though the locals are declared
 * the other way round.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzdo;
import com.google.android.gms.wearable.internal.zzho;

public final class NodeIntCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        // Null unless a case 3 entry is read, with 0 as the matching fallback for the int.
        zzdo nodeObjectId = null;
        int intValue = 0;

        for(; parcel.dataPosition() < end;) {
            int i = SafeParcelReader.D(parcel);
            switch(SafeParcelReader.v(i)) {
                case 2:
                    intValue = SafeParcelReader.F(parcel, i);
                    break;
                case 3:
                    nodeObjectId = SafeParcelReader.o(parcel, i, zzdo.CREATOR);
                    break;
                default:
                    SafeParcelReader.J(parcel, i);
            }
        }

        SafeParcelReader.u(parcel, end);
        return new zzho(intValue, nodeObjectId);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzho[size];
    }
}
