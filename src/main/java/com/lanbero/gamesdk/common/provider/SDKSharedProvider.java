package com.lanbero.gamesdk.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SDKSharedProvider extends ContentProvider {
    private static final int CODE_SHARED_DATA = 1;
    private static final String SHARED_PREF_NAME = "XY_SP_CONFIG_FILE_SHARE";
    private static final String AUTHORITY_SUFFIX = ".HortorSDKSharedProvider";
    private static UriMatcher uriMatcher;

    public SDKSharedProvider() {
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            // Deriving the authority from the package name gives each host app its own authority;
            // for package a.b it is a.b followed by the suffix constant.
            String authority = context.getPackageName() + AUTHORITY_SUFFIX;
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(authority, "shared_data", CODE_SHARED_DATA);
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        String field = "value";
        switch (uriMatcher.match(uri)) {
            case CODE_SHARED_DATA:
                String str = "";
                Context context = getContext();
                if (context != null) {
                    SharedPreferences config = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
                    // An empty selection, or a key not in the file, skips the read and leaves the
                    // empty string as the returned value.
                    if (!TextUtils.isEmpty(selection) && config.contains(selection))
                        try {
                            // Reading through getAll instead of getString accepts any stored type,
                            // and String.valueOf converts it: an int 5 returns "5" and a boolean
                            // returns "true". An exception leaves the empty string.
                            str = String.valueOf(config.getAll().get(selection));
                        } catch (Exception ignored) {
                        }
                }
                MatrixCursor cursor = new MatrixCursor(new String[]{field});
                cursor.addRow(new Object[]{str});
                return cursor;
        }
        // Any URI other than shared_data returns null instead of a cursor.
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
            case CODE_SHARED_DATA:
                String key = selection;
                String newValue = values.getAsString("value");
                Context context = getContext();
                if (context != null) {
                    SharedPreferences config = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
                    // The value is stored with putString whatever its earlier type, so a key that
                    // held an int becomes a string. apply updates memory at once and writes to
                    // disk in the background.
                    config.edit().putString(key, newValue).apply();
                    return 1;
                }
                return 0;
        }
        return 0;
    }
}
