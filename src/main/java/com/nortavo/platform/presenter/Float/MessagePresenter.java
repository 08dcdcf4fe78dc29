/*
 * Feeds the floating menu. loadItems fetches the menu entries, and loadUserInfo fetches the
 * signed-in user's profile into the global AppConfig. readNews tells the server the news was read
 * and only logs either outcome. items is public and is read by the view after refreshItems.
 * Keeping the user info in AppConfig lets other screens use it; RechargePresenter.getPayChannels
 * reads the supported channels from there. Load failures are ignored and leave earlier data as it
 * was.
 */
package com.nortavo.platform.presenter.Float;

import com.nortavo.platform.api.WMPlatform;
import com.nortavo.platform.common.AppConfig;
import com.nortavo.platform.common.CommonUtil;
import com.nortavo.platform.common.Constants;
import com.nortavo.platform.common.CrashReporter;
import com.nortavo.platform.common.Logger;
import com.nortavo.platform.listener.HttpListener;
import com.nortavo.platform.model.HttpEntity;
import com.nortavo.platform.model.WMError;
import com.nortavo.platform.model.WMItem;
import com.nortavo.platform.model.WMUserInfo;
import com.nortavo.platform.presenter.BasePresenter;
import com.nortavo.platform.request.ItemListRequest;
import com.nortavo.platform.request.PlainRequest;
import com.nortavo.platform.request.UserInfoRequest;
import com.nortavo.platform.viewinterface.Float.MessageView;

import java.util.List;
import java.util.Map;

public final class MessagePresenter extends BasePresenter<MessageView> {
    /**
     * Menu entries. The field is public and stays null until the first successful load.
     */
    public List<WMItem> items;

    /**
     * Returns an empty string instead of throwing when the session lookup fails. The exception
     * goes to CrashReporter.
     */
    public static String getUserName() {
        String userName = "";
        try {
            userName = AppConfig.getInstance().session.getUserName();
        } catch (Exception ex) {
            CrashReporter.report(ex);
        }
        return userName;
    }

    /**
     * 加载悬浮菜单项
     */
    public void loadItems() {
        final Map<String, String> params = CommonUtil.getCommonParams();
        final String url = Constants.ITEMS_URL;
        new ItemListRequest().get(url, params, new HttpListener() {

            @Override
            public void onSuccess(HttpEntity response) {
                if (response.success) {
                    // Unchecked cast of response.data. The local entry below is added to this same
                    // list.
                    items = (List) response.data;
                    Logger.e(items.toString());
                    // Only in portrait orientation, a locally built entry with id 999 and a 60 by
                    // 60 icon is appended after the server's items. It therefore sits at the end
                    // of the list the view refreshes from.
                    if (AppConfig.getInstance().direction == WMPlatform.WMPlatformDirection.Portrait) {
                        WMItem redBag = new WMItem();
                        redBag.setId(999);
                        redBag.setIconUrl("http://www.platform.example/static/redpack.png");
                        redBag.setHeight(60);
                        redBag.setWidth(60);
                        redBag.setName("我的红包");
                        items.add(redBag);
                    }
                    try {
                        getView().refreshItems();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(WMError error) {

            }
        });
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        final Map<String, String> params = CommonUtil.getCommonParams();
        final String url = Constants.USER_INFO_URL;
        new UserInfoRequest().get(url, params, new HttpListener() {

            @Override
            public void onSuccess(HttpEntity response) {
                if (response.success) {
                    // Stored globally instead of in this presenter. The recharge channel list
                    // later splits its getSupportedChannels value.
                    AppConfig.getInstance().userInfo = (WMUserInfo) response.data;
                    Logger.e(AppConfig.getInstance().userInfo.toString());
                    try {
                        getView().refreshUserInfo();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(WMError error) {

            }
        });
    }

    public void readNews() {
        Map<String, String> params = CommonUtil.getCommonParams();
        // Unlike the email read call, no id is appended here; only the common parameters identify
        // the request.
        String url = Constants.READ_NEWS_URL;

        new PlainRequest().post(url, params, new HttpListener() {
            @Override
            public void onSuccess(HttpEntity response) {
                Logger.i("readNews success");
            }

            @Override
            public void onFailure(WMError error) {
                Logger.i("readNews error," + error.toString());
            }
        });
    }

}
