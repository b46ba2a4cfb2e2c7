/*
 * Immutable pair of a namespace URI and a function name, fixed in the constructor and read back
 * through two getters.
 */
package com.intellij.jsp.web.inspections.unescapedEl;

public class EscapingFunctionInfo {
  private final String namespaceUri;
  private final String functionName;

  public EscapingFunctionInfo(String namespaceUri, String functionName) {
    this.namespaceUri = namespaceUri;
    this.functionName = functionName;
  }

  public String getNamespaceUri() {
    return namespaceUri;
  }

  public String getFunctionName() {
    return functionName;
  }
}
