/*
 * Tests request parsing and delivery. Some cases go over the network to the Harness server. Others
 * feed JSON straight to parseResponse and record each listener callback in order, so a test can
 * check both what arrives and in which sequence.
 */
package com.nortavo.platform.request;

import static com.nortavo.platform.Harness.await;
import static com.nortavo.platform.Harness.login;
import static com.nortavo.platform.Harness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nortavo.platform.common.CommonUtil;
import com.nortavo.platform.listener.HttpListener;
import com.nortavo.platform.model.HttpEntity;
import com.nortavo.platform.model.WMError;
import com.nortavo.platform.statistics.StatisticsReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
	/**
	 * Holds successes and failures in call order, so a test can check that an error came before a
	 * success.
	 */
	private final List<Object> calls = new ArrayList<Object>();
	private final HttpListener recorder = new HttpListener() {
		@Override
		public void onSuccess(HttpEntity entity) {
			calls.add(entity);
		}

		@Override
		public void onFailure(WMError error) {
			calls.add(error);
		}
	};

	/**
	 * Skips the network by calling parseResponse directly, which the shared package allows. It
	 * returns the last callback cast to HttpEntity.
	 */
	private HttpEntity parse(ApiRequest request, String json) throws Exception {
		request.listener = recorder;
		request.parseResponse(new JSONObject(json));
		return (HttpEntity) calls.get(calls.size() - 1);
	}

	@Test
	public void loginReadsTheUserAndRefusalStillReachesOnSuccess() throws Exception {
		HttpEntity entity = login("123456");
		assertTrue(entity.success);
		assertEquals("10001", entity.user.userId);
		assertEquals("player", entity.user.userName);
		assertEquals(server.account("player").uid, entity.user.userId);
		assertEquals("android", entity.user.client);
		assertFalse(entity.user.token.isEmpty());
		// A refused login still arrives through onSuccess, with success false, errorCode "1" and
		// no user.
		entity = login("wrong");
		assertFalse(entity.success);
		assertEquals("1", entity.errorCode);
		assertEquals("用户名或密码错误", entity.message);
		assertNull(entity.user);
	}

	@Test
	public void statisticsPostToBothBaseUrlsAndLogTheOutcome() throws Exception {
		login("123456");
		Map<String, String> params = CommonUtil.getCommonParams();
		StatisticsReporter.statistics("login", params);
		// The two reporters post to different paths; the server records each post as its path
		// followed by the params.
		StatisticsReporter.reportStatisticsAlt("pay", params);
		await(() -> server.statistics.size() == 2);
		assertTrue(server.statistics.contains("/statistics/login " + params));
		assertTrue(server.statistics.contains("/statistics/alt/pay " + params));
		await(() -> ShadowLog.getLogsForTag("WMPlatform").stream().filter(l -> l.msg.equals("提交统计数据成功")).count() == 2);
		// The server is shared through Harness, so the end of the test sets down back to false.
		server.down = true;
		StatisticsReporter.statistics("login", params);
		await(() -> ShadowLog.getLogsForTag("WMPlatform").stream().anyMatch(l -> l.msg.endsWith("HTTP 503")));
		server.down = false;
	}

	@Test
	public void replyRules() throws Exception {
		HttpEntity entity = parse(new PlainRequest(), "{errno:0,errmsg:'ok',data:{a:1}}");
		assertTrue(entity.success);
		assertEquals("ok", entity.message);
		assertEquals(1, ((JSONObject) entity.data).getInt("a"));
		// A nonzero errno is kept as the string "5" and the message is read from error. data ends
		// up null even though the reply had [].
		entity = parse(new PlainRequest(), "{errno:5,error:'busy',data:[]}");
		assertFalse(entity.success);
		assertEquals("5", entity.errorCode);
		assertEquals("busy", entity.message);
		assertNull(entity.data);
		// With data [] the list request still yields an empty list.
		assertEquals(new ArrayList<Object>(), parse(new EmailListRequest(), "{errno:0,errmsg:'',data:[]}").data);
		List<?> gifts = (List<?>) parse(new GiftListRequest(), "{errno:0,errmsg:'',data:{list:[{id:3,name:'g'}]}}").data;
		// A parsed gift prints as id:name.
		assertEquals("[3:g]", gifts.toString());
	}

	@Test
	public void unparsableReplyAndNetworkFailureReachTheErrorPath() throws Exception {
		calls.clear();
		// String data gives a parse error first, and onSuccess with the entity still follows.
		parse(new PlainRequest(), "{errno:0,errmsg:'ok',data:'x'}");
		assertEquals(WMError.getRequestParseError().message, ((WMError) calls.get(0)).message);
		assertTrue(calls.get(1) instanceof HttpEntity);
		calls.clear();
		// Without errno the error path comes before anything else.
		parse(new ItemListRequest(), "{errmsg:'no errno'}");
		assertTrue(calls.get(0) instanceof WMError);
		calls.clear();
		// Port 1 refuses the connection, which gives exactly one onFailure and no onSuccess.
		new PlainRequest().get("http://127.0.0.1:1/api", null, recorder);
		await(() -> calls.size() == 1);
		assertTrue(((WMError) calls.get(0)).message.contains("Connection refused"));
	}
}
