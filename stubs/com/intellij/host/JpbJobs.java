// Stand-in for the IDE host's part in the jobs of the JPA entity model and Spring Data repositories
// (issue 13): makes the project of the Java files each job is handed and prints what the job's code gives.
package com.intellij.host;

import com.intellij.jpa.jpb.model.repository.AbstractRepositoryMethodQueryProvider;
import com.intellij.jpa.jpb.model.repository.ExtractJpqlQueryException;
import com.intellij.jpa.jpb.model.repository.PropertyReferenceException;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.spring.data.commons.util.SpringDataUtil;
import com.intellij.spring.data.jpa.linemarker.SpringDataRunJpqlUtils;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UastContextKt;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

final class JpbJobs {
  private JpbJobs() {
  }

  /**
   * The implicit names of the relation tables and columns of the entities of the JAVA files (a folder stands for the Java
   * files under it), as the project's SpringImplicitNamingStrategy gives them through the entity model: for each relation
   * its join table with its join and inverse join columns, else the join columns of a to-one relation (AttributeUtil's
   * createJoinColumns towards the target), else the attribute that maps it; for each element collection its collection
   * table with its join columns. Explicit names are kept, the others are the strategy's.
   */
  static void implicitNaming(List<String> args) throws Exception {
    Project project = javaProject(args);
    com.intellij.jpa.jpb.model.liquibase.ns.SpringImplicitNamingStrategy strategy =
      com.intellij.jpa.jpb.model.liquibase.ns.SpringImplicitNamingStrategy.getInstance(project);
    System.out.println("strategy: " + strategy.getClass().getSimpleName());
    for (PsiJavaFileImpl file : PsiJavaFileImpl.getFiles(project)) {
      for (PsiClass psiClass : file.getClasses()) {
        if (!com.intellij.jpa.jpb.model.util.EntityUtil.isEntity(psiClass)) continue;
        com.intellij.jpa.jpb.model.model.EntityPsi entity = com.intellij.jpa.jpb.model.model.EntityPsi.getInstance(psiClass);
        System.out.println(entity.getClassName() + " (table " + entity.getTable() + ")");
        for (com.intellij.jpa.jpb.model.model.EntityAttribute attribute : entity.getAllAttributes()) {
          com.intellij.psi.PsiMember member = ((com.intellij.jpa.jpb.model.model.EntityAttributePsi)attribute).getMember();
          com.intellij.jpa.jpb.model.model.CollectionTable collectionTable = com.intellij.jpa.jpb.model.util.AttributeUtil.getCollectionTable(entity, member);
          if (collectionTable != null) {
            System.out.println("  " + attribute.getName() + ": collection table " + collectionTable.getName() + ", join columns "
                               + joinColumns(collectionTable.getJoinColumns()));
            continue;
          }
          if (attribute.getCardinality() == null) continue;
          String head = "  " + attribute.getName() + " (" + attribute.getCardinality() + "): ";
          com.intellij.jpa.jpb.model.util.annotation.JoinTable joinTable = attribute.getJoinTable();
          if (attribute.getMappedBy() != null) {
            System.out.println(head + "mapped by " + attribute.getMappedBy());
          }
          else if (joinTable != com.intellij.jpa.jpb.model.util.annotation.JoinTable.NULL_ANNOTATION) {
            System.out.println(head + "join table " + joinTable.getName() + ", join columns " + joinColumns(joinTable.getJoinColumns())
                               + ", inverse join columns " + joinColumns(joinTable.getInverseJoinColumns()));
          }
          else if (attribute.getType() instanceof com.intellij.jpa.jpb.model.model.Entity target) {
            System.out.println(head + "join columns " + joinColumns(com.intellij.jpa.jpb.model.util.AttributeUtil.createJoinColumns(
              target, attribute, attribute.getJoinColumns(), strategy, true)));
          }
        }
      }
    }
  }

