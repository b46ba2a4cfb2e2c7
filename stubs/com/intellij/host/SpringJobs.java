// Stand-in for the IDE host's part in the Spring Boot, Modulith, Spring IDE and MVC, Vaadin jobs:
// makes the modules, files and PSI each job's code is handed and prints what it gives.
package com.intellij.host;

import com.intellij.codeInsight.daemon.quickFix.ExternalLibraryResolver;
import com.intellij.ide.fileTemplates.FileTemplateDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.ex.FileTypeIdentifiableByVirtualFile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.libraries.LibraryPresentationProvider;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.projectView.ProjectViewNodeDecorator;
import com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode;
import com.intellij.microservices.jvm.config.MetaConfigKey;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.spring.boot.application.metadata.SpringBootApplicationMetaConfigKeyManager;
import com.intellij.spring.boot.application.metadata.SpringBootConfigKeyDeclarationPsiElement;
import com.intellij.spring.boot.application.metadata.SpringBootConfigKeyGroupImpl;
import com.intellij.spring.boot.application.metadata.SpringBootConfigurationMetadataCollectorKt;
import com.intellij.spring.boot.application.metadata.SpringBootConfigurationMetadataParser;
import com.intellij.spring.boot.application.metadata.SpringBootMetaConfigKey;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.file.PsiDirectoryImpl;
import com.intellij.psi.impl.source.tree.java.PsiLiteralExpressionImpl;
import com.intellij.spring.ide.ux.settings.SpringGeneralSettingsImpl;
import com.intellij.spring.web.mvc.pathVariables.MVCPathVariableReferenceProvider;
import com.intellij.util.ProcessingContext;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.ThreeState;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

final class SpringJobs {
  private SpringJobs() {
  }

  static void run(List<String> args) throws Exception {
    if (args.isEmpty()) throw new IllegalArgumentException("Spring job expected: " + USAGE);
    List<String> rest = args.subList(1, args.size());
    switch (args.get(0)) {
      case "metadata" -> metadata(rest);
      case "keys" -> keys(rest);
      case "usages" -> usages(rest);
      case "inspect" -> inspect(rest);
      case "test-contexts" -> testContexts(rest);
      case "import-index" -> importIndex(rest);
      case "modulith" -> modulith(rest);
      case "starter" -> starter(rest);
      case "library" -> library(rest);
      case "imports-type" -> importsType(rest);
      case "path-variables" -> pathVariables(rest);
      case "settings" -> settings(rest);
      case "vaadin-templates" -> vaadinTemplates();
      case "liquibase-marker" -> liquibaseMarker(rest);
      case "starters" -> starters(rest);
      default -> throw new IllegalArgumentException("Unknown Spring job " + args.get(0) + "; expected: " + USAGE);
    }
  }

  static final String USAGE = "metadata JSON_OR_JAR [LIB_DIR] | keys MODULE_DIR | usages MODULE_DIR | inspect MODULE_DIR | test-contexts MODULE_DIR | import-index FILE... | modulith MODULE_DIR | starter LIB_DIR SHORT_NAME [annotation|class] | library ROOT... | imports-type PATH... | " +
                              "path-variables LITERAL_TEXT | settings [FLAG=true|false...] | vaadin-templates" +
                              " | liquibase-marker MODULE_DIR FILE [JDBC_URL] | starters MODULE_DIR [STARTER...]";

  /** A module whose libraries are the jars and class folders in libDir. */
  static Module module(Path libDir) throws IOException {
    List<Path> roots;
    try (Stream<Path> files = Files.list(libDir)) {
      roots = files.sorted().toList();
    }
    return HostModule.create(new HostProject(), libDir.getFileName().toString(), libDir, roots);
  }

  /** The metadata file: the JSON file itself, or META-INF/spring-configuration-metadata.json in a jar. */
  static PsiFile metadataFile(Project project, Path path) throws IOException {
    // VirtualFile is built straight from a path here, unlike the IntelliJ Platform, where
    // VirtualFile is abstract and a file comes from a file system such as
    // LocalFileSystem.findFileByNioFile; JarFileSystem.openJar likewise has no counterpart there,
    // where jar entries are reached through JarFileSystem.getJarRootForLocalFile.
    VirtualFile file = path.toString().endsWith(".jar")
                       ? JarFileSystem.getInstance().openJar(path).findFileByRelativePath("META-INF/spring-configuration-metadata.json")
                       : new VirtualFile(path);
    if (file == null) throw new IOException("No META-INF/spring-configuration-metadata.json in " + path);
    return PsiManager.getInstance(project).findFile(file);
  }

