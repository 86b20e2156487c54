/*
 * Rebuilds a zzq from a SafeParcel-encoded Parcel. It reads tagged fields until the object's end
 * offset, then passes the seven collected values to the constructor in field-id order. Fields 1,
 * 2, 4 and 5 are strings, fields 3 and 7 are nested parcelables read through their own CREATORs,
 * and field 6 is a nullable Float. Any field that is not present stays null.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzjs;
import com.google.android.gms.wearable.internal.zzq;
import com.google.android.gms.wearable.internal.zzu;

public final class ClientInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the absolute position where this object's data ends;
        // the loop below must stop there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        zzu field7 = null;
        Float field6 = null;
        String field5 = null;
        String field4 = null;
        zzjs field3 = null;
        String field2 = null;
        String field1 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    // Unknown field ids are skipped by their encoded length, so a parcel written
                    // with extra fields still decodes.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;

                case 1:
                    field1 = SafeParcelReader.createString(parcel, header);
                    break;

                case 2:
                    field2 = SafeParcelReader.createString(parcel, header);
                    break;

                case 3:
                    field3 = SafeParcelReader.createParcelable(parcel, header, zzjs.CREATOR);
                    break;

                case 4:
                    field4 = SafeParcelReader.createString(parcel, header);
                    break;

                case 5:
                    field5 = SafeParcelReader.createString(parcel, header);
                    break;

                case 6:
                    field6 = SafeParcelReader.readFloatObject(parcel, header);
                    break;

                case 7:
                    field7 = SafeParcelReader.createParcelable(parcel, header, zzu.CREATOR);
                    break;
            }
        }
        // Throws if the read position does not land exactly on the end offset, which catches a
        // malformed or mismatched parcel.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzq(field1, field2, field3, field4, field5, field6, field7);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzq[size];
    }
}
