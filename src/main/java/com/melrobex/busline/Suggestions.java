package com.melrobex.busline;

import android.net.Uri;

/**
 * URIs of the search-suggestion provider, authority com.melrobex.provider.Suggestions.
 */
public final class Suggestions {
	public static final class Suggests {
		/** The suggests table; a row's URI appends its id. */
		public static final Uri CONTENT_URI = Uri.parse("content://com.melrobex.provider.Suggestions/suggests");
	}
}
