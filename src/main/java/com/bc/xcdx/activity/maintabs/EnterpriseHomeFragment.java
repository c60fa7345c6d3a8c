/*
 * Builds the enterprise home screen: a news banner with captions, a list of home topics, and
 * shortcut tiles that open other activities. onCreateView inflates the layout, finds views, sizes
 * the banner and wires click listeners. Every onResume re-reads the member, refreshes the title,
 * reloads topics and news, restarts the banner's auto-turning and updates the message red-point.
 * News results fill three index-aligned lists, newList, pics and titles, which the banner's page
 * and click callbacks read by position. A static instance lets other code call refresh(), and
 * onDestroy clears it and stops the banner.
 */
package com.bc.xcdx.activity.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseFragment;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseSearchActivity;
import com.bc.xcdx.activity.course.EnterpriseTopicDetailActivity;
import com.bc.xcdx.activity.enterprise.ListNewsActivity;
import com.bc.xcdx.activity.enterprise.ViewNewsActivity;
import com.bc.xcdx.activity.exam.ExamListActivity;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.activity.main.AcademyNoticeActivity;
import com.bc.xcdx.activity.main.EnterpriseCourseListActivity;
import com.bc.xcdx.activity.main.HotCourseActivity;
import com.bc.xcdx.activity.main.MessageActivity;
import com.bc.xcdx.adapter.EnterpriseHomeTopicListAdapter;
import com.bc.xcdx.holder.NetworkImageHolderView;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.HomeTopic;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.News;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.course.CourseController;
import com.bc.xcdx.request.enterprise.EnterpriseController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.ScreenUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.widget.MyListView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseHomeFragment extends BaseFragment {
    /**
     * Most recently created fragment, set in onCreate and cleared in onDestroy only if it still
     * points at that fragment.
     */
    public static EnterpriseHomeFragment instance = null;

    private View view;
    private LinearLayout llSearchCourse, llEnterpriseSearch, llEnterpriseTopMore;
    private RelativeLayout rlEnterpriseCourse, rlNotification, rlHotCourse, rlTest;
    private RelativeLayout llNews, llHistory,rlMainPager;
    private TextView tvEnterpriseName, etSearchCourse, tvEnterpriseTop;
    private MyListView lvSystemCourse;
    /**
     * Re-read in every onResume; null means no signed-in member, which skips news loading and
     * sends the history tile to login.
     */
    private Member member;
    private List<HomeTopic> homeTopics = new ArrayList<>();
    private EnterpriseHomeTopicListAdapter topicAdapter;
    /**
     * Only the first page of ten news items is requested; neither value changes in this class.
     */
    private int pageNo = 1, pageSize = 10;
    private ConvenientBanner viewPager;
    /**
     * newList, pics and titles are kept at the same length and order, so banner index i maps to
     * the news item, image and caption at i.
     */
    private List<News> newList = new ArrayList<>();
    private List<String> pics = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ImageView ivMsgTip;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_enterprise_home, null);
        initView();
        initListener();
        return view;
    }

    public void refresh() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same red-point rule as in onResume: visible only when the stored flag equals
                // "1"; posted to the UI thread so callers on any thread can use it.
                String isShow = SharedUtil.getInstance().getTagSp("TAG_SHOW_RED_POINT");
                ivMsgTip.setVisibility(StringUtil.isEmpty(isShow) || !isShow.equals("1") ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        member = getMemberObject();
        initTitle();
        listHomeTopics();
        listNews();
        // Restarts auto-turning every 5000 ms on each resume; onDestroy stops it.
        viewPager.startTurning(5000);
        String isShow = SharedUtil.getInstance().getTagSp("TAG_SHOW_RED_POINT");
        ivMsgTip.setVisibility(StringUtil.isEmpty(isShow) || !isShow.equals("1") ? View.GONE : View.VISIBLE);
    }

    private void listHomeTopics() {
        // The listener reads homeTopics at click time, so the row position matches the adapter's
        // current rows.
        lvSystemCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeTopic homeTopic = homeTopics.get(position);
                BCL.znaLog("homeTopicId" + homeTopic.getHomeTopicId());
                goTopicDetail(homeTopic);
            }
        });
        CourseController.getInstance().listHomeTopicsV3(mContext, member, "LISTHOMETOPICS", new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                // A failed state code or request leaves the previous topics in place.
                if (JsonUtil.parseStateCode(Json)) {
                    List<HomeTopic> topics = JsonUtil.parseDataList(Json, HomeTopic.class);
                    homeTopics.clear();
                    homeTopics.addAll(topics);
                    topicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void listNews() {
        // Without a member no news request is made, so the banner keeps whatever it showed before.
        if (member != null) {
            EnterpriseController.getInstance().listNews(mContext, member.getMemberId(), pageNo, pageSize, new RequestResultListener() {
                @Override
                public void onSuccess(String Json) {
                    BCL.e("listNews_Json===" + Json);
                    if (JsonUtil.parseStateCode(Json)) {
                        DataPage<News> dataPage = JsonUtil.parseDataPage(Json, News.class);
                        // An empty page keeps the previous banner; only a non-empty page replaces
                        // all three lists together before the banner is rebuilt.
                        if (dataPage.getData() != null && dataPage.getData().size() > 0) {
                            newList.clear();
                            newList.addAll(dataPage.getData());
                            pics.clear();
                            titles.clear();
                            for (News news : newList) {
                                pics.add(news.getArticleImg());
                                titles.add(news.getArticleTitle());
                            }
                            setViewPager();
                        }
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    private void setViewPager() {
        BCL.e(new Gson().toJson(pics));
        // Resets to the first page and shows its caption; titles.get(0) is reached only with at
        // least one item, because listNews calls this only for a non-empty page.
        viewPager.setcurrentitem(0);
        tvEnterpriseTop.setText(titles.get(0));
        viewPager.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, pics).setPageIndicator(new int[]{R.drawable.indicators_default, R.drawable.indicators_right_now})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int index, float v, int i2) {

                    }

                    @Override
                    public void onPageSelected(int index) {
                        // Keeps the caption in step with the visible page by indexing titles with
                        // the page index.
                        tvEnterpriseTop.setText(titles.get(index));
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Opens the tapped news item, passing its id, title, enterprise name and creation
                // timestamp.
                News news = newList.get(index);
                Intent intent = new Intent(mContext, ViewNewsActivity.class);
                intent.putExtra("newsId", news.getNewsId());
                intent.putExtra("title", news.getArticleTitle());
                intent.putExtra("enterpriseName", news.getEnterpriseName());
                intent.putExtra("time", news.getCreatedTimestamp());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        llNews = (RelativeLayout) view.findViewById(R.id.llNews);
        llHistory = (RelativeLayout) view.findViewById(R.id.llHistory);
        llSearchCourse = (LinearLayout) view.findViewById(R.id.llEnterpriseSearchCourse);
        etSearchCourse = (TextView) view.findViewById(R.id.etSearchCourse);
        rlEnterpriseCourse = (RelativeLayout) view.findViewById(R.id.rlEnterpriseCourse);
        rlNotification = (RelativeLayout) view.findViewById(R.id.rlNotification);
        rlHotCourse = (RelativeLayout) view.findViewById(R.id.rlHotCourse);
        rlTest = (RelativeLayout) view.findViewById(R.id.rlTest);
        lvSystemCourse = (MyListView) view.findViewById(R.id.lvSystemCourse);
        tvEnterpriseName = (TextView) view.findViewById(R.id.tvEnterpriseName);
        llEnterpriseSearch = (LinearLayout) view.findViewById(R.id.llEnterpriseSearch);
        viewPager = (ConvenientBanner) view.findViewById(R.id.homeBanner);
        tvEnterpriseTop = (TextView) view.findViewById(R.id.tvEnterpriseTop);
        llEnterpriseTopMore=(LinearLayout)view.findViewById(R.id.llEnterpriseTopMore);
        rlMainPager=(RelativeLayout)view.findViewById(R.id.rlMainPager);

        // Banner keeps a 16:9 aspect ratio at full screen width
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rlMainPager.getLayoutParams();
        // Worked sizing: a 1080 px wide screen gives 1080 / 16 = 67 in integer division, then 67 *
        // 9 = 603 px tall. The cast above needs rlMainPager's parent to be a LinearLayout.
        params.width = ScreenUtil.getScreenWidth(mContext);
        params.height = ScreenUtil.getScreenWidth(mContext) / 16 * 9;
        rlMainPager.setLayoutParams(params);

        // The adapter is bound to homeTopics itself, so listHomeTopics only refills that list and
        // notifies.
        topicAdapter = new EnterpriseHomeTopicListAdapter(mContext, homeTopics);
        lvSystemCourse.setAdapter(topicAdapter);
        ivMsgTip = (ImageView) view.findViewById(R.id.ivMsgTip);
    }

    private void initTitle() {
        // The enterprise name is shown only for members with an enterprise id; otherwise the title
        // keeps its current text.
        if (member != null && member.getEnterpriseId() != null) {
            tvEnterpriseName.setText(member.getEnterpriseName());
        }
    }

    private void initListener() {
        etSearchCourse.setOnClickListener(this);
        llNews.setOnClickListener(this);
        llHistory.setOnClickListener(this);
        rlEnterpriseCourse.setOnClickListener(this);
        rlNotification.setOnClickListener(this);
        rlTest.setOnClickListener(this);
        rlHotCourse.setOnClickListener(this);
        llEnterpriseSearch.setOnClickListener(this);
        llEnterpriseTopMore.setOnClickListener(this);
    }

    /**
     * 前往专题课程页
     */
    private void goTopicDetail(HomeTopic homeTopic) {
        Intent intent = new Intent(mContext, EnterpriseTopicDetailActivity.class);
        // Topic details open with platformType as the integer 1 and isEnterprise as the string
        // "true".
        intent.putExtra("homeTopicId", homeTopic.getHomeTopicId());
        intent.putExtra("platformType", 1);
        intent.putExtra("isEnterprise","true");
        startActivity(intent);
    }

    @Override
    public void OnClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.llNews:
                CommonMethod.startCommonActivity(mContext, MessageActivity.class);
                break;
            // The search text and the search bar both open the same enterprise-scoped course
            // search.
            case R.id.etSearchCourse:
            case R.id.llEnterpriseSearch:
                intent = new Intent(mContext, CourseSearchActivity.class);
                intent.putExtra("platformType", "enterprise");
                intent.putExtra("showBy", "MiddlePageActivity");
                startActivity(intent);
                break;
            case R.id.llHistory:
                // History needs a member, so without one the login screen opens instead.
                if (member == null) {
                    CommonMethod.startCommonActivity(mContext, LoginActivity.class);
                } else {
                    CommonMethod.startCommonActivity(mContext, HistoryActivity.class);
                }
                break;
            case R.id.rlEnterpriseCourse:
                Intent course = new Intent(mContext, EnterpriseCourseListActivity.class);
                // Passes the member's enterprise id to the enterprise course list.
                course.putExtra("EnterpriseId", member.getEnterpriseId());
                startActivity(course);
                break;
            case R.id.rlNotification:
                CommonMethod.startCommonActivity(mContext, AcademyNoticeActivity.class);
                break;
            case R.id.rlHotCourse:
                CommonMethod.startCommonActivity(mContext, HotCourseActivity.class);
                break;
            case R.id.rlTest:
                CommonMethod.startCommonActivity(mContext, ExamListActivity.class);
                break;
            case R.id.llEnterpriseTopMore:
                CommonMethod.startCommonActivity(mContext,ListNewsActivity.class);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Stops the auto-turning started in onResume.
        if (viewPager != null) {
            viewPager.stopTurning();
        }
    }
}
