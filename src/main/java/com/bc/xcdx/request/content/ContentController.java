/*
 * Sends content requests: publishing a post with pictures, listing posts in several feeds, and
 * viewing or deleting a post. It also likes and unlikes, lists, adds and deletes comments, files
 * reports, and lists rewards. Every method appends its endpoint path to URLConfig.BASEADDRESS and
 * fills a string-to-string map, turning numbers into decimal strings. Every boxed Integer or Short
 * argument is left out when null, while String arguments are left out only in some methods.
 * addContent alone uploads files through OKHttpRequest.uploadFiles; every other method posts its
 * map with OKHttpRequest.RequestPost under a fixed tag string. No state is kept beyond the shared
 * singleton.
 */
package com.bc.xcdx.request.content;

import android.content.Context;

import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.model.ContentPic;
import com.bc.xcdx.request.OKHttpRequest;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.utils.BCL;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContentController implements ContentInterface {

    /**
     * Lazily created shared instance. The class has no other fields, so one controller serves all
     * callers.
     */
    public static ContentController instance = null;

    /**
     * Double-checked locking: the unlocked null test avoids synchronizing after creation. The
     * second test inside the lock keeps two racing threads from each constructing a controller.
     */
    public static ContentController getInstance() {

        if (instance == null) {

            synchronized (ContentController.class) {

                if (instance == null) {

                    instance = new ContentController();
                }
            }
        }
        return instance;

    }

    @Override
    public void addContent(Context context, int memberId, String textContent, int contentType, List<ContentPic> pics, Short articleMode, Integer articleId, String articleTitle, String articlePic, RequestResultListener requestResultListener) {


        String url = URLConfig.BASEADDRESS + "/content/addContent";
        HashMap<String, String> params = new HashMap<>();

        // memberId is required and sent as a decimal string, so 7 becomes "7".
        params.put("memberId", memberId + "");

        // The optional text and article fields are each left out of the map when null, so only the
        // fields the caller set are sent. An empty string is still sent.
        if (textContent != null) {

            params.put("textContent", textContent);
        }


        params.put("contentType", contentType + "");

        // Short and Integer concatenate through their toString, so articleMode 2 is sent as "2".
        if (articleMode != null) {

            params.put("articleMode", articleMode + "");
        }

        if (articleId != null) {

            params.put("articleId", articleId + "");
        }

        if (articleTitle != null) {

            params.put("articleTitle", articleTitle);
        }

        if (articlePic != null) {

            params.put("articlePic", articlePic);
        }


        // files and fileKeys are parallel lists: index i of one pairs with index i of the other.
        // The loop below keeps them the same length.
        List<File> files = new ArrayList<>();

        List<String> fileKeys = new ArrayList<>();

        // If pics is null or empty, both lists stay empty and the upload still runs with the plain
        // fields only.
        if (pics != null) {

            int size = pics.size();

            for (int i = 0; i < size; i++) {

                // Each picture's getPicture() value is used as a file path. A null value makes the
                // File constructor throw NullPointerException before any request goes out.
                File file = new File(pics.get(i).getPicture());

                // Keys follow list order, so three pictures are sent as pic0, pic1 and pic2.
                String fileKey = "pic" + i;

                files.add(file);

                fileKeys.add(fileKey);

            }


        }

        BCL.e("addContent_file_params===map==" + new Gson().toJson(params) + "  files===" + new Gson().toJson(files));


        // The keys and files lists go along with the text fields, in matching order.
        OKHttpRequest.uploadFiles(context, url, "ADD_CONTENT", params, fileKeys, files, requestResultListener);


    }

    @Override
    public void listGuangChangContents(Context context, Integer enterpriseId, int pageNo, int pageSize, RequestResultListener requestResultListener) {

        String url = URLConfig.BASEADDRESS + "/content/listGuangChangContents";
        HashMap<String, String> params = new HashMap<>();

        // A null enterpriseId leaves the key out of the request; listHotContents follows the same
        // rule.
        if (enterpriseId != null) {
            params.put("enterpriseId", enterpriseId + "");
        }

        // pageNo and pageSize go through unchecked, so zero or negative values are sent as they
        // are.
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");

        OKHttpRequest.RequestPost(context, url, "LIST_GUANG_CHANG_CONTENTS", params, requestResultListener);

    }

    @Override
    public void listAttentionContents(Context context, int memberId, int pageNo, int pageSize, RequestResultListener requestResultListener) {

        String url = URLConfig.BASEADDRESS + "/content/listAttentionContents";
        HashMap<String, String> params = new HashMap<>();

        // All three values are required ints here, with no optional field.
        params.put("memberId", memberId + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");

        BCL.e("listAttentionContents_params===" + new Gson().toJson(params));


        OKHttpRequest.RequestPost(context, url, "LIST_ATTENTION_CONTENTS", params, requestResultListener);

    }

    @Override
    public void listHotContents(Context context, Integer enterpriseId, int pageNo, int pageSize, RequestResultListener requestResultListener) {

        String url = URLConfig.BASEADDRESS + "/content/listHotContents";
        HashMap<String, String> params = new HashMap<>();

        if (enterpriseId != null) {
            params.put("enterpriseId", enterpriseId + "");
        }

        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");

        OKHttpRequest.RequestPost(context, url, "LIST_HOT_CONTENTS", params, requestResultListener);


    }

    @Override
    public void viewContent(Context context, Integer memberId, int contentId, RequestResultListener requestResultListener) {


        String url = URLConfig.BASEADDRESS + "/content/viewContent";
        HashMap<String, String> params = new HashMap<>();

        // memberId is boxed, so callers can pass null and send only contentId.
        if (memberId != null) {
            params.put("memberId", memberId + "");
        }

        params.put("contentId", contentId + "");

        OKHttpRequest.RequestPost(context, url, "VIEW_CONTENT", params, requestResultListener);


    }

    @Override
    public void diggContent(Context context, int memberId, short entityMode, int entityId, Integer entityOwnerId, String entityTitle, RequestResultListener requestResultListener) {

        String url = URLConfig.BASEADDRESS + "/digg/diggContent";
        HashMap<String, String> params = new HashMap<>();
        // The three required fields are always put; entityMode, a short, is sent as its decimal
        // text.
        params.put("memberId", memberId + "");
        params.put("entityMode", entityMode + "");
        params.put("entityId", entityId + "");

        // entityOwnerId is left out when null, but entityTitle below is put as given. A null title
        // therefore stays in the map as a null value, which HashMap allows.
        if (entityOwnerId != null) {
            params.put("entityOwnerId", entityOwnerId + "");
        }

        params.put("entityTitle", entityTitle);

        BCL.e("点赞参数===" + new Gson().toJson(params));


        OKHttpRequest.RequestPost(context, url, "DIGG_CONTENT", params, requestResultListener);

    }

    @Override
    public void cancelDigg(Context context, int memberId, short entityMode, int entityId, RequestResultListener requestResultListener) {

        // Sends the same memberId, entityMode and entityId keys as diggContent, without owner or
        // title.
        String url = URLConfig.BASEADDRESS + "/digg/cancelDigg";
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("entityMode", entityMode + "");
        params.put("entityId", entityId + "");


        OKHttpRequest.RequestPost(context, url, "CANCEL_DIGG", params, requestResultListener);


    }

    @Override
    public void listCommentsOfContent(Context context, short entityMode, int entityId, int pageNo, int pageSize, RequestResultListener requestResultListener) {


        String url = URLConfig.BASEADDRESS + "/comment/listCommentsOfContent";
        HashMap<String, String> params = new HashMap<>();
        params.put("entityMode", entityMode + "");
        params.put("entityId", entityId + "");
        params.put("entityMode", entityMode + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");

        // The map itself is concatenated here, so the logged text is HashMap's {key=value} form
        // rather than the JSON used by the other log calls.
        BCL.e("listCommentsOfContent_Json===" + params);

        OKHttpRequest.RequestPost(context, url, "LIST_COMMNETS_OF_CONTENT", params, requestResultListener);
    }

    @Override
    public void addComment(Context context, int memberId, String commentContent, int entityType, int beCommentedId, short beCommentedTitleType, String beCommentedTitle, int beCommentedOwnerId, Integer beRepliederId, Integer beRepliedCommentId, String beRepliedCommentContent, RequestResultListener requestResultListener) {

        String url = URLConfig.BASEADDRESS + "/comment/addComment";
        HashMap<String, String> params = new HashMap<>();

        // The seven fields for the comment and its target are always put; commentContent and
        // beCommentedTitle are put as given.
        params.put("memberId", memberId + "");
        params.put("commentContent", commentContent);
        params.put("entityType", entityType + "");
        params.put("beCommentedId", beCommentedId + "");
        params.put("beCommentedTitleType", beCommentedTitleType + "");
        params.put("beCommentedTitle", beCommentedTitle);
        params.put("beCommentedOwnerId", beCommentedOwnerId + "");

        // The three reply fields are each added only when non-null, so a comment that replies to
        // nobody sends none of them.
        if (beRepliederId != null) {

            params.put("beRepliederId", beRepliederId + "");
        }

        if (beRepliedCommentId != null) {

            params.put("beRepliedCommentId", beRepliedCommentId + "");
        }

        if (beRepliedCommentContent != null) {

            // Appending "" to a non-null String leaves its text unchanged.
            params.put("beRepliedCommentContent", beRepliedCommentContent + "");
        }

        BCL.e("addComment_Json====" + new Gson().toJson(params));


        OKHttpRequest.RequestPost(context, url, "ADD_COMMENT", params, requestResultListener);


    }

    /**
     * Takes commentId before memberId, the reverse of deleteContent's memberId, contentId order.
     * Both are ints, so swapped arguments still compile.
     */
    @Override
    public void deleteComment(Context context, int commentId, int memberId, RequestResultListener requestResultListener) {

        String url = URLConfig.BASEADDRESS + "/comment/deleteComment";
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("commentId", commentId + "");

        OKHttpRequest.RequestPost(context, url, "DELETE_COMMENT", params, requestResultListener);
    }

    /**
     * Every field but content, the reporter's instruction, is required. nickName, entityName and
     * content are put as given.
     */
    @Override
    public void addImpeach(Context context, int memberId, String nickName, short entityMode, int entityId, String entityName, short impeachType, String content, RequestResultListener requestResultListener) {


        String url = URLConfig.BASEADDRESS + "/impeach/addImpeach";
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", memberId + "");
        params.put("nickName", nickName);
        // The shorts entityMode and impeachType are sent as decimal text, so 3 becomes "3".
        params.put("entityMode", entityMode + "");
        params.put("entityId", entityId + "");
        params.put("entityName", entityName);
        params.put("impeachType", impeachType + "");
        params.put("content", content);

        OKHttpRequest.RequestPost(context, url, "ADD_IMPEACH", params, requestResultListener);


    }

    @Override
    public void listRewardsOfContent(Context context, short entityMode, int entityId, int pageNo, int pageSize, RequestResultListener requestResultListener) {


        String url = URLConfig.BASEADDRESS + "/reward/listRewardsOfContent";
        HashMap<String, String> params = new HashMap<>();

        // The request carries only entityMode, entityId and the paging values, with no member id.
        params.put("entityMode", entityMode + "");
        params.put("entityId", entityId + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");


        OKHttpRequest.RequestPost(context, url, "LIST_REWARDS_OF_CONTENT", params, requestResultListener);

    }

    @Override
    public void listContentsOfMember(Context context, int memberId, int pageNo, int pageSize, RequestResultListener requestResultListener) {


        String url = URLConfig.BASEADDRESS + "/content/listContentsOfMember";
        HashMap<String, String> params = new HashMap<>();

        // Uses the same three keys as listAttentionContents, sent to a different endpoint.
        params.put("memberId", memberId + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");


        OKHttpRequest.RequestPost(context, url, "LIST_CONTENTS_OF_MEMBER", params, requestResultListener);


    }

    @Override
    public void deleteContent(Context context, int memberId, int contentId, RequestResultListener requestResultListener) {

        String url = URLConfig.BASEADDRESS + "/content/deleteContent";
        HashMap<String, String> params = new HashMap<>();

        // Both ids are required ints; unlike addContent and diggContent, no BCL.e call is made
        // here.
        params.put("memberId", memberId + "");
        params.put("contentId", contentId + "");


        OKHttpRequest.RequestPost(context, url, "DELETE_CONTENT", params, requestResultListener);

    }
}