  private static String joinColumns(List<com.intellij.jpa.jpb.model.util.annotation.JoinColumn> columns) {
    return columns.isEmpty() ? "none" : String.join(", ", columns.stream().map(column -> column.getName() + " -> " + column.getReferencedColumnName()).toList());
  }

  /** A project of the Java files, and of the Java files under the folders among them. */
  static Project javaProject(List<String> javaFiles) throws Exception {
    Project project = new HostProject();
    for (String javaFile : javaFiles) {
      List<Path> files;
      try (java.util.stream.Stream<Path> walk = Files.walk(Path.of(javaFile))) {
        files = walk.filter(path -> path.toString().endsWith(".java")).sorted().toList();
      }
      for (Path file : files) PsiJavaFileImpl.create(project, file.toString(), Files.readString(file));
    }
    return project;
  }

  /**
   * Copies the project folder SOURCE into a temporary folder, opens it as a project of one module and runs
   * the handler of the "Spring Repository" file template (SpringRepositoryTemplateDescriptor) for a new
   * repository NAME in the package: the generators of plugin.xml ask for the entity and the base interface
   * (the host, asking nobody, takes the first offered), write the file from the template and shorten its
   * names. Prints the new file, its class's super types, the usage event logged, and what the live-template
   * macro jpaRepositoryTypes gives for that super type.
   */
  static void generateRepository(List<String> args) throws Exception {
    Path source = Path.of(args.get(0));
    String packageName = args.get(1);
    String name = args.get(2);
    Path root = Files.createTempDirectory("repo-generate");
    try (java.util.stream.Stream<Path> walk = Files.walk(source)) {
      for (Path path : walk.toList()) {
        Path target = root.resolve(source.relativize(path).toString());
        if (Files.isDirectory(path)) Files.createDirectories(target);
        else Files.copy(path, target);
      }
    }
    Project project = javaProject(List.of(root.toString()));
    HostModule.create(project, root.getFileName().toString(), root);
    com.intellij.psi.PsiDirectory directory = com.intellij.psi.PsiManager.getInstance(project)
      .findDirectory(new com.intellij.openapi.vfs.VirtualFile(root.resolve("src/main/java").resolve(packageName.replace('.', '/'))));
    System.out.println("project: " + root);
    List<org.jetbrains.uast.UClass> generated = new java.util.ArrayList<>();
    com.intellij.spring.data.jpa.template.SpringRepositoryTemplateDescriptor.INSTANCE.getHandler().handle(
      new com.intellij.spring.templates.TemplateContext(name, directory, com.intellij.lang.java.JavaLanguage.INSTANCE), uClass -> {
        generated.add(uClass);
        return kotlin.Unit.INSTANCE;
      });
    if (generated.isEmpty()) {
      System.out.println("no repository generated");
      return;
    }
    org.jetbrains.uast.UClass repository = generated.get(0);
    System.out.println(repository.getJavaPsi().getContainingFile().getVirtualFile().getPath() + ":");
    System.out.println(repository.getJavaPsi().getContainingFile().getText());
    for (org.jetbrains.uast.UTypeReferenceExpression superType : repository.getUastSuperTypes()) {
      System.out.println("super type " + superType.getType().getCanonicalText());
    }
    System.out.println("usage events " + com.intellij.spring.data.SpringDataFeatureUsagesCollector.GROUP.getLogged());
    // the macro, as a live template would call it on the repository's super type and the project's repository interfaces
    String superType = repository.getUastSuperTypes().get(0).getQualifiedName();
    com.intellij.psi.PsiElementFactory factory = com.intellij.psi.JavaPsiFacade.getInstance(project).getElementFactory();
    List<com.intellij.codeInsight.lookup.LookupElement> items = new java.util.ArrayList<>();
    for (PsiJavaFileImpl file : PsiJavaFileImpl.getFiles(project)) {
      for (PsiClass psiClass : file.getClasses()) {
        if (psiClass.isInterface()) items.add(com.intellij.codeInsight.lookup.PsiTypeLookupItem.createLookupItem(factory.createTypeFromText(psiClass.getQualifiedName(), psiClass)));
      }
    }
    com.intellij.codeInsight.template.Expression parameter = new com.intellij.codeInsight.template.Expression() {
      @Override
      public com.intellij.codeInsight.template.Result calculateResult(com.intellij.codeInsight.template.ExpressionContext context) {
        return new com.intellij.codeInsight.template.TextResult(superType);
      }

      @Override
      public com.intellij.codeInsight.lookup.LookupElement[] calculateLookupItems(com.intellij.codeInsight.template.ExpressionContext context) {
        return items.toArray(com.intellij.codeInsight.lookup.LookupElement[]::new);
      }
    };
    com.intellij.codeInsight.template.Macro macro = ExtensionPointName.<com.intellij.codeInsight.template.Macro>create("com.intellij.liveTemplateMacro")
      .getExtensionList().stream().filter(m -> m.getName().equals("jpaRepositoryTypes")).findFirst().orElseThrow();
    com.intellij.codeInsight.template.Expression[] parameters = {parameter};
    System.out.println(macro.getPresentableName() + ": result " + macro.calculateResult(parameters, () -> project)
                       + ", quick result " + macro.calculateQuickResult(parameters, () -> project)
                       + ", in Java code " + macro.isAcceptableInContext(new com.intellij.codeInsight.template.JavaCodeContextType()));
    for (com.intellij.codeInsight.lookup.LookupElement item : macro.calculateLookupItems(parameters, () -> project)) {
      com.intellij.codeInsight.lookup.LookupElementPresentation presentation = new com.intellij.codeInsight.lookup.LookupElementPresentation();
      item.renderElement(presentation);
      System.out.println("  item " + item.getLookupString() + " shown as " + presentation.getItemText());
    }
  }

