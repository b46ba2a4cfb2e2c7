package com.intellij.jpa.jpb.model.psibuilder.pojobean

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle
import com.intellij.jpa.jpb.model.core.util.Fqn
import com.intellij.jpa.jpb.model.psibuilder.common.PsiMemberInsertionPlace
import com.intellij.lang.Language
import com.intellij.lang.java.JavaLanguage
import com.intellij.openapi.command.writeCommandAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import java.nio.file.Files

/**
 * Writes beans as Java sources: the file of a new class from a [PojoBeanModel], or a new attribute
 * into an existing class. Qualified names are imported and written by their simple names (a nested
 * class by its top-level class's name), except those of java.lang and of the bean's own package, which
 * need no import, and names whose simple name another class already took, which stay qualified.
 * Accessors are written by hand, by Lombok's @Getter/@Setter, or not at all for a record.
 */
class PojoBeanWriter private constructor(private val project: Project) {
  companion object {
    /** The writer of sources of the language; null for a language it does not write (it writes Java). */
    @JvmStatic
    fun getInstance(project: Project, language: Language): PojoBeanWriter? =
      if (language is JavaLanguage) PojoBeanWriter(project) else null

    /** The writer of the class's language. */
    @JvmStatic
    fun getInstance(psiClass: PsiClass): PojoBeanWriter? = getInstance(psiClass.project, psiClass.language)

    private const val INDENT = "    "
  }

  /** Writes the bean's class into a new file of the directory, named after the class; the file written. */
  suspend fun writeModelToPsi(configuration: PojoBeanConfiguration, model: PojoBeanModel, directory: PsiDirectory): PsiFile {
    val imports = Imports(model.packageName, model.className, emptyList())
    val body = classText(configuration, model, imports)
    val text = buildString {
      if (model.packageName.isNotEmpty()) append("package ").append(model.packageName).append(";\n\n")
      if (imports.added.isNotEmpty()) {
        imports.added.sorted().forEach { append("import ").append(it).append(";\n") }
        append("\n")
      }
      append(body)
    }
    return writeCommandAction(project, JpaModelBundle.message("EntityCreator.write.command.create")) {
      directory.createFile(model.className + ".java", text)
    }
  }

  /**
   * Adds the attribute to the class at the place (after its last field when null): a field, with its
   * getter and setter before the class's end unless the class uses Lombok; a component for a record.
   * The file's text is changed in its document and on disk.
   */
  fun addAttribute(configuration: PojoBeanConfiguration, psiClass: PsiClass, attribute: PojoBeanAttributeModel,
                   insertionPlace: PsiMemberInsertionPlace?) {
    val file = psiClass.containingFile
    val text = file.text
    val classStart = psiClass.textRange.startOffset
    val classEnd = psiClass.textRange.endOffset
    val existingImports = Regex("""(?m)^import\s+([\w.]+)\s*;""").findAll(text).map { it.groupValues[1] }.toList()
    val packageName = Regex("""(?m)^package\s+([\w.]+)\s*;""").find(text)?.groupValues?.get(1) ?: ""
    val imports = Imports(packageName, psiClass.name ?: "", existingImports)
    val edits = mutableListOf<Pair<Int, String>>()
    val header = Regex("""\b(class|record|enum|interface)\s+${Regex.escape(psiClass.name ?: "")}\b""").find(text, classStart)
                 ?: throw IllegalStateException("No declaration of ${psiClass.name} in ${file.name}")
    if (configuration.isRecord) {
      val open = text.indexOf('(', header.range.last)
      val close = matchingParen(text, open)
      val component = componentText(attribute, imports)
      edits += close to (if (text.substring(open + 1, close).isBlank()) component else ", $component")
    }
    else {
      val fields = psiClass.fields.toList()
      val fieldText = fieldText(attribute, imports)
      val anchor = insertionPlace?.anchor
      // a blank line parts the new field from the member it goes before or after
      edits += when {
        anchor != null && insertionPlace.before -> lineStart(text, anchor.textRange.startOffset) to "$fieldText\n"
        anchor != null -> lineEnd(text, anchor.textRange.endOffset) to "\n$fieldText"
        insertionPlace != null && insertionPlace.index in fields.indices -> lineStart(text, fields[insertionPlace.index].textRange.startOffset) to "$fieldText\n"
        fields.isNotEmpty() -> lineEnd(text, fields.last().textRange.endOffset) to "\n$fieldText"
        else -> bodyStart(text, header.range.last).let { open ->
          if (text.substring(open + 1, lineEnd(text, open)).isBlank()) lineEnd(text, open) to fieldText else open + 1 to "\n$fieldText"
        }
      }
      if (!configuration.lombok) {
        edits += text.lastIndexOf('}', classEnd - 1) to accessorsText(attribute, imports)
      }
    }
    val newImports = imports.added.filter { it !in existingImports }.sorted()
    if (newImports.isNotEmpty()) {
      val lastImport = Regex("""(?m)^import\s+[\w.]+\s*;\n?""").findAll(text).lastOrNull()
      val packageStatement = Regex("""(?m)^package\s+[\w.]+\s*;\n?""").find(text)
      val importsText = newImports.joinToString("") { "import $it;\n" }
      edits += when {
        lastImport != null -> lastImport.range.last + 1 to importsText
        packageStatement != null -> packageStatement.range.last + 1 to "\n" + importsText
        else -> 0 to importsText + "\n"
      }
    }
    val newText = StringBuilder(text)
    edits.sortedByDescending { it.first }.forEach { (offset, inserted) -> newText.insert(offset, inserted) }
    val document = PsiDocumentManager.getInstance(project).getDocument(file)
    document?.setText(newText)
    file.virtualFile?.toNioPath()?.let { Files.writeString(it, newText) }
  }

