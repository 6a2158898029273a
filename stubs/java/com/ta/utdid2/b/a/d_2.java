// Stand-in for the file-store opener of the device-id library (com.ta.utdid2), which no registry
// serves: each named store is a file "<name>.properties" in one folder.
package com.ta.utdid2.b.a;

import java.io.File;

public class d_2 {
  private final File folder;

  public d_2(String folderPath) {
    this.folder = new File(folderPath);
  }

  /** Opens the named store, reading what its file holds (nothing when there is no file). */
  public b a(String name, int mode) {
    return new b(new File(folder, name + ".properties"));
  }
}
