/*
 * Starts the introduce-tag-parameter refactoring from an editor. The selected text, or an empty
 * string when nothing is selected, becomes the initial value in a dialog. The dialog receives this
 * handler so it can ask for a processor and a title. The processor class depends on whether the
 * tag file's language is JSPX. In unit test mode the dialog is not shown: it is closed with OK and
 * its action runs at once.
 */
package com.intellij.jsp.introduceParameter;

import com.intellij.jsp.JavaeeJspBaseBundle;
import com.intellij.jsp.lang.jspx.JspxLanguageImpl;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.refactoring.RefactoringActionHandler;

import org.jetbrains.annotations.NotNull;

public class JspIntroduceParameterHandler implements RefactoringActionHandler {

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
    SelectionModel selectionModel = editor.getSelectionModel();
    String text = selectionModel.hasSelection() ? selectionModel.getSelectedText() : "";
    JspIntroduceParameterDialog dialog = new JspIntroduceParameterDialog((JspFile)file, editor, text, this);
    // No dialog appears in unit test mode. Closing with the OK exit code first and then calling
    // doAction runs the action without any user input.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      dialog.close(DialogWrapper.OK_EXIT_CODE);
      dialog.doAction();
    }
    else {
      dialog.show();
    }
  }

  @Override
  public void invoke(@NotNull Project project, PsiElement @NotNull [] elements, DataContext dataContext) {
    // Only the editor-based entry is supported, so invoking with an array of PSI elements always
    // throws.
    throw new UnsupportedOperationException();
  }

  public JspIntroduceParameterProcessor createIntroduceParameterProcessor(JspFile tagFile,
                                                                          Editor editor,
                                                                          String parameterName,
                                                                          String parameterValue) {
    // This is an identity check against the JSPX language singleton, so any other language, plain
    // JSP included, gets the base processor.
    boolean isJspx = tagFile.getLanguage() == JspxLanguageImpl.INSTANCE;
    return isJspx
           ? new JspxIntroduceParameterProcessor(tagFile, editor, parameterName, parameterValue)
           : new JspIntroduceParameterProcessor(tagFile, editor, parameterName, parameterValue);
  }

  public @NlsContexts.DialogTitle String getDialogTitle() {
    return JavaeeJspBaseBundle.message("dialog.title.introduce.tag.parameter");
  }

}
