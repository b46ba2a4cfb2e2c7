/*
 * Wraps a PSI element that declares a table so it can serve as a navigation target labelled by the
 * kind of table declaration. Almost every PsiElement member forwards to the wrapped element, so
 * text, ranges, tree position, edits and user data all act on the underlying PSI. Only the name,
 * presentation, icon and equality are decided here. For join and collection tables the
 * presentation comes from walking up the UAST from the element to its enclosing field and class.
 * The other table kinds get no presentation and borrow the element's own icon.
 */
package com.intellij.jpa.jpb.model.model

import com.intellij.ide.projectView.PresentationData
import com.intellij.jpa.jpb.model.JpaIcons
import com.intellij.jpa.jpb.model.util.getPackage
import com.intellij.lang.ASTNode
import com.intellij.lang.Language
import com.intellij.navigation.ItemPresentation
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.TextRange
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiReference
import com.intellij.psi.ResolveState
import com.intellij.psi.scope.PsiScopeProcessor
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.SearchScope

import javax.swing.Icon

import org.jetbrains.annotations.Contract
import org.jetbrains.annotations.NonNls
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UVariable
import org.jetbrains.uast.getParentOfType
import org.jetbrains.uast.toUElement

/**
 * Equality and hashing look only at myElement, so two wrappers of the same element compare equal
 * and hash alike even when their tableSourceType differs.
 */
class TableSourceNavigationPsiElement(val myElement: PsiElement, val tableSourceType: TableSourceType) : NavigationItem, PsiElement {
    /**
     * The name is always null, so the only label this wrapper supplies is from getPresentation,
     * and only for join and collection tables.
     */
    override fun getName(): String? {
        return null
    }

    /**
     * When the wrapped element is not Navigatable the answer is false rather than an error.
     */
    override fun canNavigate(): Boolean {
        return (myElement as? Navigatable)?.canNavigate() ?: false
    }

    override fun canNavigateToSource(): Boolean {
        return (myElement as? Navigatable)?.canNavigateToSource() ?: false
    }

    /**
     * The cast is unchecked, so this throws a ClassCastException when myElement is not
     * Navigatable; callers should check canNavigate first.
     */
    override fun navigate(requestFocus: Boolean) {
        (myElement as Navigatable).navigate(requestFocus)
    }

    override fun getPresentation(): ItemPresentation? {
        if (tableSourceType == TableSourceType.JOIN_TABLE || tableSourceType == TableSourceType.COLLECTION_TABLE) {
            val uElement = myElement.toUElement() ?: return null
            // Passing true makes the search strict, so the starting element itself is skipped even
            // if it is a UVariable, and the search starts at its parent.
            val uField = uElement.getParentOfType<UVariable>(true) ?: return null
            val uclass = uField.getParentOfType<UClass>(true) ?: return null
            val tableType = if(tableSourceType == TableSourceType.JOIN_TABLE) "@JoinTable" else "@CollectionTable"
            // When getPackage gives null, the location string stays null and the presentation
            // shows no package.
            val packageInfo: String? = uclass.getPackage()?.let { "(of $it)" }
            return PresentationData(
                "$tableType on ${uclass.name}.${uField.name}", packageInfo,
                if(tableSourceType == TableSourceType.JOIN_TABLE) JpaIcons.Relations.ManyToMany else JpaIcons.AttributeBasic, null
            )
        }
        return null
    }


