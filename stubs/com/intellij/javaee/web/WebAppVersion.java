// Stand-in for the IDE host's version of a web application (the version of its web.xml) and the JSP
// version that comes with it.
package com.intellij.javaee.web;

import com.intellij.lang.jsp.JspVersion;

public enum WebAppVersion {
  WebAppVersion_2_3("2.3", JspVersion.JSP_1_2), WebAppVersion_2_4("2.4", JspVersion.JSP_2_0), WebAppVersion_2_5("2.5", JspVersion.JSP_2_1),
  WebAppVersion_3_0("3.0", JspVersion.JSP_2_2), WebAppVersion_3_1("3.1", JspVersion.JSP_2_3), WebAppVersion_4_0("4.0", JspVersion.JSP_2_3),
  WebAppVersion_5_0("5.0", JspVersion.JSP_3_0), WebAppVersion_6_0("6.0", JspVersion.JSP_3_1);

  private final String myValue;
  private final JspVersion myJspVersion;

  WebAppVersion(String value, JspVersion jspVersion) {
    myValue = value;
    myJspVersion = jspVersion;
  }

  public JspVersion getJspVersion() {
    return myJspVersion;
  }

  /** The version of the web.xml's version attribute; the newest when it has none. */
  static WebAppVersion of(String value) {
    for (WebAppVersion version : values()) {
      if (version.myValue.equals(value)) return version;
    }
    return values()[values().length - 1];
  }
}
