/*
 * Serves files bundled in the app's assets through a content provider, mapping a URI's path, minus
 * its leading slash, to an asset name. query reports one asset's metadata as a single-row cursor,
 * while openAssetFile and openTypedAssetFile return a descriptor from AssetManager.openFd. Every
 * URI is typed image/jpeg whatever its content, and insert, update and delete change nothing.
 * onCreate must run first, since it sets the AssetManager the other methods share.
 */
package com.mivorio.dev690668.app727818;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection,
                        final String selection, final String[] selectionArgs,
                        final String sortOrder) {
        // Drops the leading slash, so a URI path of /images/a.jpg becomes the asset name
        // images/a.jpg.
        String uriPath = uri.getPath().substring(1);
        long length = 0;
        if (uriPath != null) {
            // Any IOException, such as a missing asset, leaves length at 0, which the column
            // choice below treats as an unknown size.
            try {
                AssetFileDescriptor afd = assetManager.openFd(uriPath);
                if (afd != null) {
                    length = afd.getLength();
                    afd.close();
                }
            }
            catch (IOException e) {
                // ignore
            }
        }

        String[] columns;
        if (length == 0) { // unknown length
            columns = new String[]{"_display_name", "mime_type", "_data"};
        }
        else {
            // With a known size, _size sits second, so the row added below must keep the same
            // order.
            columns = new String[]{"_display_name", "_size", "mime_type", "_data"};
        }

        final MatrixCursor cursor = new MatrixCursor(columns);
        if (length == 0) {
            // _display_name and _data both carry the last path segment, e.g. a.jpg for
            // images/a.jpg.
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()});
        }
        else {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    Long.valueOf(length),
                    "image/jpeg",
                    uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public String getType(final Uri uri) {
        // The same fixed type is repeated in query's mime_type column.
        return "image/jpeg";
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values,
            final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        String uriPath = uri.getPath().substring(1);
        if (uriPath == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // A successful open hands the descriptor to the caller, who then owns closing it.
            return assetManager.openFd(uriPath);
        }
        catch (IOException e) {
            // Converts the IOException into the FileNotFoundException this override declares.
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter,
            final Bundle opts) throws FileNotFoundException {
        // mimeTypeFilter and opts are ignored, so this opens the asset exactly as openAssetFile
        // does.
        String uriPath = uri.getPath().substring(1);
        if (uriPath == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return assetManager.openFd(uriPath);
        }
        catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    private static String buildErrorMessage(final Uri uri) {
        // Formats the string resource with the URI as its argument, using the application-wide
        // context rather than this provider's.
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }
}
