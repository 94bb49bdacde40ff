/*
 * Robolectric tests of MainPage, which keeps chosen contacts in the app's own DatabaseHandler and
 * lists them in a static grid. A real contacts provider is registered so the page can collect
 * starred contacts in automatic mode, or read a picked contact in manual mode or from its add
 * button; tests fill the address book with addToAddressBook and then read back what was saved.
 * They also check duplicate-number handling and the delete dialog, including how Constants.persons
 * is renumbered afterwards.
 */
package best.live_wallpapers.quickconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import com.android.providers.contacts.ContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	private Application app;
	private ContentResolver resolver;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		resolver = app.getContentResolver();
		// Registers the platform contacts provider under the contacts authority, so queries from
		// the page run against real contact tables.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Constants.alert_dailog = false;
		Constants.automatic_service = false;
		Constants.manual_service = false;
		Constants.persons.clear();
	}

	/**
	 * Inserts a contact with its display name and starred flag, then one data row each for number,
	 * mail and a PNG photo when given; the returned contact URI is what a picker would hand back.
	 */
	private Uri addToAddressBook(String name, boolean starred, String number, String email,
			Bitmap photo) {
		ContentValues contact = new ContentValues();
		contact.put(Contacts.DISPLAY_NAME, name);
		// Starred contacts are the favourites that automatic mode collects.
		contact.put(Contacts.STARRED, starred ? 1 : 0);
		Uri uri = resolver.insert(Contacts.CONTENT_URI, contact);
		String id = uri.getLastPathSegment();
		addData(id, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, number);
		addData(id, Email.CONTENT_ITEM_TYPE, Email.DATA, email);
		if (photo != null) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// PNG is lossless, so the red pixels come back unchanged and tests can compare exact
			// colours.
			photo.compress(Bitmap.CompressFormat.PNG, 100, png);
			ContentValues row = new ContentValues();
			row.put(Data.CONTACT_ID, id);
			row.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
			row.put(Photo.PHOTO, png.toByteArray());
			resolver.insert(Data.CONTENT_URI, row);
		}
		return uri;
	}

	private void addData(String contactId, String mimetype, String column, String value) {
		// A null value adds no row, so the contact simply has no such data.
		if (value == null) {
			return;
		}
		ContentValues row = new ContentValues();
		row.put(Data.CONTACT_ID, contactId);
		row.put(Data.MIMETYPE, mimetype);
		row.put(column, value);
		// Every row, mail included, gets TYPE_MOBILE in the type column that phone and mail rows
		// share.
		row.put(Phone.TYPE, Phone.TYPE_MOBILE);
		resolver.insert(Data.CONTENT_URI, row);
	}

	private static Bitmap red() {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		return bitmap;
	}

	/**
	 * Clicks a LauncherPage button and builds MainPage from the intent it started, so whatever
	 * that button put in the intent reaches the page.
	 */
	private MainPage startMainPageFrom(int buttonId) {
		LauncherPage launcher = Robolectric.buildActivity(LauncherPage.class).setup().get();
		launcher.findViewById(buttonId).performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainPage.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(MainPage.class, started).setup().get();
	}

	/**
	 * The add button opens a contact picker for result; the test answers it with RESULT_OK and the
	 * contact's URI.
	 */
	private static void pickThroughAddButton(MainPage page, Uri contact) {
		page.findViewById(R.id.contacts_imageView1).performClick();
		Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
		shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
	}

	/**
	 * Reads the app's own saved list, not the address book.
	 */
	private List<Contact> saved() {
		return new DatabaseHandler(app).getAllContacts();
	}

	@Test
	public void automaticModeSavesAndShowsTheStarredContacts() {
		// This earlier entry is gone afterwards, so automatic mode replaces the saved list rather
		// than adding to it.
		new DatabaseHandler(app).addContact(new Contact("Old", "999", null, null));
		addToAddressBook("Ann", true, "111", "ann@example.com", red());
		addToAddressBook("Ben", false, "222", "ben@example.com", null);
		addToAddressBook("Cat", true, "333", null, null);

		startMainPageFrom(R.id.enable_automatic);

		List<Contact> contacts = saved();
		// Two saved: Ann and Cat are starred, Ben is not; they keep insertion order, and Cat,
		// having no mail, is stored with a null email.
		assertEquals(2, contacts.size());
		assertEquals("Ann", contacts.get(0).getName());
		assertEquals("111", contacts.get(0).getPhoneNumber());
		assertEquals("ann@example.com", contacts.get(0).getEmailid());
		assertEquals(Color.RED, contacts.get(0).getContactPhoto().getPixel(4, 4));
		assertEquals("Cat", contacts.get(1).getName());
		assertNull(contacts.get(1).getEmailid());
		assertEquals(2, MainPage.gridView.getAdapter().getCount());
		// The grid's items are the contact names.
		assertEquals("Cat", MainPage.gridView.getAdapter().getItem(1));
	}

	@Test
	public void automaticModeWithNoStarredContactAsksForFavourites() {
		addToAddressBook("Ben", false, "222", null, null);

		startMainPageFrom(R.id.enable_automatic);

		assertEquals("Add Your Favourate Contacts to enable this Service",
				ShadowToast.getTextOfLatestToast());
		assertTrue(saved().isEmpty());
	}

	@Test
	public void manualModeSavesAndShowsThePickedContact() {
		Uri ann = addToAddressBook("Ann", false, "111", "ann@example.com", red());

		MainPage page = startMainPageFrom(R.id.enable_manual);
		// Manual mode opens the contact picker at once; its result is handled like a pick from the
		// add button.
		Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		assertEquals(Contacts.CONTENT_URI, picker.getData());
		shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(ann));

		List<Contact> contacts = saved();
		assertEquals(1, contacts.size());
		assertEquals("Ann", contacts.get(0).getName());
		assertEquals("111", contacts.get(0).getPhoneNumber());
		assertEquals("ann@example.com", contacts.get(0).getEmailid());
		assertEquals(Color.RED, contacts.get(0).getContactPhoto().getPixel(4, 4));
		assertEquals(1, MainPage.gridView.getAdapter().getCount());
	}

	@Test
	public void addingAContactRefusesAKnownNumberAndWarnsOfAMissingEmail() {
		Uri ann = addToAddressBook("Ann", false, "111", "ann@example.com", null);
		Uri ben = addToAddressBook("Ben", false, "222", null, null);
		MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();

		pickThroughAddButton(page, ann);
		// Picking Ann a second time is refused because her number is already saved; the count
		// stays at 1.
		pickThroughAddButton(page, ann);
		assertEquals("Contact Exist Please select other", ShadowToast.getTextOfLatestToast());
		assertEquals(1, saved().size());

		pickThroughAddButton(page, ben);
		// A contact without mail is still saved; the toast only warns.
		assertEquals("No Email for Selected Contact", ShadowToast.getTextOfLatestToast());
		assertEquals("Ben", saved().get(1).getName());
		assertEquals(2, MainPage.gridView.getAdapter().getCount());
	}

	@Test
	public void reopeningDeletesASecondEntryWithTheSameNumber() {
		DatabaseHandler db = new DatabaseHandler(app);
		db.addContact(new Contact("Ann", "111", null, null));
		// Two rows share 111; opening MainPage deletes the later one and keeps Ben, whose view
		// then sits at position 1.
		db.addContact(new Contact("Ann again", "111", null, null));
		db.addContact(new Contact("Ben", "222", null, null));

		Robolectric.buildActivity(MainPage.class).setup();

		List<Contact> contacts = saved();
		assertEquals(2, contacts.size());
		assertEquals("Ann", contacts.get(0).getName());
		assertEquals("Ben", contacts.get(1).getName());
		assertEquals(2, Constants.persons.size());
		assertEquals(1, Constants.persons.get(1).imageView.positon);
	}

	@Test
	public void tappingAContactAsksBeforeDeletingItAndRenumbersTheRest() {
		DatabaseHandler db = new DatabaseHandler(app);
		db.addContact(new Contact("Ann", "111", null, null));
		db.addContact(new Contact("Ben", "222", null, null));
		db.addContact(new Contact("Cat", "333", null, null));
		Robolectric.buildActivity(MainPage.class).setup();

		// Tapping the second grid item opens a confirm dialog; button1 dismisses it and deletes
		// nothing.
		MainPage.gridView.performItemClick(null, 1, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button1).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(3, saved().size());

		MainPage.gridView.performItemClick(null, 1, 0);
		dialog = ShadowDialog.getLatestDialog();
		// button2 deletes Ben, and Cat moves up: it becomes item 1 of the grid and of
		// Constants.persons, with id and position both 1.
		dialog.findViewById(R.id.button2).performClick();

		List<Contact> contacts = saved();
		assertEquals(2, contacts.size());
		assertEquals("Cat", contacts.get(1).getName());
		assertEquals(2, MainPage.gridView.getAdapter().getCount());
		assertEquals("Cat", Constants.persons.get(1).contact_name);
		assertEquals(1, Constants.persons.get(1).id);
		assertEquals(1, Constants.persons.get(1).imageView.positon);
	}
}
