package com.intellij.jsp.web.inspections;

import com.intellij.jsp.web.inspections.unescapedEl.SafeTagInfo;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Wraps a value in a tag of the given tag library that takes it in an attribute, e.g. "/img/a.png"
 * becomes "&lt;c:url value='/img/a.png'/&gt;".
 */
public class WrapInTagFix extends AbstractWrapFix {
  private final SafeTagInfo myTagInfo;

  public WrapInTagFix(@NotNull SafeTagInfo tagInfo) {
    myTagInfo = tagInfo;
  }

  @Override
  @NonNls
  public @NotNull String getName() {
    return "Wrap in <" + myTagInfo.tagName + ">";
  }

  @Override
  protected String getNamespace() {
    return myTagInfo.namespace;
  }

  @Override
  protected StringBuilder buildNewText(String prefix, String oldText) {
    return new StringBuilder("<").append(prefix).append(':').append(myTagInfo.tagName).append(' ')
      .append(myTagInfo.attributeName).append("='").append(oldText).append("'/>");
  }
}
