/*
 * Keeps a named SharedPreferences file in step with a second copy kept under a directory on
 * external storage. The constructor reads the storage state, opens both copies and copies one over
 * the other by their "t" stamps, or by their "t2" stamps when useTimestamp2 is set, and may then
 * stamp both with "t2". putString and remove stage each change in an editor for each copy. Nothing
 * is saved until commit(), which writes both copies, stamps "t" in the default mode and reopens
 * them. getString reads the local copy first and falls back to the external one.
 */
package com.ta.utdid2.b.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.a.a.g_2;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class c_2 {
  /**
   * Preference name used for both copies; commit() also uses it to reopen the local copy.
   */
  public String b = "";
  /**
   * Directory name, resolved under the external-storage root by a_5(String).
   */
  public String c = "";
  /**
   * g and h record the storage state seen by the constructor: both are true for "mounted", only g
   * for "mounted_ro" and neither otherwise; only h gates creation of the external editor in b().
   */
  public boolean g = false;
  public boolean h = false;
  /**
   * External copy; it is reopened after each copy into it and after commit(), and a_7 is its
   * editor, created in b() or commit().
   */
  public b a_5 = null;
  /**
   * Local copy; a_6 is its editor, created once by b() and reused by every later put, remove and
   * commit.
   */
  public SharedPreferences a = null;
  public android.content.SharedPreferences.Editor a_6 = null;
  public b.a a_7 = null;
  public Context mContext = null;
  public d_2 a_8 = null;
  public boolean f = false;
  /**
   * Selects the "t2" mode, which changes the copy direction in the constructor and commit() and
   * stops commit() from writing "t".
   */
  public boolean i = false;

  public c_2(Context context, String dir, String pname, boolean flag, boolean useTimestamp2) {
    this.f = flag;
    this.i = useTimestamp2;
    long localTs = 0L;
    long remoteTs = 0L;

    this.b = pname;
    this.c = dir;
    this.mContext = context;

    if (this.mContext != null) {
      this.a = this.mContext.getSharedPreferences(pname, 0);
      // Stays 0 without a context, so the external copy counts as newer whenever it has a stamp.
      localTs = this.a.getLong("t", 0L);
    }

    String stage = null;
    try {
      stage = Environment.getExternalStorageState();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // A state for which g_2.a_5 holds, or any state other than the two mounted ones, leaves the
    // external copy unopened.
    if(!g_2.a_5(stage)){
      if (stage.equals("mounted")) {
        g = true;
        h = true;
      } else if (stage.equals("mounted_ro")) {
        g = true;
        h = false;
      } else {
        g = false;
        h = false;
      }
    } else {
      g = false;
      h = false;
    }

    // Needs readable storage, a context and a directory name for which g_2.a_5 is false.
    if ((g || h) && this.mContext != null && !g_2.a_5(dir)) {
      this.a_8 = a(dir);
      if (this.a_8 != null) {
        try {
          this.a_5 = a_8.a(pname, 0);
          remoteTs = a_5.getLong("t", 0L);
          // Default mode: the copy with the newer "t" wins, e.g. local 5000 and external 3000
          // copies local over external; a tie also copies local over external.
          if(!useTimestamp2){
            if (localTs > remoteTs) {
              //Copy shared preferences data from local to external storage.
              this.a(this.a, a_5);
              // Each copy is reopened after being overwritten so the field holds the written data.
              this.a_5 = a_8.a(pname, 0);
            } else if (localTs < remoteTs) {
              //Copy shared preferences data from external storage to local.
              this.a(a_5, this.a);
              this.a = this.mContext.getSharedPreferences(pname, 0);
            } else if (localTs == remoteTs) {
              //Copy both locations - local to external.
              this.a(this.a, a_5);
              this.a_5 = a_8.a(pname, 0);
            }
          }else {
            // In "t2" mode the compared values become the "t2" stamps and the smaller non-zero
            // stamp wins, e.g. local 3000 and external 5000 copies local over external, while
            // local 0 and external 5000 copies external over local.
            localTs = this.a.getLong("t2", 0L);
            remoteTs = a_5.getLong("t2", 0L);
            if (localTs < remoteTs && localTs > 0) {
              //Copy shared preferences data from local to external storage.
              this.a(this.a, a_5);
              this.a_5 = a_8.a(pname, 0);
            } else if (localTs > remoteTs && remoteTs > 0) {
              //Copy shared preferences data from external storage to local.
              this.a(a_5, this.a);
              this.a = this.mContext.getSharedPreferences(pname, 0);
            } else if (localTs == 0L && remoteTs > 0L) {
              //Copy shared preferences data from external storage to local.
              this.a(a_5, this.a);
              this.a = this.mContext.getSharedPreferences(pname, 0);
            } else if (remoteTs == 0L && localTs > 0L) {
              //Copy shared preferences data from local to external storage.
              this.a(this.a, a_5);
              this.a_5 = a_8.a(pname, 0);
            } else if (localTs == remoteTs) {
              //Copy both locations - local to external.
              this.a(this.a, a_5);
              this.a_5 = a_8.a(pname, 0);
            }
          }
        } catch (Exception e) {
        }
      }
    }
    // Stamp both stores with "t2" when their timestamps differ or are both unset
    if (localTs == remoteTs && (localTs != 0 || remoteTs != 0)) {
      //do nothing
    } else if (!this.i || (this.i && (localTs == 0 && remoteTs == 0))) {
      // Both copies get the same stamp. In default mode the test compares the "t" values, so
      // stamping happens unless they match and are non-zero; in "t2" mode it happens only when
      // both compared values are 0.
      long ts = System.currentTimeMillis();
      if (this.a != null) {
        SharedPreferences.Editor editor = this.a.edit();
        editor.putLong("t2", ts);
        editor.commit();
      }
      try {
        if (this.a_5 != null) {
          b.a externalEditor = a_5.a();
          externalEditor.a("t2", ts);
          externalEditor.commit();
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Also stores the result in a_8, which commit() uses to reopen the external copy; returns null
   * when there is no external-storage root.
   */
  private d_2 a(String directory) {
    File f = a_5(directory);
    if (f != null) {
      this.a_8 = new d_2(f.getAbsolutePath());
      return this.a_8;
    } else {
      return null;
    }
  }

  /**
   * Joins root, separator and directory and creates the folders when absent.
   */
  private File a_5(String directory) {
    File dir = Environment.getExternalStorageDirectory();
    if (dir != null) {
      File specificDir = new File(String.format("%s%s%s", new Object[]{dir.getAbsolutePath(), File.separator, directory}));
      if (!specificDir.exists()) {
        specificDir.mkdirs();
      }
      return specificDir;
    } else {
      return null;
    }
  }

  /**
   * Copies local entries into the external copy. Only String, Integer, Long, Float and Boolean
   * values are carried over and other types are skipped; the editor's b() is called before
   * copying, and a failing commit is ignored.
   */
  private void a(SharedPreferences localPrefs, b externalPrefs) {
    if (localPrefs != null && externalPrefs != null) {
      b.a externalPrefsEditor = externalPrefs.a();
      if (externalPrefsEditor != null) {
        externalPrefsEditor.b();
        Iterator entries = localPrefs.getAll().entrySet().iterator();
        while (entries.hasNext()) {
          Map.Entry entry = (Map.Entry) entries.next();
          String key = (String) entry.getKey();
          Object value = entry.getValue();
          if (value instanceof String) {
            externalPrefsEditor.a(key, (String) value);
          } else if (value instanceof Integer) {
            externalPrefsEditor.a(key, ((Integer) value).intValue());
          } else if (value instanceof Long) {
            externalPrefsEditor.a(key, ((Long) value).longValue());
          } else if (value instanceof Float) {
            externalPrefsEditor.a(key, ((Float) value).floatValue());
          } else if (value instanceof Boolean) {
            externalPrefsEditor.a(key, ((Boolean) value).booleanValue());
          }
        }
        try {
          externalPrefsEditor.commit();
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * Reverse copy: the local editor is cleared first, so the local copy ends up holding only the
   * external entries of those five types.
   */
  private void a(b externalPrefs, SharedPreferences localPrefs) {
    if (externalPrefs != null && localPrefs != null) {
      android.content.SharedPreferences.Editor localPrefsEditor = localPrefs.edit();
      if (localPrefsEditor != null) {
        localPrefsEditor.clear();
        Iterator entries = externalPrefs.getAll().entrySet().iterator();
        while (entries.hasNext()) {
          Map.Entry entry = (Map.Entry) entries.next();
          String key = (String) entry.getKey();
          Object value = entry.getValue();
          if (value instanceof String) {
            localPrefsEditor.putString(key, (String) value);
          } else if (value instanceof Integer) {
            localPrefsEditor.putInt(key, ((Integer) value).intValue());
          } else if (value instanceof Long) {
            localPrefsEditor.putLong(key, ((Long) value).longValue());
          } else if (value instanceof Float) {
            localPrefsEditor.putFloat(key, ((Float) value).floatValue());
          } else if (value instanceof Boolean) {
            localPrefsEditor.putBoolean(key, ((Boolean) value).booleanValue());
          }
        }
        localPrefsEditor.commit();
      }
    }
  }

  /**
   * Creates each editor only when it is still null; the external one also needs storage that was
   * writable at construction and an open external copy. Ends with c(), which may commit.
   */
  private void b() {
    if (this.a_6 == null && this.a != null) {
      this.a_6 = this.a.edit();
    }

    if (this.h && this.a_7 == null && this.a_5 != null) {
      this.a_7 = a_5.a();
    }

    this.c();
  }

  /**
   * Returns the external copy's b() result, or false when there is no external copy; when that
   * result is false it runs commit(), so even getString can write pending edits.
   */
  private boolean c() {
    if (this.a_5 != null) {
      boolean ret = this.a_5.b();
      if (!ret) {
        this.commit();
      }

      return ret;
    } else {
      return false;
    }
  }

  /**
   * Returns false if either editor's commit reports failure or the external commit throws.
   */
  public boolean commit() {
    boolean ret = true;
    long ts = System.currentTimeMillis();
    if (this.a_6 != null) {
      // In "t2" mode the local "t" stamp is not refreshed.
      if (this.i) {
        //do nothing
      } else if (this.a != null) {
        this.a_6.putLong("t", ts);
      }
      if (!this.a_6.commit()) {
        ret = false;
      }
    }

    if (this.a != null && this.mContext != null) {
      // Reopen the local copy so later reads see the committed data.
      this.a = this.mContext.getSharedPreferences(this.b, 0);
    }

    String state = null;
    try {
      state = Environment.getExternalStorageState();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if(!g_2.a_5(state)){
      if (state.equals("mounted")) {
        // The external copy was not open yet: it is opened now and local is copied over external
        // in default mode, or external over local in "t2" mode; later changes go through the new
        // editor.
        if (this.a_5 == null) {
          d_2 store = a(this.c);
          if (store != null) {
            this.a_5 = store.a(this.b, 0);
            if (!this.i) {
              this.a(this.a, this.a_5);
            } else {
              this.a(this.a_5, this.a);
            }
            this.a_7 = a_5.a();
          }
        } else {
          try {
            if (this.a_7 != null && !this.a_7.commit()) {
              ret = false;
            }
          } catch (Exception e) {
            ret = false;
          }
        }
      }
      // Reload the external store after writing
      if (state.equals("mounted") || (state.equals("mounted_ro") && a_5 != null)) {
        try {
          if (this.a_8 != null) {
            this.a_5 = a_8.a(this.b, 0);
          }
        } catch (Exception e) {
        }
      }
    }
    return ret;
  }

  /**
   * Local value first; when g_2.a_5 holds for it, the external value is returned, or "" when no
   * external copy is open.
   */
  public String getString(String key) {
    this.c();
    if (this.a != null) {
      String v = this.a.getString(key, "");
      if (!g_2.a_5(v)) {
        return v;
      }
    }

    return this.a_5 != null ? this.a_5.getString(key, "") : "";
  }

  public void putString(String key, String value) {
    // The key "t" is kept for the commit stamp and is never written here; changes stay in the
    // editors until commit().
    if (!g_2.a_5(key) && !key.equals("t")) {
      this.b();
      if (this.a_6 != null) {
        this.a_6.putString(key, value);
      }

      if (this.a_7 != null) {
        this.a_7.a(key, value);
      }

    }
  }

  public void remove(String key) {
    // Same key rules as putString; the removal is staged in both editors and applied on commit().
    if (!g_2.a_5(key) && !key.equals("t")) {
      this.b();
      if (this.a_6 != null) {
        this.a_6.remove(key);
      }

      if (this.a_7 != null) {
        this.a_7.a(key);
      }

    }
  }
}
