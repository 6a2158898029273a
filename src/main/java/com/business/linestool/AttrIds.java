/*
 * Holds one fixed array of seven integer ids, filled once at class load.
 */
package com.business.linestool;

public final class AttrIds {
  public static final int[] ids;

  static {
    ids = new int[]{2130968725, 2130968726, 2130968727, 2130969116, 2130969117, 2130969118, 2130969170};
  }
}
