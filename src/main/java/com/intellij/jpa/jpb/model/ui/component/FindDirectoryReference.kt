/*
 * Wraps a PsiManager as a function value that maps a VirtualFile to its PsiDirectory through
 * findDirectory.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiManager

import kotlin.jvm.internal.FunctionReferenceImpl

internal class FindDirectoryReference(receiver0: Any?) :
    FunctionReferenceImpl(1, receiver0, PsiManager::class.java, "findDirectory", "findDirectory(Lcom/intellij/openapi/vfs/VirtualFile;)Lcom/intellij/psi/PsiDirectory;", 0),
    (VirtualFile) -> PsiDirectory? {
        /**
         * The constructor argument must be a PsiManager, or this cast throws ClassCastException on
         * the first call.
         */
        override fun invoke(p1: VirtualFile): PsiDirectory? = (receiver as PsiManager).findDirectory(p1)
    }