  private fun classText(configuration: PojoBeanConfiguration, model: PojoBeanModel, imports: Imports): String = buildString {
    model.annotations.forEach { append(annotationText(it, imports)).append("\n") }
    if (configuration.isRecord) {
      // a record extends no class, so its parent is not written
      append("public record ").append(model.className).append("(")
      append(model.attributes.joinToString(",\n", if (model.attributes.isEmpty()) "" else "\n", if (model.attributes.isEmpty()) "" else "\n") {
        INDENT + componentText(it, imports)
      })
      append(") {\n}\n")
      return@buildString
    }
    if (configuration.lombok) {
      append("@").append(imports.name("lombok.Getter")).append("\n")
      append("@").append(imports.name("lombok.Setter")).append("\n")
    }
    append("public class ").append(model.className)
    model.parent?.let { append(" extends ").append(imports.type(it)) }
    append(" {\n")
    append(model.attributes.joinToString("\n") { fieldText(it, imports) })
    if (!configuration.lombok) model.attributes.forEach { append(accessorsText(it, imports)) }
    append("}\n")
  }

  private fun fieldText(attribute: PojoBeanAttributeModel, imports: Imports): String = buildString {
    attribute.annotations.forEach { append(INDENT).append(annotationText(it, imports)).append("\n") }
    append(INDENT).append("private ").append(imports.type(attribute.type)).append(" ").append(attribute.name)
    if (attribute.isNotNull && attribute.defaultValue != null) append(" = ").append(attribute.defaultValue)
    append(";\n")
  }

  private fun componentText(attribute: PojoBeanAttributeModel, imports: Imports): String =
    (attribute.annotations.map { annotationText(it, imports) } + (imports.type(attribute.type) + " " + attribute.name)).joinToString(" ")

  private fun accessorsText(attribute: PojoBeanAttributeModel, imports: Imports): String {
    val type = imports.type(attribute.type)
    val suffix = attribute.name.replaceFirstChar { it.uppercaseChar() }
    val getter = (if (type == "boolean") "is" else "get") + suffix
    return "\n" +
           "${INDENT}public $type $getter() {\n" +
           "$INDENT${INDENT}return ${attribute.name};\n" +
           "$INDENT}\n" +
           "\n" +
           "${INDENT}public void set$suffix($type ${attribute.name}) {\n" +
           "$INDENT${INDENT}this.${attribute.name} = ${attribute.name};\n" +
           "$INDENT}\n"
  }

  private fun annotationText(annotation: PojoBeanAnnotationModel, imports: Imports): String {
    val name = "@" + imports.name(annotation.fqn)
    val attributes = annotation.attributes
    return when {
      attributes.isEmpty() -> name
      attributes.size == 1 && attributes[0].first == null -> name + "(" + literal(attributes[0].second) + ")"
      else -> name + attributes.joinToString(", ", "(", ")") { (attribute, value) -> (attribute ?: "value") + " = " + literal(value) }
    }
  }

  private fun literal(value: String): String = "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""

  private fun matchingParen(text: String, open: Int): Int {
    var depth = 0
    for (i in open until text.length) {
      when (text[i]) {
        '(' -> depth++
        ')' -> if (--depth == 0) return i
      }
    }
    throw IllegalStateException("Unbalanced parentheses")
  }

  /** The offset of the '{' that opens the body of a class declared at the offset. */
  private fun bodyStart(text: String, from: Int): Int {
    var depth = 0
    for (i in from until text.length) {
      when (text[i]) {
        '(', '<' -> depth++
        ')', '>' -> depth--
        '{' -> if (depth == 0) return i
      }
    }
    throw IllegalStateException("No class body")
  }

  private fun lineStart(text: String, offset: Int): Int = text.lastIndexOf('\n', offset - 1) + 1

  private fun lineEnd(text: String, offset: Int): Int = text.indexOf('\n', offset).let { if (it < 0) text.length else it + 1 }

  /** The imports of a source: the name to write for each class the source names, and the imports that needs. */
  private class Imports(private val packageName: String, private val className: String, existing: List<String>) {
    private val bySimpleName = LinkedHashMap<String, String>()
    val added: MutableSet<String> = LinkedHashSet(existing)

    init {
      existing.forEach { bySimpleName.putIfAbsent(it.substringAfterLast('.'), it) }
    }

    fun type(fqn: Fqn): String {
      val name = name(if (fqn.packageName.isEmpty()) fqn.className else fqn.packageName + "." + fqn.className)
      return if (fqn.typeParameters.isEmpty()) name else name + fqn.typeParameters.joinToString(", ", "<", ">") { type(it) }
    }

    fun name(qualifiedName: String): String {
      val segments = qualifiedName.split('.')
      // the top-level class is the first name that starts with a capital; a name with no package stays as it is
      val top = segments.indexOfFirst { it.firstOrNull()?.isUpperCase() == true }
      if (top <= 0) return qualifiedName
      val topLevel = segments.subList(0, top + 1).joinToString(".")
      val simpleName = segments[top]
      val written = segments.subList(top, segments.size).joinToString(".")
      if (simpleName == className) return if (topLevel == "$packageName.$className") written else qualifiedName
      val known = bySimpleName[simpleName]
      if (known != null) return if (known == topLevel) written else qualifiedName
      bySimpleName[simpleName] = topLevel
      val classPackage = segments.subList(0, top).joinToString(".")
      if (classPackage != "java.lang" && classPackage != packageName) added += topLevel
      return written
    }
  }
}
