/*
 * Shows recharge options, each row with coin amount, bonus coins, price and a checkbox.
 * Single-choice state lives in rbHolder, a Boolean list kept index for index with the options.
 * setList resets it so the first option is chosen, and getSelectedItem returns the first option
 * whose flag is true. CheckBoxImpl keeps exactly one flag true: checking a box clears all others
 * and refreshes the list, and unchecking a box re-checks it.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.model.MemberRechargeParam;

import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends BaseAdapter {
	private Context context;
    private List<MemberRechargeParam> list;
    private LayoutInflater inflater;
    /**
     * Starts empty and is filled only by setList, so getView needs setList, or a matching
     * setRbHolder, before there are rows to draw.
     */
    private List<Boolean> rbHolder;

    public RechargeAdapter(Context context) {
		super();
		this.context = context;
        list=new ArrayList<>();
        inflater=LayoutInflater.from(context);
        rbHolder=new ArrayList<>();
	}
	
	/**
	 * Replaces the flag list; a later setList clears and refills whatever list was passed here.
	 */
	public void setRbHolder(List<Boolean> rbHolder) {
		this.rbHolder = rbHolder;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	public void setList(List<MemberRechargeParam> list){
		this.list=list;
        // Flags are rebuilt to match the new list; for three options the result is true, false,
        // false, and an empty list leaves no flags.
        rbHolder.clear();
        for (int i = 0; i < list.size(); i++) {
            if(i==0){
                rbHolder.add(true);
            }else {
                rbHolder.add(false);
            }
        }
	}

    /**
     * Returns null when there are no options or no flag is true.
     */
    public MemberRechargeParam getSelectedItem() {
        MemberRechargeParam result=null;
        for (int i = 0; i < rbHolder.size(); i++) {
            if(rbHolder.get(i)){
                result=list.get(i);
                break;
            }
        }
        return result;
    }

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.item_recharge, null);
                holder = new ViewHolder();
                holder.tvReOne = ((TextView) convertView.findViewById(R.id.tvReOne));
                holder.tvTen = ((TextView) convertView.findViewById(R.id.tvTen));
                holder.tvPayedMoney = ((TextView) convertView.findViewById(R.id.tvPayedMoney));
                holder.rbOne = ((CheckBox) convertView.findViewById(R.id.rbOne));
                convertView.setTag(holder);
		}else {
            holder = (ViewHolder) convertView.getTag();
        }
        MemberRechargeParam data=list.get(position);
		// The coin count and the paid amount are inserted into the recharge_niu and course_price
		// string resources.
		holder.tvReOne.setText(context.getResources().getString(R.string.recharge_niu,data.getRechargeCoinNum()));
		holder.tvTen.setText(data.getGiveCoinNum() + "");
        holder.tvPayedMoney.setText(context.getResources().getString(R.string.course_price,data.getPayedAmountYuan()));
        // Reads the flag by position, so rbHolder must be at least as long as the option list.
        holder.rbOne.setChecked(rbHolder.get(position));

		return convertView;
	}

    class ViewHolder {
        TextView tvReOne;
        TextView tvTen;
        TextView tvPayedMoney;
        CheckBox rbOne;
    }

    /**
     * Each instance remembers one row position and applies single-choice behaviour to the shared
     * rbHolder flags.
     */
    private class CheckBoxImpl implements CompoundButton.OnCheckedChangeListener{
        private int position;

        public CheckBoxImpl(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	// On check, this position becomes the only true flag, and notifyDataSetChanged redraws
        	// the rows so the other boxes show unchecked.
        	if (buttonView.isChecked()) {
        		 for (int i = 0; i < rbHolder.size(); i++) {
                     if(i==position){
                         rbHolder.set(i,true);
                     }else {
                         rbHolder.set(i,false);
                     }
                 }
                 notifyDataSetChanged();
			}else {
				// Unchecking is undone at once, so the option already chosen stays selected.
				buttonView.setChecked(true);
			}
        }
    }

}
