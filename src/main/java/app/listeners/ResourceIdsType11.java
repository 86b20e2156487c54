package app.listeners;

// Resource ids of type 0x11.
public final class ResourceIdsType11
{
	/**
	 * This field is not final and can be reassigned at run time.
	 */
	public static int resIdA = 2131820544;
}
