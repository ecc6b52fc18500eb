/*
 * Keeps lists and maps of protobuf messages in shared preferences, one string per collection. Each
 * collection loads lazily on first access and rewrites the whole string after each change. Each
 * message is serialized and base64-encoded without line wrapping, and entries are joined with
 * newlines. Map entries are stored as the key, a space, then the encoded value. On load, lines
 * that are blank or fail to parse are dropped with a warning instead of failing.
 */
package app.brain.core;

import android.content.SharedPreferences.Editor;
import android.util.Base64;

import app.core.Dispatcher;
import app.core.Log2;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Utility class for storing lists or maps of protocol buffers in
 * SharedPreferences.
 */
public final class ProtoPrefStore {

    /**
     * Appends a newline separator when needed.
     */
    public static void appendSeparator(StringBuilder b) {
        // No separator goes before the first entry, so n entries produce n-1 newlines and an empty
        // collection saves "".
        if (b.length() > 0) {
            b.append("\n");
        }
    }

    /**
     * Loads lines from a preference.
     */
    public static String[] loadLines(String prefName) {
        // The returned value is unused. The call's only effect here is to make sure the holder
        // class is initialized before preferences are read.
        SdkCore.InstanceHolder.get();

        // A missing preference yields "", and splitting that gives one empty string, which
        // decodeProto turns into null and the loaders skip.
        return Dispatcher.getInstance().getPreferences().getString(prefName, "")
                .split("\n");
    }

