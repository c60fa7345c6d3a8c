/*
 * Makes a set of check boxes act like radio buttons: every added box reports here, and each change
 * selects only the box that fired, then rewrites every box's checked state.
 */
package com.bc.xcdx.widget;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

public class LogicRadioGroup implements CompoundButton.OnCheckedChangeListener {
	private List<CheckBox> mList = new ArrayList<CheckBox>();

	private List<Boolean> holder = new ArrayList<Boolean>();

	private CompoundButton.OnCheckedChangeListener l;

	public void add(CheckBox checkBox) {
		mList.add(checkBox);
		holder.add(false);
		checkBox.setOnCheckedChangeListener(this);
	}

	public void remove(CheckBox checkBox) {
		int removePosition = 0;
		for (int i = 0; i < mList.size(); i++)
			if (mList.get(i) == checkBox) {
				removePosition = i;
				break;
			}
		mList.remove(removePosition).setOnCheckedChangeListener(null);
		holder.remove(removePosition);
	}

	public void setOnCheckedChangedListener(
			CompoundButton.OnCheckedChangeListener l) {
		this.l = l;
	}

	@Override
	public void onCheckedChanged(CompoundButton checkBox,
			boolean isChecked) {
		synchronized (this) {
			for (int i = 0; i < mList.size(); i++)
				if (checkBox == mList.get(i))
					holder.set(i, true);
				else
					holder.set(i, false);
			for (int i = 0; i < mList.size(); i++) {
				// The listener is detached while setChecked runs so these programmatic changes do
				// not re-enter this method.
				mList.get(i).setOnCheckedChangeListener(null);
				if (holder.get(i)) {
					mList.get(i).setChecked(true);
					// The outer listener hears only about the selected box and gets the original
					// isChecked, so unchecking the selected box re-checks it yet reports false.
					if (l != null)
						l.onCheckedChanged(mList.get(i), isChecked);
				} else
					mList.get(i).setChecked(false);
				mList.get(i).setOnCheckedChangeListener(this);
			}
		}
	}
}
