package chatserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the chat's PHP server (Functions.sChate_process_php), which can't be had: answers
 * the app's form posts, picked by the field "req", with JSON from its own state, on 127.0.0.1.
 * Members are keyed by android_id and seeded from members.json beside this file; an unknown
 * android_id starts at zero. It also serves the placeholder picture that members.json names.
 */
public class ChatServer {

    private final HttpServer server;
    private final Map<String, JSONObject> members = new LinkedHashMap<String, JSONObject>();
    private final List<JSONObject> notes = new ArrayList<JSONObject>();
    private final Set<String> credited_tokens = new HashSet<String>();
    public final List<String> purchase_fail_reports = Collections.synchronizedList(new ArrayList<String>());

    /** Starts listening on 127.0.0.1 at port, or at any free port for 0. */
    public ChatServer(int port) throws IOException, JSONException {
        JSONArray seed = new JSONArray(new String(read(ChatServer.class.getResourceAsStream("members.json")), StandardCharsets.UTF_8));
        for (int i = 0; i < seed.length(); i++)
            members.put(seed.getJSONObject(i).getString("android_id"), seed.getJSONObject(i));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** The address the app's Functions.sChate_process_php takes. */
    public String url() {
        return base() + "sChate_process.php";
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json; charset=UTF-8";
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith(".png")) {
                body = read(ChatServer.class.getResourceAsStream(path.substring(path.lastIndexOf('/') + 1)));
                type = "image/png";
            } else {
                body = answer(form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)))
                        .toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(Map<String, String> form) throws JSONException {
        String req = String.valueOf(form.get("req"));
        JSONObject me = member(form.get("android_id"));
        JSONObject answer = new JSONObject().put("q_result", "1");
        switch (req) {
            case "update_user_golden_days_as_json":
            case "update_user_points_as_json": {
                String counter = req.equals("update_user_points_as_json") ? "points" : "golden_days";
                me.put(counter, me.getInt(counter) + Integer.parseInt(form.get(counter)));
                return answer.put(counter, me.getInt(counter));
            }
            case "golden_days_gain_purchased":
            case "points_gain_purchased": {
                String counter = req.equals("points_gain_purchased") ? "points" : "golden_days";
                if (!credited_tokens.add(form.get("purchaseToken")))
                    answer.put("q_result", "0");
                else
                    me.put(counter, me.getInt(counter) + Integer.parseInt(form.get(counter)));
                return answer.put(counter, me.getInt(counter));
            }
            case "purchase_fail_report":
                purchase_fail_reports.add(me.getString("android_id") + ": " + form.get("report"));
                return answer;
            case "donate_balance": {
                String counter = form.get("type").equals("1") ? "points" : form.get("type").equals("4") ? "golden_days" : null;
                if (counter == null) return answer.put("q_result", "0");
                int amount = Integer.parseInt(form.get("amount"));
                if (amount <= 0 || amount > me.getInt(counter))
                    answer.put("q_result", "0");
                else {
                    JSONObject to = member(form.get("to_android_id"));
                    me.put(counter, me.getInt(counter) - amount);
                    to.put(counter, to.getInt(counter) + amount);
                }
                return answer.put("my_balance", me.getInt(counter));
            }
            case "add_to_user_note":
                notes.add(new JSONObject()
                        .put("user_note_id", String.valueOf(notes.size() + 1))
                        .put("user_note_to_android_id", form.get("to_android_id"))
                        .put("user_note_from_android_id", me.getString("android_id"))
                        .put("user_note_system_id", String.valueOf(form.get("prog_id")))
                        .put("user_note_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                        .put("user_note_note", form.get("user_note"))
                        .put("user_note_active", "1")
                        .put("user_note_to_user_name", form.get("to_user_name"))
                        .put("user_note_from_user_name", form.get("from_user_name"))
                        .put("user_note_seen", "0"));
                return answer;
            case "show_pm_of_member_JSON": {
                JSONArray user_pm = new JSONArray();
                for (JSONObject note : notes)
                    if (note.getString("user_note_to_android_id").equals(me.getString("android_id"))) user_pm.put(note);
                return answer.put("user_pm", user_pm);
            }
            case "get_user_profile_as_json2": {
                JSONObject req_member = member(form.get("req_android_id"));
                JSONObject profile = new JSONObject(req_member.toString());
                profile.put("bv_android_id", req_member.has("bv_batteryPct") ? req_member.getString("android_id") : "null");
                return answer.put("my_points", me.getInt("points")).put("my_golden_days", me.getInt("golden_days"))
                        .put("User_Profile", profile)
                        .put("req_admin_privilege", new JSONObject().put("privilege_as_text", req_member.getString("privilege_as_text")));
            }
            case "get_members_JSON": {
                JSONArray list = new JSONArray();
                for (JSONObject member : members.values())
                    if (!member.getString("user_name").isEmpty())
                        list.put(new JSONObject().put("android_id", member.getString("android_id"))
                                .put("user_name", member.getString("user_name"))
                                .put("picture", base() + member.getString("picture")));
                return answer.put("members", list).put("user_name", me.getString("user_name"))
                        .put("can_see_user_option", me.getString("can_see_user_option"));
            }
            default:
                return answer.put("q_result", "0");
        }
    }

    /** The member with this android_id; an unknown one starts with nothing. */
    private JSONObject member(String android_id) throws JSONException {
        String id = String.valueOf(android_id);
        if (!members.containsKey(id))
            members.put(id, new JSONObject().put("android_id", id).put("user_name", "").put("picture", "picture.png")
                    .put("points", 0).put("golden_days", 0).put("support", "0").put("support_text", "")
                    .put("privilege_as_text", "").put("can_see_user_option", "0"));
        return members.get(id);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toByteArray();
        }
    }
}
