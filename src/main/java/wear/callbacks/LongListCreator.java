/*
 * Decodes a zzic from a SafeParcel Parcel: an int at field 2, a long at field 3 and a typed list
 * of zzhk at field 4. The list is left null when its field is absent.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzhk;
import com.google.android.gms.wearable.internal.zzic;

import java.util.ArrayList;

public final class LongListCreator implements Parcelable.Creator
{

    @Override
    public final Object[] newArray(int size)
    {
        // Sized array for Parcel's typed-array reads of zzic.
        return new zzic[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList field4 = null;
        long field3 = 0L;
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

                case 3:
                    // The long keeps its 0L default when field 3 is not written.
                    field3 = SafeParcelReader.readLong(parcel, header);
                    break;

                case 4:
                    // Each list element is built through zzhk.CREATOR.
                    field4 = SafeParcelReader.createTypedList(parcel, header, zzhk.CREATOR);
                    break;
            }
        }
        // Throws unless reading ended exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzic(field2, field3, field4);
    }

}
