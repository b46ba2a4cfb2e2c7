// The Flyway jobs of the launcher: each opens a project, does what the user would
// (click a gutter icon, choose an action, fill a dialog) and prints what the plug-in did.
package com.intellij.host;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.jpa.jpb.model.db.DataStoreUtils;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.ide.IdeView;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public final class FlywayJobs {
  private FlywayJobs() {
  }

  /** PROJECT_DIR as a project with one data source (JDBC_URL, USER; the password from -Dflyway.job.password or PGPASSWORD). */
  public static HostProject openProject(String dir, String url, String user) {
    String password = System.getProperty("flyway.job.password", System.getenv("PGPASSWORD"));
    HostProject project = new HostProject(Path.of(dir).toAbsolutePath().normalize().toString());
    LocalDataSource dataSource = new LocalDataSource("local", url, user);
    DbPsiFacade.getInstance(project).addDataSource(dataSource);
    if (password != null) DataStoreUtils.setDataSourcePassword(dataSource, password);
    return project;
  }

  public static PsiFile findFile(HostProject project, String relativePath) {
    var file = LocalFileSystem.getInstance().findFileByPath(Path.of(project.getBasePath(), relativePath).toString());
    return file == null ? null : PsiManager.getInstance(project).findFile(file);
  }

  /** The elements of a file, parents before their children, as the host hands them to line marker providers. */
  public static List<PsiElement> elements(PsiElement root) {
    List<PsiElement> result = new ArrayList<>();
    for (PsiElement child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
      result.add(child);
      result.addAll(elements(child));
    }
    return result;
  }

  /** The markers of the line marker providers plugin.xml registers, from both passes. */
  public static List<LineMarkerInfo<?>> lineMarkers(PsiFile file) {
    List<PsiElement> elements = elements(file);
    List<LineMarkerInfo<?>> markers = new ArrayList<>();
    for (LineMarkerProvider provider : ExtensionPointName.<LineMarkerProvider>create("com.intellij.codeInsight.lineMarkerProvider").getExtensionList()) {
      for (PsiElement element : elements) {
        LineMarkerInfo<?> marker = provider.getLineMarkerInfo(element);
        if (marker != null) markers.add(marker);
      }
      provider.collectSlowLineMarkers(elements, markers);
    }
    return markers;
  }

  /** The exit code of the process the last run started, once it ended; null when nothing was started. */
  public static Integer awaitLastProcess(ProcessHandler before) {
    ProcessHandler process = ProgramRunnerUtil.getLastProcess();
    if (process == null || process == before) return null;
    process.waitFor(120_000);
    return process.getExitCode();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void confRun(List<String> args) {
    HostProject project = openProject(args.get(0), args.get(1), args.get(2));
    PsiFile conf = findFile(project, "flyway.conf");
    if (conf == null) {
      System.out.println("no flyway.conf in " + project.getBasePath());
      return;
    }
    List<LineMarkerInfo<?>> markers = lineMarkers(conf);
    for (LineMarkerInfo<?> marker : markers) {
      int line = conf.getText().substring(0, marker.getRange().getStartOffset()).split("\n", -1).length;
      System.out.println("marker at line " + line + " on \"" + marker.getElement().getText() + "\": " + marker.getIcon() + ", " + marker.getLineMarkerTooltip());
    }
    if (markers.isEmpty()) return;
    LineMarkerInfo marker = markers.get(0);
    System.out.println("click on the marker:");
    ProcessHandler before = ProgramRunnerUtil.getLastProcess();
    marker.getNavigationHandler().navigate(null, marker.getElement());
    System.out.println("exit code: " + awaitLastProcess(before));
  }

  public static void migrateAction(List<String> args) {
    HostProject project = openProject(args.get(0), args.get(1), args.get(2));
    PsiFile file = args.size() > 3 ? findFile(project, args.get(3)) : null;
    AnAction action = ActionManager.getInstance().getAction("RunLiquibaseUpdate");
    AnActionEvent event = new AnActionEvent(SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(CommonDataKeys.PSI_FILE, file).build(), "ProjectViewPopup");
    action.update(event);
    System.out.println(action.getClass().getSimpleName() + (event.getPresentation().isEnabledAndVisible() ? " is shown" : " is hidden"));
    if (!event.getPresentation().isEnabledAndVisible()) return;
    ProcessHandler before = ProgramRunnerUtil.getLastProcess();
    action.actionPerformed(event);
    System.out.println("exit code: " + awaitLastProcess(before));
  }

  /** The components of the type in the container, in the order they were added. */
  public static <T extends Component> List<T> components(Container container, Class<T> type) {
    List<T> result = new ArrayList<>();
    for (Component component : container.getComponents()) {
      if (type.isInstance(component)) result.add(type.cast(component));
      if (component instanceof Container child) result.addAll(components(child, type));
    }
    return result;
  }

  /** A project of PROJECT_DIR (no data source) and an event of the action on the directory DIR of it, as the project view gives. */
  public static AnActionEvent directoryEvent(HostProject project, String dir) {
    var file = LocalFileSystem.getInstance().findFileByPath(Path.of(project.getBasePath(), dir).toString());
    PsiDirectory directory = file == null ? null : PsiManager.getInstance(project).findDirectory(file);
    IdeView view = () -> directory == null ? new PsiDirectory[0] : new PsiDirectory[]{directory};
    return new AnActionEvent(SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(LangDataKeys.IDE_VIEW, view)
                               .add(CommonDataKeys.PSI_ELEMENT, directory).build(), "ProjectViewPopup");
  }

  /**
   * Updates and performs the action of plugin.xml on the event; the dialog it opens is answered by the
   * user (null: cancelled). Prints whether it is shown, the dialog's title and error, and the file opened;
   * gives the error that kept the dialog from closing, if any.
   */
  public static String perform(String actionId, AnActionEvent event, java.util.function.Consumer<DialogWrapper> user) {
    String[] error = new String[1];
    AnAction action = ActionManager.getInstance().getAction(actionId);
    action.update(event);
    System.out.println(actionId + (event.getPresentation().isEnabledAndVisible() ? " is shown" : " is hidden"));
    if (!event.getPresentation().isEnabledAndVisible()) return null;
    DialogWrapper.setHostUser(dialog -> {
      System.out.println("dialog: " + dialog.getTitle());
      if (user == null) dialog.doCancelAction();
      else {
        user.accept(dialog);
        dialog.clickOk();
        if (dialog.getValidationError() != null) {
          error[0] = dialog.getValidationError().message;
          System.out.println("error: " + error[0]);
          dialog.doCancelAction();
        }
      }
    });
    try {
      action.actionPerformed(event);
    }
    finally {
      DialogWrapper.setHostUser(null);
    }
    var editor = FileEditorManager.getInstance(event.getProject()).getSelectedTextEditor();
    var opened = editor == null ? null : FileDocumentManager.getInstance().getFile(editor.getDocument());
    if (opened != null) System.out.println("opened " + Path.of(event.getProject().getBasePath()).relativize(Path.of(opened.getPath())) + ":\n" + editor.getDocument().getText().indent(2).stripTrailing());
    return error[0];
  }

  /** The names of the files in the folder, sorted. */
  static List<String> listing(Path folder) throws java.io.IOException {
    try (Stream<Path> files = Files.list(folder)) {
      return files.map(file -> file.getFileName().toString()).sorted().toList();
    }
  }

  /** New versioned migration: the file name field holds the versioned name; the user adds DESCRIPTION. */
  public static void newVersioned(List<String> args) throws Exception {
    HostProject project = new HostProject(Path.of(args.get(0)).toAbsolutePath().normalize().toString());
    String dir = args.get(1);
    perform("CreateFlywayVersioned", directoryEvent(project, dir), dialog -> {
      var name = components(dialog.getContentPanel(), javax.swing.JTextField.class).getLast();
      System.out.println("file name offered: " + name.getText());
      name.setText(name.getText() + args.get(2));
    });
    System.out.println(dir + ": " + String.join(", ", listing(Path.of(project.getBasePath(), dir))));
  }

  /** New SQL callback: the user chooses EVENT (its id) and writes DESCRIPTION (may be empty). */
  public static void sqlCallback(List<String> args) throws Exception {
    HostProject project = new HostProject(Path.of(args.get(0)).toAbsolutePath().normalize().toString());
    String dir = args.get(1);
    perform("CreateFlywaySqlCallback", directoryEvent(project, dir), dialog -> {
      javax.swing.JComboBox<?> events = components(dialog.getContentPanel(), com.intellij.flyway.orm.action.CallbackEventField.class).getFirst();
      for (int i = 0; i < events.getItemCount(); i++) {
        if (String.valueOf(events.getItemAt(i)).equals(args.get(2))) events.setSelectedIndex(i);
      }
      components(dialog.getContentPanel(), javax.swing.JTextField.class).getLast().setText(args.size() > 3 ? args.get(3) : "");
    });
    System.out.println(dir + ": " + String.join(", ", listing(Path.of(project.getBasePath(), dir))));
  }

  /** New Java migration in the source folder DIR, in the package of the first Flyway location: the class name field holds the versioned name; the user adds DESCRIPTION. */
  public static void javaMigration(List<String> args) throws Exception {
    HostProject project = new HostProject(Path.of(args.get(0)).toAbsolutePath().normalize().toString());
    AnActionEvent event = directoryEvent(project, args.get(1));
    // from the JPA structure's toolbar: the package is that of the first Flyway location
    event = new AnActionEvent(event.getDataContext(), "JpaStructureToolBar");
    perform("CreateFlywayJavaMigration", event, dialog -> {
      var className = components(dialog.getContentPanel(), javax.swing.JTextField.class).getFirst();
      System.out.println("class name offered: " + className.getText());
      className.setText(className.getText() + args.get(2));
    });
  }

  /**
   * The Flyway settings page (from the database settings provider of plugin.xml): loaded from the
   * project's FlywayState, the user types PREFIX, PATTERN and SEPARATOR, applies; prints the state and
   * the versioned name it now gives.
   */
  public static void settings(List<String> args) {
    HostProject project = new HostProject(Path.of(args.get(0)).toAbsolutePath().normalize().toString());
    com.intellij.flyway.core.util.FlywayState state = com.intellij.flyway.core.util.FlywayConfig.getInstance(project).getState();
    System.out.println("before: prefix " + state.getFlywayMigrationPrefix() + ", pattern " + state.getFlywayVersionPattern() + ", separator " + state.getFlywayMigrationSeparator()
                       + " -> " + com.intellij.flyway.diff.FlywayDiffHelper.getInstance(project).generateVersionedName(List.of()));
    for (com.intellij.liquibase.orm.extension.DatabaseConfigurableProvider provider : ExtensionPointName.<com.intellij.liquibase.orm.extension.DatabaseConfigurableProvider>create("com.intellij.liquibase.databaseConfigurableProvider").getExtensionList()) {
      Configurable configurable = provider.getConfigurable(project);
      javax.swing.JComponent component = configurable.createComponent();
      configurable.reset();
      System.out.println("page: " + configurable.getDisplayName() + (configurable.isModified() ? " (modified)" : ""));
      List<javax.swing.JTextField> fields = components(component, javax.swing.JTextField.class);
      for (int i = 0; i < 3 && i + 1 < args.size(); i++) fields.get(i).setText(args.get(i + 1));
      System.out.println("typed: " + (configurable.isModified() ? "modified" : "not modified"));
      configurable.apply();
    }
    state = com.intellij.flyway.core.util.FlywayConfig.getInstance(project).getState();
    System.out.println("after: prefix " + state.getFlywayMigrationPrefix() + ", pattern " + state.getFlywayVersionPattern() + ", separator " + state.getFlywayMigrationSeparator()
                       + " -> " + com.intellij.flyway.diff.FlywayDiffHelper.getInstance(project).generateVersionedName(List.of()));
  }

  /** Diff versioned migration (CreateDiffFlyway) on DIR, the diff giving the changelog in the file CHANGELOG; see diffOrInit. */
  public static void diff(List<String> args) throws Exception {
    diffOrInit("CreateDiffFlyway", args);
  }

  /** Init versioned migration (CreateInitFlyway); see diffOrInit. */
  public static void init(List<String> args) throws Exception {
    diffOrInit("CreateInitFlyway", args);
  }

  /**
   * The action on the folder DIR of PROJECT_DIR: the user presses OK in its setup dialog, the diff gives
   * the Liquibase changelog of the file CHANGELOG (the diff engine is not in this host), and the preview
   * (FlywayDiffPreviewDialog) shows the migrations and their changes; the user selects each change (its
   * SQL is printed), then the migration, whose name gets DESCRIPTION added, and presses OK: the SQL of
   * the migration is saved (saveToFlywayMigrations).
   */
  static void diffOrInit(String actionId, List<String> args) throws Exception {
    HostProject project = new HostProject(Path.of(args.get(0)).toAbsolutePath().normalize().toString());
    String dir = args.get(1);
    Path changeLogPath = Path.of(args.get(2)).toAbsolutePath();
    PsiFile changeLogFile = com.intellij.psi.PsiFileFactory.getInstance(project)
      .createFileFromText(changeLogPath.getFileName().toString(), com.intellij.lang.xml.XMLLanguage.INSTANCE, Files.readString(changeLogPath));
    project.getService(com.intellij.liquibase.orm.LiquibaseIntellijDiffGenerationHandler.GivenChangeLog.class)
      .setChangeLog(((com.intellij.psi.xml.XmlFile)changeLogFile).getRootTag());
    String description = args.size() > 3 ? args.get(3) : "";
    perform(actionId, directoryEvent(project, dir), dialog -> {
      if (dialog instanceof com.intellij.liquibase.orm.gui.ChangeLogPreviewDialog preview) previewUser(preview, description);
    });
    System.out.println(dir + ": " + String.join(", ", listing(Path.of(project.getBasePath(), dir))));
  }

  /** Prints the preview's tree, selects each change and prints its panel's SQL, then the migration: DESCRIPTION goes after its name. */
  static void previewUser(com.intellij.liquibase.orm.gui.ChangeLogPreviewDialog preview, String description) {
    var tree = preview.getTree();
    List<javax.swing.tree.DefaultMutableTreeNode> changeLogs = new ArrayList<>();
    for (var changeLog : java.util.Collections.list(tree.getRootNode().children())) {
      var changeLogNode = (javax.swing.tree.DefaultMutableTreeNode)changeLog;
      System.out.println(render(tree, changeLogNode));
      for (var change : java.util.Collections.list(changeLogNode.children())) {
        var changeNode = (javax.swing.tree.DefaultMutableTreeNode)change;
        System.out.println("  " + render(tree, changeNode) + " [" + ((com.intellij.liquibase.orm.gui.ChangeModel)changeNode.getUserObject()).getDangerLevel() + "]");
        preview.selectNode(changeNode);
        for (var area : components(preview.getDetailsPanel(), javax.swing.JTextArea.class)) System.out.println(area.getText().indent(4).stripTrailing());
      }
      if (changeLogNode.getUserObject() instanceof com.intellij.liquibase.orm.gui.ChangeLogModel) changeLogs.add(changeLogNode);
    }
    for (var changeLogNode : changeLogs) {
      preview.selectNode(changeLogNode);
      javax.swing.JTextField name = components(preview.getDetailsPanel(), javax.swing.JTextField.class).getFirst();
      name.setText(name.getText() + description);
      System.out.println("migration " + name.getText() + " in " + Path.of(preview.getProject().getBasePath()).relativize(Path.of(components(preview.getDetailsPanel(), javax.swing.JTextField.class).get(1).getText())));
    }
  }

  private static String render(javax.swing.JTree tree, javax.swing.tree.DefaultMutableTreeNode node) {
    var component = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, true, node.isLeaf(), 0, false);
    return component instanceof javax.swing.JLabel label ? label.getText() : String.valueOf(node.getUserObject());
  }

  /** PROJECT_DIR as a project of one module (its folder) with the Java files under it. */
  public static HostProject javaModuleProject(String dir) throws java.io.IOException {
    Path root = Path.of(dir).toAbsolutePath().normalize();
    HostProject project = new HostProject(root.toString());
    List<Path> files;
    try (Stream<Path> walk = Files.walk(root)) {
      files = walk.filter(path -> path.toString().endsWith(".java")).sorted().toList();
    }
    for (Path file : files) com.intellij.psi.impl.source.PsiJavaFileImpl.create(project, file.toString(), Files.readString(file));
    HostModule.create(project, root.getFileName().toString(), root);
    return project;
  }

  /** The host's Liquibase plug-in with its diff model of JPA entities (its ormDiffModelProvider extension). */
  public static void installLiquibaseJpaDiff() {
    var area = com.intellij.openapi.application.ApplicationManager.getApplication().getExtensionArea();
    if (ExtensionPointName.create("com.intellij.liquibase.ormDiffModelProvider").getExtensionList().isEmpty()) {
      area.registerExtension("com.intellij.liquibase.ormDiffModelProvider", com.intellij.liquibase.orm.extension.JpaOrmDiffModelProvider.class.getName());
    }
  }

  /** The classes of the project's Java files, by qualified name. */
  public static java.util.Map<String, com.intellij.psi.PsiClass> classes(HostProject project) {
    java.util.Map<String, com.intellij.psi.PsiClass> classes = new java.util.LinkedHashMap<>();
    for (var file : com.intellij.psi.impl.source.PsiJavaFileImpl.getFiles(project)) {
      for (com.intellij.psi.PsiClass psiClass : file.getClasses()) classes.put(psiClass.getQualifiedName(), psiClass);
    }
    return classes;
  }

  /**
   * The gutter icon of each class (the named ones, else all) of the project of PROJECT_DIR: the actions the
   * JPA entity gutter's providers of plugin.xml add, each updated as its popup would (the place of the icon's
   * menu) and printed with whether it is shown; a wrapped action shows the class it hands on.
   */
  public static void jpaGutter(List<String> args) throws Exception {
    HostProject project = javaModuleProject(args.get(0));
    installLiquibaseJpaDiff();
    var classes = classes(project);
    List<String> names = args.size() > 1 ? args.subList(1, args.size()) : List.copyOf(classes.keySet());
    for (String name : names) {
      com.intellij.psi.PsiClass psiClass = classes.get(name);
      if (psiClass == null) {
        System.out.println(name + ": no such class");
        continue;
      }
      System.out.println(name + ":");
      for (com.intellij.jpa.JpaEntityLineMarkerActionsProvider provider : com.intellij.jpa.JpaEntityLineMarkerActionsProvider.EP_NAME.getExtensionList()) {
        for (AnAction action : provider.getEntityActions(com.intellij.psi.SmartPointerManager.createPointer((PsiElement)psiClass))) {
          if (action instanceof com.intellij.openapi.actionSystem.Separator) {
            System.out.println("  ---");
            continue;
          }
          AnActionEvent event = new AnActionEvent(SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).build(), "ICON_NAVIGATION_SECONDARY_BUTTON");
          action.update(event);
          String wrapped = action instanceof com.intellij.jpa.jpb.model.orm.gutter.OrmGutterActionWrapper wrapper
                           ? " wrapping " + wrapper.getAction().getClass().getSimpleName() + ", entity class handed on: " + psiClass.getQualifiedName()
                           : " (not wrapped: no entity class handed on)";
          System.out.println("  " + action.getClass().getSimpleName() + wrapped + ", " + (event.getPresentation().isEnabledAndVisible() ? "shown" : "hidden"));
        }
      }
    }
  }

  /**
   * The console filters of the providers plugin.xml registers (consoleFilterProvider) over the lines of the log
   * FILE, as a run console hands them its output: each line that gives a result is printed with the ranges of its
   * items (offsets in the whole text, end exclusive) and their text; a link says so, an inlay shows what it draws.
   */
  public static void hibernateFilter(List<String> args) throws Exception {
    HostProject project = new HostProject(Path.of(args.get(0)).toAbsolutePath().getParent().toString());
    String text = Files.readString(Path.of(args.get(0)));
    List<com.intellij.execution.filters.Filter> filters = new ArrayList<>();
    for (com.intellij.execution.filters.ConsoleFilterProvider provider : ExtensionPointName.<com.intellij.execution.filters.ConsoleFilterProvider>create("com.intellij.consoleFilterProvider").getExtensionList()) {
      filters.addAll(List.of(provider.getDefaultFilters(project)));
    }
    var editor = com.intellij.openapi.editor.EditorFactory.getInstance().createEditor(
      new com.intellij.openapi.editor.impl.DocumentImpl(text, null), project, null, true, com.intellij.openapi.editor.EditorKind.CONSOLE);
    int end = 0;
    int number = 0;
    for (String line : text.split("(?<=\n)")) {
      end += line.length();
      number++;
      for (com.intellij.execution.filters.Filter filter : filters) {
        com.intellij.execution.filters.Filter.Result result = filter.applyFilter(line, end);
        if (result == null) continue;
        System.out.println("line " + number + " (" + filter.getClass().getSimpleName() + "): " + line.strip());
        for (com.intellij.execution.filters.Filter.ResultItem item : result.getResultItems()) {
          int start = item.getHighlightStartOffset();
          int stop = item.getHighlightEndOffset();
          StringBuilder out = new StringBuilder("  " + start + ".." + stop + " \"" + text.substring(start, stop) + "\"");
          if (item.getHyperlinkInfo() != null) out.append(" link");
          if (item instanceof com.intellij.execution.impl.InlayProvider inlay) {
            var renderer = inlay.createInlayRenderer(editor);
            out.append(" inlay ").append(renderer instanceof com.intellij.codeInsight.hints.presentation.PresentationRenderer presentation
                                         ? presentation.getPresentation().getText() : renderer.toString());
          }
          System.out.println(out);
        }
      }
    }
  }

  /** Waits (up to 20 s) until the condition, asked on the UI thread, holds. */
  static void await(java.util.function.BooleanSupplier condition, String what) throws Exception {
    long deadline = System.currentTimeMillis() + 20_000;
    boolean[] holds = new boolean[1];
    while (true) {
      javax.swing.SwingUtilities.invokeAndWait(() -> holds[0] = condition.getAsBoolean());
      if (holds[0]) return;
      if (System.currentTimeMillis() > deadline) throw new IllegalStateException("timed out waiting for " + what);
      Thread.sleep(50);
    }
  }

  /**
   * "DDL by entity" (FlywayGenerateDdlByEntities) from the gutter of the class ENTITY of the project of PROJECT_DIR
   * (one module, its Java files; the Liquibase plug-in's JPA diff model is installed): the action opens
   * GenerateDdlByEntityDialog; once its form and preview are there, the fields and the preview DDL are printed,
   * the user chooses SAVE_TYPE (File by default) and FILE_NAME (else the one offered), or for DatabaseConsole the data
   * source JDBC_URL USER the project then has, and presses OK; prints what was saved (the file, the clipboard or the
   * console opened). Changes PROJECT_DIR for File.
   */
  public static void ddlByEntity(List<String> args) throws Exception {
    HostProject project = javaModuleProject(args.get(0));
    installLiquibaseJpaDiff();
    com.intellij.psi.PsiClass entity = classes(project).get(args.get(1));
    if (entity == null) {
      System.out.println("no class " + args.get(1));
      return;
    }
    var saveType = com.intellij.liquibase.orm.gui.ChangeLogModel.SaveType.valueOf(args.size() > 2 ? args.get(2) : "File");
    boolean console = saveType == com.intellij.liquibase.orm.gui.ChangeLogModel.SaveType.DatabaseConsole;
    // for a console: the project's data source (JDBC_URL, USER) that the user chooses
    if (console && args.size() > 4) DbPsiFacade.getInstance(project).addDataSource(new LocalDataSource("local", args.get(3), args.get(4)));
    String fileName = !console && args.size() > 3 ? args.get(3) : null;
    AnActionEvent event = new AnActionEvent(SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).add(CommonDataKeys.PSI_ELEMENT, entity).build(),
                                            "ICON_NAVIGATION_SECONDARY_BUTTON");
    Path[] saved = new Path[1];
    AnAction action = ActionManager.getInstance().getAction("FlywayGenerateDdlByEntities");
    action.update(event);
    System.out.println("FlywayGenerateDdlByEntities" + (event.getPresentation().isEnabledAndVisible() ? " is shown" : " is hidden"));
    if (!event.getPresentation().isEnabledAndVisible()) return;
    DialogWrapper.setHostUser(dialog -> {
      System.out.println("dialog: " + dialog.getTitle());
      try {
        ddlUser((com.intellij.flyway.diff.action.ed.GenerateDdlByEntityDialog)dialog, saveType, fileName, saved);
      }
      catch (Exception e) {
        throw new IllegalStateException(e);
      }
    });
    try {
      action.actionPerformed(event);
    }
    finally {
      DialogWrapper.setHostUser(null);
    }
    FileDocumentManager.getInstance().saveAllDocuments();
    switch (saveType) {
      case Clipboard -> System.out.println("clipboard:\n" + com.intellij.openapi.ide.CopyPasteManager.getInstance()
        .<String>getContents(java.awt.datatransfer.DataFlavor.stringFlavor).indent(2).stripTrailing());
      case DatabaseConsole -> {
        var opened = project.getService(com.intellij.liquibase.orm.service.OpenDbConsole.class).getOpened();
        if (opened.isEmpty()) System.out.println("no console opened: no data source chosen");
        for (var openedConsole : opened) {
          System.out.println("console of " + openedConsole.getFirst() + " (" + openedConsole.getSecond() + "):\n" + openedConsole.getThird().indent(2).stripTrailing());
        }
      }
      default -> {
        if (saved[0] != null && Files.exists(saved[0])) System.out.println("saved " + saved[0] + ":\n" + Files.readString(saved[0]).indent(2).stripTrailing());
        else System.out.println("nothing saved");
      }
    }
  }

  /** The user of the DDL dialog: waits for its form and preview, prints them, chooses the save type and file name, presses OK, waits for it to close. */
  static void ddlUser(com.intellij.flyway.diff.action.ed.GenerateDdlByEntityDialog dialog, com.intellij.liquibase.orm.gui.ChangeLogModel.SaveType saveType,
                      String fileName, Path[] saved) throws Exception {
    var form = (com.intellij.jpa.jpb.model.ui.propertyform.SimplePropertyForm<?>)dialog.getNorthPanel();
    javax.swing.JTextArea preview = components(dialog.getContentPanel(), javax.swing.JTextArea.class).getFirst();
    var loading = (com.intellij.ui.components.JBLoadingPanel)dialog.getContentPanel();
    await(() -> form.getField("fileName") != null && !preview.getText().isEmpty() && !loading.isLoading(), "the form and the preview");
    javax.swing.SwingUtilities.invokeAndWait(() -> {
      System.out.println("db type: " + ((javax.swing.JComboBox<?>)form.getField("dbType")).getSelectedItem());
      System.out.println("save as: " + ((javax.swing.JComboBox<?>)form.getField("saveType")).getSelectedItem());
      var directory = (com.intellij.jpa.jpb.model.ui.component.ProjectBrowseDirectoryField)form.getField("directory");
      System.out.println("directory: \"" + directory.getText() + "\" = " + directory.getDirectory() + (directory.isVisible() ? "" : " (hidden)"));
      System.out.println("file name: " + ((javax.swing.JTextField)form.getField("fileName")).getText());
      System.out.println("db connection: " + (form.getField("dbConnection").isVisible() ? "shown" : "hidden"));
      System.out.println("preview:\n" + preview.getText().indent(2).stripTrailing());
      ((com.intellij.liquibase.orm.gui.SaveTypeField)form.getField("saveType")).setSelectedValue(saveType);
      var dataSources = (com.intellij.jpa.jpb.model.ui.component.DataSourceField)form.getField("dbConnection");
      if (dataSources.isVisible() && dataSources.getItemCount() > 0) {
        dataSources.setSelectedIndex(dataSources.getItemCount() - 1);
        System.out.println("db connection shown, the user chooses " + dataSources.getSelectedItem());
      }
      // a FILE_NAME with a folder: the user types the folder (relative to the module's) into the directory field
      if (fileName != null && fileName.contains("/")) directory.setText(fileName.substring(0, fileName.lastIndexOf('/')));
      if (fileName != null) ((javax.swing.JTextField)form.getField("fileName")).setText(fileName.substring(fileName.lastIndexOf('/') + 1));
      System.out.println("the user chooses " + saveType + (fileName != null ? ", file name " + fileName : "") + " and presses OK");
      String name = ((javax.swing.JTextField)form.getField("fileName")).getText();
      saved[0] = Path.of(directory.getDirectory()).resolve(name);
      dialog.clickOk();
    });
    await(dialog::isDisposed, "the dialog to close");
  }
}
