// Stand-in for the IDE host's "new file from template" action: the file gets the template's text
// with its ${NAME} properties replaced.
package com.intellij.ide.actions;

import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

import java.util.HashMap;
import java.util.Map;

public abstract class CreateFileFromTemplateAction extends AnAction {
  protected abstract PsiFile createFile(String name, String templateName, PsiDirectory dir);

  protected boolean isAvailable(DataContext dataContext) {
    IdeView view = dataContext.getData(LangDataKeys.IDE_VIEW);
    return dataContext.getData(LangDataKeys.PROJECT) != null && view != null && view.getDirectories().length > 0;
  }

  @Override
  public void update(AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(isAvailable(e.getDataContext()));
  }

  /**
   * Unlike the IDE, openFile, defaultTemplateProperty and liveTemplateDefaultValues are ignored
   * here, and properties are filled by plain ${KEY} replacement rather than Velocity, so
   * directives such as #if stay in the text.
   */
  public static PsiFile createFileFromTemplate(String name, FileTemplate template, PsiDirectory dir, String defaultTemplateProperty,
                                               boolean openFile, Map<String, String> liveTemplateDefaultValues,
                                               Map<String, String> extraTemplateProperties) {
    Map<String, String> properties = new HashMap<>(extraTemplateProperties);
    properties.putIfAbsent("NAME", name);
    String text = template.getText();
    for (Map.Entry<String, String> property : properties.entrySet()) {
      text = text.replace("${" + property.getKey() + "}", property.getValue());
    }
    String fileName = name.contains(".") ? name : name + "." + template.getExtension();
    return dir.createFile(fileName, text);
  }
}
