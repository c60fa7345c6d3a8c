/*
 * Shows the comments under a community article: commenter avatar, name, relative time, an optional
 * reward amount, and the comment text with smiley and emoji images. The member stored in shared
 * preferences is read once in the constructor. When the avatar or name is tapped, that member is
 * passed with the commenter id to CommunityContentActivity.instance.viewMember. A reply to another
 * user is built from a format string, converted from full-width to half-width characters by ToDBC,
 * and has the replied-to name turned into a link span.
 */
package com.bc.xcdx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.xcdx.R;
import com.bc.xcdx.activity.chat.utils.SmileUtils;
import com.bc.xcdx.activity.community.CommunityContentActivity;
import com.bc.xcdx.base.BaseApplication;
import com.bc.xcdx.holder.ArticleCommentHolder;
import com.bc.xcdx.model.Comment;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.GsonUtil;
import com.bc.xcdx.utils.ImageLoad;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.utils.TimeUtil;
import com.bc.xcdx.utils.emoji.EmojiDisplayFromFIle;
import com.bc.xcdx.utils.emoji.TextFontSizeUtil;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ArticleCommentAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<Comment> list = new ArrayList<Comment>();
	private Member member;
	
	public ArticleCommentAdapter(Context context, List<Comment> list) {
		this.context = context;
		this.list = list;
		this.inflater = BaseApplication.getLayoutInflater();
		BCL.e("ArticleCommentAdapter_list===" + new Gson().toJson(list));

		// The member is read once here, so a change to the stored member after construction is not
		// seen until a new adapter is built.
		this.member = GsonUtil.getObject(
				 SharedUtil.getInstance().getTagSp("TAG_MEMBER"), Member.class);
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
		ArticleCommentHolder holder;
       	if (convertView == null) {
       		convertView = inflater.inflate(
			        R.layout.item_article_comment, null);
       		holder = new ArticleCommentHolder(convertView);
			convertView.setTag(holder);
		} else  {
			holder = (ArticleCommentHolder) convertView.getTag();
       	}
       	
       	// Declared final so the click listeners below can capture this row's comment. Each bind
       	// attaches fresh listeners, replacing those from the row's previous use.
       	final Comment comment = list.get(position);
       	//文章评论头像
       	holder.getIvPortrait().setTag(position);
       	holder.getIvPortrait().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommunityContentActivity.instance.viewMember(comment.getCommenterId(), member);
			}
		});
       	
       	// The divider is hidden only under the last comment. Every other row sets it visible,
       	// which also resets recycled rows.
       	if(position == list.size() - 1) {
       		holder.getvLine().setVisibility(View.GONE);
       	} else {
       		holder.getvLine().setVisibility(View.VISIBLE);
       	}
       	 
       	ImageLoad.loadURL(holder.getIvPortrait(), comment.getCommenterPortrait());
       	holder.getTvCommentName().setTag(position);
       	holder.getTvCommentName().setText(comment.getCommenterName());
       	holder.getTvCommentName().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BCL.e("点击评论人name===" + comment.getCommenterId());
				CommunityContentActivity.instance.viewMember(comment.getCommenterId(), member);
			}
		});
       	holder.getTvCommentTime().setTag(position);
       	holder.getTvCommentTime().setText(TimeUtil.getStandardDate(comment.getCommentTimestamp()));
       	holder.getTvRewardNum().setTag(position);
        DecimalFormat df = new DecimalFormat("0.00");
       	//打赏
        if(comment.getRewardAmount() != null){
        	holder.getTvRewardNum().setVisibility(View.VISIBLE);
        	holder.getTvRewardNum().setText(String.format(context
        			.getString(R.string.format_reward2), 
        			df.format(comment.getRewardAmount() / 100.0)));
        } else {
        	holder.getTvRewardNum().setVisibility(View.GONE);
        	holder.getTvCommentContent().setVisibility(View.VISIBLE);
        }
       	holder.getTvCommentContent().setTag(position);
       	
       	//评论内容
       	if(!StringUtil.isEmpty(comment.getCommentContent())) {
       		holder.getTvCommentContent().setVisibility(View.VISIBLE);
       		if(StringUtil.isEmpty(comment.getBeRepliederName())) {
       			SpannableStringBuilder ss = new SpannableStringBuilder(comment.getCommentContent());
       			// Smiley codes are turned into image spans first. The emoji filter then runs,
       			// sized to the text view's font height, and its result replaces ss.
       			SmileUtils.addSmiles(context, ss);
				ss = EmojiDisplayFromFIle.spannableFilter(holder.
						    		getTvCommentContent().getContext(), 
						    		ss, comment.getCommentContent(),
						    		TextFontSizeUtil.getFontHeight(holder.
						    				getTvCommentContent()), null);
				holder.getTvCommentContent().setText(ss);
       		} else {
       			String name = comment.getBeRepliederName();
       			String commentContent = String.format(context.getString(R.string.format_comment_3), "",
       					name, comment.getCommentContent());
       			// ToDBC swaps characters one for one. The length and positions of the formatted
       			// text therefore do not change, and the span offsets below still line up.
       			commentContent = ToDBC(commentContent);
       			SpannableStringBuilder ss = new SpannableStringBuilder(commentContent);
       			SmileUtils.addSmiles(context, ss);
       			ss = EmojiDisplayFromFIle.spannableFilter(holder.
						getTvCommentContent().getContext(), 
						ss, commentContent,
						TextFontSizeUtil.getFontHeight(holder.
								getTvCommentContent()), null);
				// The link span runs from index 4 to 4 plus the name length, so the name must
				// start at index 4 of the formatted text. For a three-character name, the span
				// covers characters 4 to 6.
				ss.setSpan(new TextSpanClick(comment.getBeRepliederId(), 
						comment.getBeRepliederName()), 4, 		//被回复人名字可点击
							name.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.getTvCommentContent().setText(ss);
				holder.getTvCommentContent().setLinkTextColor(Color.parseColor("#486AA9"));//设置可点击字体颜色
       		}
       	} else {
       		holder.getTvCommentContent().setVisibility(View.GONE);
           }
       	
        return convertView;
	}
	
	/**  
     * 全角转换为半角  
     * @param input  
     * @return  
     */   
   public static String ToDBC(String input) {   
            // Works on a copy of the characters. The ideographic space 12288 becomes an ASCII
            // space, and each code from 65281 to 65374 moves down by 65248 into the ASCII range 33
            // to 126; for example, full-width 'Ａ' (65313) becomes 'A' (65). All other characters
            // are kept.
            char[] c = input.toCharArray();   
 
           for (int i = 0; i < c.length; i++) {   
               if (c[i] == 12288) {   
                   c[i] = (char) 32;   
                   continue;   
             }
                if (c[i] > 65280 &&   
                    c[i] < 65375)   
                   c[i] = (char) (c[i] - 65248);   
            }   
           return new String(c);   
    }   
	
   //评论中被点击人的id
   private final class TextSpanClick extends ClickableSpan {
       private int friendId;
       private String im;
       public TextSpanClick(int friendId, String im) {
           super();
           this.friendId = friendId;
           this.im = im;
       }
       @Override
       public void onClick(View widget) {
      	 
       }
       
      /**
       * Keeps the default link drawing but drops the underline, so the replied-to name shows only
       * in the link color set on the text view.
       */
      @Override
      public void updateDrawState(TextPaint ds) {
      	super.updateDrawState(ds);
      	ds.setUnderlineText(false);
      }
   }
   
}
