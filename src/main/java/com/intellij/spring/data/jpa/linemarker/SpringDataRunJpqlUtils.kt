/*
 * Lets a user run a Spring Data repository method's query from the editor. It decides whether a
 * method has a runnable query and gets or builds a query-language statement for it. It then opens
 * a database console to run that statement. getQlStatementFromMethod wraps statement creation and
 * turns known parse failures into user-visible errors, returning null. openDBConsole finds console
 * runners and a possible target data source in a non-blocking read action, then attaches a console
 * and offers the runners back on the UI thread.
 */
package com.intellij.spring.data.jpa.linemarker

import com.intellij.database.console.JdbcConsoleProvider
import com.intellij.database.console.session.DatabaseSessionManager
import com.intellij.database.dataSource.DataSourceFun
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.intentions.RunQueryInConsoleIntentionAction
import com.intellij.database.psi.DbPsiFacade
import com.intellij.database.script.PersistenceConsoleProvider
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.repository.DerivedQueryModel
import com.intellij.jpa.jpb.model.repository.ExtractJpqlQueryException
import com.intellij.jpa.jpb.model.repository.PropertyReferenceException
import com.intellij.jpa.jpb.model.repository.RepositoryMethodConverter
import com.intellij.jpa.jpb.model.repository.RepositoryMethodPsi
import com.intellij.jpa.jpb.model.repository.RepositoryMethodQueryProvider
import com.intellij.jpa.jpb.model.repository.RepositorySearch
import com.intellij.jpa.jpb.model.util.OrmUtil
import com.intellij.jpa.jpb.model.util.SUastUtils
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.InheritanceUtil
import com.intellij.spring.SpringApiIcons
import com.intellij.spring.data.commons.util.SpringDataUtil
import com.intellij.spring.data.utils.SpringDataBundle
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.psi.SqlLanguage
import com.intellij.util.concurrency.AppExecutorUtil
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.getContainingUClass
import java.util.concurrent.Callable

object SpringDataRunJpqlUtils {

  /**
   * Fully qualified annotation names. A method carrying any of them counts as runnable in
   * isQlMethodRunnable without its name being parsed.
   */
  val QUERY_ANNOTATIONS = listOf(
    "org.springframework.data.jpa.repository.Query",
    "org.springframework.data.jpa.repository.query.Procedure",
    "org.springframework.data.repository.RepositoryDefinition",
    "org.springframework.data.jdbc.repository.query.Query",
    "org.springframework.data.jpa.repository.NativeQuery"
  )

  /**
   * ExtractJpqlQueryException shows a modal error dialog with the exception's message. The two
   * name-parsing failures show a non-modal warning notification instead. All three cases return
   * null so callers can stop without further checks.
   */
  fun getQlStatementFromMethod(project: Project, uMethod: UMethod): PsiElement? {
    return try {
      getOrCreateQLStatement(uMethod)
    }
    catch (e: ExtractJpqlQueryException) {
      Messages.showErrorDialog(project, e.message, SpringDataBundle.message("ExtractJpqlQueryIntention.error", SpringDataBundle.message("run.jpql.query")))
      null
    }
    catch (e: PropertyReferenceException) {
      showKnownErrorNotification(uMethod, project)
      null
    }
    catch (e: IllegalStateException) {
      showKnownErrorNotification(uMethod, project)
      null
    }
  }

  fun getOrCreateQLStatement(uMethod: UMethod, entityClass: PsiClass? = null): PsiElement? {
    return RepositoryMethodQueryProvider.getOrCreateQLStatement(uMethod, entityClass)
  }

  fun createQueryFromMethod(project: Project, uMethod: UMethod, entityClass: PsiClass? = null): DerivedQueryModel {
    val methodConverter = RepositoryMethodConverter.getInstance(project)
    val repoMethod = RepositoryMethodPsi.getInstance(uMethod.javaPsi)
    // Chooses the extractJPQL overload by whether an entity class was supplied.
    return if (entityClass != null) {
      methodConverter.extractJPQL(repoMethod, entityClass, true)
    }
    else {
      methodConverter.extractJPQL(repoMethod, true)
    }
  }

