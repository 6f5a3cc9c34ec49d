/*
 * Stand-in for the app's backend, which cannot be had: test/run infrastructure, not the real server.
 * The server's state, in memory, seeded from stubs/server/data.json. Tests read and steer it through
 * the public methods; every method locks the state, as the request handlers do.
 */
package com.brarorio.stub.server;

import com.brarorio.gamepay.fragment.MCrypt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class State {

    public static class User {
        public String mobile, password, firstName, lastName, email, gender, pincodeId, picture = "avatar.png";
        public String token = "", deviceId = "", otp = "", referredBy = "";
        public LocalDate dob, regOn = LocalDate.now();
        public int id, main, withdraw;
        public boolean verified, blocked;
    }

    public static class Game { public String id, name, image; public int level; }

    public static class Match {
        public String id, game, name, map, version, roomId, password, category, video, note, desc, image, status;
        public int typeId, fee, perKill, slots;
        public long start;
        public List<String[]> prizes = new ArrayList<>(); // {rank label, amount}
    }

    public static class Team { public int id, position; public String matchId, name, owner; }

    public static class Entry {
        public int pmId, teamId, paid, kills;
        public String matchId, owner, nameHex, characterId, mobile;
    }

    public static class Txn { public int id, amount; public String mobile, type, sign, note; public long at; }

    public static class Sms { public final String mobile, text; Sms(String m, String t) { mobile = m; text = t; } }

    public static class Complaint {
        public String matchId, mobile, characterId, subject, link1, link2;
        public List<String> tags = new ArrayList<>(), files = new ArrayList<>();
    }

    public static class Order { public String orderId, mobile, amount, hash, status = "PENDING", txnId = ""; }

    public static class Upload { public final String type; public final byte[] data; Upload(String t, byte[] d) { type = t; data = d; } }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Game> games = new LinkedHashMap<>();
    final Map<String, Match> matches = new LinkedHashMap<>();
    final List<Team> teams = new ArrayList<>();
    final List<Entry> entries = new ArrayList<>();
    final Map<String, String> charNames = new HashMap<>(); // game|characterId -> name hex
    final List<Txn> ledger = new ArrayList<>();
    final List<Sms> outbox = new ArrayList<>();
    final List<Complaint> complaints = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<JSONObject> notifications = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Set<String> bannedDevices = new LinkedHashSet<>();
    final JSONObject seed;
    final Random random = new Random();
    String minVersion, terms;
    int nextId = 1, nextPmId = 1;

    State(JSONObject d) throws JSONException {
        seed = d;
        minVersion = d.optString("min_version", "1.0");
        terms = d.optString("terms");
        for (Object o : Endpoints.items(d.getJSONArray("banned_devices"))) bannedDevices.add((String) o);
        for (Object o : Endpoints.items(d.getJSONArray("users"))) {
            JSONObject j = (JSONObject) o;
            User u = new User();
            u.id = nextId++;
            u.mobile = j.getString("mobile");
            u.password = j.getString("password");
            u.firstName = j.getString("first_name");
            u.lastName = j.getString("last_name");
            u.email = j.getString("email");
            u.gender = j.getString("gender");
            u.dob = Endpoints.parseDate(j.getString("dob"));
            u.pincodeId = j.optString("pincodeid", "0");
            u.main = j.getInt("main");
            u.withdraw = j.getInt("withdraw");
            u.verified = j.getBoolean("verified");
            u.blocked = j.optBoolean("blocked");
            users.put(u.mobile, u);
        }
        for (Object o : Endpoints.items(d.getJSONArray("games"))) {
            JSONObject j = (JSONObject) o;
            Game g = new Game();
            g.id = j.getString("id");
            g.name = j.getString("name");
            g.image = j.getString("image");
            g.level = j.getInt("level");
            games.put(g.id, g);
        }
        long now = System.currentTimeMillis();
        for (Object o : Endpoints.items(d.getJSONArray("matches"))) {
            JSONObject j = (JSONObject) o;
            Match m = new Match();
            m.id = j.getString("id");
            m.game = j.getString("game");
            m.name = j.getString("name");
            m.typeId = j.getInt("type_id");
            m.map = j.getString("map");
            m.version = j.getString("version");
            m.fee = j.getInt("fee");
            m.perKill = j.getInt("per_kill");
            m.slots = j.getInt("slots");
            m.status = j.getString("status");
            m.category = j.optString("category", "Normal");
            m.roomId = j.optString("room_id");
            m.password = j.optString("room_password");
            m.video = j.optString("video");
            m.note = j.optString("note");
            m.desc = j.optString("desc");
            m.image = j.optString("image", "match.png");
            if (j.has("hours")) {
                m.start = now + (long) (j.getDouble("hours") * 3600_000L);
            } else {
                LocalDateTime t = LocalDate.now().plusDays(j.getInt("day")).atTime(LocalTime.parse(j.getString("time")));
                m.start = t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            }
            for (Object p : Endpoints.items(j.getJSONArray("prizes"))) {
                JSONArray a = (JSONArray) p;
                m.prizes.add(new String[]{a.getString(0), a.getString(1)});
            }
            matches.put(m.id, m);
            for (Object t : Endpoints.items(j.optJSONArray("teams"))) {
                JSONObject jt = (JSONObject) t;
                Team team = addTeam(m.id, jt.getString("name"), jt.optString("owner"));
                team.position = jt.optInt("position");
                for (Object p : Endpoints.items(jt.getJSONArray("players"))) {
                    JSONObject jp = (JSONObject) p;
                    Entry e = addEntry(team, encrypt(jp.getString("name")), jp.getString("cid"), "", m.fee);
                    e.kills = jp.optInt("kills");
                }
            }
        }
        for (Object o : Endpoints.items(d.getJSONArray("notifications"))) {
            JSONObject n = (JSONObject) o;
            notifications.add(n.put("id", nextId++).put("at", now + (long) (n.optDouble("hours") * 3600_000L)));
        }
    }

    static String encrypt(String name) {
        try {
            return MCrypt.bytesToHex(new MCrypt().encrypt(name));
        } catch (Exception e) {
            throw new IllegalStateException("MCrypt failed", e);
        }
    }

    static String decrypt(String hex) {
        try {
            return new String(new MCrypt().decrypt(hex)).trim();
        } catch (Exception e) {
            return "";
        }
    }

    Team addTeam(String matchId, String name, String owner) {
        Team t = new Team();
        t.id = nextId++;
        t.matchId = matchId;
        t.name = name;
        t.owner = owner;
        teams.add(t);
        return t;
    }

    Entry addEntry(Team t, String nameHex, String cid, String mobile, int paid) {
        Entry e = new Entry();
        e.pmId = nextPmId++;
        e.teamId = t.id;
        e.matchId = t.matchId;
        e.owner = t.owner;
        e.nameHex = nameHex;
        e.characterId = cid;
        e.mobile = mobile;
        e.paid = paid;
        entries.add(e);
        charNames.put(matches.get(t.matchId).game + "|" + cid, nameHex);
        return e;
    }

    void book(User u, String type, boolean credit, int amount, String note) {
        Txn t = new Txn();
        t.id = nextId++;
        t.mobile = u.mobile;
        t.type = type;
        t.sign = credit ? "Credit" : "Debit";
        t.amount = amount;
        t.note = note;
        t.at = System.currentTimeMillis();
        ledger.add(t);
    }

    String sendOtp(User u) {
        u.otp = String.format("%04d", 1000 + random.nextInt(9000));
        outbox.add(new Sms(u.mobile, "Your GamePay OTP is " + u.otp));
        return u.otp;
    }

    // ---- public API for tests and the start class ----

    public synchronized User user(String mobile) { return users.get(mobile); }

    public synchronized int mainBalance(String mobile) { return users.get(mobile).main; }

    public synchronized int withdrawBalance(String mobile) { return users.get(mobile).withdraw; }

    public synchronized void setBalances(String mobile, int main, int withdraw) {
        User u = users.get(mobile);
        u.main = main;
        u.withdraw = withdraw;
    }

    public synchronized Match match(String id) { return matches.get(id); }

    /** Players (entries) of a match, in join order. */
    public synchronized List<Entry> entries(String matchId) {
        List<Entry> l = new ArrayList<>();
        for (Entry e : entries) if (e.matchId.equals(matchId)) l.add(e);
        return l;
    }

    public synchronized List<Complaint> complaints() { return new ArrayList<>(complaints); }

    /** Bytes of a stored upload (profile photo, complaint photo), or null. */
    public synchronized byte[] upload(String name) { Upload u = uploads.get(name); return u == null ? null : u.data; }

    public synchronized String pushToken(String mobile) { return users.get(mobile).token; }

    public synchronized List<Sms> outbox() { return new ArrayList<>(outbox); }

    /** The OTP of the last SMS sent to mobile, or null. */
    public synchronized String lastOtp(String mobile) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).mobile.equals(mobile)) return outbox.get(i).text.replaceAll("\\D", "");
        }
        return null;
    }

    /** The user's ledger, newest first. */
    public synchronized List<Txn> ledger(String mobile) {
        List<Txn> l = new ArrayList<>();
        for (int i = ledger.size() - 1; i >= 0; i--) if (ledger.get(i).mobile.equals(mobile)) l.add(ledger.get(i));
        return l;
    }

    public synchronized List<Order> orders() { return new ArrayList<>(orders); }

    public synchronized String terms() { return terms; }

    public synchronized void setTerms(String html) { terms = html; }

    public synchronized void setMinVersion(String v) { minVersion = v; }

    public synchronized void block(String mobile) { users.get(mobile).blocked = true; }

    public synchronized void unblock(String mobile) { users.get(mobile).blocked = false; }

    public synchronized void banDevice(String deviceId) { bannedDevices.add(deviceId); }

    public synchronized void unbanDevice(String deviceId) { bannedDevices.remove(deviceId); }

    public synchronized void setPassword(String mobile, String password) { users.get(mobile).password = password; }

    public synchronized void setVerified(String mobile, boolean verified) { users.get(mobile).verified = verified; }

    /** Date of birth (reg_date); the dashboard's birthday popup compares its day and month with today. */
    public synchronized void setDob(String mobile, LocalDate dob) { users.get(mobile).dob = dob; }

    /** "0" makes the dashboard ask for a profile update. */
    public synchronized void setPincodeId(String mobile, String pincodeId) { users.get(mobile).pincodeId = pincodeId; }

    /** Moves a match to "upcoming", "live" or "finished". */
    public synchronized void setMatchStatus(String matchId, String status) { matches.get(matchId).status = status; }

    public synchronized void addNotification(String mobile, String title, String msg) throws JSONException {
        notifications.add(new JSONObject().put("id", nextId++).put("to", mobile).put("title", title).put("msg", msg)
                .put("image", "").put("at", System.currentTimeMillis()));
    }
}