    /**
     * Encodes a proto in base64 for storing in a prefs file
     */
    public static String encodeProto(MessageLite proto) {
        // NO_WRAP keeps each encoding on one line, which the newline-separated format needs.
        // Base64 output has no spaces, so a map value cannot be confused with the key separator.
        return Base64.encodeToString(proto.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Decodes a proto in base 64.
     */
    public static Object decodeProto(Parser parser, String base64) {
        // Blank lines, such as the one from an empty stored string, return null without a warning.
        if (base64.trim().isEmpty()) {
            return null;
        }
        try {
            // Any failure is logged and mapped to null. This covers malformed base64 as well as
            // bytes the parser rejects.
            return parser.parseFrom(Base64.decode(base64, Base64.NO_WRAP));
        } catch (Exception e) {
            Log2.warn("Couldn't decode proto in preflist " + e.getMessage());
            return null;
        }
    }

    /**
     * List implementation that stores protocol buffer objects in preferences.
     */
    public static final class PrefList implements List {

        public final String prefKey;
        public final int maxSize = 32;
        public final Parser parser;
        /**
         * Null until load() runs. Every method calls load() first, so the preference is read at
         * most once per instance.
         */
        public List items;

        public PrefList(String key, Parser codec) {
            prefKey = key;
            parser = codec;
        }

        public final void load() {
            // Later calls reuse the in-memory list. Changes written to the same preference key
            // after the first load are therefore not seen.
            if (items == null) {
                items = new ArrayList();
                for (String l : loadLines(prefKey)) {
                    MessageLite proto =
                            (MessageLite) readProto(parser, l);
                    if (proto != null) {
                        items.add(proto);
                    }
                }
                // A stored list longer than the cap is trimmed in memory here. The trimmed list is
                // written only at the next save().
                enforceLimit("init");
            }
        }

        /**
         * Saves list to preferences.
         */
        public final void save() {
            // Every mutation re-encodes the whole list and makes one preference write.
            StringBuilder b = new StringBuilder();
            // Items are assumed to be MessageLite; anything else fails here with a
            // ClassCastException.
            for (MessageLite i : (List<MessageLite>) items) {
                appendSeparator(b);
                b.append(encodeProto(i));
            }
            savePreference(prefKey, b.toString());
        }

        public final void enforceLimit(String logInfo) {
            // Removes from index 0, the oldest appended entries. For example, 35 items with a cap
            // of 32 give an excess of 3, and items 0, 1 and 2 are removed.
            if (items.size() > maxSize) {
                Log2.warn(
                        "Collection size was " + items.size() + ", > " + maxSize + " @" + logInfo);
                int excess = items.size() - maxSize;
                for (int i = 0; i < excess; i++) {
                    items.remove(0);
                }
            }
        }

        @Override
        public void add(int index, Object object) {
            // The cast runs before load, so an object that is not a MessageLite throws
            // ClassCastException and leaves the list untouched.
            MessageLite proto = (MessageLite) object;
            load();
            items.add(index, proto);
            enforceLimit("add_index");
            save();
        }

        @Override
        public boolean add(Object object) {
            MessageLite proto = (MessageLite) object;
            load();
            boolean b = items.add(proto);
            enforceLimit("add");
            save();
            return b;
        }

        @Override
        public boolean addAll(int index, Collection collection) {
            load();
            // Saves only when the list changed. An empty collection leaves the preference
            // untouched.
            boolean b = items.addAll(index, collection);
            if (b) {
                enforceLimit("addAll");
                save();
            }
            return b;
        }

        @Override
        public boolean addAll(Collection collection) {
            load();
            boolean b = items.addAll(collection);
            if (b) {
                enforceLimit("addAll");
                save();
            }
            return b;
        }

        @Override
        public void clear() {
            load();
            items.clear();
            save();
        }

        @Override
        public boolean contains(Object object) {
            load();
            return items.contains(object);
        }

        @Override
        public boolean containsAll(Collection collection) {
            load();
            return items.containsAll(collection);
        }

        @Override
        public Object get(int index) {
            load();
            return items.get(index);
        }

        @Override
        public int indexOf(Object object) {
            load();
            return items.indexOf(object);
        }

        @Override
        public boolean isEmpty() {
            load();
            return items.isEmpty();
        }

        @Override
        public Iterator iterator() {
            load();
            // Iterators, list iterators and subList work on the in-memory list directly. Changes
            // made through them are not persisted until a later mutating method calls save().
            return items.iterator();
        }

        @Override
        public int lastIndexOf(Object object) {
            load();
            return items.lastIndexOf(object);
        }

        @Override
        public ListIterator listIterator() {
            load();
            return items.listIterator();
        }

        @Override
        public ListIterator listIterator(int index) {
            load();
            return items.listIterator(index);
        }

        @Override
        public Object remove(int index) {
            load();
            // Saves whenever the removal succeeds. An out-of-range index throws before anything is
            // saved.
            Object o = items.remove(index);
            save();
            return o;
        }

        @Override
        public boolean remove(Object object) {
            load();
            // Saves only when the object was actually present.
            boolean b = items.remove(object);
            if (b) {
                save();
            }
            return b;
        }

        @Override
        public boolean removeAll(Collection collection) {
            load();
            boolean b = items.removeAll(collection);
            if (b) {
                save();
            }
            return b;
        }

        @Override
        public boolean retainAll(Collection collection) {
            load();
            boolean b = items.retainAll(collection);
            if (b) {
                save();
            }
            return b;
        }

        @Override
        public Object set(int index, Object object) {
            MessageLite proto = (MessageLite) object;
            load();
            Object o = items.set(index, proto);
            save();
            return o;
        }

        @Override
        public int size() {
            load();
            return items.size();
        }

        @Override
        public List subList(int fromIndex, int toIndex) {
            load();
            return items.subList(fromIndex, toIndex);
        }

        @Override
        public Object[] toArray() {
            load();
            return items.toArray();
        }

        @Override
        public Object[] toArray(Object[] array) {
            load();
            return items.toArray(array);
        }
    }

    /**
     * Map that stores key value pairs in sharedpreferences.
     */
    public static final class PrefMap implements Map {

        public final String prefKey;
        public final Parser parser;
        public Map cache;

        public PrefMap(String key, Parser codec) {
            prefKey = key;
            parser = codec;
        }

        public final void load() {
            // Each line is split at the first space only, so a key cannot contain a space and the
            // value stays whole. For example, "a b c" splits into "a" and "b c". Lines with no
            // space, an empty key or an undecodable value are skipped.
            if (cache == null) {
                cache = new HashMap();
                for (String l : loadLines(prefKey)) {
                    String[] parts = l.split(" ", 2);
                    if (parts.length == 2) {
                        String key = parts[0];
                        MessageLite value =
                                (MessageLite) readProto(parser, parts[1]);
                        if (key.length() > 0 && value != null) {
                            // If a key appears on several lines, the later line replaces the
                            // earlier value.
                            cache.put(parts[0], value);
                        }
                    }
                }
            }
        }

        public final void save() {
            StringBuilder b = new StringBuilder();
            // HashMap iteration order is unspecified, so the stored order of entries can change
            // between saves.
            for (Object o : cache.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                appendSeparator(b);
                // Keys must be Strings and values MessageLite messages. put checks both with
                // casts, but putAll does not, so a mismatched entry from putAll only throws
                // ClassCastException here.
                b.append((String) e.getKey());
                b.append(" ");
                b.append(encodeProto((MessageLite) e.getValue()));
            }
            savePreference(prefKey, b.toString());
        }

        @Override
        public void clear() {
            load();
            cache.clear();
            save();
        }

        @Override
        public boolean containsKey(Object key) {
            load();
            return cache.containsKey(key);
        }

        @Override
        public boolean containsValue(Object value) {
            load();
            return cache.containsValue(value);
        }

        @Override
        public Set entrySet() {
            load();
            return cache.entrySet();
        }

        @Override
        public Object get(Object key) {
            load();
            return cache.get(key);
        }

        @Override
        public boolean isEmpty() {
            load();
            return cache.isEmpty();
        }

        @Override
        public Set keySet() {
            load();
            return cache.keySet();
        }

        @Override
        public Object put(Object key, Object value) {
            String s = (String) key;
            MessageLite v = (MessageLite) value;
            load();
            Object o = cache.put(s, v);
            save();
            return o;
        }

        @Override
        public void putAll(Map t) {
            load();
            cache.putAll(t);
            save();
        }

        @Override
        public Object remove(Object key) {
            load();
            Object o = cache.remove(key);
            // Saves even when the key was absent.
            save();
            return o;
        }

        @Override
        public int size() {
            load();
            return cache.size();
        }

        @Override
        public Collection values() {
            load();
            return cache.values();
        }
    }

    /**
     * Reads a proto from a base64 encoding in a pref file
     */
    public static Object readProto(Parser parser, String base64) {
        // Both collection loaders use this wrapper around decodeProto.
        return decodeProto(parser, base64);
    }
    
    /**
     * Persists a preference value.
     */
    public static void savePreference(String key, String value) {
        // Same holder initialization as in loadLines, this time before writing.
        SdkCore.InstanceHolder.get();

        Editor ed = Dispatcher.getInstance().getPreferences()
                .edit();
        ed.putString(key, value);
        // The edit is committed through Dispatcher.apply rather than by calling the editor
        // directly.
        Dispatcher.apply(ed);
    }
}
