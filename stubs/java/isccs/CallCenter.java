/*
 * Stand-in for IBM Sterling Call Center (the web app at https://HOST/isccs/isccs/login.do), which
 * can't be had here. A plain HTTPS server on the JDK's com.sun.net.httpserver, with a self-signed
 * certificate made at start. Its pages carry the elements that the scenarios' XPaths name, and its
 * state (orders, returns and their lines and holds) is loaded from stubs/seed.txt and really changes with what the
 * scenarios do. It is not the product: only the screens the scenarios reach are here.
 * Start: java -cp target/test-classes isccs.CallCenter PORT stubs/seed.txt
 */
package isccs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class CallCenter {

	public static class Line {
		public String item, desc, status, reason;
		public double price, qty;

		double total() { return price * qty; }
	}

	/** A sales order, or a return (then orderNo names the sales order it returns). */
	public static class Order {
		public String no, status, currency, orderNo;
		public double shipping;
		public List<Line> lines = new ArrayList<>();
		public List<String> holds = new ArrayList<>();

		public double total()
		{
			double total = 0;
			for (Line l : lines)
				total += l.total();
			return "Cancelled".equals(status) ? total : total + shipping;
		}

		String money(double v) { return currency + String.format(Locale.ROOT, "%.2f", v); }
	}

	public final Map<String, Order> orders = new LinkedHashMap<>();
	public final Map<String, Order> returns = new LinkedHashMap<>();
	int nextReturn = 50001;
	String user, password;
	final Set<String> sessions = new HashSet<>();
	/** The tabs each session has open, and those of the request being served. */
	final Map<String, List<String>> sessionTabs = new HashMap<>();
	List<String> tabs;
	final HttpsServer server;

	public CallCenter(int port, String seed) throws Exception
	{
		Order order = null;
		for (String row : Files.readAllLines(Paths.get(seed))) {
			String[] f = row.split("\\|");
			if (f[0].equals("user")) {
				user = f[1];
				password = f[2];
			} else if (f[0].equals("order")) {
				order = new Order();
				order.no = f[1];
				order.status = f[2];
				order.currency = f[3];
				order.shipping = Double.parseDouble(f[4]);
				orders.put(order.no, order);
			} else if (f[0].equals("return")) {
				order = new Order();
				order.no = f[1];
				order.status = f[2];
				order.currency = f[3];
				order.orderNo = f[4];
				returns.put(order.no, order);
			} else if (f[0].equals("hold")) {
				order.holds.add(f[1]);
			} else if (f[0].equals("line")) {
				Line l = new Line();
				l.item = f[1];
				l.desc = f[2];
				l.price = Double.parseDouble(f[3]);
				l.qty = Double.parseDouble(f[4]);
				l.status = f[5];
				order.lines.add(l);
			}
		}
		server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(selfSigned()));
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/isccs/isccs/", this::handle);
		server.start();
	}

	public int port() { return server.getAddress().getPort(); }

	public static void main(String[] args) throws Exception
	{
		CallCenter cc = new CallCenter(Integer.parseInt(args[0]), args[1]);
		System.out.println("Sterling Call Center stand-in at https://localhost:" + cc.port() + "/isccs/isccs/login.do");
	}

	/** A key pair and certificate for localhost, made by the JDK's keytool at each start. */
	static SSLContext selfSigned() throws Exception
	{
		File ks = File.createTempFile("isccs", ".p12");
		ks.delete();
		ks.deleteOnExit();
		char[] pw = "changeit".toCharArray();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "isccs",
				"-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-validity", "30",
				"-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "changeit").inheritIO().start();
		if (keytool.waitFor() != 0)
			throw new IOException("keytool failed");
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(ks)) {
			store.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, pw);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	synchronized void handle(HttpExchange ex) throws IOException
	{
		Map<String, String> p = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String query : new String[] { ex.getRequestURI().getRawQuery(), body })
			if (query != null && !query.isEmpty())
				for (String pair : query.split("&")) {
					String[] kv = pair.split("=", 2);
					p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
				}
		String name = ex.getRequestURI().getPath().replace("/isccs/isccs/", "");
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		String session = cookie == null ? null : cookie.replaceAll(".*isccs=([-0-9a-f]+).*", "$1");
		String html;
		tabs = null;
		if (name.equals("login.do")) {
			if (!ex.getRequestMethod().equals("POST")) {
				html = login("");
			} else if (p.get("username").equals(user) && p.get("password").equals(password)) {
				session = UUID.randomUUID().toString();
				sessions.add(session);
				ex.getResponseHeaders().add("Set-Cookie", "isccs=" + session + "; Path=/isccs");
				html = redirect(ex, "home.do");
			} else {
				html = login("<div class='loginError'>Invalid user name or password.</div>");
			}
		} else if (!sessions.contains(session)) {
			html = redirect(ex, "login.do");
		} else {
			tabs = sessionTabs.computeIfAbsent(session, s -> new ArrayList<>());
			html = serve(ex, name, p);
		}
		byte[] out = html.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(ex.getResponseHeaders().containsKey("Location") ? 303 : 200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The screens behind the login: home, then those of an order or of a return. */
	String serve(HttpExchange ex, String name, Map<String, String> p)
	{
		boolean post = ex.getRequestMethod().equals("POST");
		if (name.equals("home.do"))
			return home("");
		if (name.equals("tab.do")) {
			tabs.remove(p.get("close"));
			return "";
		}
		Order ret = returns.get(p.getOrDefault("returnNo", ""));
		Order order = ret != null ? orders.get(ret.orderNo) : orders.get(p.getOrDefault("orderNo", ""));
		if (name.equals("return.do") && ret == null)
			return home("<div class='messageTitles'>No return was found.</div>");
		if (order == null)
			return home("<div class='messageTitles'>No order was found.</div>");
		switch (name) {
		case "cancel.do":
			if (!post)
				return cancelPage(order);
			cancel(order, p);
			return redirect(ex, "order.do?orderNo=" + order.no);
		case "createReturn.do":
			if (!post)
				return createReturnPage(order, ret);
			return redirect(ex, "createReturn.do?returnNo=" + saveReturn(order, ret, p).no);
		case "returnFulfillment.do":
			return returnFulfillmentPage(order, ret);
		case "returnPayment.do":
			if (!post)
				return returnPaymentPage(order, ret);
			ret.status = "Created";
			ret.holds.add("Return Review Hold");
			return redirect(ex, "return.do?returnNo=" + ret.no);
		case "holds.do":
			if (!post)
				return holdsPage(ret, "");
			resolveHolds(ret, p);
			return holdsPage(ret, "<div class='messageTitles'>Holds have been resolved successfully.&nbsp;&nbsp;</div>");
		case "return.do":
		case "returnCharges.do":
			return summaryPage(ret);
		default:
			return summaryPage(order);
		}
	}

	static String redirect(HttpExchange ex, String to)
	{
		ex.getResponseHeaders().add("Location", "/isccs/isccs/" + to);
		return "";
	}

	// ---- state changes ----

	/** Cancels the whole order, or the given quantity (all when none is given) of each selected line. */
	static void cancel(Order order, Map<String, String> p)
	{
		for (int i = 0; i < order.lines.size(); i++) {
			Line l = order.lines.get(i);
			if ("lines".equals(p.get("mode")) && !p.containsKey("sel" + i))
				continue;
			String qty = p.getOrDefault("qty" + i, "").trim();
			l.reason = p.get("reason");
			l.qty -= "lines".equals(p.get("mode")) && !qty.isEmpty() ? Math.min(Double.parseDouble(qty), l.qty) : l.qty;
			if (l.qty == 0)
				l.status = "Cancelled";
		}
		if (order.lines.stream().allMatch(l -> l.status.equals("Cancelled")))
			order.status = "Cancelled";
	}

	/** Saves the draft return of an order: each line that was given a reason, with the quantity given. */
	Order saveReturn(Order order, Order ret, Map<String, String> p)
	{
		if (ret == null) {
			ret = new Order();
			ret.no = "Y1000" + nextReturn++;
			ret.status = "Draft Created";
			ret.currency = order.currency;
			ret.orderNo = order.no;
			returns.put(ret.no, ret);
		}
		ret.lines.clear();
		for (int i = 0; i < order.lines.size(); i++) {
			Line l = order.lines.get(i), r = new Line();
			r.reason = p.getOrDefault("reason" + i, "").trim();
			if (r.reason.isEmpty())
				continue;
			r.item = l.item;
			r.desc = l.desc;
			r.price = l.price;
			r.qty = Math.min(Double.parseDouble(p.get("qty" + i)), l.qty);
			r.status = "Created";
			ret.lines.add(r);
		}
		return ret;
	}

	/** Resolves the holds ticked; a created return with no hold left is received. */
	static void resolveHolds(Order ret, Map<String, String> p)
	{
		ret.holds.removeIf(h -> p.containsKey("hold" + h));
		if (ret.holds.isEmpty() && ret.status.equals("Created")) {
			ret.status = "Received";
			ret.lines.forEach(l -> l.status = "Received");
		}
	}

	// ---- pages ----

	/** Opens a tab for the screen being shown, as the product does for each order and return. */
	void open(String title)
	{
		if (!tabs.contains(title))
			tabs.add(title);
	}

	/** The product's tab strip: menu, left and right buttons, then the tabs, each with its close button third. */
	String tabStrip()
	{
		StringBuilder strip = new StringBuilder("<div id='borderContainerCenter_tablist'><div></div><div></div><div></div><div><div>");
		for (String t : tabs)
			strip.append("<div class='dijitTab'><span></span><span>" + t + "</span><span onclick=\"closeTab(this,'" + t + "')\">&#x2715;</span></div>");
		return strip + "</div></div></div>";
	}

	String page(String body)
	{
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>IBM Sterling Call Center</title>"
				+ "<style>td{border:1px solid #ccc;padding:2px} .popup{display:none;border:1px solid #000;padding:8px}</style>"
				+ "<script>function go(e){e.closest('form').submit()}"
				+ "function show(id,on){document.getElementById(id).style.display=on?'inline-block':'none'}"
				+ "function closeTab(e,t){e.parentNode.remove();fetch('tab.do?close='+encodeURIComponent(t))}</script>"
				+ "</head><body>" + (tabs == null ? "" : tabStrip()) + body + "</body></html>";
	}

	static String button(String text, String onclick)
	{
		return "<span class='dijitReset dijitInline dijitButtonNode' onclick=\"" + onclick + "\"><span>" + text + "</span></span> ";
	}

	/** A text box laid out as the product's: label, then div[2]/div[1]/div[1]/input. */
	static String textBox(String label, String name, String value)
	{
		return "<div><div><label>" + label + "</label></div><div><div><div><input name='" + name + "' value='" + value
				+ "'></div></div></div></div>";
	}

	/** A combo box laid out as the product's: label, then div[2]/div[1]/div[2]/input. */
	static String comboBox(String label, String name)
	{
		return "<div><div><label>" + label + "</label></div><div><div><div class='dijitArrowButton'></div><div><input name='"
				+ name + "'></div></div></div></div>";
	}

	static String wizardNavigation(String buttons)
	{
		return "<div class='dijitContentPane idxContentPane wizardNavigationPanelTop wizardNavigationPanel'>" + buttons + "</div>";
	}

	String login(String error)
	{
		return page("<form method='post' action='login.do'>" + error
				+ "<div>User ID <input name='username'></div><div>Password <input name='password' type='password'></div>"
				+ "<span><input type='submit' name='login' value='Login'></span></form>");
	}

	String home(String message)
	{
		open("Home");
		return page(message + "<form action='order.do'>" + textBox("Order Number:", "orderNo", "") + button("Find Order", "go(this)")
				+ "</form><form action='return.do'>" + textBox("Return number:", "returnNo", "") + button("Find Return", "go(this)")
				+ "</form>");
	}

	/** The lines grid of an order's or a return's summary. */
	static String grid(Order o)
	{
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < o.lines.size(); i++) {
			Line l = o.lines.get(i);
			rows.append("<div rowid='" + i + "'><table class='gridxRowTable'><tbody><tr>"
					+ "<td colid='1'><div><div class='productImageDesc'><img alt=''><span>" + l.desc + " (" + l.item + ") </span></div></div></td>"
					+ "<td colid='2'><div><div><span>" + l.item + "</span></div></div></td>"
					+ "<td colid='3'>" + o.money(l.price) + "</td>"
					+ "<td colid='4' aria-label='Quantity'>" + String.format(Locale.ROOT, "%.2f", l.qty) + "</td>"
					+ "<td colid='5'>" + o.money(l.total()) + "</td>"
					+ "<td colid='8'><div><span>" + l.status + "</span></div></td></tr></tbody></table></div>");
		}
		return "<div class='gridxBody gridxBodyRowHoverEffect'>" + rows + "</div>";
	}

	/** The summary of an order, or of a return. */
	String summaryPage(Order o)
	{
		boolean isReturn = o.orderNo != null;
		open((isReturn ? "Return " : "Order ") + o.no);
		String tasks = isReturn
				? "<a href='holds.do?returnNo=" + o.no + "'>Resolve Holds</a> <a href='returnCharges.do?returnNo=" + o.no + "'>Manage Charges</a>"
				: "<a href='cancel.do?orderNo=" + o.no + "'>Cancel Products</a>"
						+ "<div><div></div><div><div><div><div><div></div><div><div><div><a href='createReturn.do?orderNo=" + o.no
						+ "'>Create Return</a></div></div></div></div></div></div></div></div>";
		String link = isReturn ? "return.do?returnNo=" : "order.do?orderNo=";
		return page("<div aria-label='Order Summary Primary Information'><table><tbody><tr><td><span>" + o.no + "</span></td>"
				+ "<td><span title='Status'>" + o.status + "</span></td></tr></tbody></table></div>"
				+ "<div><span>Order Summary</span> <a href='" + link + o.no + "'>View Order Summary</a></div>"
				+ "<div><div><span>" + (isReturn ? "Return total:" : "Total amount:") + "</span></div><div><a href='#'>"
				+ o.money(o.total()) + "</a></div></div><div class='relatedTasks'>" + tasks + "</div>" + grid(o));
	}

	/** Create Return: pick a line, give its reason and quantity, Save, then Next. */
	String createReturnPage(Order o, Order ret)
	{
		open("Create Return " + o.no);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < o.lines.size(); i++) {
			Line l = o.lines.get(i), r = null;
			for (Line rl : ret == null ? new ArrayList<Line>() : ret.lines)
				if (rl.item.equals(l.item))
					r = rl;
			rows.append("<div rowid='" + i + "'><table class='gridxRowTable'><tbody><tr><td colid='1'><div><div class='productImageDesc'>"
					+ "<img alt=''><span onclick='pick(" + i + ")'>" + l.desc + " (" + l.item + ") </span></div></div></td><td colid='2'>"
					+ String.format(Locale.ROOT, "%.2f", l.qty) + "</td></tr></tbody></table>"
					+ "<input type='hidden' name='reason" + i + "' value='" + (r == null ? "" : r.reason) + "'>"
					+ "<input type='hidden' name='qty" + i + "' value='" + (r == null ? l.qty : r.qty) + "'></div>");
		}
		return page("<script>var cur;function pick(i){var f=document.forms[0];cur=i;f.rr.value=f['reason'+i].value;"
				+ "f.rq.value=f['qty'+i].value;show('detail',1)}"
				+ "function keep(){var f=document.forms[0];f['reason'+cur].value=f.rr.value;f['qty'+cur].value=f.rq.value}</script>"
				+ "<form method='post' action='createReturn.do'><input type='hidden' name='orderNo' value='" + o.no + "'>"
				+ (ret == null ? "" : "<input type='hidden' name='returnNo' value='" + ret.no + "'>")
				+ "<div class='gridxBody gridxBodyRowHoverEffect'>" + rows + "</div>"
				+ "<div id='detail' style='display:none'><div><div><label>Return Reason:</label></div><div><div><div class='dijitArrowButton'></div>"
				+ "<div><input name='rr' oninput='keep()' onchange='keep()'></div></div></div></div>"
				+ "<div><div><div></div><div><div><div><input name='rq' oninput='keep()' onchange='keep()'></div></div></div></div><span>Each</span></div></div>"
				+ "<div class='dijitContentPane idxContentPane floatRight'>" + button("Reset", "location.reload()") + button("Save", "go(this)") + "</div>"
				+ (ret == null ? "" : "<div><span>Order total:</span><div><div><a href='#'>" + ret.money(ret.total()) + "</a></div></div></div>"
						+ button("Next", "location='returnFulfillment.do?returnNo=" + ret.no + "'"))
				+ "</form>");
	}

	String returnFulfillmentPage(Order o, Order ret)
	{
		open("Create Return " + o.no);
		return page("<div><span>Return Fulfillment Summary</span></div>" + grid(ret)
				+ wizardNavigation(button("Next", "location='returnPayment.do?returnNo=" + ret.no + "'")));
	}

	String returnPaymentPage(Order o, Order ret)
	{
		open("Create Return " + o.no);
		return page("<form method='post' action='returnPayment.do'><input type='hidden' name='returnNo' value='" + ret.no + "'>"
				+ "<div><span>Payment Confirmation</span></div><div><div><label>Amount to refund:</label></div><div><div><div><span>"
				+ ret.money(ret.total()) + "</span></div></div></div></div>" + wizardNavigation(button("Confirm", "go(this)")) + "</form>");
	}

	/** Resolve Holds: tick a hold by its row, Save. */
	String holdsPage(Order ret, String message)
	{
		open("Return " + ret.no);
		StringBuilder rows = new StringBuilder();
		for (String h : ret.holds)
			rows.append("<tr><td onclick=\"this.parentNode.querySelector('input').click()\">" + h + "</td>"
					+ "<td><input type='checkbox' name='hold" + h + "'></td></tr>");
		return page(message + "<form method='post' action='holds.do'><input type='hidden' name='returnNo' value='" + ret.no + "'>"
				+ "<table>" + rows + "</table>" + button("Save", "go(this)") + "</form>"
				+ button("Go to Return Summary", "location='return.do?returnNo=" + ret.no + "'"));
	}

	String cancelPage(Order o)
	{
		open("Order " + o.no);
		StringBuilder rows = new StringBuilder("<tr><td><div>Product</div></td><td>Ordered</td><td>Status</td><td></td><td></td><td></td>"
				+ "<td>Select</td><td>Quantity to cancel</td></tr>");
		for (int i = 0; i < o.lines.size(); i++) {
			Line l = o.lines.get(i);
			rows.append("<tr><td><div><div><span>" + l.desc + " (" + l.item + ")</span></div></div></td><td>"
					+ String.format(Locale.ROOT, "%.2f", l.qty) + "</td><td>" + l.status + "</td><td></td><td></td><td></td>"
					+ "<td><label style='display:block;text-align:center'><input type='checkbox' name='sel" + i + "'></label></td>"
					+ "<td><input name='qty" + i + "' size='6'></td></tr>");
		}
		return page("<form method='post' action='cancel.do'><input type='hidden' name='orderNo' value='" + o.no + "'>"
				+ comboBox("Reason code:", "reason")
				+ "<div><div><input type='radio' name='mode' value='all' checked></div><label>Cancel entire order</label></div>"
				+ "<div><div><input type='radio' name='mode' value='lines'></div><label>Select specific lines to cancel</label></div>"
				+ "<table>" + rows + "</table>"
				+ wizardNavigation(button("Next", "show('pop',1)") + "<span id='confirm' style='display:none'>"
						+ button("Confirm", "go(this)") + "</span>")
				+ "<div id='pop' class='popup'>The selected products will be cancelled. " + button("Ok", "show('pop',0);show('confirm',1)")
				+ "</div></form>");
	}
}
