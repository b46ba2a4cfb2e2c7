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
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.registry.Registry;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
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
    JOBS.put("dfa-run", new JobEntry("dfa-run FILE",
                                     "runs the intraprocedural analysis on each function of the IR saved in FILE and prints each result tuple with its location",
                                     Launcher::dfaRun));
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
}
