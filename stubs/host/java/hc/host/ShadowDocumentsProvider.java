package hc.host;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Host fix for {@link UsbDocumentsProvider}, not part of the app: Robolectric's content resolver
 * hands a query to the provider in the pre-O form, which DocumentsProvider refuses; on a device
 * the resolver turns it into the Bundle form first, as done here.
 */
@Implements(DocumentsProvider.class)
public class ShadowDocumentsProvider {
	@RealObject
	private DocumentsProvider provider;

	@Implementation
	protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return provider.query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
	}
}