  private static void metadata(List<String> args) throws Exception {
    Path libDir = args.size() > 1 ? Path.of(args.get(1)) : Files.createTempDirectory("no-libraries");
    Module module = module(libDir);
    PsiFile jsonFile = metadataFile(module.getProject(), Path.of(args.get(0)));
    SpringBootConfigurationMetadataParser parser =
      new SpringBootConfigurationMetadataParser(jsonFile, fqn -> SpringBootConfigurationMetadataCollectorKt.getClassCached(fqn, module));
    System.out.println("groups:");
    for (SpringBootConfigKeyGroupImpl group : parser.getGroups()) {
      System.out.println("  " + group.getName() + " " + group.getType() + (group.getDeclaration() == null ? "" : " -> " + group.getDeclaration()));
    }
    System.out.println("keys:");
    parser.processKeys(module, key -> {
      System.out.println(describe(key));
      return true;
    });
  }

  /**
   * The keys of a module (MODULE_DIR, its Java sources under src/main/java, its libraries the jars and
   * folders in MODULE_DIR/lib) as the key manager of plugin.xml gives them: from sources first, then
   * from the libraries' metadata.
   */
  private static void keys(List<String> args) throws IOException {
    Module module = sourceModule(Path.of(args.get(0)));
    SpringBootApplicationMetaConfigKeyManager manager = SpringBootApplicationMetaConfigKeyManager.getInstance();
    System.out.println("name binder: " + manager.getConfigKeyNameBinder(module).getClass().getSimpleName());
    for (MetaConfigKey key : manager.getAllMetaConfigKeys(module)) {
      System.out.println(describe(key));
    }
  }

  /** The usage metrics the project usage collectors of plugin.xml give for a project of the module (as for keys). */
  private static void usages(List<String> args) throws IOException {
    Module module = sourceModule(Path.of(args.get(0)));
    for (ProjectUsagesCollector collector : ExtensionPointName.<ProjectUsagesCollector>create(
      "com.intellij.statistics.projectUsagesCollector").getExtensionList()) {
      System.out.println(collector.getGroup().getId() + " " + collector.getGroup().getVersion() + ":");
      for (MetricEvent metric : collector.getMetrics(module.getProject())) {
        System.out.println("  " + metric);
      }
    }
  }

  /** Runs the inspections of plugin.xml over each Java file of a module (as for keys) and prints their problems with their fixes. */
  private static void inspect(List<String> args) throws IOException {
    Module module = sourceModule(Path.of(args.get(0)));
    Path moduleDir = Path.of(args.get(0)).toAbsolutePath();
    List<com.intellij.codeInspection.LocalInspectionTool> tools =
      ExtensionPointName.<com.intellij.codeInspection.LocalInspectionTool>create("com.intellij.localInspection").getExtensionList();
    // PsiJavaFileImpl.getFiles and PsiJavaFileImpl.create hand back and register the project's
    // Java files by path and text in this host, unlike the IntelliJ Platform, where Java PSI files
    // come from PsiManager or PsiFileFactory and PsiJavaFileImpl has no such static methods.
    for (PsiJavaFileImpl file : PsiJavaFileImpl.getFiles(module.getProject())) {
      String name = moduleDir.relativize(Path.of(file.getVirtualFile().getPath())).toString();
      for (com.intellij.codeInspection.LocalInspectionTool tool : tools) {
        for (com.intellij.codeInspection.ProblemDescriptor problem : tool.inspectFile(file, false)) {
          StringBuilder line = new StringBuilder(name + " " + problem.getTextRange() + " " + tool.getShortName() + ": " +
                                                 problem.getDescriptionTemplate());
          for (com.intellij.codeInspection.LocalQuickFix fix : problem.getFixes()) line.append(" [fix: ").append(fix.getName()).append("]");
          System.out.println(line);
        }
      }
    }
  }

