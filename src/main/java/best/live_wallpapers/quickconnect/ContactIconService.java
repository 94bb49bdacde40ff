/*
 * Runs as a foreground service that shows a draggable floating icon over other apps and fills the
 * shared person list from saved contacts. On creation it writes a running flag to preferences and
 * builds the overlay view. It then picks a size bucket from the screen density and adds the icon
 * to the window. If the person list is empty, it reads every database contact into a Person with
 * its own circular image view, and sends rows repeating an already loaded phone number to
 * deleteContact. Dragging the icon moves the overlay window, and tapping it starts
 * ContactsLayerService. On destruction the overlay is removed and the running flag cleared.
 */
package best.live_wallpapers.quickconnect;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import java.util.List;

public class ContactIconService extends Service {

	/**
	 * Time of the latest press on the floating icon, in milliseconds since the epoch.
	 */
	long lastPressTime;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor editor;
	int NOTIFICATION_ID = 101;
	int REQUEST_CODE = 1;
	private WindowManager windowManager;
	MyView_image myview;
	private List<Contact> contacts;
	DatabaseHandler db;
	/**
	 * Size bucket from 0 (low) to 4 (extra-extra-high or any other density). It must be set before
	 * any contact view is built, because createImageView picks the image size from it.
	 */
	private int screen_density;
	/**
	 * The params the overlay was added with. The move handler edits x and y and hands them back to
	 * the window manager to reposition the icon.
	 */
	WindowManager.LayoutParams paramsF;
	/**
	 * Starts a drag as soon as a contact view is pressed, without waiting for a long press.
	 */
	View.OnTouchListener touchlistner=new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true for every other action consumes the event, so the view's own click
			// handling never sees it.
			if(event.getAction()!=MotionEvent.ACTION_DOWN)
				return true;
			// Only views built in createImageView get this listener, and those are all MyVIew
			// instances.
			MyVIew m=(MyVIew)v;
			System.out.println(" long click  "+m.positon);
			Person person = null;
			// The lookup is guarded so an empty person list does not throw. Otherwise the view's
			// position must be a valid index, which holds when ids equal list positions as built
			// in onCreate.
			if(Constants.persons.size()>0){
				person=	Constants.persons.get(m.positon);
			}
			Constants.positon=m.positon;
			DragShadow dragShadow = new DragShadow(v);
			ClipData clipData = ClipData.newPlainText("", ""); // This is probably unnecessary, but we send nothing by default
			// The view itself is passed as local state so dragListener can find it and show it
			// again when the drag ends.
			v.startDrag(clipData, dragShadow, v , 0);
			// Hidden while its shadow is dragged. ACTION_DRAG_ENDED makes it visible again.
			v.setVisibility(View.INVISIBLE);
			return true;
		}
	};

	/**
	 * Starts the same drag as the touch listener, but on a long press and without recording a
	 * position.
	 */
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			DragShadow dragShadow = new DragShadow(v);
			ClipData clipData = ClipData.newPlainText("", ""); // This is probably unnecessary, but we send nothing by default
			v.startDrag(clipData, dragShadow, v , 0);
			v.setVisibility(View.INVISIBLE);
			return true;
		}
	};

	/**
	 * Enlarges a view by 20% while a drag shadow is over it and restores it on exit. Returning
	 * true for every event, including ACTION_DRAG_STARTED, keeps the view receiving later drag
	 * events for this drag.
	 */
	View.OnDragListener dragListener = new View.OnDragListener() {

		@Override
		public boolean onDrag(View layoutview, DragEvent dragevent) {
			int action = dragevent.getAction();
			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				layoutview.setScaleX((float) 1.2);
				layoutview.setScaleY((float) 1.2);
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				layoutview.setScaleX((float) 1.0);
				layoutview.setScaleY((float) 1.0);
				break;
			case DragEvent.ACTION_DROP:
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				// Every listening view gets ACTION_DRAG_ENDED, so this can run several times.
				// Setting the same view visible again has no further effect.
				View view2 = (View) dragevent.getLocalState();
				view2.setVisibility(View.VISIBLE);
			default:
				break;
			}
			return true;
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		mPrefs = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
		editor = mPrefs.edit();
		// Marks the service as running. onDestroy writes false to the same key, and commit writes
		// synchronously.
		editor.putBoolean(Constants.PREF_SERVICE_STATE, true);
		editor.commit();
		// Stops the launcher's how-to dialog from appearing once the service has started.
		Constants.alert_dailog=false;
		myview = new MyView_image(getApplicationContext());

		myview.getTouchBlockerIcon().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.service_icon));

		int density=getResources().getDisplayMetrics().densityDpi;

		// Only the exact density constants map to lower buckets. Any other value falls to bucket
		// 4, while for example an extra-high screen gives 3.
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			screen_density=0;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			screen_density=1;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			screen_density=2;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			screen_density=3;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
		default:
			screen_density=4;
			break;
		}

		addFloatingIcon();

		db = new DatabaseHandler(ContactIconService.this);
		// Contacts are loaded only when the shared list is empty, so starting the service again in
		// the same process does not add them twice.
		if(Constants.persons.size()==0){
			// Reading all contacts
			contacts = db.getAllContacts(); 

			if(contacts.size()>0){

				for(int u=0;u<contacts.size();u++){
					Person p=new Person();
					// The id is the list's size before adding, which is the index the person will
					// get. Skipped duplicates do not grow the list, so ids match positions. For
					// example, three rows where the second repeats the first's number get ids 0,
					// 1, 1, and only the first and third are added, at 0 and 1.
					p.id=Constants.persons.size();
					p.contact_name=contacts.get(u).getName();
					p.photo=contacts.get(u).getContactPhoto();
					p.phoenumber=contacts.get(u).getPhoneNumber();
					p.email=contacts.get(u).getEmailid();
					// The view is built before the duplicate check, so a duplicate's view is
					// created and then dropped.
					p.imageView=createImageView(p);
					System.out.println(p.id +" "+p.contact_name+" \n"+p.email+ " "+p.phoenumber+" "+p.imageView.positon);
					boolean found=false;
					for (Person ap : Constants.persons) {
						System.out.println(p.phoenumber + " == " + ap.phoenumber);
						// Null numbers never match, so all contacts without a phone number are
						// kept.
						if(p.phoenumber!=null&&ap.phoenumber!=null){
							if(p.phoenumber.equals(ap.phoenumber)){
								found=true;
							}
						}
					}
					if(found){
						db.deleteContact(contacts.get(u));
					}else{
						Constants.persons.add(p);
					}

				}
			}
		}
	}
	/**
	 * Builds a contact's circular image view. A missing photo is replaced with the default user
	 * icon, the crop is sized from the density bucket, and the drag-starting touch listener and
	 * scaling drag listener are attached.
	 */
	private MyVIew createImageView(final Person person) {

		MyVIew image=new MyVIew(getApplicationContext(), person.id);

		if(person.photo!=null){
			System.out.println(" result not null ");
		}
		else{
			// Storing the icon back on the person means the grid adapter also shows it.
			person.photo=BitmapFactory.decodeResource(getResources(), R.mipmap.user_icon);
			System.out.println(" result null ");
		}
		// Size per bucket 0 to 4 is 62, 78, 102, 126 or 174. The crop receives x+15, for example
		// 141 for bucket 3.
		int x;
		if(screen_density==0)//LDPI
			x=62;
		else if(screen_density==1)//MDPI
			x=78;

		else if(screen_density==2)//HDPI
			x=102;

		else if(screen_density==3)//XHDPI
			x=126;

		else if(screen_density==4)//XXHDPI
			x=174;

		else{//Default for 'XXHDPI' for safer side
			Toast.makeText(getApplicationContext(), "else condition", Toast.LENGTH_LONG).show();
			x=174;
		}
		Bitmap result = Circle.getRoundedCroppedBitmap(person.photo, x+15);

		image.setImageBitmap(result);
		image.setTag("Sticker" + Constants.count);
		image.setOnTouchListener(touchlistner);
		image.setOnDragListener(dragListener);

		return image;
	}

	/**
	 * A drag shadow drawn at 1.2 times the view's size, with the touch point at its centre. For
	 * example, a 100 by 80 view gives a 120 by 96 shadow touched at (60, 48).
	 */
	private class DragShadow extends  View.DragShadowBuilder {
		private Point mScaleFactor;
		public DragShadow(View view) {
			super(view);
		}
		// Defines a callback that sends the drag shadow dimensions and touch point back to the
		// system.
		@Override
		public void onProvideShadowMetrics (Point size, Point touch){
			View v =  getView();
			// Defines local variables
			int height;
			int width;

			// Sets the shadow to 1.2 times the size of the original View
			height = (int) (v.getHeight() * 1.2);
			width = (int) (v.getWidth() * 1.2);

			// Sets the size parameter's width and height values. These get back to the system
			// through the size parameter.
			size.set(width, height);

			// Kept so onDrawShadow can scale the canvas to match. The system requests metrics
			// before asking for the drawing.
			mScaleFactor = size;


			// Sets the touch point's position to be in the middle of the drag shadow
			touch.set(width / 2, height / 2);
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			// Scales by shadow size over view size, which is 1.2 apart from integer truncation,
			// for example 96/80.
			canvas.scale(mScaleFactor.x/(float) getView().getWidth(),
					mScaleFactor.y/(float) getView().getHeight());
			getView().draw(canvas);
		}
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Each start command reposts the foreground notification under the same id.
		startForeground(NOTIFICATION_ID, getCompatNotification());									//Start the foreground service along with the Notification

		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}


	/*
	 * 
	 * METHOD:	getCompatNotification()
	 * 
	 * 	This method returns the Notification associated with this Application.
	 * 
	 */

	@SuppressWarnings("deprecation")
	private Notification getCompatNotification(){

		NotificationCompat.Builder    notification = new NotificationCompat.Builder(this);

		notification.setSmallIcon(R.mipmap.service_icon)
		.setContentTitle("Quick Connect")
		.setTicker("Quick Connect is Started")
		.setWhen(System.currentTimeMillis());


		Intent startIntent =  new Intent(getApplicationContext(), LauncherPage.class);

		// Tapping the notification opens the launcher screen.
		PendingIntent contentIntent = PendingIntent.getActivity(this,REQUEST_CODE, startIntent, 0);
		notification.setContentIntent(contentIntent);

		Notification note = notification.build();

		return note;
	}


	/*
	 * 
	 * METHOD:	onDestroy()
	 * 
	 * 	This method is used to set the desired actions to be performed when the service is stopped
	 * 
	 */

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Removes the overlay added in addFloatingIcon so it does not stay on screen after the
		// service stops.
		if(myview != null) windowManager.removeView(myview);

		mPrefs = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
		editor = mPrefs.edit();
		editor.putBoolean(Constants.PREF_SERVICE_STATE, false);
		editor.commit();
	}


	/**
	 * Adds the overlay at the top-left corner as a non-focusable phone-type window and fades it
	 * in. It then wires the icon so that dragging moves the window and a tap starts
	 * ContactsLayerService.
	 */
	private void addFloatingIcon() {

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);    		//Get the SystemService WindowManager

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(		//Add the Parameters of the TYPE_PHONE Window
				WindowManager.LayoutParams.WRAP_CONTENT,					
				WindowManager.LayoutParams.WRAP_CONTENT, 									
				WindowManager.LayoutParams.TYPE_PHONE,				
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		// With top-left gravity, x and y are offsets from the screen's top-left corner, which the
		// move handler changes.
		params.gravity = Gravity.TOP | Gravity.LEFT;						
		params.x = 0;
		params.y = 0;

		windowManager.addView(myview, params);												 //Add the view to the window

		Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.abc_fade_in);

		myview.startAnimation(animFadeIn);

		paramsF= params;

		Thread t=new Thread(new Runnable() {

			@Override
			public void run() 
			{
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();

		try
		{
			// The handler returns false for every action, so the icon's own touch handling still
			// runs and its click listener can fire.
			myview.getTouchBlockerIcon().setOnTouchListener(new View.OnTouchListener()
			{
				private int initialX;
				private int initialY;
				private float initialTouchX;
				private float initialTouchY;

				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					switch (event.getAction())
					{
					case MotionEvent.ACTION_DOWN:

						long pressTime = System.currentTimeMillis();

						// Remember the starting position of the icon and of the touch
						lastPressTime = pressTime;
						// Remembers where the window was and the raw screen touch point at press
						// time. Each move is measured from these.
						initialX = paramsF.x;
						initialY = paramsF.y;
						initialTouchX = event.getRawX();
						initialTouchY = event.getRawY();	

						break;

					case MotionEvent.ACTION_UP:
						break;

					case MotionEvent.ACTION_MOVE:

						// Raw coordinates are used because the view moves under the finger. A
						// window at (0,0) pressed at (50,60) and moved to (80,100) goes to
						// (30,40).
						paramsF.x = initialX + (int) (event.getRawX() - initialTouchX);
						paramsF.y = initialY + (int) (event.getRawY() - initialTouchY);

						windowManager.updateViewLayout(myview, paramsF);
						break;
					}
					return false;
				}
			});
		}
		catch(Exception ex)
		{
		}

		myview.getTouchBlockerIcon().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 							// When there is a click on the Touch Blocker
			{
				// Sets the target service's static flag before starting it.
				ContactsLayerService.fromMain=true;
				Intent serviceIntent = new Intent(getApplicationContext(), ContactsLayerService.class); 
				startService(serviceIntent);


			}
		});

	}


	/*
	 * 
	 * METHOD:	getFloatingView()
	 * 
	 * 	Inflates the floating view layout
	 * 
	 * 
	 */

	private View getFloatingView() {

		// Inflating with a null parent means the root layout parameters from the XML are not
		// applied.
		return ((LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_mai, null);

	}
}
