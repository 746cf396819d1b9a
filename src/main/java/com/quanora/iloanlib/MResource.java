package com.quanora.iloanlib;

import android.content.Context;

/**
 * Looks a resource up by kind ("layout", "id", "string", "style", ...) and name in the app's
 * resources; 0 when there is none.
 */
public class MResource {
	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
