/*
 * Stores contacts with a name, phone number, email and optional photo in a local SQLite table and
 * reads them back as Contact objects. addContact encodes the photo Bitmap as PNG bytes before
 * inserting, and getAllContacts decodes those bytes again, so photos pass through a BLOB column.
 * addContact, getAllContacts and the two delete methods each open the database and close it before
 * returning, so no connection is kept between calls.
 */
package best.live_wallpapers.quickconnect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "contactsManager";
	private static final String TABLE_CONTACTS = "contacts";

	// contacts table columns
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_PH_NO = "phone_number";
	private static final String KEY_EMAIL = "email_id";
	private static final String KEY_PHOTO = "contact_photo";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_CONTACTS + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_PH_NO
				+ " TEXT," + KEY_EMAIL + " TEXT," + KEY_PHOTO + " BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising DATABASE_VERSION above 1 reaches this path, which discards every stored contact
		// and recreates an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		onCreate(db);
	}

	// adding a new contact, the photo kept as PNG
	public void addContact(Contact contact) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, contact.getName());
		values.put(KEY_PH_NO, contact.getPhoneNumber());
		values.put(KEY_EMAIL, contact.getEmailid());
		Bitmap photo = contact.getContactPhoto();
		// With no photo, the column is left out of values, so the row holds NULL there, and
		// getAllContacts turns that back into a null Bitmap.
		if (photo != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect.
			photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
			values.put(KEY_PHOTO, stream.toByteArray());
		}
		SQLiteDatabase db = this.getWritableDatabase();
		// KEY_ID is never put, so SQLite assigns a new id to the INTEGER PRIMARY KEY column. Any
		// id already set on the Contact is not stored.
		db.insert(TABLE_CONTACTS, null, values);
		db.close();
	}

	// getting all contacts in the order they were added
	public List<Contact> getAllContacts() {
		List<Contact> contactList = new ArrayList<Contact>();
		SQLiteDatabase db = this.getReadableDatabase();
		// Ordering by KEY_ID gives insertion order because new rows get increasing ids.
		Cursor cursor = db.query(TABLE_CONTACTS, null, null, null, null, null,
				KEY_ID);
		while (cursor.moveToNext()) {
			// A null projection returns every column in table order, so indices 0 to 4 depend on
			// the column order in onCreate.
			byte[] photo = cursor.getBlob(4);
			contactList.add(new Contact(cursor.getInt(0), cursor.getString(1),
					cursor.getString(2), cursor.getString(3), photo == null ? null
							: BitmapFactory.decodeByteArray(photo, 0, photo.length)));
		}
		cursor.close();
		db.close();
		return contactList;
	}

	public void deleteContact(Contact contact) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Matches on the id alone and ignores the Contact's other fields. An id with no row
		// deletes nothing.
		db.delete(TABLE_CONTACTS, KEY_ID + " = ?",
				new String[] { String.valueOf(contact.getID()) });
		db.close();
	}

	public void deleteAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_CONTACTS, null, null);
		db.close();
	}
}
