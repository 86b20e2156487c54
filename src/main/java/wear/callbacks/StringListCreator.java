/*
 * Decodes a zzu from a SafeParcel Parcel: a boolean at field 1 and a list of strings at field 2.
 * The list is null if that field is absent.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzu;

import java.util.ArrayList;

public final class StringListCreator implements Parcelable.Creator
{

    @Override
    public final Object[] newArray(int size)
    {
        // Typed zzu array for Parcel's array reads.
        return new zzu[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean flag = false;
        ArrayList<String> stringArrayList = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;

                case 1:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;

                case 2:
                    // createStringList reads the whole string list in one call, bounded by the
                    // field's encoded size.
                    stringArrayList = SafeParcelReader.createStringList(parcel, header);
                    break;
            }
        }
        // Fails unless reading ended at the offset returned by validateObjectHeader.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzu(flag, stringArrayList);
    }

}
