/*
 * A text field with a browse button that lets the user pick a file and shows its path relative to
 * the module's non-generated directory, or to the project directory when there is no such base.
 * The browse listener re-derives the module from the chosen file, stores the canonical path
 * through absolutePath, then notifies registered listeners. absolutePath keeps the absolute value
 * in its backing field while the text shows the relative form, and shownPath records what the
 * setter displayed so the getter can tell whether the user has since edited the text.
 */
package com.intellij.jpa.jpb.model.ui.component

import com.intellij.CommonBundle
import com.intellij.icons.AllIcons
import com.intellij.jpa.jpb.model.core.util.FileUtils
import com.intellij.openapi.Disposable
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.ex.LocalFsFinder
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectUtil
import com.intellij.openapi.ui.TextBrowseFolderListener
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.util.io.toCanonicalPath
import com.intellij.openapi.util.io.toNioPathOrNull
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.dsl.builder.components.DslLabel
import com.intellij.ui.dsl.builder.components.DslLabelType
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.util.function.Consumer
import javax.swing.Icon

abstract class AbstractProjectBrowseFileField(
    val myProject: Project,
    var module: Module?,
    private val chooserChangeLogDescriptor: FileChooserDescriptor
) : TextFieldWithBrowseButton() {
    /**
     * Callbacks notified, in registration order, with each file picked through the browse dialog.
     */
    private val listeners = mutableListOf<Consumer<VirtualFile>>()

    private val moduleLabel = DslLabel(DslLabelType.COMMENT)

    init {
        moduleLabel.border = JBUI.Borders.emptyLeft(5)
        add(moduleLabel, BorderLayout.SOUTH)
        updateModuleName()
        safelyInit()
    }

    protected open val defaultIcon: Icon
        get() = AllIcons.General.OpenDiskHover

    private fun updateModuleName() {
        val moduleName = module?.name
        // The label is hidden rather than cleared when there is no module.
        moduleLabel.text = CommonBundle.message("label.module") + ": " + moduleName
        moduleLabel.isVisible = moduleName != null
    }

    private fun safelyInit() {
        addBrowseFolderListener(ChangeLogBrowseFolderListener(chooserChangeLogDescriptor))
        buttonIcon = AllIcons.General.OpenDiskHover
    }

    protected open fun installPathCompletion(fileChooserDescriptor: FileChooserDescriptor?) {
    }

    protected open fun installPathCompletion(fileChooserDescriptor: FileChooserDescriptor?, parent: Disposable?) {
    }

    fun addFileChosenListener(listener: Consumer<VirtualFile>) {
        listeners.add(listener)
    }

    fun createFileTextField(): ChangeLogFileTextField {
        val finder = LocalFsFinder()
        // Relative paths typed with completion in the field returned here are resolved against the
        // project directory.
        finder.withBaseDir((ProjectUtil.guessProjectDir(myProject)?.path ?: "").toNioPathOrNull())
        return ChangeLogFileTextField(myProject, finder, chooserChangeLogDescriptor, textField, this)
    }

    inner class ChangeLogBrowseFolderListener(chooserChangeLogDescriptor: FileChooserDescriptor) :
        TextBrowseFolderListener(chooserChangeLogDescriptor, myProject) {

        override fun chosenFileToResultingText(chosenFile: VirtualFile): String {
            return chosenFile.presentableUrl
        }

        override fun getInitialFile(): VirtualFile? {
            // Opens the chooser at the file the field currently denotes; any null step, whether no
            // path, an unparsable path or a file not in the VFS, gives no initial file.
            return this@AbstractProjectBrowseFileField.absolutePath?.toNioPathOrNull()?.let {
                VfsUtil.findFile(it, false)
            }
        }

        override fun onFileChosen(chosenFile: VirtualFile) {
            super.onFileChosen(chosenFile)

            // The module must be updated before absolutePath is set, because the setter
            // relativizes against the current module's directory; in the other order the text
            // would be relative to the old base.
            val newModule = ModuleUtil.findModuleForFile(chosenFile, myProject)
            if (newModule != module) {
                module = newModule
                updateModuleName()
            }
            // Replaces the text that super.onFileChosen set from chosenFileToResultingText with
            // the relative form.
            this@AbstractProjectBrowseFileField.absolutePath = chosenFile.canonicalPath

            // Listeners run after module and path are updated, so they can read both.
            for (listener in listeners) {
                listener.accept(chosenFile)
            }
        }
    }

    // Text last shown by the absolutePath setter
    private var shownPath: String? = null

    // The text field shows the path relative to the module (or project) directory
    var absolutePath: String? = null
        get() {
            val relativePath = this.textField.text
            // The stored path is returned as is only while the current non-empty text is the one
            // the setter showed. Otherwise the text was changed and is resolved again.
            if (relativePath.isNotEmpty() && relativePath == shownPath) {
                return field
            }

            // Base is the module's non-generated directory when a module is set and that lookup
            // finds one, otherwise the project directory.
            val guessedFromModuleDir = module?.let {
                FileUtils.guessModuleNotGeneratedDir(it)
            } ?: run {
                ProjectUtil.guessProjectDir(myProject)
            }

            // E.g. base /p/mod and text src/a.xml give /p/mod/src/a.xml; an absolute text is
            // returned unchanged by resolve; with no base the raw text is returned.
            return guessedFromModuleDir?.path?.toNioPathOrNull()?.resolve(relativePath)?.toCanonicalPath()
                ?: relativePath
        }
        set(value) {
            val guessedFromModuleDir = module?.let {
                FileUtils.guessModuleNotGeneratedDir(it)
            } ?: run {
                ProjectUtil.guessProjectDir(myProject)
            }

            val basePath = guessedFromModuleDir?.path?.toNioPathOrNull()
            val valuePath = value?.toNioPathOrNull()
            val resultPath =
                if (basePath != null && valuePath != null && valuePath.isAbsolute)
                    // E.g. base /p/mod and value /p/mod/src/a.xml show src/a.xml; relative values
                    // are shown as given and null as an empty field.
                    basePath.relativize(valuePath).toCanonicalPath()
                else value ?: ""

            this.text = resultPath
            shownPath = resultPath
            // The unrelativized value is kept so the getter can return it exactly while the text
            // is untouched.
            field = value
        }

    /**
     * True exactly when the module label is visible.
     */
    fun hasComment() = module != null
}