    /**
     * The two table kinds always get fixed icons regardless of flags, and every other kind uses
     * the wrapped element's icon for the same flags.
     */
    override fun getIcon(flags: Int): Icon? {
        return when (this.tableSourceType) {
            TableSourceType.JOIN_TABLE -> JpaIcons.Relations.ManyToMany
            TableSourceType.COLLECTION_TABLE -> JpaIcons.AttributeBasic
            else -> myElement.getIcon(flags)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact runtime class must match, so a subclass instance never equals a plain wrapper.
        if (this::class.java != other?.javaClass) return false

        other as TableSourceNavigationPsiElement

        if (myElement != other.myElement) return false

        return true
    }

    /**
     * Hashing is kept consistent with equals by using only myElement.
     */
    override fun hashCode(): Int {
        return myElement.hashCode()
    }

    /**
     * From here to the end, every member forwards to myElement, so the wrapper reports the wrapped
     * element's project, file, text and offsets as its own.
     */
    @Contract(pure = true)
    override fun getProject(): Project {
        return myElement.project
    }

    @Contract(pure = true)
    override fun getLanguage(): Language {
        return myElement.language
    }

    @Contract(pure = true)
    override fun getManager(): PsiManager {
        return myElement.manager
    }

    @Contract(pure = true)
    override fun getChildren(): Array<PsiElement> {
        // The children returned are the wrapped element's own, so their parent is myElement, not
        // this wrapper.
        return myElement.children
    }

    @Contract(pure = true)
    override fun getParent(): PsiElement? {
        return myElement.parent
    }

    @Contract(pure = true)
    override fun getFirstChild(): PsiElement? {
        return myElement.firstChild
    }

    @Contract(pure = true)
    override fun getLastChild(): PsiElement? {
        return myElement.lastChild
    }

    @Contract(pure = true)
    override fun getNextSibling(): PsiElement? {
        return myElement.nextSibling
    }

    @Contract(pure = true)
    override fun getPrevSibling(): PsiElement? {
        return myElement.prevSibling
    }

    @Contract(pure = true)
    override fun getContainingFile(): PsiFile {
        return myElement.containingFile
    }

    @Contract(pure = true)
    override fun getTextRange(): TextRange {
        return myElement.textRange
    }

    @Contract(pure = true)
    override fun getStartOffsetInParent(): Int {
        return myElement.startOffsetInParent
    }

    @Contract(pure = true)
    override fun getTextLength(): Int {
        return myElement.textLength
    }

    @Contract(pure = true)
    override fun findElementAt(offset: Int): PsiElement? {
        return myElement.findElementAt(offset)
    }

    @Contract(pure = true)
    override fun findReferenceAt(offset: Int): PsiReference? {
        return myElement.findReferenceAt(offset)
    }

    @Contract(pure = true)
    override fun getTextOffset(): Int {
        return myElement.textOffset
    }

    @Contract(pure = true)
    @NlsSafe
    override fun getText(): String? {
        return myElement.text
    }

    @Contract(pure = true)
    override fun textToCharArray(): CharArray {
        return myElement.textToCharArray()
    }

    @Contract(pure = true)
    override fun getNavigationElement(): PsiElement? {
        // Navigation through this element lands on the wrapped element's navigation target, never
        // on the wrapper itself.
        return myElement.navigationElement
    }

    @Contract(pure = true)
    override fun getOriginalElement(): PsiElement {
        // The original element is the wrapped one's, so code that unwraps through
        // getOriginalElement loses tableSourceType.
        return myElement.originalElement
    }

    @Contract(pure = true)
    override fun textMatches(@NonNls text: CharSequence): Boolean {
        return myElement.textMatches(text)
    }

    @Contract(pure = true)
    override fun textMatches(element: PsiElement): Boolean {
        return myElement.textMatches(element)
    }

    @Contract(pure = true)
    override fun textContains(c: Char): Boolean {
        return myElement.textContains(c)
    }

    /**
     * The visitor is run by myElement, so visitor callbacks see the wrapped element rather than
     * this wrapper.
     */
    override fun accept(visitor: PsiElementVisitor) {
        myElement.accept(visitor)
    }

    override fun acceptChildren(visitor: PsiElementVisitor) {
        myElement.acceptChildren(visitor)
    }

    /**
     * The copy is of the wrapped element alone and is not wrapped again, so it carries no
     * tableSourceType.
     */
    override fun copy(): PsiElement {
        return myElement.copy()
    }

    /**
     * This and the other add, delete and replace methods change the wrapped element's real tree,
     * not a separate model held by the wrapper.
     */
    override fun add(element: PsiElement): PsiElement {
        return myElement.add(element)
    }

    override fun addBefore(element: PsiElement, anchor: PsiElement?): PsiElement {
        return myElement.addBefore(element, anchor)
    }

    override fun addAfter(element: PsiElement, anchor: PsiElement?): PsiElement {
        return myElement.addAfter(element, anchor)
    }

    @Deprecated("Deprecated in Java")
    override fun checkAdd(element: PsiElement) {
        return myElement.checkAdd(element)
    }

    override fun addRange(first: PsiElement?, last: PsiElement?): PsiElement? {
        return myElement.addRange(first, last)
    }

    override fun addRangeBefore(first: PsiElement, last: PsiElement, anchor: PsiElement?): PsiElement {
        return myElement.addRangeBefore(first, last, anchor)
    }

    override fun addRangeAfter(first: PsiElement?, last: PsiElement?, anchor: PsiElement?): PsiElement? {
        return myElement.addRangeAfter(first, last, anchor)
    }

    /**
     * Deleting removes the underlying element, after which isValid reports false for this wrapper
     * too.
     */
    override fun delete() {
        myElement.delete()
    }

    @Deprecated("Deprecated in Java")
    override fun checkDelete() {
        myElement.checkDelete()
    }

    override fun deleteChildRange(first: PsiElement?, last: PsiElement?) {
        myElement.deleteChildRange(first, last)
    }

    /**
     * The returned element is the replacement in the real tree, not a new wrapper, and this
     * wrapper still points at the replaced element.
     */
    override fun replace(element: PsiElement): PsiElement {
        return myElement.replace(element)
    }

    /**
     * Validity tracks the wrapped element, so the wrapper becomes invalid exactly when that
     * element does.
     */
    @Contract(pure = true)
    override fun isValid(): Boolean {
        return myElement.isValid
    }

    @Contract(pure = true)
    override fun isWritable(): Boolean {
        return myElement.isWritable
    }

    @Contract(pure = true)
    override fun getReference(): PsiReference? {
        return myElement.reference
    }

    @Contract(pure = true)
    override fun getReferences(): Array<PsiReference> {
        return myElement.references
    }

    /**
     * Copyable user data lives on myElement, so it is shared with the element itself and with any
     * other wrapper of it.
     */
    @Contract(pure = true)
    override fun <T : Any?> getCopyableUserData(key: Key<T?>): T? {
        return myElement.getCopyableUserData(key)
    }

    override fun <T : Any?> putCopyableUserData(key: Key<T?>, value: T?) {
        return myElement.putCopyableUserData(key, value)
    }

    override fun processDeclarations(
        processor: PsiScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement
    ): Boolean {
        return myElement.processDeclarations(processor, state, lastParent, place)
    }

    @Contract(pure = true)
    override fun getContext(): PsiElement? {
        return myElement.context
    }

    @Contract(pure = true)
    override fun isPhysical(): Boolean {
        return myElement.isPhysical
    }

    @Contract(pure = true)
    override fun getResolveScope(): GlobalSearchScope {
        return myElement.resolveScope
    }

    @Contract(pure = true)
    override fun getUseScope(): SearchScope {
        return myElement.useScope
    }

    @Contract(pure = true)
    override fun getNode(): ASTNode {
        return myElement.node
    }

    /**
     * Equivalence is decided by the wrapped element's own logic, not by this class's equals.
     */
    @Contract(pure = true)
    override fun isEquivalentTo(another: PsiElement?): Boolean {
        return myElement.isEquivalentTo(another)
    }

    /**
     * Plain user data is also stored on myElement, so data written through one wrapper can be read
     * through another.
     */
    override fun <T : Any?> getUserData(key: Key<T?>): T? {
        return myElement.getUserData(key)
    }

    override fun <T : Any?> putUserData(key: Key<T?>, value: T?) {
        return myElement.putUserData(key, value)
    }
}
