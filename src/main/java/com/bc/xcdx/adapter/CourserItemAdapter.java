/*
 * Binds the lessons of a course to rows showing title, duration and how far the member has
 * watched. For each row it reads the saved play progress from LessonSql, using the member taken
 * from CourseDetailsActivity's static instance. It then picks one of three states: watched to the
 * end, partly watched with an mm:ss position, or no progress label. Row views are recycled through
 * a ViewHolder kept in the view's tag.
 */
package com.bc.xcdx.adapter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.activity.course.CourseListItemActivity;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.db.LessonDBModel;
import com.bc.xcdx.db.LessonSql;
import com.bc.xcdx.model.CourseLesson;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.TimeUtil;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CourserItemAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private NotificationCompat.Builder mBuilder;
	private NotificationManager nm;
	private List<CourseLesson> lessons = new ArrayList<CourseLesson>();
	private final int messageId=0X109;




	/**
	 * The lesson list is logged as JSON once, at construction.
	 */
	public CourserItemAdapter(List<CourseLesson> lessons, Context context) {
		this.lessons=lessons;
		this.context=context;
		inflater = BaseApplication.getLayoutInflater();
		nm=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		BCL.e("lessons==="+new Gson().toJson(lessons));
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no rows.
		return lessons == null ? 0 : lessons.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_course_list_item,null);
			holder = new ViewHolder();
			holder.tvTitle=(TextView)convertView.findViewById(R.id.tvTitle);
			holder.tvHasLearn=(TextView)convertView.findViewById(R.id.tvHasLearned);
			holder.tvLearnOver=(TextView)convertView.findViewById(R.id.tvLearnOver);
			holder.tvPercent=(TextView)convertView.findViewById(R.id.tvPercent);
			holder.tvTimeLength=(TextView)convertView.findViewById(R.id.tvTimeLength);
			holder.llHasLearn=(LinearLayout)convertView.findViewById(R.id.llHasLearn);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}

		CourseLesson courseLesson=lessons.get(position);
		// getVideoTime is treated as seconds: it is multiplied by 1000 to get milliseconds before
		// formatting as mm:ss, and the same millisecond value is compared with the progress below.
		String timeLength=TimeUtil.getFormatTimeFromTimestamp(courseLesson.getVideoTime()*1000, "mm:ss");
		holder.tvTimeLength.setText(timeLength);
		holder.tvTitle.setText(courseLesson.getLessonTitle());
		// Progress is in milliseconds. If anything in the lookup throws, the exception is logged
		// and progress stays 0.
		double progess=0;
		try {
			progess=new LessonSql(context, CourseDetailsActivity.instance.getMemberObject().getMemberId()).getPlayProgress( courseLesson.getLessonId(),courseLesson.getCourseId());
		} catch (Exception e) {
			Log.d("CourserItemAdapter", e.toString());
		}
		// A lesson counts as finished once progress reaches its length; e.g. a 300 s lesson needs
		// at least 300000 ms. With progress left at 0, a lesson whose video time is 0 also counts
		// as finished.
		if(courseLesson.getVideoTime()*1000<=progess){
			holder.tvLearnOver.setVisibility(View.VISIBLE);
			holder.llHasLearn.setVisibility(View.GONE);
		}else{
			// Progress of 1500 ms or less is treated as not started, so both labels are hidden.
			if(progess>1500){
				// The cast applies to progess before the integer divisions; e.g. 95000 ms gives
				// 95000/1000/60 = 1 minute and 95 - 60 = 35 seconds, shown as 01:35.
				int mm=(int) progess/1000/60;
				int ss=(int)((progess/1000)-(mm*60));
				String mmStr=mm+"";
				// Minutes and seconds are zero-padded to two digits, while 100 minutes or more
				// shows three digits.
				if(mm<10){
					mmStr="0"+mm;
				}
				String ssStr=ss+"";
				if(ss<10){
					ssStr="0"+ss;
				}
				String progressStr=mmStr+":"+ssStr;
				holder.tvLearnOver.setVisibility(View.GONE);
				holder.llHasLearn.setVisibility(View.VISIBLE);
				holder.tvPercent.setText(progressStr);
			}else{
				// Both labels are set in every branch, so a recycled row never keeps another
				// lesson's state.
				holder.tvLearnOver.setVisibility(View.GONE);
				holder.llHasLearn.setVisibility(View.GONE);
			}
		}
		
		
		
		
		return convertView;
	}
	
	private class DownloadImpl implements View.OnClickListener{
		private CourseLesson courseLesson;

		public DownloadImpl(CourseLesson courseLesson) {
			this.courseLesson = courseLesson;
		}

		@Override
		public void onClick(View v) {
			Member member = CourseDetailsActivity.instance.getMemberObject();
			try {
				LessonDBModel lessonDBModel = new LessonDBModel();
				lessonDBModel.setCourseId(courseLesson.getCourseId());
				lessonDBModel.setFilePath(courseLesson.getFilePath());
				lessonDBModel.setCourseName(CourseDetailsActivity.instance.course.getCourseName());
				lessonDBModel.setFileSize(courseLesson.getFileSize());
				lessonDBModel.setLessonTitle(courseLesson.getLessonTitle());
				lessonDBModel.setVideoTime(courseLesson.getVideoTime());
				lessonDBModel.setUserId(member.getMemberId());
				lessonDBModel.setState(2);
				lessonDBModel.setDownloadSize(0L);
				new LessonSql(context, member.getMemberId()).createLesson(lessonDBModel);


			} catch (SQLException e) {
				BCL.e(e);
			} catch (NullPointerException e) {
				context.startActivity(new Intent(context, LoginActivity.class));
			}

			mBuilder=new NotificationCompat.Builder(context);
			mBuilder.setContentTitle(courseLesson.getFileName());
			mBuilder.setSmallIcon(R.mipmap.ic_launcher);
			mBuilder.setContentText("已经添加到下载队列");
			nm.notify(messageId,mBuilder.build());
			Toast.makeText(context,"已添加到下载队列中", Toast.LENGTH_SHORT).show();

		}
	}
	
	
	
	
	class ViewHolder{
		TextView tvTitle,tvSize,tvNum,tvTimeLength,tvHasLearn,tvLearnOver,tvPercent;
		LinearLayout llHasLearn;
		TextView tvFileShow;
	}
}
