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
import com.intellij.code.provenance.core.events.listeners.ProvenanceIdleListener;
import com.intellij.code.provenance.core.events.listeners.ProvenanceListeners;
import com.intellij.ide.IdleTracker;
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
import com.intellij.codeInsight.daemon.impl.AnnotationHolderImpl;
import com.intellij.jpa.model.JpaQlModelProvider;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.impl.QlExpressionBaseImpl;
import com.intellij.jpa.ql.psi.impl.QlReferenceImpl;
import com.intellij.jpa.jpb.model.liquibase.ns.PhysicalNamingStrategy;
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
import com.intellij.codeInspection.InspectionManager;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.github.ultimate.features.cache.GitHubActionsCatalog;
import org.jetbrains.yaml.YAMLLanguage;
import org.jetbrains.yaml.YAMLParserDefinition;
import com.intellij.ktor.KtorKt;
import com.intellij.ktor.plugins.add.starters.dialog.KtorPlugin;
import com.intellij.ktor.plugins.add.starters.dialog.KtorPluginsDialogWrapper;
import com.intellij.ktor.plugins.add.starters.dialog.KtorPluginsService;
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
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LanguageSubstitutor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.PsiJavaFileImpl;
import com.intellij.psi.impl.source.tree.injected.InjectionRegistrarImpl;
import com.intellij.sql.psi.SqlLanguage;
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
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.ide.fileTemplates.FileTemplateDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory;
import com.intellij.jsp.web.tld.TagdirSupport;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.include.FileIncludeInfo;
import com.intellij.psi.impl.include.FileIncludeProvider;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.indexing.FileContent;
import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.jsp.web.providers.JspUriReferenceProvider;
import com.intellij.psi.PsiReference;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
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
import java.util.TreeSet;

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
    JOBS.put("rml-program", new JobEntry("rml-program [intra|inter|taint] [ANALYSIS...]",
                                         "builds and prints the RML program of each analysis of the intraprocedural (default), interprocedural or taint description",
                                         Launcher::rmlProgram));
    JOBS.put("next-edit", new JobEntry("next-edit FILE LINE [OLD NEW]",
                                       "the next-edit transport asks a loopback server for the edit that follows renaming OLD to NEW on LINE of FILE",
                                       Launcher::nextEdit));
    JOBS.put("provenance", new JobEntry("provenance TYPED ITEM [TYPED_AFTER]",
                                        "types TYPED in an editor, chooses ITEM from a completion lookup, types TYPED_AFTER, pauses (the idle tracker fires) and prints the provenance events",
                                        Launcher::provenance));
    JOBS.put("introspect", new JobEntry("introspect JDBC_URL USER [L1|L2|L3]",
                                        "introspects the PostgreSQL database at JDBC_URL (password: -Dintrospect.password or PGPASSWORD) and prints its schemas and tables",
                                        Launcher::introspect));
    JOBS.put("flyway-diff", new JobEntry("flyway-diff PROJECT_DIR DIR CHANGELOG [DESCRIPTION]",
                                         "\"Diff versioned migration\" (CreateDiffFlyway) on DIR: the diff's changelog (the Liquibase XML in CHANGELOG) through the preview into V<n>__DESCRIPTION.sql", FlywayJobs::diff));
    JOBS.put("flyway-init", new JobEntry("flyway-init PROJECT_DIR DIR CHANGELOG [DESCRIPTION]",
                                         "\"Init versioned migration\" (CreateInitFlyway) on DIR, as flyway-diff", FlywayJobs::init));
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
    JOBS.put("flyway-conf-run", new JobEntry("flyway-conf-run PROJECT_DIR JDBC_URL USER",
                                             "shows the run marker of PROJECT_DIR/flyway.conf and clicks it: \"Flyway Migrate\" runs", FlywayJobs::confRun));
    JOBS.put("flyway-migrate-action", new JobEntry("flyway-migrate-action PROJECT_DIR JDBC_URL USER [FILE]",
                                                   "updates and performs the \"Flyway Migrate\" action (RunLiquibaseUpdate) in PROJECT_DIR, on FILE when given", FlywayJobs::migrateAction));
    JOBS.put("flyway-new-versioned", new JobEntry("flyway-new-versioned PROJECT_DIR DIR DESCRIPTION",
                                                  "\"New versioned migration\" (CreateFlywayVersioned) on DIR of PROJECT_DIR: the next V<n>__DESCRIPTION.sql by the Flyway settings", FlywayJobs::newVersioned));
    JOBS.put("flyway-sql-callback", new JobEntry("flyway-sql-callback PROJECT_DIR DIR EVENT [DESCRIPTION]",
                                                 "\"SQL callback\" (CreateFlywaySqlCallback) on DIR: EVENT[__DESCRIPTION].sql", FlywayJobs::sqlCallback));
    JOBS.put("flyway-java-migration", new JobEntry("flyway-java-migration PROJECT_DIR DIR DESCRIPTION",
                                                   "\"Java migration\" (CreateFlywayJavaMigration) on the source folder DIR: a BaseJavaMigration class named by the next version", FlywayJobs::javaMigration));
    JOBS.put("flyway-settings", new JobEntry("flyway-settings PROJECT_DIR PREFIX PATTERN SEPARATOR",
                                             "the Flyway settings page (FlywayConfigurable) saves what is typed into FlywayState", FlywayJobs::settings));
    JOBS.put("flyway-jpa-gutter", new JobEntry("flyway-jpa-gutter PROJECT_DIR [CLASS...]",
                                               "the actions the JPA entity gutter's providers give each class of PROJECT_DIR's Java files, shown or hidden", FlywayJobs::jpaGutter));
    JOBS.put("flyway-hibernate-filter", new JobEntry("flyway-hibernate-filter FILE",
                                                     "runs the console filters of plugin.xml over the lines of the log FILE and prints the link and inlay ranges they give", FlywayJobs::hibernateFilter));
    JOBS.put("flyway-ddl-by-entity", new JobEntry("flyway-ddl-by-entity PROJECT_DIR ENTITY [File|Scratch|Clipboard [FILE_NAME] | DatabaseConsole [JDBC_URL USER]]",
                                                  "\"DDL by entity\" (FlywayGenerateDdlByEntities) from the gutter of ENTITY: prints the preview DDL of GenerateDdlByEntityDialog, presses OK and prints what it saved", FlywayJobs::ddlByEntity));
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
    JOBS.put("ir-text", new JobEntry("ir-text FILE",
                                     "parses the text IR in FILE (with the taint statements), prints it serialized back and whether that is the text read",
                                     Launcher::irText));
    JOBS.put("dfa-project", new JobEntry("dfa-project FILE",
                                         "runs a summary session over all functions of the IR in FILE (text IR when it ends in .irt, else saved IR) for an open project and prints each finding with its location, then the findings' traces (taint/traces)",
                                         DfaJobs::dfaProject));
    JOBS.put("qlhighlight", new JobEntry("qlhighlight JPQL|HQL|EQL FILE [JAVA...]",
                                         "runs the registered annotators on the query in FILE, with the entities of the JAVA files, and prints the coloured ranges",
                                         Launcher::qlHighlight));
    JOBS.put("qltypes", new JobEntry("qltypes JPQL|HQL|EQL FILE [JAVA...]",
                                     "prints the type of each expression of the query in FILE and what each reference resolves to",
                                     Launcher::qlTypes));
    JOBS.put("qldialect", new JobEntry("qldialect FILE [JAVA...]",
                                       "asks the registered JPQL language substitutors which dialect FILE is in, in a project of the JAVA files",
                                       Launcher::qlDialect));
    JOBS.put("spring-query", new JobEntry("spring-query JAVA...",
                                          "runs the registered injectors on the string literals of the JAVA files and prints what they inject",
                                          Launcher::springQuery));
    JOBS.put("naming", new JobEntry("naming [STRATEGY_FQN] JAVA...",
                                    "prints the physical table and column names of the entities of the JAVA files, by the named naming strategy or the project's default",
                                    Launcher::naming));
    JOBS.put("implicit-naming", new JobEntry("implicit-naming JAVA...",
                                             "prints the implicit join tables, join columns and collection tables of the entities' relations of the JAVA files (SpringImplicitNamingStrategy)",
                                             JpbJobs::implicitNaming));
    JOBS.put("jsp", new JobEntry("jsp inspect|includes|uri|taglib-uri|context FILE... | tagdir WEBROOT TAGDIR | templates | complete FILE OFFSET | introduce-parameter FILE START END NAME | options",
                                 "runs the JSP inspections on the files, lists their includes with offsets, resolves their taglib uris, gives their context file, makes the implicit TLD of a tag folder, lists the JSP file templates, completes at an offset, introduces a tag file parameter, or lists the JSP settings pages",
                                 Launcher::jsp));
    JOBS.put("rml-store", new JobEntry("rml-store FILE",
                                     "evaluates the reachability program on the tuples in FILE through AnalysisRunnerImpl with the disk storage of providers on: a project stores the provider in its summaries.bin, the project opened again reuses it",
                                     Launcher::rmlStore));
    JOBS.put("security-tab", new JobEntry("security-tab FILE RULE LINE:COL:LEN... | IR_FILE",
                                     "opens the Problems view with the Security Analysis tab in a window (no window when headless), runs the quick fix of a finding of RULE whose trace goes through the steps of FILE (source first, sink last), or of the first finding of the IR in IR_FILE with its reconstructed trace: a sub-tab shows the trace; selects each step, closes the sub-tab; with the environment variable SECURITY_TAB_SCREENSHOTS=DIR saves a screenshot of each state",
                                     Launcher::securityTab));
    JOBS.put("repo-query", new JobEntry("repo-query JAVA...",
                                        "prints the query the repository query providers give for each method of the Spring Data repositories of the JAVA files (@Query, named query, or derived from the name)",
                                        JpbJobs::repositoryQueries));
    JOBS.put("column-ref", new JobEntry("column-ref TABLE COLUMN JAVA...",
                                        "resolves COLUMN, written in a string, as a column of TABLE among the entities of the JAVA files (TableColumnNameReference) and lists the columns completion offers",
                                        JpbJobs::columnReference));
    JOBS.put("repo-generate", new JobEntry("repo-generate SOURCE PACKAGE NAME",
                                           "in a copy of the project folder SOURCE, generates the Spring Data repository NAME of an entity in PACKAGE through the \"Spring Repository\" template's handler and prints it, with what the macro jpaRepositoryTypes gives",
                                           JpbJobs::generateRepository));
    JOBS.put("jdbc-entity-write", new JobEntry("jdbc-entity-write",
                                               "has the Spring Data JDBC entity writer (the ormEntityWriter of plugin.xml for SpringDataJdbcOrmFramework) write a sample entity model (id, basic column, many-to-one, one-to-many) as a Java class into a temporary source folder and prints the file",
                                               JpbJobs::jdbcEntityWrite));
    JOBS.put("jpb-dialog", new JobEntry("jpb-dialog ITEM...",
                                        "opens the JPA model's item selection dialog on the items in a window (needs a display), selects the last item, presses OK and prints the item chosen",
                                        JpbJobs::itemDialog));
    JOBS.put("jpb-grid-dialog", new JobEntry("jpb-grid-dialog PROJECT_DIR DIR LANGUAGE NAME", "opens a creation dialog's grid (StudioElementCreationGridDialog, through the Flyway Java migration dialog) on DIR in a window (needs a display), prints its rows, chooses LANGUAGE, adds NAME to the class name, presses OK and prints the file made", JpbJobs::gridDialog));
    JOBS.put("jpb-custom-type", new JobEntry("jpb-custom-type PROJECT_DIR DIR ENTITY_TYPE converter|custom CLASS_NAME [DB_TYPE]", "opens HibernateCustomTypeEditorDialog on DIR for ENTITY_TYPE in a window (needs a display), prints its rows, chooses a JPA converter or a Hibernate custom type, types CLASS_NAME and DB_TYPE, presses OK and prints what it gives", JpbJobs::customTypeDialog));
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

  public static List<String> loadPlugins() throws Exception {
    Application application = new Application();
    List<String> ids = new ArrayList<>();
    // Only the META-INF/plugin.xml files are read. The IDE also loads the optional descriptors
    // named by <depends config-file="...">. What those declare is never registered by this host.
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
        // Only <projectListeners> are registered. <applicationListeners>, which the IDE also reads
        // from plugin.xml, are skipped here, so no application-level listener is ever subscribed.
        for (Element listeners : children(root, "projectListeners")) {
          for (Element listener : children(listeners, "listener")) {
            application.registerProjectListener(listener.getAttribute("topic"), listener.getAttribute("class"));
          }
        }
        for (Element actions : children(root, "actions")) registerActions(actions);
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
              case "fileType" -> {
                if (!extension.getAttribute("fieldName").isEmpty()) {
                  Object type = Class.forName(extension.getAttribute("implementationClass")).getField(extension.getAttribute("fieldName")).get(null);
                  FileTypeManager.getInstance().registerFileType((FileType)type, extension.getAttribute("extensions").split(";"));
                }
                application.getExtensionArea().registerExtension(namespace + ".fileType", extension.getAttribute("implementationClass"));
              }
              case "registryKey" -> Registry.addKey(extension.getAttribute("key"), extension.getAttribute("defaultValue"));
              // Each advanced setting is stored as a boolean, and Boolean.parseBoolean turns any
              // default other than "true" (ignoring case) into false. In the IDE, advanced
              // settings may also be int, string or enum settings that keep their default.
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
                else if (extension.hasAttribute("instance") || extension.hasAttribute("file")) {
                  // a settings page by its class, or a bundled resource (live templates) by its path
                  application.getExtensionArea().registerExtension(namespace + "." + extension.getTagName(),
                                                                   extension.getAttribute(extension.hasAttribute("instance") ? "instance" : "file"));
                }
              }
            }
          }
        }
      }
    }
    // the host's own plug-ins: the SQL language, and the JPA support's QL model provider
    Class.forName(SqlLanguage.class.getName());
    application.getExtensionArea().registerExtension("com.intellij.javaee.jpa.ql.qlModelProvider", JpaQlModelProvider.class.getName());
    ApplicationManager.setApplication(application);
    return ids;
  }

  /** The actions and groups of plugin.xml (nested in groups too), each by its id; a group without a class is a plain one. */
  private static void registerActions(Element parent) {
    for (Element element : children(parent, null)) {
      if (!element.getTagName().equals("action") && !element.getTagName().equals("group")) continue;
      String className = element.getAttribute("class");
      if (!element.getAttribute("id").isEmpty()) {
        com.intellij.openapi.actionSystem.ActionManager.getInstance().registerAction(
          element.getAttribute("id"), className.isEmpty() ? com.intellij.openapi.actionSystem.DefaultActionGroup.class.getName() : className);
      }
      registerActions(element);
    }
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
    String kind = args.isEmpty() ? "" : args.get(0);
    com.intellij.dfa.analysis.rml.RMLAnalysisDescription description = switch (kind) {
      case "inter" -> new com.intellij.dfa.analysis.rml.InterproceduralAnalysisDescription();
      case "taint" -> com.intellij.dfa.analysis.rml.taint.analysis.TaintAnalysis.INSTANCE.getDescription();
      default -> new IntraproceduralAnalysisDescription();
    };
    if (List.of("intra", "inter", "taint").contains(kind)) args = args.subList(1, args.size());
    for (List<DfaAnalysisSpecification> analyses : description.getAnalyses().values()) {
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
      // the provenance activation: the project's listeners, then the editor's instrumentation
      project.getService(ProvenanceIdleListener.class);
      project.getService(ProvenanceListeners.class);
      ProvenanceEditorListenerKt.instrumentEditor(session.getEditor(), session.getScope());
      session.type(args.get(0));
      if (!session.complete(args.get(1))) System.out.println("the completion item was vetoed");
      if (args.size() > 2) session.type(args.get(2));
      session.loseFocus();
      session.awaitLaunched();
      IdleTracker.getInstance().idle();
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
        "Flyway run of modules " + info.getModules().stream().map(Module::getName).toList() + (info.isClean() ? ", clean" : "") + (info.isForceEnabled() ? ", forced" : "")));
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

  /** A project holding the given Java files, and the query of FILE in it (in its one module, the folder of FILE), in the language named. */
  private static PsiFile qlFile(String dialect, String queryFile, List<String> javaFiles) throws Exception {
    ExtensionPointName.create("com.intellij.lang.parserDefinition").getExtensionList();
    Language language = Language.findLanguageByID(dialect.toUpperCase());
    if (language == null) throw new IllegalArgumentException("Unknown language: " + dialect);
    Project project = javaProject(javaFiles);
    Path path = Path.of(queryFile);
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText(path.getFileName().toString(), language, Files.readString(path));
    Path folder = path.toAbsolutePath().getParent();
    com.intellij.openapi.roots.ModuleRootManager.getInstance(HostModule.create(project, folder.getFileName().toString(), folder)).getFiles().add(file);
    return file;
  }

  private static Project javaProject(List<String> javaFiles) throws Exception {
    Project project = new HostProject();
    for (String javaFile : javaFiles) PsiJavaFileImpl.create(project, javaFile, Files.readString(Path.of(javaFile)));
    return project;
  }

  private static void qlHighlight(List<String> args) throws Exception {
    PsiFile file = qlFile(args.get(0), args.get(1), args.subList(2, args.size()));
    System.out.println("model: " + ((QlFile)file).getQlModel());
    AnnotationHolderImpl holder = new AnnotationHolderImpl();
    List<Annotator> annotators = ExtensionPointName.<Annotator>create("com.intellij.annotator").getExtensionList();
    for (PsiElement element : allElements(file)) {
      for (Annotator annotator : annotators) annotator.annotate(element, holder);
    }
    String text = file.getText();
    for (Annotation annotation : holder.getAnnotations()) {
      TextRange range = annotation.range();
      String colour = annotation.textAttributes() != null ? annotation.textAttributes().getExternalName() : String.valueOf(annotation.enforcedTextAttributes());
      System.out.printf("%-14s %-10s '%s'%n", colour, range, text.substring(range.getStartOffset(), range.getEndOffset()));
    }
  }

  private static void qlTypes(List<String> args) throws Exception {
    PsiFile file = qlFile(args.get(0), args.get(1), args.subList(2, args.size()));
    System.out.println("model: " + ((QlFile)file).getQlModel());
    for (PsiElement element : allElements(file)) {
      if (!(element instanceof QlExpression expression)) continue;
      PsiType psiType = QlExpressionBaseImpl.getPsiType(expression);
      System.out.printf("%-10s %-30s type %s%s%n", element.getTextRange(), "'" + element.getText() + "'", expression.getType(),
                        psiType == null ? "" : ", Java type " + psiType.getCanonicalText());
      if (element instanceof QlReferenceExpression reference) {
        PsiElement target = QlReferenceImpl.resolve(reference);
        System.out.println("           resolves to " + (target == null ? "nothing"
                                                      : target instanceof com.intellij.psi.PsiPackage aPackage ? "package " + aPackage.getQualifiedName()
                                                      : target + " '" + target.getText() + "'"));
      }
    }
  }

  private static void qlDialect(List<String> args) throws Exception {
    Project project = javaProject(args.subList(1, args.size()));
    VirtualFile file = new VirtualFile(Path.of(args.get(0)));
    ExtensionPointName.create("com.intellij.lang.parserDefinition").getExtensionList();
    for (LanguageSubstitutor substitutor : ExtensionPointName.<LanguageSubstitutor>create("com.intellij.lang.substitutor").getExtensionList()) {
      Language language = substitutor.getLanguage(file, project);
      System.out.println(substitutor.getClass().getSimpleName() + ": " + (language == null ? "no substitution" : language.getID()));
    }
  }

  private static void springQuery(List<String> args) throws Exception {
    Project project = javaProject(args);
    ExtensionPointName.create("com.intellij.lang.parserDefinition").getExtensionList();
    List<MultiHostInjector> injectors = ExtensionPointName.<MultiHostInjector>create("com.intellij.multiHostInjector").getExtensionList();
    for (PsiJavaFileImpl javaFile : PsiJavaFileImpl.getFiles(project)) {
      for (PsiElement element : allElements(javaFile)) {
        for (MultiHostInjector injector : injectors) {
          if (injector.elementsToInjectIn().stream().noneMatch(c -> c.isInstance(element))) continue;
          InjectionRegistrarImpl registrar = new InjectionRegistrarImpl();
          injector.getLanguagesToInject(registrar, element);
          for (InjectionRegistrarImpl.Injection injection : registrar.getInjections()) {
            System.out.println(element.getTextRange() + " " + element.getText());
            System.out.println("  " + injection.language().getID() + ": " + injection.getText());
            for (InjectionRegistrarImpl.Place place : injection.places()) {
              System.out.println("    place " + place.range() + (place.prefix() == null ? "" : " after placeholder '" + place.prefix() + "'"));
            }
            if (injection.language() instanceof JpqlLanguage) {
              QlFile injected = (QlFile)PsiFileFactory.getInstance(project).createFileFromText("injected", injection.language(), injection.getText());
              List<PsiErrorElement> errors = new ArrayList<>();
              collectErrors(injected, errors);
              System.out.println("    parsed: " + (errors.isEmpty() ? "no errors" : errors.size() + " error(s)") + ", parameters "
                                 + new TreeSet<>(injected.getParameterDeclarations().keySet()));
            }
          }
        }
      }
    }
  }

  private static void naming(List<String> args) throws Exception {
    boolean named = !args.get(0).endsWith(".java");
    Project project = javaProject(args.subList(named ? 1 : 0, args.size()));
    PhysicalNamingStrategy strategy = named ? PhysicalNamingStrategy.fromFqn(args.get(0)) : PhysicalNamingStrategy.getInstance(project, null);
    if (strategy == null) throw new IllegalArgumentException("Unknown naming strategy: " + args.get(0));
    System.out.println("strategy: " + strategy.getClass().getSimpleName());
    for (PsiJavaFileImpl file : PsiJavaFileImpl.getFiles(project)) {
      for (PsiClass psiClass : file.getClasses()) {
        if (psiClass.getAnnotation("jakarta.persistence.Entity") == null && psiClass.getAnnotation("javax.persistence.Entity") == null) continue;
        com.intellij.jpa.jpb.model.model.EntityPsi entity = com.intellij.jpa.jpb.model.model.EntityPsi.getInstance(psiClass);
        System.out.println(psiClass.getName() + " -> table " + strategy.toTableName(entity.getTable()));
        for (com.intellij.jpa.jpb.model.model.EntityAttribute attribute : entity.getAttributes()) {
          String logical = attribute.getColumn() == null || attribute.getColumn().isBlank() ? attribute.getName() : attribute.getColumn();
          System.out.println("  " + attribute.getName() + " -> column " + (named ? strategy.toColumnName(logical) : entity.getColumnName(project, attribute))
                             + (attribute.isId() ? " (id)" : ""));
        }
      }
    }
  }

  /** The element and all below it, in tree order. */
  private static List<PsiElement> allElements(PsiElement root) {
    List<PsiElement> result = new ArrayList<>();
    result.add(root);
    for (PsiElement child : root.getChildren()) result.addAll(allElements(child));
    return result;
  }

  private static void collectErrors(PsiElement element, List<PsiErrorElement> errors) {
    if (element instanceof PsiErrorElement error) errors.add(error);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collectErrors(child, errors);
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
        var location = DfaJobs.findingLocation(result, relation, tuple);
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
      ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(file.getProject()), file, false);
      for (Object tool : ExtensionPointName.create("com.intellij.localInspection").getExtensionList()) {
        inspect(file, ((LocalInspectionTool)tool).buildVisitor(holder, false));
      }
      String text = file.getText();
      for (ProblemDescriptor problem : holder.getResults()) {
        int offset = problem.getPsiElement().getTextRange().getStartOffset();
        int line = text.substring(0, offset).split("\n", -1).length;
        System.out.println(workflow + ":" + line + ": " + problem.getDescriptionTemplate() +
                           Arrays.stream(problem.getFixes()).map(f -> " [" + f.getFamilyName() + "]").reduce("", String::concat));
      }
      System.out.println(holder.getResults().size() + " problem(s)");
    }
  }

  private static void inspect(PsiElement element, PsiElementVisitor visitor) {
    element.accept(visitor);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) inspect(child, visitor);
  }
  private static void jsp(List<String> args) {
    Project project = new HostProject();
    JspJobs.openWebModules(project, args.subList(1, args.size()));
    PsiManager manager = PsiManager.getInstance(project);
    switch (args.get(0)) {
      case "inspect" -> {
        List<LocalInspectionTool> tools = ExtensionPointName.<LocalInspectionTool>create("com.intellij.localInspection").getExtensionList();
        for (String name : args.subList(1, args.size())) {
          PsiFile file = manager.findFile(new VirtualFile(Path.of(name).toAbsolutePath().normalize()));
          for (LocalInspectionTool tool : tools) {
            for (ProblemDescriptor problem : tool.inspectFile(file, false)) {
              System.out.println(name + " " + problem.getTextRange() + " " + tool.getShortName() + " [" + tool.getDefaultLevel() + "] "
                                 + problem.getDescriptionTemplate());
            }
          }
        }
      }
      case "includes" -> {
        for (FileIncludeProvider provider : ExtensionPointName.<FileIncludeProvider>create("com.intellij.include.provider").getExtensionList()) {
          for (String name : args.subList(1, args.size())) {
            VirtualFile file = new VirtualFile(Path.of(name).toAbsolutePath().normalize());
            if (!provider.acceptFile(file)) continue;
            PsiFile psiFile = manager.findFile(file);
            for (FileIncludeInfo info : provider.getIncludeInfos(new FileContent(file, psiFile.getText(), project))) {
              PsiFileSystemItem target = provider.resolveIncludedFile(info, psiFile);
              System.out.println(name + " " + provider.getId() + " " + info.path + " @" + info.offset + " -> "
                                 + (target == null || target.getVirtualFile() == null ? "unresolved" : target.getVirtualFile().getPath()));
            }
          }
        }
      }
      case "uri" -> {
        for (String name : args.subList(1, args.size())) {
          if (!(manager.findFile(new VirtualFile(Path.of(name).toAbsolutePath().normalize())) instanceof JspFile file)) continue;
          for (XmlTag taglib : file.getDirectiveTags(JspDirectiveKind.TAGLIB, false)) {
            XmlAttribute uri = taglib.getAttribute("uri");
            if (uri == null || uri.getValueElement() == null) continue;
            for (PsiReference reference : new JspUriReferenceProvider().getReferencesByElement(uri.getValueElement(), new ProcessingContext())) {
              PsiElement target = reference.resolve();
              System.out.println(name + " " + reference.getCanonicalText() + " -> "
                                 + (target instanceof PsiFile tld && tld.getVirtualFile() != null ? tld.getVirtualFile().getPath()
                                    : "unresolved: " + java.text.MessageFormat.format(((EmptyResolveMessageProvider)reference).getUnresolvedMessagePattern(),
                                                                           reference.getCanonicalText())));
            }
          }
        }
      }
      case "taglib-uri" -> JspJobs.taglibUris(manager, args.subList(1, args.size()));
      case "complete" -> JspJobs.complete(manager, args.get(1), Integer.parseInt(args.get(2)));
      case "introduce-parameter" -> JspJobs.introduceParameter(manager, args.get(1), Integer.parseInt(args.get(2)), Integer.parseInt(args.get(3)), args.get(4));
      case "options" -> JspJobs.options();
      case "context" -> JspJobs.context(project, manager, args.subList(1, args.size()));
      case "tagdir" -> {
        VirtualFile dir = new VirtualFile(Path.of(args.get(1)).toAbsolutePath().normalize()).findFileByRelativePath(args.get(2));
        XmlFile tld = TagdirSupport.getImplicitTagLibForTagDir(args.get(2), manager, List.of(dir));
        System.out.println(tld == null ? "no TLD" : tld.getText());
      }
      case "templates" -> {
        for (FileTemplateGroupDescriptorFactory factory
          : ExtensionPointName.<FileTemplateGroupDescriptorFactory>create("com.intellij.fileTemplateGroup").getExtensionList()) {
          FileTemplateGroupDescriptor group = factory.getFileTemplatesDescriptor();
          System.out.println(group.getTitle());
          for (FileTemplateDescriptor template : group.getTemplates()) System.out.println("  " + template.getFileName());
        }
      }
      default -> throw new IllegalArgumentException("Unknown jsp job: " + args.get(0));
    }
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
    for (String step : args.subList(Math.min(2, args.size()), args.size())) {
      String[] parts = step.split(":");
      int line = Integer.parseInt(parts[0]), col = Integer.parseInt(parts[1]);
      int start = document.getLineStartOffset(line - 1) + col - 1;
      steps.add(new com.intellij.dfa.analysis.ui.inspection.descriptors.DfaLocation(path, start, start + Integer.parseInt(parts[2]), line, col));
    }
    // an IR file alone: the traces of its first finding, as the inspection reconstructs them
    List<com.intellij.dfa.analysis.ui.inspection.descriptors.DfaTrace> traces = args.size() == 1
      ? DfaJobs.findingTraces(project, path)
      : List.of(new com.intellij.dfa.analysis.ui.inspection.descriptors.DfaTrace(project, steps, args.get(1)));
    if (traces.isEmpty()) {
      System.out.println("no finding in " + args.get(0));
      return;
    }
    String rule = traces.get(0).getDescriptionID();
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

    // the quick fix of the finding, whose element is the sink step's; where the stand-in's PSI holds no element
    // of its range (it reads no method bodies, text IR is plain text), one that spans the range in the file
    var sink = traces.get(0).getLocations().get(traces.get(0).getSize() - 1);
    PsiElement restored = com.intellij.dfa.analysis.ui.inspection.descriptors.DfaLocationPsiKt.restoreElement(sink, project);
    PsiElement element = restored != null ? restored : new com.intellij.psi.impl.RenameableFakePsiElement(
      java.util.Objects.requireNonNull(com.intellij.dfa.analysis.ui.inspection.descriptors.DfaLocationPsiKt.getPsiFile(sink, project))) {
      public String getName() { return sink.toString(); }
      public String getTypeName() { return "sink"; }
      public javax.swing.Icon getIcon() { return null; }
      @Override public TextRange getTextRange() { return new TextRange(sink.getOffset1(), sink.getOffset2()); }
    };
    var descriptor = new com.intellij.dfa.analysis.ui.inspection.descriptors.DfaTraceProblemDescriptor(element, traces, rule);
    var fix = new com.intellij.dfa.analysis.ui.inspection.presentation.ShowDfaTraceInProblemsWindow(1, rule);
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
