/*
 * Rebuilds a zzdt from a Parcel: it reads entries until the data position reaches end, keeps the
 * byte array from case 1 and builds zzdt from it, while newArray serves the Parcelable.Creator
 * contract.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzdt;

public final class ByteArrayCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        // Stays null if no case 1 entry is read, and zzdt is then built with null.
        byte[] strArray = null;

        for(; parcel.dataPosition() < end;) {
            int i = SafeParcelReader.D(parcel);

            switch(SafeParcelReader.v(i)) {
                case 1:
                    strArray = SafeParcelReader.g(parcel, i);
                    break;
                default:
                    SafeParcelReader.J(parcel, i);
            }
        }

        SafeParcelReader.u(parcel, end);
        return new zzdt(strArray);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzdt[size];
    }
}
