/*
 * Reports key attributes in JSP tags whose property references resolve to no property, at error
 * level by default. The visitor filters attributes by the name "key" and by the properties element
 * filter shared with the reference contributor. It then registers every unresolved
 * PropertyReference on the value, except prefix-based references with a dynamic prefix.
 */
package com.intellij.jsp.web.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.jsp.web.JspReferenceContributor;
import com.intellij.lang.properties.PrefixBasedPropertyReference;
import com.intellij.lang.properties.references.PropertyReference;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class JspPropertiesInspection extends LocalInspectionTool {
  @Override
  @NotNull
  public String getGroupDisplayName() {
    return JavaeeJspBaseBundle.message("jsp.inspections.group.name");
  }

  @Override
  @NotNull
  @NonNls
  public String getShortName() {
    return "JspPropertiesInspection";
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new XmlElementVisitor() {
      @Override
      public void visitXmlAttribute(@NotNull XmlAttribute attribute){
        XmlAttributeValue attributeValue = attribute.getValueElement();
        if (attributeValue == null) return;

        // Only attributes named exactly key are checked, and only when the contributor's
        // properties filter accepts the value, so key attributes of unrelated tags are skipped.
        if(!attribute.getName().equals("key")) return;

        if (!JspReferenceContributor.Holder.PROPERTIES_ELEMENT_FILTER.isAcceptable(null, attributeValue)) return;

        // A value may carry several references, and each unresolved PropertyReference is reported
        // separately.
        for (final PsiReference psiReference : attributeValue.getReferences()) {
          if (psiReference instanceof PropertyReference) {
            PropertyReference propRef = (PropertyReference)psiReference;
            // An empty multiResolve(false) result means the key matches no property; a
            // PrefixBasedPropertyReference with a dynamic prefix is exempt even when unresolved.
            if (propRef.multiResolve(false).length == 0 &&
                (!(propRef instanceof PrefixBasedPropertyReference) || !((PrefixBasedPropertyReference) propRef).isDynamicPrefix())) {
              // Registering the reference itself lets the platform supply the highlighted range
              // and message for the unresolved reference.
              holder.registerProblem(psiReference);
            }
          }
        }
      }
    };
  }
}
