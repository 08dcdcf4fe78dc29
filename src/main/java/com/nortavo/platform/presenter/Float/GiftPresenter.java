/*
 * Supplies the gift screen of the floating menu. loadGifts fetches the gift list for the current
 * app and asks the view to redraw. checkGiftStatus asks the server about one gift and passes the
 * outcome to the view. gifts is the state shared with the view, which reads it through getGifts
 * after refreshGifts.
 */
package com.nortavo.platform.presenter.Float;

import com.nortavo.platform.common.AppConfig;
import com.nortavo.platform.common.CommonUtil;
import com.nortavo.platform.common.Constants;
import com.nortavo.platform.common.Logger;
import com.nortavo.platform.listener.HttpListener;
import com.nortavo.platform.model.HttpEntity;
import com.nortavo.platform.model.WMError;
import com.nortavo.platform.model.WMGift;
import com.nortavo.platform.presenter.BasePresenter;
import com.nortavo.platform.request.GiftListRequest;
import com.nortavo.platform.request.PlainRequest;
import com.nortavo.platform.viewinterface.Float.GiftView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GiftPresenter extends BasePresenter<GiftView> {
    private List<WMGift> gifts;

    public List<WMGift> getGifts() {
        return gifts;
    }

    public void setGifts(List<WMGift> gifts) {
        this.gifts = gifts;
    }

    public void loadGifts() {
        final Map<String, String> params = new HashMap<String, String>();
        // The app id goes into the URL path. Unlike the other requests in this presenter, this one
        // sends an empty parameter map instead of the common parameters.
        final String url = Constants.GIFT_LIST_URL + AppConfig.getInstance().appId;
        new GiftListRequest().get(url, params, new HttpListener() {

            @Override
            public void onSuccess(HttpEntity response) {
                if (response.success) {
                    // Unchecked cast of response.data. A failed or unsuccessful load keeps the old
                    // list and tells the view nothing.
                    setGifts((List) response.data);
                    Logger.e(getGifts().toString());
                    try {
                        getView().refreshGifts();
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
     * Both callbacks call hideLoading, although this method never calls showLoading itself. The
     * gift id is appended to the status URL.
     */
    public void checkGiftStatus(final int giftId) {
        final Map<String, String> params = CommonUtil.getCommonParams();
        final String url = Constants.GIFT_STATUS_URL + giftId;
        new PlainRequest().get(url, params, new HttpListener() {
            @Override
            public void onSuccess(HttpEntity response) {
                try {
                    getView().hideLoading();
                    if (response.success) {
                        Logger.e("isCompleted");
                        // On success the server's message goes to onGiftCompleted. On an
                        // unsuccessful response the same field is shown as a plain message.
                        getView().onGiftCompleted(response.message);
                    } else {
                        Logger.e("isCompleted  no");
                        getView().showMessage(response.message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(WMError error) {
                try {
                    getView().hideLoading();
                    getView().showMessage(error.message);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


}
