/*
 * Stateless singleton whose a casts its result to b_2 and returns that object's i0().
 */
package wear.callbacks;

public final class ResultExtractor implements d3.h_2.a_2 {
	public static final ResultExtractor INSTANCE = new ResultExtractor();

	private ResultExtractor() {
	}

	@Override
	public final Object a(b3.e_2 result) {
		return ((com.google.android.gms.wearable.a_2.b_2) result).i0();
	}
}
