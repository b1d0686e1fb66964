/*
 * Exposes one permission name string as a constant under this package.
 */
package com.pritafen.scubado;

public final class Manifest
{
	public static final class permission
	{
		public static final String C2D_MESSAGE = "com.pritafen.scubado.permission.C2D_MESSAGE";
	}
}
