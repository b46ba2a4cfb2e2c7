/*
 * Flags slash-prefixed attribute values on unprefixed tags in JSP-related HTML files whose file
 * references form an absolute path. Each flagged value always gets a fix that prepends the request
 * context path as an EL expression. Non-JSP files that can resolve the core JSTL tag library also
 * get a fix that wraps the value in a url tag. The visitor collects these fixes for each value and
 * registers one problem covering the value text.
 */
package com.intellij.jsp.web.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.XmlSuppressableInspectionTool;
import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.jsp.JspManager;
import com.intellij.jsp.web.inspections.unescapedEl.SafeTagInfo;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceOwner;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.PsiFileReference;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.util.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public final class JspAbsolutePathInspection extends XmlSuppressableInspectionTool {

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder,
                                        boolean isOnTheFly) {
    return new XmlElementVisitor() {
      @Override
      public void visitXmlAttributeValue(@NotNull XmlAttributeValue value) {
        String val = value.getValue();
        // The cheap textual and file-type tests come first, so reference resolution below only
        // runs for values starting with a slash in files containing HTML tags.
        if (!val.startsWith("/") || !HtmlUtil.isHtmlTagContainingFile(value)) return;
        XmlTag tag = PsiTreeUtil.getParentOfType(value, XmlTag.class);
        // Tags with a namespace prefix, such as tag-library tags like c:import, are skipped; only
        // unprefixed tags are checked.
        if (tag == null || !tag.getNamespacePrefix().isEmpty()) return;

        // The JSP file is needed later for the taglib lookup and by the prefix fix; without one
        // nothing is reported.
        JspFile jspFile = JspPsiUtil.getJspFile(value);
        if (jspFile == null) return;

        PsiReference[] references = value.getReferences();
        for (PsiReference reference : references) {
          if (!(reference instanceof FileReferenceOwner)) continue;
          PsiFileReference lastFileReference = ((FileReferenceOwner)reference).getLastFileReference();
          // The reference set of the last path segment decides whether the whole path, e.g.
          // /images/logo.png, counts as absolute.
          if (lastFileReference instanceof FileReference && ((FileReference)lastFileReference).getFileReferenceSet().isAbsolutePathReference()) {
            List<LocalQuickFix> fixes = new ArrayList<>(2);

            PsiFile file = value.getContainingFile();
            // The wrap fix is offered only when the value's own file is not a JspFile and the core
            // JSTL tag library resolves from the JSP file found above.
            if (!(file instanceof JspFile)) {
              JspManager jspManager = JspManager.getInstance(value.getProject());
              if(jspManager.getTldFileByUri("http://java.sun.com/jsp/jstl/core", jspFile) != null) {
                // The SafeTagInfo names the url tag and its value attribute, so the fix turns the
                // path into the value of a url tag.
                fixes.add(new WrapInTagFix(new SafeTagInfo("http://java.sun.com/jsp/jstl/core", "url", "value", true)));
              }
            }

            // The prefix fix is added in every case and placed last, so it stays available when
            // the wrap fix is not offered.
            fixes.add(new AddDynamicPrefixFix());

            // The value text range leaves out the quotes, so the highlight covers only the path
            // itself.
            final TextRange range = ElementManipulators.getValueTextRange(value);
            holder.registerProblem(value, range, JavaeeJspBaseBundle.message("inspection.message.absolute.paths.not.recommended.in.jsps"), fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
          }
          // Returning here means only the first file reference owner among the value's references
          // is examined, whether or not it led to a report.
          return;
        }
      }
    };
  }

  @Override
  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return JavaeeJspBaseBundle.message("jsp.inspections.group.name");
  }

  @Override
  @NotNull
  @NonNls
  public String getShortName() {
    return "JspAbsolutePathInspection";
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  /**
   * Turns a path like /img/a.png into ${pageContext.request.contextPath}/img/a.png, so the path
   * starts from the application context.
   */
  private static class AddDynamicPrefixFix implements LocalQuickFix {
    @NotNull
    @Override
    public String getName() {
      return JavaeeJspBaseBundle.message("intention.name.add.dynamic.prefix");
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return JavaeeJspBaseBundle.message("jsp.inspections.group.name");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      XmlAttributeValue value = (XmlAttributeValue)descriptor.getPsiElement();
      JspFile jsp = JspPsiUtil.getJspFile(value);
      // The text is inserted through the document of the JSP's view provider.
      Document document = jsp.getViewProvider().getDocument();
      // The start offset of the value text range lies just after the opening quote, so the prefix
      // lands directly before the leading slash.
      TextRange range = value.getValueTextRange();
      document.insertString(range.getStartOffset(), "${pageContext.request.contextPath}");
    }
  }
}
