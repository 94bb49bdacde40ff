/*
 * Robolectric tests of LauncherPage, the launcher entry screen: its how-to dialog, its share
 * chooser and its hand-off to ExitLayout on back. setUp sets the static Constants flags, which
 * survive between tests, so each page starts with the dialog pending and neither service mode
 * chosen.
 */
package best.live_wallpapers.quickconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherPageTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// alert_dailog true makes the page show its how-to dialog when it starts.
		Constants.alert_dailog = true;
		Constants.automatic_service = false;
		Constants.manual_service = false;
	}

	@Test
	public void opensFromTheLauncherWithTheHowToDialog() {
		// The manifest's MAIN/LAUNCHER entry must resolve to LauncherPage.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LauncherPage.class.getName(), launch.getComponent().getClassName());

		LauncherPage page = Robolectric.buildActivity(LauncherPage.class, launch).setup().get();

		assertTrue(page.findViewById(R.id.adView) instanceof AdView);
		assertNotNull(page.findViewById(R.id.enable_automatic));
		assertNotNull(page.findViewById(R.id.enable_manual));
		assertNotNull(page.findViewById(R.id.shareapp));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("How to Use Quick Connect: ", shadowOf(dialog).getTitle());

		((Button) dialog.findViewById(R.id.declineButton)).performClick();

		// Declining closes the dialog and clears the static flag that asked for it.
		assertFalse(dialog.isShowing());
		assertFalse(Constants.alert_dailog);
	}

	@Test
	public void shareOffersTheShareTextInAChooser() {
		LauncherPage page = Robolectric.buildActivity(LauncherPage.class).setup().get();

		page.findViewById(R.id.shareapp).performClick();

		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual share intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(page.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is two string resources joined with no separator.
		assertEquals(page.getString(R.string.share_text_prefix) + page.getString(R.string.share_text_content),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backHandsOverToTheExitScreenAndCloses() {
		LauncherPage page = Robolectric.buildActivity(LauncherPage.class).setup().get();

		page.onBackPressed();

		Intent exit = shadowOf(page).getNextStartedActivity();
		assertEquals(ExitLayout.class.getName(), exit.getComponent().getClassName());
		// Back starts ExitLayout and finishes the launcher; ExitLayout itself finishes as soon as
		// it is created.
		assertTrue(page.isFinishing());
		assertTrue(Robolectric.buildActivity(ExitLayout.class, exit).setup().get().isFinishing());
	}
}
