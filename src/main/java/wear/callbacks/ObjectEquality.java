/*
 * Null-safe equality: returns true for the same reference, including two nulls; otherwise returns
 * first.equals(second) when first is not null, and false when it is null.
 */
package wear.callbacks;

public final class ObjectEquality {

    public static boolean equal(Object first, Object second) {
        if (first != second) {
            return first != null && first.equals(second);
        } else {
            return true;
        }
    }
}
