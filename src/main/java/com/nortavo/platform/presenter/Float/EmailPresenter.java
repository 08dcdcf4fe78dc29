/*
 * Backs the mailbox in the floating menu. loadEmails fetches the list into emails and asks the
 * view to redraw. readEmail and removeEmail act on one message picked earlier through setEmailId
 * and setEmailPos. Both methods append emailId to their endpoint URL, and removeEmail also uses
 * emailPos as the list index, so those setters must run first. Results of reading and deleting are
 * only logged, and the view is not told about them.
 */
package com.nortavo.platform.presenter.Float;

import com.nortavo.platform.common.CommonUtil;
import com.nortavo.platform.common.Constants;
import com.nortavo.platform.common.Logger;
import com.nortavo.platform.listener.HttpListener;
import com.nortavo.platform.model.HttpEntity;
import com.nortavo.platform.model.WMEmail;
import com.nortavo.platform.model.WMError;
import com.nortavo.platform.presenter.BasePresenter;
import com.nortavo.platform.request.EmailListRequest;
import com.nortavo.platform.request.PlainRequest;
import com.nortavo.platform.viewinterface.Float.EmailView;

import java.util.List;
import java.util.Map;

public final class EmailPresenter extends BasePresenter<EmailView> {
    /**
     * List the view draws from. Each successful load replaces the whole list.
     */
    private List<WMEmail> emails;
    /**
     * Server id of the selected email, appended to the read and delete URLs. It is 0 until set.
     */
    private int emailId;
    /**
     * Position of the selected email within emails. Only removeEmail uses it.
     */
    private int emailPos;

    public List<WMEmail> getEmails() {
        return emails;
    }

    public void setEmails(List<WMEmail> emails) {
        this.emails = emails;
    }

    public void setEmailId(int emailId) {
        this.emailId = emailId;
    }

    public void setEmailPos(int emailPos) {
        this.emailPos = emailPos;
    }

    public void loadEmails() {
        final Map<String, String> params = CommonUtil.getCommonParams();
        final String url = Constants.EMAIL_LIST_URL;
        new EmailListRequest().get(url, params, new HttpListener() {

            @Override
            public void onSuccess(HttpEntity response) {
                if (response.success) {
                    // response.data is cast to the list without a check. A response without
                    // success, or a transport failure, leaves the previous list in place without
                    // notice.
                    setEmails((List) response.data);
                    Logger.e(getEmails().toString());
                    try {
                        getView().refreshEmails();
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
     * 读取邮件
     */
    public void readEmail() {
        Map<String, String> params = CommonUtil.getCommonParams();
        // The id is joined to the URL as text; for example, id 42 gives READ_EMAIL_URL followed by
        // "42".
        String url = Constants.READ_EMAIL_URL + emailId;

        new PlainRequest().post(url, params, new HttpListener() {
            @Override
            public void onSuccess(HttpEntity response) {
                Logger.i("readEmail success");
            }

            @Override
            public void onFailure(WMError error) {
                Logger.i("readEmail error," + error.toString());
            }
        });
    }

    /**
     * 删除邮件
     */
    public void removeEmail() {
        // The email leaves the local list before the delete request is sent, and nothing puts it
        // back if the request fails. An index outside the list throws here, before any request
        // goes out.
        emails.remove(emailPos);

        Map<String, String> params = CommonUtil.getCommonParams();
        String url = Constants.DELETE_EMAIL_URL + emailId;

        new PlainRequest().post(url, params, new HttpListener() {
            @Override
            public void onSuccess(HttpEntity response) {
                Logger.i("removeEmail success");
            }

            @Override
            public void onFailure(WMError error) {
                Logger.i("removeEmail error," + error.toString());

            }
        });
    }


}
