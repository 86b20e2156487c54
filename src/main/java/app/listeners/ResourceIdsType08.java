/*
 * Groups eleven int ids as static, non-final fields, resIdA through resIdK, whose values rise with
 * the letter.
 */
package app.listeners;

// Resource ids of type 0x08.
public final class ResourceIdsType08
{
	public static int resIdA = 2131231073,
			resIdB = 2131231074,
			resIdC = 2131231098,
			resIdD = 2131231149, resIdE = 2131231150,
			resIdF = 2131231153,
			resIdG = 2131231154,
			resIdH = 2131231157, resIdI = 2131231158,
			resIdJ = 2131231159, resIdK = 2131231160;
	
}
