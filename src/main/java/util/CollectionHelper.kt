/*
 * True for a null collection as well as for an empty one.
 */
package util

/** Null-safe collection checks. */
object CollectionHelper {

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}
