/*
 * Decodes a zzem from a SafeParcel Parcel, reading field 2 as an int and field 3 as a boolean. The
 * layout is the same as in IntBoolCreator, but the result type differs.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzem;

public final class IntBoolFlagCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field2 = 0;
        boolean field3 = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                // Unknown ids are skipped by their encoded size, which keeps the position aligned
                // for the next header.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;

                case 2:
                    field2 = SafeParcelReader.readInt(parcel, header);
                    break;

                case 3:
                    field3 = SafeParcelReader.readBoolean(parcel, header);
                    break;
            }
        }
        // Throws a parse error unless the position matches the end offset exactly.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzem(field2, field3);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzem[size];
    }

}
