package com.intellij.flyway.orm

import com.intellij.jpa.jpb.model.model.SourceLanguage
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile

/** Writes Java-based Flyway migrations: a class over Flyway's `BaseJavaMigration` with an empty `migrate`. */
object FlywayJavaCreator {

  /** Creates the class of the model in the directory, in Java or Kotlin; null when its file is there already. */
  @JvmStatic
  fun createJavaMigrationFile(model: JavaMigrationModel, directory: PsiDirectory, language: SourceLanguage?): PsiFile? {
    val kotlin = language == SourceLanguage.KOTLIN
    val fileName = model.className + if (kotlin) ".kt" else ".java"
    if (directory.findFile(fileName) != null) return null
    val packageLine = model.packageName.takeIf { it.isNotBlank() }?.let { if (kotlin) "package $it\n\n" else "package $it;\n\n" } ?: ""
    val text = if (kotlin) {
      """
      |${packageLine}import org.flywaydb.core.api.migration.BaseJavaMigration
      |import org.flywaydb.core.api.migration.Context
      |
      |class ${model.className} : BaseJavaMigration() {
      |    override fun migrate(context: Context) {
      |    }
      |}
      |""".trimMargin()
    }
    else {
      """
      |${packageLine}import org.flywaydb.core.api.migration.BaseJavaMigration;
      |import org.flywaydb.core.api.migration.Context;
      |
      |public class ${model.className} extends BaseJavaMigration {
      |    @Override
      |    public void migrate(Context context) throws Exception {
      |    }
      |}
      |""".trimMargin()
    }
    return directory.createFile(fileName, text)
  }
}
