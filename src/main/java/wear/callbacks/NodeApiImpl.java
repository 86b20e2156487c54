/*
 * Empty class with no members of its own; its type is the first constructor parameter of
 * GetConnectedNodesOperation.
 */
package wear.callbacks;

public final class NodeApiImpl implements e4.k_2 {
}
