// Stand-in for the IDE host's link listener: an activated link opens in the desktop's browser.
package com.intellij.ui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import java.awt.Desktop;

public class BrowserHyperlinkListener implements HyperlinkListener {
  public static final BrowserHyperlinkListener INSTANCE = new BrowserHyperlinkListener();

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED || e.getURL() == null) return;
    try {
      if (Desktop.isDesktopSupported()) Desktop.getDesktop().browse(e.getURL().toURI());
    }
    catch (Exception ignored) {
    }
  }
}
