// Stand-in for the IDE host's JSP versions.
package com.intellij.lang.jsp;

public enum JspVersion {
  JSP_1_2, JSP_2_0, JSP_2_1, JSP_2_2, JSP_2_3, JSP_3_0, JSP_3_1;

  public static final JspVersion MAX_VERSION = JSP_3_1;

  public boolean betterThan(JspVersion version) {
    return compareTo(version) > 0;
  }
}
