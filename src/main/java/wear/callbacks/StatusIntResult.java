/*
 * Immutable pair of a Status and an int. It returns the int from h() and the Status from
 * getStatus() as an f_2.b_2 result, and StatusIntExtractor reads the int back out.
 */
package wear.callbacks;

import com.google.android.gms.common.api.Status;

public final class StatusIntResult implements com.google.android.gms.wearable.f_2.b_2 {
    private final Status status;
    private final int statusCode;

    public StatusIntResult(Status status, int statusCode) {
        this.status = status;
        this.statusCode = statusCode;
    }


    @Override
    public final int h() {
        return this.statusCode;
    }


    @Override
    public final Status getStatus() {
        return this.status;
    }
}
