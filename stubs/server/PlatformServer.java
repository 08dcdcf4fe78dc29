// Stand-in for the platform's server (not to be had here): a small HTTP server on 127.0.0.1 that
// answers the SDK's URLs with errno/errmsg/data, computed from the accounts, mail, gifts, phone
// bindings and statistics it keeps. The SMS gateway is its log: each code it sends is printed.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class PlatformServer implements HttpHandler {

	/** One account and what the server keeps for it. */
	public static final class Account {
		public final String uid;
		public final String username;
		final String password;
		String token;
		public String mobile;
		boolean mobileConfirmed;
		public boolean newsRead;
		final int balance = 100;
		final String channels;
		/** Mail id to [title, content, read "0" or "1"]. */
		public final Map<Integer, String[]> mails = new LinkedHashMap<Integer, String[]>();
		final Map<Integer, String> giftCodes = new HashMap<Integer, String>();

		Account(String uid, String username, String password, String channels) {
			this.uid = uid;
			this.username = username;
			this.password = password;
			this.channels = channels;
		}
	}

	private final HttpServer http;
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	/** App id to its gifts' names by id. */
	private final Map<String, Map<Integer, String>> gifts = new HashMap<String, Map<Integer, String>>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();
	/** Each statistics report, as its path and parameters. */
	public final List<String> statistics = new ArrayList<String>();
	/** While true, every request gets HTTP 503, as from a server that is down. */
	public volatile boolean down;

	private PlatformServer() throws IOException {
		reset();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this);
		http.start();
	}

	/** Back to the starting data: one account with two unread mails, and app 1001's gifts. */
	public synchronized void reset() {
		accounts.clear();
		gifts.clear();
		codes.clear();
		statistics.clear();
		down = false;
		Account player = new Account("10001", "player", "123456", "3,8");
		player.mails.put(1, new String[] {"欢迎来到游戏", "祝您游戏愉快！", "0"});
		player.mails.put(2, new String[] {"活动通知", "周末登录送双倍奖励。", "0"});
		accounts.put(player.uid, player);
		Map<Integer, String> appGifts = new LinkedHashMap<Integer, String>();
		appGifts.put(1, "新手礼包");
		appGifts.put(2, "每日礼包");
		gifts.put("1001", appGifts);
	}

	public static PlatformServer start() throws IOException {
		return new PlatformServer();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public synchronized Account account(String username) {
		for (Account account : accounts.values()) {
			if (account.username.equals(username)) {
				return account;
			}
		}
		return null;
	}

	/** The last code sent to this number and not yet used. */
	public synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		int status = 200;
		if (down) {
			status = 503;
			body = "Service Unavailable".getBytes("UTF-8");
		} else {
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			params.putAll(parse(read(exchange.getRequestBody())));
			try {
				body = answer(exchange.getRequestURI().getPath(), params).toString().getBytes("UTF-8");
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
		if (path.equals("/api/user/login")) {
			Account account = account(params.get("username"));
			if (account == null || !account.password.equals(params.get("password"))) {
				return reply(1, "用户名或密码错误", null);
			}
			account.token = UUID.randomUUID().toString();
			JSONObject data = new JSONObject().put("uid", account.uid).put("username", account.username)
					.put("tokenTime", "" + System.currentTimeMillis() / 1000).put("token", account.token)
					.put("client", params.containsKey("client") ? params.get("client") : "android");
			return reply(0, "登录成功", data);
		}
		if (path.startsWith("/statistics/")) {
			statistics.add(path + " " + params);
			return reply(0, "ok", null);
		}
		if (path.startsWith("/api/gift/list/")) {
			return list(giftList(path.substring("/api/gift/list/".length())));
		}
		if (path.equals("/api/mobile/code")) {
			return sendCode(params.get("mobile"), params.get("bindtype"));
		}
		Account user = accounts.get(params.get("uid"));
		if (user == null || user.token == null || !user.token.equals(params.get("token"))) {
			return reply(1001, "请先登录", null);
		}
		if (path.equals("/api/user/info")) {
			return reply(0, "ok", new JSONObject().put("balance", user.balance).put("supportedChannels", user.channels));
		}
		if (path.equals("/api/float/items")) {
			JSONArray items = new JSONArray();
			String[] names = {"邮件", "礼包", "绑定手机", "充值"};
			for (int i = 0; i < names.length; i++) {
				items.put(new JSONObject().put("id", i + 1).put("name", names[i])
						.put("iconUrl", url() + "/static/item" + (i + 1) + ".png").put("width", 60).put("height", 60));
			}
			return list(items);
		}
		if (path.equals("/api/news/read")) {
			user.newsRead = true;
			return reply(0, "ok", null);
		}
		if (path.startsWith("/api/float/check")) {
			for (String[] mail : user.mails.values()) {
				if (mail[2].equals("0")) {
					return reply(0, "有未读邮件", null);
				}
			}
			return reply(1, "没有未读邮件", null);
		}
		if (path.equals("/api/email/list")) {
			JSONArray mails = new JSONArray();
			for (Map.Entry<Integer, String[]> mail : user.mails.entrySet()) {
				mails.put(new JSONObject().put("id", mail.getKey()).put("title", mail.getValue()[0])
						.put("content", mail.getValue()[1]));
			}
			return list(mails);
		}
		if (path.startsWith("/api/email/")) {
			int id = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
			if (!user.mails.containsKey(id)) {
				return reply(1, "邮件不存在", null);
			}
			if (path.startsWith("/api/email/read/")) {
				user.mails.get(id)[2] = "1";
			} else {
				user.mails.remove(id);
			}
			return reply(0, "ok", null);
		}
		if (path.startsWith("/api/gift/status/")) {
			int id = Integer.parseInt(path.substring("/api/gift/status/".length()));
			Map<Integer, String> appGifts = gifts.get(params.get("appid"));
			if (appGifts == null || !appGifts.containsKey(id)) {
				return reply(1, "礼包不存在", null);
			}
			if (!user.giftCodes.containsKey(id)) {
				user.giftCodes.put(id, "GIFT" + id + "-" + Integer.toHexString(random.nextInt()).toUpperCase());
			}
			return reply(0, user.giftCodes.get(id), null);
		}
		return mobile(path, user, params);
	}

	private JSONObject mobile(String path, Account user, Map<String, String> params) throws JSONException {
		String mobile = params.get("mobile");
		if (path.equals("/api/mobile/status")) {
			return user.mobile == null ? reply(1, "未绑定手机", null) : reply(0, user.mobile, null);
		}
		if (path.equals("/api/mobile/bind")) {
			if (user.mobile != null) {
				return reply(1, "已绑定手机", null);
			}
		} else if (path.equals("/api/mobile/confirm")) {
			if (!mobile.equals(user.mobile)) {
				return reply(1, "不是已绑定的手机号", null);
			}
		} else if (path.equals("/api/mobile/rebind")) {
			if (!user.mobileConfirmed || !params.get("oldmobile").equals(user.mobile)) {
				return reply(1, "请先验证原手机号", null);
			}
		} else {
			return reply(404, "未知接口", null);
		}
		String code = codes.get(mobile);
		if (code == null || !code.equals(params.get("code"))) {
			return reply(1, "验证码错误", null);
		}
		codes.remove(mobile);
		user.mobileConfirmed = path.equals("/api/mobile/confirm");
		if (!user.mobileConfirmed) {
			user.mobile = mobile;
		}
		return reply(0, "ok", null);
	}

	private JSONObject sendCode(String mobile, String bindType) throws JSONException {
		boolean bound = false;
		for (Account account : accounts.values()) {
			bound |= mobile.equals(account.mobile);
		}
		if (bindType != null && bound) {
			return reply(1, "该手机号已被绑定", null);
		}
		if (bindType == null && !bound) {
			return reply(1, "该手机号未绑定", null);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("SMS to " + mobile + ": verification code " + code);
		return reply(0, "ok", null);
	}

	private JSONArray giftList(String appId) throws JSONException {
		JSONArray list = new JSONArray();
		if (gifts.containsKey(appId)) {
			for (Map.Entry<Integer, String> gift : gifts.get(appId).entrySet()) {
				list.put(new JSONObject().put("id", gift.getKey()).put("name", gift.getValue()));
			}
		}
		return list;
	}

	/** An empty list goes as data [], as the platform sends it. */
	private static JSONObject list(JSONArray list) throws JSONException {
		return reply(0, "ok", list.length() == 0 ? new JSONArray() : new JSONObject().put("list", list));
	}

	private static JSONObject reply(int errno, String errmsg, Object data) throws JSONException {
		JSONObject reply = new JSONObject().put("errno", errno).put("errmsg", errmsg);
		return data == null ? reply : reply.put("data", data);
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null && query.length() > 0) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		return body.toString("UTF-8");
	}
}
