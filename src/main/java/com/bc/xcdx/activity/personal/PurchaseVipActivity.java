/*
 * Lets the member buy a VIP package. Packages are fetched from the server into one list, two fixed
 * payment modes fill a second list, and the pay button needs one checked row in each. It first
 * asks VipController to create an order for the chosen package and mode. The returned order number
 * then goes to Alipay for mode 1 or to WeChat Pay for any other mode. Package loading starts
 * asynchronously in onCreate, so the package list stays empty until the reply arrives.
 */
package com.bc.xcdx.activity.personal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.xcdx.BaseActivity;
import com.bc.xcdx.R;
import com.bc.xcdx.adapter.AppBaseAdapter;
import com.bc.xcdx.adapter.ViewHolder;
import com.bc.xcdx.model.Member;
import com.bc.xcdx.model.MemberVIPParam;
import com.bc.xcdx.request.RequestResultListener;
import com.bc.xcdx.request.vip.VipController;
import com.bc.xcdx.third.pay.alipay.AliPayUtil;
import com.bc.xcdx.third.pay.alipay.PaySuccessListener;
import com.bc.xcdx.third.pay.wxpay.WxPayUtils;
import com.bc.xcdx.utils.JsonUtil;
import com.bc.xcdx.base.URLConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PurchaseVipActivity extends BaseActivity {
    private ListView listView, listViewPay;
    private Button btnPay;
    private VipAdapter vipAdapter;
    private PayModeAdapter payModeAdapter;
    /**
     * Order number returned by the server for the latest pay request, passed on to the payment
     * call.
     */
    private String outOrderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_vip);
        btnPay = (Button) findViewById(R.id.btnPay);
        btnPay.setOnClickListener(this);
        initTopBar("我的vip", null, true, false);

        vipAdapter = new VipAdapter(this);
        payModeAdapter = new PayModeAdapter(this);
        payModeAdapter.setList(initialPayModeListItem());

        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(vipAdapter);
        listViewPay = (ListView) findViewById(R.id.listViewPay);
        listViewPay.setAdapter(payModeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking a row only marks it checked. The choice is read later through
                // getCheckedItemIds in OnClick.
                listView.setItemChecked(position, true);
            }
        });
        listViewPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listViewPay.setItemChecked(position, true);
            }
        });

        getVipParams();
    }

    @Override
    public void OnClick(View v) {
        if (v == btnPay) {
            // ListView's getCheckedItemIds reports ids only for adapters with stable ids, which is
            // why both adapters override hasStableIds. Each id is used directly as a position for
            // getItem.
            long[] pos1 = listView.getCheckedItemIds();
            if (pos1 != null && pos1.length != 0) {
                long[] pos2 = listViewPay.getCheckedItemIds();
                if (pos2 != null && pos2.length != 0) {
                    MemberVIPParam param = vipAdapter.getItem((int) pos1[0]);
                    final PayMode mode = payModeAdapter.getItem((int) pos2[0]);

                    Member member = getMemberObject();
                    // The server order is created first. Payment starts only in the success
                    // callback, once an order number exists.
                    VipController.getInstance().toVIPPay(this,
                            member.getMemberId(), member.getNickName(), param.getParamId(),
                            param.getPayedAmount(), mode.id, new RequestResultListener() {
                                @Override
                                public void onSuccess(String Json) {
                                    if (JsonUtil.parseStateCode(Json)) {
                                        outOrderNo = JsonUtil.parseDataString(Json);
                                        // Reads the checked package again when the reply arrives
                                        // instead of using param, so a selection changed while
                                        // waiting decides the amount.
                                        long[] pos1 = listView.getCheckedItemIds();
                                        MemberVIPParam p = vipAdapter.getItem((int) pos1[0]);
                                        startPay(mode.id, outOrderNo, p.getPayedAmount());
                                    } else {
                                        ShowErrorMessage(Json);
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    showToast("服务器未知异常");
                                }
                            });
                } else {
                    showToast("请选择支付方式");
                }
            } else {
                showToast("请选择套餐");
            }
        }
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the two fixed payment modes. Their ids, 1 and 2, are sent to the server and choose
     * the branch in startPay.
     */
    private List<PayMode> initialPayModeListItem() {
        List<PayMode> list = new ArrayList<PayMode>();
        PayMode m;
        m = new PayMode();
        m.title = "支付宝支付";
        m.id = 1;
        m.subTitle = "推荐有支付宝账号的用户使用";
        m.imgRes = R.drawable.pay_zhifubao;
        list.add(m);
        m = new PayMode();
        m.title = "微信支付";
        m.id = 2;
        m.subTitle = "推荐安装微信5.0及以上版本的使用";
        m.imgRes = R.drawable.pay_weixin;
        list.add(m);
        return list;
    }

    /**
     * vip
     */
    private class VipAdapter extends AppBaseAdapter<MemberVIPParam> {
        public VipAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemberVIPParam vip = getItem(position);

            // Amounts arrive already formatted in yuan from MemberVIPParam, and the original price
            // is struck through. Because setFlags replaces all paint flags, anti-aliasing is
            // switched on again afterwards.
            ViewHolder holder = ViewHolder.get(getContext(), convertView, parent, R.layout.item_buy_vip, position);
            ((TextView) holder.getView(R.id.tvVipType)).setText(vip.getVipTypText());
            ((TextView) holder.getView(R.id.tvPayMoney)).setText(vip.getPayedAmountYuan() + "元");
            ((TextView) holder.getView(R.id.tvPayMoney)).setTextColor(Color.parseColor("#ff5c0b"));
            ((TextView) holder.getView(R.id.tvOriginMoney)).setText(vip.getOriginalAmountYuan() + "元");
            ((TextView) holder.getView(R.id.tvOriginMoney)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) holder.getView(R.id.tvOriginMoney)).getPaint().setAntiAlias(true);
            ((TextView) holder.getView(R.id.tvBuyVipHint)).setText(vip.getTipText());
            return holder.getConvertView();
        }
    }

    /**
     * 支付方式
     */
    private class PayModeAdapter extends AppBaseAdapter<PayMode> {
        public PayModeAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PayMode payMode = getItem(position);
            ViewHolder h = ViewHolder.get(getContext(), convertView, parent, R.layout.item_buy_vip_pay_mode, position);
            ((TextView) h.getView(R.id.text1)).setText(payMode.title);
            ((TextView) h.getView(R.id.text2)).setText(payMode.subTitle);
            ((ImageView) h.getView(R.id.img)).setImageResource(payMode.imgRes);
            return h.getConvertView();
        }
    }

    /**
     * Holder for one payment row: the id sent to the server, the title and subtitle texts, and a
     * drawable resource id.
     */
    class PayMode {
        public int id;
        public String title, subTitle;
        public int imgRes;
    }

    private void getVipParams() {
        VipController.getInstance().listVIPParams(this, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                if (JsonUtil.parseStateCode(Json)) {
                    // Fills and refreshes the package list. Until this runs, the pay button finds
                    // no checked package and asks the user to choose one.
                    vipAdapter.setListAndRefresh(JsonUtil.parseDataList(Json, MemberVIPParam.class));
                } else {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));

                }
            }

            @Override
            public void onFailed() {
                Toast.makeText(PurchaseVipActivity.this, "服务器未知异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mode 1 goes to Alipay with the amount as a yuan string. Any other mode goes to WeChat Pay
     * with the raw integer amount and a success action URL built on URLConfig.BASEADDRESS.
     */
    private void startPay(int payMode, String outTradeNo, int payedAmount) {
        if (payMode == 1) {
            // payedAmount is treated as hundredths of a yuan. For 1990, the float 19.9 widens to
            // about 19.8999996 as a double, BigDecimal rounds it HALF_UP to 19.90, and doubleValue
            // turns that into the string "19.9".
            double price = payedAmount / 100f;
            String totalAmount = String.valueOf(new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            PaySuccessListener listener = new PaySuccessListener() {
                @Override
                public void refresh() {
                    // When Alipay reports success, this screen closes.
                    finish();
                }
            };
            new AliPayUtil(this, "购买VIP", "购买VIP", outTradeNo, totalAmount, listener, 3);
        } else {
            //微信支付
            new WxPayUtils(payedAmount, "购买VIP", outTradeNo, mContext, URLConfig.BASEADDRESS + "/wxpayMemberVIPSuccess.action");
        }
    }
}
