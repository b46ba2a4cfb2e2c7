// The Flyway jobs of the launcher (issues 14 and 15): each opens a project, does what the user would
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
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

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
}
