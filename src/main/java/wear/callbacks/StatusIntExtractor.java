/*
 * Singleton mapper that casts an ApiResult to f_2.b_2 and returns its h() value, boxed; any other
 * result type throws ClassCastException.
 */
package wear.callbacks;

import apicore.ApiResult;
import apiutil.ResultUtils;

public final class StatusIntExtractor implements ResultUtils.Mapper {
    public static final StatusIntExtractor INSTANCE = new StatusIntExtractor();

    private StatusIntExtractor() {
    }

    @Override
    public final Object map(ApiResult result) {
        return ((com.google.android.gms.wearable.f_2.b_2) result).h();
    }
}
