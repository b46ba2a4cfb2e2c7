// Stand-in for the IDE host's extension of the auto-import settings page (extension point "autoImportOptionsProvider").
package com.intellij.application.options.editor;

public interface AutoImportOptionsProvider {
}
