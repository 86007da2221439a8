/*
 * Three typed wrappers over one getIdentifier lookup, for style, layout and view IDs.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;

// Looks resources up by name in the app's package.
public class X3DResUtil {

	public static int getStyleId(Context context, String name) {
		return getResId(context, name, "style");
	}

	public static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	private static int getResId(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
