// Stand-in for the shop's SOAP web service (ASP.NET .asmx at /shopweb/Beauty.asmx), which cannot be
// had here. It answers the same SOAP 1.2 calls with the same JSON, worked out from its own in-memory
// state, which starts from catalogue.json beside this class.
package com.quadenix.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ShopService {

	public static final String PATH = "/shopweb/Beauty.asmx";
	public static final String APK_PATH = "/files/app.apk";
	private static final String ENV = "http://www.w3.org/2003/05/soap-envelope";
	private static final String NS = "http://tempuri.org/";
	private static final String[] IMAGE_KEYS = { "covermap", "detailing", "adspic", "adsimg", "photo" };

	private final int requestedPort;
	private HttpServer server;

	private final JSONArray shops;
	private final JSONArray users;
	private String version;
	private String message;
	private final List<JSONObject> reservations = new ArrayList<JSONObject>();
	private final Map<String, Integer> setupCounts = new HashMap<String, Integer>();
	private final List<String> calls = new ArrayList<String>();

	/** port 0 takes a free port; see getPort() after start(). */
	public ShopService(int port) {
		requestedPort = port;
		try {
			JSONObject catalogue = new JSONObject(readAll(ShopService.class.getResourceAsStream("catalogue.json")));
			shops = catalogue.getJSONArray("shops");
			users = catalogue.getJSONArray("users");
			version = catalogue.getString("version");
			message = catalogue.getString("message");
		} catch (Exception e) {
			throw new IllegalStateException("catalogue.json", e);
		}
	}

	public static void main(String[] args) throws IOException {
		ShopService service = new ShopService(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		service.start();
		System.out.println("Shop service at " + service.url());
	}

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
		server.createContext(PATH, new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				soap(ex);
			}
		});
		server.createContext("/img/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String name = ex.getRequestURI().getPath().substring("/img/".length());
				send(ex, 200, "image/png", png(name));
			}
		});
		server.createContext(APK_PATH, new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				send(ex, 200, "application/vnd.android.package-archive",
						("PK\u0003\u0004 app " + version()).getBytes(StandardCharsets.ISO_8859_1));
			}
		});
		server.start();
	}

	public void stop() {
		HttpServer s;
		synchronized (this) {
			s = server;
			server = null;
		}
		if (s != null) {
			s.stop(0);
		}
	}

	public synchronized int getPort() {
		return server != null ? server.getAddress().getPort() : requestedPort;
	}

	/** http://127.0.0.1:PORT, where the images and the apk are served. */
	public String baseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	/** The service address, for CommonConfig.BASE_URL (system property shop.url). */
	public String url() {
		return baseUrl() + PATH;
	}

	// ---- for tests: what the service holds and recorded ----

	public synchronized String version() {
		return version;
	}

	public synchronized void setVersion(String version) {
		this.version = version;
	}

	public synchronized String message() {
		return message;
	}

	public synchronized void setMessage(String message) {
		this.message = message;
	}

	public synchronized int setupCount(String shopid) {
		Integer n = setupCounts.get(shopid);
		return n == null ? 0 : n;
	}

	/** Every booking stored, in order: the fields sent plus lid, orderstate, reservation, addtime. */
	public synchronized List<Map<String, String>> reservations() {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (JSONObject r : reservations) {
			out.add(fields(r));
		}
		return out;
	}

	/** The stored user (sex as the code "1"/"2", vip "pending" after an application), or null. */
	public synchronized Map<String, String> user(String username) {
		JSONObject u = find(users, "username", username);
		return u == null ? null : fields(u);
	}

	/** The shop's technicians as the service holds them: a test may take some away and put them back. */
	public synchronized JSONArray technicians(String shopLid) throws JSONException {
		return find(shops, "lid", shopLid).getJSONArray("technicians");
	}

	/** Names of the methods called so far, in order. */
	public synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	// ---- SOAP ----

	private void soap(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod()) || !PATH.equals(ex.getRequestURI().getPath())) {
			send(ex, "POST".equals(ex.getRequestMethod()) ? 404 : 405, "text/plain", new byte[0]);
			return;
		}
		String method = null;
		String json;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			DocumentBuilder builder = f.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			Document doc = builder.parse(ex.getRequestBody());
			Element call = firstChild(child(doc.getDocumentElement(), ENV, "Body"));
			method = call.getLocalName();
			Map<String, String> p = new HashMap<String, String>();
			for (Element e = firstChild(call); e != null; e = next(e)) {
				p.put(e.getLocalName(), e.getTextContent());
			}
			json = answer(method, p);
		} catch (UnsupportedOperationException e) {
			fault(ex, e.getMessage());
			return;
		} catch (Exception e) {
			fault(ex, "Bad request " + method + ": " + e);
			return;
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"" + ENV + "\"><soap:Body>"
				+ "<" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + escape(json)
				+ "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
		send(ex, 200, "application/soap+xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private void fault(HttpExchange ex, String reason) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
				+ "<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code>"
				+ "<soap:Reason><soap:Text xml:lang=\"en\">" + escape(reason) + "</soap:Text></soap:Reason>"
				+ "</soap:Fault></soap:Body></soap:Envelope>";
		send(ex, 500, "application/soap+xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** The JSON text that the method answers. */
	private synchronized String answer(String method, Map<String, String> p) throws JSONException {
		calls.add(method);
		JSONObject r = new JSONObject();
		if ("UserLogin".equals(method)) {
			JSONObject u = find(users, "username", arg(p, "username"));
			if (u == null || !u.getString("password").equals(arg(p, "password"))) {
				return r.put("result", 0).toString();
			}
			r.put("result", 1);
			for (String k : new String[] { "userid", "username", "cardnumber", "cardtype", "phone", "realname", "birthday" }) {
				r.put(k, u.getString(k));
			}
			return r.put("sex", "1".equals(u.getString("sex")) ? "男" : "女").toString();
		}
		if ("UserRegister".equals(method)) {
			String name = arg(p, "username");
			if (name.length() == 0 || find(users, "username", name) != null) {
				return r.put("result", 0).toString();
			}
			JSONObject u = new JSONObject();
			u.put("userid", UUID.randomUUID().toString());
			for (String k : new String[] { "username", "password", "realname", "phone", "sex", "cardnumber", "shopid" }) {
				u.put(k, arg(p, k));
			}
			u.put("birthday", birthday(arg(p, "birthday")));
			u.put("cardtype", arg(p, "cardnumber").length() == 0 ? "普通会员" : "VIP会员");
			u.put("address", "").put("email", "").put("coupons", new JSONArray());
			users.put(u);
			return r.put("result", 1).toString();
		}
		if ("UserEdit".equals(method)) {
			JSONObject u = find(users, "userid", arg(p, "userid"));
			if (u == null) {
				return r.put("result", 0).toString();
			}
			for (String k : new String[] { "realname", "phone", "sex", "address", "email" }) {
				if (p.containsKey(k)) {
					u.put(k, p.get(k));
				}
			}
			if (p.containsKey("birthday")) {
				u.put("birthday", birthday(p.get("birthday")));
			}
			return r.put("result", 1).toString();
		}
		if ("GetProgramVersion".equals(method)) {
			return r.put("result", 1).put("version", version).put("program", baseUrl() + APK_PATH).toString();
		}
		if ("GetMsg".equals(method)) {
			return r.put("result", 1).put("msg", message).toString();
		}
		if ("GetActivity".equals(method) || "GetAdsList".equals(method) || "GetTechnician".equals(method)
				|| "GetPackage".equals(method)) {
			JSONObject shop = find(shops, "lid", arg(p, "shopid"));
			String key = "GetActivity".equals(method) ? "activities" : "GetAdsList".equals(method) ? "adverts"
					: "GetTechnician".equals(method) ? "technicians" : "packages";
			return list(shop == null ? null : shop.getJSONArray(key), p, "list", null);
		}
		if ("GetRostering".equals(method)) {
			JSONObject tech = technician(arg(p, "technicianlid"));
			JSONArray slots = null;
			if (tech != null) {
				slots = new JSONArray();
				JSONArray all = tech.getJSONArray("rostering");
				for (int i = 0; i < all.length(); i++) {
					slots.put(out(all.getJSONObject(i)).put("technicianname", tech.getString("title")));
				}
			}
			return list(slots, p, "list", null);
		}
		if ("GetProductType".equals(method)) {
			JSONObject shop = find(shops, "lid", arg(p, "shopid"));
			return list(shop == null ? null : shop.getJSONArray("producttypes"), p, "list", shop);
		}
		if ("GetProduct".equals(method)) {
			JSONObject shop = find(shops, "lid", arg(p, "shopid"));
			JSONObject type = shop == null ? null : find(shop.getJSONArray("producttypes"), "lid", arg(p, "typeid"));
			return list(type == null ? null : type.getJSONArray("products"), p, "list", null);
		}
		if ("GetShopInfo".equals(method)) {
			if (find(shops, "lid", arg(p, "shopid")) == null) {
				return r.put("result", 0).toString();
			}
			JSONArray list = new JSONArray();
			for (int i = 0; i < shops.length(); i++) {
				JSONObject shop = out(shops.getJSONObject(i));
				JSONArray photos = new JSONArray();
				JSONArray names = shops.getJSONObject(i).getJSONArray("photos");
				for (int j = 0; j < names.length(); j++) {
					photos.put(new JSONObject().put("photo", image(names.getString(j))));
				}
				list.put(shop.put("list", photos));
			}
			return r.put("result", 1).put("count", list.length()).put("shoplist", list).toString();
		}
		if ("GetPreferential".equals(method)) {
			JSONObject u = find(users, "userid", arg(p, "userid"));
			return list(u == null ? null : u.getJSONArray("coupons"), p, "list", null);
		}
		if ("GetReservationList".equals(method)) {
			String userid = arg(p, "userid");
			if (find(users, "userid", userid) == null) {
				return r.put("result", 0).toString();
			}
			// All of the user's bookings, whichever branch they were made in.
			JSONArray mine = new JSONArray();
			for (JSONObject b : reservations) {
				if (userid.equals(b.getString("userid"))) {
					String type = b.getString("type");
					mine.put(new JSONObject().put("lid", b.getString("lid"))
							.put("type", "2".equals(type) ? "技师预约" : "1".equals(type) ? "快速预约" : type)
							.put("orderstate", b.getString("orderstate"))
							.put("reservation", b.getString("reservation")).put("addtime", b.getString("addtime")));
				}
			}
			return list(mine, p, "record", null);
		}
		if ("AddReservation".equals(method)) {
			return r.put("result", addReservation(p) ? 1 : 0).toString();
		}
		if ("SetSetupCount".equals(method)) {
			String shopid = arg(p, "shopid");
			if (find(shops, "lid", shopid) == null) {
				return r.put("result", 0).toString();
			}
			setupCounts.put(shopid, setupCount(shopid) + 1);
			return r.put("result", 1).toString();
		}
		if ("VipApplication".equals(method)) {
			// 1 applied, 0 already pending, 3 already a member, 4 no such user
			JSONObject u = find(users, "userid", arg(p, "userid"));
			if (u == null || !u.getString("username").equals(arg(p, "username"))) {
				return r.put("result", 4).toString();
			}
			if (u.getString("cardnumber").length() > 0) {
				return r.put("result", 3).toString();
			}
			if ("pending".equals(u.optString("vip"))) {
				return r.put("result", 0).toString();
			}
			u.put("vip", "pending").put("vipshopid", arg(p, "shopid"));
			return r.put("result", 1).toString();
		}
		throw new UnsupportedOperationException("Unknown method " + method);
	}

	/** Stores a booking of a technician's slot, or of cart items when no technician is given. */
	private boolean addReservation(Map<String, String> p) throws JSONException {
		if (find(users, "userid", arg(p, "userid")) == null || find(shops, "lid", arg(p, "shopid")) == null
				|| arg(p, "ordertime").length() == 0) {
			return false;
		}
		String techid = arg(p, "technicianid");
		if (techid.length() > 0) {
			JSONObject tech = technician(techid);
			if (tech == null) {
				return false;
			}
			JSONObject slot = null;
			JSONArray all = tech.getJSONArray("rostering");
			for (int i = 0; i < all.length() && slot == null; i++) {
				JSONObject s = all.getJSONObject(i);
				// The app sends the slot's text as rosteringid too, so either the lid or the text matches.
				if (s.getString("lid").equals(arg(p, "rosteringid")) || s.getString("rostering").equals(arg(p, "rosteringid"))
						|| s.getString("rostering").equals(arg(p, "rosteringtime"))) {
					slot = s;
				}
			}
			if (slot == null || "0".equals(slot.getString("statue"))) {
				return false;
			}
			slot.put("statue", "0");
		} else if (arg(p, "productid").length() == 0 && arg(p, "typeInfo").length() == 0) {
			return false;
		}
		JSONObject b = new JSONObject();
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (!"key".equals(e.getKey())) {
				b.put(e.getKey(), e.getValue());
			}
		}
		String time = arg(p, "rosteringtime");
		b.put("lid", "R" + (reservations.size() + 1)).put("orderstate", "2")
				.put("reservation", time.length() == 0 ? arg(p, "ordertime") : arg(p, "ordertime") + " " + time)
				.put("addtime", new SimpleDateFormat("yyyy/M/d H:mm:ss").format(new Date()));
		if (!b.has("type")) {
			b.put("type", "");
		}
		reservations.add(b);
		return true;
	}

	/** One page (pageindex from 1) of the items, as the list answers carry them; result 0 when items is null. */
	private String list(JSONArray items, Map<String, String> p, String name, JSONObject shop) throws JSONException {
		JSONObject r = new JSONObject();
		if (items == null) {
			return r.put("result", 0).put("count", 0).put(name, new JSONArray()).toString();
		}
		int size = p.containsKey("pagesize") ? Integer.parseInt(p.get("pagesize").trim()) : items.length();
		int index = p.containsKey("pageindex") ? Integer.parseInt(p.get("pageindex").trim()) : 1;
		JSONArray page = new JSONArray();
		for (int i = (index - 1) * size; i >= 0 && i < items.length() && i < index * size; i++) {
			JSONObject item = out(items.getJSONObject(i));
			if (shop != null) {
				item.put("shopId", shop.getString("lid"));
			}
			page.put(item);
		}
		return r.put("result", 1).put("count", items.length()).put(name, page).toString();
	}

	/** A copy of the item's plain fields, with image names turned into urls on this server. */
	private JSONObject out(JSONObject item) throws JSONException {
		JSONObject o = new JSONObject();
		Iterator<String> keys = item.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			Object v = item.get(k);
			if (v instanceof JSONArray) {
				continue;
			}
			for (String img : IMAGE_KEYS) {
				if (img.equals(k)) {
					v = image(v.toString());
				}
			}
			o.put(k, v);
		}
		return o;
	}

	private String image(String name) {
		return baseUrl() + "/img/" + name + ".png";
	}

	private JSONObject technician(String lid) throws JSONException {
		for (int i = 0; i < shops.length(); i++) {
			JSONObject t = find(shops.getJSONObject(i).getJSONArray("technicians"), "lid", lid);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static JSONObject find(JSONArray items, String key, String value) {
		for (int i = 0; i < items.length(); i++) {
			JSONObject o = items.optJSONObject(i);
			if (o != null && o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static Map<String, String> fields(JSONObject o) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		Iterator<String> keys = o.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			if (!(o.opt(k) instanceof JSONArray)) {
				m.put(k, o.optString(k));
			}
		}
		return Collections.unmodifiableMap(m);
	}

	private static String arg(Map<String, String> p, String name) {
		String v = p.get(name);
		return v == null ? "" : v;
	}

	/** "1990-01-02" or "1990/1/2" becomes "1990/1/2 0:00:00", the form the service answers. */
	private static String birthday(String s) {
		Matcher m = Pattern.compile("^(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(s.trim());
		if (!m.find()) {
			return s;
		}
		return Integer.parseInt(m.group(1)) + "/" + Integer.parseInt(m.group(2)) + "/"
				+ Integer.parseInt(m.group(3)) + " 0:00:00";
	}

	/** A small PNG of one colour, picked from the name. */
	private static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Element child(Element parent, String ns, String name) {
		for (Element e = firstChild(parent); e != null; e = next(e)) {
			if (name.equals(e.getLocalName()) && ns.equals(e.getNamespaceURI())) {
				return e;
			}
		}
		throw new IllegalArgumentException("no " + name);
	}

	private static Element firstChild(Node parent) {
		Node n = parent.getFirstChild();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static Element next(Node node) {
		Node n = node.getNextSibling();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		in.close();
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}
}
