// Stand-in for the IDE host's language data keys.
package com.intellij.openapi.actionSystem;

import com.intellij.ide.IdeView;

public class LangDataKeys extends PlatformDataKeys {
  public static final DataKey<IdeView> IDE_VIEW = DataKey.create("IDEView");
}
