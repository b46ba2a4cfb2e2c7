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
    JOBS.put("rml-store", new JobEntry("rml-store FILE",
                                     "evaluates the reachability program on the tuples in FILE through AnalysisRunnerImpl with the disk storage of providers on: a project stores the provider in its summaries.bin, the project opened again reuses it",
                                     Launcher::rmlStore));
    JOBS.put("security-tab", new JobEntry("security-tab FILE RULE LINE:COL:LEN...",
                                     "opens the Problems view with the Security Analysis tab in a window (no window when headless), runs the quick fix of a finding of RULE whose trace goes through the steps of FILE (source first, sink last): a sub-tab shows the trace; selects each step, closes the sub-tab; with the environment variable SECURITY_TAB_SCREENSHOTS=DIR saves a screenshot of each state",
                                     Launcher::securityTab));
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

  static List<String> loadPlugins() throws Exception {
    Application application = new Application();
    List<String> ids = new ArrayList<>();
    for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("META-INF/plugin.xml"))) {
      try (InputStream stream = url.openStream()) {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
        ids.add(root.getElementsByTagName("id").item(0).getTextContent().trim());
        com.intellij.ide.plugins.PluginManagerCore.registerPlugin(ids.get(ids.size() - 1));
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
              case "registryKey" -> Registry.addKey(extension.getAttribute("key"), extension.getAttribute("defaultValue"));
              case "advancedSetting" -> com.intellij.openapi.options.advanced.AdvancedSettings.setBoolean(
                extension.getAttribute("id"), Boolean.parseBoolean(extension.getAttribute("default")));
              case "notificationGroup" -> application.getExtensionArea()
                .registerExtension(namespace + "." + extension.getTagName(), extension.getAttribute("id"));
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
  /** Opens the project twice, as two IDE sessions would; each asks the disk storage for the provider of FILE before computing it. */
  private static void rmlStore(List<String> args) throws Exception {
    Path file = Path.of(args.get(0));
    var descriptor = new com.intellij.dfa.analysis.rml.impl.providers.RmlProviderDescriptor(
      com.intellij.dfa.analysis.rml.AnalysisPass.Pass1, new com.intellij.dfa.analysis.rml.attributes.Attribute(file.getFileName().toString()),
      com.intellij.dfa.analysis.rml.impl.providers.ProviderType.Local);
    for (int session = 1; session <= 2; session++) {
      HostProject project = new HostProject();
      var runner = com.intellij.dfa.analysis.rml.impl.AnalysisRunnerProvider.getInstance().getAnalysisRunner(project);
      var options = runner.addDebugOptions(com.intellij.dfa.analysis.rml.AnalysisOptions.INSTANCE.getDefaultOptions());
      options.set(com.intellij.dfa.analysis.rml.AnalysisOptions.INSTANCE.getUseDiskProvidersStorage(), true);
      var storage = runner.createProvidersStorage(options, RmlProgramEvaluator.INSTANCE.getTypeManager());
      com.intellij.dfa.analysis.rml.impl.providers.RMLInstancesProvider provider;
      try {
        provider = (com.intellij.dfa.analysis.rml.impl.providers.RMLInstancesProvider)storage.getProvider(descriptor);
        System.out.println("session " + session + ": reused the stored " + provider.getDescriptor());
      }
      catch (RuntimeException notStored) {
        var script = new com.intellij.dfa.analysis.rml.impl.scripts.RmlScriptCompiler(RmlProgramEvaluator.INSTANCE.getTypeManager())
          .compile(new ReachabilityProgram().buildRmlProgram(), com.intellij.dfa.analysis.rml.AnalysisPass.Pass1);
        var computed = new com.intellij.dfa.analysis.rml.impl.providers.RMLMutableInstancesProvider(descriptor, script);
        RmlProgramEvaluator.INSTANCE.parseTuples(Files.readAllLines(file)).forEach(computed::addTuples);
        System.out.println("session " + session + ": computed " + descriptor + ": " + computed.evaluate(options, text -> kotlin.Unit.INSTANCE));
        storage.saveProvider(computed);
        provider = computed;
      }
      System.out.println("  storage: " + storage.getSize() + " bytes in " +
                         com.intellij.openapi.project.ProjectUtil.getProjectDataPath(project, "rml-dfa/summaries.bin"));
      for (String relation : List.of("reach", "unreached")) {
        System.out.println("  " + relation + ": " + provider.getTuples(relation));
      }
      storage.disposeResources();
      project.dispose();
    }
  }
  /**
   * The trace stands for a taint finding of FILE: each step is LINE:COL:LEN (1-based line and
   * column). The host opens the Problems view as the IDE would, then acts as the user.
   */
  private static void securityTab(List<String> args) throws Exception {
    HostProject project = new HostProject();
    String path = Path.of(args.get(0)).toAbsolutePath().toString();
    var file = com.intellij.psi.PsiManager.getInstance(project)
      .findFile(java.util.Objects.requireNonNull(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(path), path));
    var document = com.intellij.psi.PsiDocumentManager.getInstance(project).getDocument(file);
    List<com.intellij.dfa.analysis.ui.inspection.descriptors.DfaLocation> steps = new ArrayList<>();
    for (String step : args.subList(2, args.size())) {
      String[] parts = step.split(":");
      int line = Integer.parseInt(parts[0]), col = Integer.parseInt(parts[1]);
      int start = document.getLineStartOffset(line - 1) + col - 1;
      steps.add(new com.intellij.dfa.analysis.ui.inspection.descriptors.DfaLocation(path, start, start + Integer.parseInt(parts[2]), line, col));
    }
    var trace = new com.intellij.dfa.analysis.ui.inspection.descriptors.DfaTrace(project, steps, args.get(1));
    String screenshots = System.getProperty("security.tab.screenshots", System.getenv("SECURITY_TAB_SCREENSHOTS"));

    var window = onEdt(() -> com.intellij.analysis.problemsView.toolWindow.ProblemsView.open(project));
    javax.swing.JFrame frame = java.awt.GraphicsEnvironment.isHeadless() ? null : onEdt(() -> {
      javax.swing.JFrame f = new javax.swing.JFrame("Problems View");
      f.getContentPane().add(window.getContentManager().getComponent());
      f.setSize(900, 420);
      f.setLocation(0, 0);
      f.setVisible(true);
      return f;
    });
    onEdt(() -> { window.show(); return null; });
    var tab = (com.intellij.dfa.analysis.ui.securityAnalysis.toolwindow.panel.SecurityAnalysisProblemTab)BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
      com.intellij.dfa.analysis.ui.securityAnalysis.toolwindow.panel.SecurityAnalysisProblemTab.Companion.getTab(project, continuation));
    if (tab == null) {
      System.out.println("no Security Analysis tab (the setting SecurityAnalysis.canShowProblemTab is off)");
      return;
    }
    var tabs = (com.intellij.dfa.analysis.ui.securityAnalysis.toolwindow.panel.SecurityAnalysisProblemTab.JBTabsWithDescription)tab.getContent();
    printTabState("opened", window, tabs);
    screenshot(frame, screenshots, "1-empty");

    // the quick fix of the finding (its element: the file, as the stand-in's PSI is the file's text)
    var descriptor = new com.intellij.dfa.analysis.ui.inspection.descriptors.DfaTraceProblemDescriptor(file, List.of(trace), args.get(1));
    var fix = new com.intellij.dfa.analysis.ui.inspection.presentation.ShowDfaTraceInProblemsWindow(1, args.get(1));
    System.out.println("quick fix \"" + fix.getFamilyName() + "\"");
    fix.applyFix(project, descriptor);
    com.intellij.dfa.analysis.ui.inspection.components.DfaTracePanel panel = null;
    for (int i = 0; i < 500 && panel == null; i++) {
      Thread.sleep(10);
      panel = onEdt(() -> (com.intellij.dfa.analysis.ui.inspection.components.DfaTracePanel)tabs.getSelectedTab());
    }
    if (panel == null) throw new IllegalStateException("the quick fix opened no trace");
    printTabState("trace shown", window, tabs);
    var tree = panel.getTree();
    System.out.println("  logged: " + com.intellij.dfa.analysis.ui.securityAnalysis.SecurityAnalysisCounterCollector.INSTANCE.getGroup().getLogged());
    for (int row = 1; row < tree.getRowCount(); row++) {
      int selected = row;
      onEdt(() -> { tree.setSelectionRow(selected); return null; });
      var editor = com.intellij.openapi.fileEditor.FileEditorManager.getInstance(project).getSelectedTextEditor();
      var highlighted = awaitHighlight(project, row - 1);
      var selection = editor.getSelectionModel();
      System.out.println("  select \"" + tree.getPathForRow(row).getLastPathComponent() + "\": editor selects " +
                         selection.getSelectionStart() + "-" + selection.getSelectionEnd() + " \"" +
                         editor.getDocument().getText().substring(selection.getSelectionStart(), selection.getSelectionEnd()) +
                         "\", highlighted trace of " + highlighted.getTraceSize() + " steps, step " + (highlighted.getSelectedStepIdx() + 1));
      if (row == 1) screenshot(frame, screenshots, "2-trace");
    }
    onEdt(() -> {
      var label = (java.awt.Container)((javax.swing.JTabbedPane)tabs.getComponent(1)).getTabComponentAt(0);
      ((javax.swing.JButton)label.getComponent(1)).doClick();
      return null;
    });
    printTabState("sub-tab closed", window, tabs);
    screenshot(frame, screenshots, "3-closed");
    if (frame != null) onEdt(() -> { frame.dispose(); return null; });
    project.dispose();
  }

  private static com.intellij.dfa.analysis.ui.inspection.highlight.DfaHighlightedTraceData awaitHighlight(HostProject project, int step) throws Exception {
    var service = com.intellij.dfa.analysis.ui.inspection.highlight.DfaHighlightedTraceService.Companion.getInstance(project);
    for (int i = 0; i < 200; i++) {
      var data = service.getHighlightedTrace().getValue();
      if (data != null && data.getSelectedStepIdx() == step) return data;
      Thread.sleep(10);
    }
    throw new IllegalStateException("step " + step + " was not highlighted");
  }

  private static void printTabState(String when, com.intellij.openapi.wm.ToolWindow window,
                                    com.intellij.dfa.analysis.ui.securityAnalysis.toolwindow.panel.SecurityAnalysisProblemTab.JBTabsWithDescription tabs) throws Exception {
    onEdt(() -> {
      var selected = window.getContentManager().getSelectedContent();
      var subTabs = (javax.swing.JTabbedPane)tabs.getComponent(1);
      List<String> titles = new ArrayList<>();
      for (int i = 0; i < subTabs.getTabCount(); i++) titles.add(subTabs.getTitleAt(i));
      System.out.println(when + ": tab \"" + (selected == null ? "" : selected.getDisplayName()) + "\" selected, description " +
                         (tabs.getDescriptionPanel().isVisible() ? "shown" : "hidden") + ", sub-tabs " + titles);
      return null;
    });
  }

  private static void screenshot(javax.swing.JFrame frame, String dir, String name) throws Exception {
    if (frame == null || dir == null) return;
    onEdt(() -> null);
    Thread.sleep(300);
    var image = new java.awt.Robot().createScreenCapture(frame.getBounds());
    Files.createDirectories(Path.of(dir));
    javax.imageio.ImageIO.write(image, "png", Path.of(dir, name + ".png").toFile());
    System.out.println("  screenshot " + Path.of(dir, name + ".png"));
  }

  private static <T> T onEdt(java.util.concurrent.Callable<T> action) throws Exception {
    java.util.concurrent.atomic.AtomicReference<T> result = new java.util.concurrent.atomic.AtomicReference<>();
    java.util.concurrent.atomic.AtomicReference<Exception> failure = new java.util.concurrent.atomic.AtomicReference<>();
    javax.swing.SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(action.call());
      }
      catch (Exception e) {
        failure.set(e);
      }
    });
    if (failure.get() != null) throw failure.get();
    return result.get();
  }
}
