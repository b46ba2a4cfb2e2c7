/*
 * Finds tag library descriptor files, and the URIs they declare, for a module or for a JSP file,
 * and caches the results through CachedValuesManager. A module-wide UriFactoryMap built from every
 * TldProvider is cached on the module and filled lazily: the first caller that finds isCompleted
 * false runs each provider's collectUris into it and then marks it complete. For a URI that is not
 * local, getTldFileByUri looks in that module map first. Otherwise it falls back to a map cached
 * on the JSP file itself, built only from the mapped, local and web providers. Both caches are
 * dropped when the tag-library tracker, external resources or project roots change, and the
 * per-file map also when the PSI modification count changes.
 */
package com.intellij.jsp.web

import com.intellij.javaee.ExternalResourceManager
import com.intellij.javaee.web.WebUtil
import com.intellij.jsp.web.tld.TaglibUriCacheProvider
import com.intellij.jsp.web.tld.TldProcessorFactory
import com.intellij.jsp.web.tld.TldProvider
import com.intellij.openapi.Disposable
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.ModificationTracker
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.jsp.JspFile
import com.intellij.psi.util.CachedValueProvider.Result
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.psi.xml.XmlFile
import com.intellij.util.ArrayUtilRt
import java.util.function.Supplier

class JspTagLibHelperImpl : JspTagLibHelper {

    override fun getModificationTracker(project: Project, disposable: Disposable): ModificationTracker {
        return JspTagLibsModificationTrackerManager.getTracker(project)
    }

    override fun getUriCached(tldFile: XmlFile): String? {
        return TaglibUriCacheProvider.getUri(tldFile)
    }

    private fun getTaglibUrisMap(module: Module, context: JspFile?): UriFactoryMap {
        // The cache key comes from TldProcessorFactory.getUserDataKey for the given context, but
        // the value is stored on the module, so each context key gets its own module-level map.
        return CachedValuesManager.getManager(module.project).getCachedValue(module, TldProcessorFactory.getUserDataKey(context), {
            Result(UriFactoryMap(Supplier { module }, null, *TldProvider.ALL),
                    JspTagLibsModificationTrackerManager.getTracker(module.project), ExternalResourceManager.getInstance(),
                    ProjectRootManager.getInstance(module.project))
        }, false)
    }

    override fun getPossibleTldUris(module: Module): Array<String> {
        val result = getTaglibUrisMap(module, null)
        // Only the first call on a fresh cached map pays for collecting; later calls reuse the
        // completed map until one of its dependencies invalidates it.
        if (!result.isCompleted) {
            processUris(module, result, null)
        }
        return result.uris
    }

    override fun getPossibleTldUris(context: JspFile?): Array<String> {
        val module = ModuleUtilCore.findModuleForPsiElement(context!!) ?: return ArrayUtilRt.EMPTY_STRING_ARRAY

        val result = getTaglibUrisMap(module, context)
        if (!result.isCompleted) {
            processUris(module, result, context)
        }
        return result.uris
    }

    override fun getPossibleTldFiles(module: Module): Collection<XmlFile> {
        val result = getTaglibUrisMap(module, null)
        if (!result.isCompleted) {
            processUris(module, result, null)
        }
        // Entries with a null value are dropped, so only resolved descriptor files are returned.
        return result.values.filterNotNull()
    }

    private fun processUris(module: Module, result: UriFactoryMap, context: JspFile?) {
        for (factory in TldProvider.ALL) {
            factory.collectUris(module, result, context)
        }
        // Set only after all providers have run, so if one throws, the flag stays false and the
        // next caller collects again.
        result.isCompleted = true
    }

    override fun getSchemaFile(namespaceUri: String, context: JspFile?, module: Module): XmlFile? {
        // Unlike the other lookups, this one does not call processUris first; it returns whatever
        // the cached map gives for the URI.
        return getTaglibUrisMap(module, context)[namespaceUri] as XmlFile?
    }

    override fun getTldFileByUri(originalUri: String?, module: Module?, context: JspFile?): XmlFile? {
        // Returns null for a missing module or URI, for a disposed module, and in dumb mode while
        // indexes are unavailable.
        if (module == null || module.isDisposed || originalUri == null || DumbService.isDumb(module.project)) return null

        var uri = originalUri
        // A URI starting with '.' or with RELATIVE_PATH_NS_PREFIX counts as local and skips the
        // module-wide map; for example 'urn:jsptld:/WEB-INF/x.tld' becomes '/WEB-INF/x.tld'.
        var localUri = StringUtil.startsWithChar(uri, '.')

        if (!localUri && uri.startsWith(RELATIVE_PATH_NS_PREFIX)) {
            localUri = true
            uri = uri.substring(RELATIVE_PATH_NS_PREFIX.length)
        }
        if (!localUri) {
            val builtins = getTaglibUrisMap(module, context)
            builtins[uri]?.let { return it as XmlFile }
        }

        val myProject = module.project
        if (context == null) return null
        // The per-file map holds a smart pointer and finds the module again through it rather than
        // keeping the PSI element. Without a web facet the cached value is null, so the lookup
        // gives null.
        val result = CachedValuesManager.getManager(myProject).getCachedValue(context, TldProcessorFactory.getUserDataKey(context), {
            val contextPointer = SmartPointerManager.getInstance(myProject).createSmartPsiElementPointer(context)
            val webFacet = WebUtil.getWebFacet(context)
            if (webFacet == null) {
                return@getCachedValue Result(null as UriFactoryMap?,
                        JspTagLibsModificationTrackerManager.getTracker(myProject),
                        ProjectRootManager.getInstance(myProject),
                        ExternalResourceManager.getInstance())
            }
            val map = UriFactoryMap(Supplier { contextPointer.element?.let { ModuleUtilCore.findModuleForPsiElement(it) } },
                                    contextPointer,
                                    TldProvider.MAPPED, TldProvider.LOCAL, TldProvider.WEB)
            Result(map,
                    PsiModificationTracker.MODIFICATION_COUNT,
                    ProjectRootManager.getInstance(myProject),
                    ExternalResourceManager.getInstance())
        }, false)?.get(uri)
        return result as XmlFile?
    }
}
