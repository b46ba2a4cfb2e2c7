/*
 * Turns Kotlin PSI expressions and declarations into OpenAPI example values by walking them with a
 * KtVisitor whose data map binds parameter names to already computed values. Literals map directly
 * to numbers, booleans or strings, and string templates are evaluated through UAST. Calls whose
 * callee text is listed in ARRAY_CREATION_CALLS become arrays. Other calls are resolved with the
 * Kotlin Analysis API, their arguments are bound into the map, and the resolved declaration is
 * visited with it, so a primary constructor reads its parameters back from that map. References
 * return a bound value first and otherwise resolve to their declaration and visit it.
 */
package com.intellij.ktor.oas

import com.intellij.microservices.oas.OasArrayValue
import com.intellij.microservices.oas.OasBooleanValue
import com.intellij.microservices.oas.OasExampleValue
import com.intellij.microservices.oas.OasNullValue
import com.intellij.microservices.oas.OasNumberValue
import com.intellij.microservices.oas.OasObjectValue
import com.intellij.microservices.oas.OasStringValue
import com.intellij.psi.util.PsiTreeUtil
import org.jetbrains.kotlin.KtNodeTypes.BOOLEAN_CONSTANT
import org.jetbrains.kotlin.KtNodeTypes.CHARACTER_CONSTANT
import org.jetbrains.kotlin.KtNodeTypes.FLOAT_CONSTANT
import org.jetbrains.kotlin.KtNodeTypes.INTEGER_CONSTANT
import org.jetbrains.kotlin.KtNodeTypes.NULL
import org.jetbrains.kotlin.analysis.api.KaExperimentalApi
import org.jetbrains.kotlin.analysis.api.analyze
import org.jetbrains.kotlin.analysis.api.resolution.singleFunctionCallOrNull
import org.jetbrains.kotlin.analysis.api.resolution.symbol
import org.jetbrains.kotlin.idea.references.mainReference
import org.jetbrains.kotlin.psi.KtCallExpression
import org.jetbrains.kotlin.psi.KtConstantExpression
import org.jetbrains.kotlin.psi.KtDotQualifiedExpression
import org.jetbrains.kotlin.psi.KtElement
import org.jetbrains.kotlin.psi.KtFunction
import org.jetbrains.kotlin.psi.KtPrimaryConstructor
import org.jetbrains.kotlin.psi.KtProperty
import org.jetbrains.kotlin.psi.KtReferenceExpression
import org.jetbrains.kotlin.psi.KtStringTemplateExpression
import org.jetbrains.kotlin.psi.KtVisitor
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.evaluateString
import org.jetbrains.uast.getUastParentOfType

/**
 * Tries to evaluate expression/declaration to example value
 * Limitations:
 *  1. Complex values (functions, template strings, etc.) may not be evaluated
 *  2. Cyclic references (like f() { return f() }) may cause an exception
 */
@OptIn(KaExperimentalApi::class)
internal object ExamplesVisitor : KtVisitor<OasExampleValue?, Map<String, OasExampleValue?>>() {
  /**
   * A template UAST cannot evaluate yields OasNullValue rather than null.
   */
  override fun visitStringTemplateExpression(expression: KtStringTemplateExpression, data: Map<String, OasExampleValue?>?): OasExampleValue? =
    expression.getUastParentOfType<UExpression>()?.evaluateString()?.let { v -> OasStringValue(v) } ?: OasNullValue

  override fun visitConstantExpression(expression: KtConstantExpression, data: Map<String, OasExampleValue?>?): OasExampleValue? {
    val type = expression.iElementType
    val value = expression.text
    return when (type) {
      NULL -> OasNullValue
      BOOLEAN_CONSTANT -> OasBooleanValue(value.toBoolean())
      FLOAT_CONSTANT -> OasNumberValue(value.toDouble())
      // The constant's text is kept as written, so 'a' becomes a string that includes its quotes.
      CHARACTER_CONSTANT -> OasStringValue(value)
      INTEGER_CONSTANT -> parseIntegerLiteral(value)?.let { OasNumberValue(it) } ?: OasNullValue
      else -> OasNullValue
    }
  }

  private fun parseIntegerLiteral(text: String): Long? {
    // Underscores and the L/u suffixes are dropped before parsing, so "1_000L" becomes "1000" and
    // then 1000, and "0xFFuL" becomes "0xff" and then 255.
    val s = text.replace("_", "").lowercase().trimEnd('l', 'u')
    return when {
      // Parsing as unsigned and then converting lets the full 64-bit range through, so
      // "0xFFFFFFFFFFFFFFFF" gives -1.
      s.startsWith("0x") -> s.substring(2).toULongOrNull(16)?.toLong()
      s.startsWith("0b") -> s.substring(2).toULongOrNull(2)?.toLong()
      else -> s.toULongOrNull()?.toLong()
    }
  }

  override fun visitPrimaryConstructor(constructor: KtPrimaryConstructor, data: Map<String, OasExampleValue?>): OasExampleValue? =
    constructor.valueParameters.mapNotNull { p ->
      val name = p.name ?: return@mapNotNull null
      // A null bound in data falls through to the default value, which is evaluated with no
      // bindings.
      val v = data[name] ?: p.defaultValue?.accept(this, emptyMap()) ?: OasNullValue
      // If every parameter resolves to OasNullValue, the whole constructor yields null instead of
      // an empty object.
      name to v
    }.takeIf { it.any { (_, v) -> v != OasNullValue } }?.toMap()?.let { OasObjectValue(it) }

  override fun visitCallExpression(expression: KtCallExpression, data: Map<String, OasExampleValue?>): OasExampleValue? {
    if (expression.calleeExpression!!.text in ARRAY_CREATION_CALLS) {
      // Elements that evaluate to null are left out of the array.
      return OasArrayValue(expression.valueArguments.mapNotNull { it.getArgumentExpression()?.accept(this, data) })
    }
    // Only calls that resolve to a function with Kotlin source PSI continue; any other call
    // returns null.
    val function = analyze(expression) {
      expression.resolveToCall()?.singleFunctionCallOrNull()?.symbol?.psi as? KtFunction
    } ?: return null
    // A named argument is bound by its name and a positional one by the parameter at that index;
    // positional arguments past the last parameter are dropped.
    val params = expression.valueArguments.mapIndexedNotNull { i, p ->
      (p.getArgumentName()?.text ?: function.valueParameters.getOrNull(i)?.name)?.let { name ->
        name to p.getArgumentExpression()?.accept(this, data)
      }
    }.toMap()
    // On a name clash, the new arguments replace the caller's bindings.
    return function.accept(this, data + params)
  }

  override fun visitReferenceExpression(expression: KtReferenceExpression, data: Map<String, OasExampleValue?>): OasExampleValue? {
    // A bound name hides any declaration with the same name, even when its bound value is null.
    if (expression.getName() in data)
      return data[expression.getName()]
    return (expression.mainReference.resolve() as? KtElement)?.accept(this, data)
  }

  override fun visitProperty(property: KtProperty, data: Map<String, OasExampleValue?>): OasExampleValue? =
    property.initializer?.accept(this, data)

  /**
   * For a.b only the selector b is visited; the receiver a is not evaluated.
   */
  override fun visitDotQualifiedExpression(expression: KtDotQualifiedExpression, data: Map<String, OasExampleValue?>): OasExampleValue? =
    PsiTreeUtil.getChildrenOfTypeAsList(expression, KtReferenceExpression::class.java).lastOrNull()?.accept(this, data)
}
