/*
 * Decodes a zzbu from a SafeParcel Parcel that holds three strings at ids 2, 3 and 4; any of them
 * stays null if it is not written.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzbu;

public final class StringTripleCreator implements Parcelable.Creator
{


    @Override
    public final Object[] newArray(int size)
    {
        // Typed zzbu array for Parcel's array reads.
        return new zzbu[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String field2 = null;
        String field3 = null;
        String field4 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    // Unknown ids are skipped by their encoded length, so the position stays
                    // aligned on field headers.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;

                case 2:
                    field2 = SafeParcelReader.createString(parcel, header);
                    break;

                case 3:
                    field3 = SafeParcelReader.createString(parcel, header);
                    break;

                case 4:
                    field4 = SafeParcelReader.createString(parcel, header);
                    break;
            }
        }
        // Throws unless the position equals the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The strings go to the constructor in id order. Since all three share a type, a mix-up
        // here would compile without any warning.
        return new zzbu(field2, field3, field4);
    }


}
