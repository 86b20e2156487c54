/*
 * Rebuilds a zzgp from a Parcel, reading fields until the bound returned by SafeParcelReader.K.
 * The target variable is chosen by the id v returns for each header.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzgp;

public final class MessagePacketCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        String firstString = null;
        byte[] bytes = null;
        String secondString = null;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.D(parcel);
            int fieldId = SafeParcelReader.v(header);
            // Ids map as follows: 2 to the int, 3 to the first string, 4 to the byte array and 5
            // to the second string. Any other id goes to J.
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        if (fieldId != 5) {
                            SafeParcelReader.J(parcel, header);
                        } else {
                            secondString = SafeParcelReader.p(parcel, header);
                        }
                    } else {
                        bytes = SafeParcelReader.g(parcel, header);
                    }
                } else {
                    firstString = SafeParcelReader.p(parcel, header);
                }
            } else {
                intValue = SafeParcelReader.F(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        // Fields never seen stay 0 or null, and the constructor takes all four values in id order.
        return new zzgp(intValue, firstString, bytes, secondString);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzgp[size];
    }
}
