/*
 * Pairs a Status with a node list in final fields. The list is stored as given, so j returns that
 * same list and later changes to it show through.
 */
package wear.callbacks;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class NodeListResult implements e4.k_2.a_2 {

    private final Status status;

    private final List nodes;

    @Override
    public final Status getStatus() {
        return status;
    }

    @Override
    public final List<e4.j_2> j() {
        return nodes;
    }

    public NodeListResult(Status status, List nodes) {
        this.status = status;
        this.nodes = nodes;
    }
}
