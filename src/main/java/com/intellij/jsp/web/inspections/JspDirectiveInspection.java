/*
 * Reports JSP taglib directives that have neither a uri nor a tagdir attribute, at error level by
 * default. The visitor highlights the directive's start-tag name as an unknown symbol. In
 * on-the-fly mode it offers two fixes: one inserts a uri attribute, with candidate values
 * suggested from the JSP manager, and the other inserts a tagdir attribute.
 */
package com.intellij.jsp.web.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.InsertRequiredAttributeFix;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.jsp.JspManager;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlToken;
import com.intellij.xml.util.XmlTagUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class JspDirectiveInspection extends LocalInspectionTool {
  /**
   * taglib is the only directive kind checked; uri and tagdir are alternatives, and either one
   * satisfies the rule.
   */
  @NonNls private static final String TAGLIB_DIRECTIVE = "taglib";
  @NonNls private static final String URI_ATT = "uri";
  @NonNls private static final String TAGDIR_ATT = "tagdir";

  @Override
  @NotNull
  public String getGroupDisplayName() {
    return JavaeeJspBaseBundle.message("jsp.inspections.group.name");
  }

  @Override
  @NotNull
  @NonNls
  public String getShortName() {
    return "JspDirectiveInspection";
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
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new XmlElementVisitor() {
      @Override
      public void visitXmlTag(@NotNull XmlTag tag){
        if (tag instanceof JspDirective && TAGLIB_DIRECTIVE.equals(tag.getName())) {
          // A problem is reported only when both attribute lookups return null.
          if(tag.getAttributeValue(URI_ATT) == null &&
             tag.getAttributeValue(TAGDIR_ATT) == null) {
            // The cast relies on a JspDirective sitting inside a JspFile; that file supplies the
            // project and the context for listing possible TLD URIs.
            JspFile jspFile = (JspFile) tag.getContainingFile();
            XmlToken element = XmlTagUtil.getStartTagNameElement(tag);
            // A tag recognised as a directive is expected to have a start-tag name token, and the
            // problem is anchored there.
            assert element != null;
            JspManager manager = JspManager.getInstance(jspFile.getProject());
            // Fixes, including the list of possible TLD URIs, are built only when isOnTheFly is
            // true; batch runs get an empty fix array.
            holder.registerProblem(element, JavaeeJspBaseBundle.message("either.uri.or.tagdir.attribute.should.be.specified"),
                                   ProblemHighlightType.LIKE_UNKNOWN_SYMBOL,
                                   isOnTheFly ? new LocalQuickFix[]{
                                     new InsertRequiredAttributeFix(tag, URI_ATT, manager.getPossibleTldUris(jspFile)),
                                     new InsertRequiredAttributeFix(tag, TAGDIR_ATT)}:
                                   LocalQuickFix.EMPTY_ARRAY);
          }
        }
      }
    };
  }
}
