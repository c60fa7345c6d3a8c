// Stand-in for the android-wheel library: what a wheel needs from its adapter.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	/** The view of item index; convertView is a view made before, to reuse, or null. */
	View getItem(int index, View convertView, ViewGroup parent);
}
