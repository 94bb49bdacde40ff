/*
 * Supplies grid cells for a list of Person objects, each showing the person's name and photo.
 * Cells are inflated once and then reused through a view holder stored as the cell's tag. The
 * adapter keeps the caller's list reference, so changes to that list show after the grid
 * refreshes.
 */
package best.live_wallpapers.quickconnect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class Contacts_GridviewAdapter extends BaseAdapter {

	private Context activity;
	private ArrayList <Person> persons_list;
	Bitmap bm;

	ImageView image;

	public Contacts_GridviewAdapter(Context context,ArrayList<Person>  persons_list) {

		this.activity=context;
		this.persons_list = persons_list;
	}

	@Override
	public int getCount() {
		return persons_list.size();
	}

	@Override
	public String getItem(int pos) {
		// The item is the contact name, not the Person.
		return persons_list.get(pos).contact_name;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * Downloads and decodes an image from a URL on the calling thread. It returns null if
	 * connecting or reading fails, or if the data does not decode.
	 */
	private Bitmap getImageBitmap(String url) {
		Bitmap bm = null;
		try {
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (IOException e) {
			Toast.makeText(activity, "error getting image", Toast.LENGTH_SHORT);

		}
		return bm;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		LayoutInflater inflator = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new cell is inflated and its two child views cached in the holder. A recycled cell
		// gets its holder back from the tag, which avoids repeated findViewById calls.
		if(convertView==null)
		{
			view = new ViewHolder();
			convertView = inflator.inflate(R.layout.contacts_grid_view, null);

			view.txtViewTitle = (TextView) convertView.findViewById(R.id.textView_grid1);
			view.imgViewFlag = (ImageView) convertView.findViewById(R.id.imageView_grid1);

			convertView.setTag(view);
		}else
		{
			view = (ViewHolder) convertView.getTag();
		}
		Person p = persons_list.get(position);
		view.txtViewTitle.setText(p.contact_name);

		// For persons built by ContactIconService, a missing photo has already been replaced by
		// the default user icon.
		view.imgViewFlag.setImageBitmap(p.photo);

		return convertView;
	}
	
	public static class ViewHolder {
		public ImageView imgViewFlag;
		public TextView txtViewTitle;
	}
}
