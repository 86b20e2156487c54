/*
 * Decodes a zzs from a SafeParcel Parcel: an int at field 1, a typed list of zzq at field 2 and a
 * nested zzjs at field 3. The list elements and the nested object are each decoded through their
 * type's CREATOR, so this loop handles only their headers and placement.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzjs;
import com.google.android.gms.wearable.internal.zzq;
import com.google.android.gms.wearable.internal.zzs;

import java.util.ArrayList;

public final class ListJsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList field2 = null;
        zzjs field3 = null;
        int field1 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;

                case 1:
                    field1 = SafeParcelReader.readInt(parcel, header);
                    break;

                case 2:
                    // createTypedList builds an ArrayList by calling zzq.CREATOR for each element.
                    // The list stays null if field 2 is absent.
                    field2 = SafeParcelReader.createTypedList(parcel, header, zzq.CREATOR);
                    break;

                case 3:
                    field3 = SafeParcelReader.createParcelable(parcel, header, zzjs.CREATOR);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor order is field 1, 2, 3, which follows the ids rather than the order the
        // locals are declared in.
        return new zzs(field1, field2, field3);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzs[size];
    }

}