  /**
   * The beans the testing implicit context providers of plugin.xml give each Spring Boot test class
   * (SpringBootstrapWithTest) of a module (as for keys, with its tests under src/test/java).
   */
  private static void testContexts(List<String> args) throws IOException {
    Module module = sourceModule(Path.of(args.get(0)));
    List<com.intellij.spring.model.jam.testContexts.SpringTestingImplicitContextsProvider> providers =
      ExtensionPointName.<com.intellij.spring.model.jam.testContexts.SpringTestingImplicitContextsProvider>create(
        "com.intellij.spring.testingImplicitContextsProvider").getExtensionList();
    for (PsiJavaFileImpl file : PsiJavaFileImpl.getFiles(module.getProject())) {
      for (com.intellij.psi.PsiClass psiClass : file.getClasses()) {
        var test = com.intellij.spring.boot.model.testing.jam.SpringBootstrapWithTest.from(psiClass);
        if (test == null) continue;
        System.out.println(psiClass.getQualifiedName() + " (@" + test.getAnnotation().getQualifiedName() + "):");
        for (var provider : providers) {
          for (var model : provider.getModels(module, test, java.util.Set.of())) {
            System.out.println("  " + provider.getClass().getSimpleName() + " " + model.getClass().getSimpleName() + ": " + model.getAllCommonBeans());
          }
        }
      }
    }
  }

  /** A module of moduleDir whose Java sources under src/main/java and src/test/java the project holds, its libraries the jars and folders in lib. */
  static Module sourceModule(Path dir) throws IOException {
    Path moduleDir = dir.toAbsolutePath();
    Module module = module(moduleDir, moduleDir.resolve("lib"));
    for (Path sourceRoot : List.of(moduleDir.resolve("src/main/java"), moduleDir.resolve("src/test/java")))
    if (Files.isDirectory(sourceRoot)) {
      try (Stream<Path> files = Files.walk(sourceRoot)) {
        for (Path javaFile : files.filter(file -> file.toString().endsWith(".java")).sorted().toList()) {
          PsiJavaFileImpl.create(module.getProject(), javaFile.toString(), Files.readString(javaFile));
        }
      }
    }
    return module;
  }

  /** A module of moduleDir whose libraries are the jars and folders in libDir (none when there is no such folder). */
  static Module module(Path moduleDir, Path libDir) throws IOException {
    List<Path> roots = List.of();
    if (Files.isDirectory(libDir)) {
      try (Stream<Path> files = Files.list(libDir)) {
        roots = files.sorted().toList();
      }
    }
    return HostModule.create(new HostProject(), moduleDir.getFileName().toString(), moduleDir, roots);
  }

  /** A key with its access and type, where it is declared, its default, deprecation, description and hints. */
  private static String describe(MetaConfigKey key) {
    {
      SpringBootMetaConfigKey bootKey = (SpringBootMetaConfigKey)key;
      StringBuilder line = new StringBuilder("  " + key.getName() + ": " + key.getKeyType());
      if (key.getMapKeyType() != null) line.append(" (map key ").append(key.getMapKeyType().getQualifiedName()).append(")");
      line.append(", declared in ").append(key.getDeclarationResolveResult());
      if (key.getDeclaration() instanceof SpringBootConfigKeyDeclarationPsiElement declaration) {
        if (declaration.getLibraryName() != null) line.append(" of ").append(declaration.getLibraryName());
        if (declaration.getSourceType() != null) line.append(" by ").append(declaration.getSourceType());
      }
      if (key.getDefaultValue() != null) line.append(", default ").append(key.getDefaultValue());
      MetaConfigKey.Deprecation deprecation = bootKey.getDeprecation();
      if (deprecation != MetaConfigKey.Deprecation.NOT_DEPRECATED) line.append(", deprecated ").append(deprecation);
      if (!bootKey.getDescriptionText().text().isEmpty()) line.append(", \"").append(bootKey.getDescriptionText().text()).append("\"");
      if (key.getItemHint() != MetaConfigKey.ItemHint.NONE) line.append(", hint ").append(key.getItemHint());
      if (key.getKeyItemHint() != MetaConfigKey.ItemHint.NONE) line.append(", key hint ").append(key.getKeyItemHint());
      return line.toString();
    }
  }

