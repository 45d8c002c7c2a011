// Backend stand-in: CHECK_VERSION_URL (/v2/version) of the local test backend: latest app version.
package com.ixvorix.stvv.backend;

import com.google.gson.JsonObject;

final class VersionArea extends Area {

    VersionArea(State state) {
        super(state);
    }

    @Override
    JsonObject handle(Request req) {
        if (!"check".equals(req.action)) return null;
        JsonObject v = club().section("version");
        String os = req.str("os", "android");
        if (!v.has(os)) return Json.fail("Unknown platform");
        return Json.ok("version", Json.integer(v, os, 0), "link", club().page(Json.str(v, "page", "app/update.apk")));
    }
}
