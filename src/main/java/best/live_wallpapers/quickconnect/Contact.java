/*
 * A plain data holder for one saved contact: a numeric id, name, phone number, email and photo
 * bitmap, read and written through getters and setters.
 */
package best.live_wallpapers.quickconnect;

import android.graphics.Bitmap;

public class Contact {
	//private variables
    int _id;
    String _name;
    String _phone_number;
    String _email_id;
    /**
     * The photo is held as a decoded bitmap, so every Contact keeps its image in memory.
     */
    Bitmap _contact_photo;
     
    // Empty constructor
    public Contact(){
         
    }
    // constructor
    public Contact(int id, String name, String _phone_number,String _email_id,Bitmap _contact_photo){
        this._id = id;
        this._name = name;
        this._phone_number = _phone_number;
        this._email_id= _email_id;
        this._contact_photo= _contact_photo;
    }
     
    // constructor
    public Contact(String name, String _phone_number,String _email_id , Bitmap _contact_photo){
        // This constructor leaves the id at the int default of zero until setID is called, so
        // records built this way share id 0.
        this._name = name;
        this._phone_number = _phone_number;
        this._email_id= _email_id;
        this._contact_photo= _contact_photo;
    }
    // getting ID
    public int getID(){
        return this._id;
    }
     
    // setting id
    public void setID(int id){
        this._id = id;
    }
     
    // getting name
    public String getName(){
        return this._name;
    }
     
    // setting name
    public void setName(String name){
        this._name = name;
    }
     
    // getting phone number
    public String getPhoneNumber(){
        return this._phone_number;
    }
    
    // setting phone number
    public void setPhoneNumber(String phone_number){
        this._phone_number = phone_number;
    }
    
    // getting emailid
    public String getEmailid(){
        return this._email_id;
    }
    
    // getting contact photo
    public Bitmap getContactPhoto(){
    	// May return null. ContactIconService replaces a null photo with a default user icon when
    	// it builds the person.
    	return this._contact_photo;
    }
     
    // setting emailid
    public void setEmailid(String email_id){
        this._email_id = email_id;
    }
    // setting contact photo
    public void setContactPhoto(Bitmap contact_photo){
        this._contact_photo = contact_photo;
    }
}
