// Stand-in for the IDE host's factory of Java code fragments: type fragments only.
package com.intellij.psi;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.PsiTypeCodeFragmentImpl;

public final class JavaCodeFragmentFactory {
  public static final int ALLOW_VOID = 0x01;

  private final Project myProject;

  private JavaCodeFragmentFactory(Project project) {
    myProject = project;
  }

  /**
   * A new factory on each call; the platform gives the project's one service.
   */
  public static JavaCodeFragmentFactory getInstance(Project project) {
    return new JavaCodeFragmentFactory(project);
  }

  /**
   * isPhysical is ignored here, unlike the platform's factory.
   */
  public PsiTypeCodeFragment createTypeCodeFragment(String text, PsiElement context, boolean isPhysical, int flags) {
    FileViewProvider viewProvider = new FileViewProvider(PsiManager.getInstance(myProject), "fragment.java", JavaLanguage.INSTANCE, text);
    return new PsiTypeCodeFragmentImpl(viewProvider, context, (flags & ALLOW_VOID) != 0);
  }
}
