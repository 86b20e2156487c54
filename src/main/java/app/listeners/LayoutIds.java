/*
 * Holds four int layout ids as static fields that are not final.
 */
package app.listeners;

public final class LayoutIds
{
	public static int layoutIdA = 2130903053,
			layoutIdB = 2130903054,
			layoutIdC = 2130903055,
			layoutIdD = 2130903056;
}
