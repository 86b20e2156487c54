/*
 * Rebuilds a zzcl from a Parcel by reading one field per loop pass until the bound returned by
 * SafeParcelReader.K. Each field is dispatched on the id that v returns for its header. The
 * constructor takes the values in id order: the int from id 1, four booleans from ids 2 to 5, and
 * a list from id 6.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzb;
import com.google.android.gms.wearable.internal.zzcl;

import java.util.ArrayList;

public final class CapabilityInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        ArrayList list = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        boolean thirdFlag = false;
        boolean fourthFlag = false;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            // If an id repeats, the later value overwrites the earlier one. Ids outside 1 to 6 go
            // to J.
            switch (SafeParcelReader.v(header)) {
                case 1:
                    intValue = SafeParcelReader.F(parcel, header);
                    break;
                case 2:
                    firstFlag = SafeParcelReader.w(parcel, header);
                    break;
                case 3:
                    secondFlag = SafeParcelReader.w(parcel, header);
                    break;
                case 4:
                    thirdFlag = SafeParcelReader.w(parcel, header);
                    break;
                case 5:
                    fourthFlag = SafeParcelReader.w(parcel, header);
                    break;
                case 6:
                    // With no id 6 field, the list stays null and zzcl receives that null.
                    list = SafeParcelReader.t(parcel, header, zzb.CREATOR);
                    break;
                default:
                    SafeParcelReader.J(parcel, header);
                    break;
            }
        }
        SafeParcelReader.u(parcel, end);
        return new zzcl(intValue, firstFlag, secondFlag, thirdFlag, fourthFlag, list);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzcl[size];
    }
}
