// Stand-in for the IDE host's data output stream: java.io.DataOutputStream under the host's name.
package com.intellij.util.io;

import java.io.OutputStream;

public class DataOutputStream extends java.io.DataOutputStream {
  public DataOutputStream(OutputStream out) {
    super(out);
  }
}
