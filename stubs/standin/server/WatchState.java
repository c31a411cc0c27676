// Stand-in for the watch server: its in-memory state (loaded from seed.json) and the reply of every endpoint.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/** State of the stand-in server. Not thread-safe: StandInServer calls it under its lock. */
final class WatchState {
    private final String base;
    private JsonObject seed;
    private JsonArray users, watches, bindings, requests, groups;
    private final Map<String, Integer> tokens = new HashMap<>();      // token -> user id, or -device id
    private final Map<String, JsonObject> push = new HashMap<>();
    private final Map<Integer, JsonArray> alarmTypes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();        // uploaded files by path
    private final Set<String> validated = new HashSet<>();            // "deviceId:token" / "deviceId:uUserId"
    private int nextId;

    WatchState(String base) {
        this.base = base;
        load();
    }

    void load() {
        try (InputStream in = WatchState.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("standin/server/seed.json is not on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tokens.clear(); push.clear(); alarmTypes.clear(); files.clear(); validated.clear();
        nextId = 1000;
        users = seed.getAsJsonArray("users").deepCopy();
        groups = new JsonArray();
        for (JsonObject u : objs(users)) addGroups(uid(u));
        watches = new JsonArray();
        for (JsonObject w : objs(seed.getAsJsonArray("watches"))) watches.add(loadWatch(w.deepCopy()));
        bindings = new JsonArray();
        for (JsonObject b : objs(seed.getAsJsonArray("bindings"))) {
            bind(integer(b, "UserId", -1), integer(b, "DeviceId", -1), roleGroup(integer(b, "UserId", -1), text(b, "Role")), text(b, "Role"),
                    text(b, "RelationPhone"), flag(b, "IsAdmin"));
        }
        requests = new JsonArray();
        for (JsonObject r : objs(seed.getAsJsonArray("requests"))) {
            r = r.deepCopy();
            r.addProperty("SubGroupId", roleGroup(integer(r, "UserId", -1), text(r, "Role")));
            r.addProperty("RelationName", text(r, "Role"));
            r.addProperty("Created", ago(integer(r, "minutesAgo", 0)));
            requests.add(r);
        }
    }

    private JsonObject loadWatch(JsonObject w) {
        w.addProperty("LastCommunication", ago(integer(w, "minutesAgo", 0)));
        JsonArray cmds = new JsonArray();
        for (JsonElement e : array(w, "commands")) {
            JsonArray c = e.getAsJsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("Code", c.get(0).getAsString());
            o.addProperty("Name", c.get(1).getAsString());
            o.addProperty("CmdValue", c.get(2).getAsString());
            o.addProperty("SMSType", c.size() > 3 ? c.get(3).getAsString() : "0");
            o.addProperty("SMSContent", c.size() > 4 ? c.get(4).getAsString() : "");
            cmds.add(o);
        }
        w.add("commands", cmds);
        JsonArray hist = new JsonArray();
        for (JsonElement e : array(w, "history")) {
            JsonArray p = e.getAsJsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("LocationId", nextId++);
            o.addProperty("Time", ago(p.get(0).getAsInt()));
            o.addProperty("Lat", p.get(1).getAsString());
            o.addProperty("Lng", p.get(2).getAsString());
            o.addProperty("Speed", p.get(3).getAsString());
            o.addProperty("Course", p.get(4).getAsString());
            o.addProperty("IsStop", "0".equals(p.get(3).getAsString()) ? 1 : 0);
            o.addProperty("StopTime", "");
            o.addProperty("Icon", "");
            o.addProperty("DataType", p.get(5).getAsString());
            hist.add(o);
        }
        w.add("history", hist);
        JsonArray alarms = new JsonArray();
        for (JsonElement e : array(w, "alarms")) {
            JsonArray p = e.getAsJsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("ExceptionID", nextId++);
            o.addProperty("Time", ago(p.get(0).getAsInt()));
            o.addProperty("Type", p.get(1).getAsString());
            o.addProperty("Message", p.get(2).getAsString());
            alarms.add(o);
        }
        w.add("alarms", alarms);
        JsonArray photos = new JsonArray();
        for (JsonElement e : array(w, "photos")) {
            JsonArray p = e.getAsJsonArray();
            JsonObject o = new JsonObject();
            int fid = nextId++;
            o.addProperty("FileId", fid);
            o.addProperty("FileName", text(w, "IMEI") + "_" + fid + ".png");
            o.addProperty("Created", dayAt(p.get(0).getAsInt(), p.get(1).getAsString()));
            photos.add(o);
        }
        w.add("photos", photos);
        JsonArray voices = new JsonArray();
        for (JsonElement e : array(w, "voices")) {
            JsonArray p = e.getAsJsonArray();
            voices.add(voice(w, ago(p.get(0).getAsInt()), p.get(1).getAsString(), p.get(2).getAsString(), p.get(3).getAsInt(), "",
                    !"3".equals(p.get(2).getAsString()) || p.get(0).getAsInt() > 60));
        }
        w.add("voices", voices);
        int n = 0;
        for (JsonObject f : objs(array(w, "fences"))) {
            f.addProperty("DeviceId", id(w));
            f.addProperty("GeofenceID", nextId++);
            f.addProperty("FenceNo", ++n);
        }
        for (JsonObject r : objs(array(w, "reminders"))) fillReminder(w, r);
        return w;
    }

    // ------------------------------------------------------------------ dispatch

    /** The reply to POST /api/{endpoint}, or null for an endpoint the real server does not have. */
    JsonObject call(String ep, JsonObject q) {
        switch (ep) {
            case "User/Login": return login(q);
            case "User/Register": return register(q);
            case "User/FindPassword": return findPassword(q);
            case "User/ChangePassword": return changePassword(q);
            case "User/UserInfo": return userInfo(q);
            case "User/EditUserInfo": return editUserInfo(q);
            case "User/logoutAccount": return deleteAccount(q);
            case "ThirdParty/ValidateThird": return validateThird(q);
            case "ThirdParty/BindThirdParty": return bindThird(q);
            case "ThirdParty/UnBindThirdParty": return unbindThird(q);
            case "Device/CheckDevice": return checkDevice(q);
            case "Device/ValidateCode": return validateCode(q);
            case "Device/AddDeviceToUserGroup": return addDevice(q);
            case "Device/PersonDeviceList": return deviceList(q);
            case "Device/DeviceFriends": return friends(q);
            case "Device/RemoveDeviceFriends": return removeFriend(q);
            case "Group/UserGroupNoDefault": return userGroups(q);
            case "Group/SaveUserGroup": return saveGroup(q);
            case "Person/GetPersonProfile": return getProfile(q);
            case "Person/SavePersonProfile": return saveProfile(q);
            case "Command/CommandList": return commandList(q);
            case "Command/SendCommand": return sendCommand(q);
            case "Command/EventRemindList": return reminders(q);
            case "Command/SetEventRemind": return setReminder(q);
            case "Command/DeleteEventRemind": return deleteReminder(q);
            case "Location/History": return history(q);
            case "Location/Address": return address(q);
            case "Geofence/GeofenceList": return fences(q);
            case "Geofence/CreateGeofence": return createFence(q);
            case "Geofence/EditGeofence": return editFence(q, "edit");
            case "Geofence/DeleteGeofence": return editFence(q, "delete");
            case "Geofence/ChangeFenceStatus": return editFence(q, "status");
            case "AuthShare/ShareList": return shareList(q);
            case "AuthShare/RemoveShare": return removeShare(q);
            case "AuthShare/UpdateRelationName": return relationName(q);
            case "AuthShare/RequestList": return requestList(q);
            case "AuthShare/Process": return processRequest(q);
            case "Health/GetBeiShiHealth": return health(q);
            case "Health/GetHealthForDay": return healthForDay(q);
            case "Health/GetBeiShiHistoryHealth": return healthHistory(q);
            case "DataList/LanguageList": return pairs("languages", "LanguageName", "Value");
            case "DataList/TimeZoneList": return pairs("timeZones", "TimeZoneName", "OffsetTime");
            case "Push/GetPushSetting": return getPush(q);
            case "Push/SavePushSetting": return savePush(q);
            case "Files/GetPicture": return pictures(q);
            case "Files/DeleteFileByIds": return deleteFiles(q);
            case "Files/VoiceFileListByTime": return voiceList(q);
            case "Files/GetVoice": return getVoice(q);
            case "Files/VoiceUpload": return uploadVoice(q);
            case "Files/UpdateFileForRead": return markRead(q);
            case "ExceptionMessage/ExcdeptionListWhitoutCode": return alarmList(q, false);
            case "ExceptionMessage/ExceptionMessageList": return alarmList(q, true);
            case "ExceptionMessage/ExceptionTypeList": return alarmTypeList(q);
            case "ExceptionMessage/SetExceptionType": return setAlarmType(q);
            case "APPInfo/CheckAppVersion": return checkVersion(q);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject login(JsonObject q) {
        String name = text(q, "Name"), pass = text(q, "Pass");
        JsonObject u = userByLogin(name);
        if (u != null && text(u, "Password").equals(pass)) return userLogin(u);
        JsonObject w = watchByImei(name);
        if (w != null && text(w, "Password").equals(pass)) {
            JsonObject r = reply(0), item = new JsonObject();
            r.addProperty("LoginType", 1);
            item.addProperty("DeviceId", id(w));
            item.addProperty("DeviceName", text(w, "NickName"));
            item.addProperty("LoginName", text(w, "IMEI"));
            item.addProperty("Timezone", text(w, "Timezone"));
            r.add("Item", item);
            r.addProperty("AccessToken", token(-id(w)));
            return r;
        }
        return reply(1000);
    }

    private JsonObject userLogin(JsonObject u) {
        JsonObject r = reply(0);
        r.addProperty("LoginType", 0);
        r.add("Item", userItem(u));
        r.addProperty("AccessToken", token(uid(u)));
        r.add("ThirdParty", thirdItem(u));
        return r;
    }

    private JsonObject register(JsonObject q) {
        String login = text(q, "LoginName").isEmpty() ? text(q, "Username") : text(q, "LoginName");
        if (login.isEmpty() || text(q, "Password").isEmpty()) return reply(1);
        if (userByLogin(login) != null || watchByImei(login) != null) return reply(1001);
        if (!text(q, "Email").isEmpty() && userByEmail(text(q, "Email"), -1) != null) return reply(3800);
        JsonObject u = new JsonObject();
        u.addProperty("UserId", nextId++);
        u.addProperty("LoginName", login);
        u.addProperty("Username", text(q, "Username").isEmpty() ? login : text(q, "Username"));
        u.addProperty("Password", text(q, "Password"));
        u.addProperty("Email", text(q, "Email"));
        u.addProperty("CellPhone", text(q, "ContactPhone"));
        u.addProperty("Timezone", "0");
        u.addProperty("Avatar", text(q, "ThirdImg"));
        if (!text(q, "ThirdID").isEmpty()) setThird(u, q);
        users.add(u);
        addGroups(uid(u));
        JsonObject r = reply(0);
        r.addProperty("AccessToken", token(uid(u)));
        r.add("User", userItem(u));
        r.add("ThirdParty", thirdItem(u));
        return r;
    }

    private JsonObject findPassword(JsonObject q) {
        JsonObject u = userByLogin(text(q, "Username"));
        if (u == null) for (JsonObject x : objs(users)) if (text(x, "Username").equalsIgnoreCase(text(q, "Username"))) u = x;
        if (u == null) return reply(1000);
        return reply(text(u, "Email").equalsIgnoreCase(text(q, "Email").trim()) ? 0 : 1005);
    }

    private JsonObject changePassword(JsonObject q) {
        JsonObject t = integer(q, "LoginType", 0) == 1 ? watch(integer(q, "Id", -1)) : caller(q, "Id");
        if (t == null) return reply(1000);
        if (!text(t, "Password").equals(text(q, "OldPass"))) return reply(1004);
        if (text(q, "NewPass").isEmpty()) return reply(1);
        t.addProperty("Password", text(q, "NewPass"));
        return reply(0);
    }

    private JsonObject userInfo(JsonObject q) {
        JsonObject u = caller(q, "UserId");
        if (u == null) return reply(1000);
        JsonObject r = reply(0);
        r.add("UserInfo", userItem(u));
        return r;
    }

    private JsonObject editUserInfo(JsonObject q) {
        JsonObject u = caller(q, "UserId");
        if (u == null) return reply(1000);
        if (!text(q, "Email").isEmpty() && userByEmail(text(q, "Email"), uid(u)) != null) return reply(3800);
        for (String k : new String[]{"Username", "Email", "CellPhone", "Timezone"}) if (q.has(k)) u.addProperty(k, text(q, k));
        if (q.has("Avatar")) u.addProperty("Avatar", storeImage(text(q, "Avatar"), "u" + uid(u), text(u, "Avatar")));
        JsonObject r = reply(0);
        r.add("UserInfo", userItem(u));
        return r;
    }

    private JsonObject deleteAccount(JsonObject q) {
        JsonObject u = caller(q, "Id");
        if (u == null) return reply(1000);
        if (!text(u, "Password").equals(text(q, "OldPass"))) return reply(1004);
        int uid = uid(u);
        for (JsonObject b : objs(bindings)) if (integer(b, "UserId", -1) == uid) unbind(b);
        for (JsonObject r : objs(requests)) if (integer(r, "UserId", -1) == uid) requests.remove(r);
        for (JsonObject g : objs(groups)) if (integer(g, "UserId", -1) == uid) groups.remove(g);
        tokens.values().removeIf(v -> v == uid);
        users.remove(u);
        return reply(200);
    }

    private JsonObject validateThird(JsonObject q) {
        JsonObject u = userByThird(text(q, "ThirdID"), integer(q, "ThirdType", -1));
        return u == null ? reply(1702) : userLogin(u);
    }

    private JsonObject bindThird(JsonObject q) {
        JsonObject u = userByLogin(text(q, "LoginName"));
        if (u == null) return reply(1000);
        if (!text(u, "Password").equals(text(q, "Password"))) return reply(1004);
        JsonObject other = userByThird(text(q, "ThirdID"), integer(q, "ThirdType", -1));
        boolean boundElsewhere = !text(u, "ThirdID").isEmpty() && !text(u, "ThirdID").equals(text(q, "ThirdID"));
        if ((other != null && other != u) || boundElsewhere) return reply(1700);
        setThird(u, q);
        return userLogin(u);
    }

    private JsonObject unbindThird(JsonObject q) {
        JsonObject u = caller(q, "UserID");
        if (u == null) u = userByThird(text(q, "ThirdID"), integer(q, "ThirdType", -1));
        if (u == null) return reply(1000);
        for (String k : new String[]{"ThirdID", "ThirdType", "ThirdName", "ThirdImg"}) u.remove(k);
        return reply(0);
    }

    // ------------------------------------------------------------------ devices, groups, profiles

    private JsonObject checkDevice(JsonObject q) {
        String sn = text(q, "SerialNumber").trim();
        if (sn.isEmpty()) return reply(1100);
        JsonObject w = watchByImei(sn);
        if (w == null) return reply(1101);
        JsonObject u = caller(q, "UserId");
        int state;
        if (u != null && binding(uid(u), id(w)) != null) state = 1102;
        else if (admin(id(w)) == null) state = 0;
        else if (!text(w, "SecurityCode").isEmpty()) state = 3900;
        else state = 1107;
        JsonObject r = reply(state);
        r.addProperty("DeviceId", id(w));
        r.addProperty("Model", text(w, "Model"));
        r.addProperty("NeedPhone", flag(w, "NeedPhone"));
        return r;
    }

    private JsonObject validateCode(JsonObject q) {
        JsonObject w = watch(integer(q, "DeviceId", -1));
        if (w == null) return reply(1101);
        if (text(w, "SecurityCode").isEmpty() || !text(w, "SecurityCode").equals(text(q, "ValidateCode").trim())) return reply(4000);
        validated.add(id(w) + ":" + text(q, "Token"));
        Integer uid = tokens.get(text(q, "Token"));
        if (uid != null) validated.add(id(w) + ":u" + uid);
        return reply(0);
    }

    private JsonObject addDevice(JsonObject q) {
        JsonObject u = caller(q, "UserId");
        if (u == null) return reply(1100);
        JsonObject w = watch(integer(q, "DeviceId", -1));
        if (w == null) return reply(1101);
        int uid = uid(u), wid = id(w), gid = integer(q, "GroupId", -1);
        String rel = text(q, "RelationName");
        JsonObject g = group(gid);
        if (rel.isEmpty() && g != null) rel = text(g, "GroupName");
        JsonObject b = binding(uid, wid);
        if (b != null) {
            b.addProperty("SubGroupId", gid);
            b.addProperty("RelationName", rel);
            b.addProperty("RelationPhone", text(q, "RelationPhone"));
            return reply(0);
        }
        boolean free = admin(wid) == null;
        if (free || validated.contains(wid + ":" + text(q, "Token")) || validated.contains(wid + ":u" + uid)) {
            bind(uid, wid, gid, rel, text(q, "RelationPhone"), free);
            return reply(0);
        }
        JsonObject r = null;
        for (JsonObject x : objs(requests)) if (integer(x, "UserId", -1) == uid && integer(x, "DeviceId", -1) == wid) r = x;
        if (r == null) {
            r = new JsonObject();
            r.addProperty("RequestId", nextId++);
            r.addProperty("DeviceId", wid);
            r.addProperty("UserId", uid);
            requests.add(r);
        }
        r.addProperty("Info", text(q, "info"));
        r.addProperty("SubGroupId", gid);
        r.addProperty("RelationName", rel);
        r.addProperty("RelationPhone", text(q, "RelationPhone"));
        r.addProperty("Created", now());
        return reply(1500);
    }

    private JsonObject deviceList(JsonObject q) {
        JsonObject u = caller(q, "UserId");
        JsonArray items = new JsonArray();
        JsonObject g = group(integer(q, "GroupId", -1));
        boolean sub = g != null && integer(g, "ParentId", 0) != 0;
        if (u != null) for (JsonObject b : objs(bindings)) {
            if (integer(b, "UserId", -1) != uid(u) || (sub && integer(b, "SubGroupId", -1) != id(g))) continue;
            JsonObject w = watch(integer(b, "DeviceId", -1));
            if (w != null) items.add(deviceItem(w, b));
        }
        JsonObject r = reply(0);
        r.add("Items", items);
        return r;
    }

    private JsonObject deviceItem(JsonObject w, JsonObject b) {
        JsonObject d = new JsonObject();
        d.addProperty("Id", id(w));
        d.addProperty("UserGroupId", integer(b, "SubGroupId", -1));
        d.addProperty("SerialNumber", text(w, "IMEI"));
        d.addProperty("NickName", text(w, "NickName"));
        d.addProperty("Name", text(w, "Name"));
        d.addProperty("Status", integer(w, "Status", 0));
        d.addProperty("Icon", text(w, "Type"));
        d.addProperty("Avatar", url(text(object(w, "profile"), "Avatar")));
        d.addProperty("Latitude", text(w, "Lat"));
        d.addProperty("Longitude", text(w, "Lng"));
        d.addProperty("OLat", text(w, "Lat"));
        d.addProperty("OLng", text(w, "Lng"));
        d.addProperty("DeviceUtcTime", text(w, "LastCommunication"));
        d.addProperty("LastCommunication", text(w, "LastCommunication"));
        for (String k : new String[]{"Course", "Type", "Battery", "Satellite", "Signal", "Functions", "HomeFx", "DeviceParams", "Sim", "MainPhone"})
            d.addProperty(k, text(w, k));
        d.addProperty("TypeValue", text(w, "Model"));
        d.addProperty("IsShared", !flag(b, "IsAdmin"));
        d.addProperty("PositionType", integer(w, "PositionType", 1));
        int unread = 0;
        for (JsonObject v : objs(array(w, "voices"))) if (!"4".equals(text(v, "SourceType")) && !flag(v, "IsRead")) unread++;
        d.addProperty("NewVoiceCount", unread);
        for (Map.Entry<String, JsonElement> e : object(seed, "service").entrySet()) d.add(e.getKey(), e.getValue());
        d.addProperty("QuickListen", flag(w, "QuickListen"));
        d.add("FenceConfig", object(w, "FenceConfig").deepCopy());
        d.add("HealthConfig", object(w, "HealthConfig").deepCopy());
        d.addProperty("IsMonitor", flag(w, "IsMonitor"));
        d.addProperty("SosStatus", text(w, "SosStatus").isEmpty() ? "0" : text(w, "SosStatus"));
        return d;
    }

    private JsonObject friends(JsonObject q) {
        JsonObject w = watch(integer(q, "DeviceId", -1));
        if (w == null) return reply(1101);
        JsonArray items = new JsonArray();
        for (JsonElement e : array(w, "friends")) {
            JsonObject f = new JsonObject();
            f.addProperty("IMEI", e.getAsString());
            items.add(f);
        }
        return list(items);
    }

    private JsonObject removeFriend(JsonObject q) {
        JsonObject w = watch(integer(q, "DeviceId", -1));
        if (w == null) return reply(1101);
        for (JsonElement e : array(w, "friends")) if (e.getAsString().equals(text(q, "FriendImei"))) { array(w, "friends").remove(e); return reply(0); }
        return reply(1100);
    }

    private JsonObject userGroups(JsonObject q) {
        JsonObject u = caller(q, "UserId");
        JsonArray items = new JsonArray();
        if (u != null) for (JsonObject g : objs(groups)) {
            if (integer(g, "UserId", -1) != uid(u) || integer(g, "ParentId", 0) != 0) continue;
            JsonObject t = g.deepCopy(), sub;
            JsonArray subs = new JsonArray();
            for (JsonObject c : objs(groups)) if (integer(c, "ParentId", 0) == id(g)) {
                sub = new JsonObject();
                sub.addProperty("SubGroupId", id(c));
                sub.addProperty("GroupName", text(c, "GroupName"));
                sub.addProperty("Icon", text(c, "Icon"));
                sub.addProperty("UserId", uid(u));
                subs.add(sub);
            }
            t.add("SubGroups", subs);
            t.addProperty("Selected", false);
            items.add(t);
        }
        return list(items);
    }

    private JsonObject saveGroup(JsonObject q) {
        JsonObject u = caller(q, "UserId");
        if (u == null) return reply(1100);
        if (text(q, "GroupName").trim().isEmpty()) return reply(1);
        JsonObject g = group(integer(q, "Id", -1));
        if (g == null || integer(g, "UserId", -1) != uid(u)) {
            JsonObject parent = group(integer(q, "ParentId", 0));
            if (parent == null || integer(parent, "UserId", -1) != uid(u)) parent = topGroup(uid(u));
            g = newGroup(uid(u), text(q, "GroupName"), "", parent == null ? 0 : id(parent));
        }
        g.addProperty("GroupName", text(q, "GroupName"));
        g.addProperty("Icon", text(q, "Icon").isEmpty() ? "Default" : text(q, "Icon"));
        JsonObject r = reply(0);
        r.addProperty("Id", id(g));
        return r;
    }

    private JsonObject getProfile(JsonObject q) {
        JsonObject w = watch(integer(q, "DeviceId", -1));
        if (w == null) return reply(1101);
        JsonObject p = object(w, "profile"), item = new JsonObject();
        JsonObject adm = admin(id(w));
        item.addProperty("DeviceID", id(w));
        item.addProperty("UserId", adm == null ? integer(q, "UserId", -1) : integer(adm, "UserId", -1));
        item.addProperty("Birthday", text(p, "Birthday"));
        item.addProperty("Gender", integer(p, "Gender", 1));
        item.addProperty("Grade", text(p, "Grade"));
        item.addProperty("Sim", text(w, "Sim"));
        item.addProperty("Height", text(p, "Height"));
        item.addProperty("Id", id(w));
        item.addProperty("Nickname", text(w, "NickName"));
        item.addProperty("UpdateTime", text(p, "UpdateTime"));
        item.addProperty("Weight", text(p, "Weight"));
        item.addProperty("Avatar", url(text(p, "Avatar")));
        item.addProperty("Address", text(p, "Address"));
        item.addProperty("Context", text(p, "Context"));
        item.addProperty("Remark", text(p, "Remark"));
        JsonObject r = reply(0);
        r.add("Item", item);
        return r;
    }

    private JsonObject saveProfile(JsonObject q) {
        JsonObject item = object(q, "Item");
        JsonObject w = watch(integer(item, "DeviceID", integer(item, "Id", -1)));
        if (w == null) return reply(1101);
        JsonObject p = object(w, "profile");
        for (String k : new String[]{"Birthday", "Gender", "Grade", "Height", "Weight", "Address", "Context", "Remark"})
            if (item.has(k)) p.add(k, item.get(k));
        if (item.has("Nickname")) w.addProperty("NickName", text(item, "Nickname"));
        if (item.has("Sim")) w.addProperty("Sim", text(item, "Sim"));
        if (item.has("Avatar")) p.addProperty("Avatar", storeImage(text(item, "Avatar"), "d" + id(w), text(p, "Avatar")));
        p.addProperty("UpdateTime", now());
        w.add("profile", p);
        JsonObject r = reply(0);
        r.addProperty("AvatarUrl", url(text(p, "Avatar")));
        return r;
    }

    // ------------------------------------------------------------------ commands and reminders

    private JsonObject commandList(JsonObject q) {
        JsonObject w = watch(integer(q, "DeviceId", -1));
        if (w == null) return reply(1101);
        return list(array(w, "commands").deepCopy());
    }

    private JsonObject sendCommand(JsonObject q) {
        JsonObject w = watch(integer(q, "DeviceId", -1));
        if (w == null) return reply(1800);
        String code = text(q, "CmdCode"), params = text(q, "Params");
        if (code.equals("0072") && text(w, "MainPhone").isEmpty() && params.isEmpty()) return reply(2200);
        JsonObject cmd = null;
        for (JsonObject c : objs(array(w, "commands"))) if (text(c, "Code").equals(code)) cmd = c;
        if (cmd == null && !code.equals("0039") && !code.equals("0110")) return reply(1801);
        if (code.equals("NB04") || code.equals("NB05")) {
            String[] f = params.split(",");
            int minutes = -1;
            try { minutes = Integer.parseInt(f.length > 1 ? f[1].trim() : ""); } catch (NumberFormatException e) { }
            if (minutes < 1 || minutes > 1440) return reply(1802);
        }
        if (code.equals("NB12") && params.split(",").length > 3) {      // tracking on: "1,0,1,<interval>,2,24"
            int interval = -1;
            try { interval = Integer.parseInt(params.split(",")[3].trim()); } catch (NumberFormatException e) { }
            if (interval < 1) return reply(1802);
        }
        if (cmd != null && !code.equals("0039") && !code.equals("0072")) cmd.addProperty("CmdValue", params);
        if (code.equals("0039")) w.addProperty("LastCommunication", now());
        return reply(0);
    }

    private void fillReminder(JsonObject w, JsonObject r) {
        r.addProperty("DeviceId", id(w));
        r.addProperty("Model", text(w, "Model"));
        for (String k : new String[]{"IdentityID", "Long", "VoiceTime", "Interval", "EWeek", "EContent", "ETime", "VoiceUrl"})
            if (!r.has(k)) r.addProperty(k, "");
        if (!r.has("UserId")) r.addProperty("UserId", -1);
        if (!r.has("IsVoice")) r.addProperty("IsVoice", false);
        r.addProperty("VoiceBase64", "");
        r.addProperty("IsPlay", false);
        r.remove("Token");
    }

    private JsonObject reminders(JsonObject q) {
        JsonObject w = watch(integer(q, "DeviceId", -1));
        if (w == null) return reply(1101);
        return list(array(w, "reminders").deepCopy());
    }

    private JsonObject setReminder(JsonObject q) {
        JsonObject w = watch(integer(q, "DeviceId", -1));
        if (w == null) return reply(1101);
        JsonObject r = reminder(w, q);
        int index;
        if (r != null) index = integer(r, "EIndex", 0);
        else {
            index = integer(q, "EIndex", 0);
            if (index <= 0) {
                for (JsonObject x : objs(array(w, "reminders"))) index = Math.max(index, integer(x, "EIndex", 0));
                index++;
            }
            r = new JsonObject();
            array(w, "reminders").add(r);
        }
        String voice = text(q, "VoiceBase64");
        for (Map.Entry<String, JsonElement> e : q.entrySet()) r.add(e.getKey(), e.getValue());
        r.addProperty("EIndex", index);
        if (!voice.isEmpty()) {
            String path = store(voice, "voice", "r" + nextId++, true);
            if (path != null) { r.addProperty("VoiceUrl", url(path)); r.addProperty("IsVoice", true); }
        }
        fillReminder(w, r);
        JsonObject out = reply(0);
        out.addProperty("EIndex", integer(r, "EIndex", 0));
        return out;
    }

    private JsonObject reminder(JsonObject w, JsonObject q) {
        int index = integer(q, "EIndex", 0);
        for (JsonObject x : objs(array(w, "reminders"))) {
            if (index > 0 ? integer(x, "EIndex", 0) == index : !text(q, "IdentityID").isEmpty() && text(x, "IdentityID").equals(text(q, "IdentityID")))
                return x;
        }
        return null;
    }

    private JsonObject deleteReminder(JsonObject q) {
        JsonObject w = watch(integer(q, "DeviceId", -1));
        if (w == null) return reply(1101);
        JsonObject r = reminder(w, q);
        if (r == null) return reply(1100);
        array(w, "reminders").remove(r);
        return reply(0);
    }

    // ------------------------------------------------------------------ location and geofences

    private JsonObject history(JsonObject q) {
        JsonObject w = watch(integer(q, "DeviceId", -1));
        if (w == null) return reply(1101);
        Long from = parseTime(text(q, "StartTime"), false), to = parseTime(text(q, "EndTime"), true);
        int max = integer(q, "SelectCount", 0);
        JsonArray items = new JsonArray();
        for (JsonObject p : objs(array(w, "history"))) {
            if (integer(q, "ShowLbs", 1) == 0 && "2".equals(text(p, "DataType"))) continue;
            if (in(text(p, "Time"), from, to) && (max <= 0 || items.size() < max)) items.add(p.deepCopy());
        }
        JsonObject r = list(items);
        JsonObject last = items.size() == 0 ? null : items.get(items.size() - 1).getAsJsonObject();
        r.addProperty("LastDeviceUtcDate", last == null ? "" : text(last, "Time"));
        r.addProperty("LastLocationId", last == null ? 0 : integer(last, "LocationId", 0));
        return r;
    }

    private JsonObject address(JsonObject q) {
        double lat = decimal(q, "Lat"), lng = decimal(q, "Lng"), best = 2.0;
        String text = String.format(java.util.Locale.ROOT, "%.5f, %.5f", lat, lng);
        for (JsonElement e : seed.getAsJsonArray("places")) {
            JsonArray p = e.getAsJsonArray();
            double dy = (p.get(0).getAsDouble() - lat) * 111.2, dx = (p.get(1).getAsDouble() - lng) * 111.2 * Math.cos(Math.toRadians(lat));
            double km = Math.sqrt(dx * dx + dy * dy);
            if (km < best) { best = km; text = p.get(2).getAsString(); }
        }
        JsonObject r = reply(0);
        r.addProperty("Address", text);
        return r;
    }

    private JsonObject fences(JsonObject q) {
        JsonObject w = watch(integer(q, "DeviceId", -1));
        if (w == null) return reply(1101);
        return list(array(w, "fences").deepCopy());
    }

    private static final String[] FENCE_FIELDS = {"FenceName", "Latitude", "Longitude", "Radius", "Address", "AlarmType", "StartTime", "EndTime", "InUse"};

    private JsonObject createFence(JsonObject q) {
        JsonObject item = object(q, "Item");
        JsonObject w = watch(integer(item, "DeviceId", integer(q, "DeviceId", -1)));
        if (w == null) return reply(1101);
        JsonObject f = new JsonObject();
        int no = 0;
        for (JsonObject x : objs(array(w, "fences"))) no = Math.max(no, integer(x, "FenceNo", 0));
        f.addProperty("DeviceId", id(w));
        f.addProperty("GeofenceID", nextId++);
        f.addProperty("FenceNo", no + 1);
        for (String k : FENCE_FIELDS) if (item.has(k)) f.add(k, item.get(k));
        if (!f.has("InUse")) f.addProperty("InUse", true);
        array(w, "fences").add(f);
        JsonObject r = reply(0);
        r.addProperty("Id", integer(f, "GeofenceID", 0));
        return r;
    }

    private JsonObject editFence(JsonObject q, String what) {
        JsonObject item = q.has("Item") && q.get("Item").isJsonObject() ? object(q, "Item") : q;
        JsonObject w = watch(integer(item, "DeviceId", integer(q, "DeviceId", -1)));
        if (w == null) return reply(1101);
        JsonObject f = null;
        for (JsonObject x : objs(array(w, "fences")))
            if (integer(x, "GeofenceID", 0) == integer(item, "GeofenceID", 0)) f = x;
        if (f == null) return reply(1100);
        if (what.equals("delete")) array(w, "fences").remove(f);
        else if (what.equals("status")) f.addProperty("InUse", flag(item, "InUse"));
        else for (String k : FENCE_FIELDS) if (item.has(k)) f.add(k, item.get(k));
        return reply(0);
    }

    // ------------------------------------------------------------------ sharing

    private JsonObject shareList(JsonObject q) {
        JsonObject w = watch(integer(q, "DeviceId", -1));
        if (w == null) return reply(1101);
        JsonArray admins = new JsonArray(), items = new JsonArray();
        for (JsonObject b : objs(bindings)) {
            JsonObject u = user(integer(b, "UserId", -1));
            if (integer(b, "DeviceId", -1) != id(w) || u == null) continue;
            JsonObject it = new JsonObject();
            it.addProperty("Nickname", text(u, "Username"));
            it.addProperty("UserId", uid(u));
            it.addProperty("UserGroupId", integer(b, "SubGroupId", -1));
            it.addProperty("DeviceId", id(w));
            it.addProperty("GroupName", text(b, "RelationName"));
            it.addProperty("RelationName", text(b, "RelationName"));
            it.addProperty("RelationPhone", text(b, "RelationPhone"));
            it.addProperty("LoginName", text(u, "LoginName"));
            it.addProperty("Username", text(u, "Username"));
            it.addProperty("DeviceName", text(w, "NickName"));
            it.addProperty("SerialNumber", text(w, "IMEI"));
            it.addProperty("Avatar", url(text(u, "Avatar")));
            it.addProperty("IsAdmin", flag(b, "IsAdmin"));
            it.addProperty("IsEdit", false);
            if (flag(b, "IsAdmin")) admins.add(it); else items.add(it);
        }
        admins.addAll(items);
        return list(admins);
    }

    private JsonObject removeShare(JsonObject q) {
        JsonObject b = binding(integer(q, "UserId", -1), integer(q, "DeviceId", -1));
        if (b == null) return reply(1100);
        unbind(b);
        return reply(0);
    }

    private JsonObject relationName(JsonObject q) {
        JsonObject b = binding(integer(q, "UserId", -1), integer(q, "DeviceId", -1));
        if (b == null) return reply(1100);
        b.addProperty("RelationName", text(q, "RelationName"));
        return reply(0);
    }

    private JsonObject requestList(JsonObject q) {
        JsonObject u = caller(q, "UserId");
        JsonArray items = new JsonArray();
        if (u != null) for (JsonObject r : objs(requests)) {
            JsonObject adm = admin(integer(r, "DeviceId", -1)), from = user(integer(r, "UserId", -1));
            JsonObject w = watch(integer(r, "DeviceId", -1));
            if (adm == null || integer(adm, "UserId", -1) != uid(u) || from == null || w == null) continue;
            JsonObject it = new JsonObject();
            it.addProperty("DeviceId", id(w));
            it.addProperty("UserId", uid(from));
            it.addProperty("UserName", text(from, "Username"));
            it.addProperty("RequestId", integer(r, "RequestId", 0));
            it.addProperty("Status", 0);
            it.addProperty("Created", text(r, "Created"));
            it.addProperty("Info", text(r, "Info"));
            it.addProperty("Nickname", text(w, "NickName"));
            it.addProperty("Avatar", url(text(from, "Avatar")));
            it.addProperty("TypeId", 0);
            items.add(it);
        }
        return list(items);
    }

    private JsonObject processRequest(JsonObject q) {
        JsonObject r = null;
        for (JsonObject x : objs(requests)) if (integer(x, "RequestId", -1) == integer(q, "RequestId", -2)) r = x;
        if (r == null) return reply(5001);
        // TypeId names the operation: 1 accepts, 2 rejects, 3 deletes the request.
        int operation = integer(q, "TypeId", 0);
        if (operation < 1 || operation > 3) return reply(1);
        requests.remove(r);
        int uid = integer(r, "UserId", -1), wid = integer(r, "DeviceId", -1);
        if (operation == 1 && user(uid) != null && watch(wid) != null && binding(uid, wid) == null)
            bind(uid, wid, integer(r, "SubGroupId", -1), text(r, "RelationName"), text(r, "RelationPhone"), admin(wid) == null);
        return reply(0);
    }

    // ------------------------------------------------------------------ health

    private static final String[][] HEALTH_LISTS = {{"steps", "Items"}, {"heart", "HeartItems"}, {"bp", "BloodPressureItems"},
            {"temp", "TemperatureItems"}, {"sugar", "BloodSugarItems"}, {"oxygen", "BloodOxygenItems"}};

    /** The health records of a watch between two times, one list per kind, each oldest first. */
    private Map<String, List<JsonObject>> records(JsonObject w, Long from, Long to) {
        Map<String, List<JsonObject>> out = new HashMap<>();
        JsonObject h = object(w, "health");
        for (String[] kind : HEALTH_LISTS) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : array(h, kind[0])) {
                JsonArray p = e.getAsJsonArray();
                String t = dayAt(p.get(0).getAsInt(), p.get(1).getAsString());
                if (!in(t, from, to)) continue;
                JsonObject it = new JsonObject();
                it.addProperty("IMEI", text(w, "IMEI"));
                it.addProperty("Roll", 0);
                it.addProperty("Steps", kind[0].equals("steps") ? p.get(2).getAsInt() : 0);
                it.addProperty("Heartbeat", kind[0].equals("heart") ? p.get(2).getAsInt() : 0);
                it.addProperty("BloodPressure", kind[0].equals("bp") ? p.get(2).getAsDouble() : 0);
                it.addProperty("Shrink", kind[0].equals("bp") ? p.get(2).getAsDouble() : 0);
                it.addProperty("Diastolic", kind[0].equals("bp") ? p.get(3).getAsDouble() : 0);
                it.addProperty("BodyTemperature", kind[0].equals("temp") ? p.get(2).getAsDouble() : 0);
                it.addProperty("WristTemperature", kind[0].equals("temp") ? p.get(3).getAsDouble() : 0);
                it.addProperty("BloodSugar", kind[0].equals("sugar") ? p.get(2).getAsDouble() : 0);
                it.addProperty("BloodOxygen", kind[0].equals("oxygen") ? p.get(2).getAsInt() : 0);
                it.addProperty("LastUpdate", t);
                l.add(it);
            }
            l.sort((x, y) -> text(x, "LastUpdate").compareTo(text(y, "LastUpdate")));
            out.put(kind[0], l);
        }
        return out;
    }

    /** Steps per day: the watch counts up during a day, so a day's count is its highest reading. */
    private static Map<String, Integer> stepsPerDay(List<JsonObject> steps) {
        Map<String, Integer> days = new TreeMap<>();
        for (JsonObject it : steps) days.merge(text(it, "LastUpdate").substring(0, 10), integer(it, "Steps", 0), Math::max);
        return days;
    }

    private JsonObject health(JsonObject q) {
        JsonObject w = watch(integer(q, "DeviceId", -1));
        if (w == null) return reply(1100);
        Long from = parseTime(text(q, "StartTime"), false), to = parseTime(text(q, "EndTime"), true);
        Map<String, List<JsonObject>> rec = records(w, from, to);
        JsonObject r = reply(0);
        boolean any = false;
        for (String[] kind : HEALTH_LISTS) {
            JsonArray l = new JsonArray();
            rec.get(kind[0]).forEach(l::add);
            any |= l.size() > 0;
            r.add(kind[1], l);
        }
        int steps = 0;
        for (int v : stepsPerDay(rec.get("steps")).values()) steps += v;
        r.addProperty("StepCount", steps);
        JsonObject ratio = new JsonObject();
        int high = 0, low = 0, normal = 0;
        for (JsonObject bp : rec.get("bp")) {
            double sys = decimal(bp, "Shrink"), dia = decimal(bp, "Diastolic");
            if (sys >= 140 || dia >= 90) high++; else if (sys < 90 || dia < 60) low++; else normal++;
        }
        ratio.addProperty("Total", high + low + normal);
        ratio.addProperty("High", high);
        ratio.addProperty("Normal", normal);
        ratio.addProperty("Low", low);
        r.add("HealthRatio", ratio);
        // A night is filed under the date it began, so a day's query also brings the night before it.
        String first = from == null ? "0000-00-00" : day(from - 86400000L), last = to == null ? "9999-99-99" : day(to);
        JsonArray sleep = new JsonArray();
        JsonObject sr = new JsonObject();
        for (String k : new String[]{"TotalSec", "LightSleepSec", "DeepSleepSec", "Wake", "Roll"}) sr.addProperty(k, 0);
        for (JsonElement e : array(object(w, "health"), "sleep")) {
            JsonArray p = e.getAsJsonArray();
            String date = dayAt(p.get(0).getAsInt(), "00:00").substring(0, 10);
            if (date.compareTo(first) < 0 || date.compareTo(last) > 0) continue;
            int total = p.get(1).getAsInt(), deep = p.get(2).getAsInt(), light = p.get(3).getAsInt(), wake = p.get(4).getAsInt();
            JsonObject it = new JsonObject();
            it.addProperty("DeepSleep", deep);
            it.addProperty("ShallowSleep", light);
            it.addProperty("WakeupTime", wake);
            it.addProperty("TotoalMinute", total);
            it.addProperty("UtcTime", date);
            it.addProperty("DeepSleepEfficiency", Math.round(100.0 * deep / total) / 100.0);
            it.addProperty("ShallowSleepEfficiency", Math.round(100.0 * light / total) / 100.0);
            sleep.add(it);
            if (date.compareTo(text(sr, "Date")) >= 0) {
                sr.addProperty("Date", date);
                sr.addProperty("TotalSec", total * 60);
                sr.addProperty("LightSleepSec", light * 60);
                sr.addProperty("DeepSleepSec", deep * 60);
                sr.addProperty("Wake", wake);
            }
        }
        sr.remove("Date");
        r.add("AnslyseSleepResult", sleep);
        r.add("SleepRatio", sr);
        if (!any && sleep.size() == 0) r.addProperty("State", 2001);
        return r;
    }

    private JsonObject healthForDay(JsonObject q) {
        JsonObject w = watchByImei(text(q, "Imei"));
        if (w == null) return reply(1100);
        String date = text(q, "Date").replace('/', '-');
        Long at = parseTime(date, false);
        if (at == null) return reply(1);
        Integer steps = stepsPerDay(records(w, parseTime(day(at), false), parseTime(day(at), true)).get("steps")).get(day(at));
        JsonObject r = reply(0);
        r.addProperty("StepsCount", steps == null ? 0 : steps);
        return r;
    }

    private JsonObject healthHistory(JsonObject q) {
        JsonObject w = watch(integer(q, "DeviceId", -1));
        if (w == null) return reply(1100);
        Map<String, List<JsonObject>> rec = records(w, parseTime(text(q, "StartTime"), false), parseTime(text(q, "EndTime"), true));
        Map<String, JsonObject> days = new TreeMap<>();
        for (String[] kind : HEALTH_LISTS) for (JsonObject it : rec.get(kind[0])) {
            String date = text(it, "LastUpdate").substring(0, 10);
            JsonObject dd = days.computeIfAbsent(date, k -> {
                JsonObject n = new JsonObject();
                n.addProperty("IMEI", text(w, "IMEI"));
                n.addProperty("Roll", 0);
                for (String f : new String[]{"Steps", "Heartbeat", "BloodPressure", "BodyTemperature", "Diastolic", "Shrink", "BloodSugar"}) n.addProperty(f, 0);
                n.addProperty("Dt", k);
                return n;
            });
            for (String f : new String[]{"Heartbeat", "BloodPressure", "BodyTemperature", "Diastolic", "Shrink", "BloodSugar"})
                if (decimal(it, f) != 0) dd.add(f, it.get(f));
            dd.addProperty("Steps", Math.max(integer(dd, "Steps", 0), integer(it, "Steps", 0)));
            dd.addProperty("LastUpdate", text(it, "LastUpdate"));
        }
        JsonArray l = new JsonArray();
        days.values().forEach(l::add);
        JsonObject r = reply(l.size() == 0 ? 2001 : 0);
        r.add("Health", l);
        return r;
    }

    // ------------------------------------------------------------------ lists, push settings

    private JsonObject pairs(String key, String name, String value) {
        JsonArray items = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject it = new JsonObject();
            it.addProperty(name, e.getAsJsonArray().get(0).getAsString());
            it.addProperty(value, e.getAsJsonArray().get(1).getAsString());
            items.add(it);
        }
        return list(items);
    }

    private JsonObject getPush(JsonObject q) {
        String key = integer(q, "LoginType", 0) + ":" + integer(q, "Id", -1);
        JsonObject item = push.get(key);
        if (item == null) {
            item = new JsonObject();
            item.addProperty("Id", integer(q, "Id", -1));
            item.addProperty("Client", 1);
            item.addProperty("IsPush", true);
            item.addProperty("Sound", true);
            item.addProperty("Shock", true);
            item.addProperty("AllDayPush", true);
            item.addProperty("StartTime", "08:00");
            item.addProperty("EndTime", "22:00");
            item.addProperty("LoginType", integer(q, "LoginType", 0));
        }
        JsonObject r = reply(0);
        r.add("Item", item.deepCopy());
        return r;
    }

    private JsonObject savePush(JsonObject q) {
        JsonObject item = new JsonObject();
        for (String k : new String[]{"Id", "Client", "IsPush", "Sound", "Shock", "AllDayPush", "StartTime", "EndTime", "LoginType"})
            if (q.has(k)) item.add(k, q.get(k));
        push.put(integer(q, "LoginType", 0) + ":" + integer(q, "Id", -1), item);
        JsonObject r = reply(0);
        r.add("Item", item.deepCopy());
        return r;
    }

    // ------------------------------------------------------------------ photos and voice clips

    private JsonObject pictures(JsonObject q) {
        JsonObject w = watchByImei(text(q, "Imei"));
        if (w == null) return reply(1101);
        String min = text(q, "MinDate").replace('/', '-'), today = day(System.currentTimeMillis());
        min = min.length() >= 10 ? min.substring(0, 10) : min;
        // The first page asks from today (inclusive); a later page passes the last date it already has (exclusive).
        boolean inclusive = min.isEmpty() || min.compareTo(today) >= 0;
        int perPage = integer(q, "DayPerPage", 0) > 0 ? integer(q, "DayPerPage", 0) : 3;
        TreeMap<String, JsonArray> days = new TreeMap<>(java.util.Collections.reverseOrder());
        for (JsonObject p : objs(array(w, "photos"))) {
            String date = text(p, "Created").substring(0, 10);
            if (!min.isEmpty() && (inclusive ? date.compareTo(min) > 0 : date.compareTo(min) >= 0)) continue;
            JsonObject it = new JsonObject();
            it.addProperty("FileName", text(p, "FileName"));
            it.addProperty("Created", text(p, "Created"));
            it.addProperty("FileId", integer(p, "FileId", 0));
            it.addProperty("SerialNumber", text(w, "IMEI"));
            it.addProperty("IsDelect", false);
            days.computeIfAbsent(date, k -> new JsonArray()).add(it);
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            if (items.size() == perPage) break;
            JsonObject g = new JsonObject();
            g.addProperty("Date", e.getKey());
            g.add("Items", e.getValue());
            items.add(g);
        }
        JsonObject r = list(items);
        r.addProperty("FileUrl", base + "/files/photo/");
        return r;
    }

    private JsonObject deleteFiles(JsonObject q) {
        boolean any = false;
        for (String id : text(q, "FileIds").split(",")) {
            for (JsonObject w : objs(watches)) for (String list : new String[]{"photos", "voices"})
                for (JsonObject f : objs(array(w, list))) if (String.valueOf(integer(f, "FileId", -1)).equals(id.trim())) {
                    array(w, list).remove(f);
                    files.remove(text(f, "Path"));
                    any = true;
                }
        }
        return reply(any ? 0 : 1100);
    }

    private JsonObject voice(JsonObject w, String created, String seconds, String source, int userId, String path, boolean read) {
        int fid = nextId++;
        JsonObject v = new JsonObject();
        JsonObject u = user(userId);
        if (path.isEmpty()) path = "/files/voice/" + fid + ".wav";
        v.addProperty("FileUrl", url(path));
        v.addProperty("Path", path);
        v.addProperty("FileId", fid);
        v.addProperty("IsRead", read);
        v.addProperty("Created", created);
        v.addProperty("Long", seconds);
        v.addProperty("SourceType", source);
        v.addProperty("VoiceTimeChange", "");
        v.addProperty("Avatar", url(u != null ? text(u, "Avatar") : text(object(w, "profile"), "Avatar")));
        v.addProperty("UserId", userId);
        v.addProperty("IdentityID", "");
        v.addProperty("IsPlay", false);
        return v;
    }

    private static JsonObject voiceItem(JsonObject v) {
        JsonObject it = v.deepCopy();
        it.remove("Path");
        return it;
    }

    private JsonObject voiceList(JsonObject q) {
        JsonObject w = watchByImei(text(q, "Imei"));
        if (w == null) return reply(1101);
        List<JsonObject> all = objs(array(w, "voices"));
        all.sort((x, y) -> text(x, "Created").compareTo(text(y, "Created")));
        int size = integer(q, "pageCount", 0) > 0 ? integer(q, "pageCount", 0) : 10, page = Math.max(1, integer(q, "pageNo", 1));
        int end = all.size() - (page - 1) * size, start = Math.max(0, end - size);
        JsonArray items = new JsonArray();
        for (int k = start; k < end; k++) items.add(voiceItem(all.get(k)));
        JsonObject r = reply(all.isEmpty() ? 100 : 0);
        r.add("Items", items);
        return r;
    }

    private JsonObject findVoice(int fileId) {
        for (JsonObject w : objs(watches)) for (JsonObject v : objs(array(w, "voices"))) if (integer(v, "FileId", -1) == fileId) return v;
        return null;
    }

    private JsonObject getVoice(JsonObject q) {
        JsonObject v = findVoice(integer(q, "FileId", -1));
        JsonArray items = new JsonArray();
        if (v != null) items.add(voiceItem(v));
        return list(items);
    }

    private JsonObject uploadVoice(JsonObject q) {
        JsonObject w = watchByImei(text(q, "SerialNumber"));
        if (w == null) return reply(1101);
        JsonObject u = caller(q, "UserId");
        int uid = u == null ? integer(q, "UserId", -1) : uid(u);
        String path = text(q, "Command").isEmpty() ? null : store(text(q, "Command"), "voice", "v" + nextId, true);
        JsonObject v = voice(w, now(), text(q, "Long").isEmpty() ? "1" : text(q, "Long"), "4", uid, path == null ? "" : path, true);
        v.addProperty("IdentityID", text(q, "IdentityID"));
        v.addProperty("VoiceTimeChange", text(q, "VoiceTime"));
        array(w, "voices").add(v);
        JsonObject r = reply(0);
        r.addProperty("FileId", integer(v, "FileId", 0));
        r.addProperty("FileUrl", text(v, "FileUrl"));
        return r;
    }

    private JsonObject markRead(JsonObject q) {
        JsonObject v = findVoice(integer(q, "FileId", -1));
        if (v == null) return reply(1100);
        v.addProperty("IsRead", true);
        return reply(0);
    }

    // ------------------------------------------------------------------ alarm messages

    private JsonObject alarmList(JsonObject q, boolean full) {
        List<JsonObject> ws = new ArrayList<>();
        if (integer(q, "TypeID", 0) == 1) {
            JsonObject w = watch(integer(q, "Id", -1));
            if (w != null) ws.add(w);
        } else {
            JsonObject u = user(integer(q, "Id", -1));
            if (u == null) u = caller(q, "UserID");
            if (u != null) for (JsonObject b : objs(bindings)) if (integer(b, "UserId", -1) == uid(u)) ws.add(watch(integer(b, "DeviceId", -1)));
        }
        List<String> codes = new ArrayList<>();
        for (String c : text(q, "DataCode").split(",")) if (!c.trim().isEmpty()) codes.add(c.trim());
        List<JsonObject[]> all = new ArrayList<>();
        for (JsonObject w : ws) for (JsonObject al : objs(array(w, "alarms")))
            if (codes.isEmpty() || codes.contains(text(al, "Type"))) all.add(new JsonObject[]{w, al});
        all.sort((x, y) -> text(y[1], "Time").compareTo(text(x[1], "Time")));
        int size = integer(q, "PageCount", 10) > 0 ? integer(q, "PageCount", 10) : 10, page = Math.max(1, integer(q, "PageNo", 1));
        JsonArray items = new JsonArray();
        for (int k = (page - 1) * size; k < Math.min(all.size(), page * size); k++) {
            JsonObject w = all.get(k)[0], al = all.get(k)[1], it = new JsonObject();
            it.addProperty("ExceptionID", integer(al, "ExceptionID", 0));
            it.addProperty("DeviceID", id(w));
            it.addProperty("SerialNumber", text(w, "IMEI"));
            it.addProperty("NotificationType", integer(al, "Type", 0));
            it.addProperty("CreateDate", text(al, "Time"));
            it.addProperty("Message", text(al, "Message"));
            if (full) {
                it.addProperty("DeviceName", text(w, "NickName"));
                it.addProperty("ModelName", text(w, "Model"));
                it.addProperty("GeoFenceID", 0);
                it.addProperty("Deleted", 0);
                it.addProperty("GeoName", "");
                for (String k2 : new String[]{"Lat", "OLat"}) it.addProperty(k2, text(w, "Lat"));
                for (String k2 : new String[]{"Lng", "OLng"}) it.addProperty(k2, text(w, "Lng"));
                it.addProperty("Address", text(object(w, "profile"), "Address"));
                it.addProperty("DeviceDate", text(al, "Time"));
                it.addProperty("FenceNo", 0);
            } else {
                it.addProperty("Nickname", text(w, "NickName"));
                it.addProperty("Avatar", url(text(object(w, "profile"), "Avatar")));
            }
            items.add(it);
        }
        JsonObject r = reply(all.isEmpty() ? 100 : 0);
        r.add("Items", items);
        return r;
    }

    private JsonArray typesOf(int uid) {
        return alarmTypes.computeIfAbsent(uid, k -> {
            JsonArray l = new JsonArray();
            int n = 0;
            for (JsonElement e : seed.getAsJsonArray("alarmTypes")) {
                JsonObject t = new JsonObject();
                t.addProperty("UserId", uid);
                t.addProperty("Exception", e.getAsJsonArray().get(0).getAsString());
                t.addProperty("DataCode", e.getAsJsonArray().get(1).getAsString());
                t.addProperty("SortOrder", String.valueOf(++n));
                t.addProperty("IsON", true);
                l.add(t);
            }
            return l;
        });
    }

    private JsonObject alarmTypeList(JsonObject q) {
        JsonObject u = caller(q, "UserId");
        return list(u == null ? new JsonArray() : typesOf(uid(u)).deepCopy());
    }

    private JsonObject setAlarmType(JsonObject q) {
        JsonObject u = caller(q, "UserId");
        if (u == null) return reply(1100);
        for (JsonObject t : objs(typesOf(uid(u)))) if (text(t, "DataCode").equals(text(q, "DataCode"))) {
            t.addProperty("IsON", flag(q, "IsON"));
            return reply(0);
        }
        return reply(1100);
    }

    // ------------------------------------------------------------------ app version

    private JsonObject checkVersion(JsonObject q) {
        JsonObject v = object(seed, "appVersion");
        if (compareVersions(text(v, "version"), text(q, "VersionNo")) <= 0) return reply(0);
        JsonObject r = reply(1), res = new JsonObject();
        res.addProperty("apk", url(text(v, "apk")));
        res.addProperty("desc", text(v, "desc"));
        res.addProperty("version", text(v, "version"));
        r.add("results", res);
        return r;
    }

    /** POST /c/update (form fields version and m_type): the update host's reply. */
    JsonObject update(JsonObject form) {
        JsonObject v = object(seed, "appVersion"), r = new JsonObject();
        boolean newer = compareVersions(text(v, "version"), text(form, "version")) > 0;
        r.addProperty("state", newer ? "1" : "0");
        if (newer) {
            JsonObject res = new JsonObject();
            res.addProperty("version", text(v, "version"));
            res.addProperty("apk", text(v, "apk"));
            res.addProperty("update", text(v, "desc"));
            r.add("results", res);
        }
        return r;
    }

    /** Compares "1.1.0" with "1.0.0" by parts, or with "100" (digits run together) digit by digit. */
    static int compareVersions(String a, String b) {
        if (b.isEmpty()) return 1;
        if (a.contains(".") && b.contains(".")) {
            String[] x = a.split("\\."), y = b.split("\\.");
            for (int k = 0; k < Math.max(x.length, y.length); k++) {
                int c = Integer.compare(k < x.length ? num(x[k]) : 0, k < y.length ? num(y[k]) : 0);
                if (c != 0) return c;
            }
            return 0;
        }
        String x = a.replaceAll("\\D", ""), y = b.replaceAll("\\D", "");
        while (x.length() < y.length()) x += "0";
        while (y.length() < x.length()) y += "0";
        return x.compareTo(y);
    }

    private static int num(String s) {
        try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; }
    }

