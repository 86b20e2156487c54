package app.listeners;

// Resource ids of type 0x05.
public final class ResourceIdsType05
{
	/**
	 * This field is not final, so any code can reassign it at run time.
	 */
	public static int resIdA = 2131034120;
}
