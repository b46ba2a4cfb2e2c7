// Stand-in for the Kotlin plug-in's PSI: the elements of a Kotlin file and the members the project
// reads of them. No Kotlin parser is part of this host, so nothing builds these trees here.
package org.jetbrains.kotlin.psi

import com.intellij.navigation.NavigationItem
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.tree.IElementType
import org.jetbrains.kotlin.lexer.KtModifierKeywordToken

/**
 * Each type is an interface in this stub; in the Kotlin plug-in several, such as KtFile,
 * KtCallExpression and KtNamedFunction, are classes.
 */
interface KtElement : PsiElement, NavigationItem {
  val containingKtFile: KtFile
  fun <R, D> accept(visitor: KtVisitor<R, D>, data: D): R
}

interface KtFile : KtElement, PsiFile {
  val packageFqName: org.jetbrains.kotlin.name.FqName
  override fun getName(): String
}

interface KtExpression : KtElement
interface KtDeclaration : KtExpression
interface KtNamedDeclaration : KtDeclaration, PsiNamedElement {
  override fun getName(): String?
}

interface KtValueArgumentName : KtElement
interface KtValueArgument : KtElement {
  fun getArgumentExpression(): KtExpression?
  fun getArgumentName(): KtValueArgumentName?
}

interface KtCallElement : KtElement {
  val calleeExpression: KtExpression?
  val valueArguments: List<KtValueArgument>
}

interface KtLambdaArgument : KtValueArgument

interface KtCallExpression : KtExpression, KtCallElement {
  val lambdaArguments: List<KtLambdaArgument>
}

interface KtParameter : KtNamedDeclaration {
  val defaultValue: KtExpression?
}

interface KtFunction : KtNamedDeclaration {
  val valueParameters: List<KtParameter>
  fun hasModifier(modifier: KtModifierKeywordToken): Boolean
}

interface KtNamedFunction : KtFunction
interface KtPrimaryConstructor : KtFunction

interface KtProperty : KtNamedDeclaration {
  val initializer: KtExpression?
}

interface KtPostfixExpression : KtExpression {
  val baseExpression: KtExpression?
  val operationToken: IElementType?
}

interface KtBinaryExpression : KtExpression {
  val left: KtExpression?
  val right: KtExpression?
}

interface KtReturnExpression : KtExpression {
  val returnedExpression: KtExpression?
}

interface KtArrayAccessExpression : KtExpression {
  val arrayExpression: KtExpression?
  val indexExpressions: List<KtExpression>
}

interface KtQualifiedExpression : KtExpression {
  val receiverExpression: KtExpression
  val selectorExpression: KtExpression?
}

interface KtDotQualifiedExpression : KtQualifiedExpression
interface KtReferenceExpression : KtExpression
interface KtStringTemplateExpression : KtExpression

interface KtConstantExpression : KtExpression {
  /** The node type of the constant: one of the `*_CONSTANT` types or `NULL` of [org.jetbrains.kotlin.KtNodeTypes]. */
  val iElementType: IElementType
}

interface KtUserType : KtElement {
  val referenceExpression: KtReferenceExpression?
}

interface KtSuperTypeListEntry : KtElement {
  val typeAsUserType: KtUserType?
}

interface KtClassOrObject : KtNamedDeclaration {
  val superTypeListEntries: List<KtSuperTypeListEntry>
}

interface KtClass : KtClassOrObject
