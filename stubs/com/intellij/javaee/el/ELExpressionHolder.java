// Stand-in for the EL plug-in's EL holder: "${...}" (dynamic) or "#{...}" (deferred, the JSF syntax).
package com.intellij.javaee.el;

public interface ELExpressionHolder extends com.intellij.psi.jsp.el.ELExpressionHolder {
  /** Whether the holder is written "#{...}". */
  boolean isJSFELHolder();
}
