/*
 * Drives the community tab of the main screen under Robolectric and the screens it leads to: the
 * hot, followed and college feeds with paging, a post's page with likes, comments, replies,
 * deletion, pictures and author pages, the full comment list, publishing with album and camera
 * pictures, sharing a teacher, reporting, following a learner, the post owner's notices, the list
 * of tippers and the older main screen. The helpers reach posts through each list's adapter and
 * tap rows with their own views, as a finger would. Results between screens are handed back with
 * receiveResult, and the Gallery provider plays the phone's picture store. Server records a test
 * adds are removed in finally blocks.
 */
package com.bc.xcdx;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bc.xcdx.activity.community.CommunityContentActivity;
import com.bc.xcdx.activity.community.CommunityMessageActivity;
import com.bc.xcdx.activity.community.ModifySelfInfoActivity;
import com.bc.xcdx.activity.community.NeedContentMoreActivity;
import com.bc.xcdx.activity.community.PersonalHomeActivity;
import com.bc.xcdx.activity.community.PublishThemeActivity;
import com.bc.xcdx.activity.community.ReportActivity;
import com.bc.xcdx.activity.community.RewardPersonActivity;
import com.bc.xcdx.activity.community.ShareContentActivity;
import com.bc.xcdx.activity.community.album.AlbumActivity;
import com.bc.xcdx.activity.community.album.AlbumPicDetailsActivity;
import com.bc.xcdx.activity.community.slide.SlidePagerDeleteActivity;
import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.activity.course.TeacherHomeActivity;
import com.bc.xcdx.activity.enterprise.SlidePagerActivity;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.activity.main.MessageActivity;
import com.bc.xcdx.activity.maintabs.MainActivity;
import com.bc.xcdx.base.URLConfig;
import com.bc.xcdx.model.Comment;
import com.bc.xcdx.model.Content;
import com.bc.xcdx.model.ContentMsgBean;
import com.bc.xcdx.model.Reward;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ServerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community tab of the main screen and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /** What the test started has ended before the next test starts (see Host.quiet). */
    @After
    public void leaveNothingRunning() {
        Host.quiet();
    }
    /** Posts of the stand-in's data: 1 by 小明 (two pictures), 2 by 王老师, 3 by 李老师 sharing course 103, 4 in college 1. */
    private static final String POST1 = "今年的番茄大丰收，感谢王老师的课程！", POST2 = "冬季修剪要注意剪口平滑，并及时涂抹保护剂。",
            POST3 = "推荐一门养鸡好课", POST4 = "学院的智慧温室真不错", LI = "13800000004";

    /** Splash, then the main screen, then its community tab, as a user reaches it. */
    private static Activity community() {
        // Waits until the community list's adapter holds at least one post, so callers can read
        // the feed at once; whoever is signed in at that moment decides what it holds.
        Activity main = Host.start();
        click(main, R.id.llTab3);
        assertTrue(Host.await(() -> !items(main, R.id.clvCom).isEmpty()));
        return main;
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static void click(View v) {
        // One second passes before the click, and the click must reach a view with a listener,
        // since performClick returns false otherwise.
        Host.pass(Duration.ofSeconds(1));
        assertTrue(v.performClick());
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String screen(Activity a) {
        return Host.describe(a.getWindow().getDecorView());
    }

    private static boolean shows(Activity a, String text) {
        return Host.await(() -> screen(a).contains(text));
    }

    /** The rows an adapter list holds (headers and footers left out). */
    @SuppressWarnings("unchecked")
    private static <T> List<T> items(Activity a, int listId) {
        // ListView wraps its adapter when headers or footers exist, and their rows, added without
        // data, give null items, which are left out; a list with no adapter yet gives an empty
        // list.
        ListAdapter adapter = ((AdapterView<ListAdapter>) a.findViewById(listId)).getAdapter();
        List<T> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) out.add((T) adapter.getItem(i));
        }
        return out;
    }

    private static List<String> texts(Activity a, int listId) {
        List<String> out = new ArrayList<>();
        // Each row becomes the text shown for it according to its model type; a row of any type
        // other than the four is cast to ContentMsgBean and fails there.
        for (Object o : items(a, listId)) {
            out.add(o instanceof Content ? ((Content) o).getTextContent() : o instanceof Comment
                    ? ((Comment) o).getCommentContent() : o instanceof Reward ? ((Reward) o).getRewarderName()
                    : ((ContentMsgBean) o).getMessageContent());
        }
        return out;
    }

    private static Content post(Activity a, int listId, String text) {
        // Returns the first post whose text matches exactly, or null when the feed has none, which
        // callers assert on.
        for (Object o : items(a, listId)) {
            if (o instanceof Content && text.equals(((Content) o).getTextContent())) return (Content) o;
        }
        return null;
    }

    /** Scrolls a list to the row at an adapter position and returns it. */
    private static View row(AdapterView<?> list, int position) {
        // setSelection scrolls the row into view and a little time lets the list lay out; the row
        // is found among the visible children by its offset from the first visible position. The
        // paging tests scroll to count - 2 with it, the last row above the footer.
        list.setSelection(position);
        Host.pass(Duration.ofMillis(100));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a row of a list, as a finger on it. */
    private static void tap(AdapterView<?> list, int position) {
        Host.pass(Duration.ofSeconds(1));
        // The row's own view goes with the click, so listeners that read views inside the row work
        // as for a finger; the id passed is the position.
        list.performItemClick(row(list, position), position, position);
    }

    private static int position(Activity a, int listId, Object item) {
        // The position is in the ListView's adapter, headers included, so it can be passed
        // straight to row and tap.
        ListAdapter adapter = ((ListView) a.findViewById(listId)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) return i;
        }
        throw new AssertionError("no row " + item);
    }

    /** Taps a post of a feed and opens its page. */
    private static Activity openPost(Activity feed, int listId, String text) {
        Content content = post(feed, listId, text);
        assertNotNull(text, content);
        View row = row(feed.findViewById(listId), position(feed, listId, content));
        // The tap goes to the row's vLayout, the part that opens the post; the next screen must
        // then be a loaded post page.
        click(row.findViewById(R.id.vLayout));
        return loaded(Host.follow(feed));
    }

    private static Activity loaded(Activity post) {
        assertTrue(post instanceof CommunityContentActivity);
        // A post page counts as loaded once its author name is filled in, which happens only after
        // the post's details arrive.
        assertTrue(Host.await(() -> text(post, R.id.tvName).length() > 0));
        return post;
    }

    /** Taps a comment of a post page. */
    private static void tapComment(Activity post, String text) {
        // The index within the comment texts is used as the list position, which holds while the
        // comment list has no row ahead of its comments.
        List<String> comments = texts(post, R.id.clvComment);
        assertTrue(comments.toString(), comments.contains(text));
        tap(post.findViewById(R.id.clvComment), comments.indexOf(text));
    }

    private static void comment(Activity a, String text) {
        // Fills the comment box and sends it with tvComment; the tests tap llComment1 or a comment
        // first so that the box is in use.
        type(a, R.id.etComment, text);
        click(a, R.id.tvComment);
    }

    private static View popup() {
        // Only the newest popup window is looked at, and it must be showing.
        PopupWindow window = shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    private static void choose(int id) {
        click(popup().findViewById(id));
    }

    /** Taps an item of the share dialog by its label. */
    private static void share(String label) {
        // Share items are matched by their toString, so the label has to appear in each item's
        // text form; a missing label fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gvShare);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i).toString().contains(label)) {
                tap(grid, i);
                return;
            }
        }
        throw new AssertionError("no share item " + label);
    }

    private static Intent next(Activity a) {
        // Peeks without removing the intent, so Host.follow or getNextStartedActivity can still
        // take it afterwards.
        Intent next = shadowOf(a).peekNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole response body at the URL, used to compare an uploaded picture's bytes
        // with the file that was picked.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void feedsOfCommunityTab() {
        // No one is signed in here: the hot feed shows the three public posts but not the college
        // post, and the followed feed sends the guest to LoginActivity.
        Activity main = community();
        List<String> hot = texts(main, R.id.clvCom);
        assertTrue(hot.toString(), hot.containsAll(Arrays.asList(POST1, POST2, POST3)));
        assertFalse(hot.contains(POST4));
        View row = row(main.findViewById(R.id.clvCom), position(main, R.id.clvCom, post(main, R.id.clvCom, POST1)));
        // 小明's post has two pictures, so its picture grid holds two cells.
        assertEquals(2, ((GridView) row.findViewById(R.id.gvPic)).getAdapter().getCount());
        assertTrue(Host.describe(row).contains("小明"));
        click(main, R.id.tvAttention);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void feedsFollowMemberAndCollegeAndPage() {
        Host.signIn(Host.LEARNER, "123456");
        Activity main = community();
        // This learner's followed feed holds 王老师's post but not 李老师's course share.
        click(main, R.id.tvAttention);
        assertTrue(Host.await(() -> texts(main, R.id.clvCom).contains(POST2) && !texts(main, R.id.clvCom).contains(POST3)));

        // a college member's square is the college's, named after it, and pages by 20
        for (int i = 0; i < 20; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("contentId", 9000 + i);
            c.addProperty("creatorId", 3);
            c.addProperty("contentType", 1);
            c.addProperty("textContent", "学院帖" + i);
            c.addProperty("createdTimestamp", System.currentTimeMillis() / 1000 - 1000 + i);
            c.addProperty("enterpriseId", 1);
            ServerData.add(Host.server(), "contents", c);
        }
        try {
            Host.signIn(Host.COLLEGE, "123456");
            Activity college = community();
            click(college, R.id.tvSquare);
            // For a college member the square tab is named after the college.
            assertEquals("青禾农业学院", text(college, R.id.tvSquare));
            assertTrue(Host.await(() -> !screen(college).contains("加载中")));
            assertEquals("学院帖19", texts(college, R.id.clvCom).get(0));
            assertEquals(20, items(college, R.id.clvCom).size());
            assertFalse(texts(college, R.id.clvCom).contains(POST1));
            ListView list = college.findViewById(R.id.clvCom);
            // Scrolling to count - 2, the last post above the footer, makes the list load its next
            // page.
            row(list, list.getCount() - 2);
            assertTrue(Host.await(() -> items(college, R.id.clvCom).size() == 21));
            assertEquals(POST4, texts(college, R.id.clvCom).get(20));
        } finally {
            for (int i = 0; i < 20; i++) ServerData.remove(Host.server(), "contents", "contentId", 9000 + i);
        }
    }

    @Test
    public void postPageLikeCommentReplyDeleteAuthor() {
        Host.signIn(LI, "123456");
        Activity post = openPost(community(), R.id.clvCom, POST1);
        // The post page first shows 王老师's comment and 王老师 as the only liker.
        assertTrue(shows(post, "恭喜丰收！"));
        assertEquals("王老师", text(post, R.id.tvDigs));
        ShadowWebView web = shadowOf((android.webkit.WebView) post.findViewById(R.id.wvContent));
        String html = web.getLastLoadDataWithBaseURL().data;
        // The post's html carries the full picture address, baseUrl_pic_oss plus the picture path,
        // along with the post text.
        assertTrue(html, html.contains(URLConfig.baseUrl_pic_oss + "content/1b.png") && html.contains(POST1));
        // the page's script hands a tapped picture to the bridge
        ((CommunityContentActivity.JavascriptInterface) web.getJavascriptInterface("imagelistner"))
                .openImage(URLConfig.baseUrl_pic_oss + "content/1b.png");
        Activity pictures = Host.follow(post);
        // Opening the second of the post's two pictures starts the picture pager at item 1.
        assertTrue(pictures instanceof SlidePagerActivity);
        assertEquals(1, ((android.support.v4.view.ViewPager) pictures.findViewById(R.id.pager)).getCurrentItem());

        // Liking toggles: the first tap adds 李老师 after 王老师 in the likers line, the second takes it
        // away again.
        click(post, R.id.llZan);
        assertTrue(Host.await(() -> text(post, R.id.tvDigs).equals("王老师、李老师")));
        click(post, R.id.llZan);
        assertTrue(Host.await(() -> text(post, R.id.tvDigs).equals("王老师")));

        click(post, R.id.llComment1);
        comment(post, "学习了");
        assertTrue(Host.await(() -> texts(post, R.id.clvComment).contains("学习了")));
        // Tapping another member's comment turns the box into a reply to that member, posted with
        // 回复 @王老师: before the text.
        tapComment(post, "恭喜丰收！");
        assertEquals("回复王老师：", ((TextView) post.findViewById(R.id.etComment)).getHint().toString());
        comment(post, "请教老师");
        assertTrue(shows(post, "回复 @王老师:请教老师"));
        // Tapping one's own comment shows a popup with a delete entry; each deleted comment must
        // then leave the list.
        for (String mine : new String[] {"学习了", "请教老师"}) {
            tapComment(post, mine);
            choose(R.id.tvDelete);
            assertTrue(Host.await(() -> !texts(post, R.id.clvComment).contains(mine)));
        }
        // The page is launched again with the same intent, so the check reads the server's
        // comments and not the first page's list.
        Host.settle(300);
        Activity again = loaded(Host.launch(CommunityContentActivity.class, post.getIntent()));
        assertTrue(Host.await(() -> texts(again, R.id.clvComment).contains("恭喜丰收！")));
        assertFalse(texts(again, R.id.clvComment).contains("学习了") || texts(again, R.id.clvComment).contains("请教老师"));

        // As 小明 is a learner, tapping his name opens his personal page.
        click(post, R.id.tvName);
        assertTrue(Host.await(() -> shadowOf(post).peekNextStartedActivity() != null));
        assertTrue(Host.follow(post) instanceof PersonalHomeActivity);
    }

    @Test
    public void postPageChecksAuthorsAndCards() {
        Activity main = community();
        Activity post = openPost(main, R.id.clvCom, POST2);
        // As a guest, liking or commenting starts LoginActivity; each such intent is then removed
        // so the next check sees only the one that follows.
        click(post, R.id.llZan);
        assertEquals(LoginActivity.class.getName(), next(post).getComponent().getClassName());
        shadowOf(post).getNextStartedActivity();
        click(post, R.id.llComment1);
        assertEquals(LoginActivity.class.getName(), next(post).getComponent().getClassName());
        shadowOf(post).getNextStartedActivity();
        // A teacher's name opens TeacherHomeActivity with that teacher's id, 2 for 王老师.
        click(post, R.id.tvName);
        assertTrue(Host.await(() -> shadowOf(post).peekNextStartedActivity() != null));
        Intent teacher = shadowOf(post).getNextStartedActivity();
        assertEquals(TeacherHomeActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals(2, teacher.getIntExtra("teacherId", 0));

        Activity card = openPost(main, R.id.clvCom, POST3);
        // A post sharing a course shows the course as a card, and tapping the card opens course
        // 103.
        assertTrue(screen(card).contains("蛋鸡养殖全流程"));
        click(card, R.id.llShareArticle);
        Intent course = next(card);
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(103, course.getIntExtra("courseId", 0));

        Host.signIn(LI, "123456");
        // Signed in, an empty comment is refused with 请输入评论内容.
        Activity signed = loaded(Host.launch(CommunityContentActivity.class, post.getIntent()));
        click(signed, R.id.llComment1);
        comment(signed, "");
        assertTrue(shows(signed, "请输入评论内容"));
    }

    @Test
    public void allCommentsOfPost() {
        // Sixteen comments by member 3 on post 2, ids 9100 to 9115, with timestamps 1000 + i, so
        // 评论15 is the newest and 评论0 the oldest.
        for (int i = 0; i < 16; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("commentId", 9100 + i);
            c.addProperty("entityMode", 1);
            c.addProperty("beCommentedId", 2);
            c.addProperty("beCommentedOwnerId", 2);
            c.addProperty("commentType", 1);
            c.addProperty("commentContent", "评论" + i);
            c.addProperty("commentTimestamp", 1000 + i);
            c.addProperty("commenterId", 3);
            ServerData.add(Host.server(), "comments", c);
        }
        int reply = 0;
        try {
            Host.signIn(LI, "123456");
            Activity post = openPost(community(), R.id.clvCom, POST2);
            // The post page lists only 10 of them; the more screen takes 15 as its first page and
            // the 16th, 评论0, after scrolling to its last row.
            assertTrue(Host.await(() -> texts(post, R.id.clvComment).size() == 10));
            click(post, R.id.tvLookMore);
            Activity more = Host.follow(post);
            assertTrue(more instanceof NeedContentMoreActivity);
            assertTrue(Host.await(() -> items(more, R.id.lContentMore).size() == 15));
            ListView list = more.findViewById(R.id.lContentMore);
            row(list, list.getCount() - 2);
            assertTrue(Host.await(() -> items(more, R.id.lContentMore).size() == 16));
            assertEquals("评论0", texts(more, R.id.lContentMore).get(15));
            // Position 1 is the first comment row; its author, member 3, shows as 张同学.
            tap(list, 1);
            assertEquals("回复张同学：", ((TextView) more.findViewById(R.id.etComment)).getHint().toString());
            comment(more, "同问");
            assertTrue(Host.await(() -> texts(more, R.id.lContentMore).contains("同问"))); // the screen's list shows the reply
            Activity again = loaded(Host.launch(CommunityContentActivity.class, post.getIntent()));
            assertTrue(Host.await(() -> texts(again, R.id.clvComment).contains("同问")));
            // The reply is the newest comment, so it heads the relaunched page's list; its id is
            // kept for removal and stays 0 if the test stops earlier.
            reply = ((Comment) items(again, R.id.clvComment).get(0)).getCommentId();
        } finally {
            for (int i = 0; i < 16; i++) ServerData.remove(Host.server(), "comments", "commentId", 9100 + i);
            ServerData.remove(Host.server(), "comments", "commentId", reply);
        }
    }

    /** The phone's picture gallery (MediaStore images), as the album screen reads it: newest first. */
    public static class Gallery extends ContentProvider {
        /**
         * Rows live in this provider object; insert puts each new row first, which is why queries
         * return the newest first.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(0, values);
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Selection, arguments and order are ignored, columns a row lacks come back as null,
            // and the caller must name its columns, since the cursor is built from them.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues v : rows) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) row[i] = v.get(columns[i]);
                cursor.addRow(row);
            }
            return cursor;
        }

        /** A file the system hands over (a camera's output) joins the gallery; answers its content address. */
        @Override
        public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
            // The new row's _ID is the row count after adding it, so with three photos present the
            // new file gets _ID 4 and the answer ends in /4; path is the file's location.
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media._ID, rows.size() + 1);
            v.put(MediaStore.Images.Media.DATA, path);
            insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + rows.size()));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture taken earlier, in the phone's gallery. */
    private static File photo(int id, String name) throws Exception {
        // Each file holds its own name as text, so a later download of an uploaded picture shows
        // which file was sent; its row goes through the content resolver into Gallery.
        File file = new File(Host.app().getExternalFilesDir("DCIM"), name);
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media._ID, id);
        v.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Images.Media.BUCKET_ID, "camera");
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        Host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    @Test
    public void publishPostWithAlbumAndCameraPictures() throws Exception {
        // External storage is reported as mounted and Gallery is registered under the MediaStore
        // authority before any photo is added, so both the photos and the album screen go through
        // it.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        photo(1, "garden.jpg");
        photo(2, "field.jpg");
        photo(3, "barn.jpg");
        Host.signIn(LI, "123456");
        Activity main = community();
        click(main, R.id.llIssue);
        Activity publish = Host.follow(main);
        assertTrue(publish instanceof PublishThemeActivity);
        // Publishing with neither text nor pictures is refused.
        click(publish, R.id.tvRight);
        assertTrue(shows(publish, "请输入内容或添加图片"));

        // the album: tick two photos, look at another one large, send from there
        GridView grid = publish.findViewById(R.id.gvPic);
        // Position 0 of the empty picture grid is the add cell, which offers album or camera in a
        // popup; the album request is peeked so it can serve below as the request its result
        // answers.
        tap(grid, 0);
        choose(R.id.tvAlbum);
        Intent albumRequest = next(publish);
        Activity album = Host.follow(publish);
        assertTrue(album instanceof AlbumActivity);
        GridView photos = album.findViewById(R.id.gvPic);
        // Newest first, the album holds barn, field and garden at 0, 1 and 2; barn and garden are
        // ticked and field is opened large, and that screen counts the two ticked photos.
        assertEquals(3, photos.getAdapter().getCount());
        click(row(photos, 0).findViewById(R.id.ivCheck));
        click(row(photos, 2).findViewById(R.id.ivCheck));
        tap(photos, 1);
        Intent detailsRequest = next(album);
        Activity details = Host.follow(album);
        assertTrue(details instanceof AlbumPicDetailsActivity);
        assertEquals("2", text(details, R.id.tvNum));
        click(details, R.id.llSend);
        // Results are handed back by hand, details to album and then album to publish; the grid
        // then holds the two pictures and the add cell.
        shadowOf(album).receiveResult(detailsRequest, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        shadowOf(publish).receiveResult(albumRequest, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals(3, grid.getAdapter().getCount());

        // the camera: one photo taken
        tap(grid, 2);
        choose(R.id.tvPhoto);
        Intent camera = shadowOf(publish).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The test treats the newest gallery row as the camera's output file, and writing "taken"
        // into it gives the picture its contents before the result arrives.
        try (Cursor newest = Host.app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(newest.moveToFirst());
            Files.write(new File(newest.getString(0)).toPath(), "taken".getBytes(StandardCharsets.UTF_8));
        }
        // RESULT_OK comes with no data intent, so the picture has to come from the output address;
        // three pictures and the add cell follow.
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(4, grid.getAdapter().getCount());

        // the second picture taken out again
        tap(grid, 1);
        Activity slide = Host.follow(publish);
        assertTrue(slide instanceof SlidePagerDeleteActivity);
        click(slide, R.id.ivDelete);
        assertEquals(3, grid.getAdapter().getCount());

        type(publish, R.id.etContent, "新搭的大棚");
        click(publish, R.id.tvRight);
        assertTrue(Host.await(publish::isFinishing));
        click(main, R.id.tvHot);
        assertTrue(Host.await(() -> post(main, R.id.clvCom, "新搭的大棚") != null));
        List<String> pics = post(main, R.id.clvCom, "新搭的大棚").getContentPics();
        assertEquals(2, pics.size());
        // The uploaded pictures keep their order: barn.jpg's bytes first, then the camera's
        // "taken".
        assertEquals("barn.jpg", new String(fetch(URLConfig.baseUrl_pic_oss + pics.get(0)), StandardCharsets.UTF_8));
        assertEquals("taken", new String(fetch(URLConfig.baseUrl_pic_oss + pics.get(1)), StandardCharsets.UTF_8));

        // my own post can be deleted from its page
        Activity page = openPost(main, R.id.clvCom, "新搭的大棚");
        // Deleting takes three taps: the top-right menu, its delete entry, then tvCall in the
        // confirmation.
        click(page, R.id.ivRight);
        choose(R.id.llDelete);
        choose(R.id.tvCall);
        assertTrue(shows(page, "删除成功"));
        click(main, R.id.tvHot);
        assertTrue(Host.await(() -> post(main, R.id.clvCom, "新搭的大棚") == null));
    }

    @Test
    public void shareTeacherIntoCommunity() {
        Host.signIn(LI, "123456");
        Activity main = community();
        Activity post = openPost(main, R.id.clvCom, POST2);
        click(post, R.id.tvName);
        assertTrue(Host.await(() -> shadowOf(post).peekNextStartedActivity() != null));
        Activity teacher = Host.follow(post);
        assertTrue(teacher instanceof TeacherHomeActivity);
        assertTrue(shows(teacher, "王老师"));
        click(teacher, R.id.llShare);
        // The share dialog's 社区 item starts ShareContentActivity with the teacher as the shared
        // content.
        share("社区");
        Activity compose = Host.follow(teacher);
        assertTrue(compose instanceof ShareContentActivity);
        assertEquals("王老师", text(compose, R.id.tvShareContent));
        type(compose, R.id.etContent, "推荐王老师的课");
        click(compose, R.id.tvRight);
        assertTrue(shows(compose, "发布成功"));
        // After publishing, the hot feed holds the new post as a card, and the card opens teacher
        // 2 again.
        click(main, R.id.tvHot);
        assertTrue(Host.await(() -> post(main, R.id.clvCom, "推荐王老师的课") != null));
        Activity card = openPost(main, R.id.clvCom, "推荐王老师的课");
        try {
            assertTrue(screen(card).contains("王老师"));
            click(card, R.id.llShareArticle);
            assertEquals(2, next(card).getIntExtra("teacherId", 0));
        } finally {
            // The new post's id comes from its page's intent, and it is removed even if the card
            // checks fail.
            ServerData.remove(Host.server(), "contents", "contentId", card.getIntent().getIntExtra("contentId", 0));
        }
    }

    @Test
    public void reportPost() {
        Host.signIn(LI, "123456");
        Activity post = openPost(community(), R.id.clvCom, POST2);
        click(post, R.id.ivRight);
        choose(R.id.llFirmReport);
        Activity report = Host.follow(post);
        assertTrue(report instanceof ReportActivity);
        // Committing without a reason is refused.
        click(report, R.id.tvReportCommit);
        assertTrue(shows(report, "请选择举报原因"));

        // The note is written on ModifySelfInfoActivity, which refuses an empty text; its result
        // is handed back to the report screen, which then reads 已添加说明.
        click(report, R.id.llAddInstruction);
        Intent request = next(report);
        Activity note = Host.follow(report);
        assertTrue(note instanceof ModifySelfInfoActivity);
        click(note, R.id.tvRight);
        assertTrue(shows(note, "请输入内容"));
        type(note, R.id.etModify, "冒用他人图片");
        click(note, R.id.tvRight);
        shadowOf(report).receiveResult(request, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        assertEquals("已添加说明", text(report, R.id.tvAddInstruction));

        android.widget.RadioGroup reasons = report.findViewById(R.id.rgReportReason);
        // The reason is picked by its label among the radio group's children.
        for (int i = 0; i < reasons.getChildCount(); i++) {
            RadioButton reason = (RadioButton) reasons.getChildAt(i);
            if (reason.getText().toString().equals("欺诈骗钱")) reason.performClick();
        }
        click(report, R.id.tvReportCommit);
        assertTrue(shows(report, "举报成功"));
        // The report must land in the server's impeaches with the reporter, reason type, entity
        // mode and note, and is removed afterwards.
        JsonObject impeach = ServerData.find(Host.server(), "impeaches", "entityId", 2);
        try {
            assertEquals(4, impeach.get("memberId").getAsInt());
            assertEquals(2, impeach.get("impeachType").getAsInt());
            assertEquals(1, impeach.get("entityMode").getAsInt());
            assertEquals("冒用他人图片", impeach.get("content").getAsString());
        } finally {
            ServerData.remove(Host.server(), "impeaches", "entityId", 2);
        }
    }

    @Test
    public void learnerPageFollowAndShare() {
        Host.signIn(LI, "123456");
        Activity main = community();
        Activity post = openPost(main, R.id.clvCom, POST1);
        click(post, R.id.tvName);
        assertTrue(Host.await(() -> shadowOf(post).peekNextStartedActivity() != null));
        Activity person = Host.follow(post);
        assertTrue(person instanceof PersonalHomeActivity);
        // 小明's page shows his profile and only his own posts.
        assertTrue(shows(person, "热爱种植的新农人"));
        assertEquals("小明", text(person, R.id.tvPersonName));
        assertTrue(Host.await(() -> texts(person, R.id.clvContent).contains(POST1)));
        assertFalse(texts(person, R.id.clvContent).contains(POST2));

        // Following shows 关注成功 and swaps to the followed state; while followed, his post appears
        // in the followed feed, and after unfollowing through llPreFocus it leaves it.
        click(person, R.id.llFocus);
        assertTrue(shows(person, "关注成功"));
        assertTrue(person.findViewById(R.id.llPreFocus).isShown());
        click(main, R.id.tvAttention);
        assertTrue(Host.await(() -> texts(main, R.id.clvCom).contains(POST1)));
        click(person, R.id.llPreFocus);
        assertTrue(Host.await(() -> person.findViewById(R.id.llFocus).isShown()));
        click(main, R.id.tvAttention);
        assertTrue(Host.await(() -> !texts(main, R.id.clvCom).contains(POST1)));

        click(person, R.id.llShare);
        share("社区");
        Intent share = next(person);
        assertEquals(ShareContentActivity.class.getName(), share.getComponent().getClassName());
        // Sharing a person to the community passes articleMode as a short extra, with the person's
        // id and name.
        assertEquals(4, share.getShortExtra("articleMode", (short) 0));
        assertEquals(1, share.getIntExtra("articleId", 0));
        assertEquals("小明", share.getStringExtra("articleTitle"));
    }

    @Test
    public void likeAndCommentReachPostOwnersMessages() {
        Host.signIn(LI, "123456");
        // As LI: like, unlike, and comment on 王老师's post, then the comment is removed straight
        // from the server data.
        Activity post = openPost(community(), R.id.clvCom, POST2);
        click(post, R.id.llZan);
        assertTrue(Host.await(() -> text(post, R.id.tvDigs).contains("李老师")));
        click(post, R.id.llZan);
        click(post, R.id.llComment1);
        comment(post, "修剪时间有讲究吗");
        assertTrue(Host.await(() -> texts(post, R.id.clvComment).contains("修剪时间有讲究吗")));
        ServerData.remove(Host.server(), "comments", "commentId", ((Comment) items(post, R.id.clvComment).get(0)).getCommentId());

        // The post's owner still finds both the comment and the like among his community messages,
        // so these notices outlast the removed comment and the withdrawn like.
        Host.signIn(Host.TEACHER, "123456");
        Activity main = community();
        click(main, R.id.llNews);
        Activity messages = Host.follow(main);
        assertTrue(messages instanceof MessageActivity);
        assertTrue(Host.await(() -> messages.findViewById(R.id.llCom).isShown()));
        click(messages, R.id.llCom);
        Activity news = Host.follow(messages);
        assertTrue(news instanceof CommunityMessageActivity);
        assertTrue(Host.await(() -> texts(news, R.id.clvComMsg).containsAll(Arrays.asList("评论了你的帖子：修剪时间有讲究吗", "赞了你的帖子"))));
        assertTrue(screen(news).contains("李老师"));
        // Position 1 opens the post the notice is about, content 2.
        tap(news.findViewById(R.id.clvComMsg), 1);
        assertEquals(2, next(news).getIntExtra("contentId", 0));
    }

    @Test
    public void whoTippedPost() {
        // A paid tip (state 1) of 500 by member 3 on post 1, with rewardTime in seconds.
        JsonObject paid = new JsonObject();
        paid.addProperty("rewardId", 9200);
        paid.addProperty("state", 1);
        paid.addProperty("entityMode", 1);
        paid.addProperty("entityId", 1);
        paid.addProperty("rewarderId", 3);
        paid.addProperty("rewardTime", System.currentTimeMillis() / 1000);
        paid.addProperty("rewardAmount", 500);
        paid.addProperty("entityOwnerId", 1);
        ServerData.add(Host.server(), "rewards", paid);
        try {
            // entityMode must be a short extra; the screen is started directly with no one signed
            // in, and lists member 3 by name, 张同学.
            Intent intent = new Intent().putExtra("entityMode", (short) 1).putExtra("entityId", 1);
            Activity tippers = Host.launch(RewardPersonActivity.class, intent);
            assertTrue(Host.await(() -> texts(tippers, R.id.lvReward).contains("张同学")));
            assertTrue(screen(tippers).contains("打赏的人"));
        } finally {
            ServerData.remove(Host.server(), "rewards", "rewardId", 9200);
        }
    }

    @Test
    public void oldCommunityTabShowsHotFeed() {
        Host.server();
        // The older MainActivity is launched directly; its community tab keeps its hot feed in
        // clvHot instead of clvCom.
        Activity old = Host.launch(MainActivity.class, new Intent());
        click(old, R.id.llTab3);
        Host.pass(Duration.ofSeconds(1));
        assertTrue(Host.await(() -> texts(old, R.id.clvHot).contains(POST1)));
    }
}
