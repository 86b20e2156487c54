/*
 * Decodes a zzcc from a SafeParcel Parcel whose only field read is the int at id 2, defaulting to
 * 0. The logic matches IntCreator2 except for the result type.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzcc;

public final class IntOnlyCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field2 = 0;
        while(parcel.dataPosition() < end) 
        {
            int header = SafeParcelReader.readHeader(parcel);
            // Each header other than id 2 is skipped by its length, so the loop moves on to the
            // next field.
            if(SafeParcelReader.getFieldId(header) != 2)
                SafeParcelReader.skipUnknownField(parcel, header);
            else
                field2 = SafeParcelReader.readInt(parcel, header);
        }
        // Fails unless reading ended exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzcc(field2);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new zzcc[size];
    }

}