  /**
   * For each method of each Spring Data repository of the files: whether it can be run, then the query
   * the registered repository query providers give (its language, text, limit and parse errors) or why none.
   */
  static void repositoryQueries(List<String> args) throws Exception {
    Project project = javaProject(args);
    for (PsiJavaFileImpl file : PsiJavaFileImpl.getFiles(project)) {
      for (PsiClass psiClass : file.getClasses()) {
        if (!SpringDataUtil.isRepository(psiClass)) continue;
        for (PsiMethod method : psiClass.getMethods()) {
          UMethod uMethod = (UMethod)UastContextKt.toUElement(method);
          System.out.println(psiClass.getName() + "." + method.getName() + (SpringDataRunJpqlUtils.INSTANCE.isQlMethodRunnable(uMethod) ? "" : " (not runnable)"));
          try {
            PsiElement statement = SpringDataRunJpqlUtils.INSTANCE.getOrCreateQLStatement(uMethod, null);
            if (statement == null) {
              System.out.println("  no query");
              continue;
            }
            PsiFile queryFile = statement.getContainingFile();
            Integer limit = queryFile.getUserData(AbstractRepositoryMethodQueryProvider.LIMIT_KEY);
            System.out.println("  " + statement.getLanguage().getID() + ": " + statement.getText() + (limit == null ? "" : "  [limit " + limit + "]"));
            int errors = countErrors(queryFile);
            if (errors > 0) System.out.println("  " + errors + " parse error(s)");
          }
          catch (ExtractJpqlQueryException | PropertyReferenceException | IllegalStateException e) {
            System.out.println("  error: " + e.getMessage());
          }
        }
      }
    }
  }

