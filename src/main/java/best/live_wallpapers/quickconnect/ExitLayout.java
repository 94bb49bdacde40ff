package best.live_wallpapers.quickconnect;

import android.app.Activity;
import android.os.Bundle;

// shown as the user leaves the launcher; in its plainest form it closes
public class ExitLayout extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
