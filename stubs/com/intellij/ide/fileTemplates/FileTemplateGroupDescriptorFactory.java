// Stand-in for the IDE host's extension that contributes a group of file templates.
package com.intellij.ide.fileTemplates;

public interface FileTemplateGroupDescriptorFactory {
  FileTemplateGroupDescriptor getFileTemplatesDescriptor();
}
