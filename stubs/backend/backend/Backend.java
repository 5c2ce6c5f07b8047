/*
 * Stand-in for the gym's backend, which can't be had here. It answers the API as the app's code
 * calls it, over HTTPS on 127.0.0.1:443 (the tests' JVM maps every host name of the app to this
 * machine through stubs/hosts). Its state lives in memory, loaded from stubs/seed.json, and every
 * answer is computed from that state and the request. Messages that would go out by SMS or e-mail
 * are kept in an outbox and printed. The images that the seed names are files under stubs/images,
 * served at /Images/News/ and /Images/Spotable/. An apiv2 call needs a token of its customeruid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter STAMP_MS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    private static Backend instance;

    private final SecureRandom random = new SecureRandom();
    private JsonObject seed;
    private final List<JsonObject> members = new ArrayList<>();
    private final List<JsonObject> reservations = new ArrayList<>();
    private final List<JsonObject> waitingList = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, byte[]> seedImages = new HashMap<>();
    private final List<String[]> outbox = new ArrayList<>();
    private int nextId;

    /** Starts the server once per JVM and returns it; later calls return the running one. */
    public static synchronized Backend start() throws Exception {
        if (instance == null) {
            Backend backend = new Backend();
            backend.reset();
            backend.listen();
            instance = backend;
        }
        return instance;
    }

    /** Puts the state back to the seed data. */
    public synchronized void reset() throws IOException {
        Path seedFile = Paths.get(System.getProperty("stub.seed", "stubs/seed.json"));
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        members.clear();
        reservations.clear();
        waitingList.clear();
        tokens.clear();
        images.clear();
        outbox.clear();
        seedImages.clear();
        Path imageDir = seedFile.resolveSibling("images");
        try (Stream<Path> files = Files.walk(imageDir)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                seedImages.put(imageDir.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
            }
        }
        nextId = 5000;
        for (JsonElement m : seed.getAsJsonArray("Members")) {
            members.add(m.getAsJsonObject().deepCopy());
        }
    }

    private void listen() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keyStore", "target/stub-key.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** The text of the last message sent to this mobile number or e-mail address, or null. */
    public synchronized String lastMessageTo(String to) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equals(to)) {
                return outbox.get(i)[1];
            }
        }
        return null;
    }

    public synchronized boolean isClosed(LocalDate date) {
        return seed.getAsJsonArray("ClosedDays").contains(new JsonPrimitive(date.format(DateTimeFormatter.ofPattern("MM-dd"))));
    }

    /** The stored bytes of an image under /Images/customers/, or null. */
    public synchronized byte[] customerImage(String file) {
        return images.get(file);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            JsonObject body = new JsonObject();
            byte[] raw = exchange.getRequestBody().readAllBytes();
            if (raw.length > 0 && raw[0] == '{') {
                body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    q.putIfAbsent(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
                }
            }
            if (path.startsWith("/Images/customers/")) {
                byte[] image = customerImage(path.substring("/Images/customers/".length()));
                send(exchange, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
                return;
            }
            if (path.startsWith("/Images/News/") || path.startsWith("/Images/Spotable/")) {
                byte[] image;
                synchronized (this) {
                    image = seedImages.get(path.substring("/Images/".length()));
                }
                send(exchange, image == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", image == null ? new byte[0] : image);
                return;
            }
            if (path.startsWith("/App/")) {
                String html = "<html><body><h1>" + escape(path.substring(5)) + "</h1><p>" + escape(q.getOrDefault("appname", "")) + "</p>"
                        + "<button onclick=\"jsinterface.specialClick('paid')\">OK</button></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name;
            if (path.startsWith("/api/apiv2/")) {
                name = path.substring("/api/apiv2/".length());
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                boolean open = name.equals("LoginCustomer") || name.equals("SpotableRegisterCustomer");
                if (!open && !authorized(auth, q.get("customeruid"))) {
                    send(exchange, 403, "application/json; charset=utf-8", "{\"StatusCode\":403,\"msg\":\"Forbidden\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else if (path.startsWith("/api/api/")) {
                name = path.substring("/api/api/".length());
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            JsonObject answer;
            synchronized (this) {
                answer = api(name, q);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A known token, and one of the same customer as the customeruid asked for, if any. */
    private synchronized boolean authorized(String auth, String customerUid) {
        return auth != null && auth.startsWith("Bearer ") && tokens.containsKey(auth.substring(7))
                && (customerUid == null || customerUid.equals(tokens.get(auth.substring(7))));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- API

    private JsonObject api(String name, Map<String, String> q) {
        switch (name) {
            case "LoginCustomer": return login(q);
            case "SpotableRegisterCustomer": return register(q);
            case "AppValidateCustomerSMS": return validateSms(q);
            case "AppResetPassword": return resetPassword(q);
            case "AppChangePassword": return changePassword(q);
            case "SpotableUpdateCustomerv2": return updateCustomer(q);
            case "SpotableDeleteCustomer": return deleteCustomer(q);
            case "SpotableGetMainInfos": return mainInfos(q);
            case "MarkNotificationsSeen": return markSeen(q);
            case "SpotableGetCalendar": return calendar(q);
            case "SpotableCreateReservation": return createReservation(q);
            case "SpotableCreateWaitingListRequest": return joinWaitingList(q);
            case "SpotableCancelWaitingList": return leaveWaitingList(q);
            case "SpotableGetBookings": return bookings(q);
            case "SpotableUpdateReservation": return updateReservation(q);
            case "SpotableGetNews": return news(q);
            case "SpotableGetMemberships": return memberships(q);
            default: return null;
        }
    }

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", 200);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject error(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", status);
        o.addProperty("msg", msg);
        return o;
    }

    private JsonObject member(String uid) {
        for (JsonObject m : members) {
            if (m.get("CUSTOMERUID").getAsString().equals(uid)) {
                return m;
            }
        }
        return null;
    }

    private JsonObject memberByEmail(String email) {
        for (JsonObject m : members) {
            if (m.get("Email").getAsString().equalsIgnoreCase(email)) {
                return m;
            }
        }
        return null;
    }

    /** The member as the API shows it, without the stand-in's own fields. */
    private static JsonObject customer(JsonObject m) {
        JsonObject c = new JsonObject();
        for (String key : new String[]{"CUSTOMERUID", "Email", "Fname", "Lname", "Mobile", "Address", "Town", "Tk", "Dob", "Gender", "Newsletter", "Avatar"}) {
            c.add(key, m.get(key));
        }
        return c;
    }

    private JsonObject login(Map<String, String> q) {
        JsonObject m = memberByEmail(q.getOrDefault("username", ""));
        if (m == null || !m.get("Password").getAsString().equals(q.get("password"))) {
            return error(401, "Λάθος email ή κωδικός.");
        }
        if (m.get("Confirmed").getAsInt() != 1) {
            return error(401, "Ο λογαριασμός δεν έχει επιβεβαιωθεί.");
        }
        JsonObject o = ok("Καλώς ήρθατε");
        o.add("customer", customer(m));
        String token = UUID.randomUUID().toString();
        tokens.put(token, m.get("CUSTOMERUID").getAsString());
        JsonObject jwt = new JsonObject();
        jwt.addProperty("access_token", token);
        o.add("jwt_token", jwt);
        JsonObject settings = seed.getAsJsonObject("Settings");
        for (String key : new String[]{"membershipRemind", "membershipReminderHint", "bookingReminderMin", "bookingReminderHint", "payOnline"}) {
            o.add(key, settings.get(key));
        }
        o.addProperty("payOnlineUrl", "https://www.backend.example/App/Payment?customeruid=" + m.get("CUSTOMERUID").getAsString());
        return o;
    }

    private JsonObject register(Map<String, String> q) {
        if (memberByEmail(q.getOrDefault("email", "")) != null) {
            return error(409, "Υπάρχει ήδη λογαριασμός με αυτό το email.");
        }
        JsonObject m = new JsonObject();
        m.addProperty("CUSTOMERUID", String.valueOf(nextId++));
        m.addProperty("Email", q.get("email"));
        m.addProperty("Password", q.get("password"));
        m.addProperty("Confirmed", 0);
        m.addProperty("Code", String.format("%04d", random.nextInt(10000)));
        m.addProperty("Fname", q.get("fname"));
        m.addProperty("Lname", q.get("lname"));
        m.addProperty("Mobile", q.get("mobile"));
        m.addProperty("Address", q.get("address"));
        m.addProperty("Town", q.get("city"));
        m.addProperty("Tk", q.get("tk"));
        m.addProperty("Dob", q.getOrDefault("dob", "").isEmpty() ? null : q.get("dob") + "T00:00:00");
        m.addProperty("Gender", q.getOrDefault("gender", "").isEmpty() ? null : Integer.valueOf(q.get("gender")));
        m.addProperty("Newsletter", "1".equals(q.get("isnewsletter")) ? 1 : 0);
        m.addProperty("Avatar", "");
        m.add("Memberships", new JsonArray());
        m.add("Notices", new JsonArray());
        members.add(m);
        outbox(q.get("mobile"), m.get("Code").getAsString());
        JsonObject o = ok("Σας στείλαμε κωδικό επιβεβαίωσης με SMS.");
        o.add("user", customer(m));
        o.addProperty("UserCanLogin", 0);
        String mobile = q.getOrDefault("mobile", "");
        o.addProperty("hint", "Εισάγετε τον κωδικό που στάλθηκε στο *******" + mobile.substring(Math.max(0, mobile.length() - 3)));
        return o;
    }

    private void outbox(String to, String text) {
        outbox.add(new String[]{to, text});
        System.out.println("[backend outbox] to " + to + ": " + text);
    }

    private JsonObject validateSms(Map<String, String> q) {
        JsonObject m = member(q.getOrDefault("AccessKey", ""));
        if (m == null || !m.has("Code") || !m.get("Code").getAsString().equals(q.get("code"))) {
            return error(400, "Ο κωδικός δεν είναι σωστός.");
        }
        m.addProperty("Confirmed", 1);
        m.remove("Code");
        JsonObject o = ok("Ο λογαριασμός σας επιβεβαιώθηκε.");
        o.add("webaccountinfos", seed.get("Webaccountinfos"));
        o.add("payOnline", seed.getAsJsonObject("Settings").get("payOnline"));
        o.addProperty("payOnlineUrl", "https://www.backend.example/App/Payment?customeruid=" + m.get("CUSTOMERUID").getAsString());
        return o;
    }

    private JsonObject resetPassword(Map<String, String> q) {
        JsonObject m = memberByEmail(q.getOrDefault("email", ""));
        if (m == null) {
            return error(404, "Δεν βρέθηκε λογαριασμός με αυτό το email.");
        }
        StringBuilder password = new StringBuilder();
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        for (int i = 0; i < 8; i++) {
            password.append(chars.charAt(random.nextInt(chars.length())));
        }
        m.addProperty("Password", password.toString());
        outbox(m.get("Email").getAsString(), password.toString());
        return ok("Σας στείλαμε νέο κωδικό στο email σας.");
    }

    private JsonObject changePassword(Map<String, String> q) {
        JsonObject m = member(q.getOrDefault("AccessKey", ""));
        if (m == null || q.getOrDefault("password", "").isEmpty()) {
            return error(400, "Ο κωδικός δεν άλλαξε.");
        }
        m.addProperty("Password", q.get("password"));
        return ok("Ο κωδικός σας άλλαξε.");
    }

    private JsonObject updateCustomer(Map<String, String> q) {
        JsonObject m = member(q.getOrDefault("AccessKey", ""));
        if (m == null) {
            return error(404, "Δεν βρέθηκε ο λογαριασμός.");
        }
        m.addProperty("Email", q.get("email"));
        m.addProperty("Fname", q.get("fname"));
        m.addProperty("Lname", q.get("lname"));
        m.addProperty("Mobile", q.get("mobile"));
        m.addProperty("Address", q.get("address"));
        m.addProperty("Town", q.get("city"));
        m.addProperty("Tk", q.get("tk"));
        if (!q.getOrDefault("dob", "").isEmpty()) {
            m.addProperty("Dob", q.get("dob") + "T00:00:00");
        }
        m.addProperty("Gender", Integer.valueOf(q.get("gender")));
        m.addProperty("Newsletter", Integer.valueOf(q.getOrDefault("newsletter", "0")));
        String imgdata = q.getOrDefault("imgdata", "");
        if (imgdata.equals("delete")) {
            images.remove(m.get("Avatar").getAsString());
            m.addProperty("Avatar", "");
        } else if (!imgdata.isEmpty()) {
            String file = m.get("CUSTOMERUID").getAsString() + "_" + (nextId++) + ".jpg";
            images.put(file, Base64.getMimeDecoder().decode(imgdata));
            m.addProperty("Avatar", file);
        }
        JsonObject o = ok("Τα στοιχεία σας ενημερώθηκαν.");
        JsonObject user = customer(m);
        user.addProperty("Logo", m.get("Avatar").getAsString());
        o.add("user", user);
        return o;
    }

    private JsonObject deleteCustomer(Map<String, String> q) {
        JsonObject m = member(q.getOrDefault("AccessKey", ""));
        if (m == null) {
            return error(404, "Δεν βρέθηκε ο λογαριασμός.");
        }
        members.remove(m);
        tokens.values().removeIf(uid -> uid.equals(m.get("CUSTOMERUID").getAsString()));
        return ok("Ο λογαριασμός σας διαγράφηκε.");
    }

    // ---------------------------------------------------------------- home, memberships, news

    private JsonArray membershipsOf(JsonObject m) {
        JsonArray list = new JsonArray();
        if (m == null) {
            return list;
        }
        for (JsonElement e : m.getAsJsonArray("Memberships")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("MembershipUID", s.get("MembershipUID"));
            o.add("MembershipTitle", s.get("MembershipTitle"));
            o.addProperty("Ends", endsOf(s).atTime(23, 59, 59).format(STAMP));
            o.add("DurationMonths", s.get("DurationMonths"));
            o.add("Comments", s.get("Comments"));
            o.add("MaxMembershipVisits", s.get("MaxMembershipVisits"));
            JsonArray services = new JsonArray();
            for (JsonElement v : s.getAsJsonArray("Services")) {
                JsonObject service = v.getAsJsonObject();
                String serviceUid = service.get("ServiceUID").getAsString();
                int used = service.get("NumberOfVisits_used").getAsInt();
                for (JsonObject r : reservations) {
                    if (r.get("MEMBERSHIPUID").getAsString().equals(s.get("MembershipUID").getAsString())
                            && r.get("SERVICEUID").getAsString().equals(serviceUid) && !r.get("Cancelled").getAsBoolean()) {
                        used++;
                    }
                }
                JsonObject a = new JsonObject();
                a.addProperty("ServiceUID", serviceUid);
                a.addProperty("ServiceTitle", serviceInfo(serviceUid).get("ServiceTitle").getAsString());
                a.add("NumberOfVisits", service.get("NumberOfVisits"));
                a.addProperty("NumberOfVisits_used", used);
                a.addProperty("NumberOfVisits_available", service.get("NumberOfVisits").getAsInt() - used);
                services.add(a);
            }
            o.add("AvailableServices", services);
            if (!endsOf(s).isBefore(LocalDate.now())) {
                list.add(o);
            }
        }
        return list;
    }

    private static LocalDate endsOf(JsonObject membership) {
        return LocalDate.now().plusDays(membership.get("EndsInDays").getAsInt());
    }

    private JsonObject mainInfos(Map<String, String> q) {
        JsonObject m = member(q.getOrDefault("customeruid", ""));
        JsonObject o = ok("");
        JsonArray memberships = membershipsOf(m);
        JsonArray companies = seed.getAsJsonArray("Companies");
        o.addProperty("multicompanybookings", companies.size() > 1 ? 1 : 0);
        o.add("spotablememberships", memberships);
        o.add("news", seed.getAsJsonArray("News"));
        o.add("companies", companies);
        o.add("spotablebookings", bookingsOf(m == null ? "" : m.get("CUSTOMERUID").getAsString(), ""));
        JsonArray unread = new JsonArray();
        if (m != null) {
            for (JsonElement n : m.getAsJsonArray("Notices")) {
                if (n.getAsJsonObject().get("Seen").getAsInt() == 0) {
                    unread.add(n);
                }
            }
        }
        o.add("unreadmessages", unread);
        o.add("appimages", seed.getAsJsonArray("AppImages"));
        int renew = 0;
        String usermessage = "";
        if (memberships.size() > 0) {
            LocalDate ends = LocalDate.parse(memberships.get(0).getAsJsonObject().get("Ends").getAsString().substring(0, 10));
            long days = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), ends);
            if (days <= seed.getAsJsonObject("Settings").get("RenewWindowDays").getAsInt()) {
                renew = 1;
                usermessage = "Η συνδρομή σας λήγει σε " + days + " ημέρες";
            }
        }
        o.addProperty("renew", renew);
        o.addProperty("renewshow", renew);
        o.addProperty("usermessage", usermessage);
        o.addProperty("usermessage2", "");
        boolean waiting = false;
        for (JsonObject w : waitingList) {
            waiting |= m != null && w.get("CUSTOMERUID").getAsString().equals(m.get("CUSTOMERUID").getAsString());
        }
        o.addProperty("haswaitinglist", waiting ? 1 : 0);
        o.addProperty("mainimgurl", "");
        o.add("webaccountinfos", seed.get("Webaccountinfos"));
        return o;
    }

    private JsonObject markSeen(Map<String, String> q) {
        JsonObject m = member(q.getOrDefault("customeruid", ""));
        if (m == null) {
            return error(404, "Δεν βρέθηκε ο λογαριασμός.");
        }
        String uid = q.getOrDefault("notificationuid", "");
        for (JsonElement n : m.getAsJsonArray("Notices")) {
            if (uid.isEmpty() || n.getAsJsonObject().get("NotificationUID").getAsString().equals(uid)) {
                n.getAsJsonObject().addProperty("Seen", 1);
            }
        }
        return ok("");
    }

    private JsonObject memberships(Map<String, String> q) {
        JsonObject o = ok("");
        o.add("spotablememberships", membershipsOf(member(q.getOrDefault("customeruid", ""))));
        return o;
    }

    private JsonObject news(Map<String, String> q) {
        String id = q.getOrDefault("newsID", "");
        JsonArray list = new JsonArray();
        for (JsonElement n : seed.getAsJsonArray("News")) {
            if (id.isEmpty() || n.getAsJsonObject().get("NewsID").getAsString().equals(id)) {
                list.add(n);
            }
        }
        JsonObject o = ok("");
        o.add("news", list);
        return o;
    }

    // ---------------------------------------------------------------- calendar and bookings

    private JsonObject serviceInfo(String serviceUid) {
        for (JsonElement s : seed.getAsJsonArray("Services")) {
            if (s.getAsJsonObject().get("ServiceUID").getAsString().equals(serviceUid)) {
                return s.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no service " + serviceUid);
    }

    private JsonObject schedule(String scheduleUid) {
        for (JsonElement s : seed.getAsJsonArray("Schedule")) {
            if (s.getAsJsonObject().get("ScheduleUID").getAsString().equals(scheduleUid)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject company(int id) {
        for (JsonElement c : seed.getAsJsonArray("Companies")) {
            if (c.getAsJsonObject().get("ID").getAsInt() == id) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean runsOn(JsonObject slot, LocalDate date) {
        return slot.getAsJsonArray("Weekdays").contains(new JsonPrimitive(date.getDayOfWeek().getValue()));
    }

    private int reserved(JsonObject slot, LocalDate date) {
        int count = slot.get("ReservedByOthers").getAsInt();
        for (JsonObject r : reservations) {
            if (!r.get("Cancelled").getAsBoolean() && r.get("SCHEDULEUID").getAsString().equals(slot.get("ScheduleUID").getAsString())
                    && r.get("date_infos2").getAsString().equals(date.toString())) {
                count++;
            }
        }
        return count;
    }

    private JsonObject activeReservation(String customerUid, String scheduleUid, String date) {
        for (JsonObject r : reservations) {
            if (!r.get("Cancelled").getAsBoolean() && r.get("CUSTOMERUID").getAsString().equals(customerUid)
                    && r.get("SCHEDULEUID").getAsString().equals(scheduleUid) && r.get("date_infos2").getAsString().equals(date)) {
                return r;
            }
        }
        return null;
    }

    private JsonObject waitingEntry(String customerUid, String scheduleUid, String date) {
        for (JsonObject w : waitingList) {
            if (w.get("CUSTOMERUID").getAsString().equals(customerUid) && w.get("SCHEDULEUID").getAsString().equals(scheduleUid)
                    && w.get("date").getAsString().equals(date)) {
                return w;
            }
        }
        return null;
    }

    private JsonObject calendar(Map<String, String> q) {
        LocalDate date = LocalDate.parse(q.get("date"));
        String customerUid = q.getOrDefault("customeruid", "");
        String scheduleUid = q.getOrDefault("scheduleuid", "");
        String comid = q.getOrDefault("comid", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("Schedule")) {
            JsonObject slot = e.getAsJsonObject();
            if (!runsOn(slot, date) || (!scheduleUid.isEmpty() && !slot.get("ScheduleUID").getAsString().equals(scheduleUid))
                    || (!comid.isEmpty() && !slot.get("ComID").getAsString().equals(comid))) {
                continue;
            }
            JsonObject service = serviceInfo(slot.get("ServiceUID").getAsString());
            int capacity = slot.get("Capacity").getAsInt();
            int reserved = reserved(slot, date);
            boolean full = reserved >= capacity;
            JsonObject waiting = waitingEntry(customerUid, slot.get("ScheduleUID").getAsString(), date.toString());
            JsonObject c = new JsonObject();
            c.add("ScheduleUID", slot.get("ScheduleUID"));
            c.add("ServiceUID", slot.get("ServiceUID"));
            c.add("Title", service.get("ServiceTitle"));
            c.add("StaffName", slot.get("StaffName"));
            c.addProperty("Starts", date.atTime(LocalTime.parse(slot.get("Start").getAsString())).format(STAMP));
            c.addProperty("Ends", date.atTime(LocalTime.parse(slot.get("End").getAsString())).format(STAMP));
            c.addProperty("date_infos2", date.toString());
            c.add("BookingType", slot.get("BookingType"));
            c.add("BookingTypeMsg", slot.has("BookingTypeMsg") ? slot.get("BookingTypeMsg") : null);
            c.add("AvailableHours", slot.has("AvailableHours") ? slot.get("AvailableHours") : new JsonArray());
            c.addProperty("TotalCapacity", capacity);
            c.addProperty("TotalReserved", reserved);
            c.addProperty("ClassHasPositions", full ? 0 : 1);
            c.addProperty("HasAvailableWaitingList", full && slot.get("WaitingList").getAsInt() == 1 ? 1 : 0);
            c.addProperty("UserWaitingListUID", waiting == null ? "" : waiting.get("WaitingListUID").getAsString());
            c.addProperty("IsUserBooked", activeReservation(customerUid, slot.get("ScheduleUID").getAsString(), date.toString()) != null ? 1 : 0);
            c.addProperty("IsClosedDay", isClosed(date) ? 1 : 0);
            c.add("Service_Descr", service.get("Service_Descr"));
            c.add("Service_Img", service.get("Service_Img"));
            list.add(c);
        }
        JsonObject o = ok("");
        o.add("list_calendar", list);
        return o;
    }

    /** Checks shared by a booking and a waiting-list request; null when they pass. */
    private JsonObject refuse(JsonObject m, JsonObject slot, LocalDate date, String membershipUid) {
        if (m == null || slot == null || !runsOn(slot, date)) {
            return error(404, "Δεν βρέθηκε το τμήμα.");
        }
        if (isClosed(date)) {
            return error(400, "Το γυμναστήριο είναι κλειστό αυτή την ημέρα.");
        }
        for (JsonElement s : membershipsOf(m)) {
            JsonObject membership = s.getAsJsonObject();
            if (membership.get("MembershipUID").getAsString().equals(membershipUid)
                    && !LocalDate.parse(membership.get("Ends").getAsString().substring(0, 10)).isBefore(date)) {
                return null;
            }
        }
        return error(400, "Δεν έχετε ενεργή συνδρομή για αυτή την ημερομηνία.");
    }

    private JsonObject createReservation(Map<String, String> q) {
        JsonObject m = member(q.getOrDefault("customeruid", ""));
        JsonObject slot = schedule(q.getOrDefault("scheduleuid", ""));
        LocalDate date = LocalDate.parse(q.get("date"));
        JsonObject refused = refuse(m, slot, date, q.getOrDefault("membershipuid", ""));
        if (refused != null) {
            return refused;
        }
        if (activeReservation(m.get("CUSTOMERUID").getAsString(), slot.get("ScheduleUID").getAsString(), date.toString()) != null) {
            return error(400, "Έχετε ήδη κράτηση σε αυτό το τμήμα.");
        }
        if (reserved(slot, date) >= slot.get("Capacity").getAsInt()) {
            return error(400, "Το τμήμα είναι πλήρες.");
        }
        LocalTime start = LocalTime.parse(slot.get("Start").getAsString());
        LocalTime end = LocalTime.parse(slot.get("End").getAsString());
        if (slot.get("BookingType").getAsInt() == 2) {
            String hour = q.getOrDefault("hours_start", "");
            if (!slot.getAsJsonArray("AvailableHours").contains(new JsonPrimitive(hour))) {
                return error(400, "Επιλέξτε ώρα προσέλευσης.");
            }
            start = LocalTime.parse(hour);
            end = start.plusHours(1);
        }
        JsonObject service = serviceInfo(slot.get("ServiceUID").getAsString());
        JsonObject company = company(slot.get("ComID").getAsInt());
        JsonObject r = new JsonObject();
        String uid = "R" + (nextId++);
        r.addProperty("RESERVATIONUID", uid);
        r.add("CUSTOMERUID", m.get("CUSTOMERUID"));
        r.add("COMUID", slot.get("ComID"));
        r.add("SCHEDULEUID", slot.get("ScheduleUID"));
        r.add("SERVICEUID", slot.get("ServiceUID"));
        r.addProperty("MEMBERSHIPUID", q.get("membershipuid"));
        r.addProperty("DateIn", LocalDateTime.now().format(STAMP_MS));
        r.addProperty("Is_CheckIn", 0);
        r.addProperty("Is_CheckOut", 0);
        r.addProperty("Reservation_starts", date.atTime(start).format(STAMP));
        r.addProperty("Reservation_ends", date.atTime(end).format(STAMP));
        r.add("Capacity", slot.get("Capacity"));
        r.add("Service_Name", service.get("ServiceTitle"));
        r.add("StaffName", slot.get("StaffName"));
        r.addProperty("date_infos2", date.toString());
        r.addProperty("ReservationCode", String.format("%06d", random.nextInt(1000000)));
        r.add("Company_Name", company.get("Name"));
        r.add("Company_Location", company.get("City"));
        r.add("Service_Descr", service.get("Service_Descr"));
        r.add("Service_Img", service.get("Service_Img"));
        r.addProperty("Cancelled", false);
        reservations.add(r);
        JsonObject o = ok("Η κράτηση καταχωρήθηκε.");
        o.addProperty("Reservation", uid);
        return o;
    }

    private JsonObject joinWaitingList(Map<String, String> q) {
        JsonObject m = member(q.getOrDefault("customeruid", ""));
        JsonObject slot = schedule(q.getOrDefault("scheduleuid", ""));
        LocalDate date = LocalDate.parse(q.get("date"));
        JsonObject refused = refuse(m, slot, date, q.getOrDefault("membershipuid", ""));
        if (refused != null) {
            return refused;
        }
        if (slot.get("WaitingList").getAsInt() != 1 || reserved(slot, date) < slot.get("Capacity").getAsInt()) {
            return error(400, "Η λίστα αναμονής ανοίγει μόνο όταν το τμήμα είναι πλήρες.");
        }
        if (waitingEntry(m.get("CUSTOMERUID").getAsString(), slot.get("ScheduleUID").getAsString(), date.toString()) != null) {
            return error(400, "Είστε ήδη στη λίστα αναμονής.");
        }
        JsonObject w = new JsonObject();
        String uid = "W" + (nextId++);
        w.addProperty("WaitingListUID", uid);
        w.add("CUSTOMERUID", m.get("CUSTOMERUID"));
        w.add("SCHEDULEUID", slot.get("ScheduleUID"));
        w.addProperty("date", date.toString());
        waitingList.add(w);
        JsonObject o = ok("Εγγραφήκατε στη λίστα αναμονής.");
        o.addProperty("WaitingListUID", uid);
        return o;
    }

    private JsonObject leaveWaitingList(Map<String, String> q) {
        String uid = q.getOrDefault("waitinglistuid", "");
        String customerUid = q.getOrDefault("customeruid", "");
        boolean removed = waitingList.removeIf(w -> w.get("WaitingListUID").getAsString().equals(uid)
                && w.get("CUSTOMERUID").getAsString().equals(customerUid));
        return removed ? ok("Διαγραφήκατε από τη λίστα αναμονής.") : error(404, "Δεν βρέθηκε η εγγραφή στη λίστα αναμονής.");
    }

    /** The member's active bookings from today on, soonest first, or the one asked for. */
    private JsonArray bookingsOf(String customerUid, String reservationUid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : reservations) {
            if (!r.get("CUSTOMERUID").getAsString().equals(customerUid) || r.get("Cancelled").getAsBoolean()) {
                continue;
            }
            if (reservationUid.isEmpty() ? !LocalDate.parse(r.get("date_infos2").getAsString()).isBefore(LocalDate.now())
                    : r.get("RESERVATIONUID").getAsString().equals(reservationUid)) {
                found.add(r);
            }
        }
        found.sort((a, b) -> a.get("Reservation_starts").getAsString().compareTo(b.get("Reservation_starts").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject r : found) {
            JsonObject copy = r.deepCopy();
            copy.remove("Cancelled");
            list.add(copy);
        }
        return list;
    }

    private JsonObject bookings(Map<String, String> q) {
        JsonObject o = ok("");
        o.add("spotablebookings", bookingsOf(q.getOrDefault("customeruid", ""), q.getOrDefault("reservationuid", "")));
        return o;
    }

    private JsonObject updateReservation(Map<String, String> q) {
        JsonObject r = null;
        for (JsonObject candidate : reservations) {
            if (candidate.get("RESERVATIONUID").getAsString().equals(q.getOrDefault("reservationuid", ""))
                    && candidate.get("CUSTOMERUID").getAsString().equals(q.getOrDefault("customeruid", ""))
                    && !candidate.get("Cancelled").getAsBoolean()) {
                r = candidate;
            }
        }
        if (r == null) {
            return error(404, "Δεν βρέθηκε η κράτηση.");
        }
        String now = LocalDateTime.now().format(STAMP_MS);
        switch (q.getOrDefault("mode", "")) {
            case "1":
                if (r.get("Is_CheckIn").getAsInt() == 1) {
                    return error(400, "Έχετε ήδη κάνει check in.");
                }
                r.addProperty("Is_CheckIn", 1);
                r.addProperty("CheckIn_date", now);
                return ok("Check in");
            case "2":
                if (r.get("Is_CheckIn").getAsInt() != 1) {
                    return error(400, "Κάντε πρώτα check in.");
                }
                if (r.get("Is_CheckOut").getAsInt() == 1) {
                    return error(400, "Έχετε ήδη κάνει check out.");
                }
                r.addProperty("Is_CheckOut", 1);
                r.addProperty("CheckOut_date", now);
                return ok("Check out");
            case "3":
                r.addProperty("Cancelled", true);
                return ok("Η κράτηση ακυρώθηκε.");
            default:
                return error(400, "Άγνωστη ενέργεια.");
        }
    }
}
