/*
 * Rebuilds a zzjs from a Parcel holding a string under case 1 and ints under cases 2 and 3, passed
 * to zzjs in that order.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzjs;

public final class StringIntIntCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        String transferNodeId = null;
        int secondValue = 0;
        // Holds the case 2 int, which is the second constructor argument, while secondValue holds
        // case 3 and goes third, so for case 2 = 5 and case 3 = 9 the call is zzjs(id, 5, 9).
        int i = 0;

        for(; parcel.dataPosition() < end;) {
            int j = SafeParcelReader.D(parcel);

            switch (SafeParcelReader.v(j)) {
                case 1:
                    transferNodeId = SafeParcelReader.p(parcel, j);
                    break;
                case 2:
                    i = SafeParcelReader.F(parcel, j);
                    break;
                case 3:
                    secondValue = SafeParcelReader.F(parcel, j);
                    break;
                default:
                    SafeParcelReader.J(parcel, j);
            }
        }

        SafeParcelReader.u(parcel, end);
        return new zzjs(transferNodeId, i, secondValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzjs[size];
    }
}
