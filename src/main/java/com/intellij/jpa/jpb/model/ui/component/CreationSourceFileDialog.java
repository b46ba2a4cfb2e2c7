/*
 * Asks for a folder and a name for a new source file, then creates that folder on OK. The
 * constructor picks the starting folder and fills the fields before calling init(). Subclasses
 * supply the starting name, the remembered folder, the extension and how settings are stored.
 * doValidate rejects a blank name or a file that already exists. doOKAction creates the folder,
 * resolves it as a PsiDirectory for getDirectory(), then saves settings.
 */
package com.intellij.jpa.jpb.model.ui.component;

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.FormBuilder;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A dialog that asks where a new source file goes (source root, directory) and its name. The
 * directory starts as the one the action was invoked on, else the last one chosen, else the given
 * path; after OK, {@link #getDirectory()} is that directory, created when missing.
 */
public abstract class CreationSourceFileDialog extends DialogWrapper {
  protected final JComboBox<String> sourceRootField = new JComboBox<>();
  protected final ProjectBrowseDirectoryField directoryField;
  protected final JBTextField fileNameField = new JBTextField();
  private PsiDirectory myDirectory;

  protected CreationSourceFileDialog(Project project, String directoryPath, @Nullable PsiDirectory selectedResourcesDir) {
    super(project);
    directoryField = new ProjectBrowseDirectoryField(project, null);
    String lastPath = getLastSelectedDirectoryPath();
    // The remembered path is used only when it is non-blank and is an existing directory. For
    // example, a remembered "/p/gone" that was deleted falls back to directoryPath.
    String path = selectedResourcesDir != null ? selectedResourcesDir.getVirtualFile().getPath()
                  : lastPath != null && !lastPath.isBlank() && Files.isDirectory(Path.of(lastPath)) ? lastPath : directoryPath;
    directoryField.setText(path);
    VirtualFile existing = LocalFileSystem.getInstance().findFileByPath(path);
    VirtualFile root = existing == null ? null : ProjectFileIndex.getInstance(project).getSourceRootForFile(existing);
    // The combo gets at most this one entry, and stays empty when the path does not exist or lies
    // outside every source root.
    if (root != null) sourceRootField.addItem(root.getPath());
    // A starting path that does not exist yet gives getInitFileName a null directory.
    PsiDirectory completed = existing == null ? null : PsiManager.getInstance(project).findDirectory(existing);
    fileNameField.setText(getInitFileName(completed));
    // Called last so that createCenterPanel, which init() triggers, lays out fields that are
    // already filled.
    init();
  }

  /** The name the file name field starts with. */
  protected abstract String getInitFileName(@Nullable PsiDirectory completedDirectory);

  /** The directory chosen the last time, kept by {@link #saveSettings()}. */
  protected abstract @Nullable String getLastSelectedDirectoryPath();

  protected abstract void saveSettings();

  protected abstract String getFileExt();

  protected String duplicateFileErrorMsg() {
    return JpaModelBundle.message("file.exists");
  }

  public String getFileNameWithoutExt() {
    return fileNameField.getText().trim();
  }

  /** The directory chosen; null before OK. */
  public @Nullable PsiDirectory getDirectory() {
    return myDirectory;
  }

  /**
   * Subclasses can override this to add rows around these three.
   */
  protected void initFormBuilder(FormBuilder formBuilder) {
    formBuilder.addLabeledComponent(JpaModelBundle.message("source.root") + ":", sourceRootField)
      .addLabeledComponent(JpaModelBundle.message("directory") + ":", directoryField)
      .addLabeledComponent(JpaModelBundle.message("file.name") + ":", fileNameField);
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    FormBuilder formBuilder = FormBuilder.createFormBuilder();
    initFormBuilder(formBuilder);
    return formBuilder.getPanel();
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    return fileNameField;
  }

  @Override
  protected @Nullable ValidationInfo doValidate() {
    // Because of the trim, a name of only spaces counts as empty.
    if (getFileNameWithoutExt().isEmpty()) {
      return new ValidationInfo(JpaModelBundle.message("field.required", JpaModelBundle.message("file.name")), fileNameField);
    }
    // With the name "Order" and the extension "sql", this checks whether <directory>/Order.sql
    // exists.
    if (Files.exists(Path.of(directoryField.getDirectory(), getFileNameWithoutExt() + "." + getFileExt()))) {
      return new ValidationInfo(duplicateFileErrorMsg(), fileNameField);
    }
    return null;
  }

  @Override
  protected void doOKAction() {
    try {
      // Creating an existing folder is not an error. The refresh is needed so the virtual file
      // system sees a folder just created before PsiManager looks it up.
      Path path = Files.createDirectories(Path.of(directoryField.getDirectory()));
      myDirectory = PsiManager.getInstance(getProject()).findDirectory(LocalFileSystem.getInstance().refreshAndFindFileByPath(path.toString()));
    }
    catch (IOException e) {
      // On failure nothing is saved and the dialog stays open.
      throw new UncheckedIOException(e);
    }
    // Runs after myDirectory is set and before the dialog closes.
    saveSettings();
    super.doOKAction();
  }
}