  /**
   * A column name written in a string (the annotation value `@Column(name = "COLUMN")` the job makes) as a
   * reference to a column of TABLE: what it resolves to among the entities of the JAVA files, and the
   * columns completion offers there.
   */
  static void columnReference(List<String> args) throws Exception {
    String table = args.get(0);
    String column = args.get(1);
    Project project = javaProject(args.subList(2, args.size()));
    PsiJavaFileImpl holder = new PsiJavaFileImpl(com.intellij.psi.PsiManager.getInstance(project), new com.intellij.openapi.vfs.VirtualFile(Path.of("ColumnRef.java")),
                                                 "@jakarta.persistence.Column(name = \"" + column + "\") class ColumnRef {}");
    PsiElement literal = holder.getClasses()[0].getAnnotation("jakarta.persistence.Column").findAttributeValue("name");
    com.intellij.jpa.jpb.model.reference.provider.TableColumnNameReference reference =
      new com.intellij.jpa.jpb.model.reference.provider.TableColumnNameReference(table, column, literal, com.intellij.psi.ElementManipulators.getValueTextRange(literal));
    System.out.println("reference '" + reference.getCanonicalText() + "' " + reference.getRangeInElement() + " in table " + table + (reference.isSoft() ? " (soft)" : ""));
    PsiElement target = reference.resolve();
    System.out.println("  resolves to " + (target == null ? "nothing: " + reference.getUnresolvedMessagePattern()
                                                          : target + " of " + ((com.intellij.psi.PsiMember)target).getContainingClass().getName()));
    for (Object variant : reference.getVariants()) {
      com.intellij.codeInsight.lookup.LookupElementBuilder item = (com.intellij.codeInsight.lookup.LookupElementBuilder)variant;
      System.out.println("  variant " + item.getLookupString() + " : " + item.getTypeText() + " (" + item.getPsiElement() + ")");
    }
  }

  /**
   * Opens the jpb item selection dialog (ItemSelectionDialog) on the items in a window; once it shows,
   * selects the last item and presses OK as a user would, then prints what the dialog gives. It needs a
   * display (Xvfb :99 & export DISPLAY=:99); with JPB_DIALOG_SCREENSHOT=FILE a PNG of the dialog is saved.
   */
  static void itemDialog(List<String> args) throws Exception {
    if (java.awt.GraphicsEnvironment.isHeadless()) {
      System.out.println("no display: the dialog needs one (Xvfb :99 & export DISPLAY=:99)");
      return;
    }
    com.intellij.jpa.jpb.model.ui.dialog.ItemSelectionDialog<String> dialog =
      new com.intellij.jpa.jpb.model.ui.dialog.ItemSelectionDialog<>(new HostProject(), args, "Select Entity", "The entities of the project:", null);
    javax.swing.Timer timer = new javax.swing.Timer(200, null);
    timer.addActionListener(event -> {
      java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(dialog.getContentPanel());
      if (window == null || !window.isShowing()) return;
      timer.stop();
      System.out.println("window '" + ((java.awt.Dialog)window).getTitle() + "' shown: " + window.isShowing() + ", " + window.getWidth() + "x" + window.getHeight());
      javax.swing.JList<?> list = findList(dialog.getContentPanel());
      list.setSelectedIndex(list.getModel().getSize() - 1);
      String screenshot = System.getenv("JPB_DIALOG_SCREENSHOT");
      if (screenshot != null) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(window.getWidth(), window.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        window.paint(image.getGraphics());
        try {
          javax.imageio.ImageIO.write(image, "png", new java.io.File(screenshot));
        }
        catch (java.io.IOException e) {
          throw new java.io.UncheckedIOException(e);
        }
      }
      dialog.clickOk();
    });
    timer.start();
    System.out.println("selected: " + dialog.showAndGetItem());
  }

  private static javax.swing.JList<?> findList(java.awt.Container container) {
    for (java.awt.Component component : container.getComponents()) {
      if (component instanceof javax.swing.JList<?> list) return list;
      if (component instanceof java.awt.Container child && findList(child) instanceof javax.swing.JList<?> list) return list;
    }
    return null;
  }

  private static int countErrors(PsiElement element) {
    int count = element instanceof PsiErrorElement ? 1 : 0;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) count += countErrors(child);
    return count;
  }
}
