/*
 * Runs a two-stage phone change in the floating menu, steered by bindType. In the default "check"
 * stage, sendCode requests a code without any bindtype parameter. submitRebind then posts the
 * number and code to the confirm endpoint and switches the view to its "rebind" state. Once
 * bindType is "rebind" and oldMobile holds the current number, sendCode adds bindtype=rebind.
 * submitRebind then posts the new number, oldmobile and code to the rebind endpoint and calls
 * onRebindSuccess when it succeeds. This class never changes either field itself, so they must be
 * set from outside before the second stage.
 */
package com.nortavo.platform.presenter.Float;

import com.nortavo.platform.common.CommonUtil;
import com.nortavo.platform.common.Constants;
import com.nortavo.platform.common.Logger;
import com.nortavo.platform.listener.HttpListener;
import com.nortavo.platform.model.HttpEntity;
import com.nortavo.platform.model.WMError;
import com.nortavo.platform.presenter.BasePresenter;
import com.nortavo.platform.request.PlainRequest;
import com.nortavo.platform.viewinterface.Float.RebindMobileView;

import java.util.HashMap;
import java.util.Map;

/**
 * 重新绑定手机
 */
public final class RebindMobilePresenter extends BasePresenter<RebindMobileView> {

    /**
     * Only the exact value "rebind" selects the second stage. Any other value, including the
     * default "check", takes the confirm path.
     */
    public String bindType = "check";
    /**
     * Empty by default, so the rebind path in submitRebind stops with the empty-number message
     * until this field is filled.
     */
    public String oldMobile = "";

    public void sendCode(String mobile) throws Exception {
        if (CommonUtil.isEmpty(mobile)) {
            getView().showMessage("手机号不能为空");
        } else if (!CommonUtil.isMobileNO(mobile)) {
            getView().showMessage("手机号格式错误");
        } else {
            getView().showLoading("获取验证码中···");
            final Map<String, String> params = new HashMap<String, String>();
            params.put("mobile", mobile);
            // For any bindType other than "rebind", the bindtype key is left out entirely.
            // BindMobilePresenter, by contrast, always sends "bind".
            if ("rebind".equals(bindType)) {
                params.put("bindtype", "rebind");
            }
            String url = Constants.SEND_CODE_URL;
            new PlainRequest().get(url, params, new HttpListener() {

                @Override
                public void onSuccess(HttpEntity response) {
                    try {
                        getView().hideLoading();
                        if (response.success) {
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

    public void submitRebind(final String mobile, final String code) throws Exception {
        // Checks run in order: empty number, number format, empty code, and only then the branch
        // on bindType. The first failed check shows its message and sends nothing.
        if (CommonUtil.isEmpty(mobile)) {
            getView().showMessage("手机号不能为空");
        } else if (!CommonUtil.isMobileNO(mobile)) {
            getView().showMessage("手机号格式错误");
        } else if (CommonUtil.isEmpty(code)) {
            getView().showMessage("手机验证码不能为空");
        } else if ("rebind".equals(bindType)) {
            // A missing old number gets the same empty-number message as a missing new one, so the
            // view cannot tell which of the two is absent.
            if (CommonUtil.isEmpty(oldMobile)) {
                getView().showMessage("手机号不能为空");
            } else {
                // Rebind stage: the new number, the old number and the code go to the rebind
                // endpoint together with the common parameters.
                getView().showLoading("修改绑定手机中···");
                final Map<String, String> params = CommonUtil.getCommonParams();
                Logger.e(params.toString());
                params.put("mobile", mobile);
                params.put("oldmobile", oldMobile);
                params.put("code", code);
                String url = Constants.REBIND_MOBILE_URL;
                new PlainRequest().post(url, params, new HttpListener() {
                    @Override
                    public void onSuccess(HttpEntity response) {
                        try {
                            getView().hideLoading();
                            if (response.success) {
                                getView().showMessage("修改绑定手机成功");
                                // onRebindSuccess is left to decide what follows. bindType and
                                // oldMobile are not reset here.
                                getView().onRebindSuccess();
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
        } else {
            // Confirm stage: the current number and code are checked against the server before a
            // change is allowed.
            getView().showLoading("确认绑定手机中···");
            final Map<String, String> params = CommonUtil.getCommonParams();
            Logger.e(params.toString());
            params.put("mobile", mobile);
            params.put("code", code);
            String url = Constants.CONFIRM_REBIND_URL;
            new PlainRequest().post(url, params, new HttpListener() {
                @Override
                public void onSuccess(HttpEntity response) {
                    try {
                        getView().hideLoading();
                        if (response.success) {
                            getView().showMessage("确认绑定手机成功");
                            // Switches the view to "rebind" on success. bindType is not changed
                            // here, so the next submit takes the rebind branch only after it is
                            // set from outside.
                            getView().showState("rebind");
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
