package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the SDK server (sdk.jsp, cp.jsp, and the pay notifies of UC, Alipay and MM) and the cloud objects,
 * on 127.0.0.1:8080. It keeps users, orders and uploads in memory and answers each request from them. The cloud
 * objects come from a JSON file (setting "cloud.file", by default stubs/cloud.json). With the sign flag on, it signs
 * its answers as the client checks them, with the game's key and pin code.
 */
public class SdkServer {
	public static final int PORT = 8080;
	private static SdkServer running;
	private final HttpServer http;
	private final Random random = new Random();
	private final Map<String, String[]> users = new HashMap<String, String[]>();
	private final Map<String, String[]> orders = new HashMap<String, String[]>();
	private final Set<String> gifts = new HashSet<String>();
	private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
	/** The key the answers are signed with; a test may change it to play a tampered answer. */
	public String key;
	private final String pin;
	public String signFlag = "1";

	private SdkServer(String key, String pin) throws Exception {
		this.key = key;
		this.pin = pin;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server, or gives the one already running in this process. */
	public static synchronized SdkServer start(String key, String pin) throws Exception {
		if (running == null) {
			running = new SdkServer(key, pin);
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running = null;
		}
	}

	/** The requests received with this command t, oldest first. */
	public synchronized List<Map<String, String>> requests(String t) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : requests) {
			if (t.equals(r.get("t"))) {
				list.add(r);
			}
		}
		return list;
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
			p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), "UTF-8")));
			String answer;
			synchronized (this) {
				requests.add(p);
				if (path.startsWith("/1.1/classes/")) {
					answer = cloud(path.substring("/1.1/classes/".length()).split("/"));
				} else if (path.endsWith("/sdk.jsp")) {
					answer = sdk(p, "http://" + ex.getRequestHeaders().getFirst("Host")
							+ path.replace("/sdk.jsp", "/notify_alipay.jsp"));
				} else if (path.endsWith("/cp.jsp")) {
					answer = cpOrder(p);
				} else if (path.endsWith("/notify_uc_single_url.jsp")) {
					answer = notifyPaid(p.get("cp_order_id"), "00".equals(p.get("order_status")));
				} else if (path.endsWith("/notify_alipay.jsp")) {
					answer = notifyPaid(p.get("out_trade_no"), "TRADE_SUCCESS".equals(p.get("trade_status")));
				} else if (path.endsWith("/notify_mm.jsp")) {
					answer = notifyPaid(p.get("orderid"), true);
				} else {
					answer = null;
				}
			}
			System.out.println("[server] " + path + " " + p + " -> " + answer);
			byte[] body = (answer == null ? "not found" : answer).getBytes("UTF-8");
			ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		} catch (Exception e) {
			System.out.println("[server] error " + e);
			ex.close();
		}
	}

	/** A payment service's notify for the PT order: marks it paid when the service says so. */
	private String notifyPaid(String orderId, boolean paid) {
		String[] order = orders.get(orderId);
		if (order != null && paid) {
			order[3] = "paid";
		}
		return order == null ? "FAIL" : "SUCCESS";
	}

	private String sdk(Map<String, String> p, String alipayNotifyUrl) throws Exception {
		String t = String.valueOf(p.get("t"));
		String ts = String.valueOf(System.currentTimeMillis());
		JSONObject out = new JSONObject().put("ts", ts);
		switch (t) {
		case "47": {
			boolean ok = !isEmpty(p.get("cpid")) && !isEmpty(p.get("agentid"));
			out.put("act", new JSONObject().put("status", ok ? "1" : "0").put("signflag", signFlag)
					.put("regex", "^[a-zA-Z0-9]{6,15}$").put("acttime", ts));
			return out.toString();
		}
		case "3": {
			String uid = String.valueOf(users.size() + 1);
			String name = "pt" + (100000 + users.size() + 1);
			String password = String.valueOf(10000000 + random.nextInt(90000000));
			String[] user = { uid, name, password, md5(uid + name + random.nextInt()), "" };
			users.put(name, user);
			out.put("register", new JSONObject().put("isLogin", "1").put("uid", uid).put("username", name)
					.put("password", password).put("sign", user[3]));
			return out.put("sign", md5(uid + name + password + ts + key)).toString();
		}
		case "4": {
			String[] user = users.get(p.get("n"));
			JSONObject login = new JSONObject();
			String uid = "", name = "", sid = "";
			if (user != null && md5(user[2]).equals(p.get("p"))) {
				uid = user[0];
				name = user[1];
				sid = "sid" + Math.abs(random.nextLong());
				user[4] = sid;
				login.put("isLogin", "1").put("uid", uid).put("username", name).put("sid", sid).put("sign", user[3]);
			} else {
				login.put("isLogin", "0");
			}
			out.put("login", login);
			return out.put("sign", md5(uid + name + sid + ts + key + pin)).toString();
		}
		case "9": {
			JSONArray info = new JSONArray().put(new JSONObject().put("10086", "1"))
					.put(new JSONObject().put("10010", "0")).put(new JSONObject().put("10000", "0"));
			JSONArray list = new JSONArray()
					.put(new JSONObject().put("paytype", "SMSPAY").put("payid", "79").put("sale", "1")
							.put("payName", "短信支付").put("info", info))
					.put(new JSONObject().put("paytype", "ZFB").put("payid", "2").put("sale", "1").put("payName",
							"支付宝"));
			return out.put("list", new JSONObject().put("paylist", list)).toString();
		}
		case "7":
			return out.put("pay", newOrder(p, alipayNotifyUrl)).toString();
		case "8": {
			String[] order = orders.get(p.get("orderid"));
			String type = order == null ? "0" : "paid".equals(order[3]) ? "1" : "-9";
			String msg = order == null ? "订单不存在" : "paid".equals(order[3]) ? "支付成功" : "订单处理中";
			out.put("checkpay", new JSONObject().put("type", type).put("msg", msg));
			return out.put("sign", md5(type + ts + key + pin)).toString();
		}
		case "15": {
			String goodsid = p.get("chose");
			if (!gifts.add(p.get("sessionid") + "#" + p.get("tdid"))) {
				return new JSONObject().put("status", "0").put("msg", "礼包已领取").toString();
			}
			out.put("status", "1").put("data", new JSONObject().put("goodsid", goodsid));
			return out.put("sign", md5("1" + ts + goodsid + key).toUpperCase()).toString();
		}
		case "36":
		case "43":
		case "48":
		case "50":
			return "1";
		default:
			return new JSONObject().put("status", "0").put("msg", "unknown command " + t).toString();
		}
	}

	private JSONObject newOrder(Map<String, String> p, String alipayNotifyUrl) throws Exception {
		String type = p.get("paytype");
		String money = p.get("money");
		String[] user = null;
		for (String[] u : users.values()) {
			if (u[0].equals(p.get("u"))) {
				user = u;
			}
		}
		String refusal = !"SMSPAY ZFB SDKZF".contains(String.valueOf(type)) ? "不支持的支付方式"
				: !String.valueOf(money).matches("\\d+(\\.\\d+)?") || Double.parseDouble(money) <= 0 ? "金额有误"
						: !isEmpty(p.get("u")) && (user == null || !user[3].equals(p.get("sign"))) ? "用户信息有误" : null;
		if (refusal != null) {
			return new JSONObject().put("type", "0").put("msg", refusal);
		}
		String orderId = "PT" + System.currentTimeMillis() + orders.size();
		orders.put(orderId, new String[] { orderId, p.get("cporderid"), money, "unpaid" });
		JSONObject pay = new JSONObject().put("type", "1").put("orderid", orderId);
		if ("ZFB".equals(type)) {
			String content = "partner=\"pt\"&out_trade_no=\"" + orderId + "\"&subject=\"" + p.get("subject")
					+ "\"&total_fee=\"" + money + "\"&notify_url=\"" + alipayNotifyUrl + "\"";
			pay.put("alipay_sign", new JSONObject().put("alipaycontent", content).put("alipysign", md5(content + key)));
		}
		return pay;
	}

	private String cpOrder(Map<String, String> p) throws Exception {
		String status;
		if (!md5(p.get("cporderid") + p.get("cpid") + p.get("tstamp") + key).equals(p.get("sign"))) {
			status = "-200";
		} else {
			status = "-100";
			for (String[] order : orders.values()) {
				if (order[1] != null && order[1].equals(p.get("cporderid"))) {
					status = "paid".equals(order[3]) ? "1" : "-9";
				}
			}
		}
		return new JSONObject().put("cporder", new JSONObject().put("status", status)).toString();
	}

	/**
	 * Unlike a cloud object REST service, this only reads one object by class and id, freshly from
	 * the file on each request. A class path without an id, or with more parts, gives null and so
	 * a 404. The HTTP method is never checked, so a write is answered like a read.
	 */
	private static String cloud(String[] classAndId) throws Exception {
		String file = System.getProperty("cloud.file", "stubs/cloud.json");
		JSONObject objects = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
		JSONObject cls = classAndId.length == 2 ? objects.optJSONObject(classAndId[0]) : null;
		JSONObject object = cls == null ? null : cls.optJSONObject(classAndId[1]);
		return object == null ? null : object.toString();
	}

	private static Map<String, String> parse(String query) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				map.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
