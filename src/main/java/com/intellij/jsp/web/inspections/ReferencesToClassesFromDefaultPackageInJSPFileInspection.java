/*
 * Marks as errors the Java references in JSP and JSPX pages that resolve to classes declared in a
 * Java file with no package statement. The check reads the page's Java tree and walks it with a
 * recursive visitor, resolving each code reference. Matching references are collected into a local
 * list, which becomes the result array. Non-JSP files get null, so they yield no problems.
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
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.psi.JavaRecursiveElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiPackageStatement;
import com.intellij.psi.util.PsiUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReferencesToClassesFromDefaultPackageInJSPFileInspection extends AbstractBaseJavaLocalInspectionTool {

    @Override
    public @NotNull String getGroupDisplayName() {
        return JavaeeJspBaseBundle.message("jsp.inspections.group.name");
    }

    @Override
    public boolean isEnabledByDefault() {
        return true;
    }

    @Override
    public @NotNull HighlightDisplayLevel getDefaultLevel() {
        return HighlightDisplayLevel.ERROR;
    }

    @Override
    public @NonNls @NotNull String getShortName() {
        return "ReferencesToClassesFromDefaultPackagesInJSPFile";
    }

    @Override
    public ProblemDescriptor @Nullable [] checkFile(@NotNull PsiFile file, @NotNull final InspectionManager manager, final boolean isOnTheFly) {
        Language language = file.getViewProvider().getBaseLanguage();
        // Any file whose base language is neither JSP nor JSPX is skipped.
        if (language != NewJspLanguage.getInstance() && language != JspxLanguageImpl.INSTANCE) return null;

        final List<ProblemDescriptor> problems = new ArrayList<>();
        PsiFile javaFile = file.getViewProvider().getPsi(JavaLanguage.INSTANCE);
        // The check runs only when the given file is the Java tree of its own view provider; for
        // any other root of the same page it returns null, so each page is scanned once.
        if (javaFile != file) return null;

        file.accept(new JavaRecursiveElementVisitor() {
            @Override
            public void visitReferenceElement(@NotNull PsiJavaCodeReferenceElement reference) {
                // References that do not resolve give null and are never reported, but their
                // children are still visited.
                final PsiElement referee = reference.resolve();
                if (referee instanceof PsiClass) {
                    // The synthetic class that stands for arrays has no real declaring file, so it
                    // is skipped.
                    if (PsiUtil.isArrayClass(referee)) return;
                    final PsiFile containingFile = referee.getContainingFile();
                    // Classes declared inside JSPX pages are Java files too, but they are
                    // excluded; only plain Java files are tested for a package statement.
                    if (containingFile instanceof PsiJavaFile && !(containingFile.getViewProvider() instanceof JspxFileViewProvider)) {
                        PsiPackageStatement packageStatement = ((PsiJavaFile)containingFile).getPackageStatement();
                        if (packageStatement == null) {
                            ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(
                              reference,
                              JavaeeJspBaseBundle.message("inspection.problem.classes.from.the.default.package.must.not.be.referenced.from.jsp.file.text"),
                              isOnTheFly,
                              null,
                              ProblemHighlightType.GENERIC_ERROR_OR_WARNING
                            );
                            problems.add(problemDescriptor);
                        }
                    }
                }
                // Calling super keeps the walk going into nested references, so for a type such as
                // List<Foo> both List and Foo are checked.
                super.visitReferenceElement(reference);
            }
        });

        // With no matches this returns an empty array, not null.
        return problems.toArray(ProblemDescriptor.EMPTY_ARRAY);
    }
}
