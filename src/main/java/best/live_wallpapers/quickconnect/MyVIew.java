/*
 * An image view carrying a position index. The floating service reads it as the contact's index in
 * the shared person list when a drag starts.
 */
package best.live_wallpapers.quickconnect;

import android.content.Context;
import android.widget.ImageView;

public class MyVIew extends ImageView
{

    private final Context context;
    int positon=0;
    public MyVIew(Context context,int pos) {
        super(context);
        this.context=context;
        positon=pos;

    }
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
    }
    @Override
    public void setOnDragListener(OnDragListener l) {
        super.setOnDragListener(l);
    }
}