  @SuppressWarnings("unchecked")
  private static void importIndex(List<String> args) {
    Project project = new HostProject();
    for (ScalarIndexExtension<?> index : ExtensionPointName.<ScalarIndexExtension<?>>create("com.intellij.fileBasedIndex").getExtensionList()) {
      for (String path : args) {
        VirtualFile file = new VirtualFile(Path.of(path));
        if (!index.getInputFilter().acceptInput(file)) {
          System.out.println(index.getName() + " " + path + ": not indexed (" + file.getFileType().getName() + ")");
          continue;
        }
        System.out.println(index.getName() + " " + path + ":");
        ((DataIndexer<Object, Void, FileContent>)index.getIndexer()).map(new FileContent(file, project))
          .keySet().forEach(key -> System.out.println("  " + key));
      }
    }
  }

  /** Decorates each package directory of the module's production sources (its libraries are the jars in MODULE_DIR/lib). */
  private static void modulith(List<String> args) throws IOException {
    Path moduleDir = Path.of(args.get(0));
    List<Path> libraries;
    try (Stream<Path> files = Files.list(moduleDir.resolve("lib"))) {
      libraries = files.sorted().toList();
    }
    Module module = HostModule.create(new HostProject(), moduleDir.getFileName().toString(), moduleDir, libraries);
    Path sourceRoot = moduleDir.resolve("src/main/java");
    List<Path> directories;
    try (Stream<Path> files = Files.walk(sourceRoot)) {
      directories = files.filter(Files::isDirectory).filter(dir -> !dir.equals(sourceRoot)).sorted().toList();
    }
    PsiManager manager = PsiManager.getInstance(module.getProject());
    for (ProjectViewNodeDecorator decorator : ExtensionPointName.<ProjectViewNodeDecorator>create(
      "com.intellij.projectViewNodeDecorator").getExtensionList()) {
      for (Path directory : directories) {
        PresentationData data = new PresentationData();
        decorator.decorate(new PsiDirectoryNode(module.getProject(), new PsiDirectoryImpl(manager, new VirtualFile(directory))), data);
        System.out.println(sourceRoot.relativize(directory).toString().replace('/', '.') + ": " + data.getIcon() +
                           (data.getLocationString() == null ? "" : " [" + data.getLocationString() + "]"));
      }
    }
  }

  private static void starter(List<String> args) throws Exception {
    Module module = module(Path.of(args.get(0)));
    ThreeState isAnnotation = args.size() > 2 && args.get(2).equals("class") ? ThreeState.NO : ThreeState.YES;
    for (ExternalLibraryResolver resolver : ExtensionPointName.<ExternalLibraryResolver>create(
      "com.intellij.codeInsight.externalLibraryResolver").getExtensionList()) {
      ExternalLibraryResolver.ExternalClassResolveResult result = resolver.resolveClass(args.get(1), isAnnotation, module);
      if (result == null) {
        System.out.println(args.get(1) + ": no library");
        continue;
      }
      var library = result.getLibraryDescriptor();
      System.out.println(args.get(1) + " -> " + result.getQualifiedClassName() + " from " + library.getLibraryGroupId() + ":" +
                         library.getLibraryArtifactId() + ":" + library.getMinVersion());
    }
  }

