/*
 * Builds the data lists for a recharge screen. getPayChannels turns the user's supported channel
 * codes into maps with title, image, key, desc and selected entries. loadAmounts turns the fixed
 * amounts array into maps with text and input entries. getPayChannels needs AppConfig.userInfo to
 * be filled, as MessagePresenter.loadUserInfo does. loadAmounts refills payItems, which has to be
 * non-null before the call.
 */
package com.nortavo.platform.presenter.Float;

import android.content.Context;

import com.nortavo.platform.common.AppConfig;
import com.nortavo.platform.common.ResourceHelper;
import com.nortavo.platform.pay.center.PayCenterInitializer;
import com.nortavo.platform.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RechargePresenter extends BasePresenter<Object> {
    /**
     * Fixed choices in display order. The last entry, "其他金额", is the free-input option, recognised
     * in loadAmounts by its exact text.
     */
    public String[] amounts = {"10", "20", "50", "100", "200", "500", "1000", "2000", "其他金额"};
    public List<Map<String, Object>> payItems;

    public static List<Map<String, Object>> getPayChannels(Context context) {
        // The channel codes are comma-separated; for example, "3,16" becomes the keys 3 and 16.
        // Each part is parsed as an int, so a blank or non-numeric part throws
        // NumberFormatException. Repeated codes collapse into one map key.
        String[] payType = AppConfig.getInstance().userInfo.getSupportedChannels().split(",");
        Map<Integer, Integer> payTypeMap = new HashMap<Integer, Integer>();
        for (String s : payType) {
            payTypeMap.put(Integer.parseInt(s), 1);
        }
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> item = new HashMap<String, Object>();
        // Codes 3, 8 and 16 each select a WeChat variant. Each later match replaces item, so 16
        // wins over 8 and 8 over 3. For example, "3,16" yields weixinwap. With none of them there
        // is no WeChat entry.
        if (payTypeMap.containsKey(3)) {
            item.put("title", "微信");
            item.put("image", ResourceHelper.getDrawableId(context, "wm_pay_channel_wechat"));
            item.put("key", PayCenterInitializer.PayChannel.weixin);
            item.put("desc", "");
            item.put("selected", true);
        }
        if (payTypeMap.containsKey(8)) {
            item = new HashMap<String, Object>();
            item.put("title", "微信");
            item.put("image", ResourceHelper.getDrawableId(context, "wm_pay_channel_wechat"));
            item.put("key", PayCenterInitializer.PayChannel.sftweixin);
            item.put("desc", "");
            item.put("selected", true);
        }
        if (payTypeMap.containsKey(16)) {
            item = new HashMap<String, Object>();
            item.put("title", "微信");
            item.put("image", ResourceHelper.getDrawableId(context, "wm_pay_channel_wechat"));
            item.put("key", PayCenterInitializer.PayChannel.weixinwap);
            item.put("desc", "");
            item.put("selected", true);
        }
        // A WeChat entry, if present, comes first and is the only pre-selected one. Alipay and
        // UnionPay follow in every case with selected false, whatever the codes were; for example,
        // "16" gives weixinwap, alipay, unionpay.
        if (!item.isEmpty()) {
            data.add(item);
        }
        item = new HashMap<String, Object>();
        item.put("title", "支付宝");
        item.put("image", ResourceHelper.getDrawableId(context, "wm_pay_channel_alipay"));
        item.put("key", PayCenterInitializer.PayChannel.alipay);
        item.put("desc", "");
        item.put("selected", false);
        data.add(item);
        item = new HashMap<String, Object>();
        item.put("title", "网银");
        item.put("image", ResourceHelper.getDrawableId(context, "wm_pay_channel_union"));
        item.put("key", PayCenterInitializer.PayChannel.unionpay);
        item.put("desc", "");
        item.put("selected", false);
        data.add(item);
        return data;
    }

    public List<Map<String, Object>> loadAmounts() {
        // Cleared before refilling, so repeated calls do not pile up entries. The same list
        // instance is returned each time.
        payItems.clear();
        for (int i = 0; i < amounts.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            // The two branches differ only in the input flag. Only "其他金额" gets true, so the nine
            // amounts yield eight fixed entries and one input entry at the end.
            if ("其他金额".equals(amounts[i])) {
                item.put("text", amounts[i]);
                item.put("input", true);
                payItems.add(item);
            } else {
                item.put("text", amounts[i]);
                item.put("input", false);
                payItems.add(item);
            }
        }
        return payItems;
    }


}
