/*
 * Runs the checkout screen for buying one course or one course package, splitting the price
 * between a listening ticket, the member's coin balance and Alipay or WeChat Pay. The "from"
 * intent extra picks which item is being bought. The account fetch started in onCreate chains into
 * the best-ticket query, and that query's answer triggers the first split with coins selected.
 * Pay-method clicks and ticket-picker results redo the split through setCourseNeedPay or
 * setCoursePackageNeedPay, which store payedAmount and coinAmount in fields. Confirming sends
 * those fields in the order request, and the returned trade number drives the third-party payment
 * and the WeChat result check in onResume. Prices and balances are integers and are divided by 100
 * only to show yuan.
 */
package com.bc.xcdx.activity.money;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.activity.course.CourseDetailsActivity;
import com.bc.xcdx.activity.course.CoursePackageTopicDetailActivity;
import com.bc.xcdx.activity.personal.UseTicketActivity;
import com.bc.xcdx.model.Course;
import com.bc.xcdx.model.CoursePackage;
import com.bc.xcdx.model.Enterprise;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.MemberAccount;
import com.bc.xcdx.model.Ticket;
import com.bc.xcdx.request.Order.OrderController;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.college.CollegeController;
import com.bc.xcdx.request.member.MemberController;
import com.bc.xcdx.request.ticket.TicketController;
import com.bc.xcdx.third.pay.alipay.AliPayUtil;
import com.bc.xcdx.third.pay.alipay.PaySuccessListener;
import com.bc.xcdx.third.pay.wxpay.WXConstant;
import com.bc.xcdx.third.pay.wxpay.WxPayUtils;
import com.bc.xcdx.utils.BCL;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.utils.SharedUtil;
import com.bc.xcdx.utils.StringUtil;
import com.bc.xcdx.base.URLConfig;
import com.google.gson.Gson;

import java.math.BigDecimal;

/** 支付课程支付页面
 */

public class ToPayCourseActivity extends BaseActivity {

