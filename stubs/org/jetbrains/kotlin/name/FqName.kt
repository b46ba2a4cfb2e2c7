// Stand-in for the Kotlin compiler's fully qualified name.
package org.jetbrains.kotlin.name

data class FqName(private val fqName: String) {
  fun asString(): String = fqName
  fun shortName(): String = fqName.substringAfterLast('.')
  override fun toString(): String = fqName
}

/** A class by its package and its (possibly nested) name in it. */
data class ClassId(val packageFqName: FqName, val relativeClassName: FqName) {
  fun asSingleFqName(): FqName =
    if (packageFqName.asString().isEmpty()) relativeClassName else FqName(packageFqName.asString() + "." + relativeClassName.asString())
}

/** A function or property by its package, class (none for a top-level one) and name. */
data class CallableId(val packageName: FqName, val className: FqName?, val callableName: String) {
  fun asSingleFqName(): FqName =
    FqName(listOfNotNull(packageName.asString().ifEmpty { null }, className?.asString(), callableName).joinToString("."))
}
