/*
 * Implements JspWebHelper mostly by delegating to WebUtil, JspUtil, JstlUtil and reference
 * providers. Its own logic reads the web.xml JSP property groups that match a file to decide
 * whether EL is ignored and which page encoding applies. It takes the JSP version from the web
 * facet.
 */
package com.intellij.jsp.web

import com.intellij.javaee.web.WebUtil
import com.intellij.javaee.web.model.xml.JspPropertyGroup
import com.intellij.jsp.psi.impl.jspXml.JspCommentImpl
import com.intellij.jsp.util.JspUtil
import com.intellij.jsp.util.JstlUtil
import com.intellij.jsp.web.codeInsight.daemon.analysis.encoding.JspEncodingInAttributeReferenceProvider
import com.intellij.jsp.web.el.impl.JspElVariablesProvider
import com.intellij.lang.jsp.JspVersion
import com.intellij.openapi.paths.PathReference
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.intellij.openapi.vfs.CharsetToolkit
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.PsiReference
import com.intellij.psi.jsp.BaseJspFile
import com.intellij.psi.xml.XmlTag
import java.nio.charset.Charset

class JspWebHelperImpl : JspWebHelper {
    override fun getPreludes(jspFile: BaseJspFile): List<PathReference> {
        return WebUtil.getPreludes(jspFile)
    }

    override fun getCodas(jspFile: BaseJspFile): List<PathReference> {
        return WebUtil.getCodas(jspFile)
    }

    override fun getJspVersion(file: PsiFileSystemItem): JspVersion {
        val webFacet = WebUtil.getWebFacet(file.getVirtualFile(), file.getProject())
        // Without a web facet, the highest known JSP version is assumed.
        return if (webFacet == null) JspVersion.MAX_VERSION else webFacet.getWebAppVersion().getJspVersion()
    }

    override fun isElIgnored(file: PsiFile): Boolean {
        // The groups are processed until one says elIgnored=true; processing stopped means ignored.
        return !WebUtil.processMatchingJspGroups(file) { group: JspPropertyGroup ->
            val value = group.elIgnored.getValue()
            // A null elIgnored value counts as not ignored, so processing goes on to the next
            // group.
            value == null || !value
        }
    }

    override fun getReferencesFromJspComment(jspComment: JspCommentImpl?): Array<PsiReference> {
        return JspElVariablesProvider.getReferencesFromComment(jspComment)
    }

    override fun detectCharsetFromWebXml(project: Project, virtualFile: VirtualFile): Charset? {
        val result = Ref<Charset>()
        // Stops at the first group whose page encoding gives a charset; if no group does, the
        // result stays null.
        WebUtil.processMatchingJspGroups(project, virtualFile) { group: JspPropertyGroup ->
            result.set(CharsetToolkit.forName(group.pageEncoding.value))
            // Returning true keeps processing, so a group without a usable encoding passes on to
            // the next matching one.
            !result.isNull()
        }
        return result.get()
    }

    override fun getReferencesByElement(element: PsiElement): Array<PsiReference> {
        return JspEncodingInAttributeReferenceProvider.getReferencesByElement(element)
    }

    override fun resolveImportTag(tag: XmlTag): PsiFile? {
        return JstlUtil.resolveImportTag(tag)
    }

    override fun getImportFilePath(tag: XmlTag): String? {
        return JstlUtil.getImportFilePath(tag)
    }

    override fun resolveFileInclude(tag: XmlTag): PsiFile? {
        return JspUtil.resolveFileInclude(tag)
    }
}
