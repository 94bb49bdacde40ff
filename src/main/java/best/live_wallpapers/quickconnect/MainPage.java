/*
 * Shows the user's chosen contacts as round icons in a grid, loads and saves them through a
 * database handler, and lets the user add, remove and drag them, and start or stop a service from
 * a checkbox. onCreate rebuilds the shared list Constants.persons from the database, drops rows
 * whose phone number is already listed, and binds the list to the grid through a new adapter. When
 * nothing is stored, it either pulls starred contacts or opens the system contact picker,
 * depending on Constants flags. Picked contacts return through onActivityResult into
 * retrieve_Contact_Info, which appends to the same list and database. Every icon comes from
 * createImageView, which sizes it by a density bucket set in onCreate, so onCreate must set that
 * bucket before any icon is built.
 */
package best.live_wallpapers.quickconnect;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Most state lives in static Constants fields shared with the adapter and service, so list
 * positions, person ids and view positions have to stay in step.
 */
public class MainPage extends Activity {
	/**
	 * Has the same value, 0, as RQS_PICK_CONTACT, so picker requests started with this constant
	 * are handled by the RQS_PICK_CONTACT case in onActivityResult.
	 */
	protected static final int PICK_CONTACT = 0;
	/**
	 * Static, so every instance of this activity shares one grid reference. get_contacts and
	 * getFavoriteContacts invalidate it, and the delete dialog resets its adapter.
	 */
	public static GridView gridView;
	/**
	 * Starred-contact cursor reused by get_contacts and getFavoriteContacts and closed in their
	 * finally blocks.
	 */
	public static Cursor cursor;
	/**
	 * Set from the picker's result in onActivityResult. retrieve_Contact_Info,
	 * retrieveContactNumber and retrieveContactName read it, so they need a picked contact first.
	 */
	private Uri uriContact;
	/**
	 * Filled from the picked contact's _ID row and later given to Long.parseLong to build the
	 * photo URI.
	 */
	private String contactID; // contacts unique ID
	private static final int RQS_PICK_CONTACT = 0;
	ImageView add;
	/**
	 * Editor over Constants.mPrefs, created in onCreate before the checkbox listener that writes
	 * through it.
	 */
	private SharedPreferences.Editor ed;
	/**
	 * Rebuilt on every grid tap, so each tap gets a fresh dialog bound to that tap's position.
	 */
	private Dialog Back_button_dialog;
	/**
	 * Email cursor shared by get_contacts and getFavoriteContacts, closed in their finally blocks
	 * when non-null.
	 */
	private Cursor cursor1;
	/**
	 * The contact being assembled by retrieve_Contact_Info. retrieveContactPhoto and
	 * retrieveContactNumber write into it, so it must be non-null before they run.
	 * retrieve_Contact_Info resets it to null at the end.
	 */
	private Person person;
	Animation animFadein;

	/**
	 * Density bucket from 0 to 4, assigned only by the switch in onCreate and read by
	 * createImageView to choose the icon size.
	 */
	private int screen_density = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		// Every database call in this class goes through Constants.db, so it is created before
		// anything else that touches stored contacts.
		Constants.db = new DatabaseHandler(this);

		Constants.enableService = (CheckBox) findViewById(R.id.enable_service);

		Constants.mPrefs = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
		ed = Constants.mPrefs.edit();

		animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.blink);

		// The stored flag is applied before the change listener is attached further down, so
		// restoring the checkbox here does not start or stop the service.
		if (Constants.mPrefs.getBoolean("service_enable", false)) {
			Constants.enableService.setChecked(true);
		} else {
			Constants.enableService.setChecked(false);
		}
		Constants.enableService.setAnimation(animFadein);

		// Maps densityDpi to a bucket. For example, 240 dpi (DENSITY_HIGH) gives 2, which
		// createImageView turns into a 102 px base. Any value not listed, such as DENSITY_XXHIGH
		// or 420, falls to bucket 4.
		int density = getResources().getDisplayMetrics().densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			screen_density = 0;
			break;

		case DisplayMetrics.DENSITY_MEDIUM:
			screen_density = 1;
			break;

		case DisplayMetrics.DENSITY_HIGH:
			screen_density = 2;
			break;

		case DisplayMetrics.DENSITY_XHIGH:
			screen_density = 3;
			break;

		case DisplayMetrics.DENSITY_XXHIGH:
		default:
			screen_density = 4;
			break;
		}

		gridView = (GridView) findViewById(R.id.grid_View);
		// The adapter holds the same Constants.persons list that later code mutates, so the grid
		// needs only a redraw or an adapter reset to show changes.
		Constants.mAdapter = new Contacts_GridviewAdapter(
				getApplicationContext(), Constants.persons);
		gridView.setAdapter(Constants.mAdapter);
		add = (ImageView) findViewById(R.id.contacts_imageView1);

		// click listener to remove
		gridView.setOnItemClickListener(new OnItemClickListener() {
			// Stores the tapped position so the nested discard listener can still read it after
			// the dialog is shown.
			int delete_pos;

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				delete_pos = pos;
				try {
					// Reloads the stored rows so the discard handler can find the database row by
					// the same index as the grid position.
					Constants.contacts = Constants.db.getAllContacts();
					// custom dialog setup code
					Back_button_dialog = new Dialog(MainPage.this);
					Back_button_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					Back_button_dialog.setContentView(R.layout.back_alert);
					Back_button_dialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;
					Back_button_dialog.getWindow().setGravity(Gravity.CENTER);
					Back_button_dialog.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
					Back_button_dialog.setCancelable(true);
					Back_button_dialog.setCanceledOnTouchOutside(true);
					Button scontinue = (Button) Back_button_dialog
							.findViewById(R.id.button1);
					Button discard = (Button) Back_button_dialog
							.findViewById(R.id.button2);
					// The first button only closes the dialog and keeps the contact.
					scontinue.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Back_button_dialog.dismiss();
						}
					});

					discard.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Back_button_dialog.dismiss();

							System.out.println("contacts "
									+ Constants.contacts.size() + " "
									+ delete_pos);
							try {
								// Removes the stored row at the tapped index and reloads the list.
								// If this fails, a message is printed and the in-memory removal
								// below still runs.
								Constants.db.deleteContact(Constants.contacts
										.get(delete_pos));
								Toast.makeText(getApplicationContext(),
										"deleted", Toast.LENGTH_SHORT).show();
								Constants.contacts = Constants.db
										.getAllContacts();
							} catch (Exception e) {
								System.out.println("not removed at db");
							}

							try {

								// Removes the entry from the list that backs the grid.
								if (Constants.persons.size() > 0) {
									// deleted
									Constants.persons.remove(delete_pos);
									System.out.println("removed at" + delete_pos);
								}
								// Renumbers the remaining entries so ids and view positions match
								// list indexes again. For example, removing index 1 from ids 0,1,2
								// leaves ids 0,1, so the touch listener's persons.get(m.positon)
								// looks up the right entry.
								if (Constants.persons.size() > 0) {
									// begin serting id and pos for new set
									for (int i = 0; i < Constants.persons
											.size(); i++) {
										System.out.println("aaaaaa "
												+ Constants.persons.get(i).id);
										Constants.persons.get(i).id = i;
										System.out.println("vvvv "
												+ Constants.persons.get(i).id);
										Constants.persons.get(i).imageView.positon = i;

									}
								}

							} catch (Exception e) {
								System.out.println("not removed");
							} finally {
								// reset adapter
								Constants.mAdapter = new Contacts_GridviewAdapter(
										getApplicationContext(),
										Constants.persons);
								gridView.setAdapter(Constants.mAdapter);
							}

							System.gc();
						}
					});
					{
						Back_button_dialog.show();
					}
				} catch (Exception e) {
				}

			}
		});
		// Opens the contact picker. The choice comes back to onActivityResult under request code
		// 0.
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT);
				Constants.contacts = Constants.db.getAllContacts();
			}
		});

		// Saves the checkbox value and starts or stops ContactIconService to match it.
		Constants.enableService
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean value) {

						ed.putBoolean("service_enable", value);
						// commit writes synchronously, so the stored flag is updated before the
						// service is started or stopped.
						ed.commit();
						if (value) {
							Intent serviceIntent = new Intent(
									getApplicationContext(),
									ContactIconService.class);
							startService(serviceIntent);
						} else {
							Intent serviceIntent = new Intent(
									getApplicationContext(),
									ContactIconService.class);
							stopService(serviceIntent);
						}
					}
				});
		// GET LIST OF CONTACTS FROM DATA BASE
		// duplicate numbers are deleted from the database
		// the rest are appended to the list
		Constants.persons.clear();
		Constants.contacts = Constants.db.getAllContacts();
		if (Constants.contacts.size() > 0) {
			System.out.println(" removing copies from db and stores in list ");
			// Rows are deduplicated by phone number. For example, stored numbers A, B, A give the
			// list A, B, and the third row is deleted from the database. Rows with a null number
			// never match, so all of them are kept.
			for (int u = 0; u < Constants.contacts.size(); u++) {
				Person p = new Person();
				// The id is taken from the list size before adding, so it equals the entry's list
				// index. A duplicate is not added and does not advance the next id.
				p.id = Constants.persons.size();
				p.contact_name = Constants.contacts.get(u).getName();
				p.photo = Constants.contacts.get(u).getContactPhoto();
				p.phoenumber = Constants.contacts.get(u).getPhoneNumber();
				p.email = Constants.contacts.get(u).getEmailid();
				p.imageView = createImageView(p);
				System.out.println(p.id + " " + p.contact_name + " \n"
						+ p.email + " " + p.phoenumber + " "
						+ p.imageView.positon);
				boolean found = false;
				for (Person ap : Constants.persons) {

					System.out.println(p.phoenumber + " == " + ap.phoenumber);

					if (p.phoenumber != null && ap.phoenumber != null) {
						if (p.phoenumber.equals(ap.phoenumber)) {
							found = true;
						}
					}

				}

				if (found) {
					Constants.db.deleteContact(Constants.contacts.get(u));
				} else {
					Constants.persons.add(p);
				}

			}
		}

		// display auto contacts
		if (Constants.contacts.size() == 0 && Constants.persons.size() == 0) {
			if (Constants.automatic_service) {
				// function to get contacts
				getFavoriteContacts();

				// The adapter is replaced only when starred contacts were found; an empty result
				// shows a toast instead.
				if (Constants.persons.size() != 0) {

					Constants.mAdapter = new Contacts_GridviewAdapter(
							getApplicationContext(), Constants.persons);
					gridView.setAdapter(Constants.mAdapter);
				}
				if (Constants.persons.size() == 0) {
					Toast.makeText(getApplicationContext(),
							"Add Your Favourate Contacts to enable this Service",
							Toast.LENGTH_LONG).show();
				}
			} else if (Constants.manual_service) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT);
				Constants.contacts = Constants.db.getAllContacts();
			}

		}
	}

	/**
	 * Reads the whole call log and keeps each outgoing number once, in first-seen order. For
	 * example, outgoing 111, incoming 222, outgoing 111, outgoing 333 give [111, 333]. It then
	 * calls get_contacts for each kept number.
	 */
	private void getRecentContacts() {
		StringBuffer sb = new StringBuffer();
		Cursor managedCursor = getApplicationContext().getContentResolver()
				.query(CallLog.Calls.CONTENT_URI, null, null, null, null);
		int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
		int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
		sb.append("Call Details :");
		ArrayList<String> num = new ArrayList<String>();
		while (managedCursor.moveToNext()) {
			String phNumber = managedCursor.getString(number);
			// The call type is stored as text and parsed to match the CallLog constants. Only
			// OUTGOING_TYPE has a case, so other types are skipped.
			int dircode = Integer.parseInt(managedCursor.getString(type));
			switch (dircode) {

			case CallLog.Calls.OUTGOING_TYPE:
				if (num.size() > 0) {
					if (!num.contains(phNumber)) {
						num.add(phNumber);
					}
				} else {
					num.add(phNumber);
					System.out.println(phNumber + " ");
				}

				break;
			}

		}
		managedCursor.close();
		System.out.println(sb.toString());
		// Each kept number triggers a full scan of the starred contacts in get_contacts.
		for (String s : num) {
			get_contacts(s);
		}
	}

	/**
	 * Scans the starred contacts and reads each one's first mobile number. A contact whose number
	 * differs from num is skipped. If the number matches and is already listed, a toast is shown
	 * and the scan stops. Otherwise the photo, email and view are gathered and the contact is
	 * added to the list and the database. A starred contact with no mobile number skips the match
	 * check and is still added.
	 */
	void get_contacts(String num) {
		Uri uriContact = Contacts.CONTENT_URI;
		String[] projection = new String[] { android.provider.BaseColumns._ID,
				Contacts.TIMES_CONTACTED, Contacts.DISPLAY_NAME };

		String selection = Contacts.STARRED + "='1'";
		try {
			cursor = getContentResolver().query(uriContact, projection,
					selection, null, null);
			while (cursor.moveToNext()) {
				Person p = new Person();
				String contactID = cursor.getString(cursor
						.getColumnIndex(BaseColumns._ID));
				p.id = Constants.persons.size();

				Uri uri = Uri.withAppendedPath(Contacts.CONTENT_URI,
						String.valueOf(contactID));

				p.contact_name = cursor.getString(cursor
						.getColumnIndex(Contacts.DISPLAY_NAME));
				// Restricted to TYPE_MOBILE rows of this contact; only the first row is read.
				Cursor cursorPhone = getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },

						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ " = ? AND "
								+ ContactsContract.CommonDataKinds.Phone.TYPE
								+ " = "
								+ ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,

						new String[] { contactID }, null);
				try {
					if (cursorPhone.moveToFirst()) {
						Constants.phoenumber = cursorPhone.getString(cursorPhone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						p.phoenumber = Constants.phoenumber;

						if (Constants.phoenumber.equals(num)) {
							boolean found = false;
							for (Person ap : Constants.persons) {

								System.out.println(Constants.phoenumber
										+ " == " + ap.phoenumber);

								if (Constants.phoenumber.equals(ap.phoenumber)) {
									found = true;
								}

							}

							if (found) {
								Toast.makeText(getApplicationContext(),
										"Contact Exist Please select other",
										Toast.LENGTH_LONG).show();
								// Leaves the whole while loop; the finally below still closes
								// cursorPhone first.
								break;

							}

						} else {
							// Skips the photo, email and add steps for this contact; the finally
							// still closes cursorPhone.
							continue;
						}
					}

					Constants.number_of_contacts++;
				} catch (Exception e) {
					System.out.println("error in number");
				}

				finally {
					cursorPhone.close();
				}

				try {
					// With no stored photo, only Constants.photo gets the default icon and p.photo
					// stays null. createImageView later gives p the default.
					InputStream inputStream = ContactsContract.Contacts
							.openContactPhotoInputStream(
									getContentResolver(),
									ContentUris.withAppendedId(
											ContactsContract.Contacts.CONTENT_URI,
											Long.parseLong(contactID)));
					if (inputStream == null) {
						Constants.photo = BitmapFactory.decodeResource(
								getResources(), R.mipmap.user_icon);
					}
					if (inputStream != null) {
						Constants.photo = BitmapFactory
								.decodeStream(inputStream);
						p.photo = Constants.photo;
						assert inputStream != null;
						inputStream.close();
					}

					// The counter grows once per photo lookup, and createImageView uses it in each
					// view's tag.
					Constants.count++;
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					// The URI was built from contactID, so its last segment is that same id and
					// keys the email query to this contact.
					String id = uri.getLastPathSegment();
					cursor1 = getContentResolver().query(
							ContactsContract.CommonDataKinds.Email.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Email.CONTACT_ID
									+ "=?", new String[] { id }, null);
					int emailIdx = cursor1
							.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
					if (cursor1.moveToFirst()) {

						Constants.mailid = cursor1.getString(emailIdx);

						p.email = Constants.mailid;
					}

				} catch (Exception e) {
					System.out.println("error in email");
				} finally {
					if (cursor1 != null) {
						cursor1.close();
					}
				}
				try {
					p.imageView = createImageView(p);

				} catch (Exception e) {
					System.out.println("error in imageview");
				}

				// Appends to the list and saves to the database in one step; a failure in either
				// is silently ignored.
				try {
					Constants.persons.add(p);
					Constants.db.addContact(new Contact(p.contact_name,
							p.phoenumber, p.email, p.photo));
					System.out.println("added");
				} catch (Exception e) {
				}
			}

		} catch (Exception e) {
			// errors while reading contacts are ignored
		}

		finally {
			if (cursor != null) {
				cursor.close();
			}

			// Only redraws the grid; the adapter is not replaced here.
			gridView.invalidate();
		}
	}

	/**
	 * Builds a Person from the picked contact: its name, its first phone number of any type, then
	 * a duplicate check that returns early with a toast. It then reads the photo and the email
	 * (with a toast when there is none), builds the view, appends to the list and database, and
	 * reloads Constants.contacts.
	 */
	void retrieve_Contact_Info() {

		person = new Person();
		// Taken from the list size so the id equals the index this person gets when appended
		// below.
		person.id = Constants.persons.size();

		/*******************************************************************************
		 * for getting name
		 *******************************************************************************/
		Cursor cursor = getContentResolver().query(uriContact, null, null,
				null, null);
		if (cursor.moveToFirst()) {
			person.contact_name = Constants.contactName = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		}
		cursor.close();

		/*******************************************************************************
		 * for getting phone number
		 *******************************************************************************/
		try {

			Cursor c = getContentResolver().query(uriContact,
					new String[] { ContactsContract.Contacts._ID }, null, null,
					null);

			if (c.moveToFirst()) {
				contactID = c
						.getString(c
								.getColumnIndex(ContactsContract.Contacts._ID));
			}

			c.close();
			// Unlike get_contacts there is no type filter, so the first phone row of any type is
			// used.
			Cursor cursorPhone = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
					new String[] { contactID }, null);
			if (cursorPhone.moveToFirst()) {
				Constants.phoenumber = cursorPhone.getString(cursorPhone
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				person.phoenumber = Constants.phoenumber;
				boolean found = false;
				for (Person p : Constants.persons) {

					System.out.println(Constants.phoenumber + " == "
							+ p.phoenumber);

					if (Constants.phoenumber.equals(p.phoenumber)) {
						found = true;
					}

				}

				if (found) {
					Toast.makeText(getApplicationContext(),
							"Contact Exist Please select other",
							Toast.LENGTH_LONG).show();
					cursorPhone.close();
					return;

				}

			}

			// Reached only when the number is not already listed, or the contact has no phone row.
			Constants.number_of_contacts++;

			cursorPhone.close();
		} catch (Exception e) {
		}
		/*******************************************************************************************
		 * get the photo
		 */
		try {
			InputStream inputStream = Contacts.openContactPhotoInputStream(
					getContentResolver(), ContentUris.withAppendedId(
							Contacts.CONTENT_URI, Long.parseLong(contactID)));
			if (inputStream == null) {
				Constants.photo = BitmapFactory.decodeResource(getResources(),
						R.mipmap.user_icon);
			}
			if (inputStream != null) {
				Constants.photo = BitmapFactory.decodeStream(inputStream);
				person.photo = Constants.photo;
				assert inputStream != null;
				inputStream.close();
			}

			Constants.count++;
		} catch (IOException e) {
			e.printStackTrace();
		}

		/********************************************************************
		 * getting email id
		 ********************************************************************/
		try {
			String id = uriContact.getLastPathSegment();
			cursor = getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?",
					new String[] { id }, null);
			int emailIdx = cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
			if (cursor.moveToFirst()) {

				Constants.mailid = cursor.getString(emailIdx);

				person.email = Constants.mailid;
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// In the finally block, so the no-email toast also appears when the email lookup
			// threw.
			if (person.email == null) {
				Toast.makeText(this,
						"No Email for Selected Contact", Toast.LENGTH_LONG)
						.show();
			}
		}
		try {
			person.imageView = createImageView(person);
		} catch (Exception e) {
		}
		try {
			Constants.persons.add(person);
		} catch (Exception e) {
		}

		try {
			// Saves the contact and reloads Constants.contacts so the grid's delete dialog can
			// find this row by index.
			Constants.db.addContact(new Contact(person.contact_name,
					person.phoenumber, person.email, person.photo));
			Constants.contacts = Constants.db.getAllContacts();
		} catch (Exception e) {
			System.out.println(" contact not saved to db ");
		} finally {
			// Cleared in finally, so each pick starts from a fresh Person.
			person = null;
		}
	}

	/**
	 * Builds the grid icon for a person. It gives the person the default icon when it has no
	 * photo, picks a base size from the density bucket and passes base plus 15 to
	 * Circle.getRoundedCroppedBitmap. For example, bucket 2 gives 102 + 15 = 117. It then tags the
	 * view and attaches the touch and drag listeners.
	 */
	private MyVIew createImageView(Person person) {

		// The view receives person.id, the value the touch listener later reads back as m.positon
		// to index Constants.persons.
		MyVIew image = new MyVIew(getApplicationContext(), person.id);
		if (person.photo != null) {
			System.out.println(" result not null ");
		} else {
			// Written into person, so a later addContact call stores the default icon rather than
			// a null photo.
			person.photo = BitmapFactory.decodeResource(getResources(),
					R.mipmap.user_icon);
			System.out.println(" result null ");
		}
		int x;
		if (screen_density == 0) {
			x = 62;
		} else if (screen_density == 1) {
			x = 78;
		} else if (screen_density == 2) {
			x = 102;
		} else if (screen_density == 3) {
			x = 126;
		} else if (screen_density == 4) {
			x = 174;
		} else {
			x = 174;
			Toast.makeText(getApplicationContext(), "else condition",
					Toast.LENGTH_LONG).show();
		}
		Bitmap result = Circle.getRoundedCroppedBitmap(person.photo, x + 15);
		image.setImageBitmap(result);
		// The tag combines a fixed prefix with the running photo counter.
		image.setTag("Sticker" + Constants.count);

		image.setOnTouchListener(touchlistner);
		image.setOnDragListener(dragListener);
		return image;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 0 with RESULT_OK is handled; a cancelled pick does nothing.
		switch (requestCode) {
		case (RQS_PICK_CONTACT): {
			if (resultCode == Activity.RESULT_OK) {

				uriContact = data.getData();
				retrieve_Contact_Info();
				// Setting the adapter again makes the grid redraw and show the newly appended
				// person.
				gridView.setAdapter(Constants.mAdapter);

			}
			break;
		}
		}
	}

	/**
	 * Loads the photo for contactID into person. It needs contactID and person set beforehand and
	 * falls back to the default icon in Constants.photo when there is none.
	 */
	private void retrieveContactPhoto() {

		try {
			InputStream inputStream = Contacts.openContactPhotoInputStream(
					getContentResolver(), ContentUris.withAppendedId(
							Contacts.CONTENT_URI,
							Long.parseLong(contactID)));
			if (inputStream == null) {
				Constants.photo = BitmapFactory.decodeResource(getResources(),
						R.mipmap.user_icon);
			}
			if (inputStream != null) {
				Constants.photo = BitmapFactory.decodeStream(inputStream);
				person.photo = Constants.photo;
				assert inputStream != null;
				inputStream.close();
			}

			Constants.count++;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the picked contact's _ID, then its first mobile number. number_of_contacts is
	 * incremented whether or not a number was found.
	 */
	private void retrieveContactNumber() {
		Cursor cursorID = getContentResolver().query(uriContact,
				new String[] { ContactsContract.Contacts._ID }, null, null,
				null);

		if (cursorID.moveToFirst()) {
			contactID = cursorID.getString(cursorID
					.getColumnIndex(ContactsContract.Contacts._ID));
		}
		cursorID.close();
		Cursor cursorPhone = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID
						+ " = ? AND "
						+ ContactsContract.CommonDataKinds.Phone.TYPE + " = "
						+ ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
				new String[] { contactID }, null);
		if (cursorPhone.moveToFirst()) {
			Constants.phoenumber = cursorPhone.getString(cursorPhone
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			person.phoenumber = Constants.phoenumber;
		}
		Constants.number_of_contacts++;
		cursorPhone.close();
	}

	/**
	 * Copies the picked contact's display name into both person and Constants.contactName.
	 */
	private void retrieveContactName() {
		Cursor cursor = getContentResolver().query(uriContact, null, null,
				null, null);
		if (cursor.moveToFirst()) {
			person.contact_name = Constants.contactName = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		}
		cursor.close();
	}

	/**
	 * Drag shadow 1.2 times the size of the view. A 100x80 view gives a 120x96 shadow touched at
	 * (60, 48), and onDrawShadow scales the canvas by 120/100 and 96/80 so the view fills it.
	 */
	private class DragShadow extends View.DragShadowBuilder {

		/**
		 * Refers to the shadowSize Point given to onProvideShadowMetrics, which the framework
		 * calls before onDrawShadow.
		 */
		private Point mScaleFactor;

		public DragShadow(View view) {
			super(view);
		}

		@Override
		public void onProvideShadowMetrics(Point shadowSize,
				Point shadowTouchPoint) {
			View v = getView();
			// The int cast truncates. For example, a 73 px height becomes 87, not 87.6.
			int h = (int) (v.getHeight() * 1.2);
			int w = (int) (v.getWidth() * 1.2);

			// The shadow is 1.2 times the size of the original View
			shadowSize.set(w, h);

			// Remembers the shadow size for scaling in onDrawShadow
			mScaleFactor = shadowSize;

			// Sets the touch point's position to be in the middle of the
			// drag shadow
			shadowTouchPoint.set(w / 2, h / 2);
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			canvas.scale(
					(float) mScaleFactor.x / (getView().getWidth()),
					(float) mScaleFactor.y / (getView().getHeight()));
			getView().draw(canvas);
		}

	}

	/**
	 * Starts a drag as soon as an icon is pressed, records its position in Constants.positon and
	 * hides it until the drag ends. Every other touch action is consumed without effect.
	 */
	View.OnTouchListener touchlistner = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() != MotionEvent.ACTION_DOWN)
				return true;
			MyVIew m = (MyVIew) v;
			System.out.println(" long click  " + m.positon);
			if (Constants.persons.size() > 0) {
				Person selected = Constants.persons.get(m.positon);
			}

			Constants.positon = m.positon;

			DragShadow shadow = new DragShadow(v);
			ClipData.Item items = new ClipData.Item("");
			ClipData items2 = new ClipData("",
					new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN }, items);
			// Passing the view as local state lets dragListener get it back through getLocalState
			// when the drag ends.
			v.startDrag(items2, shadow, v, 0);

			// Made visible again by dragListener on ACTION_DRAG_ENDED.
			v.setVisibility(View.INVISIBLE);

			return true;
		}
	};
	/**
	 * Same drag start as touchlistner, but triggered by a long click and with no action check.
	 */
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			MyVIew m = (MyVIew) v;
			System.out.println(" long click  " + m.positon);
			if (Constants.persons.size() > 0) {
				Person selected = Constants.persons.get(m.positon);
			}

			Constants.positon = m.positon;

			DragShadow shadow = new DragShadow(v);
			ClipData.Item items = new ClipData.Item("");
			ClipData items2 = new ClipData("",
					new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN }, items);
			v.startDrag(items2, shadow, v, 0);

			v.setVisibility(View.INVISIBLE);

			return true;
		}
	};

	/**
	 * Attached to every icon. The icon under the drag grows to 1.2 times its size when the drag
	 * enters it and shrinks back when the drag leaves. Dropping does nothing; when the drag ends,
	 * the dragged icon is shown again.
	 */
	View.OnDragListener dragListener = new View.OnDragListener() {

		@Override
		public boolean onDrag(View layoutview, DragEvent dragevent) {
			int action = dragevent.getAction();
			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				// Returning true for ACTION_DRAG_STARTED is what keeps this view receiving the
				// later events of the same drag.
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				layoutview.setScaleX((float) 1.2);
				layoutview.setScaleY((float) 1.2);
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				layoutview.setScaleX((float) 1);
				layoutview.setScaleY((float) 1);
				break;
			case DragEvent.ACTION_DROP:
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				// ACTION_DRAG_ENDED reaches every listening icon, so the dragged view is made
				// visible several times; repeating it has no further effect.
				View dragged = (View) dragevent.getLocalState();
				dragged.setVisibility(View.VISIBLE);
			// Falls through from ACTION_DRAG_ENDED, where the default case only breaks.
			default:
				break;
			}
			return true;
		}
	};

	/**
	 * Writes the bitmap as a PNG into a "Background Eraser" folder under external storage and
	 * returns its absolute path. If anything fails it returns null. A file name is generated only
	 * when string is null.
	 */
	protected String save(String string, Bitmap erasebitmap2) {
		String path = null;
		String fname = null;
		try {
			File file = new File(Environment.getExternalStorageDirectory()
					.toString() + "/Background Eraser/");

			file.mkdirs();
			// Random object
			Random generator = new Random();

			// generate a random Integer from 0 to 9999
			int n = 10000;

			// nextInt(10000) gives 0 to 9999. An existing file with the same name is deleted
			// first, so a repeated number replaces the older image.
			n = generator.nextInt(n);

			if (string == null) {
				fname = "user" + n + ".png";
			}
			// definating the output name
			File Fpath = new File(file, fname);

			if (Fpath.exists())
				Fpath.delete();
			// writing
			try {
				FileOutputStream Fout;
				Fout = new FileOutputStream(Fpath);
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				erasebitmap2.compress(Bitmap.CompressFormat.PNG, 100, Fout);
				Fout.flush();
				Fout.close();
				path = Fpath.getAbsolutePath();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {

		}
		return path;
	}

	/**
	 * Loads every starred contact with its first phone number of any type. A contact whose number
	 * is already listed is skipped with a toast. The rest get a photo, email and view and are
	 * appended to the list and the database. onCreate calls it when nothing is stored, and a
	 * contact with no phone number is added with a null number.
	 */
	void getFavoriteContacts() {
		Uri uriContact = Contacts.CONTENT_URI;
		String[] projection = new String[] { android.provider.BaseColumns._ID,
				Contacts.DISPLAY_NAME, Contacts.STARRED };
		String selection = Contacts.STARRED + "='1'";
		try {
			cursor = getContentResolver().query(uriContact, projection,
					selection, null, null);
			while (cursor.moveToNext()) {
				Person p = new Person();

				String contactID = cursor.getString(cursor
						.getColumnIndex(BaseColumns._ID));

				// The id equals the index this contact gets if it is added. Skipped duplicates do
				// not advance it, because the list size is unchanged.
				p.id = Constants.persons.size();

				Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactID));

				p.contact_name = cursor.getString(cursor
						.getColumnIndex(Contacts.DISPLAY_NAME));
				Cursor cursorPhone = getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ " = ?", new String[] { contactID }, null);
				try {
					if (cursorPhone.moveToFirst()) {
						Constants.phoenumber = cursorPhone.getString(cursorPhone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

						p.phoenumber = Constants.phoenumber;
						boolean found = false;
						for (Person p1 : Constants.persons) {

							System.out.println(Constants.phoenumber + " == "
									+ p1.phoenumber);

							if (Constants.phoenumber.equals(p1.phoenumber)) {
								found = true;
							}

						}

						if (found) {
							Toast.makeText(getApplicationContext(),
									"Contact Exist Please select other",
									Toast.LENGTH_LONG).show();
							// Moves to the next contact; the finally block still closes
							// cursorPhone.
							continue;

						}

					}
					Constants.number_of_contacts++;
				} catch (Exception e) {
					System.out.println("error in number");
				}

				finally {
					cursorPhone.close();
				}
				try {
					InputStream inputStream = ContactsContract.Contacts
							.openContactPhotoInputStream(
									getContentResolver(),
									ContentUris.withAppendedId(
											ContactsContract.Contacts.CONTENT_URI,
											Long.parseLong(contactID)));
					if (inputStream == null) {
						Constants.photo = BitmapFactory.decodeResource(
								getResources(), R.mipmap.user_icon);
					}
					if (inputStream != null) {
						Constants.photo = BitmapFactory
								.decodeStream(inputStream);
						p.photo = Constants.photo;
						assert inputStream != null;
						inputStream.close();
					}

					Constants.count++;
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println("error in photo");
				}

				try {
					String id = uri.getLastPathSegment();
					cursor1 = getContentResolver()
							.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Email.CONTACT_ID
											+ "=?", new String[] { id }, null);
					int emailIdx = cursor1
							.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
					if (cursor1.moveToFirst()) {

						Constants.mailid = cursor1.getString(emailIdx);

						p.email = Constants.mailid;
					}

				} catch (Exception e) {
					System.out.println("error in email");
				} finally {
					if (cursor1 != null) {
						cursor1.close();
					}
				}

				try {
					p.imageView = createImageView(p);

				} catch (Exception e) {
					System.out.println("error in imageview");
				}

				try {
					Constants.persons.add(p);
					Constants.db.addContact(new Contact(p.contact_name,
							p.phoenumber, p.email, p.photo));
					System.out.println("added");
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			// errors while reading contacts are ignored
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			gridView.invalidate();
		}
	}

	/**
	 * Walks all contacts sorted by display name. For each one it scans its Data rows by MIME type
	 * for the nickname, a home, mobile or work phone, a home or work email, the company and title,
	 * and the photo blob. It then copies the name, number and email into a new person and the
	 * Constants fields and shows them in a toast. The person is not added to Constants.persons or
	 * the database here.
	 */
	public void readContacts() {

		Uri contactsUri = Contacts.CONTENT_URI;
		Cursor contactsCursor = getContentResolver().query(contactsUri, null,
				null, null, "display_name ASC ");
		if (contactsCursor.moveToFirst()) {
			do {

				person = new Person();
				person.id = Constants.persons.size();

				long contactId = contactsCursor.getLong(contactsCursor
						.getColumnIndex("_ID"));

				Uri dataUri = ContactsContract.Data.CONTENT_URI;
				// The numeric contact id is concatenated into the selection, which matches all of
				// that contact's Data rows.
				Cursor dataCursor = getContentResolver().query(dataUri, null,
						ContactsContract.Data.CONTACT_ID + "=" + contactId,
						null, null);

				String nickName = "";
				String homePhone = "";
				String mobilePhone = "";
				String workPhone = "";

				String homeEmail = "";
				String workEmail = "";
				String companyName = "";
				String title = "";

				String phonenumber = "";
				String email = "";
				Bitmap photo = null;
				if (dataCursor.moveToFirst()) {
					// Getting Display Name
					String displayName = dataCursor
							.getString(dataCursor
									.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
					do {
						// Getting NickName
						if (dataCursor
								.getString(
										dataCursor
												.getColumnIndex(ContactsContract.Data.MIMETYPE))
								.equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
							nickName = dataCursor
									.getString(dataCursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
						}

						// Getting Phone numbers
						if (dataCursor
								.getString(
										dataCursor
												.getColumnIndex(ContactsContract.Data.MIMETYPE))
								.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
							// Each matching phone row overwrites phonenumber, so the last home,
							// mobile or work row wins. For example, a home row followed by a
							// mobile row keeps the mobile number.
							switch (dataCursor
									.getInt(dataCursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))) {
							case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
								{
									phonenumber = dataCursor.getString(dataCursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							 
									break;
								}
							case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
								{
									phonenumber = dataCursor.getString(dataCursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
									
									break;
								}
							case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
								{
									phonenumber = dataCursor.getString(dataCursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
									
									break;
								}
							}

						}

						// Getting EMails
						if (dataCursor
								.getString(
										dataCursor
												.getColumnIndex(ContactsContract.Data.MIMETYPE))
								.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
							// Only home and work emails are taken; other email types are ignored,
							// and a later match overwrites an earlier one.
							switch (dataCursor
									.getInt(dataCursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE))) {
							case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
								email = dataCursor
										.getString(dataCursor
												.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
								break;
							case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
								{
									email = dataCursor.getString(dataCursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
								}
								break;
							}
						}

						// Getting Organization details
						if (dataCursor
								.getString(
										dataCursor
												.getColumnIndex(ContactsContract.Data.MIMETYPE))
								.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
							companyName = dataCursor
									.getString(dataCursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
							title = dataCursor
									.getString(dataCursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
						}

						// Getting Photo
						if (dataCursor
								.getString(
										dataCursor
												.getColumnIndex(ContactsContract.Data.MIMETYPE))
								.equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
							// Getting Caller IMAGE
							byte[] photoByte = dataCursor
									.getBlob(dataCursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));

							if (photoByte != null) {
								Bitmap bitmap = BitmapFactory.decodeByteArray(
										photoByte, 0, photoByte.length);

								photo = bitmap;

								// Compress into png use 100% best quality
								File cacheDirectory = getBaseContext()
										.getCacheDir();
								// One cache file per contact id, so reading the same contact again
								// overwrites its PNG.
								File tmpFile = new File(
										cacheDirectory.getPath()
												+ "/wpta_" + contactId + ".png");
								try {
									FileOutputStream fOutStream = new FileOutputStream(
											tmpFile);
									bitmap.compress(
											Bitmap.CompressFormat.PNG, 100,
											fOutStream);
									fOutStream.flush();
									fOutStream.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

					} while (dataCursor.moveToNext());
					String details = "";
					// Concatenating various information to single string
					if (homePhone != null && !homePhone.equals("")) {
						details = "HomePhone : " + homePhone + "\n";
					}
					if (mobilePhone != null && !mobilePhone.equals("")) {
						details += "MobilePhone : " + mobilePhone + "\n";
					}
					if (workPhone != null && !workPhone.equals("")) {
						details += "WorkPhone : " + workPhone + "\n";
					}
					if (nickName != null && !nickName.equals("")) {
						details += "NickName : " + nickName + "\n";
					}
					if (homeEmail != null && !homeEmail.equals("")) {
						details += "HomeEmail : " + homeEmail + "\n";
					}
					if (workEmail != null && !workEmail.equals("")) {
						details += "WorkEmail : " + workEmail + "\n";
					}
					if (companyName != null && !companyName.equals("")) {
						details += "CompanyName : " + companyName + "\n";
					}
					if (title != null && !title.equals("")) {
						details += "Title : " + title + "\n";
					}

					// The display name comes from the first Data row read for this contact.
					Constants.contactName = person.contact_name = displayName;
					Constants.phoenumber = person.phoenumber = phonenumber;
					Constants.mailid = person.email=email;
					Toast.makeText(getApplicationContext(),
							displayName + phonenumber+email+photo, Toast.LENGTH_LONG)
							.show();

				}
				// Closed once per contact, after all of its Data rows have been read.
				dataCursor.close();
			} while (contactsCursor.moveToNext());
		}
		contactsCursor.close();
	}
}
