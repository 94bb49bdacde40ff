/*
 * Start screen that loads a banner ad, reads every saved contact into shared state and lets the
 * user choose automatic or manual mode. Either choice opens the main page. The two mode buttons
 * swap blue and green backgrounds to show which shared flag is set, and choosing automatic first
 * calls deleteAll on the database. A how-to dialog appears while its flag is set and no contacts
 * are saved. Going back opens the exit screen.
 */
package best.live_wallpapers.quickconnect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LauncherPage extends Activity {
	ImageView enable_automatic,enable_manual,shareapp;
	Drawable automatic_blue,automatic_green,manual_blue,manual_green;
	AdRequest adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_activity);


		// Emulators and the one listed device receive test ads instead of live ones.
		AdView adView = (AdView) findViewById(R.id.adView);
		adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("53BC64EB76655E3CB1245523523C3DC2")
		.build();

		adView.loadAd(adRequest);

		enable_automatic=(ImageView)findViewById(R.id.enable_automatic);
		enable_manual=(ImageView)findViewById(R.id.enable_manual);
		shareapp=(ImageView)findViewById(R.id.shareapp);
		Constants.db = new DatabaseHandler(LauncherPage.this);

		automatic_blue=getResources().getDrawable(R.mipmap.automatic_blue);
		automatic_green=getResources().getDrawable(R.mipmap.automatic_green);
		manual_blue=getResources().getDrawable(R.mipmap.manual_blue);
		manual_green=getResources().getDrawable(R.mipmap.manual_green);
		// Both buttons start blue, and the checks below turn one green from the static mode flags.
		// If neither flag is set, both stay blue.
		enable_automatic.setBackgroundDrawable(automatic_blue);
		enable_manual.setBackgroundDrawable(manual_blue);

		if(Constants.automatic_service){
			enable_manual.setBackgroundDrawable(manual_blue);
			enable_automatic.setBackgroundDrawable(automatic_green);
		}else if(Constants.manual_service){
			enable_manual.setBackgroundDrawable(manual_green);
			enable_automatic.setBackgroundDrawable(automatic_blue);
		}


		if(Constants.db!=null){
			// The loaded list decides below whether the help dialog appears.
			Constants.contacts = Constants.db.getAllContacts();
		}

		// The dialog shows only with no saved contacts and the flag still set. Dismissing it,
		// picking a mode or the floating service starting all clear the flag.
		if(Constants.alert_dailog&&Constants.contacts.size()==0){

			final Dialog dialog = new Dialog(LauncherPage.this);
			dialog.setContentView(R.layout.custom_alert_dailog_box);
			dialog.setTitle("How to Use Quick Connect: ");

			dialog.show();

			Button declineButton = (Button) dialog.findViewById(R.id.declineButton);
			declineButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Constants.alert_dailog=false;
					dialog.dismiss();
				}
			});
		}
		enable_manual.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Constants.alert_dailog=false;
				enable_manual.setBackgroundDrawable(manual_green);
				enable_automatic.setBackgroundDrawable(automatic_blue);
				// The two mode flags are always set as a pair, so at most one is true after any
				// click.
				Constants.automatic_service=false;
				Constants.manual_service=true;
				Intent i =new Intent(getApplicationContext(),MainPage.class);
				startActivity(i);
			}
		});

		enable_automatic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Automatic mode calls deleteAll on the contact database before the main page
				// opens.
				if(Constants.db!=null){
					Constants.db.deleteAll();
				}
				Constants.alert_dailog=false;
				enable_manual.setBackgroundDrawable(manual_blue);
				enable_automatic.setBackgroundDrawable(automatic_green);
				Constants.automatic_service=true;
				Constants.manual_service=false;
				Intent i =new Intent(getApplicationContext(),MainPage.class);
				startActivity(i);
			}
		});
		shareapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shareThisApp();
			}
		});

	}
	/**
	 * Shares plain text built from string resources, with prefix and content joined directly and
	 * no separator, through a chooser titled with the activity title.
	 */
	private void shareThisApp() {
		String title =getString(R.string.share_title);
		String text_prefix =getString(R.string.share_text_prefix);
		String text_content =getString(R.string.share_text_content);

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text_prefix+text_content);
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Opens the exit screen in place of this one.
		Intent intent=new Intent(getApplicationContext(),ExitLayout.class);
		startActivity(intent);
		finish();
	}
}
