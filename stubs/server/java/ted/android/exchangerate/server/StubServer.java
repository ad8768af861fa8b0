/*
 * Stand-in of the app's remote server (the real one is not available here). It answers every endpoint the app
 * calls under /api/ from the requests, its in-memory state and the JSON files in the data folder (system property
 * stub.data, default stubs/server/data), serves the web pages the app's WebViews load and the pictures it was sent
 * (/files/<name>). Plain JDK HttpServer, no framework; tests and Start run it in-process.
 * Every JSON answer has status ("100" = OK, "200" = error) and msg; messages are language-pack texts (data/langpack.json,
 * one key per line: the app's keys first, then the server's own messages).
 */
package ted.android.exchangerate.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.MultipartReader;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final List<JSONObject> remittances = new CopyOnWriteArrayList<>();
    public final Map<String, List<JSONObject>> payees = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<String> log = new CopyOnWriteArrayList<>();

    private static final List<String> PICTURES = List.of("idcard1", "idcard2", "fullbody_pic", "sign");
    private static final Map<String, String> STORES = Map.of("711", "7-ELEVEN", "fami", "FamilyMart", "ok", "OK mart", "hilife", "Hi-Life");
    private static final long MAX_TOTAL = 20000;
    private static final int WARN_DAYS = 14; // the app lets a new expiry date start 14 days from today

    private final HttpServer http;
    private final String base;
    private final JSONObject langpack, banks, rates, coupons, pages, version;
    private final JSONArray cities, accounts;
    private final Random random = new SecureRandom();
    private int seq; // last number used for user ids, payee ids, bills and stored pictures

    private StubServer(int port) throws IOException {
        Path dir = Path.of(System.getProperty("stub.data", "stubs/server/data"));
        try {
            langpack = new JSONObject(read(dir, "langpack.json"));
            banks = new JSONObject(read(dir, "banks.json"));
            rates = new JSONObject(read(dir, "rates.json"));
            coupons = new JSONObject(read(dir, "coupons.json"));
            pages = new JSONObject(read(dir, "pages.json"));
            version = new JSONObject(read(dir, "version.json"));
            cities = new JSONArray(read(dir, "thb_city.json"));
            accounts = new JSONArray(read(dir, "accounts.json"));
            JSONArray list = new JSONArray(read(dir, "users.json"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject u = list.getJSONObject(i);
                users.put(u.getString("id"), u);
                seq = Math.max(seq, Integer.parseInt(u.getString("id")));
                for (String k : PICTURES) placeholder(u.optString(k));
            }
            for (Iterator<String> it = banks.keys(); it.hasNext(); )
                for (JSONObject b : list(banks.optJSONArray(it.next()))) placeholder(icon(b));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        // Binds only to the loopback address, so only programs on the same machine can reach it,
        // unlike the remote server the app normally calls. Port 0 lets the system choose a free
        // port, and port() reports which one was chosen.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + port() + "/";
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String api() {
        return base + "api/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).api());
    }

    // ---- transport ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        log.add(path);
        int code = 200;
        String type = "text/html; charset=utf-8";
        byte[] body;
        try {
            Map<String, String> f = new HashMap<>();
            Map<String, byte[]> up = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), f);
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/form-data")) multipart(ex, ct, f, up);
            else form(new String(ex.getRequestBody().readAllBytes(), UTF_8), f);
            Object out = path.startsWith("/files/") ? files.get(path.substring(7))
                    : path.startsWith("/api/") ? api(path.substring(5), f, up) : null;
            if (out == null) {
                code = 404;
                body = "not found".getBytes(UTF_8);
            } else if (out instanceof byte[]) {
                body = (byte[]) out;
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                body = out.toString().getBytes(UTF_8);
                if (out instanceof JSONObject) type = "application/json; charset=utf-8";
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void form(String s, Map<String, String> f) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static void multipart(HttpExchange ex, String ct, Map<String, String> f, Map<String, byte[]> up) throws IOException {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!m.find()) return;
        try (MultipartReader r = new MultipartReader(Okio.buffer(Okio.source(ex.getRequestBody())), m.group(1))) {
            for (MultipartReader.Part p; (p = r.nextPart()) != null; ) {
                String cd = String.valueOf(p.headers().get("Content-Disposition"));
                Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(cd);
                if (!n.find()) continue;
                byte[] data = p.body().readByteArray();
                if (cd.contains("filename=")) up.put(n.group(1), data);
                else f.put(n.group(1), new String(data, UTF_8));
            }
        }
    }

    // ---- endpoints ----

    private Object api(String ep, Map<String, String> f, Map<String, byte[]> up) throws Exception {
        String lang = lang(f.get("lang"));
        String uid = String.valueOf(f.get("user_id"));
        JSONObject user = users.get(uid);
        if (ep.startsWith("company/")) return page(pages.getJSONObject("company").optString(lang(ep.substring(8))));
        if (ep.startsWith("qrcode/")) return qrcode(find(ep.substring(7)));
        switch (ep) {
            case "version": {
                JSONObject o = ok("");
                for (Iterator<String> it = version.keys(); it.hasNext(); ) {
                    String k = it.next();
                    o.put(k, version.get(k));
                }
                return o;
            }
            case "langpack":
                return ok("").put("data", langpack);
            case "bank": {
                JSONArray data = new JSONArray();
                for (JSONObject b : list(banks.optJSONArray(lang)))
                    data.put(new JSONObject().put("id", b.getString("id")).put("name", b.getString("name"))
                            .put("icon", url(icon(b)))
                            .put("fee", b.optString("fee", rates.getJSONObject(lang).getString("fee")))
                            .put("bank_length_min", b.getString("bank_length_min")).put("bank_length_max", b.getString("bank_length_max"))
                            .put("remark", new JSONObject().put("branch", branches(b))));
                return ok("").put("data", data).put("thb_city", cities);
            }
            case "today_rate": {
                JSONObject r = rates.getJSONObject(lang);
                String fee = r.getString("fee");
                return ok("").put("rate", r.getString("rate")).put("nt", r.getString("nt")).put("currency", r.getString("currency"))
                        .put("fee", fee).put("special", r.optString("special", "0"))
                        .put("greater", r.optString("greater", fee)).put("less", r.optString("less", fee));
            }
            case "agree":
                return page(pages.getJSONObject("agree").optString(lang));
            case "pdf":
                return pdf(find(f.get("token")));
            case "pay":
                return pay(find(f.get("token")), String.valueOf(f.get("type")));
            case "login": {
                JSONObject u = byArc(f.get("account"));
                if (u == null || !u.getString("password").equals(f.get("password"))) return no(lang, "login_error");
                u.put("pushtoken", f.getOrDefault("pushtoken", "")).put("os", f.getOrDefault("os", ""));
                return ok("").put("id", u.getString("id"));
            }
            case "forgot_pwd": {
                JSONObject u = byArc(f.get("account"));
                if (u == null) return no(lang, "account_unknown");
                String pw = String.format("%08d", random.nextInt(100_000_000));
                u.put("password", pw);
                sms(u.getString("r_phone"), "your new password is " + pw);
                return ok(t(lang, "new_password"));
            }
            case "check_idnumber":
                return check(lang, arcProblem(f.get("idnumber")));
            case "check_phone":
                return check(lang, phoneProblem(f.get("phone")));
            case "send_verify_code":
            case "send_verify_code_by_change_phone": {
                boolean change = ep.endsWith("change_phone");
                if (change && user == null) return no(lang, "user_unknown");
                String phone = f.get(change ? "phone" : "r_phone"), problem = phoneProblem(phone);
                if (problem != null) return no(lang, problem);
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                sms(phone, "your verification code is " + code);
                return ok(t(lang, "verify_code_send"));
            }
            case "verify_phone":
            case "change_phone_with_verify_code": {
                boolean change = ep.startsWith("change");
                if (change && user == null) return no(lang, "user_unknown");
                String phone = f.get(change ? "phone" : "r_phone");
                if (phone == null || !codes.remove(phone, String.valueOf(f.get("verify_code")))) return no(lang, "code_error");
                if (change) user.put("r_phone", phone);
                return ok(t(lang, "data_update_success"));
            }
            case "register":
                return register(lang, f, up);
        }
        if (user == null) return no(lang, "user_unknown");
        switch (ep) {
            case "info": {
                JSONObject o = ok("");
                for (String k : List.of("username", "r_phone", "id_expire", "phone", "lineid", "fb", "user_no", "birthday", "gender"))
                    o.put(k, user.optString(k));
                for (String k : PICTURES) o.put(k, url(user.optString(k)));
                int count = 0, used = user.optInt("introduce_used");
                for (JSONObject u : users.values())
                    if (u.optString("introducer").equalsIgnoreCase(user.optString("user_no"))) count++;
                return o.put("introduce_count", "" + count).put("introduce_used", "" + used).put("introduce_remain", "" + Math.max(0, count - used));
            }
            case "all_check": {
                long days = daysLeft(user);
                boolean complete = true;
                for (String k : List.of("username", "idnumber", "id_expire", "r_phone", "birthday", "gender", "idcard1", "idcard2"))
                    complete &= !user.optString(k).isBlank();
                return ok("").put("idnumber_expired", days < WARN_DAYS).put("idnumber_diff", (int) Math.max(0, Math.min(days, 99999)))
                        .put("idnumber_expired_msg", t(lang, "was_expired"))
                        .put("info_complete", complete).put("info_complete_msg", t(lang, "info_incomplete"))
                        .put("fullbody_pic_exist", files.containsKey(user.optString("fullbody_pic")))
                        .put("fullbody_pic_exist_msg", t(lang, "no_upload_body"));
            }
            case "updatearc":
                if (!up.containsKey("idcard1") || !up.containsKey("idcard2")) return no(lang, "change_expire");
                user.put("idcard1", save(uid, "idcard1", up)).put("idcard2", save(uid, "idcard2", up));
                return ok(t(lang, "data_update_success"));
            case "editinfo": // r_phone changes only through change_phone_with_verify_code
                for (String k : List.of("phone", "lineid", "fb")) if (f.containsKey(k)) user.put(k, f.get(k).trim());
                for (String k : List.of("id_expire", "birthday")) if (date(f.get(k)) != null) user.put(k, f.get(k));
                if (Arrays.asList("male", "female").contains(f.get("gender"))) user.put("gender", f.get("gender"));
                if (up.containsKey("fullbody_pic")) user.put("fullbody_pic", save(uid, "fullbody_pic", up));
                return ok(t(lang, "data_update_success"));
            case "user_point":
                return ok("").put("point", user.optString("point", "0")).put("max_limit", rates.getJSONObject(lang).getString("max_point"));
            case "coupon": {
                String discount = coupons.optString(String.valueOf(f.get("coupon")).trim());
                return discount.isEmpty() ? no(lang, "coupon_error") : ok("").put("discount", discount);
            }
            case "username_autofill":
                for (JSONObject a : list(accounts))
                    if (a.getString("bank").equals(f.get("bank")) && a.getString("account").equals(f.get("account")))
                        return ok("").put("username", a.getString("username"));
                return no(lang, "autofill_none");
            case "get_common_payee": {
                JSONArray data = new JSONArray();
                for (JSONObject p : payees.getOrDefault(uid, List.of())) if (p.getString("lang").equals(lang)) data.put(p);
                return ok("").put("data", data);
            }
            case "add_common_payee":
                return addPayee(lang, uid, f);
            case "del_common_payee": {
                List<JSONObject> list = payees.get(uid);
                boolean gone = list != null && list.removeIf(p -> p.optString("id").equals(f.get("id")));
                return gone ? ok(t(lang, "data_update_success")) : no(lang, "no_infodata");
            }
            case "history": {
                JSONArray data = new JSONArray();
                Set<String> names = new LinkedHashSet<>();
                String name = f.get("receiver_name");
                for (int i = remittances.size() - 1; i >= 0; i--) {
                    JSONObject r = remittances.get(i);
                    if (!r.getString("user_id").equals(uid) || !r.getString("lang").equals(lang)) continue;
                    names.add(r.getString("receiver_name"));
                    if (name == null || name.isEmpty() || name.equals(r.getString("receiver_name"))) data.put(r);
                }
                return data.length() == 0 ? no(lang, "no_history") : ok("").put("data", data).put("filter_list", new JSONArray(names));
            }
            case "next_check": {
                String problem = remitProblem(lang, f, user);
                return problem == null ? ok("") : err(problem);
            }
            case "remit":
                return remit(lang, uid, user, f, up);
        }
        return null;
    }

    private JSONObject register(String lang, Map<String, String> f, Map<String, byte[]> up) throws Exception {
        for (String k : List.of("username", "idnumber", "id_expire", "password", "r_phone"))
            if (f.getOrDefault(k, "").isBlank()) return no(lang, "empty");
        for (String k : List.of("idcard1", "idcard2", "sign", "fullbody_pic"))
            if (!up.containsKey(k)) return no(lang, "empty");
        String problem = arcProblem(f.get("idnumber"));
        if (problem == null) problem = phoneProblem(f.get("r_phone"));
        if (problem != null) return no(lang, problem);
        if (date(f.get("id_expire")) == null) return no(lang, "empty");
        String id = "" + ++seq;
        JSONObject u = new JSONObject().put("id", id).put("idnumber", f.get("idnumber").trim().toUpperCase())
                .put("user_no", "M" + (1000 + seq)).put("point", "0").put("introduce_used", "0").put("phone", "").put("lineid", "").put("fb", "");
        for (String k : List.of("username", "id_expire", "password", "r_phone", "introducer", "pushtoken", "os", "birthday"))
            u.put(k, f.getOrDefault(k, "").trim());
        u.put("gender", Arrays.asList("male", "female").contains(f.get("gender")) ? f.get("gender") : "");
        for (String k : PICTURES) u.put(k, save(id, k, up));
        users.put(id, u);
        return ok(t(lang, "complete"));
    }

    private JSONObject addPayee(String lang, String uid, Map<String, String> f) throws Exception {
        JSONObject b = bank(lang, f.get("bank"));
        if (b == null) return no(lang, "bank_unknown");
        // PayFragment sends no type and sends a branch only for the "bank" way; AddDialogFragment always sends the type
        String type = f.getOrDefault("type", f.containsKey("branch") ? "bank" : "b2b");
        String name = f.getOrDefault("name", "").trim(), account = f.getOrDefault("account", "").trim();
        if (name.isEmpty() || account.isEmpty()) return no(lang, "empty");
        String problem = accountProblem(lang, b, type, account);
        if (problem != null) return err(problem);
        JSONObject p = new JSONObject().put("id", "" + ++seq).put("lang", lang).put("name", name)
                .put("relationship", f.getOrDefault("relationship", "")).put("type", type.equals("bank") ? "bank" : "b2b")
                .put("bank", b.getString("id")).put("bank_name", b.getString("name")).put("bank_icon", url(icon(b)))
                .put("branch", f.getOrDefault("branch", "")).put("account", account)
                .put("bank_length_min", b.getString("bank_length_min")).put("bank_length_max", b.getString("bank_length_max"))
                .put("receiver_city", f.getOrDefault("receiver_city", ""));
        List<JSONObject> list = payees.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
        for (JSONObject q : list) // saving the same payee again replaces it, keeping its id and relationship
            if (List.of("lang", "name", "bank", "branch", "account").stream().allMatch(k -> q.optString(k).equals(p.optString(k)))) {
                p.put("id", q.getString("id"));
                if (p.getString("relationship").isEmpty()) p.put("relationship", q.optString("relationship"));
                list.remove(q);
            }
        list.add(p);
        return ok(t(lang, "data_save_success"));
    }

    private JSONObject remit(String lang, String uid, JSONObject user, Map<String, String> f, Map<String, byte[]> up) throws Exception {
        if (daysLeft(user) <= 0) return no(lang, "was_expired");
        String problem = remitProblem(lang, f, user);
        if (problem != null) return err(problem);
        if (!up.containsKey("sign")) return no(lang, "sign");
        JSONObject b = bank(lang, f.get("bank")), rate = rates.getJSONObject(lang);
        user.put("sign", save(uid, "sign", up)).put("point", "" + (user.optLong("point") - num(f.get("point"))));
        long money = num(f.get("money"));
        BigDecimal receive = new BigDecimal(rate.getString("rate")).multiply(BigDecimal.valueOf(money))
                .divide(new BigDecimal(rate.getString("nt")), lang.equals("idr") || lang.equals("vnd") ? 0 : 2, RoundingMode.DOWN);
        String branch = f.getOrDefault("branch", ""), branchName = "";
        for (JSONObject br : list(branches(b))) if (br.optString("BIC").equals(branch)) branchName = br.optString("name");
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject r = new JSONObject().put("bill_no", "TW" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", ++seq))
                .put("token", token).put("user_id", uid).put("lang", lang).put("type", "bank".equals(f.get("type")) ? "bank" : "b2b")
                .put("status", "pending").put("status_msg", t(lang, "status_pending"))
                .put("receiver_bank", b.getString("name")).put("receiver_bank_id", b.getString("id"))
                .put("receiver_bankicon", url(icon(b)))
                .put("receiver_bankbranch", branchName).put("receiver_bankbranch_id", branch)
                .put("money", "" + money).put("receiver_money", receive.toPlainString()).put("fee", "" + num(f.get("fee")))
                .put("total_money", "" + num(f.get("total_money"))).put("coupon", f.getOrDefault("coupon", "")).put("point", "" + num(f.get("point")))
                .put("payment_code", "").put("payment_expire", "").put("invoice", "").put("cvs_type", "").put("payment_url", "")
                .put("create_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
                .put("bank_length_min", b.getString("bank_length_min")).put("bank_length_max", b.getString("bank_length_max"));
        for (String k : List.of("receiver_name", "receiver_account", "receiver_idnumber", "receiver_phone", "receiver_addr", "receiver_city"))
            r.put(k, f.getOrDefault(k, "").trim());
        remittances.add(r);
        return ok("").put("pdf", api() + "pdf?token=" + token).put("token", token);
    }

    /** The message for a refused next_check or remit, or null when the remittance may go ahead. */
    private String remitProblem(String lang, Map<String, String> f, JSONObject user) throws JSONException {
        JSONObject b = bank(lang, f.get("bank"));
        if (b == null) return t(lang, "bank_unknown");
        boolean byId = lang.equals("vnd") && "bank".equals(f.get("type"));
        String account = f.getOrDefault(byId ? "receiver_idnumber" : "receiver_account", "").trim();
        if (f.getOrDefault("receiver_name", "").isBlank() || account.isEmpty()
                || lang.equals("vnd") && f.getOrDefault("receiver_phone", "").isBlank()) return t(lang, "empty");
        String problem = accountProblem(lang, b, byId ? "bank" : "b2b", account);
        if (problem != null) return problem;
        long money = num(f.get("money")), point = num(f.get("point")), discount = 0;
        String coupon = f.getOrDefault("coupon", "").trim();
        if (!coupon.isEmpty()) {
            if (!coupons.has(coupon)) return t(lang, "coupon_error");
            discount = coupons.getLong(coupon);
        }
        if (point > Math.min(user.optLong("point"), rates.getJSONObject(lang).getLong("max_point"))) return t(lang, "point_error");
        if (money <= 0) return t(lang, "empty");
        long total = num(f.get("total_money"));
        if (total > MAX_TOTAL) return t(lang, "over_limit");
        if (money + num(f.get("fee")) - discount - point != total) return t(lang, "amount_error");
        return null;
    }

    private String accountProblem(String lang, JSONObject b, String type, String account) throws JSONException {
        int length = account.length();
        if (lang.equals("vnd") && type.equals("bank")) return length < 9 || length > 12 ? t(lang, "vnd_error_id") : null;
        int min = b.getInt("bank_length_min"), max = b.getInt("bank_length_max");
        return length < min || length > max ? t(lang, "account_error").replace("MIN", min == max ? "" + min : min + "~" + max) : null;
    }

    // ---- pages ----

    private String page(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "</head><body style=\"font-family:sans-serif;padding:12px\">" + body + "</body></html>";
    }

    private JSONObject find(String token) {
        for (JSONObject r : remittances) if (r.optString("token").equals(token)) return r;
        return null;
    }

    /** The contract of a remittance: the language's text with the record's fields filled in, and the signature. */
    private String pdf(JSONObject r) throws JSONException {
        if (r == null) return null;
        JSONObject user = users.get(r.getString("user_id"));
        String text = pages.getJSONObject("contract").getString(r.getString("lang"))
                .replace("{currency}", esc(rates.getJSONObject(r.getString("lang")).getString("currency")))
                .replace("{username}", esc(user.optString("username"))).replace("{idnumber}", esc(user.optString("idnumber")));
        for (Iterator<String> it = r.keys(); it.hasNext(); ) {
            String k = it.next();
            text = text.replace("{" + k + "}", esc(r.optString(k)));
        }
        return page(text + "<p><img alt=\"sign\" style=\"max-width:100%\" src=\"" + url(user.optString("sign")) + "\"></p>");
    }

    /** The store payment page: gives the remittance a payment code and leads the app to pay-success… (7-ELEVEN's by itself:
     *  the app keeps its loading dialog over that page). */
    private String pay(JSONObject r, String type) throws Exception {
        if (r == null || !STORES.containsKey(type)) return null;
        String lang = r.getString("lang");
        if (!type.equals(r.getString("cvs_type")) || r.getString("payment_code").isEmpty())
            r.put("payment_code", type.substring(0, 1).toUpperCase() + String.format("%09d", random.nextInt(1_000_000_000)))
                    .put("payment_expire", LocalDate.now().plusDays(3).toString()).put("cvs_type", type)
                    .put("payment_url", type.equals("711") ? api() + "qrcode/" + r.getString("token") : "")
                    .put("status", "success").put("status_msg", t(lang, "status_success"));
        String link = "pay-success:?PaymentNo=" + r.getString("payment_code") + "&ExpireDate=" + r.getString("payment_expire")
                + (type.equals("711") ? "&url=" + r.getString("payment_url")
                : "&msg=" + URLEncoder.encode("NT$" + String.format(Locale.ROOT, "%,d", num(r.getString("total_money"))), UTF_8));
        return page((type.equals("711") ? "<meta http-equiv=\"refresh\" content=\"0;url=" + esc(link) + "\">" : "")
                + "<h2>" + STORES.get(type) + "</h2><p>" + t(lang, "shop") + ": <b>" + r.getString("payment_code") + "</b></p><p>"
                + t(lang, "payment_expire") + ": " + r.getString("payment_expire") + "</p><p>NT$" + r.getString("total_money")
                + "</p><p><a id=\"pay-success\" href=\"" + esc(link) + "\">" + t(lang, "ok") + "</a></p>");
    }

    /** The 7-ELEVEN payment code page the app shows in QRCodeActivity (the code as text: no QR picture is drawn). */
    private String qrcode(JSONObject r) throws JSONException {
        if (r == null || r.getString("payment_code").isEmpty()) return null;
        String lang = r.getString("lang");
        return page("<h2>" + STORES.get(r.getString("cvs_type")) + "</h2><p>" + t(lang, "shop") + "</p><p style=\"font:bold 28px monospace\">"
                + r.getString("payment_code") + "</p><p>" + t(lang, "payment_expire") + ": " + r.getString("payment_expire")
                + "</p><p>NT$" + r.getString("total_money") + "</p>");
    }

    // ---- helpers ----

    private String t(String lang, String key) {
        JSONObject e = langpack.optJSONObject(key);
        return e == null ? key : e.optString(lang, e.optString("php"));
    }

    private static String lang(String lang) {
        return Arrays.asList("php", "idr", "thb", "vnd").contains(lang) ? lang : "php";
    }

    private static JSONObject ok(String msg) throws JSONException {
        return new JSONObject().put("status", "100").put("msg", msg);
    }

    private static JSONObject err(String msg) throws JSONException {
        return new JSONObject().put("status", "200").put("msg", msg);
    }

    private JSONObject no(String lang, String key) throws JSONException {
        return err(t(lang, key));
    }

    private JSONObject check(String lang, String problemKey) throws JSONException {
        return problemKey == null ? ok("") : no(lang, problemKey);
    }

    private JSONObject byArc(String arc) {
        for (JSONObject u : users.values()) if (u.optString("idnumber").equalsIgnoreCase(String.valueOf(arc).trim())) return u;
        return null;
    }

    /** The app's ARC rule (MyTool.isArc) and no user holding it. */
    private String arcProblem(String arc) {
        if (arc == null || !arc.trim().matches("[a-zA-Z][a-zA-Z0-9][0-9]{8}")) return "arc_error";
        return byArc(arc) != null ? "arc_exists" : null;
    }

    /** The app's phone rule (MyTool.isPhone) and no user holding it. */
    private String phoneProblem(String phone) {
        if (phone == null || !phone.matches("(09)+[\\d]{8}")) return "error_phone";
        for (JSONObject u : users.values()) if (u.optString("r_phone").equals(phone)) return "phone_exists";
        return null;
    }

    private JSONObject bank(String lang, String id) throws JSONException {
        for (JSONObject b : list(banks.optJSONArray(lang))) if (b.getString("id").equals(id)) return b;
        return null;
    }

    /** The stored picture name of a bank's icon. */
    private static String icon(JSONObject bank) {
        return "bank_" + bank.optString("id") + ".png";
    }

    private static JSONArray branches(JSONObject bank) {
        JSONArray a = bank.optJSONArray("branch");
        return a == null ? new JSONArray() : a;
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
        return l;
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(String.valueOf(s).trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** Days from today to the user's ARC expiry; an unreadable date counts as expired. */
    private static long daysLeft(JSONObject user) {
        LocalDate d = date(user.optString("id_expire"));
        return d == null ? -1 : ChronoUnit.DAYS.between(LocalDate.now(), d);
    }

    /** The digits of a display amount such as "NT$1,000" or "1.000"; none gives 0. */
    private static long num(String s) {
        String d = String.valueOf(s == null ? "" : s).replaceAll("\\D", "");
        return d.isEmpty() ? 0 : d.length() > 15 ? Long.MAX_VALUE / 4 : Long.parseLong(d);
    }

    private String url(String name) {
        return name == null || name.isEmpty() ? "" : base + "files/" + name;
    }

    private String save(String uid, String part, Map<String, byte[]> up) {
        String name = "u" + uid + "_" + part + "_" + ++seq + ".jpg";
        files.put(name, up.get(part));
        return name;
    }

    /** A plain one-colour PNG for pictures named in the data that no one uploaded (bank icons, the ready account). */
    private void placeholder(String name) throws IOException {
        if (name.isEmpty() || files.containsKey(name)) return;
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[96 * 64];
        Arrays.fill(px, name.hashCode() & 0x7f7f7f | 0x404040);
        img.setRGB(0, 0, 96, 64, px, 0, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        files.put(name, out.toByteArray());
    }

    private static void sms(String phone, String text) {
        // Writes the message to standard output instead of sending a text message to the phone.
        // The verification code or new password only appears in the console and, for codes, in the
        // public codes map.
        System.out.println("[SMS to " + phone + "] " + text);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String read(Path dir, String name) throws IOException {
        return Files.readString(dir.resolve(name), UTF_8);
    }
}
