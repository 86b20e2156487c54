/*
 * Groups fourteen int ids as static, non-final fields named resIdA through resIdN, which callers
 * read directly by name.
 */
package app.listeners;

// Resource ids of type 0x06.
public final class ResourceIdsType06
{
	public static int resIdA = 2131099684,
			resIdB = 2131099736,
			resIdC = 2131099737,
			resIdD = 2131099745,
			resIdE = 2131099746,
			resIdF = 2131099747,
			resIdG = 2131099748,
			resIdH = 2131099749,
			resIdI = 2131100283,
			resIdJ = 2131100284,
			resIdK = 2131100285,
			resIdL = 2131100286,
			resIdM = 2131100287,
			resIdN = 2131100547;
}
