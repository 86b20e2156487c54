/*
 * Rebuilds a zzhs from a Parcel, taking one int from the entry whose case value is 2 and passing
 * every other entry to J.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzhs;

public final class IntCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        // Defaults to 0 when no case 2 entry appears; if several appear, the last one read wins.
        int paramCode = 0;

        while (parcel.dataPosition() < end) {
            int i = SafeParcelReader.D(parcel);

            switch (SafeParcelReader.v(i)) {
                case 2:
                    paramCode = SafeParcelReader.F(parcel, i);
                    break;
                default:
                    SafeParcelReader.J(parcel, i);
            }
        }

        SafeParcelReader.u(parcel, end);
        return new zzhs(paramCode);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzhs[size];
    }
}
