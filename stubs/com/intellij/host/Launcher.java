// Stand-in for the IDE host's start: reads every META-INF/plugin.xml on the class path, registers
// what it declares (application services, extension points and extensions, registry keys) and
// runs one job on the input given on the command line. With no arguments it lists the jobs.
package com.intellij.host;

import com.intellij.dfa.analysis.rml.IntraproceduralAnalysisDescription;
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionDecl;
import com.intellij.dfa.analysis.rml.ir.ast.IrTopLevelDecl;
import com.intellij.dfa.analysis.rml.impl.scripts.ReachabilityProgram;
import com.intellij.dfa.analysis.rml.impl.scripts.RmlProgramEvaluator;
import com.intellij.dfa.analysis.rml.ir.protobuf.IrExternalizer;
import com.intellij.dfa.analysis.rml.rml.dsl.DfaAnalysisSpecification;
import com.intellij.dfa.analysis.rml.rml.dsl.ast.RmlProgram;
import com.intellij.code.provenance.core.events.ProvenanceEvent;
import com.intellij.code.provenance.core.events.ProvenanceEvents;
import com.intellij.code.provenance.core.events.listeners.ProvenanceEditorListenerKt;
import com.intellij.database.dataSource.DataSourceBriefConfig;
import com.intellij.database.dialects.base.introspector.example.PgExampleIntrospector;
import com.intellij.database.introspection.DBIntrospectionContext;
import com.intellij.database.model.basic.BasicModDatabaseImpl;
import com.intellij.database.model.basic.BasicModElementBase;
import com.intellij.database.model.basic.BasicModObjectImpl;
import com.intellij.database.model.basic.BasicModSchemaImpl;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.properties.Level;
import com.intellij.ml.inline.completion.impl.configuration.groups.MLCompletionLanguageGroupDescriptor;
import com.intellij.ml.inline.completion.impl.configuration.groups.MLCompletionLanguageGroupsProvider;
import com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.NesJcpRuntimeSettings;
import com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.v2.HttpClientStorage;
import com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.v2.NesJcpV2ClientSchema;
import com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.v2.NesJcpV2ClientTransport;
import com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.v2.NesJcpV2HistoryItem;
import com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.v2.NesJcpV2Request;
import com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.v2.NesJcpV2Response;
import com.intellij.ml.llm.nextEdits.agents.backend.deployments.jcp.v2.NesJcpV2Suggestion;
import com.intellij.ml.llm.nextEdits.backend.diagnostics.NextEditProviderReporter;
import com.intellij.lang.Language;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.flyway.core.run.FlywayRunConfigurationInfoProvider;
import org.jetbrains.idea.maven.execution.MavenRunConfiguration;
import org.jetbrains.idea.maven.execution.MavenRunnerParameters;
import org.jetbrains.plugins.gradle.service.execution.GradleCommandLine;
import org.jetbrains.plugins.gradle.service.execution.GradleRunConfiguration;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.flyway.core.FlywayProjectConfigs;
import com.intellij.flyway.core.util.FlywayHelper;
import com.intellij.flyway.orm.FlywayMigrateUtils;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.projectView.ProjectViewNodeDecorator;
import com.intellij.ide.projectView.impl.nodes.PsiFileNode;
import com.intellij.javaee.jpa.jpb.model.db.DataStoreUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.psi.PsiDirectory;
import kotlin.Pair;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.github.ultimate.features.cache.GitHubActionsCatalog;
import org.jetbrains.yaml.YAMLLanguage;
import org.jetbrains.yaml.YAMLParserDefinition;
import com.intellij.ktor.KtorKt;
import com.intellij.ktor.plugins.add.starters.dialog.KtorPlugin;
import com.intellij.ktor.plugins.add.starters.dialog.KtorPluginsDialogWrapper;
import com.intellij.ktor.plugins.add.starters.dialog.KtorPluginsService;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.jupyter.core.jupyter.JupyterNotebookFile;
import com.intellij.jupyter.core.jupyter.cells.JupyterCellPointer;
import com.intellij.jupyter.py.dap.impl.JupyterDapDebugRunState;
import com.intellij.jupyter.py.dap.impl.JupyterPythonDapDebugProcess;
import com.intellij.jupyter.py.debugger.JupyterLineBreakpointType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.dap.DebugAdapterDescriptor;
import com.intellij.platform.dap.xdebugger.DapXDebugSessionState;
import com.intellij.python.dap.DebugpyType;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.jetbrains.python.console.PythonDebugLanguageConsoleView;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.impl.DebugUtil;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Launcher {
  interface Job {
    void run(List<String> args) throws Exception;
  }

  private record JobEntry(String usage, String description, Job job) {
  }

  private static final Map<String, JobEntry> JOBS = new LinkedHashMap<>();

  static {
    JOBS.put("ir-roundtrip", new JobEntry("ir-roundtrip FILE",
                                          "reads the IR saved in FILE, prints it, saves it again and reads that back",
                                          Launcher::irRoundTrip));
    JOBS.put("rml-eval", new JobEntry("rml-eval FILE",
                                      "evaluates the reachability RML program on the tuples in FILE (lines \"edge a b\") and prints its output relations",
                                      Launcher::rmlEval));
    JOBS.put("rml-program", new JobEntry("rml-program [ANALYSIS...]",
                                         "builds and prints the RML program of each analysis of the intraprocedural description",
                                         Launcher::rmlProgram));
    JOBS.put("next-edit", new JobEntry("next-edit FILE LINE [OLD NEW]",
                                       "the next-edit transport asks a loopback server for the edit that follows renaming OLD to NEW on LINE of FILE",
                                       Launcher::nextEdit));
    JOBS.put("provenance", new JobEntry("provenance TYPED ITEM [TYPED_AFTER]",
                                        "types TYPED in an editor, chooses ITEM from a completion lookup, types TYPED_AFTER and prints the provenance events",
                                        Launcher::provenance));
    JOBS.put("introspect", new JobEntry("introspect JDBC_URL USER [L1|L2|L3]",
                                        "introspects the PostgreSQL database at JDBC_URL (password: -Dintrospect.password or PGPASSWORD) and prints its schemas and tables",
                                        Launcher::introspect));
    JOBS.put("qlparse", new JobEntry("qlparse JPQL|HQL|EQL FILE",
                                     "parses the query in FILE in that dialect and prints its PSI tree and parse errors",
                                     Launcher::qlParse));
    JOBS.put("dfa-run", new JobEntry("dfa-run FILE",
                                     "runs the intraprocedural analysis on each function of the IR saved in FILE and prints each result tuple with its location",
                                     Launcher::dfaRun));
    JOBS.put("flyway-migrate", new JobEntry("flyway-migrate PROJECT_DIR JDBC_URL USER",
                                            "opens PROJECT_DIR with a data source at JDBC_URL (password: -Dflyway.job.password or PGPASSWORD), finds its Flyway configs, runs \"Flyway Migrate\" and shows the migration files' icons",
                                            Launcher::flywayMigrate));
    JOBS.put("flyway-run-info", new JobEntry("flyway-run-info PROJECT_DIR maven|gradle COMMAND...",
                                             "asks the Flyway run-info providers whether a Maven (goals) or Gradle (tasks) run in PROJECT_DIR is a Flyway run, and of which modules",
                                             Launcher::flywayRunInfo));
    JOBS.put("qlparse", new JobEntry("qlparse JPQL|HQL|EQL FILE",
                                     "parses the query in FILE in that dialect and prints its PSI tree and parse errors",
                                     Launcher::qlParse));
    JOBS.put("language-groups", new JobEntry("language-groups",
                                             "lists the full-line completion language groups that the registered providers give",
                                             Launcher::languageGroups));
    JOBS.put("jupyter-debug", new JobEntry("jupyter-debug NOTEBOOK CELL [LINE...]",
                                           "debugs cell CELL (1-based) of the .ipynb NOTEBOOK with breakpoints on the cell's LINEs and prints the debug console",
                                           Launcher::jupyterDebug));
    JOBS.put("ktor-add-plugins", new JobEntry("ktor-add-plugins DIR [PLUGIN...]",
                                              "imports the module of the build file in DIR, lists the Ktor plugins it can add and adds the named ones (artifact ids) as OK in the dialog would",
                                              Launcher::ktorAddPlugins));
    JOBS.put("gha-check", new JobEntry("gha-check WORKFLOW ACTIONS_DIR",
                                       "runs the inspections of plugin.xml on the GitHub workflow file, with the actions' files served from ACTIONS_DIR/OWNER/REPO/REF/",
                                       Launcher::ghaCheck));
    JOBS.put("qlparse", new JobEntry("qlparse JPQL|HQL|EQL FILE",
                                     "parses the query in FILE in that dialect and prints its PSI tree and parse errors",
                                     Launcher::qlParse));
    JOBS.put("ir-text", new JobEntry("ir-text FILE",
                                     "parses the text IR in FILE (with the taint statements), prints it serialized back and whether that is the text read",
                                     Launcher::irText));
    JOBS.put("dfa-project", new JobEntry("dfa-project FILE",
                                         "runs a summary session over all functions of the IR in FILE (text IR when it ends in .irt, else saved IR) and prints each finding with its location",
                                         Launcher::dfaProject));
  }

  private Launcher() {
  }

  public static void main(String[] args) throws Exception {
    List<String> plugins = loadPlugins();
    if (args.length == 0) {
      System.out.println("Plug-ins started: " + String.join(", ", plugins));
      System.out.println("Jobs:");
      JOBS.values().forEach(job -> System.out.printf("  %-40s %s%n", job.usage(), job.description()));
      return;
    }
    JobEntry entry = JOBS.get(args[0]);
    if (entry == null) {
      System.err.println("Unknown job: " + args[0] + "; run with no arguments for the list");
      System.exit(2);
    }
    entry.job().run(Arrays.asList(args).subList(1, args.length));
  }

  public static List<String> loadPlugins() throws Exception {
    Application application = new Application();
    List<String> ids = new ArrayList<>();
    for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("META-INF/plugin.xml"))) {
      try (InputStream stream = url.openStream()) {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
        ids.add(root.getElementsByTagName("id").item(0).getTextContent().trim());
        for (Element points : children(root, "extensionPoints")) {
          for (Element point : children(points, "extensionPoint")) {
            String name = point.getAttribute("qualifiedName");
            if (name.isEmpty()) name = ids.get(ids.size() - 1) + "." + point.getAttribute("name");
            application.getExtensionArea().registerExtensionPoint(name);
          }
        }
        for (Element listeners : children(root, "projectListeners")) {
          for (Element listener : children(listeners, "listener")) {
            application.registerProjectListener(listener.getAttribute("topic"), listener.getAttribute("class"));
          }
        }
        for (Element extensions : children(root, "extensions")) {
          String namespace = extensions.getAttribute("defaultExtensionNs");
          for (Element extension : children(extensions, null)) {
            switch (extension.getTagName()) {
              case "applicationService" -> application.registerService(
                extension.getAttribute("serviceInterface").isEmpty() ? extension.getAttribute("serviceImplementation")
                                                                     : extension.getAttribute("serviceInterface"),
                extension.getAttribute("serviceImplementation"));
              case "projectService" -> application.registerProjectService(
                extension.getAttribute("serviceInterface").isEmpty() ? extension.getAttribute("serviceImplementation")
                                                                     : extension.getAttribute("serviceInterface"),
                extension.getAttribute("serviceImplementation"));
              case "registryKey" -> Registry.addKey(extension.getAttribute("key"), extension.getAttribute("defaultValue"));
              default -> {
                if (extension.hasAttribute("implementation")) {
                  application.getExtensionArea()
                    .registerExtension(namespace + "." + extension.getTagName(), extension.getAttribute("implementation"));
                }
                else if (extension.hasAttribute("implementationClass")) {
                  application.getExtensionArea()
                    .registerExtension(namespace + "." + extension.getTagName(), extension.getAttribute("implementationClass"));
                }
              }
            }
          }
        }
      }
    }
    ApplicationManager.setApplication(application);
    return ids;
  }

  private static List<Element> children(Element parent, String tag) {
    List<Element> result = new ArrayList<>();
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element element && (tag == null || tag.equals(element.getTagName()))) result.add(element);
    }
    return result;
  }

  private static void irRoundTrip(List<String> args) throws Exception {
    byte[] bytes = Files.readAllBytes(Path.of(args.get(0)));
    List<IrTopLevelDecl> decls = IrExternalizer.INSTANCE.readFromByteArray(bytes);
    for (IrTopLevelDecl decl : decls) {
      System.out.println(decl.getClass().getSimpleName().replace("Ir", "").replace("Decl", "").toLowerCase() + " " + decl.getName());
      if (decl instanceof IrFunctionDecl function) {
        System.out.println(function.getBody().toString().indent(2).stripTrailing());
      }
    }
    byte[] saved = IrExternalizer.INSTANCE.saveToByteArray(decls);
    List<IrTopLevelDecl> readBack = IrExternalizer.INSTANCE.readFromByteArray(saved);
    boolean same = Arrays.equals(saved, IrExternalizer.INSTANCE.saveToByteArray(readBack));
    System.out.println("round trip: " + readBack.size() + " declarations, " + (same ? "read back equal" : "DIFFERENT"));
    if (!same) System.exit(1);
  }

  private static void rmlEval(List<String> args) throws Exception {
    var input = RmlProgramEvaluator.INSTANCE.parseTuples(Files.readAllLines(Path.of(args.get(0))));
    var result = RmlProgramEvaluator.INSTANCE.evaluate(new ReachabilityProgram().buildRmlProgram(), input, com.intellij.dfa.analysis.rml.AnalysisOptions.INSTANCE.getDefaultOptions(), text -> {
      System.out.print(text);
      return kotlin.Unit.INSTANCE;
    });
    System.out.println("status: " + result.getStatus());
    result.getOutputs().forEach((relation, tuples) -> {
      System.out.println(relation + ": " + tuples.size() + " tuples");
      tuples.forEach(tuple -> System.out.println("  " + relation + "(" + String.join(", ", tuple.getAttributes().stream().map(Object::toString).toList()) + ")"));
    });
    if (result.getStatus() != com.intellij.dfa.analysis.rml.DfaEvaluationStatus.SUCCESS) System.exit(1);
  }

  private static void rmlProgram(List<String> args) {
    boolean undeclared = false;
    for (List<DfaAnalysisSpecification> analyses : new IntraproceduralAnalysisDescription().getAnalyses().values()) {
      for (DfaAnalysisSpecification analysis : analyses) {
        if (!args.isEmpty() && !args.contains(analysis.getName())) continue;
        RmlProgram program = analysis.buildRmlProgram();
        System.out.println("== " + analysis.getName());
        System.out.println(program);
        Set<String> missing = program.undeclaredRelations();
        if (!missing.isEmpty()) {
          System.out.println("used but not declared: " + missing);
          undeclared = true;
        }
      }
    }
    if (undeclared) System.exit(1);
  }

  /** FILE holds the text after the user's edit; with OLD and NEW, the edit replaced OLD by NEW on LINE (1-based). */
  private static void nextEdit(List<String> args) throws Exception {
    Path file = Path.of(args.get(0));
    int line = Integer.parseInt(args.get(1)) - 1;
    String text = Files.readString(file);
    List<NesJcpV2HistoryItem> history = new ArrayList<>();
    if (args.size() >= 4) {
      String after = text.split("\n", -1)[line];
      history.add(new NesJcpV2HistoryItem(file.toString(), after.replace(args.get(3), args.get(2)), after));
    }
    System.setProperty("idea.log.debug", "true");
    try (NextEditLoopbackServer server = new NextEditLoopbackServer()) {
      Registry.addKey("llm.nextEdits.jcp.v2.client.server.url", server.getUrl());
      NesJcpRuntimeSettings.INSTANCE.setJwtToken("loopback");
      NesJcpV2ClientSchema schema = new NesJcpV2ClientSchema();
      NesJcpV2Request request = schema.createRequest(file.toString(), text, line, history, List.of());
      if (request == null) {
        System.out.println("no request: the caret line is too long");
        return;
      }
      NextEditProviderReporter reporter = new NextEditProviderReporter();
      NesJcpV2Response response = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                                                         (scope, continuation) -> new NesJcpV2ClientTransport().send(request, reporter, continuation));
      NesJcpV2Suggestion suggestion = response == null ? null : schema.toSuggestion(response);
      if (suggestion == null) {
        System.out.println("no edit" + (response == null ? " (no usable response; the transport logs why)" : ""));
      }
      else {
        System.out.println("edit of lines " + (suggestion.getStartLine() + 1) + "-" + (suggestion.getEndLine() + 1) + ":");
        System.out.println(suggestion.getContent());
      }
      System.out.println("model calls: " + reporter.getModelCalls() + ", finished: " + reporter.getFinishedModelCalls() +
                         ", server: " + reporter.getNetworkDetails() + ", stop reason: " + reporter.getModelStopReason());
    }
    finally {
      ApplicationManager.getApplication().getService(HttpClientStorage.class).dispose();
    }
  }

  /** The host opens an editor and instruments it as the provenance activation would, then acts as the user. */
  private static void provenance(List<String> args) {
    Registry.addKey("code.provenance.enabled", "true");
    HostProject project = new HostProject();
    try (HostEditorSession session = new HostEditorSession(project)) {
      ProvenanceEditorListenerKt.instrumentEditor(session.getEditor(), session.getScope());
      session.type(args.get(0));
      if (!session.complete(args.get(1))) System.out.println("the completion item was vetoed");
      if (args.size() > 2) session.type(args.get(2));
      session.loseFocus();
      session.awaitLaunched();
      for (ProvenanceEvent event : ProvenanceEvents.Companion.getInstance(project).getEvents()) {
        System.out.println((event instanceof ProvenanceEvent.Deferred ? "deferred " : "atomic   ") + event.getEntry());
      }
      System.out.println("document: " + session.getEditor().getDocument().getText());
    }
  }

  /** The host's data source: a JDBC connection whose password comes from a setting, never from the command line. */
  private static void introspect(List<String> args) throws Exception {
    String password = System.getProperty("introspect.password", System.getenv("PGPASSWORD"));
    if (password == null) throw new IllegalArgumentException("Set the password with -Dintrospect.password=... or PGPASSWORD");
    Level level = args.size() > 2 ? Level.valueOf(args.get(2)) : Level.L3;
    try (Connection connection = DriverManager.getConnection(args.get(0), args.get(1), password)) {
      PgExampleIntrospector introspector = new PgExampleIntrospector(new DBIntrospectionContext(new HostProject(), connection));
      introspector.initialize(null, new DataSourceBriefConfig(level, Map.of()));
      introspector.introspectAuto(new BasicNamespace[0]);
      for (BasicModDatabaseImpl database : introspector.getModel().getRoot().getDatabases()) {
        System.out.println("database " + database.getName());
        for (BasicModSchemaImpl schema : database.getSchemas()) {
          System.out.println("  schema " + schema.getName() + (schema.isCurrent() ? " (current)" : "") + ", level " + schema.getIntrospectedLevel());
          for (BasicModObjectImpl object : schema.getObjects()) {
            System.out.println("    " + object.getKind().code().toLowerCase() + " " + object.getName());
            for (BasicModElementBase column : object.getObjects()) {
              System.out.println("      column " + column.getName() + " " + ((BasicModObjectImpl)column).getAttribute("type"));
            }
            if (object.getSourceText() != null) System.out.println("      source: " + object.getSourceText().strip().replaceAll("\\s+", " "));
          }
        }
      }
      introspector.getContext().getNotifications().forEach(n -> System.out.println("notification: " + n));
      introspector.getErrors().forEach(e -> System.out.println("error: " + e.getFirst() + " " + e.getSecond()));
    }
  }

  /**
   * The host opens the project folder with one data source, as a user who set it up in the IDE, and
   * runs what the Flyway plug-in offers on it: its configs, the "Flyway Migrate" run configuration
   * (the Run tool window prints the process output), then the project view of the migration folders.
   */
  private static void flywayMigrate(List<String> args) throws Exception {
    String password = System.getProperty("flyway.job.password", System.getenv("PGPASSWORD"));
    HostProject project = new HostProject(Path.of(args.get(0)).toAbsolutePath().normalize().toString());
    LocalDataSource dataSource = new LocalDataSource("local", args.get(1), args.get(2));
    DbPsiFacade.getInstance(project).addDataSource(dataSource);
    if (password != null) DataStoreUtils.setDataSourcePassword(dataSource, password);
    Module module = ModuleManager.getInstance(project).getModules()[0];
    List<Pair<String, FlywayProjectConfigs>> configs = FlywayHelper.INSTANCE.getFlywayConfigsForModule(module);
    if (configs.isEmpty()) {
      System.out.println("no Flyway config in " + project.getBasePath());
      return;
    }
    for (Pair<String, FlywayProjectConfigs> pair : configs) {
      FlywayProjectConfigs config = pair.getSecond();
      System.out.println("config: url " + config.getUrl() + ", locations " + config.getLocations());
      List<PsiDirectory> directories = FlywayHelper.INSTANCE.findAllDirectoriesByLocations(project, config.getLocations());
      String dataSourceId = null;
      for (PsiDirectory directory : directories) {
        for (Pair<String, FlywayProjectConfigs> associated : FlywayHelper.INSTANCE.getAssociatedDataSourceId(directory)) {
          dataSourceId = associated.getFirst();
          System.out.println("  location " + directory.getVirtualFile().getPath() + " -> data source " +
                             DbPsiFacade.getInstance(project).findDataSource(dataSourceId).getName());
        }
      }
      List<RunnerAndConfigurationSettings> settings = FlywayMigrateUtils.INSTANCE.getRunConfigurationSettings(project, module, config, dataSourceId);
      System.out.println("run configuration: " + settings);
      FlywayMigrateUtils.INSTANCE.runSettingsOrOfferToChoose(project, settings);
      ProcessHandler process = ProgramRunnerUtil.getLastProcess();
      if (process == null) continue;
      process.waitFor(120_000);
      System.out.println("exit code: " + process.getExitCode());
      for (PsiDirectory directory : directories) {
        for (PsiFile file : directory.getFiles()) {
          PresentationData data = new PresentationData();
          PsiFileNode node = new PsiFileNode(project, file);
          for (ProjectViewNodeDecorator decorator : ExtensionPointName.<ProjectViewNodeDecorator>create("com.intellij.projectViewNodeDecorator").getExtensionList()) {
            decorator.decorate(node, data);
          }
          System.out.println("  " + file.getName() + ": " + data.getIcon(false) + (data.getTooltip() == null ? "" : "\n    " + data.getTooltip().replace("<br/>", "\n    ")));
        }
      }
    }
  }

  /** The full-line completion settings list the groups of every provider registered in plugin.xml. */
  private static void languageGroups(List<String> args) {
    for (MLCompletionLanguageGroupsProvider provider : MLCompletionLanguageGroupsProvider.Companion.getEP_NAME().getExtensionList()) {
      for (MLCompletionLanguageGroupDescriptor group : provider.provideGroups()) {
        System.out.println(group.getId().getId() + " \"" + group.getDisplayName() + "\" from " + provider.getClass().getName());
      }
    }
  }

  /** The host makes the Maven or Gradle run configuration the user would start, and asks the run-info providers about it. */
  private static void flywayRunInfo(List<String> args) {
    HostProject project = new HostProject(Path.of(args.get(0)).toAbsolutePath().normalize().toString());
    List<String> command = args.subList(2, args.size());
    RunProfile profile = switch (args.get(1)) {
      case "maven" -> new MavenRunConfiguration("mvn " + String.join(" ", command), new MavenRunnerParameters(command), List.of());
      case "gradle" -> new GradleRunConfiguration("gradle " + String.join(" ", command), GradleCommandLine.parse(String.join(" ", command)));
      default -> throw new IllegalArgumentException("Not maven or gradle: " + args.get(1));
    };
    ExecutionEnvironment environment = new ExecutionEnvironment(project, DefaultRunExecutor.getRunExecutorInstance(), profile, null);
    for (FlywayRunConfigurationInfoProvider provider : ExtensionPointName.<FlywayRunConfigurationInfoProvider>create("com.intellij.flyway.flywayRunConfigurationInfoProvider").getExtensionList()) {
      FlywayRunConfigurationInfoProvider.FlywayRunConfigurationInfo info = provider.getInfo(environment);
      System.out.println(provider.getClass().getSimpleName() + ": " + (info == null ? "not a Flyway run" :
        "Flyway run of modules " + info.getModules() + (info.isClean() ? ", clean" : "") + (info.isForceEnabled() ? ", forced" : "")));
    }
  }

  private static void qlParse(List<String> args) throws Exception {
    // the languages come with the parser definitions that plugin.xml registers
    ExtensionPointName.create("com.intellij.lang.parserDefinition").getExtensionList();
    Language language = Language.findLanguageByID(args.get(0).toUpperCase());
    if (language == null) throw new IllegalArgumentException("Unknown language: " + args.get(0));
    Path path = Path.of(args.get(1));
    PsiFile file = PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject())
      .createFileFromText(path.getFileName().toString(), language, Files.readString(path));
    System.out.print(DebugUtil.psiToString(file, true));
    List<PsiErrorElement> errors = new ArrayList<>();
    collectErrors(file, errors);
    System.out.println(errors.isEmpty() ? "no parse errors" : errors.size() + " parse error(s):");
    for (PsiErrorElement error : errors) {
      System.out.println("  at " + error.getTextRange().getStartOffset() + ": " + error.getErrorDescription());
    }
  }

  private static void collectErrors(PsiElement element, List<PsiErrorElement> errors) {
    if (element instanceof PsiErrorElement error) errors.add(error);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collectErrors(child, errors);
  }

  private static void dfaProject(List<String> args) throws Exception {
    String file = args.get(0);
    List<IrTopLevelDecl> decls = file.endsWith(".irt")
      ? new com.intellij.dfa.analysis.rml.taint.devtools.TaintDfaIrProtoLanguageParser(file, Files.readString(Path.of(file))).parse()
      : IrExternalizer.INSTANCE.readFromByteArray(Files.readAllBytes(Path.of(file)));
    var project = com.intellij.dfa.analysis.rml.ir.IrProjectFactory.getInstance().getProject(decls, false, true);
    var session = com.intellij.dfa.analysis.rml.DfaSessionProvider.getInstance()
      .createSummarySession(new IntraproceduralAnalysisDescription(), project, com.intellij.dfa.analysis.rml.AnalysisOptions.INSTANCE.getDefaultOptions());
    session.runDfaForProject(project, result -> {
      result.getTuples().forEach((relation, tuples) -> tuples.forEach(tuple -> {
        var location = tuple.getAttributes().stream()
          .map(attribute -> result.getEnvironment().findLocation(attribute, tuple.getFunction()))
          .filter(java.util.Objects::nonNull).findFirst();
        System.out.println(tuple.getFunction() + ": " + tuple.getRelation() + "(" + String.join(", ", tuple.getAttributes().stream().map(Object::toString).toList()) + ")"
                           + location.map(l -> " at " + l.toLongString()).orElse(""));
        printTraces(file, tuple, result);
      }));
      return kotlin.Unit.INSTANCE;
    });
  }

  // The linear traces of one finding: the IFDS paths that the finding's own rule trace lets through
  // (null dereferences and tainted sinks have their IFDS extensions); each location on its own line.
  private static void printTraces(String file, com.intellij.dfa.analysis.rml.attributes.DfaTuple tuple,
                                  com.intellij.dfa.analysis.rml.DfaAnalysisIrReconstructableResult result) {
    com.intellij.dfa.analysis.rml.ifds.IFDSExtension ifds;
    com.intellij.dfa.analysis.rml.ifds.TraceReconstructorExtension reconstructor;
    if (tuple.getRelation().equals(com.intellij.dfa.analysis.rml.analyzes.ParametersSubstitutorAnalysisKt.getNullDereference().getName())) {
      ifds = com.intellij.dfa.analysis.rml.ifds.NullDereferenceIFDSExtension.Companion.getInstance();
      reconstructor = com.intellij.dfa.analysis.rml.ifds.NullDereferenceReconstructorExtension.Companion.getInstance();
    }
    else if (tuple.getRelation().equals(com.intellij.dfa.analysis.rml.taint.analysis.TaintAnalysisPass2Kt.getTaintedSink().getName())) {
      ifds = com.intellij.dfa.analysis.rml.taint.TaintIFDSExtension.Companion.getInstance();
      reconstructor = com.intellij.dfa.analysis.rml.taint.TaintTraceReconstructorExtension.Companion.getInstance();
    }
    else {
      return;
    }
    kotlin.Pair<List<com.intellij.dfa.analysis.rml.ifds.RmlTrace>, Boolean> traces;
    try {
      traces = reconstructLinearTraces(file, tuple, result, ifds, reconstructor);
    }
    catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
    for (var trace : traces.getFirst()) {
      System.out.println("  trace:");
      trace.getLocations().forEach(location -> System.out.println("    " + location.toLongString()));
    }
    if (traces.getSecond()) System.out.println("  (trace search stopped at its limit)");
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static kotlin.Pair<List<com.intellij.dfa.analysis.rml.ifds.RmlTrace>, Boolean> reconstructLinearTraces(
    String file, com.intellij.dfa.analysis.rml.attributes.DfaTuple tuple, com.intellij.dfa.analysis.rml.DfaAnalysisIrReconstructableResult result,
    com.intellij.dfa.analysis.rml.ifds.IFDSExtension ifds, com.intellij.dfa.analysis.rml.ifds.TraceReconstructorExtension reconstructor) throws InterruptedException {
    return (kotlin.Pair<List<com.intellij.dfa.analysis.rml.ifds.RmlTrace>, Boolean>)kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
      com.intellij.dfa.analysis.rml.ifds.LinearTraceReconstructorKt.reconstructLinearTraces(file, List.of(tuple), result, ifds, reconstructor, (kotlin.coroutines.Continuation)continuation));
  }

  private static void irText(List<String> args) throws Exception {
    String text = Files.readString(Path.of(args.get(0)));
    List<IrTopLevelDecl> decls;
    try {
      decls = new com.intellij.dfa.analysis.rml.taint.devtools.TaintDfaIrProtoLanguageParser(args.get(0), text).parse();
    }
    catch (com.intellij.dfa.analysis.rml.RmlParseException e) {
      System.out.println("parse error: " + e.getMessage());
      System.exit(1);
      return;
    }
    String written = new com.intellij.dfa.analysis.rml.taint.devtools.TaintDfaIrSerializer().writeIr(decls);
    System.out.print(written);
    System.out.println(written.equals(text) ? "-- serialized back unchanged" : "-- serialized back with changes");
  }

  private static void dfaRun(List<String> args) throws Exception {
    List<IrTopLevelDecl> decls = IrExternalizer.INSTANCE.readFromByteArray(Files.readAllBytes(Path.of(args.get(0))));
    var project = com.intellij.dfa.analysis.rml.ir.IrProjectFactory.getInstance().getProject(decls, false, true);
    var session = com.intellij.dfa.analysis.rml.DfaSessionProvider.getInstance()
      .createSession(new IntraproceduralAnalysisDescription(), project, com.intellij.dfa.analysis.rml.AnalysisOptions.INSTANCE.getDefaultOptions());
    boolean failed = false;
    for (IrTopLevelDecl decl : decls) {
      if (!(decl instanceof IrFunctionDecl function)) continue;
      var result = session.runDfaForFunction(function);
      System.out.println("function " + function.getName() + (result == null ? ": stopped by a limit" : ""));
      if (result == null) {
        failed = true;
        continue;
      }
      result.getTuples().forEach((relation, tuples) -> tuples.forEach(tuple -> {
        var location = tuple.getAttributes().stream()
          .map(attribute -> result.getEnvironment().findLocation(attribute, tuple.getFunction()))
          .filter(java.util.Objects::nonNull).findFirst();
        System.out.println("  " + tuple.getRelation() + "(" + String.join(", ", tuple.getAttributes().stream().map(Object::toString).toList()) + ")"
                           + location.map(l -> " at " + l.toLongString()).orElse(""));
      }));
    }
    session.finish();
    if (failed) System.exit(1);
  }

  /**
   * The host's part of debugging a notebook cell: the session with the user's breakpoints, the
   * adapter's side of the connection (it connects at once) and the console shown to the user.
   */
  private static void jupyterDebug(List<String> args) throws Exception {
    HostProject project = new HostProject();
    VirtualFile file = new VirtualFile(Path.of(args.get(0)).toAbsolutePath());
    JupyterNotebookFile notebook = new JupyterNotebookFile(file);
    List<XLineBreakpoint> breakpoints = new ArrayList<>();
    for (String line : args.subList(2, args.size())) {
      breakpoints.add(new XLineBreakpoint(new JupyterLineBreakpointType(), file, Integer.parseInt(line) - 1));
    }
    HostDebugSession session = new HostDebugSession(project, breakpoints);
    JupyterDapDebugRunState state =
      new JupyterDapDebugRunState(notebook, new JupyterCellPointer(notebook, Integer.parseInt(args.get(1)) - 1), DebugpyType.BUNDLED);
    CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
    JupyterPythonDapDebugProcess process = state.createDebugProcess(
      session, scope, scope, new DebugAdapterDescriptor<JupyterDapDebugRunState>("debugpy") {}, new ExecutionEnvironment(project, DefaultRunExecutor.getRunExecutorInstance(), null, null), null);
    session.setBreakpointHandlers(process::getBreakpointHandlers);
    PythonDebugLanguageConsoleView console = (PythonDebugLanguageConsoleView)process.createConsole();
    process.sessionInitialized();
    process.getDapDebugSession().getState().setValue(DapXDebugSessionState.Connecting);
    process.getDapDebugSession().getState().setValue(DapXDebugSessionState.Running);
    boolean stopped = session.awaitStop(120);
    CoroutineScopeKt.cancel(scope, null);
    System.out.print(console.getOutput());
    process.getDapDebugSession().getSentRequests().forEach(r -> System.out.println("request " + r.getFirst() + " " + r.getSecond()));
    session.getErrors().forEach(e -> System.out.println("error: " + e));
    System.out.println(stopped ? "session stopped" : "session still running");
  }

  /** The host imports the module and, as the user, ticks the named plugins in the dialog and presses OK. */
  private static void ktorAddPlugins(List<String> args) throws Exception {
    HostProject project = new HostProject();
    HostModule module = HostModule.importBuildFile(project, Path.of(args.get(0)));
    String version = KtorKt.getKtorServerVersion(module);
    if (version == null) {
      System.out.println("module " + module.getName() + " has no Ktor server library");
      return;
    }
    KtorPluginsDialogWrapper dialog = new KtorPluginsDialogWrapper(module, version);
    System.out.println(dialog.getTitle());
    List<String> chosen = args.subList(1, args.size());
    for (KtorPlugin plugin : KtorPluginsService.Companion.getInstance(project).getAvailablePlugins(module)) {
      System.out.println("  [" + (chosen.contains(plugin.getArtifactId()) ? "x" : " ") + "] " + plugin.getTitle() + " (" + plugin.getArtifactId() + ")");
    }
    for (java.awt.Component component : dialog.getContentPanel().getComponents()) {
      if (component instanceof javax.swing.JCheckBox box) {
        KtorPluginsService.Companion.getKNOWN_PLUGINS().stream()
          .filter(p -> p.getTitle().equals(box.getText()) && chosen.contains(p.getArtifactId())).findFirst().ifPresent(p -> box.setSelected(true));
      }
    }
    dialog.clickOk();
    if (chosen.isEmpty()) return;
    for (String name : new String[]{"build.gradle.kts", "build.gradle", "pom.xml"}) {
      Path file = Path.of(args.get(0)).resolve(name);
      if (Files.isRegularFile(file)) {
        System.out.println("== " + file);
        System.out.print(Files.readString(file));
        break;
      }
    }
  }

  /**
   * The host's inspection pass over a workflow file: the YAML plug-in parses it, GitHub's raw-file
   * server is a loopback server over ACTIONS_DIR, and every element is visited with the visitor of
   * each inspection plugin.xml registers.
   */
  private static void ghaCheck(List<String> args) throws Exception {
    ApplicationManager.getApplication().getExtensionArea()
      .registerExtension("com.intellij.lang.parserDefinition", YAMLParserDefinition.class.getName());
    Path workflow = Path.of(args.get(0));
    try (RawContentLoopbackServer server = new RawContentLoopbackServer(Path.of(args.get(1)).toAbsolutePath())) {
      Registry.addKey(GitHubActionsCatalog.SERVER_URL_KEY, server.getUrl());
      PsiFile file = PsiFileFactory.getInstance(new HostProject())
        .createFileFromText(workflow.getFileName().toString(), YAMLLanguage.INSTANCE, Files.readString(workflow));
      ProblemsHolder holder = new ProblemsHolder();
      for (Object tool : ExtensionPointName.create("com.intellij.localInspection").getExtensionList()) {
        inspect(file, ((LocalInspectionTool)tool).buildVisitor(holder, false));
      }
      String text = file.getText();
      for (ProblemDescriptor problem : holder.getResults()) {
        int offset = problem.getPsiElement().getTextRange().getStartOffset();
        int line = text.substring(0, offset).split("\n", -1).length;
        System.out.println(workflow + ":" + line + ": " + problem.getDescriptionTemplate() +
                           problem.getFixes().stream().map(f -> " [" + f.getFamilyName() + "]").reduce("", String::concat));
      }
      System.out.println(holder.getResults().size() + " problem(s)");
    }
  }

  private static void inspect(PsiElement element, PsiElementVisitor visitor) {
    element.accept(visitor);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) inspect(child, visitor);
  }
}
