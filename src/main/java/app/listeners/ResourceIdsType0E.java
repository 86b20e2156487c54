/*
 * Groups nine int ids as static, non-final fields, resIdA through resIdI, listed in rising value
 * order.
 */
package app.listeners;

// Resource ids of type 0x0E.
public final class ResourceIdsType0E
{
	public static int resIdA = 2131623969,
			resIdB = 2131623972, resIdC = 2131623973,
			resIdD = 2131623975, resIdE = 2131623978,
			resIdF = 2131623980, resIdG = 2131624000,
			resIdH = 2131624095, resIdI = 2131624143;
}
