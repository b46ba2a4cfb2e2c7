/*
 * Checks EL expressions in JSP tag attributes against the attribute's TLD description. It flags
 * deferred syntax where the attribute does not accept deferred values, and immediate syntax where
 * the attribute is deferred-only. Each problem offers a fix that swaps only the leading marker of
 * the expression. EL outside attributes, Facelets files and attributes without a TLD descriptor
 * are skipped.
 */
package com.intellij.jsp.web.inspections;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.javaee.el.ELElementType;
import com.intellij.javaee.el.ELElementVisitor;
import com.intellij.javaee.el.ELExpressionHolder;
import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.jsp.impl.TldAttributeDescriptor;
import com.intellij.jsp.lang.jsp.JspxFileViewProviderImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.xml.XmlAttributeDescriptor;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class ELDeferredExpressionsInspection extends LocalInspectionTool {
  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder problemsHolder, boolean isOnTheFly) {
    return new ELElementVisitor() {
      @Override
      public void visitELExpressionHolder(ELExpressionHolder expressionHolder) {
        // Only EL inside an attribute value is checked, and EL in text or elsewhere returns here.
        final XmlAttribute attribute = PsiTreeUtil.getParentOfType(expressionHolder, XmlAttribute.class);
        if (attribute == null) return;

        final PsiFile containingFile = attribute.getContainingFile();
        final FileViewProvider viewProvider = containingFile.getViewProvider();

        // Facelets views take deferred syntax everywhere, so they are not checked.
        if (viewProvider instanceof JspxFileViewProviderImpl && (((JspxFileViewProviderImpl)viewProvider).isFacelets())) return;

        final XmlAttributeDescriptor descriptor = attribute.getDescriptor();
        // Only attributes described by a TLD carry the deferred and dynamic flags that the check
        // needs.
        if (descriptor instanceof TldAttributeDescriptor) {
          final TldAttributeDescriptor tldAttributeDescriptor = (TldAttributeDescriptor)descriptor;
          // A JSF-style holder in an attribute that is not deferred gets a fix that turns its
          // marker into "$".
          if (expressionHolder.isJSFELHolder()) {
            if (!tldAttributeDescriptor.isDeferred()) {
              problemsHolder.registerProblem(expressionHolder,
                                             JavaeeJspBaseBundle.message("inspection.message.dynamic.expression.syntax.required.here"),
                                             new MyLocalQuickFix(JavaeeJspBaseBundle.message("intention.name.replace.syntax.with"), "$"));
            }
          }
          else {
            // Immediate syntax is flagged only if the attribute is deferred and not dynamic. An
            // attribute that is both deferred and dynamic accepts either form.
            if (tldAttributeDescriptor.isDeferred() && !tldAttributeDescriptor.isDynamic()) {
              problemsHolder.registerProblem(expressionHolder,
                                             JavaeeJspBaseBundle.message("inspection.message.deferred.expression.syntax.required.here"),
                                             new MyLocalQuickFix(JavaeeJspBaseBundle.message("intention.name.replace.syntax"), "#"));
            }
          }
        }
      }
    };
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @Nls
  @NotNull
  @Override
  public String getGroupDisplayName() {
    return JavaeeJspBaseBundle.message("jsp.inspections.group.name");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "ELDeferredExpressionsInspection";
  }

  /**
   * Rewrites only the opening token of the flagged holder, so the expression body between the
   * braces stays as it is.
   */
  private static class MyLocalQuickFix implements LocalQuickFix {
    @IntentionName private final String myFixName;
    private final String myReplacement;

    MyLocalQuickFix(@IntentionName String fixName, String replacement) {
      myFixName = fixName;
      myReplacement = replacement;
    }

    @NotNull
    @Override
    public String getName() {
      return myFixName;
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return JavaeeJspBaseBundle.message("jsp.inspections.group.name");
    }

    @Override
    public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
      final ELExpressionHolder element = (ELExpressionHolder)descriptor.getPsiElement();

      // The holder's first child is taken as its opening token, which carries the marker and the
      // left brace.
      final PsiElement oldLeftBrace = element.getFirstChild();
      assert oldLeftBrace != null;

      // Parses the marker plus "{}" in the context of the element, for example "#{}" for "#". The
      // first child of the parsed result then serves as the new opening token.
      final PsiElement dummyExpressionHolder = JavaPsiFacade.getElementFactory(element.getProject()).createDummyHolder(myReplacement + "{}", ELElementType.EL_HOLDER, element);
      final PsiElement brace = dummyExpressionHolder.getFirstChild();
      assert brace != null;

      // Only the opening token is replaced, so the closing brace and the inner expression are
      // reused as they are.
      oldLeftBrace.replace(brace);
    }
  }
}
