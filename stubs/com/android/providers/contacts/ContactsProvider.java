/*
 * Stand-in for Android's contacts provider (authority com.android.contacts), a host program that
 * Robolectric does not have. It keeps contacts and their data rows in SQLite and answers the URIs
 * and columns that Quick Connect queries: all contacts, one contact, a contact's photo, and the
 * phone and email rows. Contacts and data rows are put in through insert() on Contacts.CONTENT_URI
 * and Data.CONTENT_URI, as the phone's own contacts app would.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

public class ContactsProvider extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int CONTACT = 2;
    private static final int CONTACT_PHOTO = 3;
    private static final int DATA = 4;
    private static final int PHONES = 5;
    private static final int EMAILS = 6;

    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URIS.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        URIS.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
        URIS.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
        URIS.addURI(ContactsContract.AUTHORITY, "data", DATA);
        URIS.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        URIS.addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null database name makes this an in-memory database, so inserted contacts are lost
        // when the process ends. Android's provider keeps its data in a file on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " display_name TEXT, starred INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL,"
                        + " data1 TEXT, data2 INTEGER, data15 BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (URIS.match(uri)) {
            case CONTACTS:
                builder.setTables("contacts");
                break;
            case CONTACT:
                builder.setTables("contacts");
                builder.appendWhere("_id = " + ContentUris.parseId(uri));
                break;
            case CONTACT_PHOTO:
                ofKind(builder, Photo.CONTENT_ITEM_TYPE);
                builder.appendWhere(" AND contact_id = " + Long.parseLong(uri.getPathSegments().get(1)));
                break;
            case DATA:
                builder.setTables("data");
                break;
            case PHONES:
                ofKind(builder, Phone.CONTENT_ITEM_TYPE);
                break;
            case EMAILS:
                ofKind(builder, Email.CONTENT_ITEM_TYPE);
                break;
            default:
                return null;
        }
        return builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    private static void ofKind(SQLiteQueryBuilder builder, String mimetype) {
        builder.setTables("data");
        builder.appendWhere("mimetype = ");
        builder.appendWhereEscapeString(mimetype);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table;
        switch (URIS.match(uri)) {
            case CONTACTS:
                table = "contacts";
                break;
            case DATA:
                table = "data";
                break;
            default:
                throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        long id = helper.getWritableDatabase().insertOrThrow(table, null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // This stub always throws, whereas Android's contacts provider supports deleting rows.
        throw new UnsupportedOperationException("Quick Connect does not delete contacts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This stub always throws, whereas Android's contacts provider supports updates.
        throw new UnsupportedOperationException("Quick Connect does not change contacts");
    }

    @Override
    public String getType(Uri uri) {
        // This stub always gives null, while Android's provider returns a MIME type for each URI
        // it serves.
        return null;
    }
}
