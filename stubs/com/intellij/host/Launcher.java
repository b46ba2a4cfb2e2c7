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
    JOBS.put("spring", new JobEntry("spring JOB INPUT...",
                                    "Spring Boot, Spring MVC and IDE, Modulith, Vaadin jobs: " + SpringJobs.USAGE,
                                    SpringJobs::run));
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
}
