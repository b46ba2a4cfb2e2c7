// Stand-in for the IDE host's part in the jobs of the JPA entity model and Spring Data repositories:
// makes the project of the Java files each job is handed and prints what the job's code gives.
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
   * Has the entity writer of Spring Data JDBC, found through the ormEntityWriter extension point by its framework,
   * write the class of an entity model into the package folder of a temporary source root: a purchase order with
   * its id, a basic column, a many-to-one reference to its customer and a one-to-many list of its lines. Prints
   * each file written.
   */
  static void jdbcEntityWrite(List<String> args) throws Exception {
    Path packageFolder = Files.createDirectories(Files.createTempDirectory("jdbc-entity").resolve("src/main/java/com/example/shop"));
    Project project = new HostProject();
    com.intellij.psi.PsiDirectory directory =
      com.intellij.psi.PsiManager.getInstance(project).findDirectory(new com.intellij.openapi.vfs.VirtualFile(packageFolder));

    com.intellij.jpa.jpb.model.model.EntityModel customer = new com.intellij.jpa.jpb.model.model.EntityModel("Customer", "com.example.shop");
    customer.getAttributes().add(jdbcAttribute("id", com.intellij.jpa.jpb.model.model.Datatypes.BasicDatatype.Long, true));
    com.intellij.jpa.jpb.model.model.EntityModel line = new com.intellij.jpa.jpb.model.model.EntityModel("OrderLine", "com.example.shop");
    com.intellij.jpa.jpb.model.model.EntityAttributeModel lineNo = jdbcAttribute("lineNo", com.intellij.jpa.jpb.model.model.Datatypes.BasicDatatype.IntegerBoxed, true);
    lineNo.setColumn("line_no");
    line.getAttributes().add(lineNo);

    com.intellij.jpa.jpb.model.model.EntityModel order = new com.intellij.jpa.jpb.model.model.EntityModel("PurchaseOrder", "com.example.shop");
    order.setTable("purchase_order");
    order.setSchema("shop");
    com.intellij.jpa.jpb.model.model.EntityAttributeModel id = jdbcAttribute("id", com.intellij.jpa.jpb.model.model.Datatypes.BasicDatatype.LongBoxed, true);
    id.setColumn("order_id");
    id.setSequenceOrTableGeneratorName("purchase_order_seq");
    com.intellij.jpa.jpb.model.model.EntityAttributeModel number = jdbcAttribute("orderNumber", com.intellij.jpa.jpb.model.model.Datatypes.BasicDatatype.String, false);
    number.setColumn("order_number");
    number.setMandatory(true);
    com.intellij.jpa.jpb.model.model.EntityAttributeModel buyer = new com.intellij.jpa.jpb.model.model.EntityAttributeModel("customer", customer);
    buyer.setMappingType(com.intellij.jpa.jpb.model.model.EntityAttribute.MappingType.ASSOCIATION);
    buyer.setCardinality(com.intellij.jpa.jpb.model.model.EntityAttribute.Cardinality.MANY_TO_ONE);
    buyer.setColumn("customer_ref");
    com.intellij.jpa.jpb.model.model.EntityAttributeModel lines = new com.intellij.jpa.jpb.model.model.EntityAttributeModel("lines", line);
    lines.setMappingType(com.intellij.jpa.jpb.model.model.EntityAttribute.MappingType.ASSOCIATION);
    lines.setCardinality(com.intellij.jpa.jpb.model.model.EntityAttribute.Cardinality.ONE_TO_MANY);
    lines.setCollectionType(com.intellij.jpa.jpb.model.model.Datatypes.CollectionDatatype.List);
    lines.setJoinColumns(java.util.Map.of("purchase_order", ""));
    order.getAttributes().addAll(List.of(id, number, buyer, lines));

    com.intellij.jpa.jpb.model.orm.ep.OrmEntityWriter writer =
      com.intellij.jpa.jpb.model.orm.ep.OrmEntityWriter.getForFramework(com.intellij.spring.data.jdbc.orm.SpringDataJdbcOrmFramework.INSTANCE);
    List<? extends PsiFile> files = kotlinx.coroutines.BuildersKt.<List<? extends PsiFile>>runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
      writer.createEntity(order, directory, com.intellij.jpa.jpb.model.model.SourceLanguage.JAVA, false, continuation));
    for (PsiFile file : files) {
      System.out.println(file.getVirtualFile().getPath() + ":");
      System.out.print(file.getText());
    }
  }

  private static com.intellij.jpa.jpb.model.model.EntityAttributeModel jdbcAttribute(String name, com.intellij.jpa.jpb.model.model.Datatype type, boolean isId) {
    com.intellij.jpa.jpb.model.model.EntityAttributeModel attribute = new com.intellij.jpa.jpb.model.model.EntityAttributeModel(name, type);
    attribute.setMappingType(com.intellij.jpa.jpb.model.model.EntityAttribute.MappingType.DATATYPE);
    attribute.setId(isId);
    return attribute;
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
      saveScreenshot(window);
      dialog.clickOk();
    });
    timer.start();
    System.out.println("selected: " + dialog.showAndGetItem());
  }

  /**
   * The grid of a creation dialog (StudioElementCreationGridDialog) through its subclass in the tree, the
   * Flyway Java migration dialog, in a window on the folder DIR of PROJECT_DIR: prints its rows, chooses
   * LANGUAGE where the row is offered, adds NAME to the class name offered, presses OK; prints the file made
   * and the language the next dialog of the project starts on.
   */
  static void gridDialog(List<String> args) throws Exception {
    if (java.awt.GraphicsEnvironment.isHeadless()) {
      System.out.println("no display: the dialog needs one (Xvfb :99 & export DISPLAY=:99)");
      return;
    }
    HostProject project = FlywayJobs.javaModuleProject(args.get(0));
    com.intellij.psi.PsiDirectory directory = directory(project, args.get(1));
    com.intellij.flyway.diff.ui.FlywayJavaMigrationDialog dialog = new com.intellij.flyway.diff.ui.FlywayJavaMigrationDialog(project, directory);
    whenShown(dialog, () -> {
      printRows(dialog.getContentPanel());
      for (javax.swing.JRadioButton button : FlywayJobs.components(dialog.getContentPanel(), javax.swing.JRadioButton.class)) {
        if (button.getText().equalsIgnoreCase(args.get(2))) button.doClick();
      }
      javax.swing.JTextField className = FlywayJobs.components(dialog.getContentPanel(), javax.swing.JTextField.class).getFirst();
      className.setText(className.getText() + args.get(3));
    });
    PsiFile file = dialog.showAndGetResult();
    System.out.println(file == null ? "cancelled" : "created " + Path.of(project.getBasePath()).relativize(Path.of(file.getVirtualFile().getPath())) + ":\n" + file.getText());
    System.out.println("the next dialog starts on: " + new com.intellij.flyway.diff.ui.FlywayJavaMigrationDialog(project, directory).getGenerationLanguage());
  }

  /**
   * HibernateCustomTypeEditorDialog in a window on the folder DIR of PROJECT_DIR for the entity attribute type
   * ENTITY_TYPE (the type may be changed): prints its rows, chooses the JPA converter or the Hibernate custom
   * type, types CLASS_NAME and the column type DB_TYPE (a Java type for a converter, an SQL type for a custom
   * type), presses OK and prints what the dialog gives.
   */
  static void customTypeDialog(List<String> args) throws Exception {
    if (java.awt.GraphicsEnvironment.isHeadless()) {
      System.out.println("no display: the dialog needs one (Xvfb :99 & export DISPLAY=:99)");
      return;
    }
    HostProject project = FlywayJobs.javaModuleProject(args.get(0));
    var dialog = new com.intellij.jpa.jpb.model.action.creation.customType.HibernateCustomTypeEditorDialog(
      project, directory(project, args.get(1)), args.get(2), null, true, true);
    whenShown(dialog, () -> {
      printRows(dialog.getContentPanel());
      // the user clicks the type switch only when it is shown
      javax.swing.JRadioButton customType = FlywayJobs.components(dialog.getContentPanel(), javax.swing.JRadioButton.class).get(1);
      boolean custom = args.get(3).equals("custom") && customType.isShowing();
      if (args.get(3).equals("custom") && !custom) System.out.println("the type switch is hidden: the converter stays");
      if (custom) {
        customType.doClick();
        System.out.println("custom type chosen:");
        printRows(dialog.getContentPanel());
      }
      FlywayJobs.components(dialog.getContentPanel(), javax.swing.JTextField.class).getFirst().setText(args.get(4));
      String dbType = args.size() > 5 ? args.get(5) : "";
      if (custom) {
        for (javax.swing.JComboBox<?> box : FlywayJobs.components(dialog.getContentPanel(), javax.swing.JComboBox.class)) {
          if (box.getItemCount() > 0 && box.getItemAt(0) instanceof Enum<?> && !dbType.isEmpty()) {
            List<String> items = java.util.stream.IntStream.range(0, box.getItemCount()).mapToObj(i -> box.getItemAt(i).toString()).toList();
            if (items.contains(dbType)) box.setSelectedIndex(items.indexOf(dbType));
            else {
              System.out.println("error: no SQL type " + dbType + " among the dialog's " + items);
              dialog.doCancelAction();
            }
          }
        }
      }
      else {
        FlywayJobs.components(dialog.getContentPanel(), com.intellij.ui.EditorComboBox.class).get(1).setText(dbType);
      }
    });
    var info = dialog.showAndGetResult();
    if (info == null) {
      System.out.println("cancelled");
      return;
    }
    System.out.println(info.getClass().getSimpleName() + ": class " + info.getClassName() + " in " + Path.of(project.getBasePath()).relativize(Path.of(info.getDirectory().getVirtualFile().getPath()))
                       + ", entity type " + info.getEntityTypeFqn() + ", language " + info.getLanguage());
    if (info instanceof com.intellij.jpa.jpb.model.action.creation.converter.JpaConverterCreationInfo converter) {
      System.out.println("database type " + converter.getDbTypeFqn() + ", auto apply " + converter.getAutoApply());
    }
    if (info instanceof com.intellij.jpa.jpb.model.action.creation.customType.CustomTypeCreationInfo customType) {
      System.out.println("SQL type " + customType.getSqlType() + ", " + customType.getCustomTypeType() + ", parametrized " + customType.getParametrized());
    }
  }

  private static com.intellij.psi.PsiDirectory directory(HostProject project, String dir) {
    var file = com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(Path.of(project.getBasePath(), dir).toString());
    return com.intellij.psi.PsiManager.getInstance(project).findDirectory(file);
  }

  /** Presses OK; a field in error keeps the dialog open: the error is printed and the dialog cancelled. */
  private static void okOrCancel(com.intellij.openapi.ui.DialogWrapper dialog) {
    System.out.println("OK pressed");
    dialog.clickOk();
    if (dialog.getValidationError() != null) {
      System.out.println("error: " + dialog.getValidationError().message);
      dialog.doCancelAction();
    }
  }

  /** The rows of a grid dialog's panel: each label with its component, where the layout put them, the hidden ones marked. */
  private static void printRows(javax.swing.JComponent panel) {
    javax.swing.SwingUtilities.getWindowAncestor(panel).validate();
    java.awt.Component[] components = panel.getComponents();
    for (int i = 0; i + 1 < components.length; i += 2) {
      java.awt.Component label = components[i];
      java.awt.Component component = components[i + 1];
      String value = component instanceof javax.swing.JComboBox<?> box ? String.valueOf(box.isEditable() ? box.getEditor().getItem() : box.getSelectedItem())
        : component instanceof javax.swing.text.JTextComponent text ? text.getText()
        : component instanceof javax.swing.AbstractButton button ? String.valueOf(button.isSelected())
        : selectedButton(component);
      System.out.println("  " + ((javax.swing.JLabel)label).getText() + " " + component.getClass().getSimpleName() + " [" + value + "]"
                         + (label.isVisible() ? " at y=" + label.getY() + "/" + component.getY() : " hidden") + (component.isEnabled() ? "" : " disabled"));
    }
  }

  private static String selectedButton(java.awt.Component component) {
    if (!(component instanceof java.awt.Container container)) return "";
    for (javax.swing.JRadioButton button : FlywayJobs.components(container, javax.swing.JRadioButton.class)) {
      if (button.isSelected()) return button.getText();
    }
    return "";
  }

  /**
   * Runs the user's part on the event thread once the dialog's window shows, then presses OK; prints the window
   * and saves a PNG of it in JPB_DIALOG_SCREENSHOT, when set, as the user leaves it.
   */
  private static void whenShown(com.intellij.openapi.ui.DialogWrapper dialog, Runnable user) {
    javax.swing.Timer timer = new javax.swing.Timer(200, null);
    timer.addActionListener(event -> {
      java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(dialog.getContentPanel());
      if (window == null || !window.isShowing()) return;
      timer.stop();
      System.out.println("window '" + ((java.awt.Dialog)window).getTitle() + "' shown: " + window.getWidth() + "x" + window.getHeight());
      user.run();
      window.validate();
      saveScreenshot(window);
      if (!dialog.isDisposed()) okOrCancel(dialog);
    });
    timer.start();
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

  /** Saves a PNG of the window in JPB_DIALOG_SCREENSHOT, when set. */
  private static void saveScreenshot(java.awt.Window window) {
    String screenshot = System.getenv("JPB_DIALOG_SCREENSHOT");
    if (screenshot == null) return;
    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(window.getWidth(), window.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
    window.paint(image.getGraphics());
    try {
      javax.imageio.ImageIO.write(image, "png", new java.io.File(screenshot));
    }
    catch (java.io.IOException e) {
      throw new java.io.UncheckedIOException(e);
    }
  }
}
