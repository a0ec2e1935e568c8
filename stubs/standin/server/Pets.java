// Stand-in for the app server's pet part: pets, breeds, notes and note tags, health reminders.
package standin.server;

import static standin.server.AppServer.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Pets {
    /** The server's own lists: breeds by pet type, note tags, reminder titles. */
    static final String DOGS = "Mixed breed,Beagle,Border Collie,Chihuahua,Corgi,Dachshund,French Bulldog,German Shepherd,Golden Retriever,"
            + "Husky,Labrador Retriever,Poodle,Pomeranian,Samoyed,Shiba Inu,Yorkshire Terrier";
    static final String CATS = "Mixed breed,American Shorthair,Bengal,British Shorthair,Maine Coon,Persian,Ragdoll,Scottish Fold,Siamese,Sphynx";
    static final String TAGS = "Daily,Food,Health,Walk,Play,Grooming,Training";
    static final String TITLES = "Vaccination,Deworming,Bath,Check-up,Medicine,Grooming";

    final AppServer s;
    final List<Map<String, Object>> pets = new ArrayList<>(), notes = new ArrayList<>(), reminders = new ArrayList<>();

    Pets(AppServer s) {
        this.s = s;
        s.on("/service/api/device/pet/list_pet_by_user", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : pets) if (p.get("userId").equals(r.user.get("userID"))) out.add(p);
            return out;
        });
        s.on("/service/api/device/pet/add_pet", r -> {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("petId", String.valueOf(s.id()));
            p.put("userId", r.user.get("userID"));
            r.p.remove("x-auth-token");
            for (Map.Entry<String, String> e : r.p.entrySet()) if (r.s(e.getKey()) != null) p.put(e.getKey(), e.getValue());
            p.putIfAbsent("portrait", ""); // a pet added without a picture: its record holds an empty text there
            p.put("createTime", now());
            pets.add(p);
            return p.get("petId");
        });
        s.on("/service/api/device/pet/update_pet", r -> {
            Map<String, Object> p = pet(r, r.need("petId"));
            for (Map.Entry<String, String> e : r.p.entrySet()) if (r.s(e.getKey()) != null && !e.getKey().equals("x-auth-token")) p.put(e.getKey(), e.getValue());
            return null;
        });
        s.on("/service/api/device/pet/delete", r -> {
            Map<String, Object> p = pet(r, r.need("petId"));
            pets.remove(p);
            s.devices.petGone(p.get("petId"));
            return null;
        });
        s.on("/service/search/index/pets/info/getPet", r -> pet(r, r.need("petId")));
        s.on("/service/api/device/pet/breed_list", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            // petType: 0 dog, 1 cat, as the app stores it with a pet.
            int cat = "CAT_TYPE".equals(r.s("petType")) ? 1 : 0;
            String[] names = (cat == 1 ? CATS : DOGS).split(",");
            for (int i = 0; i < names.length; i++) out.add(m("id", (cat == 1 ? 200 : 100) + i, "name", names[i], "petType", cat));
            return out;
        });
        s.on("/service/api/pet/notes/tag/list", r -> m("list", named(TAGS, "tagId")));
        s.on("/service/api/pet/notes/add", r -> {
            Map<String, Object> n = m("petNotesId", String.valueOf(s.id()), "userId", r.user.get("userID"), "createTime", now());
            notes.add(note(r, n));
            return null;
        });
        s.on("/service/api/pet/notes/update", r -> {
            for (Map<String, Object> n : notes)
                if (n.get("petNotesId").equals(r.need("petNotesId")) && n.get("userId").equals(r.user.get("userID"))) {
                    note(r, n);
                    return null;
                }
            throw new Fail(SERVER_ERROR, "no such note");
        });
        s.on("/service/api/pet/notes/search", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            String text = r.s("content"), petId = r.s("petId");
            for (Map<String, Object> n : notes) {
                if (!n.get("userId").equals(r.user.get("userID"))) continue;
                if (text != null && !(n.get("title") + " " + n.get("content")).contains(text)) continue;
                if (petId != null && !String.valueOf(n.get("petIds")).contains("\"" + petId + "\"")) continue;
                found.add(n);
            }
            found.sort(Comparator.comparing((Map<String, Object> n) -> String.valueOf(n.get("noteDate"))).reversed());
            int size = (int) r.n("pageSize", 20), from = (int) Math.min(found.size(), (r.n("curPage", 1) - 1) * size);
            return m("list", found.subList(from, Math.min(found.size(), from + size)), "size", found.size(), "curPage", r.n("curPage", 1));
        });
        s.on("/service/api/health_remind_title/list", r -> named(TITLES, "id"));
        s.on("/service/api/health_remind/list", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> h : reminders) if (h.get("userId").equals(r.user.get("userID"))) out.add(h);
            out.sort(Comparator.comparing(h -> (Long) h.get("planTime")));
            return out;
        });
        s.on("/service/api/health_remind/update", r -> {
            Map<String, Object> h = null;
            for (Map<String, Object> x : reminders) if (String.valueOf(x.get("id")).equals(r.s("id")) && x.get("userId").equals(r.user.get("userID"))) h = x;
            if (h == null && r.s("id") != null) throw new Fail(SERVER_ERROR, "no such reminder");
            if (h == null) reminders.add(h = m("id", s.id(), "userId", r.user.get("userID")));
            int title = (int) r.n("titleId", 0);
            List<Map<String, Object>> titles = named(TITLES, "id");
            h.put("titleId", title);
            h.put("titleName", title >= 1 && title <= titles.size() ? titles.get(title - 1).get("name") : null);
            h.put("planTime", r.n("planTime", now()));
            h.put("beforeTime", r.s("beforeTime"));
            h.put("period", r.s("period"));
            h.put("remark", r.s("remark"));
            List<Map<String, Object>> with = new ArrayList<>();
            for (String id : r.list("petIds")) {
                Map<String, Object> p = pet(r, id);
                // "sex" is read as the pet's type (0 dog, else cat) for its placeholder picture.
                with.add(m("petId", id, "name", p.get("name"), "pic", p.get("portrait"), "sex", p.get("petType")));
            }
            h.put("pets", with);
            return null;
        });
        s.on("/service/api/health_remind/batchdelete", r -> {
            List<String> ids = r.list("ids");
            reminders.removeIf(h -> h.get("userId").equals(r.user.get("userID")) && ids.contains(String.valueOf(h.get("id"))));
            return null;
        });
    }

    static List<Map<String, Object>> named(String names, String idKey) {
        List<Map<String, Object>> out = new ArrayList<>();
        String[] n = names.split(",");
        for (int i = 0; i < n.length; i++) out.add(m(idKey, i + 1, "name", n[i]));
        return out;
    }

    Map<String, Object> pet(Req r, String petId) {
        for (Map<String, Object> p : pets) if (p.get("petId").equals(petId) && p.get("userId").equals(r.user.get("userID"))) return p;
        throw new Fail(NO_PET, "no such pet");
    }

    Map<String, Object> pet(Object petId) {
        for (Map<String, Object> p : pets) if (p.get("petId").equals(petId)) return p;
        return null;
    }

    Map<String, Object> note(Req r, Map<String, Object> n) {
        for (String k : new String[] {"title", "content", "noteDate", "photos", "videos"}) n.put(k, r.s(k));
        for (String k : new String[] {"photos", "videos"}) n.putIfAbsent(k, "[]"); // a note without media has empty lists
        if (n.get("noteDate") == null) n.put("noteDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        int tag = (int) r.n("tagId", 0);
        List<Map<String, Object>> tags = named(TAGS, "tagId");
        n.put("tagId", tag);
        n.put("tag", tag >= 1 && tag <= tags.size() ? tags.get(tag - 1) : null);
        List<Map<String, Object>> with = new ArrayList<>();
        List<String> ids = r.list("petIds");
        for (String id : ids) {
            Map<String, Object> p = pet(r, id);
            with.add(m("petId", id, "name", p.get("name"), "portrait", p.get("portrait"), "petType", p.get("petType")));
        }
        n.put("petIds", GSON.toJson(ids));
        n.put("pets", with);
        return n;
    }

    void forget(Object userId) {
        pets.removeIf(p -> p.get("userId").equals(userId));
        notes.removeIf(p -> p.get("userId").equals(userId));
        reminders.removeIf(p -> p.get("userId").equals(userId));
    }
}
