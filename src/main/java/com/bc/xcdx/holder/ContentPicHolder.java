/*
 * Caches a LinearLayout and the ImageView nested inside it for one picture cell.
 */
package com.bc.xcdx.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bc.xcdx.R;

public class ContentPicHolder {

    private LinearLayout llPic;
    private ImageView ivPic;

    public ContentPicHolder(View vi) {
        llPic = (LinearLayout) vi.findViewById(R.id.llPic);
        // ivPic is searched for inside llPic rather than vi. llPic must therefore be found first,
        // or this line throws NullPointerException.
        ivPic = (ImageView) llPic.findViewById(R.id.ivPic);
    }

    public ImageView getIvPic() {
        return ivPic;
    }

    public LinearLayout getLlPic() {
        return llPic;
    }
}
