// Stand-in for a string helper of the device-id library (com.ta.utdid2), which no registry serves:
// the empty check that c_2 uses.
package com.ta.utdid2.a.a;

public class g_2 {
  /** True for null or "". */
  public static boolean a_5(String s) {
    return s == null || s.length() == 0;
  }
}
