// Stands in for the shop's servers, which cannot be had here: the web service under R.string.url_ws ("ws/..." on
// http://delivery-api.example/), the fixed hosts orders-api, auth-server and payment-api ("api/v5/...") and the
// gate2all card gateway ("v1/transactions"). One HttpServer on 127.0.0.1:80 and one HttpsServer on 127.0.0.1:443
// answer every host; no two hosts share a path, so the path alone picks the answer. The data comes from
// stubs/server/data.json (keys starting with "_" are kept by the server and never sent); what the app changes
// (customers, addresses, favourites, orders, card transactions) is kept while it runs.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer implements HttpHandler {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String IMAGES = "http://delivery-api.example/images/";
	/** A 1x1 PNG: the picture behind every image URL of the data. */
	private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
	/** order_status read by the app for each history status (0 open, 1 confirmed, 2 out for delivery, 3 cancelled, 4 payment pending, 6 delivered). */
	private static final String[] ORDER_STATUS = {"ABERTO", "CONFIRMADO", "CONFIRMADO", "CANCELADO", "PAGAMENTO PENDENTE", "", "CONFIRMADO"};

	private final JsonObject data;
	private final Map<String, JsonObject> merchants = new LinkedHashMap<>(), customers = new LinkedHashMap<>(),
			addresses = new LinkedHashMap<>(), orders = new LinkedHashMap<>(), transactions = new HashMap<>();
	private final Map<Integer, JsonObject> categories = new LinkedHashMap<>(), items = new LinkedHashMap<>(), complements = new HashMap<>();
	private final Map<String, Set<String>> favorites = new HashMap<>();
	private int seq = 1000;
	/** Whether the card gateway approves: set only by a test's call to setGatewayApproves. */
	private static volatile boolean gatewayApproves;
	private static final List<HttpServer> running = new ArrayList<>();

	/**
	 * Starts both servers once per JVM and returns when they listen. The mark is a system property, so a copy of this
	 * class in another class loader (a Robolectric sandbox) finds the running server too.
	 */
	public static synchronized void start() throws Exception {
		if (System.getProperty("stub.server.running") != null) return;
		File file = new File(System.getProperty("stub.data", "stubs/server/data.json"));
		InputStream in = file.exists() ? new FileInputStream(file) : StubServer.class.getResourceAsStream("/server/data.json");
		StubServer handler = new StubServer(JsonParser.parseString(new String(read(in), StandardCharsets.UTF_8)).getAsJsonObject());
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		for (HttpServer server : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50), https}) {
			server.createContext("/", handler);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			running.add(server);
		}
		System.setProperty("stub.server.running", "true");
	}

	/** Stops listening, as a server that is down (connections are refused), until the next start. */
	public static synchronized void stop() {
		for (HttpServer server : running) server.stop(0);
		running.clear();
		System.clearProperty("stub.server.running");
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stub server listening on 127.0.0.1:80 and :443");
	}

	/** While a test sets a reason, the store refuses (cancels) each order sent, with that reason, instead of confirming it. */
	public static void setStoreRefuses(String reason) {
		if (reason == null) System.clearProperty("stub.store.refuses");
		else System.setProperty("stub.store.refuses", reason);
	}

	/** While a test names requests (a pattern such as "GET /api/v5/coupons/validate"), they are answered with status 500, as by a server in trouble. */
	public static void setFails(String request) {
		if (request == null) System.clearProperty("stub.fails");
		else System.setProperty("stub.fails", request);
	}

	/** The card gateway denies every authorization unless a test sets it to approve. */
	public static void setGatewayApproves(boolean approve) {
		gatewayApproves = approve;
	}

	/** The version check answers force_update (as data.json's "force_update" does) while a test sets it. */
	public static void setForceUpdate(boolean force) {
		System.setProperty("stub.force_update", String.valueOf(force));
	}

	/** The certificate of every host, from the PKCS12 keystore that make-cert.sh writes. */
	private static SSLContext tls() throws Exception {
		char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(kmf.getKeyManagers(), null, null);
		// Under Robolectric, Conscrypt comes first and cannot make the JDK's binary-field EC groups: the JDK's TLS
		// tables (made once per JVM, on the first engine) are made here without it.
		Provider conscrypt = Security.getProvider("Conscrypt");
		int at = java.util.Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
		if (conscrypt != null) Security.removeProvider("Conscrypt");
		context.createSSLEngine();
		if (conscrypt != null) Security.insertProviderAt(conscrypt, at);
		return context;
	}

	private StubServer(JsonObject data) {
		this.data = data;
		for (JsonElement e : data.getAsJsonArray("merchants")) merchants.put(str(e, "hash_id"), e.getAsJsonObject());
		for (JsonElement e : data.getAsJsonArray("customers")) customers.put(str(e, "id"), e.getAsJsonObject());
		for (JsonElement e : data.getAsJsonArray("addresses")) addresses.put(str(e, "id"), e.getAsJsonObject());
		for (JsonElement c : data.getAsJsonArray("menu")) {
			categories.put(integer(c, "id"), c.getAsJsonObject());
			for (JsonElement e : c.getAsJsonObject().getAsJsonArray("items")) items.put(integer(e, "id"), e.getAsJsonObject());
		}
		for (Map.Entry<String, JsonElement> g : data.getAsJsonObject("groups").entrySet())
			for (JsonElement e : g.getValue().getAsJsonObject().getAsJsonArray("complements")) complements.put(integer(e, "id"), e.getAsJsonObject());
	}

	@Override
	public void handle(HttpExchange exchange) {
		Object[] reply;
		// A request whose method and path match the system property stub.drop (a test may set it) gets no answer: the
		// connection is closed, as when reading the reply fails.
		if (System.getProperty("stub.drop") != null && (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()).matches(System.getProperty("stub.drop"))) {
			exchange.close();
			return;
		}
		try {
			String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				if (!kv[0].isEmpty()) query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
			synchronized (this) {
				reply = route(request, query, body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject(), exchange.getRequestHeaders());
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = reply(400, obj("status", "fail", "message", "Requisição inválida"));
		}
		try {
			byte[] out = reply[1] instanceof byte[] ? (byte[]) reply[1] : reply[1] instanceof String ? ((String) reply[1]).getBytes(StandardCharsets.UTF_8)
					: GSON.toJson((JsonElement) reply[1]).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", reply[1] instanceof byte[] ? "image/png" : reply[1] instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
			if (reply.length > 2) exchange.getResponseHeaders().set("Location", (String) reply[2]);
			exchange.sendResponseHeaders((Integer) reply[0], out.length);
			exchange.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
		exchange.close();
	}

	private Object[] route(String request, Map<String, String> q, JsonObject body, Headers headers) {
		String[] g;
		if (System.getProperty("stub.fails") != null && match(request, System.getProperty("stub.fails")) != null) return reply(500, obj("status", "fail", "message", "Erro interno"));
		if (match(request, "GET /images/.+") != null) return reply(200, PNG);
		if (match(request, "GET /ws/version\\.json") != null) return ok(obj("force_update", Boolean.getBoolean("stub.force_update") || data.get("force_update").getAsBoolean()));
		if (match(request, "GET /ws/merchant_categories\\.json") != null) return ok(data.get("merchant_categories"));
		// The terms of service page (TermsOfServiceActivity's WebView).
		if (match(request, "GET /terms") != null) return reply(200, "<html><body><h1>Termos de uso</h1><p>" + str(data, "_terms") + "</p></body></html>");

		// merchants
		if ((g = match(request, "GET /ws/merchants/(\\w+)\\.json")) != null)
			return merchants.containsKey(g[0]) ? ok(array(merchant(merchants.get(g[0]), origin(q)))) : reply(404, new JsonArray());
		if ((g = match(request, "GET /ws/merchants/(\\w+)/filiais\\.json")) != null) {
			JsonArray list = new JsonArray();
			for (JsonElement id : arrayOf(merchants.get(g[0]), "_branches")) list.add(merchant(merchants.get(id.getAsString()), origin(q)));
			return merchants.containsKey(g[0]) ? ok(list) : reply(404, list);
		}
		if ((g = match(request, "GET /ws/v4/merchants/search\\.json")) != null) {
			String term = norm(q.get("search_term"));
			int category = parse(q.get("merchant_category_id")), page = Math.max(1, parse(q.get("page")));
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject m : merchants.values())
				if (!m.has("_branches") && norm(str(m, "name")).contains(term) && (category <= 0 || arrayOf(m, "_categories").contains(GSON.toJsonTree(category))))
					found.add(merchant(m, origin(q)));
			JsonArray list = new JsonArray();
			int size = Integer.getInteger("stub.page.size", 10); // merchants a page; a test may set fewer
			for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) list.add(found.get(i));
			return ok(obj("total", found.size(), "merchants", list));
		}
		if ((g = match(request, "GET /ws/merchants/(\\w+)/banners\\.json")) != null) return ok(arrayOf(merchants.get(g[0]), "_banners"));
		if ((g = match(request, "GET /ws/merchants/(\\w+)/categories\\.json")) != null) {
			JsonArray list = new JsonArray();
			for (JsonObject c : categories.values()) {
				if (c.has("_merchants") && !arrayOf(c, "_merchants").contains(GSON.toJsonTree(g[0]))) continue; // a category of some branches only
				JsonObject category = pub(c, obj("enabled", true, "has_events", false, "has_games", false, "mobile_image_url", IMAGES + "mobile_high_category_" + str(c, "id") + ".png"));
				category.remove("items");
				list.add(category);
			}
			return merchants.containsKey(g[0]) ? ok(list) : reply(404, new JsonArray());
		}
		if ((g = match(request, "GET /ws/merchants/(\\w+)/promotions\\.json")) != null) {
			JsonArray list = new JsonArray();
			for (JsonObject item : items.values()) if (integer(item, "discount_percentage") > 0) list.add(item(item, 0));
			return merchants.containsKey(g[0]) ? ok(list) : reply(404, new JsonArray());
		}
		if ((g = match(request, "GET /ws/categories/(\\d+)/items\\.json")) != null) {
			JsonArray list = new JsonArray();
			for (JsonElement item : arrayOf(categories.get(parse(g[0])), "items")) list.add(item(item.getAsJsonObject(), parse(q.get("size_id"))));
			return categories.containsKey(parse(g[0])) ? ok(list) : reply(404, list);
		}
		if ((g = match(request, "POST /ws/merchants/(\\w+)/address_covered\\.json")) != null) {
			JsonObject m = merchants.get(g[0]), address = last(arrayOf(m, "addresses"));
			if (m == null) return reply(404, obj("status", "fail", "message", "Estabelecimento não encontrado"));
			JsonObject merchant = merchant(m, origin(q));
			return ok(obj("covered", address != null && integer(merchant, "distance") <= integer(address, "radius"),
					"delivery_fee", merchant.get("taxa_cents"), "distance", merchant.get("distance")));
		}
		if (match(request, "POST /api/merchants/employees\\.json") != null) {
			JsonObject m = merchants.get(q.get("merchant_id"));
			return m == null ? reply(404, obj("message", "Estabelecimento não encontrado")) : ok(obj("employees", arrayOf(m, "_employees")));
		}
		if ((g = match(request, "GET /api/v5/merchants/(\\w+)/label_deliveries")) != null) {
			JsonObject m = merchants.get(g[0]);
			return m == null ? reply(404, obj("message", "Estabelecimento não encontrado")) : ok(obj("label_deliveries", arrayOf(m, "_labels")));
		}
		if (match(request, "GET /api/v5/info_payments/key") != null) {
			JsonObject m = merchants.get(q.get("app"));
			return m == null ? reply(404, obj("message", "Estabelecimento não encontrado")) : ok(obj("key", m.get("_key")));
		}

		// customers
		if (match(request, "POST /ws/customers\\.json") != null) return signUp(body.has("customer") ? body.getAsJsonObject("customer") : body, customers.get(q.get("guest_id")));
		if (match(request, "GET /ws/customers\\.json") != null) {
			for (JsonObject c : customers.values())
				if (!str(c, "_fb").isEmpty() && str(c, "_fb").equals(q.get("fb_token"))) return ok(obj("status", "success", "message", "", "customer", pub(c, new JsonObject())));
			return ok(obj("status", "fail", "message", "Cadastro não encontrado. Cadastre-se com o Facebook."));
		}
		if (match(request, "POST /api/v5/authenticate/login") != null) {
			JsonObject c = byEmail(q.get("username"));
			if (c == null || str(c, "_password").isEmpty() || !str(c, "_password").equals(q.get("password")))
				return reply(401, obj("message", "E-mail ou senha inválidos"));
			JsonObject m = merchants.get(str(c, "_seller"));
			JsonObject role = obj("id", 1, "role_types", array(GSON.toJsonTree(m == null ? "Customer" : "Seller")), "merchant", m == null ? null : m.get("name"),
					"merchant_id", m == null ? null : m.get("hash_id"), "merchant_is_open", m != null && isOpen(m));
			return ok(obj("id", parse(str(c, "id")), "email", c.get("email"), "token", UUID.randomUUID().toString(), "roles", array(role), "customer", pub(c, new JsonObject())));
		}
		if (match(request, "POST /ws/customers/password\\.json") != null) {
			String email = str(body.has("customer") ? body.get("customer") : body, "email");
			return byEmail(email) == null ? reply(404, obj("status", "fail", "message", "E-mail não cadastrado"))
					: ok(obj("status", "success", "message", "Enviamos as instruções para " + email));
		}
		if ((g = match(request, "GET /ws/customers/(\\w+)/(add_to|remove_from)_favorites\\.json")) != null) {
			if (!customers.containsKey(g[0]) || !merchants.containsKey(q.get("merchant_id"))) return reply(404, obj("status", "fail", "message", "Não encontrado"));
			Set<String> set = favorites.computeIfAbsent(g[0], k -> new LinkedHashSet<>());
			if (g[1].equals("add_to")) set.add(q.get("merchant_id"));
			else set.remove(q.get("merchant_id"));
			return ok(obj("status", "success"));
		}
		if ((g = match(request, "GET /ws/customers/(\\w+)/favorites\\.json")) != null) {
			JsonArray list = new JsonArray();
			for (String id : favorites.getOrDefault(g[0], new LinkedHashSet<>())) list.add(merchant(merchants.get(id), origin(q)));
			return customers.containsKey(g[0]) ? ok(list) : reply(404, list);
		}
		if ((g = match(request, "GET /ws/customers/(\\w+)/orders\\.json")) != null) {
			List<JsonObject> newestFirst = new ArrayList<>();
			for (JsonObject o : orders.values()) if (str(o, "customer_id").equals(g[0])) newestFirst.add(0, pub(progress(o), new JsonObject()));
			return customers.containsKey(g[0]) ? ok(GSON.toJsonTree(newestFirst)) : reply(404, new JsonArray());
		}

		// addresses and places
		if ((g = match(request, "GET /ws/customers/(\\w+)/addresses\\.json")) != null) {
			JsonArray list = new JsonArray();
			for (JsonObject a : addresses.values()) if (str(a, "_customer").equals(g[0])) list.add(pub(a, new JsonObject()));
			return customers.containsKey(g[0]) ? ok(obj("addresses", list)) : reply(404, obj("addresses", list));
		}
		if (match(request, "POST /ws/addresses\\.json") != null) {
			JsonObject a = body.getAsJsonObject("address");
			if (a == null || !customers.containsKey(str(body, "customer_id"))) return reply(422, obj("status", "fail", "message", "Cliente não encontrado"));
			// The form sends no coordinates: they are those of the street with this CEP, or else with this name.
			JsonObject street = null;
			for (JsonElement s : data.getAsJsonArray("streets"))
				if (digits(str(s, "zipcode")).equals(digits(str(a, "zipcode"))) || street == null && norm(str(s, "street")).equals(norm(str(a, "street"))))
					street = s.getAsJsonObject();
			a.addProperty("id", String.valueOf(++seq));
			a.addProperty("_customer", str(body, "customer_id"));
			a.addProperty("latitude", street == null ? 0 : num(street, "latitude"));
			a.addProperty("longitude", street == null ? 0 : num(street, "longitude"));
			addresses.put(str(a, "id"), a);
			return ok(obj("status", "success", "message", "Endereço salvo", "address", pub(a, new JsonObject())));
		}
		if ((g = match(request, "DELETE /ws/addresses/(\\w+)")) != null)
			return addresses.remove(g[0]) != null ? ok(obj("status", "success")) : reply(404, obj("status", "fail", "message", "Endereço não encontrado"));
		if (match(request, "GET /ws/reverse_geocoder") != null) {
			// The streets within 300 m, nearest first; at least the nearest one.
			double[] at = origin(q);
			List<JsonObject> streets = new ArrayList<>();
			for (JsonElement s : data.getAsJsonArray("streets")) streets.add(s.getAsJsonObject());
			streets.sort((a, b) -> Double.compare(distance(at, a), distance(at, b)));
			JsonArray list = new JsonArray();
			for (JsonObject s : streets) if (list.size() == 0 || distance(at, s) <= 300) list.add(s);
			return ok(obj("addresses", list));
		}
		if (match(request, "POST /ws/address_details") != null && q.containsKey("zipcode")) {
			for (JsonElement s : data.getAsJsonArray("streets"))
				if (digits(str(s, "zipcode")).equals(digits(q.get("zipcode")))) return ok(obj("address", s));
			return reply(404, obj("status", "fail", "message", "CEP não encontrado"));
		}
		if (match(request, "POST /ws/address_details") != null) {
			double[] at = origin(q);
			String name = norm(q.get("street"));
			JsonObject found = null;
			for (JsonElement s : data.getAsJsonArray("streets")) {
				String street = norm(str(s, "street"));
				if (!name.isEmpty() && (street.contains(name) || name.contains(street)) && (found == null || distance(at, s.getAsJsonObject()) < distance(at, found)))
					found = s.getAsJsonObject();
			}
			return found == null ? reply(404, obj("status", "fail", "message", "Endereço não encontrado")) : ok(obj("address", found));
		}

		// orders, coupons and the card gateway
		if (match(request, "POST /api/v5/orders") != null) return createOrder(body.has("order") ? body.getAsJsonObject("order") : body);
		if ((g = match(request, "POST /ws/orders/(\\w+)/status\\.json")) != null || (g = match(request, "GET /api/v5/orders/(\\w+)/status")) != null) {
			JsonObject o = orders.get(g[0]);
			if (o == null) return reply(404, obj("status", "fail", "message", "Pedido não encontrado"));
			int status = integer(progress(o), "status");
			if (request.startsWith("GET")) {
				// The api/v5 form (OrderStatusTracker): the status code and the time ("HH:mm") of each step reached.
				long t0 = o.get("_t0").getAsLong(), step = Long.getLong("stub.order.step", 10000);
				return ok(obj("status", status, "sent_at", String.format("%tR", o.get("sent_at_milli").getAsLong()),
						"confirmed_at", status == 1 || status == 2 || status == 6 ? String.format("%tR", t0 + step) : null,
						"shipped_at", status == 2 || status == 6 ? String.format("%tR", t0 + 2 * step) : null,
						"delivered_at", status == 6 ? String.format("%tR", t0 + 3 * step) : null,
						"cancelled_at", status == 3 ? String.format("%tR", o.get("_cancelled").getAsLong()) : null,
						"cancellation_reason", status == 3 ? str(o, "_reason") : null));
			}
			long elapsed = (now() - o.get("_t0").getAsLong()) / 1000;
			JsonObject reply = obj("order_number", o.get("order_number"), "status", "success", "order_status", ORDER_STATUS[status],
					"seconds_to_cancel", status == 0 ? Math.max(0, integer(o, "_timeout") - elapsed) : 0);
			if (status == 3) reply.addProperty("cancellation_reason", str(o, "_reason"));
			return ok(reply);
		}
		if (match(request, "GET /api/v5/coupons/validate") != null) {
			for (JsonElement e : data.getAsJsonArray("coupons")) {
				JsonObject c = e.getAsJsonObject();
				if (!str(c, "code").equals(String.valueOf(q.get("code")).toUpperCase())) continue;
				if (!str(c, "merchant_id").equals(q.get("merchant_id"))) return ok(obj("message", "Cupom não é válido nesta loja"));
				if (expired(c)) return ok(obj("message", "Cupom expirado"));
				JsonObject coupon = c.deepCopy();
				coupon.addProperty("expired", false);
				return ok(obj("coupon", coupon, "message", "Cupom aplicado"));
			}
			return ok(obj("message", "Cupom não encontrado"));
		}
		if (match(request, "POST /v1/transactions") != null) {
			JsonObject m = gatewayMerchant(headers);
			if (m == null) return reply(401, obj("message", "authenticationApi/authenticationKey inválidos"));
			boolean approved = gatewayApproves;
			JsonObject t = obj("transactionId", UUID.randomUUID().toString(), "status", approved ? 5 : 7, "amount", body.get("amount"),
					"referenceId", body.get("referenceId"), "description", body.get("description"), "_merchant", m.get("hash_id"));
			transactions.put(str(t, "transactionId"), t);
			JsonObject o = byReference(str(body, "referenceId"));
			if (!approved && o != null) {
				o.addProperty("status", 3);
				o.addProperty("_reason", "Pagamento não autorizado");
				o.addProperty("_cancelled", now());
			}
			return ok(pub(t, new JsonObject()));
		}
		// The gateway's hosted checkout (WebViewPayment): the page of a payment intention pays when its form is sent, as
		// the gateway answers, and sends the browser on to a page whose address tells the result.
		if ((g = match(request, "(GET|POST) /gateway/intencao/pagamento")) != null) {
			String token = q.getOrDefault("token", "");
			if (g[0].equals("GET")) return reply(200, "<html><body><form method=\"post\" action=\"/gateway/intencao/pagamento?token=" + token + "\"><button>Pagar</button></form></body></html>");
			return new Object[] {303, "", "/gateway/intencao/" + (gatewayApproves ? "Success" : "Error") + "?token=" + token};
		}
		if ((g = match(request, "GET /gateway/intencao/(Success|Error)")) != null)
			return reply(200, "<html><body>" + (g[0].equals("Success") ? "Pagamento aprovado" : "Pagamento não aprovado") + "</body></html>");
		if ((g = match(request, "PUT /v1/transactions/([\\w-]+)/capture")) != null) {
			JsonObject t = transactions.get(g[0]), m = gatewayMerchant(headers);
			if (t == null || m == null || !str(t, "_merchant").equals(str(m, "hash_id"))) return reply(404, obj("message", "Transação não encontrada"));
			if (integer(t, "status") != 5) return reply(400, obj("message", "Transação não autorizada"));
			t.addProperty("captured", true);
			// The paid order goes to the store: its time starts now.
			JsonObject o = byReference(str(t, "referenceId"));
			if (o != null && integer(o, "status") == 4) {
				o.addProperty("status", 0);
				o.addProperty("_t0", now());
			}
			return ok(pub(t, new JsonObject()));
		}
		return reply(404, obj("status", "fail", "message", "Não encontrado"));
	}

	private Object[] signUp(JsonObject b, JsonObject guest) {
		String email = str(b, "email").trim().toLowerCase(), password = str(b, "password"), fb = str(b, "fb_token");
		// Guests are the accounts the app makes on its first start, with a "@guest.com" e-mail.
		if (guest != null && !guest.has("_guest") && !str(guest, "email").endsWith("@guest.com")) guest = null;
		if (!email.isEmpty() && byEmail(email) != null) return ok(obj("status", "fail", "message", "E-mail já cadastrado"));
		if (!email.isEmpty() && password.isEmpty() && fb.isEmpty()) return ok(obj("status", "fail", "message", "Informe a senha"));
		if (b.has("password_confirmation") && !password.equals(str(b, "password_confirmation"))) return ok(obj("status", "fail", "message", "As senhas não conferem"));
		JsonObject c = guest != null ? guest : obj("id", String.valueOf(++seq), "_guest", true);
		if (!email.isEmpty()) {
			// A sign-up; a guest who signs up keeps the id.
			c.remove("_guest");
			pub(obj("email", email, "full_name", b.get("full_name"), "phone", b.get("phone")), c);
			c.addProperty("_password", password);
			c.addProperty("_fb", fb);
		}
		customers.put(str(c, "id"), c);
		return ok(obj("status", "success", "message", email.isEmpty() ? "" : "Cadastro realizado com sucesso!", "customer", pub(c, new JsonObject())));
	}

	private Object[] createOrder(JsonObject b) {
		String merchantId = str(b, "merchant_id"), customerId = str(b, "customer_id");
		JsonObject m = merchants.get(merchantId);
		if (m == null) return ok(obj("status", "fail", "message", "Estabelecimento não encontrado!"));
		if (!isOpen(m)) return ok(obj("status", "fail", "message", "Estabelecimento está fechado!"));
		JsonObject merchant = merchant(m, null);
		boolean seller = bool(b, "from_seller"), online = bool(b, "online_payment"), balcao = bool(b, "balcao") || seller;
		if (!seller && !customers.containsKey(customerId)) return ok(obj("status", "fail", "message", "Cliente não encontrado!"));
		JsonArray lines = new JsonArray();
		int products = 0;
		for (JsonElement e : arrayOf(b, "items")) {
			JsonObject item = items.get(integer(e, "id"));
			if (item == null) return ok(obj("status", "fail", "message", "Item não encontrado!"));
			int price = integer(item(item, 0), "discounted_price_cents"), unit = price, qtd = Math.max(1, integer(e, "qtd"));
			JsonArray extras = new JsonArray();
			for (JsonElement ce : arrayOf(e.getAsJsonObject(), "complements")) {
				JsonObject c = complements.get(integer(ce, "id"));
				if (c == null) return ok(obj("status", "fail", "message", "Complemento não encontrado!"));
				extras.add(obj("id", c.get("id"), "name", c.get("name"), "price_cents", integer(c, "price_cents")));
				unit += integer(c, "price_cents");
			}
			lines.add(obj("id", item.get("id"), "name", item.get("name"), "price_cents", price, "qtd", qtd, "obs", str(e, "obs"), "complements", extras));
			products += unit * qtd;
		}
		if (lines.size() == 0) return ok(obj("status", "fail", "message", "O pedido não tem itens!"));
		if (products < integer(merchant, "minimum_value")) return ok(obj("status", "fail", "message", "O pedido não alcança o valor mínimo!"));
		JsonObject pay = b.has("payment_method") ? b.getAsJsonObject("payment_method") : new JsonObject();
		String payment = online && integer(pay, "id") == 0 && bool(merchant, "has_online_payment") ? "Cartão de crédito online" : null;
		for (JsonElement e : arrayOf(merchant, "payment_methods")) if (!online && integer(e, "id") == integer(pay, "id")) payment = str(e, "name");
		if (payment == null) return ok(obj("status", "fail", "message", "Forma de pagamento inválida!"));
		int fee = balcao ? 0 : integer(merchant, "taxa_cents"), discount = 0;
		if (integer(b, "coupon_id") > 0) {
			JsonObject coupon = null;
			for (JsonElement e : data.getAsJsonArray("coupons")) if (integer(e, "id") == integer(b, "coupon_id")) coupon = e.getAsJsonObject();
			if (coupon == null || !str(coupon, "merchant_id").equals(merchantId) || expired(coupon)) return ok(obj("status", "fail", "message", "Cupom inválido!"));
			discount = Math.min(products, integer(coupon, "type_discount") == 1 ? products * integer(coupon, "value_discount") / 100 : integer(coupon, "value_discount"));
		}
		String id = String.valueOf(++seq), number = String.valueOf(orders.values().stream().filter(o -> str(o, "merchant_id").equals(merchantId)).count() + 1);
		long reference = 900000L + seq;
		JsonObject o = obj("id", id, "order_number", number, "status", online ? 4 : 0, "cpf", str(b, "cpf"), "customer_id", seller ? "" : customerId,
				"merchant_id", merchantId, "merchant_name", merchant.get("name"), "merchant_has_qrcode", merchant.get("has_qrcode"),
				"merchant_has_schedule", merchant.get("has_schedule"), "merchant_only_events", merchant.get("only_events"),
				"taxa_entrega", fee, "total_products", products, "total", products - discount + fee, "merchant_icon_url", merchant.get("logo_image_url"),
				"online_payment", online, "balcao", balcao, "parse_channel", str(b, "parse_channel"), "feedback", 0, "confirmed_at_milli", 0, "sent_at_milli", now(), "qr_code", "PEDIDO-" + id,
				"address", balcao ? null : b.get("address"), "payment_method", obj("id", integer(pay, "id"), "name", payment, "troco", integer(pay, "troco")),
				"items", lines, "seller_id", b.get("seller_id"), "label_delivery_id", b.get("label_delivery_id"),
				"_t0", now(), "_reference", reference, "_timeout", merchant.get("cancellation_timeout"),
				"_refuse", System.getProperty("stub.store.refuses"));
		orders.put(id, o);
		return ok(obj("status", "success", "id", id, "order_number", number, "qr_code", str(o, "qr_code"), "reference_id", reference, "message", "Pedido enviado!"));
	}

	/**
	 * Moves an open order on with time: each step (system property stub.order.step, in ms, 10 s by default) takes it
	 * from open to confirmed, out for delivery and delivered. A cancelled order or one waiting for payment stays.
	 */
	private static JsonObject progress(JsonObject o) {
		int status = integer(o, "status");
		if (status == 3 || status == 4) return o;
		long t0 = o.get("_t0").getAsLong(), step = Long.getLong("stub.order.step", 10000), steps = (now() - t0) / step;
		if (steps >= 1 && !str(o, "_refuse").isEmpty()) {
			// The store refuses it at its first step instead of confirming it.
			o.addProperty("status", 3);
			o.addProperty("_reason", str(o, "_refuse"));
			o.addProperty("_cancelled", t0 + step);
			return o;
		}
		o.addProperty("status", new int[] {0, 1, 2, 6}[(int) Math.min(steps, 3)]);
		o.addProperty("confirmed_at_milli", steps >= 1 ? t0 + step : 0);
		return o;
	}

	private JsonObject byReference(String reference) {
		for (JsonObject o : orders.values()) if (str(o, "_reference").equals(reference)) return o;
		return null;
	}

	private JsonObject byEmail(String email) {
		for (JsonObject c : customers.values()) if (!str(c, "email").isEmpty() && str(c, "email").equalsIgnoreCase(String.valueOf(email).trim())) return c;
		return null;
	}

	private JsonObject gatewayMerchant(Headers headers) {
		for (JsonObject m : merchants.values())
			if (!str(m, "ntk_user").isEmpty() && str(m, "ntk_user").equals(headers.getFirst("authenticationApi")) && str(m, "ntk_token").equals(headers.getFirst("authenticationKey")))
				return m;
		return null;
	}

	/** The merchant as the app reads it: the defaults, its own fields, its opening hours, and its distance from where the customer is. */
	private JsonObject merchant(JsonObject m, double[] from) {
		JsonObject o = pub(m, data.getAsJsonObject("merchant_defaults").deepCopy());
		JsonArray h = m.getAsJsonArray("_hours"), hours = new JsonArray();
		for (int day = 0; day < 7; day++)
			if (!arrayOf(m, "_closed").contains(GSON.toJsonTree(day)))
				hours.add(obj("weekday", day, "start_hour1", h.get(0), "end_hour1", h.get(1), "start_hour2", h.get(2), "end_hour2", h.get(3)));
		o.add("active_opening_hours", hours);
		o.addProperty("is_open", isOpen(m));
		JsonObject address = last(arrayOf(m, "addresses"));
		if (from != null && address != null) o.addProperty("distance", (int) distance(from, address));
		return o;
	}

	/** Open at the server's time, or at the time a test sets in the system property stub.now (e.g. "2024-01-02T09:00"). */
	private static boolean isOpen(JsonObject m) {
		LocalDateTime now = System.getProperty("stub.now") == null ? LocalDateTime.now() : LocalDateTime.parse(System.getProperty("stub.now"));
		String time = String.format("%02d:%02d", now.getHour(), now.getMinute());
		JsonArray h = m.getAsJsonArray("_hours");
		boolean open = false;
		for (int i = 0; i < 4; i += 2)
			open |= h.get(i).getAsString().compareTo(h.get(i + 1).getAsString()) < 0 && h.get(i).getAsString().compareTo(time) <= 0 && time.compareTo(h.get(i + 1).getAsString()) <= 0;
		return open && !arrayOf(m, "_closed").contains(GSON.toJsonTree(now.getDayOfWeek().getValue() % 7));
	}

	/** An item of the menu as the app reads it; a pizza is priced for the size asked, else for its discounted size, else its first size. */
	private JsonObject item(JsonObject it, int sizeId) {
		int id = integer(it, "id"), discount = integer(it, "discount_percentage"), price = integer(it, "price_cents");
		JsonObject o = pub(it, obj("type", it.has("size_prices") ? "Pizza" : "Item", "codigo", "P" + id, "enabled", "true",
				"mobile_image_url", IMAGES + "mobile_high_item_" + id + ".png", "thumb_url", IMAGES + "thumb_item_" + id + ".png", "promotion_image_url", IMAGES + "promotion_item_" + id + ".png"));
		if (it.has("size_prices")) {
			int size = sizeId > 0 ? sizeId : integer(it, "discount_size_id");
			price = integer(it.getAsJsonArray("size_prices").get(0), "price_cents");
			for (JsonElement s : it.getAsJsonArray("size_prices")) if (integer(s, "size_id") == size) price = integer(s, "price_cents");
			if (integer(it, "discount_size_id") > 0 && integer(it, "discount_size_id") != size) discount = 0;
		}
		o.addProperty("discount_percentage", discount);
		o.addProperty("price_cents", price);
		o.addProperty("discounted_price_cents", price - price * discount / 100);
		if (it.has("_groups")) {
			JsonArray groups = new JsonArray();
			for (JsonElement name : it.getAsJsonArray("_groups")) groups.add(data.getAsJsonObject("groups").get(name.getAsString()));
			o.add("complement_groups", groups);
		}
		return o;
	}

	/** Where the customer is: lat and lng, or ll ("lat,lng"), or the saved address address_id. */
	private double[] origin(Map<String, String> q) {
		if (q.containsKey("lat")) return new double[] {Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng"))};
		if (q.containsKey("ll")) return new double[] {Double.parseDouble(q.get("ll").split(",")[0]), Double.parseDouble(q.get("ll").split(",")[1])};
		JsonObject a = addresses.get(q.get("address_id"));
		return a == null || num(a, "latitude") == 0 ? null : new double[] {num(a, "latitude"), num(a, "longitude")};
	}

	/** Metres between a point and a place with latitude and longitude (haversine). */
	private static double distance(double[] from, JsonObject to) {
		double dLat = Math.toRadians(num(to, "latitude") - from[0]), dLng = Math.toRadians(num(to, "longitude") - from[1]);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(num(to, "latitude"))) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static boolean expired(JsonObject coupon) {
		return LocalDate.now().toString().compareTo(str(coupon, "expires_at")) > 0;
	}

	/** Wall time; java.time is outside Robolectric's reach, which would swap System.currentTimeMillis for its own clock. */
	private static long now() {
		return Instant.now().toEpochMilli();
	}

	// JSON and text helpers

	private static String[] match(String request, String regex) {
		Matcher m = Pattern.compile(regex).matcher(request);
		if (!m.matches()) return null;
		String[] groups = new String[m.groupCount()];
		for (int i = 0; i < groups.length; i++) groups[i] = m.group(i + 1);
		return groups;
	}

	private static Object[] reply(int code, Object body) {
		return new Object[] {code, body};
	}

	private static Object[] ok(JsonElement body) {
		return reply(200, body);
	}

	private static JsonObject obj(Object... keysAndValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
		return o;
	}

	private static JsonArray array(JsonElement... elements) {
		JsonArray a = new JsonArray();
		for (JsonElement e : elements) a.add(e);
		return a;
	}

	/** Copies the fields that are sent (not starting with "_") from one object into another. */
	private static JsonObject pub(JsonObject from, JsonObject to) {
		for (Map.Entry<String, JsonElement> e : from.entrySet()) if (!e.getKey().startsWith("_")) to.add(e.getKey(), e.getValue());
		return to;
	}

	private static JsonArray arrayOf(JsonObject o, String key) {
		return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
	}

	private static JsonObject last(JsonArray a) {
		return a.size() == 0 ? null : a.get(a.size() - 1).getAsJsonObject();
	}

	private static String str(JsonElement o, String key) {
		JsonElement e = o != null && o.isJsonObject() ? o.getAsJsonObject().get(key) : null;
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int integer(JsonElement o, String key) {
		return str(o, key).isEmpty() ? 0 : o.getAsJsonObject().get(key).getAsInt();
	}

	private static double num(JsonElement o, String key) {
		return str(o, key).isEmpty() ? 0 : o.getAsJsonObject().get(key).getAsDouble();
	}

	private static boolean bool(JsonElement o, String key) {
		return Boolean.parseBoolean(str(o, key));
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String norm(String s) {
		return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
	}

	private static String digits(String s) {
		return s == null ? "" : s.replaceAll("\\D", "");
	}

	private static byte[] read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}
}
