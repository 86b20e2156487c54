/*
 * Rebuilds a zzhk from a Parcel, reading strings from cases 2 and 3 and a long from case 4; there
 * is no case 1 branch, so such an entry goes to J like any other unlisted case.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzhk;

public final class StringLongCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        String str1 = null;
        String str2 = null;
        // Missing entries leave null strings and 0L, which zzhk receives as they are; a repeated
        // case keeps the last value read.
        long longValue = 0L;

        for(; parcel.dataPosition() < end;) {
            int i = SafeParcelReader.D(parcel);

            switch(SafeParcelReader.v(i)) {
                case 2:
                    str1 = SafeParcelReader.p(parcel, i);
                    break;
                case 3:
                    str2 = SafeParcelReader.p(parcel, i);
                    break;
                case 4:
                    longValue = SafeParcelReader.G(parcel, i);
                    break;
                default:
                    SafeParcelReader.J(parcel, i);
            }
        }

        SafeParcelReader.u(parcel, end);
        return new zzhk(str1, str2, longValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzhk[size];
    }
}
