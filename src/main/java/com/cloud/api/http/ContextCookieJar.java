/*
 * Implements OkHttp's CookieJar with a per-host cache that load fills lazily from
 * SharedPreferences. saveFromResponse merges new cookies into that list and rewrites the host's
 * preference entry. loadForRequest returns the live cookies that match the URL. Both methods are
 * synchronized, so the map and its lists are only touched under the instance lock.
 */
package com.cloud.api.http;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies the server sets, per host, in memory and in SharedPreferences (one entry per
 * host, the cookies as Set-Cookie lines), so they survive a restart. Expired cookies are dropped.
 */
public class ContextCookieJar implements CookieJar {

    private final ContextSource source;
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public ContextCookieJar(ContextSource source) {
        this.source = source;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        // load returns the cached list itself, so changes made here are seen by later requests
        // without a reload.
        List<Cookie> stored = load(url);
        for (Cookie cookie : newCookies) {
            Iterator<Cookie> it = stored.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                // A new cookie replaces any stored cookie with the same name, domain and path. A
                // new cookie that has already expired, such as one a server sends to delete a
                // cookie, removes the old entry and is not added.
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                stored.add(cookie);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : stored) {
            // Session cookies stay in memory only. Only persistent ones are written, so after a
            // restart only those come back.
            if (cookie.persistent()) {
                sb.append(cookie.toString()).append('\n');
            }
        }
        source.getPreferences().edit().putString(url.host(), sb.toString()).apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Iterator<Cookie> it = load(url).iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            // Expired cookies are removed from the cached list while building the result.
            if (cookie.expiresAt() <= System.currentTimeMillis()) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private List<Cookie> load(HttpUrl url) {
        List<Cookie> stored = cookies.get(url.host());
        if (stored == null) {
            stored = new ArrayList<>();
            SharedPreferences prefs = source.getPreferences();
            String saved = prefs.getString(url.host(), "");
            for (String line : saved.split("\n")) {
                if (line.isEmpty()) {
                    continue;
                }
                // Cookie.parse returns null for a line it cannot read; such a line is skipped, and
                // the rest still load.
                Cookie cookie = Cookie.parse(url, line);
                if (cookie != null) {
                    stored.add(cookie);
                }
            }
            cookies.put(url.host(), stored);
        }
        return stored;
    }
}
