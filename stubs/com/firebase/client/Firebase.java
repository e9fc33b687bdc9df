// Stand-in for the Firebase client's Firebase reference: reads a local JSON file instead of the server.
package com.firebase.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A reference to one path of the database. The database is the JSON file named by the system
 * property DATABASE_PROPERTY ("firebase.database"). The path is the URL's path after the host
 * ("https://x.firebaseio.com/" is the root) plus each child segment.
 */
public class Firebase {

    /** System property holding the path of the database JSON file. */
    public static final String DATABASE_PROPERTY = "firebase.database";

    private static Context sContext;

    /** Listeners added and not removed; a removed listener gets no pending read. */
    private static final List<ValueEventListener> sListeners = new ArrayList<>();

    private final List<String> path;

    public Firebase(String url) {
        this(urlPath(url));
    }

    private Firebase(List<String> path) {
        this.path = path;
    }

    /**
     * Keeps the application context, as the app does once at start.
     */
    public static void setAndroidContext(Context context) {
        Context application = context.getApplicationContext();
        sContext = application != null ? application : context;
    }

    /**
     * A reference below this one; path may hold several segments, e.g. "Web/anie".
     */
    public Firebase child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        addSegments(childPath, path);
        return new Firebase(childPath);
    }

    /**
     * Posts to the main thread one read of the file: onDataChange with the value at this path,
     * or onCancelled when the property is unset or the file cannot be read or parsed.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        sListeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!sListeners.contains(listener)) {
                    return;
                }
                Object value;
                try {
                    value = readValue();
                } catch (IOException | JSONException e) {
                    listener.onCancelled(new FirebaseError(e.getMessage()));
                    return;
                }
                listener.onDataChange(new DataSnapshot(value));
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        sListeners.remove(listener);
    }

    private Object readValue() throws IOException, JSONException {
        String file = System.getProperty(DATABASE_PROPERTY);
        if (file == null || file.isEmpty()) {
            throw new IOException("System property " + DATABASE_PROPERTY + " is not set");
        }
        Object node = new JSONTokener(readText(file)).nextValue();
        for (String segment : path) {
            node = childOf(node, segment);
            if (node == null) {
                return null;
            }
        }
        return convert(node);
    }

    private static Object childOf(Object node, String segment) {
        if (node instanceof JSONObject) {
            return ((JSONObject) node).opt(segment);
        }
        if (node instanceof JSONArray) {
            try {
                return ((JSONArray) node).opt(Integer.parseInt(segment));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Turns parsed JSON into the types Firebase gives: HashMap, ArrayList, Long, Double, String,
     * Boolean, or null for JSON null.
     */
    private static Object convert(Object node) {
        if (node == null || node == JSONObject.NULL) {
            return null;
        }
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            HashMap<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, convert(object.opt(key)));
            }
            return map;
        }
        if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.opt(i)));
            }
            return list;
        }
        if (node instanceof Number) {
            return convertNumber((Number) node);
        }
        return node;
    }

    private static Object convertNumber(Number number) {
        if (number instanceof Double || number instanceof Float) {
            double d = number.doubleValue();
            // 3.0 is a whole number and comes back as 3L, as Firebase gives it
            if (d == Math.rint(d) && d >= Long.MIN_VALUE && d < Long.MAX_VALUE) {
                return (long) d;
            }
            return d;
        }
        return number.longValue();
    }

    private static String readText(String file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * The path segments of url after the host; query and fragment are dropped.
     */
    private static List<String> urlPath(String url) {
        String rest = url;
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            rest = rest.substring(scheme + 3);
        }
        int end = rest.length();
        for (char c : new char[] {'?', '#'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        rest = rest.substring(0, end);
        int slash = rest.indexOf('/');
        List<String> segments = new ArrayList<>();
        if (slash >= 0) {
            addSegments(segments, rest.substring(slash));
        }
        return segments;
    }

    private static void addSegments(List<String> segments, String path) {
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
    }
}
