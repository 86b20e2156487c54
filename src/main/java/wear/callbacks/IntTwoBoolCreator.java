/*
 * Decodes a zzek from a SafeParcel Parcel that carries an int at field 2 and two booleans at
 * fields 3 and 4. Each defaults to 0 or false when it is not written.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzek;

public final class IntTwoBoolCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field2 = 0;
        boolean field3 = false;
        boolean field4 = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    // Skipping unknown ids by their length lets writers add fields without
                    // breaking this reader.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;

                case 2:
                    field2 = SafeParcelReader.readInt(parcel, header);
                    break;

                case 3:
                    field3 = SafeParcelReader.readBoolean(parcel, header);
                    break;

                case 4:
                    field4 = SafeParcelReader.readBoolean(parcel, header);
                    break;
            }
        }
        // Must run after the loop; it throws if the position does not sit exactly at the end
        // offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The two booleans are passed in id order, 3 then 4. Swapping them would still compile but
        // would silently swap their meaning.
        return new zzek(field2, field3, field4);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzek[size];
    }

}
