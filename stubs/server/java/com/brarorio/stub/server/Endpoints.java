/*
 * Stand-in for the app's backend, which cannot be had: test/run infrastructure, not the real server.
 * One method per endpoint (the route's last path segment), answering in the shapes and status codes
 * the app's code reads (shared/notes/api.md), computed from State. Called with State locked.
 */
package com.brarorio.stub.server;

import com.brarorio.stub.server.State.Entry;
import com.brarorio.stub.server.State.Match;
import com.brarorio.stub.server.State.Team;
import com.brarorio.stub.server.State.Txn;
import com.brarorio.stub.server.State.User;
import com.brarorio.stub.server.StubServer.Req;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class Endpoints {
    static final String[] TYPES = {"", "Solo", "Duo", "Squad"};
    static final int[] TEAM_SIZE = {0, 1, 2, 4};
    static final String CHECKSUM_KEY = "stub-merchant-key";
    static final Set<String> USER_ROUTES = new HashSet<>(Arrays.asList("apiLogin", "apiOtp", "apiResendotp", "api_token",
            "apiLogout", "api_dashboard", "api_banners", "getAllGames", "getFilterList", "getAllLives", "getAllResults",
            "getGameInfo", "getfullwinnerlist", "api_match_winners_new", "api_join_match_new", "apiStatusSend",
            "api_update_pm_user", "api_delete_match_user", "api_wallettransfer", "api_friendtransfer", "getAmount",
            "addAmountAPI", "apiTransactionHistory", "getwithdraw", "getProfile", "apiUpdateProfile", "api_otpforcp",
            "api_updatepassword", "api_user_notifications", "api_tag_list", "api_add_complain", "api_help", "apiStats",
            "getStatsList", "getNewStats", "api_level3list", "getTopEarners", "getReferHistory"));

    final State s;
    final String base;

    Endpoints(State s, String base) {
        this.s = s;
        this.base = base;
    }

    static JSONObject r(String status, Object message) throws JSONException {
        return new JSONObject().put("status", status).put("status_message", message);
    }

    Object handle(Req q) throws JSONException {
        switch (q.route) {
            case "terms.html": return s.terms;
            case "apiStatus": return apiStatus(q);
            case "apiRegister": return apiRegister(q);
            case "api_pincodeslist": return pincodes(q);
            case "apiUploadProfilepic": return uploadPic(q);
            case "api_characterid": return characterId(q);
            case "generateChecksum.php": return checksum(q);
            case "getTxnStatus": return txnStatus(q);
        }
        if (!USER_ROUTES.contains(q.route)) return null;
        User u = s.users.get(q.get(q.route.equals("api_add_complain") ? "m_username" : "username"));
        if (u == null) return r("0", "This mobile number is not registered");
        if (u.blocked) {
            // apiOtp and api_updatepassword use "2" for success, so a blocked account gets "1" there.
            boolean twoIsSuccess = q.route.equals("apiOtp") || q.route.equals("api_updatepassword");
            return r(twoIsSuccess ? "1" : "2", "Your account has been blocked. Please contact support.");
        }
        switch (q.route) {
            case "apiLogin": return login(u, q);
            case "apiOtp": return otp(u, q);
            case "apiResendotp": s.sendOtp(u); return r("3", "OTP sent to " + u.mobile);
            case "api_token":
                if (q.get("token").isEmpty()) return r("1", "Token missing");
                u.token = q.get("token");
                u.deviceId = q.get("deviceid");
                return r("3", "Token saved");
            case "apiLogout": u.token = ""; return r("3", "Logged out successfully");
            case "api_dashboard": return dashboard(u);
            case "api_banners": return r("3", list("banners", "banner_image", "image", "banner_name", "name"));
            case "getAllGames": return r("3", matchList(u, q.get("pubg_id"), "upcoming", null));
            case "getFilterList": return filter(u, q);
            case "getAllLives": return r("3", matchList(u, q.get("pubg_id"), "live", null));
            case "getAllResults": return r("3", matchList(u, q.get("pubg_id"), "finished", null));
            case "getGameInfo": {
                Match m = s.matches.get(q.get("match_id"));
                return m == null ? r("0", "Match not found") : r("4", new JSONArray().put(match(m, u, true)));
            }
            case "getfullwinnerlist": {
                Match m = s.matches.get(q.get("match_id"));
                return m == null ? r("0", "Match not found") : r("4", teams(m, null, false));
            }
            case "api_match_winners_new": {
                Match m = s.matches.get(q.get("match_id"));
                if (m == null) return r("0", "Match not found");
                return m.status.equals("finished") ? r("4", teams(m, null, true)) : r("3", "Results are not declared yet");
            }
            case "api_join_match_new": return join(u, s.matches.get(q.get("match_id")), q.get("user_list"));
            case "apiStatusSend": {
                String name = State.decrypt(q.get("match_user"));
                return join(u, s.matches.get(q.get("match_id")), new JSONArray().put(new JSONObject().put("uniqueID", name)
                        .put("userName", q.get("match_user")).put("mobileNumber", q.get("mobileno"))).toString());
            }
            case "api_update_pm_user": return update(u, q);
            case "api_delete_match_user": return delete(u, q);
            case "api_wallettransfer": return walletTransfer(u, q);
            case "api_friendtransfer": return friendTransfer(u, q);
            case "getAmount": return r("3", new JSONObject().put("wallet_amount", "" + u.main).put("wallet_withdraw", "" + u.withdraw));
            case "addAmountAPI": return addAmount(u, q);
            case "apiTransactionHistory": return history(u, q);
            case "getwithdraw": return withdraw(u, q);
            case "getProfile": return r("3", profile(u));
            case "apiUpdateProfile": return updateProfile(u, q);
            case "api_otpforcp": s.sendOtp(u); return r("6", "OTP sent to your registered mobile number");
            case "api_updatepassword":
                if (q.get("password").length() < 6) return r("3", "Password must have at least 6 characters");
                if (u.otp.isEmpty() || !u.otp.equals(q.get("otp"))) return r("4", "Invalid OTP");
                u.password = q.get("password");
                u.otp = "";
                return r("2", "Password changed successfully");
            case "api_user_notifications": return notifications(u);
            case "api_tag_list": return r("3", list("tags", "tagid", "id", "tag_id", "id", "tag_name", "name"));
            case "api_add_complain": return complaint(u, q);
            case "api_help": return r("3", list("help", "helpid", "id", "helpimage", "image"));
            case "apiStats": return stats(u, q.get("pubg_id"));
            case "getStatsList": return statsList(u, q.get("pubg_id"));
            case "getNewStats": return newStats(u, s.matches.get(q.get("match_id")));
            case "api_level3list": {
                JSONArray a = new JSONArray();
                for (State.Game g : s.games.values()) a.put(new JSONObject().put("pubg_name", g.name).put("pubg_id", g.id));
                return r("3", a);
            }
            case "getTopEarners": return topEarners(q.get("pubg_id"));
            case "getReferHistory": return referrals(u);
        }
        return null;
    }

    // ---------------------------------------------------------------- accounts

    Object apiStatus(Req q) throws JSONException {
        if (s.bannedDevices.contains(q.get("deviceid"))) return r("420", "This device is blocked");
        if (compareVersions(q.get("version_no"), s.minVersion) < 0) return r("6", "Please update the app");
        if (q.get("username").isEmpty()) return r("1", "Please login");
        User u = s.users.get(q.get("username"));
        if (u == null) return r("0", "This mobile number is not registered");
        if (!q.get("token").isEmpty()) u.token = q.get("token");
        u.deviceId = q.get("deviceid");
        if (u.blocked) return r("2", "Your account has been blocked");
        return u.verified ? r("3", "Active") : r("4", "Please verify your mobile number");
    }

    Object apiRegister(Req q) throws JSONException {
        String mobile = q.get("mobile_no").isEmpty() ? q.get("username") : q.get("mobile_no");
        for (String k : new String[]{"firstname", "lastname", "email_id", "password", "dob", "gender", "pincodeid"}) {
            if (q.get(k).isEmpty()) return r("0", "Please fill all the fields");
        }
        if (!mobile.matches("\\d{10}")) return r("0", "Please enter a valid 10 digit mobile number");
        if (s.users.containsKey(mobile)) return r("4", "This mobile number is already registered. Please login");
        for (User o : s.users.values()) {
            if (o.email.equalsIgnoreCase(q.get("email_id"))) return r("3", "This email id is already registered");
        }
        if (q.get("password").length() < 6) return r("5", "Password must have at least 6 characters");
        LocalDate dob = parseDate(q.get("dob"));
        if (dob == null || dob.plusYears(18).isAfter(LocalDate.now())) return r("5", "Age must be 18+");
        if (pin(q.get("pincodeid")) == null) return r("0", "Please select a valid town");
        String ref = q.get("referal_code");
        User referrer = s.users.get(ref);
        if (ref.equals(mobile)) return r("7", "You cannot use your own referral code");
        if (!ref.isEmpty() && referrer == null) return r("6", "Invalid referral code");
        User u = new User();
        u.id = s.nextId++;
        u.mobile = mobile;
        u.password = q.get("password");
        u.firstName = q.get("firstname");
        u.lastName = q.get("lastname");
        u.email = q.get("email_id");
        u.gender = q.get("gender");
        u.dob = dob;
        u.pincodeId = q.get("pincodeid");
        s.users.put(mobile, u);
        if (referrer != null) {
            int bonus = s.seed.getInt("referral_bonus");
            u.referredBy = ref;
            u.main += bonus;
            s.book(u, "Signup Bonus", true, bonus, "Referral code " + ref);
            referrer.main += bonus;
            s.book(referrer, "Referral Bonus", true, bonus, "Referred " + mobile);
        }
        s.sendOtp(u);
        return r("1", "Registered successfully. OTP sent to " + mobile);
    }

    Object login(User u, Req q) throws JSONException {
        if (!u.password.equals(q.get("password"))) return r("0", "Incorrect mobile number or password");
        if (u.verified) return r("3", "Login successful");
        s.sendOtp(u);
        return r("4", "Please verify your mobile number. OTP sent to " + u.mobile);
    }

    Object otp(User u, Req q) throws JSONException {
        if (u.otp.isEmpty() || !u.otp.equals(q.get("otp"))) return r("3", "Invalid OTP");
        u.verified = true;
        u.otp = "";
        return r("2", "OTP verified successfully");
    }

    Object pincodes(Req q) throws JSONException {
        JSONArray a = new JSONArray();
        for (Object o : items(s.seed.getJSONArray("pincodes"))) {
            if (((JSONObject) o).getString("pincode").equals(q.get("pincode"))) a.put(o);
        }
        return r("0", a);
    }

    JSONObject pin(String id) throws JSONException {
        for (Object o : items(s.seed.getJSONArray("pincodes"))) {
            if (((JSONObject) o).getString("pincodeid").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    JSONObject profile(User u) throws JSONException {
        JSONObject p = pin(u.pincodeId);
        return new JSONObject().put("reg_id", "" + u.id).put("reg_username", u.mobile).put("reg_first_name", u.firstName)
                .put("reg_last_name", u.lastName).put("reg_mobile", u.mobile).put("reg_email_id", u.email)
                .put("reg_date", u.dob == null ? "" : u.dob.format(DateTimeFormatter.ofPattern("dd MMMM yyyy")))
                .put("reg_gender", u.gender).put("picture", img(u.picture)).put("reg_pincodeid", p == null ? "" : u.pincodeId)
                .put("pincode", p == null ? "" : p.getString("pincode"))
                .put("pincode_village", p == null ? "" : p.getString("pincode_village"))
                .put("pincode_district", p == null ? "" : p.getString("pincode_district"))
                .put("pincode_state", p == null ? "" : p.getString("pincode_state"));
    }

    Object updateProfile(User u, Req q) throws JSONException {
        for (String k : new String[]{"firstname", "lastname", "email_id"}) {
            if (q.get(k).isEmpty()) return r("4", "Please fill all the fields");
        }
        for (User o : s.users.values()) {
            if (o != u && o.email.equalsIgnoreCase(q.get("email_id"))) return r("4", "This email id is used by another account");
        }
        if (pin(q.get("pincodeid")) == null) return r("4", "Please select a valid town");
        u.firstName = q.get("firstname");
        u.lastName = q.get("lastname");
        u.email = q.get("email_id");
        u.pincodeId = q.get("pincodeid");
        if (!q.get("gender").isEmpty()) u.gender = q.get("gender");
        if (parseDate(q.get("dob")) != null) u.dob = parseDate(q.get("dob"));
        String pic = q.get("picname").substring(q.get("picname").lastIndexOf('/') + 1);
        if (s.uploads.containsKey(pic)) u.picture = pic;
        return r("3", "Profile updated successfully");
    }

    /** Plain-text reply: the stored file's name, or "" when no file came. */
    Object uploadPic(Req q) throws JSONException {
        State.Upload f = q.files.get("userfile");
        if (f == null || f.data.length == 0) return "";
        String fn = q.fileNames.get("userfile"), ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".jpg";
        String name = "profile_" + s.nextId++ + ext.replaceAll("[^.A-Za-z0-9]", "");
        s.uploads.put(name, f);
        return name;
    }

    JSONObject dashboard(User u) throws JSONException {
        JSONObject o = new JSONObject().put("wallet_amount", "" + u.main).put("wallet_withdraw", "" + u.withdraw);
        JSONArray[] levels = {new JSONArray(), new JSONArray(), new JSONArray()};
        for (State.Game g : s.games.values()) {
            String k = g.level == 2 ? "pubg_" : "gametype_";
            levels[g.level - 1].put(new JSONObject().put(k + "id", g.id).put(k + "image", img(g.image)).put(k + "name", g.name));
        }
        JSONArray notify = new JSONArray();
        for (Object n : items(s.seed.getJSONArray("notices"))) notify.put(new JSONObject().put("notifyname", n));
        JSONArray polls = new JSONArray();
        for (Object o2 : items(s.seed.getJSONArray("polls"))) {
            JSONObject p = new JSONObject(o2.toString());
            polls.put(p.put("poll_link", link(p.getString("poll_link"))));
        }
        return r("3", o.put("level_1", levels[0]).put("level_2", levels[1]).put("level_3", levels[2]).put("profile", profile(u))
                .put("notify", notify)
                .put("slidernotify", list("sliders", "slnotifyid", "id", "slnotifyimage", "image", "slnotifyurl", "url"))
                .put("poll", polls)
                .put("alertnotify", list("alerts", "alertname", "name", "alertstatus", "status", "alertimage", "image")));
    }

    /** Maps data.json's list under key, pairs of (reply key, data key); image and url values become full URLs. */
    JSONArray list(String key, String... pairs) throws JSONException {
        JSONArray a = new JSONArray();
        for (Object o : items(s.seed.getJSONArray(key))) {
            JSONObject d = (JSONObject) o, j = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                String v = d.optString(pairs[i + 1]);
                j.put(pairs[i], pairs[i + 1].equals("image") ? (v.isEmpty() ? "" : img(v)) : pairs[i + 1].equals("url") ? link(v) : v);
            }
            a.put(j);
        }
        return a;
    }

    String img(String name) { return base + "uploads/" + name; }

    String link(String url) { return url.isEmpty() || url.startsWith("http") ? url : base + url; }

    // ---------------------------------------------------------------- matches

    JSONArray matchList(User u, String game, String status, java.util.function.Predicate<Match> extra) throws JSONException {
        List<Match> l = new ArrayList<>();
        for (Match m : s.matches.values()) {
            if (m.game.equals(game) && m.status.equals(status) && (extra == null || extra.test(m))) l.add(m);
        }
        l.sort((a, b) -> Long.compare(a.start, b.start) * (status.equals("finished") ? -1 : 1));
        JSONArray a = new JSONArray();
        for (Match m : l) a.put(match(m, u, false));
        return a;
    }

    Object filter(User u, Req q) throws JSONException {
        JSONArray a;
        if (!q.get("type_id").isEmpty()) {
            a = matchList(u, q.get("pubg_id"), "upcoming", m -> q.get("type_id").equals(m.typeId + "tpe"));
        } else {
            String[] range = q.get("timevalue").split(" - ");
            if (range.length != 2) return r("0", "Invalid filter");
            DateTimeFormatter f = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
            LocalTime from = LocalTime.parse(range[0].trim(), f), to = LocalTime.parse(range[1].trim(), f);
            a = matchList(u, q.get("pubg_id"), "upcoming", m -> {
                LocalTime t = localTime(m.start).toLocalTime().withSecond(0).withNano(0);
                return !t.isBefore(from) && !t.isAfter(to);
            });
        }
        return a.length() == 0 ? r("4", "No matches found") : r("3", a);
    }

    static LocalDateTime localTime(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    JSONObject match(Match m, User u, boolean detail) throws JSONException {
        boolean registered = false;
        int joined = 0;
        for (Entry e : s.entries) {
            if (e.matchId.equals(m.id)) {
                joined++;
                registered |= e.owner.equals(u.mobile);
            }
        }
        JSONArray prizes = new JSONArray();
        int pool = 0;
        for (String[] p : m.prizes) {
            prizes.put(new JSONObject().put("Winner_status", p[0]).put("match_win_price_key", p[1]));
            pool += Integer.parseInt(p[1]);
        }
        JSONObject o = new JSONObject().put("match_id", m.id).put("match_name", m.name)
                .put("match_paid_type", m.fee == 0 ? "Free" : "Paid").put("match_price", "" + m.fee)
                .put("match_win_price", "" + pool).put("match_per_kill", "" + m.perKill).put("match_users", "" + m.slots)
                .put("join_users", "" + joined).put("version_name", m.version).put("type_name", TYPES[m.typeId])
                .put("map_name", m.map).put("mimage", img(m.image)).put("inplay_status", m.status)
                .put("matchdate", localTime(m.start).format(DateTimeFormatter.ofPattern("dd MMMM yyyy")))
                .put("matchtime", localTime(m.start).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)))
                .put("registered", registered ? "1" : "0").put("match_category", m.category)
                .put("match_room_id", registered ? m.roomId : "").put("match_password", registered ? m.password : "")
                .put("match_desc", m.desc).put("match_video", link(m.video)).put("match_note", m.note)
                .put("match_win_price_new", prizes).put("participants_list", teams(m, null, false));
        if (detail) {
            JSONArray used = new JSONArray(), cnt = new JSONArray();
            Set<String> seen = new HashSet<>();
            for (Entry e : s.entries) {
                if (e.owner.equals(u.mobile) && s.matches.get(e.matchId).game.equals(m.game) && seen.add(e.characterId)) {
                    used.put(new JSONObject().put("pm_username", e.nameHex).put("gu_characterid", e.characterId));
                }
            }
            for (int i = 1; i <= TEAM_SIZE[m.typeId]; i++) cnt.put(new JSONObject().put("cnt", "" + i));
            o.put("gameusers", used).put("cntarray", cnt).put("join_users_list", teams(m, u.mobile, false));
        }
        return o;
    }

    /** TEAM objects of a match: all, or one owner's, or (winners) the ranked teams in rank order. */
    JSONArray teams(Match m, String owner, boolean winners) throws JSONException {
        List<Team> l = new ArrayList<>();
        for (Team t : s.teams) {
            if (t.matchId.equals(m.id) && (owner == null || owner.equals(t.owner)) && (!winners || t.position > 0)) l.add(t);
        }
        if (winners) l.sort((a, b) -> a.position - b.position);
        JSONArray a = new JSONArray();
        for (Team t : l) {
            JSONArray players = new JSONArray();
            for (Entry e : s.entries) {
                if (e.teamId != t.id) continue;
                players.put(new JSONObject().put("pm_username", e.nameHex).put("pm_character_id", e.characterId)
                        .put("pm_id", "" + e.pmId).put("pm_price", "" + (m.status.equals("finished") ? prize(e) : e.paid))
                        .put("pm_kills", "" + e.kills).put("pm_position", t.position > 0 ? "" + t.position : ""));
            }
            a.put(new JSONObject().put("team_name", t.name).put("users_list", players));
        }
        return a;
    }

    Team team(int id) {
        for (Team t : s.teams) if (t.id == id) return t;
        return null;
    }

    /** Prize won by one player of a finished match: an equal share of the team's rank prize plus kills x per-kill. */
    int prize(Entry e) throws JSONException {
        Match m = s.matches.get(e.matchId);
        if (!m.status.equals("finished")) return 0;
        Team t = team(e.teamId);
        int size = 0;
        for (Entry x : s.entries) if (x.teamId == t.id) size++;
        int rank = t.position >= 1 && t.position <= m.prizes.size() ? Integer.parseInt(m.prizes.get(t.position - 1)[1]) / size : 0;
        return rank + e.kills * m.perKill;
    }

    // ---------------------------------------------------------------- join, edit, delete

    Object join(User u, Match m, String userList) throws JSONException {
        if (m == null) return r("0", "Match not found");
        if (!m.status.equals("upcoming") || m.start <= System.currentTimeMillis()) return r("1", "Registration for this match is closed");
        JSONArray list;
        try {
            list = new JSONArray(userList);
        } catch (Exception e) {
            return r("0", "Invalid player list");
        }
        int n = list.length();
        if (n == 0 || n > TEAM_SIZE[m.typeId]) return r("3", "A " + TYPES[m.typeId] + " team has 1 to " + TEAM_SIZE[m.typeId] + " players");
        List<Entry> inMatch = s.entries(m.id);
        Set<String> ids = new HashSet<>();
        boolean registered = false;
        for (Entry e : inMatch) registered |= e.owner.equals(u.mobile);
        for (int i = 0; i < n; i++) {
            JSONObject p = list.getJSONObject(i);
            String cid = p.optString("uniqueID").trim();
            if (cid.isEmpty() || State.decrypt(p.optString("userName")).isEmpty()) {
                return r("3", "Please enter the character ID and username of every player");
            }
            if (!ids.add(cid)) return r("8", "Character ID " + cid + " is entered more than once");
            for (Entry e : inMatch) {
                if (e.characterId.equals(cid)) return r("7", "Character ID " + cid + " has already joined this match");
            }
        }
        if (m.fee == 0 && registered) return r("10", "You have already joined this free match");
        if (inMatch.size() + n > m.slots) {
            return r("4", inMatch.size() >= m.slots ? "This match is full" : "Only " + (m.slots - inMatch.size()) + " slots are left");
        }
        int total = m.fee * n;
        if (u.main < total) {
            return u.main + u.withdraw >= total
                    ? r("9", "You have " + u.main + " coins in your main balance. Pay the remaining " + (total - u.main) + " coins from your withdraw balance.")
                    : r("5", "Insufficient balance. Please add money to your wallet");
        }
        u.main -= total;
        if (total > 0) s.book(u, "Match Join", false, total, "Joined " + m.name + " (" + n + " player" + (n > 1 ? "s" : "") + ")");
        Team t = s.addTeam(m.id, u.firstName + "'s Team", u.mobile);
        for (int i = 0; i < n; i++) {
            JSONObject p = list.getJSONObject(i);
            s.addEntry(t, p.getString("userName").trim(), p.getString("uniqueID").trim(), p.optString("mobileNumber").trim(), m.fee);
        }
        return r("6", "You have joined " + m.name);
    }

    Entry entry(User u, String pmId) {
        for (Entry e : s.entries) if (("" + e.pmId).equals(pmId) && e.owner.equals(u.mobile)) return e;
        return null;
    }

    Object update(User u, Req q) throws JSONException {
        Entry e = entry(u, q.get("pm_id"));
        if (e == null) return r("0", "Entry not found");
        Match m = s.matches.get(e.matchId);
        if (!m.status.equals("upcoming") || m.start <= System.currentTimeMillis()) return r("1", "This match can no longer be changed");
        String cid = q.get("uniqueID");
        if (cid.isEmpty() || State.decrypt(q.get("userName")).isEmpty()) return r("3", "Please enter the character ID and username");
        for (Entry x : s.entries) {
            if (x != e && x.matchId.equals(m.id) && x.characterId.equals(cid)) return r("7", "Character ID " + cid + " has already joined this match");
        }
        e.characterId = cid;
        e.nameHex = q.get("userName");
        e.mobile = q.get("mobileNumber");
        s.charNames.put(m.game + "|" + cid, e.nameHex);
        return r("6", "Entry updated");
    }

    /** Refund rule: more than 4 h before the start the whole fee, 1-4 h half of it, under 1 h refused. */
    Object delete(User u, Req q) throws JSONException {
        Entry e = entry(u, q.get("pm_id"));
        if (e == null) return r("0", "Entry not found");
        Match m = s.matches.get(e.matchId);
        long left = m.start - System.currentTimeMillis();
        if (!m.status.equals("upcoming") || left < 3600_000L) return r("5", "You can't delete your entry less than 1 hour before the match");
        boolean full = left > 4 * 3600_000L;
        int refund = full ? e.paid : e.paid / 2;
        s.entries.remove(e);
        boolean teamLeft = false;
        for (Entry x : s.entries) teamLeft |= x.teamId == e.teamId;
        if (!teamLeft) s.teams.remove(team(e.teamId));
        u.main += refund;
        if (refund > 0) s.book(u, "Refund", true, refund, (full ? "Full" : "Half") + " refund: " + m.name);
        return full ? r("4", "Entry deleted. " + refund + " coins refunded to your main balance")
                : r("7", "Entry deleted. Half the fee, " + refund + " coins, refunded to your main balance");
    }

    Object characterId(Req q) throws JSONException {
        String hex = s.charNames.get(q.get("gametype_id") + "|" + q.get("characterid"));
        return new JSONObject().put("gameusername", hex == null ? "" : hex);
    }

    // ---------------------------------------------------------------- wallet

    static int amount(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    Object walletTransfer(User u, Req q) throws JSONException {
        int a = amount(q.get("amount"));
        if (a <= 0) return r("0", "Please enter a valid amount");
        if (a > u.withdraw) return r("5", "Insufficient withdraw balance");
        u.withdraw -= a;
        u.main += a;
        s.book(u, "Wallet Transfer", true, a, "From withdraw balance to main balance");
        return r("4", a + " coins moved to your main balance");
    }

    Object friendTransfer(User u, Req q) throws JSONException {
        User f = s.users.get(q.get("mobile_no"));
        if (f == null || f == u) return r("0", "No other user is registered with this mobile number");
        int a = amount(q.get("amount"));
        if (a <= 0) return r("0", "Please enter a valid amount");
        if (a > u.main) return r("0", "Insufficient main balance");
        u.main -= a;
        f.main += a;
        s.book(u, "Friend Transfer", false, a, "To " + f.mobile);
        s.book(f, "Friend Transfer", true, a, "From " + u.mobile);
        return r("4", a + " coins sent to " + f.firstName + " " + f.lastName);
    }

    Object addAmount(User u, Req q) throws JSONException {
        int a = amount(q.get("wallet_amount"));
        if (a <= 0) return r("0", "Invalid amount");
        String txn = q.get("transaction_id");
        if (!txn.isEmpty()) {
            for (State.Order o : s.orders) if (txn.equals(o.txnId)) return r("4", "This transaction is already credited");
            for (int i = s.orders.size() - 1; i >= 0; i--) {
                State.Order o = s.orders.get(i);
                if (o.mobile.equals(u.mobile) && o.txnId.isEmpty() && amount(o.amount) == a) {
                    o.txnId = txn;
                    o.status = "TXN_SUCCESS";
                    break;
                }
            }
        }
        u.main += a;
        s.book(u, "Add Money", true, a, (q.get("paymode").isEmpty() ? "Razorpay" : q.get("paymode")) + (txn.isEmpty() ? "" : " " + txn));
        return r("3", a + " coins added to your wallet");
    }

    Object checksum(Req q) throws JSONException {
        if (q.get("ORDER_ID").isEmpty() || amount(q.get("TXN_AMOUNT")) <= 0) return r("0", "ORDER_ID and TXN_AMOUNT are required");
        String hash = sign(q.fields);
        State.Order o = new State.Order();
        o.orderId = q.get("ORDER_ID");
        o.mobile = q.get("CUST_ID");
        o.amount = q.get("TXN_AMOUNT");
        o.hash = hash;
        s.orders.add(o);
        return r("3", "Checksum generated").put("CHECKSUMHASH", hash).put("ORDER_ID", o.orderId);
    }

    /** SHA-256 (hex) over the sorted "key=value" fields joined by '|' and the server's key. */
    static String sign(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> f : new TreeMap<>(fields).entrySet()) {
            if (!f.getKey().equals("CHECKSUMHASH")) sb.append(f.getKey()).append('=').append(f.getValue().trim()).append('|');
        }
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((sb + CHECKSUM_KEY).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Object txnStatus(Req q) throws JSONException {
        JSONObject j = new JSONObject().put("ORDERID", q.get("ORDERID")).put("MID", q.get("MID"));
        for (State.Order o : s.orders) {
            if (!o.orderId.equals(q.get("ORDERID"))) continue;
            if (!o.hash.equals(q.get("CHECKSUMHASH"))) return j.put("STATUS", "TXN_FAILURE").put("RESPMSG", "Checksum mismatch");
            return j.put("STATUS", o.status).put("TXNID", o.txnId).put("TXNAMOUNT", o.amount)
                    .put("RESPMSG", o.status.equals("TXN_SUCCESS") ? "Txn Success" : "Transaction is pending");
        }
        return j.put("STATUS", "TXN_FAILURE").put("RESPMSG", "Invalid order id");
    }

    /** Paged by 1-based positions: start (0 counts as 1) to limit, inclusive; newest first. */
    Object history(User u, Req q) throws JSONException {
        List<Txn> l = s.ledger(u.mobile);
        int from = Math.max(1, amount(q.get("start"))), to = amount(q.get("limit")) < 0 ? 50 : amount(q.get("limit"));
        JSONArray a = new JSONArray();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
        for (int i = from - 1; i < Math.min(to, l.size()); i++) {
            Txn t = l.get(i);
            a.put(new JSONObject().put("twamount", "" + t.amount).put("twdate", localTime(t.at).format(f)).put("tw_note", t.note)
                    .put("mpayvalue", "TXN" + t.id).put("tw_type", t.type).put("mvalue", t.sign));
        }
        return r("3", a);
    }

    Object withdraw(User u, Req q) throws JSONException {
        if (!Arrays.asList("Googlepay", "Paytm", "PhonePe").contains(q.get("pay_mode"))) return r("0", "Please select a pay mode");
        if (!q.get("mobile_no").matches("\\d{10}")) return r("6", "Please enter a valid 10 digit mobile number");
        int a = amount(q.get("amount"));
        if (a <= 0) return r("3", "Please enter a valid amount");
        boolean played = false;
        for (Entry e : s.entries) played |= e.owner.equals(u.mobile) && !s.matches.get(e.matchId).status.equals("upcoming");
        if (!played) return r("8", "Withdraw can not be done until you play a match");
        if (a > u.withdraw) return r("5", "Insufficient withdraw balance. You can withdraw up to " + u.withdraw + " coins");
        u.withdraw -= a;
        s.book(u, "Withdraw", false, a, q.get("pay_mode") + " to " + q.get("mobile_no"));
        return r("7", "Withdraw request placed");
    }

    // ---------------------------------------------------------------- notifications, complaints, stats

    Object notifications(User u) throws JSONException {
        JSONArray a = new JSONArray();
        for (int i = s.notifications.size() - 1; i >= 0; i--) {
            JSONObject n = s.notifications.get(i);
            if (!n.optString("to").isEmpty() && !n.optString("to").equals(u.mobile)) continue;
            String image = n.optString("image");
            a.put(new JSONObject().put("notiid", "" + n.getInt("id")).put("noti_id", "" + n.getInt("id"))
                    .put("noti_title", n.getString("title")).put("noti_msg", n.getString("msg"))
                    .put("noti_image", image.isEmpty() ? "" : img(image))
                    .put("noti_cr_on", localTime(n.getLong("at")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        }
        return r("3", a);
    }

    Object complaint(User u, Req q) throws JSONException {
        if (!s.matches.containsKey(q.get("match_id"))) return r("0", "Match not found");
        if (q.get("subject").isEmpty()) return r("0", "Please enter the subject");
        State.Complaint c = new State.Complaint();
        c.matchId = q.get("match_id");
        c.mobile = u.mobile;
        c.characterId = q.get("character_id");
        c.subject = q.get("subject");
        c.link1 = q.get("op_link_1");
        c.link2 = q.get("op_link_2");
        try {
            for (Object t : items(new JSONArray(q.get("tags")))) c.tags.add(t.toString());
        } catch (Exception ignored) {
            // no tags
        }
        for (int i = 1; i <= 4; i++) {
            State.Upload f = q.files.get("op_photo_" + i);
            if (f == null || f.data.length == 0) continue;
            String name = "complaint_" + s.nextId++ + "_" + q.fileNames.get("op_photo_" + i).replaceAll("[^.A-Za-z0-9_-]", "");
            s.uploads.put(name, f);
            c.files.add(name);
        }
        s.complaints.add(c);
        return r("3", "Complaint registered");
    }

    /** The user's entries in finished matches of a game ("" = every game). */
    List<Entry> played(User u, String game) throws JSONException {
        List<Entry> l = new ArrayList<>();
        for (Entry e : s.entries) {
            Match m = s.matches.get(e.matchId);
            if (e.owner.equals(u.mobile) && m.status.equals("finished") && (game.isEmpty() || m.game.equals(game))) l.add(e);
        }
        return l;
    }

    Object stats(User u, String game) throws JSONException {
        Set<String> matches = new HashSet<>();
        Set<Integer> won = new HashSet<>();
        int kills = 0, price = 0;
        for (Entry e : played(u, game)) {
            matches.add(e.matchId);
            kills += e.kills;
            price += prize(e);
            if (team(e.teamId).position == 1) won.add(e.teamId);
        }
        return r("3", new JSONArray().put(new JSONObject().put("pmmatches", "" + matches.size()).put("pmkills", "" + kills)
                .put("pmprice", "" + price).put("pmwon", "" + won.size())));
    }

    /** The user's finished matches of the game, latest first, with the prize won in each (none: an empty list). */
    Object statsList(User u, String game) throws JSONException {
        Map<String, Integer> won = new LinkedHashMap<>();
        List<Entry> l = played(u, game);
        l.sort((a, b) -> Long.compare(s.matches.get(b.matchId).start, s.matches.get(a.matchId).start));
        for (Entry e : l) won.merge(e.matchId, prize(e), Integer::sum);
        JSONArray a = new JSONArray();
        for (Map.Entry<String, Integer> w : won.entrySet()) {
            Match m = s.matches.get(w.getKey());
            a.put(new JSONObject().put("match_id", m.id).put("match_name", m.name).put("pmprice", "" + w.getValue())
                    .put("match_price", "" + m.fee));
        }
        return r("3", a);
    }

    Object newStats(User u, Match m) throws JSONException {
        if (m == null) return r("0", "Match not found");
        JSONArray a = new JSONArray();
        for (Entry e : s.entries) {
            if (e.matchId.equals(m.id) && e.owner.equals(u.mobile)) {
                a.put(new JSONObject().put("pm_username", e.nameHex).put("match_name", m.name).put("match_price", "" + e.paid)
                        .put("pmprice", "" + prize(e)));
            }
        }
        return a.length() == 0 ? r("4", "No entries in this match") : r("3", a);
    }

    Object topEarners(String game) throws JSONException {
        Map<User, Integer> sum = new LinkedHashMap<>();
        for (User u : s.users.values()) {
            int p = 0;
            for (Entry e : played(u, game)) p += prize(e);
            if (p > 0) sum.put(u, p);
        }
        List<Map.Entry<User, Integer>> l = new ArrayList<>(sum.entrySet());
        l.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray a = new JSONArray();
        for (Map.Entry<User, Integer> e : l) {
            a.put(new JSONObject().put("regname", e.getKey().firstName + " " + e.getKey().lastName)
                    .put("wallet_amount", "" + e.getValue()).put("picture", img(e.getKey().picture)));
        }
        return r("3", a);
    }

    Object referrals(User u) throws JSONException {
        int bonus = s.seed.getInt("referral_bonus");
        JSONArray h = new JSONArray();
        for (User o : s.users.values()) {
            if (o.referredBy.equals(u.mobile)) {
                h.put(new JSONObject().put("reg_mobile", o.mobile).put("tw_amount", "" + bonus)
                        .put("reg_date", o.regOn.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH))));
            }
        }
        return r("3", new JSONObject().put("count", "" + bonus * h.length()).put("history", h));
    }

    // ---------------------------------------------------------------- helpers

    static List<Object> items(JSONArray a) throws JSONException {
        List<Object> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.get(i));
        return l;
    }

    /** dd-MM-yyyy (registration), dd MMMM yyyy (reg_date echoed by ProfileUpdate) or yyyy-MM-dd; null otherwise. */
    static LocalDate parseDate(String s) {
        for (String p : new String[]{"dd-MM-yyyy", "dd MMMM yyyy", "yyyy-MM-dd"}) {
            for (Locale l : new Locale[]{Locale.getDefault(), Locale.ENGLISH}) {
                try {
                    return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern(p, l));
                } catch (Exception ignored) {
                    // next format
                }
            }
        }
        return null;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? amount(x[i].replaceAll("\\D", "")) : 0, q = i < y.length ? amount(y[i].replaceAll("\\D", "")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