    // ------------------------------------------------------------------ files

    /** Bytes served at path (/files/...), or null when there is no such file. */
    byte[] file(String path) {
        if (files.containsKey(path)) return files.get(path);
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.equals(text(object(seed, "appVersion"), "apk"))) return ("stand-in app package " + text(object(seed, "appVersion"), "version") + "\n").getBytes(StandardCharsets.UTF_8);
        if (path.startsWith("/files/avatar/")) return Media.png(name.hashCode());
        for (JsonObject w : objs(watches)) {
            for (JsonObject p : objs(array(w, "photos"))) if (path.equals("/files/photo/" + text(p, "FileName"))) return Media.png(name.hashCode());
            for (JsonObject v : objs(array(w, "voices"))) if (path.equals(text(v, "Path"))) return Media.wav(num(text(v, "Long")));
        }
        return null;
    }

    /** Keeps a picture sent as Base64 (or a data: URL) and returns its path; a URL is kept as it is. */
    private String storeImage(String data, String name, String old) {
        if (data.isEmpty()) return "";
        String path = store(data, "avatar", name + "_" + nextId++, false);
        return path == null ? old : path;
    }

    private String store(String data, String dir, String name, boolean audio) {
        if (data.startsWith(base)) return data.substring(base.length());
        if (data.startsWith("http") || data.startsWith("/")) return data;
        if (data.startsWith("data:")) data = data.substring(data.indexOf(',') + 1);
        byte[] bytes;
        try { bytes = Base64.getMimeDecoder().decode(data); } catch (IllegalArgumentException e) { return null; }
        if (bytes.length == 0) return null;
        String ext = !audio ? "png" : new String(bytes, 0, Math.min(5, bytes.length), StandardCharsets.ISO_8859_1).equals("#!AMR") ? "amr" : "wav";
        String path = "/files/" + dir + "/" + name + "." + ext;
        files.put(path, bytes);
        return path;
    }

    // ------------------------------------------------------------------ lookups

    private JsonObject user(int id) {
        for (JsonObject u : objs(users)) if (uid(u) == id) return u;
        return null;
    }

    private JsonObject userByLogin(String name) {
        for (JsonObject u : objs(users)) if (!name.isEmpty() && text(u, "LoginName").equalsIgnoreCase(name.trim())) return u;
        return null;
    }

    private JsonObject userByEmail(String email, int except) {
        for (JsonObject u : objs(users)) if (uid(u) != except && text(u, "Email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private JsonObject userByThird(String thirdId, int type) {
        for (JsonObject u : objs(users)) if (!thirdId.isEmpty() && text(u, "ThirdID").equals(thirdId) && integer(u, "ThirdType", -1) == type) return u;
        return null;
    }

    /** The user a request is about: its id field, or else the user its Token was issued to. */
    private JsonObject caller(JsonObject q, String idKey) {
        JsonObject u = user(integer(q, idKey, -1));
        Integer t = tokens.get(text(q, "Token"));
        return u != null || t == null ? u : user(t);
    }

    private JsonObject watch(int id) {
        for (JsonObject w : objs(watches)) if (id(w) == id) return w;
        return null;
    }

    private JsonObject watchByImei(String imei) {
        for (JsonObject w : objs(watches)) if (!imei.isEmpty() && text(w, "IMEI").equals(imei.trim())) return w;
        return null;
    }

    private JsonObject binding(int uid, int wid) {
        for (JsonObject b : objs(bindings)) if (integer(b, "UserId", -1) == uid && integer(b, "DeviceId", -1) == wid) return b;
        return null;
    }

    private JsonObject admin(int wid) {
        for (JsonObject b : objs(bindings)) if (integer(b, "DeviceId", -1) == wid && flag(b, "IsAdmin")) return b;
        return null;
    }

    private void bind(int uid, int wid, int subGroup, String relation, String phone, boolean admin) {
        JsonObject b = new JsonObject();
        b.addProperty("UserId", uid);
        b.addProperty("DeviceId", wid);
        b.addProperty("SubGroupId", subGroup);
        b.addProperty("RelationName", relation);
        b.addProperty("RelationPhone", phone);
        b.addProperty("IsAdmin", admin);
        bindings.add(b);
    }

    /** Removes a binding; when the admin leaves, the watch is freed: every follower and pending request goes too. */
    private void unbind(JsonObject b) {
        int wid = integer(b, "DeviceId", -1);
        bindings.remove(b);
        if (!flag(b, "IsAdmin")) return;
        for (JsonObject x : objs(bindings)) if (integer(x, "DeviceId", -1) == wid) bindings.remove(x);
        for (JsonObject r : objs(requests)) if (integer(r, "DeviceId", -1) == wid) requests.remove(r);
        validated.removeIf(v -> v.startsWith(wid + ":"));
    }

    private JsonObject group(int id) {
        for (JsonObject g : objs(groups)) if (id(g) == id) return g;
        return null;
    }

    private JsonObject topGroup(int uid) {
        for (JsonObject g : objs(groups)) if (integer(g, "UserId", -1) == uid && integer(g, "ParentId", 0) == 0) return g;
        return null;
    }

    private JsonObject newGroup(int uid, String name, String icon, int parent) {
        JsonObject g = new JsonObject();
        g.addProperty("Id", nextId++);
        g.addProperty("GroupName", name);
        g.addProperty("Icon", icon);
        g.addProperty("UserId", uid);
        g.addProperty("ParentId", parent);
        groups.add(g);
        return g;
    }

    private void addGroups(int uid) {
        int top = id(newGroup(uid, text(seed, "topGroup"), "Default", 0));
        for (JsonElement e : seed.getAsJsonArray("roles"))
            newGroup(uid, e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString(), top);
    }

    private int roleGroup(int uid, String role) {
        for (JsonObject g : objs(groups)) if (integer(g, "UserId", -1) == uid && text(g, "GroupName").equals(role) && integer(g, "ParentId", 0) != 0) return id(g);
        return -1;
    }

    private JsonObject userItem(JsonObject u) {
        JsonObject r = new JsonObject();
        int n = 0;
        for (JsonObject b : objs(bindings)) if (integer(b, "UserId", -1) == uid(u)) n++;
        r.addProperty("UserId", uid(u));
        for (String k : new String[]{"Username", "LoginName", "Timezone", "Email", "CellPhone", "ThirdID"}) r.addProperty(k, text(u, k));
        r.addProperty("Avatar", url(text(u, "Avatar")));
        r.addProperty("CodeUrl", url(text(object(seed, "appVersion"), "apk")));
        r.addProperty("DeviceCount", n);
        r.addProperty("ThirdType", integer(u, "ThirdType", -1));
        return r;
    }

    private JsonObject thirdItem(JsonObject u) {
        JsonObject t = new JsonObject();
        for (String k : new String[]{"ThirdID", "ThirdName", "ThirdImg", "LoginName"}) t.addProperty(k, text(u, k));
        t.addProperty("ThirdType", integer(u, "ThirdType", -1));
        t.addProperty("UserID", uid(u));
        return t;
    }

    private static void setThird(JsonObject u, JsonObject q) {
        u.addProperty("ThirdID", text(q, "ThirdID"));
        u.addProperty("ThirdType", integer(q, "ThirdType", -1));
        u.addProperty("ThirdName", text(q, "ThirdName"));
        u.addProperty("ThirdImg", text(q, "ThirdImg"));
    }

    private String token(int who) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, who);
        return t;
    }

    private String url(String path) {
        return path.startsWith("/") ? base + path : path;
    }

    // ------------------------------------------------------------------ JSON and time helpers

    private static int id(JsonObject o) {
        return integer(o, "Id", -1);
    }

    private static int uid(JsonObject user) {
        return integer(user, "UserId", -1);
    }

    static String text(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int integer(JsonObject o, String k, int def) {
        try { return text(o, k).isEmpty() ? def : (int) Double.parseDouble(text(o, k).trim()); } catch (NumberFormatException e) { return def; }
    }

    private static double decimal(JsonObject o, String k) {
        try { return Double.parseDouble(text(o, k).trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static boolean flag(JsonObject o, String k) {
        return text(o, k).equalsIgnoreCase("true") || text(o, k).equals("1");
    }

    private static JsonObject object(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray array(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        JsonArray n = new JsonArray();
        o.add(k, n);
        return n;
    }

    private static List<JsonObject> objs(JsonArray arr) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject reply(int state) {
        JsonObject r = new JsonObject();
        r.addProperty("State", state);
        return r;
    }

    /** A list reply: State 100 (no data) when there is nothing, else 0. */
    private static JsonObject list(JsonArray items) {
        JsonObject r = reply(items.size() == 0 ? 100 : 0);
        r.add("Items", items);
        return r;
    }

    private static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static String now() {
        return fmt(System.currentTimeMillis());
    }

    private static String ago(int minutes) {
        return fmt(System.currentTimeMillis() - minutes * 60000L);
    }

    private static String day(long ms) {
        return fmt(ms).substring(0, 10);
    }

    private static String dayAt(int daysAgo, String hhmm) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return day(c.getTimeInMillis()) + " " + hhmm + ":00";
    }

    /** Reads epoch seconds or millis, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" (also with / or T). */
    static Long parseTime(String s, boolean endOfDay) {
        s = s.trim();
        if (s.isEmpty()) return null;
        if (s.matches("\\d{9,}")) {
            long v = Long.parseLong(s);
            return v < 100000000000L ? v * 1000 : v;
        }
        s = s.replace('T', ' ').replace('/', '-');
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            SimpleDateFormat f = new SimpleDateFormat(p);
            f.setLenient(false);
            Date d = f.parse(s, new ParsePosition(0));
            if (d != null) return d.getTime() + (p.length() == 10 && endOfDay ? 86399999L : 0);
        }
        return null;
    }

    private static boolean in(String time, Long from, Long to) {
        Long t = parseTime(time, false);
        return t != null && (from == null || t >= from) && (to == null || t <= to);
    }
}
