// Stand-in for the IDE host's fix that adds a missing attribute to a tag, offering the given values.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;

public final class InsertRequiredAttributeFix implements LocalQuickFix {
  private final XmlTag myTag;
  private final String myAttributeName;
  private final String[] myValues;

  public InsertRequiredAttributeFix(@NotNull XmlTag tag, @NotNull String attributeName, String @NotNull ... values) {
    myTag = tag;
    myAttributeName = attributeName;
    myValues = values;
  }

  @Override
  public @NotNull String getName() {
    return "Insert required attribute " + myAttributeName;
  }

  @Override
  public @NotNull String getFamilyName() {
    return "Insert required attribute";
  }

  public String @NotNull [] getValues() {
    return myValues;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // This always throws here. The IDE's fix inserts the attribute into the tag.
    throw new UnsupportedOperationException("The stand-in host has no editor to insert " + myAttributeName + " into " + myTag.getName());
  }
}
