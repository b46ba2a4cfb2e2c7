// The host's part in the data-flow jobs on a whole IR file: reads the IR, runs a summary
// session for an open project (so the session gets the project's AnalysisRunner), prints the
// findings and the traces the inspection would show for them (taint/traces), and hands the traces of
// a finding to the security-tab job.
package com.intellij.host;

import com.intellij.dfa.analysis.rml.AnalysisOptions;
import com.intellij.dfa.analysis.rml.DfaAnalysisIrReconstructableResult;
import com.intellij.dfa.analysis.rml.DfaAnalysisRmlResult;
import com.intellij.dfa.analysis.rml.DfaSessionProvider;
import com.intellij.dfa.analysis.rml.RMLAnalysisDescription;
import com.intellij.dfa.analysis.rml.analyzes.input.O;
import com.intellij.dfa.analysis.rml.attributes.Attribute;
import com.intellij.dfa.analysis.rml.attributes.DfaTuple;
import com.intellij.dfa.analysis.rml.ir.IrLocation;
import com.intellij.dfa.analysis.rml.ir.IrProject;
import com.intellij.dfa.analysis.rml.ir.IrProjectFactory;
import com.intellij.dfa.analysis.rml.ir.ast.IrTopLevelDecl;
import com.intellij.dfa.analysis.rml.ir.protobuf.IrExternalizer;
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlRelation;
import com.intellij.dfa.analysis.rml.taint.traces.ResultTraceReconstructor;
import com.intellij.dfa.analysis.rml.taint.traces.TaintTraceSerializationKt;
import com.intellij.dfa.analysis.rml.taint.traces.TracePresentationOptions;
import com.intellij.dfa.analysis.rml.test.IrProtoLanguageParser;
import com.intellij.dfa.analysis.rml.test.IrSerializationProvider;
import com.intellij.dfa.analysis.rml.utils.RMLOptions;
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaLocationPsiKt;
import com.intellij.dfa.analysis.ui.inspection.descriptors.DfaTrace;
import com.intellij.openapi.project.Project;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.IntStream;
import kotlin.jvm.JvmClassMappingKt;

final class DfaJobs {
  private DfaJobs() {
  }

  /**
   * What the jobs run: the analysis description, the options and the text IR parser of the IR
   * serialization provider (the taint provider that plugin.xml registers).
   */
  static RMLAnalysisDescription description() {
    return IrSerializationProvider.Companion.getInstance().getAnalysisDescription();
  }

  /** The options of the run; PARSER (null for saved IR) has read the text IR, whose statements name the taint rules. */
  static RMLOptions options(IrProtoLanguageParser parser) {
    RMLOptions defaults = AnalysisOptions.INSTANCE.getDefaultOptions();
    return parser == null ? defaults : IrSerializationProvider.Companion.getInstance().getOptions(parser, defaults);
  }

  /** Runs a summary session over the IR of FILE for PROJECT, handing on the result of each function. */
  static IrProject runProject(Project project, String file, Consumer<DfaAnalysisIrReconstructableResult> consumer) throws Exception {
    // the IR of FILE: text IR (with the taint statements) when its name ends in .irt, else the saved IR
    IrProtoLanguageParser parser = file.endsWith(".irt") ? IrSerializationProvider.Companion.getInstance().createIrParser(file, Files.readString(Path.of(file))) : null;
    List<IrTopLevelDecl> decls = parser != null ? parser.parse() : IrExternalizer.INSTANCE.readFromByteArray(Files.readAllBytes(Path.of(file)));
    IrProject irProject = IrProjectFactory.getInstance().getProject(decls, false, true);
    DfaSessionProvider.getInstance().createSummarySession(description(), project, options(parser))
      .runDfaForProject(irProject, result -> {
        consumer.accept(result);
        return kotlin.Unit.INSTANCE;
      });
    return irProject;
  }

  /** The traces of the findings of RESULT, each relation's in turn, as an inspection of FILE reconstructs them. */
  static List<DfaTrace> traces(Project project, IrProject irProject, String file, DfaAnalysisIrReconstructableResult result, boolean onlyShortest) {
    List<DfaTrace> traces = new ArrayList<>();
    result.getTuples().forEach((relation, tuples) -> {
      if (!tuples.isEmpty()) {
        traces.addAll(new ResultTraceReconstructor(result, relation, false, project, irProject,
                                                   new TracePresentationOptions(onlyShortest), file).reconstruct());
      }
    });
    return traces;
  }

  /**
   * Where a finding is: the location of its object (a column of type O, the statement or
   * expression it stands for), else of the first of its values that has one.
   */
  static Optional<IrLocation> findingLocation(DfaAnalysisRmlResult result, RmlRelation relation, DfaTuple tuple) {
    List<Attribute> attributes = tuple.getAttributes();
    return IntStream.range(0, attributes.size()).boxed()
      .sorted(Comparator.comparing(i -> JvmClassMappingKt.getJavaClass(relation.getDomainTypes().get(i)) != O.class))
      .map(i -> result.getEnvironment().findLocation(attributes.get(i), tuple.getFunction()))
      .filter(Objects::nonNull).findFirst();
  }

  /**
   * dfa-project FILE: each finding of each function with its location, then the traces of the
   * findings (every trace, by function), rendered as taint/traces renders them.
   */
  static void dfaProject(List<String> args) throws Exception {
    String file = args.get(0);
    HostProject project = new HostProject();
    List<DfaAnalysisIrReconstructableResult> results = new ArrayList<>();
    IrProject irProject = runProject(project, file, results::add);
    Map<String, Collection<DfaTrace>> traces = new LinkedHashMap<>();
    for (DfaAnalysisIrReconstructableResult result : results) {
      List<String> functions = new ArrayList<>();
      result.getTuples().forEach((relation, tuples) -> tuples.forEach(tuple -> {
        var location = findingLocation(result, relation, tuple);
        System.out.println(tuple.getFunction() + ": " + tuple.getRelation() + "(" + String.join(", ", tuple.getAttributes().stream().map(Object::toString).toList()) + ")"
                           + location.map(l -> " at " + l.toLongString()).orElse(""));
        functions.add(String.valueOf(tuple.getFunction()));
      }));
      List<DfaTrace> found = traces(project, irProject, file, result, false);
      if (!found.isEmpty()) traces.computeIfAbsent(functions.get(0), f -> new ArrayList<>()).addAll(found);
    }
    System.out.print(TaintTraceSerializationKt.renderTaintTraces(traces, null));
    project.dispose();
  }

  /**
   * The traces of the first finding of the IR in FILE that has a trace from a source to it (of
   * more than its own location), as the inspection of FILE reconstructs them (the shortest to its
   * sink): what the quick fix of that finding shows.
   */
  static List<DfaTrace> findingTraces(Project project, String file) throws Exception {
    List<DfaAnalysisIrReconstructableResult> results = new ArrayList<>();
    IrProject irProject = runProject(project, file, results::add);
    for (DfaAnalysisIrReconstructableResult result : results) {
      List<DfaTrace> traces = traces(project, irProject, file, result, true).stream().filter(trace -> trace.getLocations().size() > 1).toList();
      if (!traces.isEmpty()) return DfaLocationPsiKt.groupByTarget(traces).iterator().next();
    }
    return List.of();
  }
}
