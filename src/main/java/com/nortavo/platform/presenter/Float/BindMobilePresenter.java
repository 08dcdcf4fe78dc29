/*
 * Drives the phone-binding screen of the floating menu. loadBindStatus asks the server whether the
 * account already has a number and switches the view to its "show" or "bind" state. sendBindCode
 * checks a number and requests a verification code, and bindMobile submits the number together
 * with that code. The mobile field is the shared state: a status check that reports a bound number
 * fills it, a check that reports none clears it, and a successful bind stores the submitted
 * number. sendBindCode and bindMobile show a loading indicator before their request, and each of
 * their callbacks hides it before showing a message.
 */
package com.nortavo.platform.presenter.Float;

import com.nortavo.platform.common.AppConfig;
import com.nortavo.platform.common.CommonUtil;
import com.nortavo.platform.common.Constants;
import com.nortavo.platform.common.Logger;
import com.nortavo.platform.listener.HttpListener;
import com.nortavo.platform.model.HttpEntity;
import com.nortavo.platform.model.WMError;
import com.nortavo.platform.presenter.BasePresenter;
import com.nortavo.platform.request.PlainRequest;
import com.nortavo.platform.viewinterface.Float.BindMobileView;

import java.util.HashMap;
import java.util.Map;

public final class BindMobilePresenter extends BasePresenter<BindMobileView> {

    /**
     * Last known bound number. It is null until a status check or bind succeeds, and it goes back
     * to null whenever the server reports no binding.
     */
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Posts the common parameters to the status endpoint. A success flag means a number is bound,
     * and that number arrives in response.message, not in data. No loading indicator is used here,
     * and a transport failure only calls onStatusError, so mobile keeps whatever value it had.
     */
    public void loadBindStatus() {
        final Map<String, String> params = CommonUtil.getCommonParams();
        final String url = Constants.BIND_STATUS_URL;
        new PlainRequest().post(url, params, new HttpListener() {
            @Override
            public void onSuccess(HttpEntity response) {
                if (response.success) {
                    // The number is read from the message field because that is where this
                    // endpoint returns it.
                    mobile = response.message;
                    try {
                        getView().showState("show");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Logger.e("bind," + mobile);
                } else {
                    // Cleared so a number from an earlier check or bind does not outlive a server
                    // answer that nothing is bound.
                    mobile = null;
                    try {
                        getView().showState("bind");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(WMError error) {
                try {
                    getView().onStatusError();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * 发送绑定验证码
     */
    public void sendBindCode(final String mobile) throws Exception {
        // The checks run in order: empty first, then format through isMobileNO. An empty string
        // therefore gets the empty-number message rather than the format one. Only a number that
        // passes both checks reaches the network.
        if (CommonUtil.isEmpty(mobile)) {
            getView().showMessage("手机号不能为空");
        } else if (!CommonUtil.isMobileNO(mobile)) {
            getView().showMessage("手机号格式错误");
        } else {
            getView().showLoading("获取验证码中···");
            // Built fresh instead of from getCommonParams, so this GET sends only the number and
            // bindtype=bind, which marks the code as one for a first-time bind.
            final Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            params.put("bindtype", "bind");
            String url = Constants.SEND_CODE_URL;
            new PlainRequest().get(url, params, new HttpListener() {

                @Override
                public void onSuccess(HttpEntity response) {
                    try {
                        getView().hideLoading();
                        if (response.success) {
                            // The countdown starts only when the server accepts the request. On a
                            // rejection the server's own message is shown instead.
                            getView().startCountdown();
                            getView().showMessage("获取验证码成功");
                        } else {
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

    /**
     * 绑定手机号
     */
    public void bindMobile(final String mobile, final String code) throws Exception {
        // Only emptiness is checked here. Unlike sendBindCode, the number's format is not
        // validated before it is submitted.
        if (CommonUtil.isEmpty(mobile)) {
            getView().showMessage("手机号不能为空");
        } else if (CommonUtil.isEmpty(code)) {
            getView().showMessage("手机验证码不能为空");
        } else {
            getView().showLoading("绑定手机中···");
            AppConfig.getInstance().session.getUserName();
            // Starts from the common parameters. The log prints them before the number and code
            // are added.
            final Map<String, String> params = CommonUtil.getCommonParams();
            Logger.e(params.toString());
            params.put("mobile", mobile);
            params.put("code", code);

            String url = Constants.BIND_MOBILE_URL;

            new PlainRequest().post(url, params, new HttpListener() {
                @Override
                public void onSuccess(HttpEntity response) {
                    try {
                        getView().hideLoading();
                        if (response.success) {
                            getView().showMessage("绑定手机成功");
                            // Stores the captured mobile argument, not any value from the
                            // response. The view then switches to "show" and can read the number
                            // back through getMobile.
                            setMobile(mobile);
                            getView().showState("show");
                        } else {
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

}
