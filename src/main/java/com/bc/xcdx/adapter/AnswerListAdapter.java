/*
 * Renders the answer options of one exam question, styled by question type: type 1 (single choice)
 * and type 2 (multiple choice) get a letter prefix, and type 3 (true/false) shows centered plain
 * text. Selection state is pushed in from outside: setSingleCheck serves types 1 and 3, and
 * setMutliCheck serves type 2. getView reads that state each time a row is drawn to choose between
 * the highlighted and the plain color and stroke. Callers change the selection and then refresh
 * the list so the rows are redrawn.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.xcdx.R;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.model.ExamQuestionOption;
import com.bc.xcdx.utils.BCL;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AnswerListAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<ExamQuestionOption> list;
	private short questionType;
	/**
	 * No row has position -1, so -1 means nothing is selected. Any other value is the index of the
	 * chosen option.
	 */
	private Integer singleCheck = -1;
	/**
	 * Holds one flag per option index, true when that option is ticked in a multiple-choice
	 * question. It is set only through setMutliCheck.
	 */
	private List<Boolean> mutliCheck;
	private List<String> optionList = new ArrayList<String>();
	
	public AnswerListAdapter(Context context, short questionType,
			List<ExamQuestionOption> list) {
		this.context = context;
		this.inflater = BaseApplication.getLayoutInflater();
		this.list = list;
		this.questionType = questionType;
	}
	
	public void setSingleCheck(int poi) {
		this.singleCheck = poi;
	}
	
	public void setMutliCheck(List<Boolean> list) {
		this.mutliCheck = list;
		BCL.e("AnswerListAdapter接收的_mutliCheck===" + new Gson().toJson(mutliCheck));
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_answer_list, null);
			holder = new ViewHolder();
			holder.tvOption = (TextView) convertView.findViewById(R.id.tvOption);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Fills the letter prefixes on the first getView. Later calls return early because the
		// list is no longer empty.
		initOption();
		ExamQuestionOption questionOption = list.get(position);
		
		switch (questionType) {
		//选择题
		case 1:
			// Only the iteration where i equals position writes, so the text becomes the letter
			// plus the content. For example, row 2 gives "C  " followed by the option text.
			for (int i = 0; i < list.size(); i++) {
				if(position == i){
					holder.tvOption.setText(optionList.get(position));
					holder.tvOption.append(questionOption.getOptionContent());
				}
			}
			if(singleCheck != null && singleCheck == position) {
				holder.tvOption.setTextColor(context.getResources().getColor(R.color.parent_select_line));
				holder.tvOption.setBackgroundResource(R.drawable.shape_stroke_orange2);
			} else {
				holder.tvOption.setTextColor(context.getResources().getColor(R.color.unlimited_text_color));
				holder.tvOption.setBackgroundResource(R.drawable.shape_stroke_gray);
			}
			break;
			
			
		//多选题
		case 2:
			for (int i = 0; i < list.size(); i++) {
				if(position == i){
					holder.tvOption.setText(optionList.get(position));
					holder.tvOption.append(questionOption.getOptionContent());
				}
			}
			if(mutliCheck != null && mutliCheck.size() > 0) {
				// The scan stops at the row's own index. If that row's flag is true, the row is
				// highlighted and the loop breaks; otherwise it ends up in the plain style.
				for (int i = 0; i < mutliCheck.size(); i++) {
					if(i == position && mutliCheck.get(i)) {
						holder.tvOption.setTextColor(context.getResources().getColor(R.color.parent_select_line));
						holder.tvOption.setBackgroundResource(R.drawable.shape_stroke_orange2);
						break;
					} else {
						holder.tvOption.setTextColor(context.getResources().getColor(R.color.unlimited_text_color));
						holder.tvOption.setBackgroundResource(R.drawable.shape_stroke_gray);
					}
				}
			}
			break;
			
			
		//判断题
		case 3:
			holder.tvOption.setText(questionOption.getOptionContent());
			holder.tvOption.setGravity(Gravity.CENTER);
			if(singleCheck != null && singleCheck == position) {
				holder.tvOption.setTextColor(context.getResources().getColor(R.color.parent_select_line));
				holder.tvOption.setBackgroundResource(R.drawable.shape_stroke_orange2);
			} else {
				holder.tvOption.setTextColor(context.getResources().getColor(R.color.unlimited_text_color));
				holder.tvOption.setBackgroundResource(R.drawable.shape_stroke_gray);
			}
			break;

		default:
			break;
		}
		
		return convertView;
	}

	/**
	 * Supplies the letter prefixes A to G, each with two trailing spaces, indexed by row. At most
	 * seven options get a letter; a row index of seven or more would make the get in getView
	 * throw.
	 */
	private void initOption() {
		if (!optionList.isEmpty()) {
			return;
		}
		optionList.add("A  ");
		optionList.add("B  ");
		optionList.add("C  ");
		optionList.add("D  ");
		optionList.add("E  ");
		optionList.add("F  ");
		optionList.add("G  ");
	}
	
	class ViewHolder {
		public TextView tvOption;
	}
	
}
