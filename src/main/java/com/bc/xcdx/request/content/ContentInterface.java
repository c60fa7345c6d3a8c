package com.bc.xcdx.request.content;

import android.content.Context;

import com.bc.xcdx.model.ContentPic;
import com.bc.xcdx.request.RequestResultListener;

import java.util.List;

/**
 * Content, like, comment, report and reward calls. Every method returns void, so results come back
 * only through the RequestResultListener. Boxed parameters (Short, Integer) are optional: the
 * implementation leaves them out of the request when null. textContent, the article fields and the
 * reply fields are optional Strings in the same way. Primitive parameters are always sent.
 * addContent's picture list is named pic here and pics in the implementation. Each ContentPic's
 * getPicture() is read as a local file path, and files are keyed "pic0", "pic1" and so on by
 * position. List methods page with pageNo and pageSize, which are passed through unchanged.
 * deleteComment takes commentId before memberId, while deleteContent takes memberId first. Both
 * pairs are ints, so the order must be kept by hand.
 */
public interface ContentInterface {


    /**
     * 发表图文
     *
     * @param context
     * @param memberId
     * @param textContent
     * @param contentType
     * @param pic
     * @param articleMode
     * @param articleId
     * @param articleTitle
     * @param articlePic
     * @param requestResultListener
     */
    public void addContent(Context context, int memberId, String textContent, int contentType, List<ContentPic> pic, Short articleMode, Integer articleId, String articleTitle, String articlePic, RequestResultListener requestResultListener);

    /**
     * 广场列表
     *
     * @param context
     * @param enterpriseId
     * @param pageNo
     * @param pageSize
     * @param requestResultListener
     */
    public void listGuangChangContents(Context context, Integer enterpriseId, int pageNo, int pageSize, RequestResultListener requestResultListener);

    /**
     * 关注人的动态
     *
     * @param context
     * @param memberId
     * @param pageNo
     * @param pageSize
     * @param requestResultListener
     */
    public void listAttentionContents(Context context, int memberId, int pageNo, int pageSize, RequestResultListener requestResultListener);

    /**
     * 首页热门文章
     *
     * @param context
     * @param enterpriseId
     * @param pageNo
     * @param pageSize
     * @param requestResultListener
     */
    public void listHotContents(Context context, Integer enterpriseId, int pageNo, int pageSize, RequestResultListener requestResultListener);

    /**
     * 根据文章id查看文章
     *
     * @param context
     * @param memberId
     * @param contentId
     * @param requestResultListener
     */
    public void viewContent(Context context, Integer memberId, int contentId, RequestResultListener requestResultListener);

    /**
     * 点赞文章
     *
     * @param context
     * @param memberId
     * @param entityMode
     * @param entityId
     * @param entityOwnerId
     * @param entityTitle
     * @param requestResultListener
     */
    public void diggContent(Context context, int memberId, short entityMode, int entityId, Integer entityOwnerId, String entityTitle, RequestResultListener requestResultListener);

    /**
     * 取消赞
     *
     * @param context
     * @param memberId
     * @param entityMode
     * @param entityId
     * @param requestResultListener
     */
    public void cancelDigg(Context context, int memberId, short entityMode, int entityId, RequestResultListener requestResultListener);

    /**
     * 根据文章id列出评论
     *
     * @param context
     * @param entityMode
     * @param entityId
     * @param pageNo
     * @param pageSize
     * @param requestResultListener
     */
    public void listCommentsOfContent(Context context, short entityMode, int entityId, int pageNo, int pageSize, RequestResultListener requestResultListener);

    /**
     * 添加评论
     *
     * @param context
     * @param memberId
     * @param commentContent
     * @param entityType
     * @param beCommentedId
     * @param beCommentedTitleType
     * @param beCommentedTitle
     * @param beCommentedOwnerId
     * @param beRepliederId
     * @param beRepliedCommentId
     * @param beRepliedCommentContent
     * @param requestResultListener
     */
    public void addComment(Context context, int memberId, String commentContent, int entityType, int beCommentedId, short beCommentedTitleType, String beCommentedTitle, int beCommentedOwnerId, Integer beRepliederId, Integer beRepliedCommentId, String beRepliedCommentContent, RequestResultListener requestResultListener);


    /**
     * 删除评论
     *
     * @param context
     * @param commentId
     * @param memberId
     * @param requestResultListener
     */
    public void deleteComment(Context context, int commentId, int memberId, RequestResultListener requestResultListener);


    /**
     * 举报
     *
     * @param context
     * @param memberId
     * @param nickName
     * @param entityMode
     * @param entityId
     * @param entityName
     * @param impeachType
     * @param content
     * @param requestResultListener
     */
    public void addImpeach(Context context, int memberId, String nickName, short entityMode, int entityId, String entityName, short impeachType, String content, RequestResultListener requestResultListener);


    /**
     * 根据文章查询打赏列表
     *
     * @param context
     * @param entityMode
     * @param entityId
     * @param pageNo
     * @param pageSize
     * @param requestResultListener
     */
    public void listRewardsOfContent(Context context, short entityMode, int entityId, int pageNo, int pageSize, RequestResultListener requestResultListener);


    /**
     * 我发表的文章
     *
     * @param context
     * @param memberId
     * @param pageNo
     * @param pageSize
     * @param requestResultListener
     */
    public void listContentsOfMember(Context context, int memberId, int pageNo, int pageSize, RequestResultListener requestResultListener);


    /**
     * 删除文章
     *
     * @param context
     * @param memberId
     * @param contentId
     * @param requestResultListener
     */
    public void deleteContent(Context context, int memberId, int contentId, RequestResultListener requestResultListener);

}
