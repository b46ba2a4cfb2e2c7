// Stand-in for the IDE host's context of an action on code: the project, the file and the caret offset.
package com.intellij.modcommand;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public record ActionContext(Project project, PsiFile file, int offset) {
}
