// Stands in for the app's server (util.Apis, API_PATH .../api/): answers each /api/<Script>.php call
// with the status/msg/data fields the app reads, from state it keeps (users seeded from users.json,
// sessions, codes, seated tables, orders, uploaded logos), and serves the menu SQLite database it
// builds at start from menu_schema.sql and menu_data.sql, plus a placeholder PNG for every image.
// Codes cannot be sent by SMS or mail here: they are printed.
package com.quabenia.rclient.stubs;

import com.giusy.component.Md5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;

public class ApiServer {

    private static HttpServer server;
    private static String base;                 // http://127.0.0.1:<port>/
    private static Path dir, menuDb;            // work folder: menu.db and uploads
    private static Connection db;
    private static JSONObject node;             // the jiedianshu row: RegId, NodeId, PadOrderWait, ...
    private static final SecureRandom random = new SecureRandom();

    private static final Map<String, JSONObject> users = new LinkedHashMap<>();   // UserId -> user
    private static final Map<String, String> sessions = new HashMap<>();          // PassToken -> UserId
    private static final Map<String, String[]> codes = new HashMap<>();           // account -> {code, type, checked}
    private static final Map<String, Table> tables = new HashMap<>();             // HallClassId|DeskId -> table
    private static final Map<String, Table> seats = new HashMap<>();              // UserId -> table
    private static int orderNo;

    private static class Table {
        String hall, desk, ddToken, menuId;
        Set<String> diners = new HashSet<>();
        JSONArray lines = new JSONArray();
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("server stand-in listening on " + base + "api/");
    }

