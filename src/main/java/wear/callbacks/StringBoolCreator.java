/*
 * Decodes a zzb from a SafeParcel Parcel: a String at field 1 and a boolean at field 2, which
 * default to null and false.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzb;

public final class StringBoolCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // Field ids here start at 1, and the header's end offset bounds the loop.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean field2 = false;
        String field1 = null;
        while(parcel.dataPosition() < end) 
        {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header))
            {
            case 1:
                field1 = SafeParcelReader.createString(parcel, header);
                break;

            case 2:
                field2 = SafeParcelReader.readBoolean(parcel, header);
                break;

            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        }
        // Throws a parse error if the loop did not stop exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzb(field1, field2);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new zzb[size];
    }

}
