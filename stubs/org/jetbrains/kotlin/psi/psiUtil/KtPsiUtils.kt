// Stand-in for the Kotlin plug-in's PSI helpers: the classes around an element, found up its tree.
@file:JvmName("KtPsiUtilsKt")
package org.jetbrains.kotlin.psi.psiUtil

import com.intellij.psi.util.PsiTreeUtil
import org.jetbrains.kotlin.psi.KtClass
import org.jetbrains.kotlin.psi.KtClassOrObject
import org.jetbrains.kotlin.psi.KtDeclaration
import org.jetbrains.kotlin.psi.KtElement

/** The class or object that declares this declaration. */
val KtDeclaration.containingClassOrObject: KtClassOrObject?
  get() = PsiTreeUtil.getParentOfType(this, KtClassOrObject::class.java)

/** The class around this element (an object around it is passed over). */
fun KtElement.containingClass(): KtClass? = PsiTreeUtil.getParentOfType(this, KtClass::class.java)
