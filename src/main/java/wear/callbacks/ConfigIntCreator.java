/*
 * Decodes a zzep from a SafeParcel Parcel. It takes an int from field 2 and a single
 * ConnectionConfiguration from field 3, and skips any other field id by its encoded length.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.ConnectionConfiguration;
import com.google.android.gms.wearable.internal.zzep;

public final class ConfigIntCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field2 = 0;
        // Stays null when field 3 is absent. If field 3 repeats, the later value overwrites the
        // earlier one, so the last one wins.
        ConnectionConfiguration configuration = null;
        while(parcel.dataPosition() < end) 
        {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header))
            {

            case 2:
                field2 = SafeParcelReader.readInt(parcel, header);
                break;

            case 3:
                configuration = SafeParcelReader.createParcelable(parcel, header, ConnectionConfiguration.CREATOR);
                break;

            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        }
        // Fails if the fields consumed did not end exactly at the object's declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzep(field2, configuration);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new zzep[size];
    }

}
