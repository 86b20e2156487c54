/*
 * Decodes a zzca holding one int read from SafeParcel field 2. Everything else is skipped, and the
 * int stays 0 if field 2 is missing.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzca;

public final class IntCreator2 implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field2 = 0;
        while(parcel.dataPosition() < end) 
        {
            int header = SafeParcelReader.readHeader(parcel);
            // This if/else works as a one-case switch: any id other than 2 is skipped by its
            // length.
            if(SafeParcelReader.getFieldId(header) != 2)
                SafeParcelReader.skipUnknownField(parcel, header);
            else
                field2 = SafeParcelReader.readInt(parcel, header);
        }
        // Throws unless the loop stopped exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzca(field2);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new zzca[size];
    }

}
