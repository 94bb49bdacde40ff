/*
 * Makes round contact photos: the input is scaled to a size-by-size square, an anti-aliased circle
 * is drawn on a new transparent bitmap, and SRC_IN then keeps the photo only where that circle was
 * painted.
 */
package best.live_wallpapers.quickconnect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class Circle {

	// the photo scaled to size x size and cropped to the circle inside it
	public static Bitmap getRoundedCroppedBitmap(Bitmap bitmap, int size) {
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(scaled, 0, 0, paint);
		return output;
	}
}
