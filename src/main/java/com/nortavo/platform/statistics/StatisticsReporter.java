/*
 * Posts statistics data fire-and-forget: the method or action name is appended to a base URL, and
 * the params go as the POST body through a plain request. The outcome is only logged, and nothing
 * reaches the caller. A rejected submission (success false) and a request error are both logged as
 * failures.
 */
package com.nortavo.platform.statistics;

import com.nortavo.platform.common.Constants;
import com.nortavo.platform.common.Logger;
import com.nortavo.platform.listener.HttpListener;
import com.nortavo.platform.model.HttpEntity;
import com.nortavo.platform.model.WMError;
import com.nortavo.platform.request.PlainRequest;

import java.util.Map;

public final class StatisticsReporter {
	
	public static void statistics(final String method, final Map<String, String> params) {
		final String url = Constants.STATISTICS_URL + method;
		Logger.error(url);
		PlainRequest request = new PlainRequest();
		request.post(url, params, new HttpListener() {
			
			@Override
			public final void onSuccess(HttpEntity entity) {
				// success is false when the server's errno was non-zero.
				if (entity.success) {
					Logger.info("提交统计数据成功");
				}else {
					Logger.error("提交统计数据失败，error="+entity.message);
				}
			}
			
			@Override
			public final void onError(WMError error) {
				Logger.error("提交统计数据失败，error="+error.message);
			}
		});
	}


	/**
	 * Same flow as statistics, differing only in the alternate base URL.
	 */
	public static void reportStatisticsAlt(String action, Map<String, String> parameters) {
		final String url = Constants.STATISTICS_URL_ALT + action;
		Logger.error(url);
		PlainRequest request = new PlainRequest();
		request.post(url, parameters, new HttpListener() {
			
			@Override
			public final void onSuccess(HttpEntity entity) {
				if (entity.success) {
					Logger.info("提交统计数据成功");
				}else {
					Logger.error("提交统计数据失败，error="+entity.message);
				}
			}
			
			@Override
			public final void onError(WMError error) {
				Logger.error("提交统计数据失败，error="+error.message);
			}
		});
	}

}
