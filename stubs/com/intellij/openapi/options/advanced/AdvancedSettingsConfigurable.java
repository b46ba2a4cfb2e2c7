// Stand-in for the IDE host's Advanced Settings page (used as a class only).
package com.intellij.openapi.options.advanced;

public class AdvancedSettingsConfigurable {
}
