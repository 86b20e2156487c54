/*
 * Stateless singleton whose a casts a result to e4.k_2.a_2 and returns its j(), which for a
 * NodeListResult is the stored node list.
 */
package wear.callbacks;

public final class NodeExtractor implements d3.h_2.a_2 {

    public static final NodeExtractor INSTANCE = new NodeExtractor();

    private NodeExtractor() {

    }

    @Override
    public final Object a(b3.e_2 result) {
        return ((e4.k_2.a_2) result).j();
    }
}
