/*
 * A vertical layout that creates an icon, two buttons, lock and unlock images, a text view and two
 * inner layouts, but adds only the icon to itself. The other views are exposed through getters.
 * The floating service uses the icon as its draggable, tappable overlay.
 */
package best.live_wallpapers.quickconnect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyView_image extends LinearLayout {
	private ImageView icon;
	private Button ok, cancel;
	private LinearLayout dialog_layout,buttonLayout;
	private TextView text;
	private ImageView lock,unlock;    
	public MyView_image(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);					// Linear Layout is the base layout

		icon = new ImageView(context);							// Image icon is the touch blocker

		ok = new Button(context);								// Button
		cancel = new Button(context);

		lock = new ImageView(context);
		unlock = new ImageView(context);
		text = new TextView(context);
		buttonLayout = new LinearLayout(context);
		buttonLayout.setWeightSum(2);
		// Weight 1 with match-parent width, applied to buttonLayout itself.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);

		buttonLayout.setLayoutParams(params);

		this.addView(icon);



		dialog_layout = new LinearLayout(context);
		dialog_layout.setOrientation(LinearLayout.VERTICAL);



		// The dialog layout starts gone and is never attached to this layout here.
		dialog_layout.setVisibility(View.GONE);

	}

	public Button getOkButton(){
		return ok;
	}
	public Button getCancelButton(){
		return cancel;
	}
	public ImageView getTouchBlockerIcon(){
		return icon;
	}
	/**
	 * Returns dialog_layout, not buttonLayout.
	 */
	public LinearLayout getButtonLayout(){
		return dialog_layout;
	}

	public ImageView getLockIcon(){
		return lock;
	}
	public ImageView getUnLockIcon(){
		return unlock;
	}

	public TextView getText(){
		// Each call sets the text colour to black before returning the view.
		text.setTextColor(Color.BLACK);
		return text;
	}
}
