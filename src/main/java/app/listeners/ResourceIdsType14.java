package app.listeners;

// Resource ids of type 0x14.
public final class ResourceIdsType14
{
	/**
	 * These fields are non-final statics, not constants.
	 */
	public static int resIdA = 2132017156,
			resIdB = 2132017159,
			resIdC = 2132017160;
}
