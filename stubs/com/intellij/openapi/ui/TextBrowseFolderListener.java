// Stand-in for the IDE host's browse listener of a text field with a browse button: the button opens a Swing file
// chooser (folders only for a folder descriptor) at the initial file, else at the project's folder; the file chosen
// goes to the field as text.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JFileChooser;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TextBrowseFolderListener implements ActionListener {
  private final FileChooserDescriptor myDescriptor;
  private final Project myProject;
  private TextFieldWithBrowseButton myComponent;

  public TextBrowseFolderListener(FileChooserDescriptor descriptor, Project project) {
    myDescriptor = descriptor;
    myProject = project;
  }

  void setOwnerComponent(TextFieldWithBrowseButton component) {
    myComponent = component;
  }

  /** The file the chooser starts at: that of the field's text, null when there is none. */
  protected @Nullable VirtualFile getInitialFile() {
    String text = myComponent.getText();
    return text.isBlank() ? null : LocalFileSystem.getInstance().findFileByPath(text);
  }

  protected @NotNull String chosenFileToResultingText(@NotNull VirtualFile chosenFile) {
    return chosenFile.getPath();
  }

  protected void onFileChosen(@NotNull VirtualFile chosenFile) {
    myComponent.setText(chosenFileToResultingText(chosenFile));
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    VirtualFile initial = getInitialFile();
    JFileChooser chooser = new JFileChooser(initial != null ? initial.getPath() : myProject.getBasePath());
    chooser.setFileSelectionMode(!myDescriptor.isChooseFolders() ? JFileChooser.FILES_ONLY
                                 : myDescriptor.isChooseFiles() ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY);
    if (chooser.showOpenDialog(myComponent) == JFileChooser.APPROVE_OPTION) {
      onFileChosen(new VirtualFile(chooser.getSelectedFile().toPath()));
    }
  }
}
