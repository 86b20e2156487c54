/*
 * Decodes a zzei from a SafeParcel Parcel: an int from field 2 and a boolean from field 3, which
 * default to 0 and false when absent.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzei;

public final class IntBoolCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // validateObjectHeader gives the end offset that bounds the read loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field2 = 0;
        boolean field3 = false;
        while(parcel.dataPosition() < end) 
        {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header))
            {
            case 2:
                field2 = SafeParcelReader.readInt(parcel, header);
                break;

            case 3:
                field3 = SafeParcelReader.readBoolean(parcel, header);
                break;

            // Other field ids are skipped so that data this reader does not know cannot throw the
            // loop out of step.
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzei(field2, field3);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new zzei[size];
    }

}
