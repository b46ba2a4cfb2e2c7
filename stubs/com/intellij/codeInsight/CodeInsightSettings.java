// Stand-in for the IDE host's code insight settings (application-wide): the JSP options only.
package com.intellij.codeInsight;

public class CodeInsightSettings {
  private static final CodeInsightSettings INSTANCE = new CodeInsightSettings();

  public boolean JSP_ADD_UNAMBIGIOUS_IMPORTS_ON_THE_FLY = false;
  public boolean INSERT_SCRIPTLET_END_ON_ENTER = true;

  public static CodeInsightSettings getInstance() {
    return INSTANCE;
  }
}
