/*
 * Shows one pull-to-refresh, load-more list of content items that switches between three feeds:
 * hot (type 0), square (type 1) and attention (type 2). All three feeds share contentList and its
 * adapter, while each feed keeps its own page counter; OnClick sets type, which selects the active
 * feed, and every loader and callback reads it. onResume, tab taps, pull-to-refresh and load-more
 * each set a page number and call the matching list method. That method's callback fills or clears
 * the shared list and tells CustomListView whether more pages exist. A message tip icon is shown
 * or hidden from a stored flag, both on resume and through refresh.
 */
package com.bc.xcdx.activity.maintabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseFragment;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.community.PublishThemeActivity;
import com.bc.xcdx.activity.login.LoginActivity;
import com.bc.xcdx.activity.main.MessageActivity;
import com.bc.xcdx.adapter.CommunityListAdapter;
import com.bc.xcdx.model.Content;
import com.bc.xcdx.model.DataPage;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.content.ContentController;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.CommonMethod;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.utils.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseFragment implements
        CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {
    private static final int SELF_PUBLISH = 1;
    private ImageView ivMsgTip, ivNews;
    private RelativeLayout llNews, llIssue;
    private TextView tvSquare, tvHot, tvAttention;
    private View indicator3, indicator2, indicator1;
    private CustomListView clvCom;
    private List<Content> contentList = new ArrayList<Content>();
    private CommunityListAdapter adapter;
    /**
     * Page counters for hot, square and attention in that order, each starting at 1; pageSize is
     * the number of items asked for per request, so with a total of 45 the pages hold 20, 20 and
     * 5.
     */
    private int pageNo1 = 1, pageNo2 = 1, pageNo3 = 1, pageSize = 20;
    /**
     * The active feed: 0 is hot, 1 is square and any other value is attention. It survives pause
     * and resume, so onResume reloads the feed last shown.
     */
    private int type = 0;
    /**
     * Static field that holds the last fragment whose view was created, until that fragment is
     * destroyed, so refresh() can be called without another reference.
     */
    public static CommunityFragment instance = null;
    private TabLayout tabs;
    private ViewPager vpCom;
    private LinearLayout llTab;
    private Member member;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = initView(inflater.inflate(R.layout.fragment_community, container, false));
        // Set after initView, so a caller of refresh finds the views already looked up.
        instance = this;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points here, so a newer fragment that has already replaced it
        // is not lost.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        member = getMemberObject();
        initTitle();
        // Each resume resets the active feed to page 1 and reloads it, replacing what the list
        // held. Hot and square load with a null enterprise id when no member is logged in;
        // attention then loads nothing and leaves the list as it was.
        if (type == 0) {
            pageNo1 = 1;
            changeTab(0);
            if (member == null) {
                listHotContents(null);
            } else {
                listHotContents(member.getEnterpriseId());
            }
        } else if (type == 1) {
            pageNo2 = 1;
            changeTab(1);
            if (member == null) {
                listGuangChangContents(null);
            } else {
                listGuangChangContents(member.getEnterpriseId());
            }
        } else {
            pageNo3 = 1;
            changeTab(2);
            if (member != null) {
                listAttentionContents();
            }
        }
        // The tip is visible only when the stored flag is exactly "1"; any other value, including
        // an empty one, hides it.
        String isShow = SharedUtil.getInstance().getTagSp("TAG_SHOW_RED_POINT");
        ivMsgTip.setVisibility(StringUtil.isEmpty(isShow) ? View.GONE : isShow.equals("1") ? View.VISIBLE : View.GONE);
    }

    private void initTitle() {
        // The square label shows the member's enterprise name only when an enterprise id is
        // present, and the default square string otherwise.
        if (member != null && member.getEnterpriseId() != null) {
            tvSquare.setText(member.getEnterpriseName());
        } else {
            tvSquare.setText(mContext.getResources().getString(R.string.square));
        }
    }

    /**
     * Re-reads the tip flag and updates the icon on the UI thread, so it can be called from any
     * thread; it goes through getActivity, so the fragment must be attached when it is called.
     */
    public void refresh() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String isShow = SharedUtil.getInstance().getTagSp("TAG_SHOW_RED_POINT");
                ivMsgTip.setVisibility(!StringUtil.isEmpty(isShow) && isShow.equals("1") ? View.VISIBLE : View.GONE);

            }
        });
    }

    private View initView(View view) {
        clvCom = (CustomListView) view.findViewById(R.id.clvCom);
        llTab = (LinearLayout) view.findViewById(R.id.llTab);
        indicator3 = view.findViewById(R.id.indicator3);
        indicator2 = view.findViewById(R.id.indicator2);
        indicator1 = view.findViewById(R.id.indicator1);
        tvAttention = (TextView) view.findViewById(R.id.tvAttention);
        tvHot = (TextView) view.findViewById(R.id.tvHot);
        tvSquare = (TextView) view.findViewById(R.id.tvSquare);
        llIssue = (RelativeLayout) view.findViewById(R.id.llIssue);
        llNews = (RelativeLayout) view.findViewById(R.id.llNews);
        ivMsgTip = (ImageView) view.findViewById(R.id.ivMsgTip);
        ivNews = (ImageView) view.findViewById(R.id.ivNews);
        // Every loader changes this same contentList in place and then calls notifyDataSetChanged
        // on this adapter.
        adapter = new CommunityListAdapter(mContext, contentList);
        clvCom.setAdapter(adapter);

        // This fragment answers both pull-to-refresh and load-more from the list, and the tab
        // labels, publish area and message area all register it as their click listener, with
        // OnClick switching on their ids.
        clvCom.setOnLoadListener(this);
        clvCom.setOnRefreshListener(this);
        tvSquare.setOnClickListener(this);
        tvHot.setOnClickListener(this);
        tvAttention.setOnClickListener(this);
        llIssue.setOnClickListener(this);
        llNews.setOnClickListener(this);
        return view;
    }

    private void listGuangChangContents(Integer enterpriseId) {
        // The progress dialog is shown only for the first page; later pages show no dialog.
        if (pageNo2 == 1)
            showProgress("");
        ContentController.getInstance().listGuangChangContents(mContext, enterpriseId, pageNo2, pageSize,
                new RequestResultListener() {

                    @Override
                    public void onSuccess(String Json) {
                        if (pageNo2 == 1)
                            dismiss();
                        // Both list states are ended before the type check, so a response for a
                        // feed that is no longer active still ends the refresh or load state but
                        // does not touch the list.
                        clvCom.onRefreshComplete();
                        clvCom.onLoadMoreComplete();
                        BCL.e("listGuangChangContents_Json===" + Json);
                        // Drops the result if the user switched away from the square feed while
                        // the request was running, so its items never mix into another feed's
                        // entries in the shared list.
                        if (type != 1)
                            return;
                        if (JsonUtil.parseStateCode(Json)) {
                            DataPage<Content> dataPage = JsonUtil.parseDataPage(Json, Content.class);
                            // Non-empty data is appended, and the list is cleared first only for
                            // page 1. An empty page or a null parse result clears the whole list
                            // and stops further loading.
                            if (dataPage != null && dataPage.getData().size() > 0) {
                                if (pageNo2 == 1) {
                                    contentList.clear();
                                }
                                contentList.addAll(dataPage.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                contentList.clear();
                                adapter.notifyDataSetChanged();
                                clvCom.onNoLoadMore();
                            }
                            // Stops loading once the list holds every item: with a total of 45,
                            // pages of 20, 20 and 5 bring the size to 45, and load-more is turned
                            // off.
                            if (dataPage != null && dataPage.getTotalCount() == contentList.size()) {
                                clvCom.onNoLoadMore();
                            }
                        } else {
                            // When the server reports failure, a first page empties the list while
                            // a later page keeps what is shown; either way no further pages are
                            // requested.
                            if (pageNo2 == 1) {
                                contentList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            clvCom.onNoLoadMore();
                        }
                    }

                    // Dismisses the page-1 progress, ends the load state and steps a later page
                    // back; the list stays as it was.
                    @Override
                    public void onFailed() {
                        if (pageNo2 == 1)
                            dismiss();
                        else
                            pageNo2--;
                        clvCom.onRefreshComplete();
                        clvCom.onLoadMoreComplete();
                    }
                });
    }

    /**
     * Same flow as listGuangChangContents, but for the hot feed: it uses pageNo1 and accepts
     * results only while type is 0.
     */
    private void listHotContents(Integer enterpriseId) {
        if (pageNo1 == 1)
            showProgress("");
        ContentController.getInstance().listHotContents(mContext, enterpriseId, pageNo1, pageSize,
                new RequestResultListener() {

                    @Override
                    public void onSuccess(String Json) {
                        if (pageNo1 == 1)
                            dismiss();
                        BCL.e("listHotContents_Json===" + Json);
                        clvCom.onRefreshComplete();
                        clvCom.onLoadMoreComplete();
                        if (type != 0)
                            return;
                        if (JsonUtil.parseStateCode(Json)) {
                            DataPage<Content> dataPage = JsonUtil.parseDataPage(Json, Content.class);
                            if (dataPage != null && dataPage.getData().size() > 0) {
                                if (pageNo1 == 1) {
                                    contentList.clear();
                                }
                                contentList.addAll(dataPage.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                contentList.clear();
                                adapter.notifyDataSetChanged();
                                clvCom.onNoLoadMore();

                            }
                            if (dataPage != null && dataPage.getTotalCount() == contentList.size()) {
                                clvCom.onNoLoadMore();
                            }
                        } else {
                            if (pageNo1 == 1) {
                                contentList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            clvCom.onNoLoadMore();
                        }
                    }

                    @Override
                    public void onFailed() {
                        // A failed later page steps pageNo1 back, so the next load-more asks for
                        // the same page again: load-more raises it from 2 to 3, the request fails,
                        // it returns to 2, and the retry asks for 3.
                        if (pageNo1 == 1)
                            dismiss();
                        else
                            pageNo1--;
                        clvCom.onRefreshComplete();
                        clvCom.onLoadMoreComplete();
                    }
                });
    }

    /**
     * Needs a non-null member, since the request is keyed by its member id; every caller checks
     * member before calling. It uses pageNo3 and accepts results only while type is 2.
     */
    private void listAttentionContents() {
        if (pageNo3 == 1)
            showProgress("");
        ContentController.getInstance().listAttentionContents(mContext, member.getMemberId(), pageNo3, pageSize,
                new RequestResultListener() {

                    @Override
                    public void onSuccess(String Json) {
                        if (pageNo3 == 1)
                            dismiss();
                        BCL.e("listAttentionContents_Json===" + Json);
                        clvCom.onRefreshComplete();
                        clvCom.onLoadMoreComplete();
                        if (type != 2)
                            return;
                        if (JsonUtil.parseStateCode(Json)) {
                            DataPage<Content> dataPage = JsonUtil.parseDataPage(Json, Content.class);
                            if (dataPage != null && dataPage.getData().size() > 0) {
                                if (pageNo3 == 1) {
                                    contentList.clear();
                                }
                                contentList.addAll(dataPage.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                contentList.clear();
                                adapter.notifyDataSetChanged();
                                clvCom.onNoLoadMore();

                            }
                            if (dataPage != null && dataPage.getTotalCount() == contentList.size()) {
                                clvCom.onNoLoadMore();
                            }
                        } else {
                            if (pageNo3 == 1) {
                                contentList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            clvCom.onNoLoadMore();
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (pageNo3 == 1)
                            dismiss();
                        else
                            pageNo3--;
                        clvCom.onRefreshComplete();
                        clvCom.onLoadMoreComplete();
                    }
                });
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            // Opening messages needs no login; publishing needs a member and sends contentType 1
            // to the publish screen, and without a member the login screen opens instead.
            case R.id.llNews:
                CommonMethod.startCommonActivity(mContext, MessageActivity.class);
                break;
            case R.id.llIssue:
                if (member != null) {
                    Intent intent = new Intent(mContext, PublishThemeActivity.class);
                    intent.putExtra("contentType", 1);
                    startActivity(intent);
                } else {
                    toLogin();
                }
                break;
            case R.id.tvHot:
                // Each tab tap sets the active feed, restarts its paging at 1 and repaints the
                // tabs before loading; the list is not cleared here, so old items stay until the
                // first page answers.
                type = 0;
                pageNo1 = 1;
                changeTab(0);
                if (member == null) {
                    listHotContents(null);
                } else {
                    listHotContents(member.getEnterpriseId());
                }
                break;
            case R.id.tvSquare:
                type = 1;
                pageNo2 = 1;
                changeTab(1);
                if (member == null) {
                    listGuangChangContents(null);
                } else {
                    listGuangChangContents(member.getEnterpriseId());
                }
                break;
            case R.id.tvAttention:
                type = 2;
                pageNo3 = 1;
                changeTab(2);
                // Attention is the only feed that requires a login; without a member the tab is
                // still highlighted and type stays 2.
                if (member != null) {
                    listAttentionContents();
                } else {
                    toLogin();
                }
                break;
        }
    }

    /**
     * Highlights the label and indicator bar of the given position in orange and greys the other
     * two; positions outside 0 to 2 leave them unchanged.
     */
    private void changeTab(int position) {
        switch (position) {
            case 0:
                tvHot.setTextColor(getResources().getColor(R.color.common_dark_orange));
                tvSquare.setTextColor(getResources().getColor(R.color.item_text_color));
                tvAttention.setTextColor(getResources().getColor(R.color.item_text_color));
                indicator1.setBackgroundResource(R.color.common_dark_orange);
                indicator2.setBackgroundResource(R.color.light_gray_line);
                indicator3.setBackgroundResource(R.color.light_gray_line);
                break;
            case 1:
                tvSquare.setTextColor(getResources().getColor(R.color.common_dark_orange));
                tvHot.setTextColor(getResources().getColor(R.color.item_text_color));
                tvAttention.setTextColor(getResources().getColor(R.color.item_text_color));
                indicator2.setBackgroundResource(R.color.common_dark_orange);
                indicator1.setBackgroundResource(R.color.light_gray_line);
                indicator3.setBackgroundResource(R.color.light_gray_line);
                break;
            case 2:
                tvAttention.setTextColor(getResources().getColor(R.color.common_dark_orange));
                tvSquare.setTextColor(getResources().getColor(R.color.item_text_color));
                tvHot.setTextColor(getResources().getColor(R.color.item_text_color));
                indicator3.setBackgroundResource(R.color.common_dark_orange);
                indicator1.setBackgroundResource(R.color.light_gray_line);
                indicator2.setBackgroundResource(R.color.light_gray_line);
                break;
        }
    }


    /**
     * Raises the active feed's page counter before requesting that page; the loaders' onFailed
     * steps it back on failure. Attention without a member opens login instead, after the counter
     * has already been raised.
     */
    @Override
    public void onLoadMore() {
        if (type == 0) {
            pageNo1++;
            if (member == null) {
                listHotContents(null);
            } else {
                listHotContents(member.getEnterpriseId());
            }
        } else if (type == 1) {
            pageNo2++;
            if (member == null) {
                listGuangChangContents(null);
            } else {
                listGuangChangContents(member.getEnterpriseId());
            }
        } else {
            pageNo3++;
            if (member != null) {
                listAttentionContents();
            } else {
                toLogin();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The list is emptied at once, before the first page arrives, so a pull shows an empty
        // list while loading; the active feed then restarts at page 1.
        contentList.clear();
        adapter.notifyDataSetChanged();
        if (type == 0) {
            pageNo1 = 1;
            if (member == null) {
                listHotContents(null);
            } else {
                listHotContents(member.getEnterpriseId());
            }
        } else if (type == 1) {
            pageNo2 = 1;
            if (member == null) {
                listGuangChangContents(null);
            } else {
                listGuangChangContents(member.getEnterpriseId());
            }
        } else {
            pageNo3 = 1;
            if (member != null) {
                listAttentionContents();
            } else {
                toLogin();
            }
        }
    }

    /**
     * Opens the login screen without waiting for a result; onResume reloads the feed when this
     * fragment resumes.
     */
    private void toLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
    }
}
