/*
 * Rebuilds a zzdv from a Parcel, taking an int from case 2 and a list of zzas objects, each built
 * by zzas.CREATOR, from case 3; other cases go to J.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzas;
import com.google.android.gms.wearable.internal.zzdv;

import java.util.ArrayList;

public final class ListIntCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        // Left null when case 3 is absent, so zzdv can receive a null list rather than an empty
        // one; a repeated case 3 replaces the earlier list.
        ArrayList objectList = null;
        int intValue = 0;

        for(; parcel.dataPosition() < end;) {
            int i = SafeParcelReader.D(parcel);
            switch(SafeParcelReader.v(i)) {
                case 2:
                    intValue = SafeParcelReader.F(parcel, i);
                    break;
                case 3:
                    objectList = SafeParcelReader.t(parcel, i, zzas.CREATOR);
                    break;
                default:
                    SafeParcelReader.J(parcel, i);
            }
        }

        SafeParcelReader.u(parcel, end);
        return new zzdv(intValue, objectList);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzdv[size];
    }
}