    /** Starts on 127.0.0.1:port; a port already taken is taken to be this stand-in running. */
    public static synchronized void start(int port) throws Exception {
        if (server != null) return;
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            System.out.println("port " + port + " taken: server stand-in assumed running");
            return;
        }
        base = "http://127.0.0.1:" + port + "/";
        dir = Files.createTempDirectory("rclient-api");
        Files.createDirectories(dir.resolve("uploads"));
        menuDb = buildMenuDb(dir.resolve("menu.db"));
        db = open(menuDb);
        try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery("select * from jiedianshu")) {
            rs.next();
            node = row(rs);
        }
        reset();
        s.createContext("/", ApiServer::handle);
        s.setExecutor(Executors.newSingleThreadExecutor());
        s.start();
        server = s;
    }

    /** Builds the menu database from menu_schema.sql and menu_data.sql into the given file. */
    public static Path buildMenuDb(Path file) throws Exception {
        Files.deleteIfExists(file);
        try (Connection c = open(file); Statement st = c.createStatement()) {
            for (String sql : (resource("menu_schema.sql") + resource("menu_data.sql")).split(";\\s*\n")) {
                sql = sql.trim();
                if (!sql.isEmpty()) st.executeUpdate(sql);
            }
        }
        return file;
    }

    // The driver is made directly: DriverManager refuses drivers of another class loader (Robolectric's).
    private static Connection open(Path file) throws Exception {
        return new org.sqlite.JDBC().connect("jdbc:sqlite:" + file, new Properties());
    }

    /** Forgets sessions, codes, tables and orders, and reloads the users from users.json. */
    public static synchronized void reset() throws JSONException {
        users.clear();
        sessions.clear();
        codes.clear();
        tables.clear();
        seats.clear();
        JSONArray list = new JSONArray(resource("users.json"));
        for (int i = 0; i < list.length(); i++) users.put(list.getJSONObject(i).getString("UserId"), list.getJSONObject(i));
    }

    /** The last code made for an account (what the SMS or mail would carry), or null. */
    public static synchronized String lastCode(String account) {
        String[] c = codes.get(account);
        return c == null ? null : c[0];
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("/api/") && path.endsWith(".php")) {
                Map<String, String> p = params(ex, body);
                System.out.println("ApiServer " + path + " " + p.keySet());
                JSONObject answer = api(path.substring(5, path.length() - 4), p);
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/download/menu.db")) {
                send(ex, 200, "application/octet-stream", Files.readAllBytes(menuDb));
            } else if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", resourceBytes("placeholder.png"));
            } else if (path.startsWith("/uploads/") && Files.isRegularFile(dir.resolve(path.substring(1)))) {
                send(ex, 200, "image/jpeg", Files.readAllBytes(dir.resolve(path.substring(1))));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject api(String script, Map<String, String> p) throws Exception {
        switch (script) {
            case "C_User_Login": {
                JSONObject u = findUser(p.get("User"));
                if (u == null || !u.getString("Pass").equalsIgnoreCase(p.get("Pass"))) return answer(0, "Wrong account or password");
                String token = hex(16);
                sessions.put(token, u.getString("UserId"));
                JSONObject d = new JSONObject().put("Token", token).put("UserId", u.getString("UserId"))
                        .put("Mobile", u.getString("Mobile")).put("Email", u.getString("Email")).put("Logo", u.getString("Logo"))
                        .put("PrintType", node.getString("PrintType")).put("PadOrderWait", node.getInt("PadOrderWait"))
                        .put("PadOrderLimit", node.getInt("PadOrderLimit"));
                return answer(1, "ok", d);
            }
            case "C_User_SendCode": {
                String account = p.getOrDefault("Account", ""), type = p.get("RequestType");
                boolean known = findUser(account) != null;
                if (account.isEmpty()) return answer(0, "Enter a phone number or e-mail");
                if (known && !"2".equals(type)) return answer(0, "This account is already registered");
                if (!known && "2".equals(type)) return answer(0, "This account is not registered");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(account, new String[]{code, type, "0"});
                System.out.println("ApiServer code for " + account + " (request type " + type + "): " + code);
                return answer(1, "Code sent", new JSONObject().put("Md5Code", Md5.Encryptionmd5(code)));
            }
            case "C_User_VeriCode": {
                String[] c = codes.get(p.get("Account"));
                if (c == null || !c[0].equals(p.get("Code")) || !Md5.Encryptionmd5(c[0]).equalsIgnoreCase(p.get("Md5Code"))) return answer(0, "Wrong code");
                c[2] = "1";
                return answer(1, "ok");
            }
            case "C_User_Registered": {
                String account = p.getOrDefault("Account", ""), type = p.get("RequestType");
                String[] c = codes.get(account);
                if (c == null || !c[1].equals(type) || !c[2].equals("1")) return answer(0, "Verify the code first");
                JSONObject u = findUser(account);
                String field = "1".equals(p.get("VerifiType")) ? "Mobile" : "Email";
                if ("1".equals(type)) {
                    if (u != null) return answer(0, "This account is already registered");
                    String id = String.valueOf(1001 + users.size());
                    u = new JSONObject().put("UserId", id).put("Mobile", "").put("Email", "").put("Logo", "").put(field, account);
                    users.put(id, u);
                } else if ("3".equals(type)) {
                    if (u != null) return answer(0, "This account is already registered");
                    u = users.get(p.get("UserId"));
                    if (u == null) return answer(0, "Unknown user");
                    u.put(field, account);
                } else if (u == null) {
                    return answer(0, "This account is not registered");
                }
                if (!"3".equals(type)) u.put("Pass", p.get("Pass"));
                codes.remove(account);
                return answer(1, "ok", new JSONObject().put("UserId", u.getString("UserId")));
            }
        }
        String userId = sessions.get(p.get("PassToken"));
        if (userId == null || !userId.equals(p.get("UserId"))) return answer(-1, "Session expired, please sign in again");
        JSONObject u = users.get(userId);
        switch (script) {
            case "C_User_Logout":
                sessions.remove(p.get("PassToken"));
                return answer(1, "ok");
            case "C_User_EditPass":
                if (!u.getString("Pass").equalsIgnoreCase(p.get("OldPass"))) return answer(0, "Wrong old password");
                u.put("Pass", p.get("NewPass"));
                sessions.values().removeIf(userId::equals);
                return answer(1, "ok");
            case "C_User_EditLogo": {
                byte[] file = p.containsKey("\0file") ? p.get("\0file").getBytes(StandardCharsets.ISO_8859_1) : null;
                if (file == null || file.length == 0) return answer(0, "No image received");
                String name = userId + "_" + System.currentTimeMillis() + "_" + p.getOrDefault("file1", "logo.jpg").replaceAll("[^\\w.]", "");
                Files.write(dir.resolve("uploads").resolve(name), file);
                u.put("Logo", base + "uploads/" + name);
                return answer(1, u.getString("Logo"));
            }
            case "C_Mer_MerchantGetList": {
                JSONArray list = merchants();
                for (int i = 0; i < list.length(); i++) list.getJSONObject(i).put("Logo", base + "images/" + list.getJSONObject(i).getString("Logo"));
                return answer(1, "ok").put("data", list);
            }
            case "C_Desk_TableVeri_v2": {
                Table t = seats.get(userId);
                if ("2".equals(p.get("Type"))) {
                    JSONObject qr;
                    try {
                        qr = new JSONObject(p.getOrDefault("Json", ""));
                    } catch (JSONException e) {
                        return answer(0, "This is not a table code");
                    }
                    String hall = qr.optString("HallClassId"), desk = qr.optString("DeskId");
                    if (!node.getString("RegId").equals(qr.optString("RegId")) || !node.getString("NodeId").equals(qr.optString("NodeId"))
                            || query("select * from HallDesk where HD_HallClassId = ? and HD_Number = ?", hall, desk).isEmpty()) {
                        return answer(0, "Unknown table");
                    }
                    if (t != null) t.diners.remove(userId);
                    t = tables.get(hall + "|" + desk);
                    if (t == null) {
                        t = new Table();
                        t.hall = hall;
                        t.desk = desk;
                        t.ddToken = hex(16);
                        t.menuId = currentMenu(hall);
                        tables.put(hall + "|" + desk, t);
                    }
                    t.diners.add(userId);
                    seats.put(userId, t);
                }
                if (t == null) return answer(2, "Scan the code of your table");
                return answer(1, "ok", new JSONObject().put("RegId", node.getString("RegId")).put("NodeId", node.getString("NodeId"))
                        .put("RegItName", node.getString("RegItName")).put("HallClassId", t.hall).put("DeskId", t.desk)
                        .put("DDToken", t.ddToken).put("ME_id", t.menuId).put("PrintType", node.getString("PrintType"))
                        .put("People", String.valueOf(t.diners.size())).put("Adult", t.diners.size()).put("Child", 0)
                        .put("PadOrderLimit", node.getInt("PadOrderLimit")).put("PadOrderWait", node.getInt("PadOrderWait"))
                        .put("DownloadLink", base + "download/menu.db").put("ImageLink", base + "images/"));
            }
            case "C_Desk_GetDeskDish": {
                Table t = byToken(p.get("DDToken"));
                if (t == null || !t.diners.contains(userId)) return answer(0, "This table is closed");
                return answer(1, "ok").put("data", t.lines);
            }
            case "C_Desk_DeskSave_v4": {
                JSONObject order;
                try {
                    order = new JSONObject(p.getOrDefault("Json", ""));
                } catch (JSONException e) {
                    return answer(0, "Invalid order");
                }
                Table t = byToken(order.optJSONObject("djb") == null ? null : order.getJSONObject("djb").optString("Token"));
                JSONArray cplb = order.optJSONArray("cplb");
                if (t == null || !t.diners.contains(userId)) return answer(0, "This table is closed");
                if (cplb == null || cplb.length() == 0) return answer(0, "The order has no dishes");
                String djIdNo = "DJ" + (++orderNo);
                JSONArray saved = new JSONArray();
                for (int i = 0; i < cplb.length(); i++) {
                    JSONObject in = cplb.getJSONObject(i);
                    List<JSONObject> dish = query("select * from Menu_Dishes join cpda on id_no = CP_id_no where Code = ? and ME_id = ?", in.optString("Code"), t.menuId);
                    int quantity = in.optInt("Quantity");
                    if (dish.isEmpty() || quantity <= 0) return answer(0, "Invalid dish " + in.optString("Code"));
                    JSONObject d = dish.get(0);
                    double price = in.optDouble("T_Price", d.getDouble("MD_Price"));
                    saved.put(new JSONObject().put("id", in.optString("id", d.getString("id"))).put("id_no", d.getString("id_no"))
                            .put("dj_id_no", djIdNo).put("CpflCode", d.getString("CpflCode")).put("Code", d.getString("Code"))
                            .put("NameIt", in.optString("NameIt", d.getString("Name"))).put("NameCn", in.optString("NameCn", d.getString("NameCn")))
                            .put("NameEn", in.optString("NameEn", d.getString("NameEn"))).put("P_Price", in.optDouble("P_Price", d.getDouble("P_Price")))
                            .put("Iva", in.optDouble("Iva", d.getDouble("Iva"))).put("S_Price", in.optDouble("S_Price", price))
                            .put("D_Amount", in.optDouble("D_Amount", 0)).put("S_Discount", in.optDouble("S_Discount", 0))
                            .put("T_Price", price).put("Quantity", quantity).put("Total", quantity * price)
                            .put("MealTime", p.getOrDefault("MealTime", "")).put("CompleteTime", "").put("Property", in.optString("Property"))
                            .put("Adult", t.diners.size()).put("Child", 0));
                }
                for (int i = 0; i < saved.length(); i++) t.lines.put(saved.get(i));
                return answer(1, "ok").put("data", saved);
            }
            default:
                return answer(0, "Unknown call " + script);
        }
    }

    /** The first menu (lowest ME_id) of the hall that is open now: today in Week (ISO days), now in Time "HH:mm-HH:mm". */
    private static String currentMenu(String hall) throws Exception {
        LocalDateTime now = LocalDateTime.now();
        String day = String.valueOf(now.getDayOfWeek().getValue());
        String hm = String.format("%02d:%02d", now.getHour(), now.getMinute());
        for (JSONObject m : query("select * from Menu where Prohibit = 0 and HallClassId = ? order by ME_id", hall)) {
            String[] span = m.getString("Time").split("-");
            if (m.getString("Week").contains(day) && hm.compareTo(span[0]) >= 0 && hm.compareTo(span[1]) <= 0) return m.getString("ME_id");
        }
        return "";
    }

    private static Table byToken(String ddToken) {
        for (Table t : tables.values()) {
            if (t.ddToken.equals(ddToken)) return t;
        }
        return null;
    }

    private static JSONObject findUser(String account) throws JSONException {
        for (JSONObject u : users.values()) {
            if (account != null && !account.isEmpty() && (account.equals(u.getString("Mobile")) || account.equalsIgnoreCase(u.getString("Email")))) return u;
        }
        return null;
    }

    private static JSONArray merchants() throws JSONException {
        return new JSONArray(resource("merchants.json"));
    }

    private static JSONObject answer(int status, String msg, JSONObject... data) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject d : data) list.put(d);
        return new JSONObject().put("status", String.valueOf(status)).put("msg", msg).put("data", list);
    }

    private static List<JSONObject> query(String sql, String... args) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        try (PreparedStatement st = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) st.setString(i + 1, args[i]);
            ResultSet rs = st.executeQuery();
            while (rs.next()) rows.add(row(rs));
        }
        return rows;
    }

    private static JSONObject row(ResultSet rs) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) o.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
        return o;
    }

    /** Form fields of a url-encoded or multipart body; a multipart file goes under "\0file" as ISO-8859-1 text. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> p = new HashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split), value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) p.put("\0file", value);
                else p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            return p;
        }
        String form = new String(body, StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static byte[] resourceBytes(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/" + name)) {
            if (in == null) throw new IOException("missing resource " + name);
            return in.readAllBytes();
        }
    }

    private static String resource(String name) {
        try {
            return new String(resourceBytes(name), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
