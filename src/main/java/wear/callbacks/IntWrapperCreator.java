/*
 * Decodes a zzcg from a SafeParcel Parcel by reading the int at field 2, which defaults to 0, and
 * skipping every other field.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzcg;

public final class IntWrapperCreator implements Parcelable.Creator
{

    @Override
    public final Object[] newArray(int size)
    {
        // Gives Parcel the typed zzcg array it needs when reading arrays of this type.
        return new zzcg[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field2 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;

                case 2:
                    field2 = SafeParcelReader.readInt(parcel, header);
                    break;
            }
        }
        // Throws a parse error if reading stopped short of or past the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzcg(field2);
    }


}
