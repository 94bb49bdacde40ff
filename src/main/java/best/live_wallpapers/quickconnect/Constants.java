/*
 * Holds app-wide mutable state in static fields shared by the activities and services. This
 * includes the mode flags, the preference file name and the key recording whether the floating
 * service runs, the contact database and its loaded contacts, and the in-memory person list.
 */
package best.live_wallpapers.quickconnect;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

public class Constants {


    public static CheckBox enableService;

    /**
     * These flags live only in memory, so they reset to their initial values when the process
     * restarts.
     */
    public static boolean  automatic_service = false;
    public static boolean manual_service = false;
    public static boolean alert_dailog = true;

    public static final String PREF_NAME = "Floating";
    public static final String PREF_SERVICE_STATE = "isRunning";

    public static SharedPreferences mPrefs;

    static Contacts_GridviewAdapter mAdapter;
    static int number_of_contacts=0;
    static ArrayList<Person> persons=new ArrayList<Person>();


    public static List<Contact> contacts;
    public static DatabaseHandler db;

    static Bitmap photo=null;
    static String contactName="";
    static String mailid="";
    static String phoenumber="";

    static int count=0;
    /**
     * Set by the floating icon service to the index of the contact view whose drag has just begun.
     */
    public static int positon=0;
}
