// Backend stand-in: FEED_URL (/v2/feed) of the local test backend: news, social posts, gallery and
// videos from club-data.json, paged, with the in-feed ads on the first page. An Instagram post's
// "url" is its full-size image (the app's preview loads it as one).
package com.ixvorix.stvv.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class FeedArea extends Area {

    static final long HOUR = 60L * 60 * 1000;

    FeedArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        switch (req.action) {
            case "news":
            case "gallery":
            case "facebook":
            case "instagram":
            case "youtube":
            case "videos": return feed(req);
            default: return null;
        }
    }

    private JsonObject feed(Request req) {
        String kind = req.action;
        JsonArray all = club().list(kind);
        int count = req.integer("limit", req.integer("count", 10));
        int from = req.has("from") ? req.integer("from", 0) : (Math.max(req.integer("page", 1), 1) - 1) * count;
        JsonArray data = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && data.size() < Math.max(count, 1); i++) {
            data.add(item(kind, all.get(i).getAsJsonObject(), i));
        }
        JsonObject out = Json.ok("data", data);
        if (from <= 0) out.add("ads", ads(kind));
        return out;
    }

    private JsonObject item(String kind, JsonObject src, int index) {
        String id = Json.str(src, "id", kind + "-" + (index + 1));
        long published = club().startedAt - (long) (Double.parseDouble(Json.str(src, "hours_ago", "1")) * HOUR);
        String image = club().img(Json.str(src, "image", kind + "-" + (index + 1)));
        String link = club().page(kind + "/" + id);
        switch (kind) {
            case "news":
            case "gallery":
                return Json.obj("title", Json.str(src, "title", ""), "image", image, "link", link,
                        "original_link", Json.str(src, "original_link", link),
                        "published", ClubData.formatCet(published, "dd.MM.yyyy HH:mm"));
            case "facebook":
                return Json.obj("image", image, "published", ClubData.formatCet(published, "yyyy-MM-dd HH:mm:ss"),
                        "message", Json.str(src, "message", ""), "desc", Json.str(src, "desc", ""), "link", link);
            case "instagram":
                return Json.obj("caption", Json.str(src, "caption", ""), "comments", Json.integer(src, "comments", 0),
                        "created", ClubData.formatCet(published, "yyyy-MM-dd HH:mm:ss"),
                        "is_video", Json.bool(src, "is_video", false) ? "1" : "", "likes", Json.integer(src, "likes", 0),
                        "thumbnail", image, "url", club().img(Json.str(src, "image", kind + "-" + (index + 1)) + "-full"));
            case "youtube":
                return Json.obj("image", image, "published", ClubData.formatCet(published, "yyyy-MM-dd HH:mm:ss"),
                        "title", Json.str(src, "title", ""), "videoId", Json.str(src, "videoId", id));
            default:
                return Json.obj("image", image, "title", Json.str(src, "title", ""), "video", club().page("tv/" + id));
        }
    }

    private JsonArray ads(String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : club().list("ads")) {
            JsonObject ad = e.getAsJsonObject();
            boolean shown = false;
            for (JsonElement f : Json.arr(ad, "feeds")) shown |= kind.equals(f.getAsString());
            if (!shown) continue;
            String id = Json.str(ad, "id", "");
            out.add(Json.obj("ad_id", id, "type", Json.str(ad, "type", "image"), "position", Json.integer(ad, "position", 2),
                    "link", club().page("ad/" + id), "ad_url", club().img(Json.str(ad, "image", "ad-" + id))));
        }
        return out;
    }
}
