/*
 * Reports EL uses that go beyond what the JSP EL specification allows. One case is a JSF-style
 * holder placed directly in tag content outside an attribute, unless the tag has a Facelets
 * namespace bound to a prefix. The other is a method call with parameters in a file whose JSP
 * version is not newer than 2.1, unless that call sits inside a JSF-style holder. Both problems
 * are reported without quick fixes.
 */
package com.intellij.jsp.web.inspections;

import com.intellij.codeInspection.AbstractBaseJavaLocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.el.ELElementVisitor;
import com.intellij.javaee.el.ELExpressionHolder;
import com.intellij.javaee.el.psi.ELMethodCallExpression;
import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.jsp.JspManager;
import com.intellij.lang.jsp.JspVersion;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NotNull;

public final class ELSpecComplianceInspection extends AbstractBaseJavaLocalInspectionTool {
  @NotNull
  @Override
  public String getGroupDisplayName() {
    return JavaeeJspBaseBundle.message("jsp.inspections.group.name");
  }

  @NotNull
  @Override
  public String getShortName() {
    return "ELSpecValidationInJSP";
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new ELElementVisitor() {
      @Override
      public void visitELExpressionHolder(ELExpressionHolder expressionHolder) {
        // Only JSF-style holders whose parent is a tag, which means EL in tag body text, are
        // checked here.
        if (expressionHolder.isJSFELHolder()) {
          final PsiElement parent = expressionHolder.getParent();

          if (parent instanceof XmlTag) {
            // If any Facelets URI is bound to a non-empty prefix in the tag's scope, such EL is
            // allowed and no problem is reported.
            for (final String facleteNamespace : XmlUtil.FACELETS_URIS) {
              final String prefix = ((XmlTag)parent).getPrefixByNamespace(facleteNamespace);
              if (prefix != null && !prefix.isEmpty()) return;
            }

            // The null array means this problem has no quick fixes.
            holder.registerProblem(
              expressionHolder,
              JavaeeJspBaseBundle.message("jsf.el.out.of.attribute"),
              ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
              (LocalQuickFix[])null
            );
          }
        }
      }

      @Override
      public void visitELMethodCallExpression(ELMethodCallExpression expression) {
        final PsiFile containingFile = expression.getContainingFile();

        // Method calls inside JSF-style holders are left alone, and only other EL holders are
        // checked for method calls.
        final ELExpressionHolder expressionHolder = PsiTreeUtil.getParentOfType(expression, ELExpressionHolder.class);
        if (expressionHolder != null && expressionHolder.isJSFELHolder()) return;

        if (containingFile != null) {
          final JspManager jspManager = JspManager.getInstance(containingFile.getProject());
          final JspVersion jspVersion = jspManager.getJspVersion(containingFile);

          // Any version that betterThan does not rank above JSP 2.1 is flagged, including 2.1
          // itself. The problem is placed on the parameter list, not on the whole call.
          if (!jspVersion.betterThan(JspVersion.JSP_2_1)) {
            holder.registerProblem(
              expression.getELParameterList(),
              JavaeeJspBaseBundle.message("jsf.method.call.is.nonstd.extension"),
              ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
              (LocalQuickFix[])null
            );
          }
        }
      }
    };
  }
}
