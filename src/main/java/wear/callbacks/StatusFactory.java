/*
 * Builds a Status for a code, taking its message from StatusMessages.forCode.
 */
package wear.callbacks;

import com.google.android.gms.common.api.Status;

import statuscodes.StatusMessages;

public final class StatusFactory {

    public static Status create(int code) {
        return new Status(code, StatusMessages.forCode(code));
    }
}