  fun openDBConsole(project: Project, qlStatement: PsiElement) {
    // Without a selected text editor the call silently does nothing.
    val editor = FileEditorManager.getInstance(project).selectedTextEditor ?: return
    // PSI and index lookups run in a non-blocking read action on the application executor, so the
    // UI thread never waits on them. The resulting pair of target data source and runner list is
    // passed to the UI-thread step.
    ReadAction.nonBlocking(Callable {
      val psiFile = SUastUtils.getPsiFile(editor)
      val entityClass = findEntityClass(project, psiFile)
      val runners = PersistenceConsoleProvider.EP_NAME.extensionList.asSequence()
        .flatMap { it.getRunners(qlStatement, editor, null, entityClass) }
        .toList()
      val target = entityClass?.let { findTargetDatasource(project, qlStatement, it) }
      target to runners
    })
      .finishOnUiThread(ModalityState.nonModal()) { (target, runners) ->
        if (target != null) {
          // A session named after the current file is attached as a console only when a local data
          // source was resolved. This happens before the runners are offered, so they can use that
          // console.
          val file = SUastUtils.getPsiFile(editor).virtualFile
          val session = DatabaseSessionManager.getSession(project, target, file.name)
          JdbcConsoleProvider.attachConsole(project, session, file)
        }
        // Runners are offered even when no data source was found, and even if the list is empty.
        RunQueryInConsoleIntentionAction.Manager.chooseAndRunRunners(runners, editor, null);
      }
      .submit(AppExecutorUtil.getAppExecutorService())
  }


  /**
   * Returns null when the file has no virtual file, is already a JDBC console, or has no
   * repository class. Otherwise it returns the repository's domain class.
   */
  private fun findEntityClass(project: Project, psiFile: PsiFile): PsiClass? {
    val virtualFile = psiFile.virtualFile ?: return null
    if (JdbcConsoleProvider.getConsole(project, virtualFile) != null) return null
    val psiClass = RepositorySearch.getRepositoryClass(psiFile) ?: return null
    return RepositorySearch.getInstance(project).getDomainClass(psiClass)
  }

  private fun findTargetDatasource(project: Project, qlStatement: PsiElement, entityClass: PsiClass): LocalDataSource? {
    // Only statements in SQL or one of its dialects get a target data source. Other languages
    // return null, so openDBConsole attaches no console for them.
    if (qlStatement.language !is SqlLanguage && qlStatement.language !is SqlLanguageDialect) {
      return null
    }
    // Resolution chain: entity class, ORM entity, associated data store, data source by the
    // store's id, local data source. A missing link at any step yields null.
    val ormEntity = OrmUtil.getOrmEntityForPsiClass(entityClass) ?: return null
    val dataStore = OrmUtil.getAssociatedDataStore(ormEntity) ?: return null
    return DbPsiFacade.getInstance(project).findDataSource(dataStore.getId())?.let { DataSourceFun.getLocalDataSource(it) }
  }

  /**
   * A method is runnable when it is declared in a Spring Data repository that does not inherit
   * MongoRepository. It must also either carry one of QUERY_ANNOTATIONS or have a name whose
   * parsed part tree has a prefix.
   */
  fun isQlMethodRunnable(uMethod: UMethod): Boolean {
    val uClass = uMethod.getContainingUClass() ?: return false
    val psiClass = uClass.javaPsi ?: return false
    if (!SpringDataUtil.isRepository(psiClass)) return false
    if (InheritanceUtil.isInheritor(psiClass, "org.springframework.data.mongodb.repository.MongoRepository")) return false
    if (uMethod.uAnnotations.any { it.qualifiedName in QUERY_ANNOTATIONS }) return true
    return try {
      // A method name the parser cannot handle throws one of the exceptions caught below, which
      // makes the method not runnable.
      RepositoryMethodPsi.getInstance(uMethod.javaPsi).partTree.methodPrefix != null
    }
    catch (e: PropertyReferenceException) {
      false
    }
    catch (e: IllegalStateException) {
      false
    }
  }

  /**
   * Posts a warning with the Spring Data icon to the "Spring Data JPA" notification group, naming
   * the method that failed to parse.
   */
  private fun showKnownErrorNotification(uMethod: UMethod, project: Project) {
    NotificationGroupManager.getInstance()
      .getNotificationGroup("Spring Data JPA")
      .createNotification(JpaModelBundle.message("could.not.parse.repository.method.name", uMethod.name), NotificationType.WARNING)
      .setIcon(SpringApiIcons.SpringData)
      .notify(project)
  }

}
