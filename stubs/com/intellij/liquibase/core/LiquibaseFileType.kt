// Stand-in for the Liquibase plug-in's changelog formats: the format of a file, by its extension
// (XML when none fits).
package com.intellij.liquibase.core

import com.intellij.psi.PsiFile

enum class LiquibaseFileType(val extension: String) {
  XML("xml"), YAML("yaml"), JSON("json"), SQL("sql");

  companion object {
    @JvmStatic
    fun fromFile(file: PsiFile?): LiquibaseFileType {
      val extension = file?.name?.substringAfterLast('.', "")?.lowercase() ?: return XML
      return entries.firstOrNull { it.extension == extension || (it == YAML && extension == "yml") } ?: XML
    }
  }
}
