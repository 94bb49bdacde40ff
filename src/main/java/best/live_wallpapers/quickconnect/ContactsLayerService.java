/*
 * Shows a full-screen overlay window from a background service. The overlay lists the contacts
 * from the shared Constants.persons list and a column of action targets: call, message, mail, and
 * one extra target for each listed messaging package that is installed. onCreate picks an icon
 * size from the screen density, records in shared preferences that the service is running, and
 * builds and attaches the overlay. Dropping a dragged item on a target uses the contact at
 * Constants.positon to launch a dialer, SMS, mail or messaging intent, and in most cases stops the
 * service first. onDestroy removes the overlay and clears the running flag.
 */
package best.live_wallpapers.quickconnect;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Telephony;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ContactsLayerService extends Service {

    /**
     * Shared static flag. When it is true and a contacts row already exists, addFloatingIcon
     * empties that row before building the overlay.
     */
    public static boolean fromMain = false;
    /**
     * Holds the same LayoutParams object that was used to attach layerView, so the window's params
     * stay reachable after addFloatingIcon returns.
     */
    WindowManager.LayoutParams paramsF;
    /**
     * layerView is the view attached to the WindowManager, and rootView is the inflated layout
     * returned as that view. While layerView is non-null, getFloatingView returns it without
     * inflating again.
     */
    private View layerView, rootView;
    private WindowManager windowManager;
    /**
     * options_layout holds the drop targets and contacts_images_layout holds one image-and-label
     * column per contact. Both are looked up in the inflated layout.
     */
    private LinearLayout options_layout, contacts_images_layout;
    private ImageButton close;
    /**
     * Index from 0 to 4 for the screen density bucket. onCreate uses it only to choose x.
     */
    private int screen_density;
    /**
     * Edge length in pixels of every option icon; each icon is rescaled to x by x. The 500 initial
     * value is always replaced in onCreate before any icon is built.
     */
    int x = 500;
    /**
     * Preferences file named by Constants.PREF_NAME. The service writes PREF_SERVICE_STATE here:
     * true on create and false on destroy.
     */
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor editor;

    /**
     * Runs once for each service instance, and again when the system recreates a sticky service.
     * The density and icon size must be set before addFloatingIcon, because getFloatingView scales
     * every icon with x.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        mPrefs = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
        editor = mPrefs.edit();

        Constants.alert_dailog = false;
        int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
        // Map the density bucket to an index; unknown densities take the XXHDPI index
        switch (densityDpi) {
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
        // Turns the density index into an icon size. For example, DENSITY_HIGH gives index 2 and x
        // = 102, so the call, message and mail bitmaps become 102x102 pixels. A density bucket not
        // listed in the switch, such as 560 dpi, reaches default, gets index 4, and uses 174.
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
            Toast.makeText(getApplicationContext(), "else condition", Toast.LENGTH_LONG).show();
            x = 174;
        }

        // commit writes synchronously, so the running flag is on disk before the overlay is added.
        editor.putBoolean(Constants.PREF_SERVICE_STATE, true);
        editor.commit();
        addFloatingIcon();


    }

    /**
     * Returns null, so clients can't bind. The service is used only through start and stop
     * intents.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * START_STICKY asks the system to recreate the service if it kills the process. That
     * recreation calls onCreate again, which rebuilds and re-adds the overlay.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return START_STICKY;
    }

    /**
     * Tears down in reverse: detach the window view, empty the contacts row, then store the
     * not-running flag.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        // The view must be removed from the WindowManager, or the overlay window stays on screen
        // after the service stops.
        if (layerView != null)
            windowManager.removeView(layerView);

        // Any exception is swallowed here, including the case where contacts_images_layout was
        // never set, so teardown always goes on to reset the preference.
        try {
            contacts_images_layout.removeAllViews();
        } catch (Exception e) {
        }

        // Fetches the preferences and editor again and writes PREF_SERVICE_STATE = false, so other
        // components reading the flag see that the service has stopped.
        mPrefs = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
        editor = mPrefs.edit();
        editor.putBoolean(Constants.PREF_SERVICE_STATE, false);
        editor.commit();
        System.gc();
    }

    /**
     * Builds the overlay view and attaches it as a window covering the whole screen. It must run
     * after x is set, because getFloatingView scales icons with it.
     */
    private void addFloatingIcon() {

        windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);

        // Number of contact columns to build. It stays 0 for an empty list, and the contact loop
        // in getFloatingView then adds nothing.
        int contact_images_number = 0;
        if (Constants.persons.size() > 0) {
            contact_images_number = Constants.persons.size();
        }
        if (contacts_images_layout != null && fromMain) {
            contacts_images_layout.removeAllViews();
        }
        layerView = getFloatingView(contact_images_number);

        // MATCH_PARENT in both directions makes the window cover the screen. TYPE_PHONE puts it
        // above normal app windows. FLAG_NOT_FOCUSABLE keeps key input with the window underneath.
        // TRANSLUCENT allows the layout's transparent areas to show through.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, 0,
                0,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // Anchors the window at the top-left, so any later x/y offsets in the params count from
        // that corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Asks the system to dismiss a non-secure keyguard and keep the screen on while the
        // overlay is showing.
        params.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Attaches the view. Showing a TYPE_PHONE window needs the overlay permission, and
        // WindowManager throws if it is denied.
        windowManager.addView(layerView, params);
        paramsF = params;

    }

    /**
     * Returns the cached layerView if one exists. Otherwise it inflates the layout, fills the
     * contacts row from Constants.persons[0..number-1], adds the option targets to options_layout,
     * and wires drag and click listeners. number must not exceed Constants.persons.size(), or the
     * get(i) call throws.
     */
    private View getFloatingView(int number) {

        // Cleared first, so on the early-return path below the field stays null even though a view
        // is returned.
        contacts_images_layout = null;
        if (this.layerView != null)
            return this.layerView;
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // On a later inflate, the old rootView is detached from its parent first and then replaced
        // by a fresh inflate, so no fields point into the old tree.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.activity_mai, null, false);
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            rootView = null;
            rootView = inflater.inflate(R.layout.activity_mai, null, false);

        }


        close = (ImageButton) rootView.findViewById(R.id.close);
        options_layout = (LinearLayout) rootView.findViewById(R.id.options_layout);
        contacts_images_layout = (LinearLayout) rootView.findViewById(R.id.layer_options_layout);
        // Builds one vertical column per contact: the contact's image on top, a centred label
        // below, and 10 px of bottom padding to separate the columns.
        if (number > 0) {
            for (int i = 0; i < number; i++) {
                LinearLayout lin = new LinearLayout(getApplicationContext());
                lin.setOrientation(LinearLayout.VERTICAL);
                // Reuses the ImageView stored on the Person instead of creating one, so the same
                // view can move between overlays that are built one after another.
                ImageView iv = Constants.persons.get(i).imageView;


                RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iv.setLayoutParams(lparams);

                // A view may have only one parent, and addView throws IllegalStateException
                // otherwise. Detaching first lets the stored ImageView move into the new column.
                if (iv.getParent() != null) {
                    ((ViewGroup) iv.getParent()).removeView(iv);
                }
                lin.addView(iv);
                lin.setPadding(0, 0, 0, 10);
                TextView tv = new TextView(getApplicationContext());
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The label falls back to the phone number when the contact has no name. If both
                // are null, the label is empty.
                if (Constants.persons.get(i).contact_name == null) {
                    tv.setText(Constants.persons.get(i).phoenumber);
                } else {
                    tv.setText(Constants.persons.get(i).contact_name);
                }
                if (tv.getParent() != null) {
                    ((ViewGroup) tv.getParent()).removeView(tv);
                }
                lin.addView(tv);
                // Columns are appended in list order, so column i matches
                // Constants.persons.get(i).
                contacts_images_layout.addView(lin);
                contacts_images_layout.invalidate();
                System.gc();

            }
        }


        // The second constructor argument matches the view's index in options_layout: 0 for call,
        // 1 for message, 2 for mail. The optional targets below get getChildCount(), which is the
        // next free index.
        Apps option_call = new Apps(getApplicationContext(), 0);
        Bitmap call = BitmapFactory.decodeResource(getResources(), R.mipmap.call);
        call = Bitmap.createScaledBitmap(call, x, x, true);
        option_call.setImageBitmap(call);

        Apps option_msg = new Apps(getApplicationContext(), 1);
        // Tries to use the named package's launcher icon, scaled to x by x. If the package is
        // missing or its icon isn't a BitmapDrawable, the exception is swallowed and nothing is
        // set in this block.
        try {
            Drawable drawable_icon;
            String pkg = "com.android.sms";
            Bitmap bitmap= ((BitmapDrawable)getApplicationContext().getPackageManager().getApplicationIcon(pkg)).getBitmap();
            drawable_icon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, x, x, true));
            if (drawable_icon != null)
                option_msg.setImageDrawable(drawable_icon);
            else {
                option_msg.setImageResource(R.mipmap.message);
            }
        } catch (PackageManager.NameNotFoundException | ClassCastException e) {
        }
        // The bundled message bitmap is always set after the try block, so it replaces any icon
        // set above. The message target therefore shows this image.
        Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), R.mipmap.message);
        bmp2 = Bitmap.createScaledBitmap(bmp2, x, x, true);
        option_msg.setImageBitmap(bmp2);
        option_msg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Apps option_mail = new Apps(getApplicationContext(), 2);
        Bitmap mail = BitmapFactory.decodeResource(getResources(), R.mipmap.email);
        mail = Bitmap.createScaledBitmap(mail, x, x, true);
        option_mail.setImageBitmap(mail);

        // Call is added with the view's default params. Every later target shares the single
        // layoutParams object, with a 30 px top margin.
        options_layout.addView(option_call);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 30, 0, 0);


        options_layout.addView(option_msg, layoutParams);
        // Sets the same margins again on the object already shared by the message target. Every
        // later setMargins call also changes the shared instance, keeping the spacing uniform.
        layoutParams.setMargins(0, 30, 0, 0);

        options_layout.addView(option_mail, layoutParams);
        // Each optional target is added only when isAppInstalled finds the package, so targets
        // appear in this fixed order and skip any missing package. For example, if only the first
        // and third packages exist, they get indices 3 and 4.
        if (isAppInstalled(getApplicationContext(), "com.whatsapp")) {
            final Apps option_whatsapp = new Apps(getApplicationContext(), options_layout.getChildCount());

            try {
                Drawable drawable_icon;
                String pkg = "com.whatsapp";
                Bitmap bitmap= ((BitmapDrawable)getApplicationContext().getPackageManager().getApplicationIcon(pkg)).getBitmap();
                drawable_icon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, x, x, true));
                if (drawable_icon != null)
                    option_whatsapp.setImageDrawable(drawable_icon);

            } catch (PackageManager.NameNotFoundException | ClassCastException e) {
            }

            layoutParams.setMargins(0, 30, 0, 0);
            options_layout.addView(option_whatsapp, layoutParams);


            // Drag feedback shared by every target: entering scales the target to 1.2 and leaving
            // restores 1.0. Returning true for every event, including ACTION_DRAG_STARTED, keeps
            // the target receiving the rest of the drag's events.
            option_whatsapp.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View layoutview, DragEvent dragevent) {
                    int action = dragevent.getAction();
                    switch (action) {
                        // On drop, the service is stopped before the chat is opened, so the
                        // overlay is removed as the other app comes up. The drop position and clip
                        // data are not read; the contact comes from Constants.positon.
                        case DragEvent.ACTION_DROP:
                            Intent serviceIntent = new Intent(getApplicationContext(), ContactsLayerService.class);
                            stopService(serviceIntent);
                            onClickWhatsApp();
                            break;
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
                        // Falls through to default with no effect. It makes the view passed as the
                        // drag's local state visible again, whether or not the drop landed here.
                        // This casts without a check, so the drag must carry a View as local
                        // state.
                        case DragEvent.ACTION_DRAG_ENDED:
                            View dragghed_view = (View) dragevent.getLocalState();
                            dragghed_view.setVisibility(View.VISIBLE);
                        default:
                            break;
                    }
                    return true;
                }
            });
        }
        // Same pattern as above: the icon comes from the package, the next child index is used,
        // the shared layoutParams are applied, and on drop the service stops and onClickViber
        // runs.
        if (isAppInstalled(getApplicationContext(), "com.viber.voip")) {
            System.out.println("viber app installed");
            final Apps option_viber = new Apps(getApplicationContext(), options_layout.getChildCount());
            try {

                Drawable drawable_icon;
                String pkg = "com.viber.voip";
                Bitmap bitmap= ((BitmapDrawable)getApplicationContext().getPackageManager().getApplicationIcon(pkg)).getBitmap();
                drawable_icon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, x, x, true));
                if (drawable_icon != null)
                    option_viber.setImageDrawable(drawable_icon);
            } catch (PackageManager.NameNotFoundException | ClassCastException e) {
            }

            layoutParams.setMargins(0, 30, 0, 0);
            options_layout.addView(option_viber, layoutParams);
            option_viber.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View layoutview, DragEvent dragevent) {
                    int action = dragevent.getAction();
                    switch (action) {
                        case DragEvent.ACTION_DROP:
                            Intent serviceIntent = new Intent(getApplicationContext(), ContactsLayerService.class);
                            stopService(serviceIntent);
                            onClickViber();
                            break;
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
                        case DragEvent.ACTION_DRAG_ENDED:
                            View dragghed_view = (View) dragevent.getLocalState();
                            dragghed_view.setVisibility(View.VISIBLE);
                        default:
                            break;
                    }
                    return true;
                }
            });
        }
        // Same pattern as above, with the drop handler calling onClickHike after the service is
        // stopped.
        if (isAppInstalled(getApplicationContext(), "com.bsb.hike")) {
            System.out.println("Hike installed");
            final Apps option_hike = new Apps(getApplicationContext(), options_layout.getChildCount());

            try {
                Drawable drawable_icon;
                String pkg = "com.bsb.hike";
                Bitmap bitmap= ((BitmapDrawable)getApplicationContext().getPackageManager().getApplicationIcon(pkg)).getBitmap();
                drawable_icon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, x, x, true));
                if (drawable_icon != null)
                    option_hike.setImageDrawable(drawable_icon);

            } catch (PackageManager.NameNotFoundException | ClassCastException e) {
            }

            layoutParams.setMargins(0, 30, 0, 0);
            options_layout.addView(option_hike, layoutParams);
            option_hike.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View layoutview, DragEvent dragevent) {
                    int action = dragevent.getAction();
                    switch (action) {
                        case DragEvent.ACTION_DROP:
                            Intent serviceIntent = new Intent(getApplicationContext(), ContactsLayerService.class);
                            stopService(serviceIntent);
                            onClickHike();
                            break;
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
                        case DragEvent.ACTION_DRAG_ENDED:
                            View dragghed_view = (View) dragevent.getLocalState();
                            dragghed_view.setVisibility(View.VISIBLE);
                        default:
                            break;
                    }
                    return true;
                }
            });
        }
        // Same pattern as above, with the drop handler calling onClickWechat, which opens the
        // package's launch screen rather than a chat with a number.
        if (isAppInstalled(getApplicationContext(), "com.tencent.mm")) {
            System.out.println("wechat installed");
            final Apps option_wechat = new Apps(getApplicationContext(), options_layout.getChildCount());

            try {
                Drawable drawable_icon;
                String pkg = "com.tencent.mm";
                Bitmap bitmap= ((BitmapDrawable)getApplicationContext().getPackageManager().getApplicationIcon(pkg)).getBitmap();
                drawable_icon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, x, x, true));
                if (drawable_icon != null)
                    option_wechat.setImageDrawable(drawable_icon);

            } catch (PackageManager.NameNotFoundException | ClassCastException e) {
            }

            layoutParams.setMargins(0, 30, 0, 0);
            options_layout.addView(option_wechat, layoutParams);
            option_wechat.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View layoutview, DragEvent dragevent) {
                    int action = dragevent.getAction();
                    switch (action) {
                        case DragEvent.ACTION_DROP:
                            Intent serviceIntent = new Intent(getApplicationContext(), ContactsLayerService.class);
                            stopService(serviceIntent);
                            onClickWechat();
                            break;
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
                        case DragEvent.ACTION_DRAG_ENDED:
                            View dragghed_view = (View) dragevent.getLocalState();
                            dragghed_view.setVisibility(View.VISIBLE);
                        default:
                            break;
                    }
                    return true;
                }
            });
        }
        // Same pattern as above, with the drop handler calling onClickLine, which opens the
        // package's launch screen.
        if (isAppInstalled(getApplicationContext(), "jp.naver.line.android")) {
            System.out.println("Line installed");
            final Apps option_line = new Apps(getApplicationContext(), options_layout.getChildCount());

            try {
                Drawable drawable_icon;

                String pkg = "jp.naver.line.android";
                Bitmap bitmap= ((BitmapDrawable)getApplicationContext().getPackageManager().getApplicationIcon(pkg)).getBitmap();
                drawable_icon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, x, x, true));
                if (drawable_icon != null)
                    option_line.setImageDrawable(drawable_icon);
            } catch (PackageManager.NameNotFoundException | ClassCastException e) {
            }

            layoutParams.setMargins(0, 30, 0, 0);
            options_layout.addView(option_line, layoutParams);
            option_line.setOnDragListener(new View.OnDragListener() {
                @Override

                public boolean onDrag(View layoutview, DragEvent dragevent) {
                    int action = dragevent.getAction();
                    switch (action) {
                        case DragEvent.ACTION_DROP:
                            Intent serviceIntent = new Intent(getApplicationContext(), ContactsLayerService.class);
                            stopService(serviceIntent);
                            onClickLine();
                            break;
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
                        case DragEvent.ACTION_DRAG_ENDED:
                            View dragghed_view = (View) dragevent.getLocalState();
                            dragghed_view.setVisibility(View.VISIBLE);
                        default:
                            break;
                    }
                    return true;
                }
            });
        }
        options_layout.invalidate();

        // The message target stops the service, then message() builds an SMS intent for the
        // selected contact.
        option_msg.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View layoutview, DragEvent dragevent) {
                int action = dragevent.getAction();
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        Intent serviceIntent = new Intent(getApplicationContext(), ContactsLayerService.class);
                        stopService(serviceIntent);
                        message();
                        break;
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
                    case DragEvent.ACTION_DRAG_ENDED:
                        View dragghed_view = (View) dragevent.getLocalState();
                        dragghed_view.setVisibility(View.VISIBLE);
                    default:
                        break;
                }
                return true;
            }
        });

        // Unlike the other targets, the drop here does not stop the service itself. mail() stops
        // it only when the selected contact has an email address, so the overlay stays up when the
        // address is missing.
        option_mail.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View layoutview, DragEvent dragevent) {
                int action = dragevent.getAction();
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        mail();
                        break;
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
                    case DragEvent.ACTION_DRAG_ENDED:
                        View dragghed_view = (View) dragevent.getLocalState();
                        dragghed_view.setVisibility(View.VISIBLE);
                    default:
                        break;
                }
                return true;
            }
        });
        // Dropping on call stops the service and then starts a direct call to the selected
        // contact's number.
        option_call.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View layoutview, DragEvent dragevent) {
                int action = dragevent.getAction();
                switch (action) {
                    case DragEvent.ACTION_DROP:
                        Intent serviceIntent = new Intent(getApplicationContext(), ContactsLayerService.class);
                        stopService(serviceIntent);
                        call();
                        break;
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
                    case DragEvent.ACTION_DRAG_ENDED:
                        View dragghed_view = (View) dragevent.getLocalState();
                        dragghed_view.setVisibility(View.VISIBLE);
                    default:
                        break;
                }
                return true;
            }
        });

        // Tapping close only stops the service. onDestroy then removes the overlay and clears the
        // running flag.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent serviceIntent = new Intent(getApplicationContext(), ContactsLayerService.class);
                stopService(serviceIntent);

            }
        });

        return rootView;
    }

    /**
     * Reports whether a package is installed: getApplicationInfo throws NameNotFoundException for
     * an unknown package, and that becomes false.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        boolean statues;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            statues = true;
        } catch (PackageManager.NameNotFoundException e) {
            statues = false;
        }
        return statues;
    }

    /**
     * Opens an SMS-style conversation in the named package for the contact at Constants.positon.
     * If that contact's number is null, a toast is shown and nothing launches.
     */
    public void onClickWhatsApp() {

        String smsNumber = null;
        // The lookup runs only when positon is below the list size. If the list is empty or the
        // index is past its end, smsNumber stays null and the method goes on to build the intent.
        if (Constants.persons.size() > 0 && Constants.persons.size() > Constants.positon) {

            smsNumber = Constants.persons.get(Constants.positon).phoenumber;
            if (smsNumber != null) {

            } else {
                Toast.makeText(this, "This Person is not having Number", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // getPackageInfo is used as an existence test: a missing package throws
        // NameNotFoundException and jumps to the toast in the catch block.
        PackageManager pm = this.getPackageManager();
        try {

            // Check if package exists or not. If not then code
            //                in catch block will be called
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

            // An ACTION_SENDTO intent with an smsto: URI, limited by setPackage to the one
            // package, so no chooser appears. FLAG_ACTIVITY_NEW_TASK is required because the
            // intent is started from a Service, not an Activity.
            Uri mUri = Uri.parse("smsto:" + smsNumber);
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, mUri);
            mIntent.setPackage("com.whatsapp");

            // The sms_body and chat extras are passed through to the receiving app, which decides
            // whether to use them.
            mIntent.putExtra("sms_body", "The text goes here");
            mIntent.putExtra("chat", true);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Checks the selected contact's number the same way as onClickWhatsApp, but then only opens
     * the package's launch activity, so the number is not passed on.
     */
    private void onClickWechat() {
        String smsNumber = null;
        if (Constants.persons.size() > 0 && Constants.persons.size() > Constants.positon) {

            smsNumber = Constants.persons.get(Constants.positon).phoenumber;
            if (smsNumber != null) {

            } else {
                Toast.makeText(this, "This Person is not having Number", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        PackageManager pm = this.getPackageManager();
        try {

            pm.getPackageInfo("com.tencent.mm", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code in catch block will be called


            Intent mIntent = pm.getLaunchIntentForPackage("com.tencent.mm");
            mIntent.setPackage("com.tencent.mm");

            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "wechat not Installed", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Same flow as onClickWhatsApp for a different package. It also shows a toast with the number
     * before launching.
     */
    private void onClickViber() {
        String smsNumber = null;
        if (Constants.persons.size() > 0 && Constants.persons.size() > Constants.positon) {

            smsNumber = Constants.persons.get(Constants.positon).phoenumber;
            if (smsNumber != null) {
                Toast.makeText(this, "viber to " + smsNumber, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, "This Person is not having Number", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        PackageManager pm = this.getPackageManager();
        try {

            // Check if package exists or not. If not then code
            //                in catch block will be called
            pm.getPackageInfo("com.viber.voip", PackageManager.GET_META_DATA);

            Uri mUri = Uri.parse("smsto:" + smsNumber);
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, mUri);
            mIntent.setPackage("com.viber.voip");

            mIntent.putExtra("sms_body", "The text goes here");
            mIntent.putExtra("chat", true);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Viber not Installed", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Same flow as onClickWechat for a different package. It opens the app's launch activity and
     * does not pass the number.
     */
    private void onClickLine() {
        String smsNumber = null;
        if (Constants.persons.size() > 0 && Constants.persons.size() > Constants.positon) {

            smsNumber = Constants.persons.get(Constants.positon).phoenumber;
            if (smsNumber != null) {

            } else {
                Toast.makeText(this, "This Person is not having Number", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        PackageManager pm = this.getPackageManager();
        try {

            pm.getPackageInfo("jp.naver.line.android", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code in catch block will be called


            Intent mIntent = pm.getLaunchIntentForPackage("jp.naver.line.android");
            mIntent.setPackage("jp.naver.line.android");

            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "wechat not Installed", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Same flow as onClickWhatsApp for a different package. It also toasts and prints the number
     * before launching.
     */
    private void onClickHike() {
        String smsNumber = null;
        if (Constants.persons.size() > 0 && Constants.persons.size() > Constants.positon) {

            smsNumber = Constants.persons.get(Constants.positon).phoenumber;
            if (smsNumber != null) {
                Toast.makeText(this, "hike to " + smsNumber, Toast.LENGTH_SHORT).show();
                System.out.println("hike to " + smsNumber);
            } else {
                Toast.makeText(this, "This Person is not having Number", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        PackageManager pm = this.getPackageManager();
        try {

            // Check if package exists or not. If not then code
            //                in catch block will be called
            pm.getPackageInfo("com.bsb.hike", PackageManager.GET_META_DATA);

            Uri mUri = Uri.parse("smsto:" + smsNumber);
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, mUri);
            mIntent.setPackage("com.bsb.hike");

            mIntent.putExtra("sms_body", "The text goes here");
            mIntent.putExtra("chat", true);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Hike not Installed", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Opens an SMS composer for the selected contact's number. It returns early with a toast when
     * the number is null.
     */
    private void message() {
        String smsNumber = null;
        if (Constants.persons.size() > 0 && Constants.persons.size() > Constants.positon) {

            smsNumber = Constants.persons.get(Constants.positon).phoenumber;
            if (smsNumber != null) {

            } else {

                Toast.makeText(this, "This Person is not having Number", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // From KitKat on, a SEND intent is sent to the default SMS package when the system reports
        // one. If none is set, the intent stays implicit and the system picks a handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Get the default SMS app
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);
            // Create new intent
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setType("text/plain");
            // The number is passed as the address extra, not as a URI, so the receiving app must
            // read this extra to fill in the recipient.
            sendIntent.putExtra("address", smsNumber);
            if (defaultSmsPackageName != null) {
                // Let the default SMS app handle the intent
                sendIntent.setPackage(defaultSmsPackageName);
            }
            startActivity(sendIntent);
        } else {
            // Before KitKat, a VIEW intent with the vnd.android-dir/mms-sms type opens the system
            // messaging screen with the address extra filled in.
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            smsIntent.setType("vnd.android-dir/mms-sms");
            smsIntent.putExtra("address", smsNumber);
            startActivity(smsIntent);

        }


    }

    /**
     * Composes an email to the selected contact's address. The service is stopped only when an
     * address is present, just before the compose screen starts.
     */
    private void mail() {
        String mail = null;
        if (Constants.persons.size() > 0 && Constants.persons.size() > Constants.positon) {
            Person f = Constants.persons.get(Constants.positon);
            mail = Constants.persons.get(Constants.positon).email;
            // Dereferences f.imageView, so a Person without an image view throws here before the
            // address check.
            System.out.println(f.id + " " + f.contact_name + " " + "\n" + f.email + " " + f.phoenumber + " " + f.imageView.positon);
            if (mail != null) {

                System.out.println("Mail to " + mail);
            } else {
                Toast.makeText(this, "This Person is not having Mail", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        System.out.println("Mail " + mail);
        // If the list is empty or positon is out of range, mail stays null and this block is
        // skipped. Nothing launches and no toast is shown.
        if (mail != null) {
            Intent serviceIntent = new Intent(getApplicationContext(), ContactsLayerService.class);
            stopService(serviceIntent);

            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setData after setType clears the type, because Intent.setData resets any type that
            // was set before. The intent resolves only by the mailto: URI and the explicit class
            // name.
            sendIntent.setType("plain/text");
            sendIntent.setData(Uri.parse("mailto:" + mail));
            // setClassName targets one fixed compose activity. If that package or class is not
            // installed, startActivity throws ActivityNotFoundException.
            sendIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "test");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "hello. this is a message sent from my demo app :-)");
            startActivity(sendIntent);
        }
    }


    /**
     * Starts a call directly, with no dialer confirmation, to the selected contact's number. It
     * returns with a toast when the number is null.
     */
    private void call() {
        String number = null;
        if (Constants.persons.size() > 0 && Constants.persons.size() > Constants.positon) {

            number = Constants.persons.get(Constants.positon).phoenumber;
            if (number != null) {

            } else {
                Toast.makeText(this, "This Person is not having Number", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // ACTION_CALL needs the CALL_PHONE permission, and without it startActivity throws
        // SecurityException. If the contact lookup was skipped, the number is null and the URI
        // becomes tel:null.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

}
