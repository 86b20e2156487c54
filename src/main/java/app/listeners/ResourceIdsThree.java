/*
 * Holds nine resource ids as numeric literals in public static fields; they are neither final nor
 * taken from R, so they keep these values unless code assigns them.
 */
package app.listeners;

// Raw resource identifiers.
public final class ResourceIdsThree {
    public static int res7f180002 = 2132279298;
    public static int res7f180007 = 2132279303;
    public static int res7f180008 = 2132279304;
    public static int res7f180009 = 2132279305;
    public static int res7f18000c = 2132279308;
    public static int res7f18000d = 2132279309;
    public static int res7f18000f = 2132279311;
    public static int res7f180010 = 2132279312;
    public static int res7f180011 = 2132279313;
}
