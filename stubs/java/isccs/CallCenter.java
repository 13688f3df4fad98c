/*
 * Stand-in for IBM Sterling Call Center (the web app at https://HOST/isccs/isccs/login.do), which
 * can't be had here. A plain HTTPS server on the JDK's com.sun.net.httpserver, with a self-signed
 * certificate made at start. Its pages carry the elements that the scenarios' XPaths name, and its
 * state (orders, returns, their lines, holds, addresses, e-mails, charges, invoices and alerts) is loaded from stubs/seed.txt and really changes with what the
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
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * Reads the seed's pipe-separated rows into orders, returns and a catalog of items, then serves
 * every page under /isccs/isccs/ over HTTPS through one synchronized handler, so requests touch
 * the shared maps, counters and the per-request tabs field one at a time. The handler merges query
 * and form parameters, admits a request past login.do only with a session cookie it issued, and
 * passes the page name to serve. A GET there renders a screen from current state; a POST changes
 * that state and either re-renders or answers with a Location header, sent as a 303. Multi-step
 * screens keep work on the Order (draftAddress, adding, draft) or on a return saved as Draft
 * Created until their Confirm step copies it into the order. Seed rows of type address, hold, line
 * and invoice attach to the order or return read last, so they must follow its order or return
 * row.
 */
public class CallCenter {

	public static class Line {
		public String item, desc, status, reason, hold;
		/** discount: what appeasements took off the line. */
		public double price, qty, discount;
		public boolean voided;

		Line copy(double price, double qty, String status)
		{
			Line l = new Line();
			l.item = item;
			l.desc = desc;
			l.price = price;
			l.qty = qty;
			l.status = status;
			return l;
		}

		double total() { return price * qty - discount; }
	}

	/** A shipment invoice, or a credit memo of an appeasement. */
	public static class Invoice {
		public String no, type, date;
		public List<Line> lines = new ArrayList<>();
		public double discount, shipping, total, collected;

		/** As the invoice list shows it: a credit memo's amount in brackets. */
		String amount(Order o) { return type.equals("Credit Memo") ? "(" + o.money(total) + ")" : o.money(total); }
	}

	/** A sales order, or a return (then orderNo names the sales order it returns). */
	public static class Order {
		public String no, status, currency, orderNo, email;
		/** Ship-to: first name, last name, phone, address line 1, line 2, city, state, postal code. */
		public String[] address, draftAddress;
		/** The line being added by Add Lines to Order, until it is confirmed. */
		Line adding;
		public double shipping;
		public List<Line> lines = new ArrayList<>();
		public List<String> holds = new ArrayList<>();
		public List<Invoice> invoices = new ArrayList<>();
		/** The texts of the order's open alerts. */
		public List<String> alerts = new ArrayList<>();
		/** The order as Manage Charges has changed it, until the change is confirmed. */
		Order draft;

		Order copy()
		{
			Order o = new Order();
			o.no = no;
			o.currency = currency;
			o.shipping = shipping;
			for (Line l : lines) {
				Line c = l.copy(l.price, l.qty, l.status);
				c.discount = l.discount;
				o.lines.add(c);
			}
			return o;
		}

		public double total()
		{
			double total = 0;
			for (Line l : lines)
				total += l.total();
			return "Cancelled".equals(status) ? total : total + shipping;
		}

		String money(double v) { return currency + String.format(Locale.ROOT, "%.2f", v); }
	}

