/*
 * Decodes a zzn from a SafeParcel Parcel that holds twelve fields: an int at id 2, strings at ids
 * 3 through 8 and at 13, and bytes at ids 9 through 12. Each value keeps its default (0 or null)
 * if its field is not written. The constructor receives the values in id order, 2 to 13.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.internal.zzn;

public final class MultiFieldCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The end offset from the header bounds the loop, so fields that belong to a following
        // object are never read.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field2 = 0;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        String field6 = null;
        String field7 = null;
        String field8 = null;
        // field13 is declared with the other strings but goes last to the constructor, after the
        // four bytes.
        String field13 = null;
        byte field9 = 0;
        byte field10 = 0;
        byte field11 = 0;
        byte field12 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;

                case 2:
                    field2 = SafeParcelReader.readInt(parcel, header);
                    break;

                case 3:
                    field3 = SafeParcelReader.createString(parcel, header);
                    break;

                case 4:
                    field4 = SafeParcelReader.createString(parcel, header);
                    break;

                case 5:
                    field5 = SafeParcelReader.createString(parcel, header);
                    break;

                case 6:
                    field6 = SafeParcelReader.createString(parcel, header);
                    break;

                case 7:
                    field7 = SafeParcelReader.createString(parcel, header);
                    break;

                case 8:
                    field8 = SafeParcelReader.createString(parcel, header);
                    break;

                case 9:
                    // Ids 9 to 12 are each read with readByte and default to 0.
                    field9 = SafeParcelReader.readByte(parcel, header);
                    break;

                case 10:
                    field10 = SafeParcelReader.readByte(parcel, header);
                    break;

                case 11:
                    field11 = SafeParcelReader.readByte(parcel, header);
                    break;

                case 12:
                    field12 = SafeParcelReader.readByte(parcel, header);
                    break;

                case 13:
                    field13 = SafeParcelReader.createString(parcel, header);
                    break;
            }
        }
        // Throws if the read position is not exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The argument order follows the field ids, so adding or reordering a field means changing
        // this call and the zzn constructor together.
        return new zzn(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzn[size];
    }
}
