/*
 * Robolectric tests for the floating contact features: the MainPage switch that starts and stops
 * ContactIconService, the draggable icon window that service adds, the ContactsLayerService
 * overlay opened by tapping the icon, and the actions taken when a contact's photo is dropped on
 * an option. Contacts are written through DatabaseHandler and other apps are faked in the shadow
 * package manager before a service starts, because the services read them when they build their
 * views. Added windows are found through the shadow window manager, and contact views through the
 * static Constants.persons list, which setUp empties before each test.
 */
package best.live_wallpapers.quickconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingServicesTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowView.setUseRealViewAnimations(true);
		// Constants fields are static, so they outlive a test in the same JVM; resetting them
		// stops one test's contacts and flags from leaking into the next.
		Constants.alert_dailog = false;
		Constants.automatic_service = false;
		Constants.manual_service = false;
		Constants.persons.clear();
		Constants.positon = 0;
	}

	/**
	 * Views currently added through the window manager, in the order they were added; tests take
	 * the last entry as the overlay because it is added after the icon window.
	 */
	private List<View> windows() {
		WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
	}

	private SharedPreferences floating() {
		return app.getSharedPreferences(Constants.PREF_NAME, 0);
	}

	private static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	/**
	 * Builds a drag event at (1, 1) whose local state is the contact view, which is how a drop
	 * target learns which contact is dragged, and hands it straight to the target without a real
	 * drag session.
	 */
	private static void drag(int action, View contact, View target) {
		target.dispatchDragEvent(DragEvent.obtain(action, 1, 1, 0, 0, 0, contact,
				null, null, null, null, true));
	}

	/**
	 * The touch down comes first so the contact starts its drag as it would under a finger; the
	 * drop is then delivered directly to the option.
	 */
	private static void drop(View contact, View option) {
		contact.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
		drag(DragEvent.ACTION_DROP, contact, option);
	}

	/**
	 * Pixel width of the bitmap an ImageView shows, used to check density-dependent icon sizes.
	 */
	private static int width(View image) {
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth();
	}

	private ContactIconService startIcon() {
		return Robolectric.buildService(ContactIconService.class).create().startCommand(0, 1).get();
	}

	/** Taps the floating icon and starts the overlay from the intent that the tap sent. */
	private ServiceController<ContactsLayerService> openOverlay(ContactIconService icon) {
		icon.myview.getTouchBlockerIcon().performClick();
		Intent started = shadowOf(app).getNextStartedService();
		// The tap must start the overlay service; the test then builds the service from that same
		// intent, so any extras the tap added reach it.
		assertEquals(ContactsLayerService.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(ContactsLayerService.class, started).create();
	}

	/**
	 * Fakes an installed app: a package with a 4x4 bitmap icon and a launcher activity named
	 * package + ".Main", so the app finds it both as installed and as launchable; the drop test
	 * expects that exact component.
	 */
	private void install(String packageName) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new BitmapDrawable(
				app.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	@Test
	public void serviceSwitchIsKeptAndStartsOrStopsTheIcon() {
		Robolectric.buildActivity(MainPage.class).setup();
		Constants.enableService.performClick();

		assertTrue(floating().getBoolean("service_enable", false));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ContactIconService.class.getName(), started.getComponent().getClassName());

		MainPage reopened = Robolectric.buildActivity(MainPage.class).setup().get();
		CheckBox box = (CheckBox) reopened.findViewById(R.id.enable_service);
		assertTrue(box.isChecked());
		// With the preference already on, opening MainPage again must not start the service a
		// second time.
		assertNull(shadowOf(app).getNextStartedService());
		box.performClick();

		assertFalse(floating().getBoolean("service_enable", true));
		// Unchecking stores false and stops the same service that checking started.
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(ContactIconService.class.getName(), stopped.getComponent().getClassName());
	}

	@Test
	public void iconFloatsInTheForegroundAndFollowsTheFinger() {
		ServiceController<ContactIconService> controller =
				Robolectric.buildService(ContactIconService.class).create().startCommand(0, 1);
		ContactIconService service = controller.get();

		assertTrue(windows().contains(service.myview));
		assertTrue(floating().getBoolean(Constants.PREF_SERVICE_STATE, false));
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals("Quick Connect", notification.extras.getString(Notification.EXTRA_TITLE));
		// The notification's tap target is read back from the intent saved in its PendingIntent.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(LauncherPage.class.getName(), opens.getComponent().getClassName());

		View icon = service.myview.getTouchBlockerIcon();
		// A finger moved from (10, 10) to (40, 70) travels 30 right and 60 down; the window's x
		// and y must equal exactly those amounts.
		icon.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		icon.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 70));
		WindowManager.LayoutParams params =
				(WindowManager.LayoutParams) service.myview.getLayoutParams();
		assertEquals(30, params.x);
		assertEquals(60, params.y);

		// Destroying the service must remove its window and turn the running flag off.
		controller.destroy();
		assertFalse(windows().contains(service.myview));
		assertFalse(floating().getBoolean(Constants.PREF_SERVICE_STATE, true));
	}

	@Test
	public void tappingTheIconShowsTheContactsAndTheirOptions() throws Exception {
		// A solid red photo makes the crop checkable: the centre pixel of the round version must
		// still be red.
		Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		DatabaseHandler db = new DatabaseHandler(app);
		db.addContact(new Contact("Ann", "111", "ann@example.com", red));
		// A contact with only a number, no name, mail or photo, exercises the fallbacks in the row
		// built for it.
		db.addContact(new Contact(null, "222", null, null));
		install("com.whatsapp");
		install("com.viber.voip");
		// This icon is a ColorDrawable rather than a bitmap, so the option count below also covers
		// an app icon that is not a bitmap.
		shadowOf(app.getPackageManager()).setApplicationIcon("com.viber.voip",
				new ColorDrawable(Color.BLUE));
		ContactIconService icon = startIcon();

		ServiceController<ContactsLayerService> overlay = openOverlay(icon);

		View layer = windows().get(windows().size() - 1);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) layer.getLayoutParams();
		assertEquals(0, params.x);
		assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
		ViewGroup contacts = (ViewGroup) layer.findViewById(R.id.layer_options_layout);
		assertEquals(2, contacts.getChildCount());
		ViewGroup first = (ViewGroup) contacts.getChildAt(0);
		ImageView photo = (ImageView) first.getChildAt(0);
		// The row shows the very ImageView kept in Constants.persons, which is the view the drag
		// tests touch.
		assertEquals(Constants.persons.get(0).imageView, photo);
		Bitmap round = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertEquals(Color.RED, round.getPixel(round.getWidth() / 2, round.getHeight() / 2));
		assertEquals("Ann", ((TextView) first.getChildAt(1)).getText().toString());
		ViewGroup second = (ViewGroup) contacts.getChildAt(1);
		assertEquals("222", ((TextView) second.getChildAt(1)).getText().toString());
		// Five options: three fixed actions plus one for each of the two installed apps, the same
		// layout the drop test indexes.
		assertEquals(5, ((ViewGroup) layer.findViewById(R.id.options_layout)).getChildCount());

		layer.findViewById(R.id.close).performClick();
		// Close only asks for the overlay service to stop; its window leaves only once the service
		// is destroyed.
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(ContactsLayerService.class.getName(), stopped.getComponent().getClassName());
		overlay.destroy();
		assertFalse(windows().contains(layer));
	}

	@Test
	public void droppingAContactOnAnOptionReachesThem() throws Exception {
		DatabaseHandler db = new DatabaseHandler(app);
		db.addContact(new Contact("Ann", "111", "ann@example.com", null));
		install("com.whatsapp");
		install("com.tencent.mm");
		install("jp.naver.line.android");
		openOverlay(startIcon());
		View layer = windows().get(windows().size() - 1);
		ViewGroup options = (ViewGroup) layer.findViewById(R.id.options_layout);
		View ann = Constants.persons.get(0).imageView;

		// Options by index: 0 call, 1 message, 2 mail, then one per installed app, com.whatsapp,
		// com.tencent.mm and jp.naver.line.android in turn.
		drop(ann, options.getChildAt(0));
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:111"), call.getData());

		drop(ann, options.getChildAt(1));
		Intent message = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, message.getAction());
		assertEquals("111", message.getStringExtra("address"));

		drop(ann, options.getChildAt(2));
		Intent mail = shadowOf(app).getNextStartedActivity();
		// Mail goes to one named compose activity rather than a chooser, with the address as a
		// mailto: URI.
		assertEquals("com.google.android.gm.ComposeActivityGmail", mail.getComponent().getClassName());
		assertEquals(Uri.parse("mailto:ann@example.com"), mail.getData());

		drop(ann, options.getChildAt(3));
		Intent whatsapp = shadowOf(app).getNextStartedActivity();
		// The first installed app gets an SENDTO intent pinned to its package, with the number in
		// an smsto: URI.
		assertEquals(Intent.ACTION_SENDTO, whatsapp.getAction());
		assertEquals(Uri.parse("smsto:111"), whatsapp.getData());
		assertEquals("com.whatsapp", whatsapp.getPackage());

		drop(ann, options.getChildAt(4));
		// The remaining apps are launched through the launcher activity that install() registered.
		assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.Main"),
				shadowOf(app).getNextStartedActivity().getComponent());
		drop(ann, options.getChildAt(5));
		assertEquals(new ComponentName("jp.naver.line.android", "jp.naver.line.android.Main"),
				shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void aContactAfterASkippedDuplicateIsReached() {
		DatabaseHandler db = new DatabaseHandler(app);
		db.addContact(new Contact("Ann", "111", null, null));
		db.addContact(new Contact("Ann again", "111", null, null));
		db.addContact(new Contact("Ben", "222", null, null));
		openOverlay(startIcon());
		View layer = windows().get(windows().size() - 1);
		ViewGroup options = (ViewGroup) layer.findViewById(R.id.options_layout);

		// The second "111" entry is skipped when the views are built, so index 1 of
		// Constants.persons is Ben; dropping it must dial 222, not the skipped row.
		drop(Constants.persons.get(1).imageView, options.getChildAt(0));
		assertEquals(Uri.parse("tel:222"), shadowOf(app).getNextStartedActivity().getData());
	}

	/** A touch starts one drag and hides the contact; the drag's end shows it again. */
	private static void touchDragAndRelease(View contact) {
		contact.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
		assertEquals(View.INVISIBLE, contact.getVisibility());
		// The drag's end is dispatched to the contact itself, as every view that saw the drag
		// receives ACTION_DRAG_ENDED.
		drag(DragEvent.ACTION_DRAG_ENDED, contact, contact);
		assertEquals(View.VISIBLE, contact.getVisibility());
		// The finger lifting after the drag must neither start a second drag nor hide the contact
		// again.
		contact.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 1));
		assertEquals(View.VISIBLE, contact.getVisibility());
	}

	@Test
	public void aTouchedContactIsDraggedOnceAndShownAgainWhenTheDragEnds() {
		new DatabaseHandler(app).addContact(new Contact("Ann", "111", null, null));
		startIcon();
		touchDragAndRelease(Constants.persons.get(0).imageView);

		// MainPage rebuilds Constants.persons with its own views, so the second pass checks the
		// same touch handling there.
		Robolectric.buildActivity(MainPage.class).setup();
		touchDragAndRelease(Constants.persons.get(0).imageView);
	}

	@Test
	@Config(qualifiers = "xxxhdpi")
	public void anUnlistedDensityGetsTheLargestIcons() {
		new DatabaseHandler(app).addContact(new Contact("Ann", "111", null, null));
		ContactIconService icon = startIcon();
		// xxxhdpi is not among the densities the sizing handles, so it takes the largest sizes:
		// 174 px option icons and contact photos 15 px wider, 189 px.
		assertEquals(174 + 15, width(Constants.persons.get(0).imageView));
		openOverlay(icon);
		View layer = windows().get(windows().size() - 1);
		assertEquals(174, width(((ViewGroup) layer.findViewById(R.id.options_layout)).getChildAt(0)));

		Robolectric.buildActivity(MainPage.class).setup();
		assertEquals(174 + 15, width(Constants.persons.get(0).imageView));
	}

	@Test
	public void droppingAContactWithoutNumberOrMailIsRefused() {
		DatabaseHandler db = new DatabaseHandler(app);
		db.addContact(new Contact("Ann", "111", "ann@example.com", null));
		db.addContact(new Contact("Ben", null, null, null));
		openOverlay(startIcon());
		View layer = windows().get(windows().size() - 1);
		ViewGroup options = (ViewGroup) layer.findViewById(R.id.options_layout);
		View ben = Constants.persons.get(1).imageView;

		// Ben has neither number nor mail: each refusal shows a toast and starts nothing, mail
		// checked on option 2 and the number on option 0.
		drop(ben, options.getChildAt(2));
		assertEquals("This Person is not having Mail", ShadowToast.getTextOfLatestToast());
		drop(ben, options.getChildAt(0));
		assertEquals("This Person is not having Number", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
