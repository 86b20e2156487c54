/*
 * Rebuilds a zzdx from a Parcel: case 2 gives an int and case 3 an AppTheme built by
 * AppTheme.CREATOR, passed to zzdx as int then theme.
 */
package wear.callbacks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.wearable.AppTheme;
import com.google.android.gms.wearable.internal.zzdx;

public final class ThemeIntCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        // Holds the AppTheme from case 3 and stays null if that entry never appears, while the int
        // likewise defaults to 0.
        AppTheme nodeObjectId = null;
        int intValue = 0;

        for(; parcel.dataPosition() < end;) {
            int i = SafeParcelReader.D(parcel);
            switch(SafeParcelReader.v(i)) {
                case 2:
                    intValue = SafeParcelReader.F(parcel, i);
                    break;
                case 3:
                    nodeObjectId = SafeParcelReader.o(parcel, i, AppTheme.CREATOR);
                    break;
                default:
                    SafeParcelReader.J(parcel, i);
            }
        }

        SafeParcelReader.u(parcel, end);
        return new zzdx(intValue, nodeObjectId);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzdx[size];
    }
}
