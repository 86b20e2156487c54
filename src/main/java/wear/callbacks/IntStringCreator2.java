/*
 * Decodes a zzen from a SafeParcel Parcel: field 2 is an int and field 3 is a String, which stays
 * null when absent.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzen;

public final class IntStringCreator2 implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // This is the end offset from the object header; reading continues only while the position
        // is before it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String field3 = null;
        int field2 = 0;
        while(parcel.dataPosition() < end) 
        {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header))
            {
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;

            case 2:
                field2 = SafeParcelReader.readInt(parcel, header);
                break;

            case 3:
                field3 = SafeParcelReader.createString(parcel, header);
                break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments go in field-id order, the int then the string, even though the locals are
        // declared the other way round.
        return new zzen(field2, field3);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new zzen[size];
    }

}
