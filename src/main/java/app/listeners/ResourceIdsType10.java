package app.listeners;

// Resource ids of type 0x10.
public final class ResourceIdsType10
{
	/**
	 * This field is not final, so it is not a compile-time constant.
	 */
	public static int resIdA = 2131755010;
}
