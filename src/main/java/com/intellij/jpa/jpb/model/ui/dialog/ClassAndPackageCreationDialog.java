package com.intellij.jpa.jpb.model.ui.dialog;

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.ui.components.JBTextField;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

/**
 * A dialog that creates a class: its package (under the source root of the directory it was
 * opened on) and name, in Java or Kotlin. Subclasses add their rows, call {@link #init()} and
 * make the result in {@link #createResult()}.
 */
public abstract class ClassAndPackageCreationDialog<T> extends StudioElementCreationGridDialog<T> {
  protected final JBTextField classNameField = new JBTextField();
  protected final JBTextField targetPackageField = new JBTextField();

  protected ClassAndPackageCreationDialog(Project project, PsiDirectory directory, String title) {
    super(project, directory, title);
    PsiPackage aPackage = JavaDirectoryService.getInstance().getPackage(directory);
    targetPackageField.setText(aPackage == null ? "" : aPackage.getQualifiedName());
  }

  @Override
  public void setupComponents() {
    setupTopPanel();
    addComponent(JpaModelBundle.message("package") + ":", targetPackageField);
  }

  protected abstract void setupTopPanel();

  public void setPackageValue(String packageName) {
    targetPackageField.setText(packageName);
  }

  /** The key under which the packages chosen are remembered. */
  protected abstract String getPackageRecentKey();

  protected abstract String getClassNameErrorMessage();

  /** The modules whose source roots may take the class; all by default. This host offers only the directory's own root, so nothing asks it yet. */
  protected Predicate<Module> checkModuleForSourceRoot() {
    return module -> true;
  }

  /** The directory of the target package under the source root of the directory, created when missing. */
  public PsiDirectory getSelectedDirectory() {
    VirtualFile root = ProjectFileIndex.getInstance(getProject()).getSourceRootForFile(directory.getVirtualFile());
    String rootPath = root != null ? root.getPath() : directory.getVirtualFile().getPath();
    String packageName = targetPackageField.getText().trim();
    Path path = packageName.isEmpty() ? Path.of(rootPath) : Path.of(rootPath, packageName.split("\\."));
    try {
      Files.createDirectories(path);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return PsiManager.getInstance(getProject()).findDirectory(LocalFileSystem.getInstance().refreshAndFindFileByPath(path.toString()));
  }

  @Override
  protected @Nullable ValidationInfo doValidate() {
    String className = classNameField.getText().trim();
    if (className.isEmpty()) {
      return new ValidationInfo(JpaModelBundle.message("field.required", JpaModelBundle.message("class.name")), classNameField);
    }
    VirtualFile root = ProjectFileIndex.getInstance(getProject()).getSourceRootForFile(directory.getVirtualFile());
    Path packagePath = Path.of(root != null ? root.getPath() : directory.getVirtualFile().getPath(),
                               targetPackageField.getText().trim().replace('.', '/'));
    if (Files.exists(packagePath.resolve(className + ".java")) || Files.exists(packagePath.resolve(className + ".kt"))) {
      return new ValidationInfo(getClassNameErrorMessage(), classNameField);
    }
    return null;
  }
}
