// Stand-in for the file store of the device-id library (com.ta.utdid2), which no registry serves:
// typed values kept in a properties file, each value written as "<type>:<text>" (s, i, l, f, z).
// The editor (b.a) gathers changes and writes them to the file on commit.
package com.ta.utdid2.b.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class b {
  private final File file;
  private Map<String, Object> values;

  b(File file) {
    this.file = file;
    this.values = read(file);
  }

  public String getString(String key, String def) {
    Object v = values.get(key);
    return v instanceof String ? (String) v : def;
  }

  public long getLong(String key, long def) {
    Object v = values.get(key);
    return v instanceof Long || v instanceof Integer ? ((Number) v).longValue() : def;
  }

  public Map<String, ?> getAll() {
    return new HashMap<>(values);
  }

  /** True while the file exists and holds exactly what this store holds. */
  public boolean b() {
    return file.exists() && read(file).equals(values);
  }

  public a a() {
    return new a();
  }

  private static Map<String, Object> read(File file) {
    Map<String, Object> map = new HashMap<>();
    if (!file.exists()) {
      return map;
    }
    Properties props = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      props.load(in);
    } catch (IOException e) {
      return map;
    }
    for (String key : props.stringPropertyNames()) {
      String text = props.getProperty(key);
      String value = text.length() < 2 ? "" : text.substring(2);
      switch (text.charAt(0)) {
        case 'i': map.put(key, Integer.valueOf(value)); break;
        case 'l': map.put(key, Long.valueOf(value)); break;
        case 'f': map.put(key, Float.valueOf(value)); break;
        case 'z': map.put(key, Boolean.valueOf(value)); break;
        default: map.put(key, value); break;
      }
    }
    return map;
  }

  private static boolean write(File file, Map<String, Object> map) {
    Properties props = new Properties();
    for (Map.Entry<String, Object> e : map.entrySet()) {
      Object v = e.getValue();
      char type = v instanceof Integer ? 'i' : v instanceof Long ? 'l'
          : v instanceof Float ? 'f' : v instanceof Boolean ? 'z' : 's';
      props.setProperty(e.getKey(), type + ":" + v);
    }
    File parent = file.getParentFile();
    if (parent != null && !parent.exists() && !parent.mkdirs()) {
      return false;
    }
    try (OutputStream out = new FileOutputStream(file)) {
      props.store(out, null);
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /** Gathers changes; commit applies them to what the file holds now and writes the file. */
  public class a {
    private boolean clear = false;
    private final Set<String> removed = new HashSet<>();
    private final Map<String, Object> put = new HashMap<>();

    private a set(String key, Object value) {
      removed.remove(key);
      put.put(key, value);
      return this;
    }

    public a a(String key, String value) {
      return set(key, value);
    }

    public a a(String key, int value) {
      return set(key, value);
    }

    public a a(String key, long value) {
      return set(key, value);
    }

    public a a(String key, float value) {
      return set(key, value);
    }

    public a a(String key, boolean value) {
      return set(key, value);
    }

    /** Removes the key. */
    public a a(String key) {
      put.remove(key);
      removed.add(key);
      return this;
    }

    /** Removes every key, including ones the file holds. */
    public a b() {
      clear = true;
      put.clear();
      removed.clear();
      return this;
    }

    public boolean commit() {
      synchronized (b.class) {
        Map<String, Object> map = clear ? new HashMap<String, Object>() : read(file);
        map.keySet().removeAll(removed);
        map.putAll(put);
        if (!write(file, map)) {
          return false;
        }
        values = map;
        clear = false;
        removed.clear();
        put.clear();
        return true;
      }
    }
  }
}
