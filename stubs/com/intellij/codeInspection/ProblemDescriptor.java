// Stand-in for the IDE host's problem found by an inspection: the element, its message and fixes.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;

import java.util.List;

public record ProblemDescriptor(PsiElement getPsiElement, String getDescriptionTemplate, List<LocalQuickFix> getFixes) {
}
