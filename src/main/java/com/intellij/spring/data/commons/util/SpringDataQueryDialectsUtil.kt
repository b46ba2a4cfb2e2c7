/*
 * Works out the SQL dialect for a PSI element. A JDBC console bound to the element's file decides
 * it first; otherwise the containing class's dialect comes from the module's Spring data sources,
 * then from all project data sources. Each data-source step yields a dialect only when its
 * candidates reduce to exactly one distinct language, so ambiguity gives null. The per-class
 * result is cached against the Spring outer-models tracker.
 */
package com.intellij.spring.data.commons.util

import com.intellij.database.console.JdbcConsoleProvider
import com.intellij.database.psi.DbPsiFacade
import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.util.SUastUtils
import com.intellij.jpa.jpb.model.util.module
import com.intellij.lang.Language
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.spring.SpringModificationTrackersManager
import com.intellij.spring.model.SpringDataSourceInfoProvider
import com.intellij.sql.dialects.SqlLanguageDialect

object SpringDataQueryDialectsUtil {

  /**
   * Tries to get SQL dialect of [psiElement] - first by explicitly declared language level (like in
   * SQL Console), or implicitly by Module / Containing class data sources SQL dialects
   */
  fun getTargetSqlDialect(psiElement: PsiElement): Language? {
    psiElement.getExplicitSqlDialect()?.let { return it }

    // Elements outside any class get no implicit dialect.
    val containingClass = SUastUtils.getContainingClass(psiElement) ?: return null

    return getPsiClassSqlDialect(containingClass)
  }

  private fun PsiElement.getExplicitSqlDialect(): Language? {
    return JdbcConsoleProvider.getValidConsole(project, containingFile.virtualFile)
      ?.session?.connectionPoint?.dbms?.let { SqlLanguageDialect.EP.forDbms(it) }
  }

  private fun getPsiClassSqlDialect(psiClass: PsiClass): Language? {
    return CachedValuesManager.getCachedValue(psiClass) {
      val module = psiClass.module

      val dbPsiFacade = DbPsiFacade.getInstance(psiClass.project)

      var result: Language? = null
      if (module != null) {
        for (provider in SpringDataSourceInfoProvider.EP_NAME.extensionList) {
          // Two ids that both resolve to PostgreSQL pick PostgreSQL and end the loop. PostgreSQL
          // plus an id with no data source (null) leaves two distinct values, so the result is
          // null.
          val idsLanguage = provider.getModuleDataSourceIds(module)
            .map { dataSourceId -> dbPsiFacade.findDataSource(dataSourceId)?.language }
            .distinct()
            .singleOrNull()
          if (idsLanguage != null) {
            result = idsLanguage
            break
          }

          // no single dialect from the data source ids, guess it from the data source URLs of all providers
          result = SpringDataSourceInfoProvider.EP_NAME.extensionList
            .flatMap { urlProvider ->
              urlProvider.getModuleDataSourceUrls(module)
            }.mapNotNull { url ->
              DbType.fromUrl(url)?.getLanguageId()
            }.mapNotNull { languageId ->
              Language.findLanguageByID(languageId)
            }
            .distinct()
            .singleOrNull()
        }
      }

      // Reached when there is no module or the provider steps found no single dialect. Only data
      // sources whose language is an SqlLanguageDialect count.
      if (result == null) {
        result = dbPsiFacade.dataSources
          .mapNotNull { it.language as? SqlLanguageDialect }
          .distinct()
          .singleOrNull()
      }

      // A null result is cached as well, so the lookup is not repeated until the tracker changes.
      CachedValueProvider.Result.create(
        result,
        SpringModificationTrackersManager.getInstance(psiClass.project).outerModelsModificationTracker
      )
    }
  }
}
