/*
 * Renders list cells through the entity combo renderer, the grouped-combo renderer and the
 * source-root combo box. It checks what each one shows by collecting the visible label texts of
 * the rendered component. The texts are collected depth-first, so their order is the order of the
 * components in the tree.
 */
package com.intellij.jpa.jpb.model.ui.entity;

import com.intellij.host.HostProject;
import com.intellij.jpa.jpb.model.model.Entity;
import com.intellij.jpa.jpb.model.model.EntityPsi;
import com.intellij.jpa.jpb.model.ui.component.SourceRootComboBox;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JLabel;
import javax.swing.JList;
import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class EntityRenderersTest {
  /**
   * Walks the component tree depth-first, parents before children, and keeps each JLabel text that
   * is neither null nor empty.
   */
  private static List<String> texts(Component component) {
    List<String> texts = new ArrayList<>();
    if (component instanceof JLabel label && label.getText() != null && !label.getText().isEmpty()) texts.add(label.getText());
    if (component instanceof Container container) for (Component child : container.getComponents()) texts.addAll(texts(child));
    return texts;
  }

  @Test
  void entityShowsItsClassThenItsPackage() {
    Project project = new HostProject();
    // The entity comes from a class parsed out of Java source, with package shop and the
    // persistence Entity annotation.
    Entity entity = EntityPsi.getInstance(PsiJavaFileImpl.create(project, "Customer.java", "package shop; @jakarta.persistence.Entity public class Customer {}").getClasses()[0]);
    Component cell = JpaEntityComboBoxKt.createEntityRender(project).getListCellRendererComponent(new JList<>(), entity, 0, false, false);
    // The class name comes before the package, as two separate labels.
    assertEquals(List.of("Customer", "shop"), texts(cell));
  }

  @Test
  void groupItemShowsItsSeparatorAboveItsText() {
    // Each cell's text is built from its value and index, so "customer" at index 0 shows as
    // "CUSTOMER#0".
    var renderer = SGroupComboRendererKt.<String>createSGroupComboRenderer((value, index) -> value.toUpperCase() + "#" + index);
    // An item with a group name shows that name as a separator label above its own text.
    assertEquals(List.of("Entities", "CUSTOMER#0"),
                 texts(renderer.getListCellRendererComponent(new JList<>(), new SGroupCombo.ListItem<>("customer", "Entities"), 0, false, false)));
    // A null group gives no separator, only the item's text, here at index 1.
    assertEquals(List.of("ORDER#1"), texts(renderer.getListCellRendererComponent(new JList<>(), new SGroupCombo.ListItem<>("order", null), 1, false, false)));
  }

  @Test
  void sourceRootsSelectTheGivenDirectory(@TempDir Path root) throws Exception {
    Project project = new HostProject();
    Files.createDirectories(root.resolve("main"));
    Files.createDirectories(root.resolve("test"));
    PsiDirectory main = PsiManager.getInstance(project).findDirectory(new VirtualFile(root.resolve("main")));
    PsiDirectory test = PsiManager.getInstance(project).findDirectory(new VirtualFile(root.resolve("test")));
    SourceRootComboBox box = new SourceRootComboBox(project);
    // The second argument selects one of the listed directories.
    box.setModel(List.of(main, test), test);
    assertEquals(test, box.getSelectedDirectory());
    box.setModel(List.of(main, test), null);
    // Passing null leaves no directory selected.
    assertNull(box.getSelectedDirectory());
  }
}