	/**
	 * Orders and returns live only in this process's memory, so whatever the scenarios change is
	 * lost when it stops, unlike the product, which keeps them in its database.
	 */
	public final Map<String, Order> orders = new LinkedHashMap<>();
	public final Map<String, Order> returns = new LinkedHashMap<>();
	/** The products that can be added to an order: every item of the seed. */
	final Map<String, Line> catalog = new HashMap<>();
	int nextReturn = 50001, nextInvoice = 70001;
	/**
	 * The stub accepts a single user ID and password, those of the last user row of the seed,
	 * whereas the product checks a login against its own user records.
	 */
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
				order.email = f.length > 5 ? f[5] : "";
				orders.put(order.no, order);
			} else if (f[0].equals("address")) {
				order.address = Arrays.copyOfRange(f, 1, 9);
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
				catalog.putIfAbsent(l.item, l);
			} else if (f[0].equals("invoice")) {
				Invoice inv = new Invoice();
				inv.no = f[1];
				inv.type = f[2];
				inv.date = f[3];
				inv.lines = order.copy().lines;
				inv.shipping = order.shipping;
				inv.total = inv.collected = order.total();
				order.invoices.add(inv);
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
			return holdsPage(ret, "<div class='messageTitles'>Holds have been resolved successfully.</div>");
		case "return.do":
			return summaryPage(ret, "");
		case "returnCharges.do":
			open("Return " + ret.no);
			return page("<div><span>Manage Charges</span></div>" + grid(ret, ""));
		case "modifyEmail.do":
			if (!post)
				return page("<form method='post' action='modifyEmail.do'><input type='hidden' name='orderNo' value='" + order.no + "'>"
						+ textBox("Enter New Email Address:", "email", "") + button("Confirm", "go(this)") + "</form>");
			order.email = p.get("email");
			return summaryPage(order, "<div class='messageTitles'>Email address changed successfully.</div>");
		case "changeAddress.do":
			if (post)
				order.draftAddress = new String[] { p.get("txtFirstName"), p.get("txtLastName"), p.get("txtDayPhone"),
						p.get("txtAddressLine1"), p.get("txtAddressLine2"), p.get("txtCity"), p.get("txtState"), p.get("txtZipCode") };
			return addressPage(order);
		case "shipLines.do":
			return shipLinesPage(order);
		case "addressPayment.do":
			if (!post)
				return addressPaymentPage(order);
			order.address = order.draftAddress;
			return redirect(ex, "order.do?orderNo=" + order.no);
		case "shipment.do":
			return post ? shipmentPage(order, shipmentAction(order, p)) : shipmentPage(order, "");
		case "addLines.do":
			if ("add".equals(p.get("op")))
				order.adding = catalog.get(p.get("product").trim()).copy(0, 1, "Created");
			return addLinesPage(order, p.get("product"));
		case "addLinesDelivery.do":
			return page(wizardNavigation(button("Next", "location='addLinesPayment.do?orderNo=" + order.no + "'")));
		case "addLinesPayment.do":
			if (!post)
				return addLinesPaymentPage(order);
			order.lines.add(order.adding);
			order.adding = null;
			return redirect(ex, "order.do?orderNo=" + order.no);
		case "itemDetails.do":
			return itemDetailsPage(order, order.lines.get(Integer.parseInt(p.get("line"))));
		case "invoices.do":
			return invoicesPage(order);
		case "alerts.do":
			return p.containsKey("list") || (!p.containsKey("alert") && order.alerts.size() != 1) ? alertListPage(order)
					: alertPage(order, order.alerts.get(Integer.parseInt(p.getOrDefault("alert", "0"))));
		case "charges.do":
			if (post)
				applyCharge(order, p);
			return chargesPage(order, p.getOrDefault("chargeFor", p.get("line")));
		case "chargesPayment.do":
			if (!post)
				return chargesPaymentPage(order);
			confirmCharges(order);
			return redirect(ex, "order.do?orderNo=" + order.no);
		case "applyHolds.do":
			if (!post)
				return applyHoldsPage(order, "");
			for (int i = 0; i < order.lines.size(); i++)
				if (p.containsKey("line" + i))
					order.lines.get(i).hold = p.get("holdType");
			return applyHoldsPage(order, "<div class='messageTitles'>Holds have been applied successfully.</div>");
		default:
			return summaryPage(order, "");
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

	/** Where is my shipment?: voids the picked gift card, or reships the given quantity of the picked line. */
	static String shipmentAction(Order order, Map<String, String> p)
	{
		Line l = order.lines.get(Integer.parseInt(p.get("line")));
		if (p.get("op").equals("void")) {
			l.voided = true;
			return "<div class='messageTitles'>Gift Card was voided Successfully!</div>";
		}
		Line reship = l.copy(0, Double.parseDouble(p.get("qty")), "Created");
		reship.reason = p.get("reason");
		order.lines.add(reship);
		return "<div class='messageTitles'>The product was reshipped.</div>";
	}

	/** Add Charges on the draft: per unit or per line off a line, or a new shipping charge for the header. */
	static void applyCharge(Order order, Map<String, String> p)
	{
		if (order.draft == null)
			order.draft = order.copy();
		double amount = Double.parseDouble(p.get("chargeAmount"));
		if (p.get("chargeFor").equals("header")) {
			order.draft.shipping = amount;
		} else {
			Line l = order.draft.lines.get(Integer.parseInt(p.get("chargeFor")));
			l.discount += p.get("applyTo").trim().equals("Charge Per Unit") ? amount * l.qty : amount;
		}
	}

	/** Confirms the draft: its credit memo for the decrease, and a Customer Appeasement Notification alert. */
	void confirmCharges(Order order)
	{
		Order d = order.draft;
		Invoice cm = new Invoice();
		cm.no = String.valueOf(nextInvoice++);
		cm.type = "Credit Memo";
		cm.date = LocalDate.now().toString();
		for (int i = 0; i < d.lines.size(); i++) {
			double off = d.lines.get(i).discount - order.lines.get(i).discount;
			if (off != 0) {
				Line l = d.lines.get(i).copy(off, 1, "Invoiced");
				cm.lines.add(l);
				cm.discount += off;
			}
		}
		cm.shipping = order.shipping - d.shipping;
		cm.total = order.total() - d.total();
		order.invoices.add(cm);
		order.alerts.add("Customer appeasement of " + order.money(cm.total) + " was given on order " + order.no + ".");
		order.lines = d.lines;
		order.shipping = d.shipping;
		order.draft = null;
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
				+ "<script>function go(e,op){var f=e.closest('form');if(op)f.op.value=op;f.submit()}"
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

	/** The lines grid of an order's or a return's screens; rowAction is each row's handler, # standing for the row. */
	static String grid(Order o, String rowAction)
	{
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < o.lines.size(); i++) {
			Line l = o.lines.get(i);
			rows.append("<div rowid='" + i + "'><table class='gridxRowTable' " + rowAction.replace("#", String.valueOf(i)) + "><tbody><tr>"
					+ "<td colid='1'><div><div class='productImageDesc'><img alt=''><span>" + l.desc + " (" + l.item + ") </span></div></div></td>"
					+ "<td colid='3'><div><span>" + o.money(l.price) + "</span></div></td>"
					+ "<td colid='4' aria-label='Quantity'>" + String.format(Locale.ROOT, "%.2f", l.qty) + "</td>"
					+ "<td colid='5'>" + o.money(l.total()) + "</td>"
					+ "<td colid='2'><div><div><span>" + l.item + "</span></div></div></td>"
					+ "<td colid='8'><div><span>" + l.status + "</span></div></td></tr></tbody></table></div>");
		}
		return "<div class='gridxMain'><div class='gridxBody gridxBodyRowHoverEffect'>" + rows + "</div></div>";
	}

	/** The related tasks of an order, beside its screens. */
	static String orderTasks(Order o)
	{
		return "<a href='cancel.do?orderNo=" + o.no + "'>Cancel Products</a> <a href='modifyEmail.do?orderNo=" + o.no
				+ "'>Modify Email Address</a> <a href='changeAddress.do?orderNo=" + o.no + "'>Change Order Address</a> "
				+ "<a href='shipment.do?orderNo=" + o.no + "'>Where is my shipment?</a> <a href='addLines.do?orderNo=" + o.no
				+ "'>Add Lines to Order</a> <a href='applyHolds.do?orderNo=" + o.no + "'>Apply Holds</a> <a href='charges.do?orderNo=" + o.no
				+ "'>Manage Charges</a> <a href='invoices.do?orderNo=" + o.no + "'>View All Invoices</a> <a href='alerts.do?orderNo=" + o.no
				+ "'>Open Alerts (" + o.alerts.size() + ")</a>";
	}

	/** The summary of an order, or of a return. */
	String summaryPage(Order o, String message)
	{
		boolean isReturn = o.orderNo != null;
		open((isReturn ? "Return " : "Order ") + o.no);
		String tasks = isReturn
				? "<a href='holds.do?returnNo=" + o.no + "'>Resolve Holds</a> <a href='returnCharges.do?returnNo=" + o.no + "'>Manage Charges</a>"
				: orderTasks(o)
						+ "<div><div></div><div><div><div><div><div></div><div><div><div><a href='createReturn.do?orderNo=" + o.no
						+ "'>Create Return</a></div></div></div></div></div></div></div></div>";
		String link = isReturn ? "return.do?returnNo=" : "order.do?orderNo=";
		return page(message + "<div aria-label='Order Summary Primary Information'><table><tbody><tr><td><span>" + o.no + "</span></td>"
				+ "<td><span title='Status'>" + o.status + "</span></td></tr></tbody></table></div>"
				+ "<div><span>Order Summary</span> <a href='" + link + o.no + "'>View Order Summary</a></div>"
				+ "<div><span><div><div></div><div></div><div><div><div></div><div><div><div><a href='#'>" + (o.email == null ? "" : o.email)
				+ "</a></div></div></div></div></div></div></span></div>"
				+ (o.address == null ? "" : "<div><div><span>Ship To</span></div><div>" + address(o.address) + "</div></div>")
				+ "<div><div><span>" + (isReturn ? "Return total:" : "Total amount:") + "</span></div><div><a href='#'>"
				+ o.money(o.total()) + "</a></div></div><div class='relatedTasks'>" + tasks + "</div>"
				+ grid(o, isReturn ? "" : "ondblclick=\"location='itemDetails.do?orderNo=" + o.no + "&line=#'\""));
	}

	static String address(String[] a)
	{
		return "<span data-ibmsc-uid='lblName'>" + a[0] + " " + a[1] + "</span><br><span data-ibmsc-uid='lblAddressLine1'>" + a[3]
				+ "</span><br><span data-ibmsc-uid='lblAddressLine2'>" + a[4] + "</span><br><span data-ibmsc-uid='lblCityStateZip'>"
				+ a[5] + ", " + a[6] + " " + a[7] + "</span><br><span data-ibmsc-uid='lblDayPhone'>" + a[2] + "</span>";
	}

	/** A field of the address editor: label, then an input named as the product's data-ibmsc-uid. */
	static String addressField(String label, String uid, String value)
	{
		return "<div><div><label>" + label + "</label></div><div class='dijitReset dijitInputField dijitInputContainer'><input name='" + uid
				+ "' data-ibmsc-uid='" + uid + "' value='" + value + "'></div></div>";
	}

	/** A wizard button as the product lays it out: span.dijitButton, span, then the button node. */
	static String navButton(String kind, String text, String onclick)
	{
		return "<span class='dijit dijitReset dijitInline " + kind + "'><span>" + button(text, onclick) + "</span></span>";
	}

	static String bottomNavigation(String buttons)
	{
		return "<div class='dijitContentPane idxContentPane wizardNavigationPanel wizardNavigationPanelBottom'>" + buttons + "</div>";
	}

	/** Change Order Address: the ship-to shown (the applied draft, once there is one), Change Address to edit it, Apply. */
	String addressPage(Order o)
	{
		open("Order " + o.no);
		String[] a = o.draftAddress != null ? o.draftAddress : o.address;
		return page("<form method='post' action='changeAddress.do'><input type='hidden' name='orderNo' value='" + o.no + "'>"
				+ "<div class='dijitContentPane idxContentPane addressHeader'><div><div><div><div><div><a href='#' onclick=\"show('edit',1);return false\">"
				+ "Change Address</a></div></div></div></div></div></div><div class='dijitContentPane idxContentPane addressHolder'>" + address(a)
				+ "</div><div id='edit' style='display:none'><div><label>Edit the address</label><div><input type='checkbox' value='on' checked></div></div>"
				+ addressField("First name:", "txtFirstName", a[0]) + addressField("Last name:", "txtLastName", a[1])
				+ addressField("Telephone:", "txtDayPhone", a[2]) + addressField("Address line 1:", "txtAddressLine1", a[3])
				+ addressField("Address line 2:", "txtAddressLine2", a[4]) + addressField("City:", "txtCity", a[5])
				+ addressField("State:", "txtState", a[6]) + addressField("Postal code:", "txtZipCode", a[7]) + button("Apply", "go(this)")
				+ "</div></form>" + bottomNavigation(navButton("idxButtonDerived idxSpecialButton navNext dijitButton", "Next",
						"location='shipLines.do?orderNo=" + o.no + "'")));
	}

	String shipLinesPage(Order o)
	{
		String[] a = o.draftAddress;
		return page("<div><span>Shipping Lines</span></div><div class='sc-platform-screen-default ordertotalpanel'><span>Order total:</span> <a href='#'>"
				+ o.money(o.total()) + "</a></div><div class='orderLineListBasicScreen'><span class='dijitTitlePaneTextNode'>Ship To: " + a[0]
				+ " " + a[1] + ", " + a[3] + ", " + a[4] + ", " + a[5] + ", " + a[6] + " " + a[7] + "</span><table><tr><td class='gridxRowHeaderHeaderCell'>"
				+ "<span class='gridxIndirectSelectionCheckBox dijitReset dijitInline dijitCheckBox ' onclick=\"this.innerHTML='&#9745;'\">&#9744;</span>"
				+ "</td><td>Select all</td></tr></table>" + grid(o, "") + "</div>"
				+ bottomNavigation(navButton("idxButtonDerived idxSpecialButton navNext dijitButton", "Next", "location='addressPayment.do?orderNo=" + o.no + "'")));
	}

	/** An amount as the product lays it out: label, then div/div/div/span. */
	static String amount(String label, String value)
	{
		return "<div><div><label>" + label + "</label></div><div><div><div><span>" + value + "</span></div></div></div></div>";
	}

	/** Payment Confirmation of an address change: nothing more is charged, authorized or refunded. */
	String addressPaymentPage(Order o)
	{
		String total = o.money(o.total());
		return page("<form method='post' action='addressPayment.do'><input type='hidden' name='orderNo' value='" + o.no + "'>"
				+ "<div aria-label='Payment summary'><span>Sufficient funds have been provided.</span></div>" + amount("Amount charged:", total)
				+ amount("Authorized:", o.money(0)) + amount("Charged:", total) + amount("Refunded:", o.money(0))
				+ "<div aria-label='Header pricing summary'><div><span>Header pricing summary</span></div><div>" + pricingRows(o, 6, true) + "</div></div>"
				+ bottomNavigation(navButton("dijitButton idxButtonDerived idxSpecialButton navConfirm", "Confirm", "go(this)")) + "</form>");
	}

	/** Where is my shipment?: pick a line; Reship product, or Show Additional Information then Void Gift Card. */
	String shipmentPage(Order o, String message)
	{
		open("Order " + o.no);
		return page(message + "<div><span>Where is my shipment?</span> <a href='order.do?orderNo=" + o.no + "'>View Order Summary</a></div>"
				+ "<script>function pick(i){document.forms[0].line.value=i;show('detail',1)}</script>"
				+ "<form method='post' action='shipment.do'><input type='hidden' name='orderNo' value='" + o.no + "'><input type='hidden' name='op'>"
				+ "<input type='hidden' name='line'>" + grid(o, "onclick='pick(#)'") + "<div id='detail' style='display:none'>"
				+ "<a href='#' onclick=\"show('reship',1);return false\">Reship product</a> "
				+ "<a href='#' onclick=\"show('extra',1);return false\">Show Additional Information</a></div>"
				+ "<div id='extra' style='display:none'>" + button("Void Gift Card", "show('pop',1)") + "</div>"
				+ "<div id='pop' class='popup'>Void the gift card? " + button("Ok", "go(this,'void')") + "</div>"
				+ "<div id='reship' style='display:none'><div class='idxLabel dijitInline'><label>Reship reason:</label></div>"
				+ "<div><div><div></div><div><input class='dijitReset dijitInputInner' name='reason'></div></div></div>"
				+ "<div class='idxLabel dijitInline'><label>Quantity to reship:</label></div>"
				+ "<div><div><div><input class='dijitReset dijitInputInner' name='qty'></div></div></div>"
				+ button("Reship", "go(this,'reship')") + "</div></form>");
	}

	/** Add Lines to Order: Browse..., search a product by its id, Add to Order, then Next. */
	String addLinesPage(Order o, String product)
	{
		open("Order " + o.no);
		Line found = product == null ? null : catalog.get(product.trim());
		return page("<form method='post' action='addLines.do'><input type='hidden' name='orderNo' value='" + o.no + "'><input type='hidden' name='op'>"
				+ button("Browse...", "show('browse',1);document.forms[0].product.focus()")
				+ "<div id='browse' style='display:" + (product == null ? "none" : "block") + "'><div class='dijitInline dijitReset dijitLeft "
				+ "idxComposite idxTextBoxWrap dijitValidationTextBox idxTextBoxWrapFocused dijitValidationTextBoxFocused dijitFocused'>"
				+ "<div class='dijitInline'><div><input class='dijitReset dijitInputInner' name='product' value='" + (product == null ? "" : product)
				+ "'></div></div></div><div class='scLinkAlignment dijitInline'><div class='scLinkImage'><img alt='Click on this link to search the products'"
				+ " width='16' height='16' onclick=\"go(this,'search')\"></div></div>"
				+ (found == null ? "" : "<div>" + found.desc + " (" + found.item + ")</div>" + button("Add to Order", "go(this,'add')")) + "</div>"
				+ (o.adding == null ? "" : "<div>Added: " + o.adding.desc + " (" + o.adding.item + ")</div>"
						+ wizardNavigation(button("Next", "location='addLinesDelivery.do?orderNo=" + o.no + "'")))
				+ "</form>");
	}

	String addLinesPaymentPage(Order o)
	{
		return page("<form method='post' action='addLinesPayment.do'><input type='hidden' name='orderNo' value='" + o.no + "'>"
				+ "<div><span>Payment Confirmation</span></div><a href='#' onclick=\"show('transactions',1);return false\">Show Payment Transactions</a>"
				+ "<div id='transactions' style='display:none'>" + amount("Charged:", o.money(0)) + "</div>"
				+ wizardNavigation(button("Confirm", "go(this)")) + "</form>");
	}

	/** Apply Holds: on the order line picked by its price, the hold type given. */
	String applyHoldsPage(Order o, String message)
	{
		open("Order " + o.no);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < o.lines.size(); i++) {
			Line l = o.lines.get(i);
			rows.append("<tr><td colid='1'>" + l.desc + " (" + l.item + ")</td><td colid='2'>" + l.status + "</td><td colid='3'><div>"
					+ "<span onclick=\"this.closest('tr').querySelector('input').click()\">" + o.money(l.price) + " </span></div></td>"
					+ "<td><input type='checkbox' name='line" + i + "'></td></tr>");
		}
		return page(message + "<form method='post' action='applyHolds.do'><input type='hidden' name='orderNo' value='" + o.no + "'>"
				+ "<div><div><input type='radio' name='level' value='order' checked></div><label>Order</label></div>"
				+ "<div><div><input type='radio' name='level' value='line' onclick=\"show('lineHolds',1)\"></div><label>Order line</label></div>"
				+ "<div id='lineHolds' style='display:none'><div><div><div><label>Hold types:</label></div></div><div></div>"
				+ comboBox("Hold type:", "holdType") + "</div><table>" + rows + "</table>" + button("Save", "go(this)") + "</div></form>");
	}

	/** Item details, opened by double-clicking a line of the order summary. */
	String itemDetailsPage(Order o, Line l)
	{
		return page("<div><a href='#'>" + l.desc + " (" + l.item + ")</a></div>" + amount("Unit Price:", o.money(l.price))
				+ amount("Extended price:", o.money(l.price * l.qty)) + amount("Discounts:", o.money(l.discount)) + amount("Taxes:", o.money(0))
				+ amount("Line Total:", o.money(l.total())) + button("Go to Order Summary", "location='order.do?orderNo=" + o.no + "'"));
	}

	/** View All Invoices: the list, and the detail of the invoice clicked (the first at start). */
	String invoicesPage(Order o)
	{
		StringBuilder rows = new StringBuilder(), details = new StringBuilder();
		for (int i = 0; i < o.invoices.size(); i++) {
			Invoice inv = o.invoices.get(i);
			rows.append("<div rowid='" + i + "'><table class='gridxRowTable' onclick='invoice(" + i + ")'><tbody><tr><td colid='1'>" + inv.no
					+ "</td><td colid='2'>" + inv.type + "</td><td colid='3'>" + inv.date + "</td><td colid='4'>" + inv.amount(o)
					+ "</td></tr></tbody></table></div>");
			details.append("<template id='invoice" + i + "'>" + invoiceDetail(o, inv) + "</template>");
		}
		return page("<script>function invoice(i){document.getElementById('detail').innerHTML=document.getElementById('invoice'+i).innerHTML}</script>"
				+ "<div class='relatedTasks'>" + orderTasks(o) + "</div><div><span>Invoices</span></div><div class='gridxBody'>" + rows + "</div>" + details + "<div id='detail'>"
				+ (o.invoices.isEmpty() ? "" : invoiceDetail(o, o.invoices.get(0))) + "</div>");
	}

	static String invoiceDetail(Order o, Invoice inv)
	{
		StringBuilder lines = new StringBuilder();
		for (Line l : inv.lines)
			lines.append("<tr><td>" + l.desc + " (" + l.item + ")</td><td>" + String.format(Locale.ROOT, "%.2f", l.qty) + "</td><td>"
					+ o.money(l.total()) + "</td></tr>");
		return "<div><span>Total charge " + inv.amount(o) + ".</span></div><table>" + lines + "</table>"
				+ "<div><div><div><span>Adjustments and Discounts</span></div></div><div class='sc-platform-screen-default invoicedetailstaxes'>"
				+ "<div><span>GST</span><span>" + o.money(0) + "</span></div></div><span>There are no taxes on selected line.</span></div>"
				+ "<div><div><img src='/isccs/isccs/resources/css/icons/images/arrow_right.gif' alt=''></div>"
				+ "<div class='scLinkImage' onclick=\"show('adjustments',1)\">&#9656;</div></div>"
				+ "<div id='adjustments' style='display:none'><span>Shipping</span> <span>" + o.money(inv.shipping) + "</span></div>"
				+ amount("Total Discount:", o.money(inv.discount)) + amount("Total Charges:", o.money(inv.shipping)) + amount("Taxes:", o.money(0))
				+ amount("Header Adjustments:", o.money(inv.shipping)) + amount("Total:", o.money(inv.total))
				+ amount("Collected:", o.money(inv.collected)) + amount("Balance:", o.money(inv.total - inv.collected));
	}

	String alertPage(Order o, String alert)
	{
		return page("<div><span>Customer Appeasement Notification alert</span></div><div><label>Resolved on:</label></div>"
				+ "<div><div><span>Order Number</span></div><div><div><div><a href='order.do?orderNo=" + o.no + "'>" + o.no + "</a></div></div></div></div>"
				+ "<div class='sc-platform-screen-default defaultalert'><div><span>" + alert + "</span></div></div>"
				+ "<div aria-label='Manage Alert Wizard navigation down'>" + button("Cancel", "location='alerts.do?orderNo=" + o.no + "&list=1'") + "</div>");
	}

	String alertListPage(Order o)
	{
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < o.alerts.size(); i++)
			rows.append("<div rowid='" + i + "'><a href='alerts.do?orderNo=" + o.no + "&alert=" + i + "' title='Click on the link to open alert summary'>"
					+ "Customer Appeasement Notification alert</a> " + o.alerts.get(i) + "</div>");
		return page("<div class='sc-platform-screen-default alertsearchresult'>" + rows + "</div>"
				+ "<div aria-label='Alert Search Wizard navigation down'>" + button("Close", "location='order.do?orderNo=" + o.no + "'") + "</div>");
	}

	/** A panel's title with its Add/Modify link, which opens Add Charges for the target given. */
	static String chargesTitle(String title, String target)
	{
		return "<span>" + title + "</span><div class='dijit dijitReset dijitInline dijitLeft'><div><a href='#' onclick=\"document.forms[0].chargeFor.value='"
				+ target + "';show('addCharges',1);return false\">Add/Modify</a></div></div>";
	}

	/** The pricing summary's rows, the order total last; link shows the total as a link, as the payment screen does. */
	static String pricingRows(Order d, int rows, boolean link)
	{
		double subtotal = 0, discount = 0;
		for (Line l : d.lines) {
			subtotal += l.price * l.qty;
			discount += l.discount;
		}
		String total = amount("Order total:", d.money(d.total()));
		return "<span><div><div>" + amount("Line subtotal:", d.money(subtotal)) + amount("Discounts:", d.money(discount))
				+ amount("Shipping:", d.money(d.shipping)) + amount("Taxes:", d.money(0)) + (rows == 6 ? amount("Adjustments:", d.money(0)) : "")
				+ (link ? total.replace("<span>", "<a href='#'>").replace("</span>", "</a>") : total) + "</div></div></span>";
	}

	/** Manage Charges: the lines of the order as the draft has them, the picked line's Line Total, Header summary, Pricing summary. */
	String chargesPage(Order o, String line)
	{
		open("Order " + o.no);
		Order d = o.draft != null ? o.draft : o;
		String panel = "";
		if (line != null && !line.equals("header")) {
			Line l = d.lines.get(Integer.parseInt(line));
			panel = "<div>" + chargesTitle("Line Total", line) + "<div aria-label='Line Total'><div>" + amount("Extended price:", o.money(l.price * l.qty))
					+ "</div><div><div><span>Discounts</span></div><div><div><div><span>Item Discount</span><span>" + o.money(l.discount)
					+ "</span></div></div></div></div><div><div><div><span>GST</span></div></div><div class='sc-platform-screen-default "
					+ "orderpricingsummaryadjustments'><div><span>GST</span><span>" + o.money(0) + "</span></div></div></div><div>"
					+ amount("Total:", o.money(l.total())) + "</div></div></div>";
		}
		return page("<div><span>Manage Charges</span></div><form method='post' action='charges.do'><input type='hidden' name='orderNo' value='" + o.no
				+ "'><input type='hidden' name='op'><input type='hidden' name='chargeFor'>"
				+ "<div id='addCharges' class='popup' style='position:fixed;top:0;left:0;background:#fff'><span>Add Charges</span>"
				+ "<div><div><div><span>Shipping</span> " + o.money(d.shipping) + "</div></div></div>"
				+ comboBox("Charge category:", "category") + comboBox("Charge name:", "chargeName") + comboBox("Apply to:", "applyTo")
				+ "<div><div><label>Charge amount:</label></div><div><input tabindex='0' name='chargeAmount'></div></div>"
				+ "<div class='sc-platform-screen-default ordernote'><div><div><div><span>Add Note</span></div></div><div class='dijitInline'><div>"
				+ "<textarea name='note'></textarea></div></div></div>" + comboBox("Contact type:", "contactType")
				+ "<div><div><label>Contact details:</label></div><div><input tabindex='0' name='contactDetails'></div></div>"
				+ "<div><label>Customer satisfaction:</label></div></div>"
				+ "<div uid='Popup_navigationPanel' class='dijitContentPane idxContentPane popupNavigation messageDialogFooter'>"
				+ navButton("dijitButton", "Apply", "go(this,'apply')") + "</div></div>"
				+ "<div><span>Add/Modify Charges</span></div>" + grid(d, "onclick=\"location='charges.do?orderNo=" + o.no + "&line=#'\"") + panel
				+ "<div>" + chargesTitle("Header summary", "header") + "<div aria-label='Header summary'><div><label>Shipping</label></div>"
				+ amount("Total:", o.money(d.shipping)) + "</div></div><div><span>Pricing summary</span><div>" + pricingRows(d, 5, false) + "</div></div>"
				+ wizardNavigation(button("Next", "location='chargesPayment.do?orderNo=" + o.no + "'")) + "</form>");
	}

	/** Payment Confirmation of Manage Charges: the order total before and after the draft. */
	String chargesPaymentPage(Order o)
	{
		Order d = o.draft != null ? o.draft : o;
		return page("<form method='post' action='chargesPayment.do'><input type='hidden' name='orderNo' value='" + o.no + "'>"
				+ "<div><span>Payment Confirmation</span></div>" + amount("Previous order total:", o.money(o.total()))
				+ amount("Decreased by:", o.money(o.total() - d.total())) + amount("Adjusted order total:", o.money(d.total()))
				+ "<div aria-label='Payment summary'><span>Sufficient funds have been provided.</span></div>" + amount("Authorized:", o.money(0))
				+ amount("Refunded:", o.money(0)) + amount("Charged:", o.money(o.total()))
				+ "<div class='innerTitlePane'><span><div class='sc-platform-screen-default ordertotal'>" + amount("Shipping charges:", o.money(d.shipping))
				+ "</div></span></div><div aria-label='Header pricing summary'><div><span>Header pricing summary</span></div><div>"
				+ pricingRows(d, 6, true) + "</div></div>" + wizardNavigation(button("Confirm", "go(this)")) + "</form>");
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
		return page("<div><span>Return Fulfillment Summary</span></div>" + grid(ret, "")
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
