// Stand-in for the IDE host's stored live template: its key, group and text, and whether it is
// reformatted and indented once inserted.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Template;
import org.jetbrains.annotations.NotNull;

public class TemplateImpl extends Template {
  private final String myKey;
  private final String myGroup;
  private boolean myToReformat;
  private boolean myToIndent;

  public TemplateImpl(@NotNull String key, @NotNull String group) {
    myKey = key;
    myGroup = group;
  }

  public @NotNull String getKey() {
    return myKey;
  }

  public @NotNull String getGroupName() {
    return myGroup;
  }

  public void setToReformat(boolean toReformat) {
    myToReformat = toReformat;
  }

  public void setToIndent(boolean toIndent) {
    myToIndent = toIndent;
  }
}