  private static void library(List<String> args) {
    List<VirtualFile> roots = args.stream().map(Path::of).map(VirtualFile::new).toList();
    for (LibraryPresentationProvider<?> provider : ExtensionPointName.<LibraryPresentationProvider<?>>create(
      "com.intellij.library.presentationProvider").getExtensionList()) {
      Object properties = provider.detect(roots);
      System.out.println(provider.getKind() + ": " + (properties == null ? "not detected" : "detected, icon " + iconOf(provider)));
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object iconOf(LibraryPresentationProvider provider) {
    return provider.getIcon(null);
  }

  private static void importsType(List<String> args) {
    for (FileType fileType : ExtensionPointName.<FileType>create("com.intellij.fileType").getExtensionList()) {
      if (!(fileType instanceof FileTypeIdentifiableByVirtualFile identifiable)) continue;
      for (String path : args) {
        System.out.println(path + ": " + (identifiable.isMyFileType(new VirtualFile(Path.of(path))) ? fileType.getName() : "not " + fileType.getName()));
      }
    }
  }

  private static void pathVariables(List<String> args) {
    // the text between the quotes of a Java string literal, as written in the source
    String text = args.get(0).startsWith("\"") ? args.get(0) : "\"" + args.get(0) + "\"";
    // The literal is made from its source text alone here, unlike the IntelliJ Platform, where
    // PsiLiteralExpressionImpl is built from an AST node or a stub by the parser, so getText and
    // getValue depend on this host's parsing of the quoted text.
    PsiLiteralExpressionImpl literal = new PsiLiteralExpressionImpl(text);
    System.out.println("literal " + literal.getText() + ", value " + literal.getValue());
    for (PsiReference reference : new MVCPathVariableReferenceProvider().getReferencesByElement(literal, new ProcessingContext())) {
      System.out.println("  " + reference.getRangeInElement() + " " + reference.getRangeInElement().substring(literal.getText()));
    }
  }

  private static void settings(List<String> args) {
    SpringGeneralSettingsImpl settings = new SpringGeneralSettingsImpl();
    for (String arg : args) {
      String[] flag = arg.split("=", 2);
      boolean value = Boolean.parseBoolean(flag[1]);
      switch (flag[0]) {
        case "showProfilesPanel" -> settings.setShowProfilesPanel(value);
        case "showMultipleContextsPanel" -> settings.setShowMultipleContextsPanel(value);
        case "smartCompletionAvailability" -> settings.setSmartCompletionAvailability(value);
        default -> throw new IllegalArgumentException("Unknown flag " + flag[0]);
      }
    }
    SpringGeneralSettingsImpl loaded = new SpringGeneralSettingsImpl();
    loaded.loadState(settings.getState());
    System.out.println("loaded into a new instance: showProfilesPanel=" + loaded.isShowProfilesPanel() +
                       " showMultipleContextsPanel=" + loaded.isShowMultipleContextsPanel() +
                       " smartCompletionAvailability=" + loaded.isSmartCompletionAvailability());
  }

  private static void vaadinTemplates() {
    for (FileTemplateGroupDescriptorFactory factory : ExtensionPointName.<FileTemplateGroupDescriptorFactory>create(
      "com.intellij.fileTemplateGroup").getExtensionList()) {
      var group = factory.getFileTemplatesDescriptor();
      System.out.println(group.getTitle() + " (icon " + group.getIcon() + ")");
      for (FileTemplateDescriptor template : group.getTemplates()) System.out.println("  " + template.getFileName());
    }
  }

  /**
   * The Liquibase markers of FILE (relative to MODULE_DIR, a module whose resources are under
   * src/main/resources) and, as a click on the first, the run configurations it finds or makes; JDBC_URL
   * is the URL of a data source of the project.
   */
  private static void liquibaseMarker(List<String> args) throws Exception {
    HostProject project = liquibaseProject(Path.of(args.get(0)), args.size() > 2 ? args.get(2) : null);
    List<com.intellij.codeInsight.daemon.LineMarkerInfo<?>> markers = FlywayJobs.lineMarkers(FlywayJobs.findFile(project, args.get(1)));
    for (com.intellij.codeInsight.daemon.LineMarkerInfo<?> marker : markers) {
      System.out.println(marker.getElement().getText() + ": " + marker.getLineMarkerTooltip());
    }
    if (markers.isEmpty()) return;
    for (com.intellij.execution.RunnerAndConfigurationSettings settings : clickLiquibaseMarker(markers.get(0))) {
      var configuration = (com.intellij.liquibase.orm.util.LiquibaseUpdateRunConfiguration)settings.getConfiguration();
      System.out.println("run configuration " + settings.getName() + ": change log " + configuration.getChangeLogPath() +
                         ", data source " + configuration.getDataSourceId());
    }
  }

  /** The project opened from dir (its one module there), with a data source of the URL when one is given. */
  static HostProject liquibaseProject(Path dir, String url) {
    HostProject project = new HostProject(dir.toAbsolutePath().normalize().toString());
    if (url != null) com.intellij.database.psi.DbPsiFacade.getInstance(project).addDataSource(new com.intellij.database.dataSource.LocalDataSource("local", url, "sa"));
    return project;
  }

  /** Clicks the marker and gives the project's Liquibase Update run configurations after it. */
  @SuppressWarnings("unchecked")
  static List<com.intellij.execution.RunnerAndConfigurationSettings> clickLiquibaseMarker(com.intellij.codeInsight.daemon.LineMarkerInfo<?> marker) {
    var element = (com.intellij.psi.PsiElement)marker.getElement();
    ((com.intellij.codeInsight.daemon.GutterIconNavigationHandler<com.intellij.psi.PsiElement>)marker.getNavigationHandler()).navigate(null, element);
    return com.intellij.execution.RunManager.getInstance(element.getProject()).getAllSettings().stream()
      .filter(settings -> settings.getConfiguration() instanceof com.intellij.liquibase.orm.util.LiquibaseUpdateRunConfiguration).toList();
  }

  /**
   * Imports the module of the build file in MODULE_DIR, runs the starters action on the build file and,
   * as the user, ticks the named starters (suffixes: web, data-jpa, ...) and presses OK; prints the
   * starters offered and the build file after.
   */
  private static void starters(List<String> args) throws Exception {
    Path dir = Path.of(args.get(0)).toAbsolutePath().normalize();
    List<String> offered = addStarters(dir, args.subList(1, args.size()));
    if (offered == null) {
      System.out.println("the action is not shown: the build file's module has no Spring Boot library");
      return;
    }
    offered.forEach(starter -> System.out.println("  [" + (args.subList(1, args.size()).contains(starter.substring("spring-boot-starter-".length())) ? "x" : " ") + "] " + starter));
    for (String name : new String[]{"build.gradle.kts", "build.gradle", "pom.xml"}) {
      if (Files.isRegularFile(dir.resolve(name))) {
        System.out.println("== " + dir.resolve(name));
        System.out.print(Files.readString(dir.resolve(name)));
        break;
      }
    }
  }

  /** The starters the dialog offered, after ticking the chosen ones and OK; null when the action is not shown. */
  static List<String> addStarters(Path dir, List<String> chosen) throws Exception {
    com.intellij.openapi.application.ApplicationManager.getApplication().getExtensionArea()
      .registerExtension(com.intellij.microservices.jvm.dependencies.build.BuildFileChecker.EP_NAME.getName(), HostBuildFileChecker.class.getName());
    HostProject project = new HostProject();
    HostModule.importBuildFile(project, dir);
    PsiFile buildFile = null;
    for (String name : new String[]{"build.gradle.kts", "build.gradle", "pom.xml"}) {
      if (buildFile == null && Files.isRegularFile(dir.resolve(name))) buildFile = PsiManager.getInstance(project).findFile(new VirtualFile(dir.resolve(name)));
    }
    PsiFile file = buildFile;
    com.intellij.openapi.actionSystem.AnActionEvent event = new com.intellij.openapi.actionSystem.AnActionEvent(new com.intellij.openapi.actionSystem.DataContext() {
      @Override
      @SuppressWarnings("unchecked")
      public <T> T getData(com.intellij.openapi.actionSystem.DataKey<T> key) {
        return key == com.intellij.openapi.actionSystem.PlatformDataKeys.PSI_FILE ? (T)file : null;
      }
    });
    var action = new com.intellij.spring.boot.run.starters.SpringBootGenerateStartersAction();
    action.update(event);
    if (!event.getPresentation().isEnabledAndVisible()) return null;
    List<String> offered = new java.util.ArrayList<>();
    // DialogWrapper.setHostUser has no counterpart in the IntelliJ Platform, where showing a
    // dialog waits for a real user; here the callback stands in for that user, ticks the boxes and
    // presses OK, and resetting it to null in the finally block keeps a later dialog from reusing
    // these choices.
    com.intellij.openapi.ui.DialogWrapper.setHostUser(dialog -> {
      System.out.println(dialog.getTitle());
      for (javax.swing.JCheckBox box : FlywayJobs.components(dialog.getContentPanel(), javax.swing.JCheckBox.class)) {
        offered.add(box.getText());
        box.setSelected(chosen.contains(box.getText().substring("spring-boot-starter-".length())));
      }
      dialog.clickOk();
    });
    try {
      action.actionPerformed(event);
    }
    finally {
      com.intellij.openapi.ui.DialogWrapper.setHostUser(null);
    }
    return offered;
  }
}
