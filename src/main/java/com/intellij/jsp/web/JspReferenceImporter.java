/*
 * Adds JSP support to auto-import. Each call to compute an import is delegated to a new
 * JavaReferenceImporter.
 */
package com.intellij.jsp.web;

import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.daemon.ReferenceImporter;
import com.intellij.codeInsight.daemon.impl.JavaReferenceImporter;
import com.intellij.jsp.lang.jsp.NewJspLanguage;
import com.intellij.jsp.lang.jspx.JspxLanguageImpl;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import java.util.function.BooleanSupplier;

import org.jetbrains.annotations.NotNull;

public final class JspReferenceImporter implements ReferenceImporter {

  @Override
  public BooleanSupplier computeAutoImportAtOffset(@NotNull Editor editor, @NotNull PsiFile file, int caretOffset, boolean allowCaretNearRef) {
    return new JavaReferenceImporter().computeAutoImportAtOffset(editor, file, caretOffset, allowCaretNearRef);
  }

  @Override
  public boolean isAddUnambiguousImportsOnTheFlyEnabled(@NotNull PsiFile file) {
    Language language = file.getLanguage();
    // Both conditions must hold: the file's language is JSP or JSPX, and the JSP-specific setting,
    // not the Java one, is switched on.
    return (language == NewJspLanguage.getInstance() || language == JspxLanguageImpl.INSTANCE) &&
           CodeInsightSettings.getInstance().JSP_ADD_UNAMBIGIOUS_IMPORTS_ON_THE_FLY;
  }
  
}
