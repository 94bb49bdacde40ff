/*
 * Mutable record for one contact as shown in the floating and grid views.
 */
package best.live_wallpapers.quickconnect;

import android.graphics.Bitmap;

public class Person {
	public Bitmap photo;
	public String contact_name;
	public String phoenumber;
	public String email;
	public MyVIew imageView;
	int id;
}