    private Enterprise enterprise;//企业
    private Course course;//课程
    private CoursePackage coursePackage;//课程包
    /**
     * Only llWxPay, llAliPay, llNiuBPay and llTicket get click listeners; llWXPay and llNeedPay
     * are never assigned a view here.
     */
    private LinearLayout llWxPay, llAliPay, llNiuBPay, llTicket, llDiscount, llWXPay, llNeedPay;//llAliPay->支付宝支付，llWxPay->微信支付,llWXPAy->微信支付,llNiuBPay->牛币支付,llTicket->听课券
    private ImageView ivWxPay, ivAliPay, ivNiuB;//ivAliPay->支付宝选择，ivWxPay->微信选择，ivNiuB->牛币选择
    /**
     * payMode is only ever set to these two objects or to null, so the == comparisons on Short in
     * this class compare the same references.
     */
    private Short Ali = 1, Wx = 2;//Ali->阿里支付，Wx->微信支付
    private TextView tvBtnSure, tvNeedPay, tvCourseName, tvCoursePrice, tvTicket, tvDiscount, tvDiscountPrice, tvNiuPrice;
    /**
     * null means coins only; otherwise it holds Ali or Wx. It is sent to the server as-is in
     * requestCoursePay and selects the branch in startPay.
     */
    private Short payMode;//支付方式
    private TextView tvNiuBalance;//牛币余额
    private MemberAccount memberAccount;//会员账户
    /**
     * Starts true, so the first split computed after the ticket query spends coins. Alipay and
     * WeChat clicks set it to false, and the coin click sets it back to true.
     */
    private Boolean isCheckNiu = true;//是否选中牛币
    /**
     * Also the requestCode checked in onActivityResult; 0 is the same value as resultCode
     * RESULT_CANCELED, which that method also tests for.
     */
    private int USE_TICKET_REQUEST = 0;//使用听课券请求码
    /**
     * Result code set before finishing after a completed coin payment, so the calling screen can
     * tell the purchase went through.
     */
    private static int FOR_SHARE_TICKET = 2;//支付成功返回的结果码
    /**
     * ticket is the best ticket returned by the server; useTicket is the one chosen in
     * UseTicketActivity, and is null when the user chose none.
     */
    private Ticket ticket, useTicket;
    /**
     * Rewritten by every setCourseNeedPay or setCoursePackageNeedPay call from the ticket passed
     * to it, so it always matches the last split shown.
     */
    private int ticketPrice = 0;//听课券抵用的金额
    private Handler handler = new Handler();//处理器
    private Member member;//会员
    private String orderId;//订单id
    private double discountPrice;//折扣金额
    private String from;//从哪个页面跳转过来的
    private String outTradeNo;//商户订单号
    private int coursePackagePrice;//课程包的价格
    private int coursePrice;
    /**
     * Set from the item price by getCanUseTicketNum and overwritten by initEnterprise with the
     * discount product. Whichever writes last is the value passed to UseTicketActivity as "price".
     */
    private int ticketPayAmount;//用于查询最优听课券的金额
    /**
     * Filled in by the two split methods; it stays 0 until one of them has run.
     */
    private int payedAmount;//需要支付的金额
    private int coinAmount;//牛币支付的金额
    private Integer useTicketId;//听课券id
    /**
     * True until the ticket picker returns any data. While true, clicks and the order request fall
     * back to the server's best ticket.
     */
    private boolean isDefaultTicket = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIntent must run before initView, because initData reads from and course or
        // coursePackage. The account callback later writes to tvNiuBalance, which only exists once
        // initView has run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_pay);
        initIntent();//初始化传值
        viewMemberAccount();//课程支付页面查询会员账户信息
        initView();//初始化页面
        // Static and shared by the WeChat pay classes, so every open of this page points the
        // notify address at the course-payment action.
        WXConstant.NOTIFY_URL = URLConfig.BASEADDRESS + "/wxpayCourseSuccess.action";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from the ticket picker, so the
        // enterprise discount is fetched again each time.
        setDiscount();//设置折扣信息
        // outTradeNo is set by every successful order request. Any later resume queries the WeChat
        // result until a failure clears it or the page finishes.
        if (outTradeNo != null && !outTradeNo.equals("")) {//查询微信课程支付接口，查询商户订单号支付结果
            viewWxpayResult();
        }
    }

    /**查询企业折扣信息*/
    private void initEnterprise() {
        if (member.getEnterpriseId() != null) {//企业id不为空
            showProgress("");
            // Only runs when the member belongs to an enterprise. The discount fields stay
            // untouched if the request fails or the response state is bad.
            CollegeController.getInstance().viewEnterprise(mContext, member.getEnterpriseId(), new RequestResultListener() {
                @Override//请求成功
                public void onSuccess(String Json) {
                    BCL.e("viewEnterprise_Json===" + Json);
                    if (JsonUtil.parseStateCode(Json)) {//解析状态成功
                        dismiss();//取消加载框
                        //数据转变成实体类
                        enterprise = JsonUtil.parseDataObject(Json, Enterprise.class);
                        if (enterprise != null) {//数据不为空
                            if (from.equals("CourseDetail")) {//如果是来自课程详情
                                // Example: a platform discount of 8 and a total price of 10000
                                // give discountPrice 800.0. In the same case, ticketPayAmount on
                                // the next line becomes 80000, because it skips the division by
                                // 100.0.
                                discountPrice = ((enterprise.getPlatformDiscount() * course.getTotalPrice()) / 100.0);//设置直通车折扣的价格
                                ticketPayAmount = (int) (enterprise.getPlatformDiscount() * course.getTotalPrice());
                            } else {
                                discountPrice = ((enterprise.getPlatformDiscount() * coursePackage.getCurrentPrice()) / 100.0);
                                ticketPayAmount = (int) (enterprise.getPlatformDiscount() * coursePackage.getCurrentPrice());
                            }
                            tvDiscountPrice.setText(getResources().getString(R.string.pay_price_num, discountPrice));
                            // Shows the discount times ten. For example, 8 is shown as 80.0
                            // through the pay_discount_num format.
                            tvDiscount.setText(getResources().getString(R.string.pay_discount_num, enterprise.getPlatformDiscount() * 10.0));
                        }
                    } else {//解析状态失败
                        ShowErrorMessage(Json);
                    }
                }

                @Override//请求失败
                public void onFailed() {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**课程支付页面查询会员账户信息*/
    private void viewMemberAccount() {
        if (member != null) {
            // If member is null, no request is made, so neither the balance nor the ticket query
            // nor any split ever happens.
            MemberController.getInstance().viewMemberAccount(this, member.getMemberId(), new RequestResultListener() {
                @Override
                public void onSuccess(String Json) {
                    BCL.e("viewMemberAccount onSuccess json===" + Json);
                    if (JsonUtil.parseStateCode(Json)) {
                        memberAccount = JsonUtil.parseDataObject(Json, MemberAccount.class);
                        if (memberAccount != null) {
                            //显示牛币余额，格式化为元
                            tvNiuBalance.setText(mContext.getResources().getString(R.string.pay_price_num, memberAccount.getAccountBalance() / 100.00));
                            SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER_ACCOUNT", new Gson().toJson(memberAccount));
                            // The ticket query is chained here rather than started in onCreate, so
                            // that memberAccount is already set when the resulting split decides
                            // how many coins to spend.
                            getCanUseTicketNum();
                        }
                    } else {
                        showErrorWithStatus(JsonUtil.ShowMessage(Json));
                    }
                }

                @Override
                public void onFailed() {
                    BCL.e("viewMemberAccount onFailed");
                }
            });
        }
    }

    /**查询最优听课券*/
    private void viewMaxCanUseTicket(final int ticketPayAmount) {
        if (member != null) {
            // The parameter shadows the field of the same name. The request uses the amount
            // getCanUseTicketNum just computed, even if initEnterprise has since changed the
            // field.
            TicketController.getInstace().viewMaxCanUseTicket(mContext, member.getMobilePhone(), ticketPayAmount, new RequestResultListener() {
                @Override//显示最优听课券
                public void onSuccess(String Json) {
                    BCL.e("viewMaxCanUseTicket_Json===" + Json);
                    if (JsonUtil.parseStateCode(Json)) {
                        ticket = JsonUtil.parseDataObject(Json, Ticket.class);
                        // "无" (none) in tvTicket is the marker that OnClick reads to tell whether
                        // a ticket is applied.
                        if (ticket == null) {
                            tvTicket.setText("无");
                        } else {
                            ticketPrice = ticket.getTicketAmount();
                            tvTicket.setText(ticket.getTicketAmount() / 100.00 + "元");
                            tvTicket.setTextColor(mContext.getResources().getColor(R.color.common_dark_orange));
                        }
                        // The first split always uses position 0: coins selected and both
                        // third-party icons cleared.
                        if (from.equals("CourseDetail")) {
                            setCourseNeedPay(0, ticket);
                        } else {
                            setCoursePackageNeedPay(0, ticket);
                        }
                    } else {
                        showInfoWithStatus(JsonUtil.ShowMessage(Json));
                    }
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    /**没有听课券时显示无*/
    private void setData() {
        if (ticket == null) {
            tvTicket.setText("无");
        }
        if (from.equals("CourseDetail") && course.getCurrentPrice() != null) {

        }
    }

    /**初始化传值*/
    private void initIntent() {
        member = getMemberObject();
        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
            // Any value other than "CourseDetail" loads a course package. ToPay, however, only
            // treats "TopicDetail" as a package.
            if (from.equals("CourseDetail")) {
                course = (Course) getIntent().getSerializableExtra("course");
            } else {
                coursePackage = (CoursePackage) getIntent().getSerializableExtra("coursePackage");
            }
        }
    }

    /**设置查询听课券的金额*/
    private void getCanUseTicketNum() {
        if (from.equals("CourseDetail")) {
            // The same price rule is used in initData and setCourseNeedPay: current price if it is
            // set and positive, otherwise total price.
            if (course.getCurrentPrice() != null && course.getCurrentPrice() > 0) {
                ticketPayAmount = course.getCurrentPrice();
            } else {
                ticketPayAmount = course.getTotalPrice();
            }
        } else {
            ticketPayAmount = coursePackage.getCurrentPrice();
        }
        /**查询最优听课券*/
        viewMaxCanUseTicket(ticketPayAmount);
    }

    /**设置折扣信息*/
    private void setDiscount() {
        //课程支付页面会员信息不为空，且企业id不为空
        if (member != null && member.getEnterpriseId() != null) {
            llDiscount.setVisibility(View.VISIBLE);
            initEnterprise();//查询企业折扣
        } else {//如果为空
            llDiscount.setVisibility(View.GONE);
        }
    }

    /**初始化页面*/
    private void initView() {
        initTopBar(getString(R.string.pay_buy_course), null, true, false);
        tvBtnSure = (TextView) findViewById(R.id.tvBtnSure);//确定支付
        llWxPay = (LinearLayout) findViewById(R.id.llWxPay);//微信支付
        ivWxPay = (ImageView) findViewById(R.id.ivWxPay);//微信支付选中图标
        llAliPay = (LinearLayout) findViewById(R.id.llAliPay);//阿里支付
        ivAliPay = (ImageView) findViewById(R.id.ivAliPay);//阿里支付选中图标
        llNeedPay = (LinearLayout) findViewById(R.id.llNeedPay);
        tvNeedPay = (TextView) findViewById(R.id.tvNeedPay);
        ivNiuB = (ImageView) findViewById(R.id.ivNiuB);//牛币选中图标
        llNiuBPay = (LinearLayout) findViewById(R.id.llNiuBPay);//牛币支付
        tvNiuBalance = (TextView) findViewById(R.id.tvNiuBalance);//牛币余额
        tvNiuPrice = (TextView) findViewById(R.id.tvNiuPrice);//牛币使用额
        llTicket = (LinearLayout) findViewById(R.id.llTicket);//听课券
        tvTicket = (TextView) findViewById(R.id.tvTicket);//听课券总额
        llDiscount = (LinearLayout) findViewById(R.id.llDiscount);//折扣
        tvDiscount = (TextView) findViewById(R.id.tvDiscount);//折扣信息
        tvDiscountPrice = (TextView) findViewById(R.id.tvDiscountPrice);//折扣金额
        tvCoursePrice = (TextView) findViewById(R.id.tvCoursePrice);//课程价格
        tvCourseName = (TextView) findViewById(R.id.tvCourseName);//课程名称
        initData();//初始化数据
    }

    /**初始化数据*/
    private void initData() {
        // Only the labels and listeners are set here. Amounts stay blank until the ticket query
        // answers.
        if (from.equals("CourseDetail")) {
            tvCourseName.setText(course.getCourseName());
            if (course.getCurrentPrice() != null && course.getCurrentPrice() > 0) {
                BCL.e("course.getCurrentPrice()===" + course.getCurrentPrice());
                tvCoursePrice.setText(getResources().getString(R.string.pay_price_num, course.getCurrentPriceYuan()));
            } else {
                tvCoursePrice.setText(getResources().getString(R.string.pay_price_num, course.getTotalPriceYuan()));
            }
        } else {
            tvCourseName.setText(coursePackage.getCoursePackageName());
            tvCoursePrice.setText(getResources().getString(R.string.pay_price_num, coursePackage.getCurrentPriceYuan()));
        }
        //设置监听
        llAliPay.setOnClickListener(this);
        llWxPay.setOnClickListener(this);
        llNiuBPay.setOnClickListener(this);
        tvBtnSure.setOnClickListener(this);
        llTicket.setOnClickListener(this);
    }

    /**查询微信课程支付接口，查询商户订单号支付结果*/
    private void viewWxpayResult() {
        // A success shows a toast and closes the page after 500 ms. A failure clears outTradeNo so
        // later resumes stop querying.
        OrderController.getInstance().viewWxpayResult(mContext, outTradeNo, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("viewWxpayResult_Json===" + Json);
                if (JsonUtil.parseStateCode(Json)) {
                    showSuccessWithStatus("打赏成功");//成功动画
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();//延时关闭页面
                        }
                    }, 500);
                } else {//支付失败
                    ShowErrorMessage(Json);//显示失败
                    outTradeNo = "";
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }


    /**使用听课券*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 with result code 0 is read as a chosen ticket, carried as the
        // serializable "useTicket" extra. Any other combination is treated as choosing no ticket.
        if (requestCode == USE_TICKET_REQUEST && resultCode == 0) {
            if (data != null) {
                useTicket = (Ticket) data.getExtras().getSerializable("useTicket");
                BCL.e("传递过来的useTicket===" + new Gson().toJson(useTicket));
                if (useTicket != null) {
                    tvTicket.setText(useTicket.getTicketAmountYuan() + "元");
                    tvTicket.setTextColor(mContext.getResources().getColor(R.color.common_dark_orange));
                } else {
                    tvTicket.setText("无");
                    tvTicket.setTextColor(mContext.getResources().getColor(R.color.common_dark_grey));
                }
                // Maps the current pay method to a split position: null to 0 (coins), Ali to 1,
                // anything else to 2 (WeChat).
                if (from.equals("CourseDetail")) {
                    if (payMode == null) {
                        setCourseNeedPay(0, useTicket);
                    } else if (payMode == Ali) {//阿里支付
                        setCourseNeedPay(1, useTicket);
                    } else {//微信支付
                        setCourseNeedPay(2, useTicket);
                    }
                } else {
                    if (payMode == null) {
                        setCoursePackageNeedPay(0, useTicket);
                    } else if (payMode == Ali) {
                        setCoursePackageNeedPay(1, useTicket);
                    } else {
                        setCoursePackageNeedPay(2, useTicket);
                    }
                }
            }
        } else {
            if (data != null) {
                // Here "useTicket" is read as an int. The "无" label is only restored when it is 0;
                // otherwise the old label text stays while useTicket is null.
                int useTicketNum = data.getIntExtra("useTicket", 0);
                BCL.e("不使用听课券===" + useTicketNum);
                useTicket = null;
                if (useTicketNum == 0) {
                    tvTicket.setText("无");
                    tvTicket.setTextColor(mContext.getResources().getColor(R.color.common_dark_grey));
                }
                if (from.equals("CourseDetail")) {
                    if (payMode == null) {
                        setCourseNeedPay(0, null);
                    } else if (payMode == Ali) {
                        setCourseNeedPay(1, null);
                    } else {
                        setCourseNeedPay(2, null);
                    }
                } else {
                    if (payMode == null) {
                        setCoursePackageNeedPay(0, null);
                    } else if (payMode == Ali) {
                        setCoursePackageNeedPay(1, null);
                    } else {
                        setCoursePackageNeedPay(2, null);
                    }
                }
            }
        }
        // Once the picker has returned any data, later clicks follow useTicket and the "无" label
        // instead of the server's best ticket.
        if (data != null) {
            isDefaultTicket = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**点击事件*/
    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.llAliPay://阿里支付
                // Picking a third-party method turns coins off first, so the split below sends the
                // whole remaining price to Alipay.
                isCheckNiu = false;
                String ticketContent1 = StringUtil.getTextViewString(tvTicket);
                if (from.equals("CourseDetail")) {
                    // The ticket used is the best ticket until the picker has answered. After that
                    // it is null when the label reads "无", and otherwise useTicket.
                    if (isDefaultTicket) {
                        setCourseNeedPay(1, ticket);
                    } else {
                        if (ticketContent1.equals("无")) {
                            setCourseNeedPay(1, null);
                        } else {
                            setCourseNeedPay(1, useTicket);
                        }
                    }
                } else {
                    if (isDefaultTicket) {
                        setCoursePackageNeedPay(1, ticket);
                    } else {
                        if (ticketContent1.equals("无")) {
                            setCoursePackageNeedPay(1, null);
                        } else {
                            setCoursePackageNeedPay(1, useTicket);
                        }
                    }
                }
                // payMode is set after the split, so the split itself never reads payMode.
                payMode = Ali;
                break;
            case R.id.llWxPay://微信支付
                String ticketContent2 = StringUtil.getTextViewString(tvTicket);
                // Same as the Alipay case, but with position 2 and payMode Wx.
                isCheckNiu = false;
                if (from.equals("CourseDetail")) {
                    if (isDefaultTicket) {
                        setCourseNeedPay(2, ticket);
                    } else {
                        if (ticketContent2.equals("无")) {
                            setCourseNeedPay(2, null);
                        } else {
                            setCourseNeedPay(2, useTicket);
                        }
                    }
                } else {
                    if (isDefaultTicket) {
                        setCoursePackageNeedPay(2, ticket);
                    } else {
                        if (ticketContent2.equals("无")) {
                            setCoursePackageNeedPay(2, null);
                        } else {
                            setCoursePackageNeedPay(2, useTicket);
                        }
                    }
                }
                payMode = Wx;
                break;
            case R.id.tvBtnSure://确定支付
                ToPay();
                break;
            case R.id.llTicket://跳转使用听课券
                Intent intent = new Intent(mContext, UseTicketActivity.class);
                intent.putExtra("price", ticketPayAmount);
                // onActivityResult handles the answer and reruns the split for the current pay
                // method.
                startActivityForResult(intent, USE_TICKET_REQUEST);
                break;
            case R.id.llNiuBPay://牛币支付
                // Turns coins on and clears payMode, so ToPay sends a null pay method.
                isCheckNiu = true;
                String ticketContent = StringUtil.getTextViewString(tvTicket);
                if (from.equals("CourseDetail")) {
                    if (isDefaultTicket) {
                        setCourseNeedPay(0, ticket);
                    } else {
                        if (ticketContent.equals("无")) {
                            setCourseNeedPay(0, null);
                        } else {
                            setCourseNeedPay(0, useTicket);
                        }
                    }
                } else {
                    if (isDefaultTicket) {
                        setCoursePackageNeedPay(0, ticket);
                    } else {
                        if (ticketContent.equals("无")) {
                            setCoursePackageNeedPay(0, null);
                        } else {
                            setCoursePackageNeedPay(0, useTicket);
                        }
                    }
                }
                payMode = null;
                break;
        }
    }

    /**课程包支付*/
    private void setCoursePackageNeedPay(int position, Ticket ticket) {
        // position is 0 for coins, 1 for Alipay and 2 for WeChat. The icons are reset first; the
        // shortfall branch may add the coin icon back.
        changeThreeImage(position);
        ticketPrice = ticket == null ? 0 : ticket.getTicketAmount();//听课券抵用的金额，先从价格中减去
        //默认牛币被选中
        if (isCheckNiu && memberAccount != null) {
            // Example: price 10000, ticket 2000, balance 9000. Since 9000 ≥ 8000, coins pay 8000
            // and payedAmount is 0. With a balance of 5000, coins pay 5000 and payedAmount is
            // 3000. An equal balance counts as covering the price.
            if (memberAccount.getAccountBalance() >= coursePackage.getCurrentPrice() - ticketPrice) {//如果用户余额大于课程的金额,全部用余额支付
                tvNeedPay.setText(getResources().getString(R.string.pay_price_num, Double.valueOf(0)));
                payedAmount = 0;
                tvNiuPrice.setText(mContext.getResources().getString(R.string.pay_price_num, (coursePackage.getCurrentPrice() - ticketPrice) / 100.00));
                coinAmount = coursePackage.getCurrentPrice() - ticketPrice;
                tvNeedPay.setText(getResources().getString(R.string.pay_price_num, Double.valueOf(0)));
            } else {//余额小于课程的金额,先用完余额，其余另外支付
                coinAmount = memberAccount.getAccountBalance();
                payedAmount = coursePackage.getCurrentPrice() - ticketPrice - memberAccount.getAccountBalance();
                tvNeedPay.setText(getResources().getString(R.string.pay_price_num, (coursePackage.getCurrentPrice() - ticketPrice - memberAccount.getAccountBalance()) / 100.00));
                tvNiuPrice.setText(mContext.getResources().getString(R.string.pay_price_num, memberAccount.getAccountBalance() / 100.00));
                // Marks coins as selected again alongside the third-party icon. With position 0
                // the switch in changeTwoImage leaves both third-party icons cleared.
                changeTwoImage(isCheckNiu, position);
            }
        } else {//没有选择牛币
            coinAmount = 0;
            tvNiuPrice.setText(mContext.getResources().getString(R.string.pay_price_num, Double.valueOf(0)));
            // With coins off, payedAmount is the price minus the ticket; for example, 10000 − 2000
            // = 8000, shown as 80.00.
            payedAmount = coursePackage.getCurrentPrice() - ticketPrice;
            tvNeedPay.setText(getResources().getString(R.string.pay_price_num, (coursePackage.getCurrentPrice() - ticketPrice) / 100.00));
        }
    }

    /**课程支付*/
    private void setCourseNeedPay(int position, Ticket ticket) {
        changeThreeImage(position);
        ticketPrice = ticket == null ? 0 : ticket.getTicketAmount();//听课券抵用的金额，先从价格中减去
        if (isCheckNiu && memberAccount != null) {//牛币被选中
            //课程现价不为空
            if (course.getCurrentPrice() != null && course.getCurrentPrice() > 0) {
                if (memberAccount.getAccountBalance() >= course.getCurrentPrice() - ticketPrice) {//用户余额大于课程费用，则用余额完成支付
                    tvNeedPay.setText(getResources().getString(R.string.pay_price_num, Double.valueOf(0)));
                    payedAmount = 0;
                    coinAmount = course.getCurrentPrice() - ticketPrice;
                    tvNiuPrice.setText(mContext.getResources().getString(R.string.pay_price_num, (course.getCurrentPrice() - ticketPrice) / 100.00));
                    tvNeedPay.setText(getResources().getString(R.string.pay_price_num, Double.valueOf(0)));
                } else {//用户余额不足以支付课程费用
                    coinAmount = memberAccount.getAccountBalance();
                    payedAmount = course.getCurrentPrice() - ticketPrice - memberAccount.getAccountBalance();
                    tvNeedPay.setText(getResources().getString(R.string.pay_price_num, (course.getCurrentPrice() - ticketPrice - memberAccount.getAccountBalance()) / 100.00));
                    tvNiuPrice.setText(mContext.getResources().getString(R.string.pay_price_num, memberAccount.getAccountBalance() / 100.00));
                    changeTwoImage(isCheckNiu, position);
                }
            } else {//课程现价为空
                // Same split as above, based on the total price. Example: total 6000, no ticket,
                // balance 2500 gives coinAmount 2500 and payedAmount 3500.
                if (memberAccount.getAccountBalance() >= course.getTotalPrice() - ticketPrice) {//如果余额大于课程的总价格
                    tvNeedPay.setText(getResources().getString(R.string.pay_price_num, Double.valueOf(0)));
                    payedAmount = 0;
                    coinAmount = course.getTotalPrice() - ticketPrice;
                    tvNiuPrice.setText(mContext.getResources().getString(R.string.pay_price_num, (course.getTotalPrice() - ticketPrice) / 100.00));
                } else {//如果余额小于课程的总价格
                    coinAmount = memberAccount.getAccountBalance();
                    payedAmount = course.getTotalPrice() - ticketPrice - memberAccount.getAccountBalance();
                    tvNeedPay.setText(getResources().getString(R.string.pay_price_num, (course.getTotalPrice() - ticketPrice - memberAccount.getAccountBalance()) / 100.00));
                    tvNiuPrice.setText(mContext.getResources().getString(R.string.pay_price_num, memberAccount.getAccountBalance() / 100.00));
                    changeTwoImage(isCheckNiu, position);
                }
            }
        } else {//没有选择牛币
            // Coins off: nothing is taken from the balance, and the third party is asked for the
            // price minus the ticket.
            coinAmount = 0;
            tvNiuPrice.setText(mContext.getResources().getString(R.string.pay_price_num, Double.valueOf(0)));
            if (course.getCurrentPrice() != null && course.getCurrentPrice() > 0) {
                payedAmount = course.getCurrentPrice() - ticketPrice;
                tvNeedPay.setText(getResources().getString(R.string.pay_price_num, (course.getCurrentPrice() - ticketPrice) / 100.00));
            } else {
                payedAmount = course.getTotalPrice() - ticketPrice;
                tvNeedPay.setText(getResources().getString(R.string.pay_price_num, (course.getTotalPrice() - ticketPrice) / 100.00));
            }
        }
    }

    /**按位置设置三种支付方式的选中图标*/
    private void changeThreeImage(int position) {
        // Any position other than 0, 1 or 2 leaves the icons unchanged.
        switch (position) {
            case 0:
                ivNiuB.setImageResource(R.drawable.ic_selected_v2);
                ivAliPay.setImageResource(R.drawable.ic_pay_unselected);
                ivWxPay.setImageResource(R.drawable.ic_pay_unselected);
                break;
            case 1:
                ivNiuB.setImageResource(R.drawable.ic_no_selected);
                ivAliPay.setImageResource(R.drawable.pay_selected);
                ivWxPay.setImageResource(R.drawable.ic_pay_unselected);
                break;
            case 2:
                ivNiuB.setImageResource(R.drawable.ic_no_selected);
                ivAliPay.setImageResource(R.drawable.ic_pay_unselected);
                ivWxPay.setImageResource(R.drawable.pay_selected);
                break;
        }
    }


    /**设置牛币与第三方支付同时选中的图标*/
    private void changeTwoImage(Boolean isCheckNiu, int position) {
        // Sets the coin icon from the flag. Only positions 1 and 2 touch the third-party icons.
        if (isCheckNiu) {
            ivNiuB.setImageResource(R.drawable.ic_selected_v2);
        } else {
            ivNiuB.setImageResource(R.drawable.ic_no_selected);
        }
        switch (position) {
            case 1:
                ivAliPay.setImageResource(R.drawable.pay_selected);
                ivWxPay.setImageResource(R.drawable.ic_pay_unselected);
                break;
            case 2:
                ivAliPay.setImageResource(R.drawable.ic_pay_unselected);
                ivWxPay.setImageResource(R.drawable.pay_selected);
                break;
        }
    }

    /**确定支付*/
    private void ToPay() {
        // "TopicDetail" sends a package order with isPackageCourse 1; every other source sends a
        // course order with 0. Both pay-mode branches make the same call, and payMode reaches the
        // server through requestCoursePay.
        if (from.equals("TopicDetail")) {//如果是话题详情
            Short isPackageCourse = 1;
            //微信支付或者阿里支付
            if (payMode == Ali || payMode == Wx) {
                requestCoursePay(coursePackage.getCoursePackageId(), coursePackage.getCurrentPrice(), payedAmount, coinAmount, isPackageCourse);
            } else {//牛币支付
                requestCoursePay(coursePackage.getCoursePackageId(), coursePackage.getCurrentPrice(), payedAmount, coinAmount, isPackageCourse);
            }
        } else {
            Short isPackageCourse = 0;
            //微信支付或者支付宝支付
            if (payMode == Ali || payMode == Wx) {
                // The course order always sends the course total price, even when the split was
                // based on the current price.
                requestCoursePay(course.getCourseId(), course.getTotalPrice(), payedAmount, coinAmount, isPackageCourse);
            } else {
                requestCoursePay(course.getCourseId(), course.getTotalPrice(), payedAmount, coinAmount, isPackageCourse);
            }
        }
    }

    /**课程支付请求接口*/
    private void requestCoursePay(int courseId, final int totalPrice, final int payedAmount, int coinAmount, Short isPackageCourse) {
        // A ticket chosen in the picker comes first. Otherwise the best ticket is used, but only
        // while the picker has not answered. Otherwise no ticket is sent.
        if (useTicket != null) {//听课券不为空
            useTicketId = useTicket.getTicketId();
        } else if (isDefaultTicket && ticket != null) {//未选听课券时用显示的最佳听课券
            useTicketId = ticket.getTicketId();
        } else {
            useTicketId = null;
        }
        OrderController.getInstance().toCoursePayV2(mContext, member.getMemberId(), courseId, totalPrice, payedAmount, coinAmount, useTicketId, payMode, isPackageCourse, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e("totoCoursePay_Json===" + Json);
                if (JsonUtil.parseStateCode(Json)) {
                    // Stored in the field so that onResume can query the WeChat result for this
                    // trade.
                    outTradeNo = JsonUtil.parseDataString(Json);
                    if (isCheckNiu) {//牛币被选中
                        if (from.equals("CourseDetail")) {
                            // With coins on, the order is completed here when there is no account
                            // record or the balance covers the course total price. Otherwise the
                            // rest, payedAmount, goes to startPay.
                            if (memberAccount == null || memberAccount.getAccountBalance() >= course.getTotalPrice()) {//余额大于课程的金额
                                showSuccessWithStatus(getString(R.string.pay_success));
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                                        intent.putExtra("orderId", orderId);
                                        setResult(FOR_SHARE_TICKET, intent);
                                        finish();
                                    }
                                }, 500);
                            } else {
                                startPay(outTradeNo, payedAmount);
                            }
                        } else {
                            // Unlike the course branch, the package branch sets the result and
                            // finishes at once, without the 500 ms delay.
                            if (memberAccount == null || memberAccount.getAccountBalance() >= coursePackage.getCurrentPrice()) {
                                showSuccessWithStatus(getString(R.string.pay_success));
                                Intent intent = new Intent(mContext, CoursePackageTopicDetailActivity.class);
                                intent.putExtra("orderId", orderId);
                                setResult(FOR_SHARE_TICKET, intent);
                                finish();
                            } else {
                                startPay(outTradeNo, payedAmount);
                            }
                        }
                    } else {
                        // With coins off, the whole payedAmount always goes through startPay.
                        if (from.equals("CourseDetail")) {
                            startPay(outTradeNo, payedAmount);
                        } else {
                            startPay(outTradeNo, payedAmount);
                        }
                    }
                } else {
                    showErrorWithStatus(JsonUtil.ShowMessage(Json));
                    BCL.e("message===" + JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {
                BCL.e("totoCoursePay_Json===onFailed");
            }
        });
    }

    /**支付请求*/
    private void startPay(String outTradeNo, int payedAmount) {
        BCL.e("startPay===" + payedAmount);
        if (payMode == Ali) {//阿里支付
            // Converts the integer amount to a two-decimal yuan string. Example: 1999 becomes
            // 19.99, rounded half-up, and is passed as "19.99".
            double price = new BigDecimal(payedAmount / 100.00).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            //调用支付宝app进行支付
            new AliPayUtil(this, "课程支付", "课程支付", outTradeNo, String.valueOf(price), new PaySuccessListener() {
                @Override
                public void refresh() {
                    // Called back by AliPayUtil's listener, which closes this page.
                    finish();
                }
            }, true);
        } else if (payMode == Wx) {//微信支付
            if (from.equals("CourseDetail")) {
                BCL.e("payedAmount===" + payedAmount);
                // WeChat receives the integer amount unconverted, unlike Alipay, along with the
                // same notify address set in onCreate.
                new WxPayUtils(payedAmount, "课程支付", outTradeNo, mContext, URLConfig.BASEADDRESS + "/wxpayCourseSuccess.action");
            } else {
                BCL.e("payedAmount===" + payedAmount);
                new WxPayUtils(payedAmount, "课程支付", outTradeNo, mContext, URLConfig.BASEADDRESS + "/wxpayCourseSuccess.action");
            }
        } else {//牛币支付
            //提交成功动画
            showInfoWithStatus(getString(R.string.pay_success));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The target class depends on from. The result code FOR_SHARE_TICKET is what
                    // the caller receives.
                    Intent intent = new Intent();
                    if (from.equals("CourseDetail")) {
                        intent.setClass(mContext, CourseDetailsActivity.class);
                    } else {
                        intent.setClass(mContext, CoursePackageTopicDetailActivity.class);
                    }
                    intent.putExtra("orderId", orderId);
                    setResult(FOR_SHARE_TICKET, intent);
                    finish();
                }
            }, 500);
        }
    }
}
