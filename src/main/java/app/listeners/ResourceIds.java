/*
 * Exposes three numeric resource ids as public, non-final static fields.
 */
package app.listeners;

public final class ResourceIds {
    // Raw resource ids
    public static int firstResId = 2130771980;
    public static int secondResId = 2130771993;
    public static int thirdResId = 2130772001;
}
