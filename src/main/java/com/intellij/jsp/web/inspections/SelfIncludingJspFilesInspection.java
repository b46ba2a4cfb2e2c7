/*
 * Flags include directives in a JSP or JSPX page that resolve back to the same page. A recursive
 * XML visitor walks the page's tags, resolves each include directive to its target file and
 * compares it with the file being checked. Each match adds an error descriptor to a local list
 * that becomes the result. Only direct self-inclusion is found; a loop through another page, such
 * as A including B including A, is not.
 */
package com.intellij.jsp.web.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.AbstractBaseJavaLocalInspectionTool;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.jsp.lang.jsp.NewJspLanguage;
import com.intellij.jsp.lang.jspx.JspxLanguageImpl;
import com.intellij.jsp.psi.BaseJspUtil;
import com.intellij.jsp.util.JspUtil;
import com.intellij.lang.Language;
import com.intellij.psi.PsiFile;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelfIncludingJspFilesInspection extends AbstractBaseJavaLocalInspectionTool {
    @Override
    public @NotNull @NonNls String getShortName() {
        return "SelfIncludingJspFiles";
    }

    @Override
    public @NotNull HighlightDisplayLevel getDefaultLevel() {
        return HighlightDisplayLevel.ERROR;
    }

    @Override
    public boolean isEnabledByDefault() {
        return true;
    }

    @Override
    public @NotNull String getGroupDisplayName() {
        return JavaeeJspBaseBundle.message("jsp.inspections.group.name");
    }

    @Override
    public ProblemDescriptor @Nullable [] checkFile(@NotNull final PsiFile file, @NotNull final InspectionManager manager, final boolean isOnTheFly) {
        final Language language = file.getViewProvider().getBaseLanguage();

        // Files whose base language is neither JSP nor JSPX return null and get no problems.
        if (language != NewJspLanguage.getInstance() && language != JspxLanguageImpl.INSTANCE) return null;

        // SmartList suits the usual result of zero or one problems.
        final List<ProblemDescriptor> problems = new SmartList<>();

        file.accept(new XmlRecursiveElementVisitor() {
            @Override
            public void visitXmlTag(@NotNull XmlTag tag) {
                // Include directives are handled here and not descended into; every other tag goes
                // to super so the walk reaches nested tags.
                if (BaseJspUtil.getDirectiveKindByTag(tag) == JspDirectiveKind.INCLUDE) {
                    final JspFile jspFile = JspUtil.resolveIncludeDirective(tag);
                    // An include whose path cannot be resolved gives null and is skipped silently.
                    if (jspFile != null && jspFile.equals(file)) {
                        problems.add(manager.createProblemDescriptor(
                          tag,
                          JavaeeJspBaseBundle.message("inspection.problem.jsp.file.must.not.include.itself"),
                          isOnTheFly,
                          null,
                          ProblemHighlightType.GENERIC_ERROR_OR_WARNING
                        ));
                    }
                }
                else {
                    super.visitXmlTag(tag);
                }
            }
        });

        // With no self-includes this returns an empty array rather than null.
        return problems.toArray(ProblemDescriptor.EMPTY_ARRAY);
    }
}
