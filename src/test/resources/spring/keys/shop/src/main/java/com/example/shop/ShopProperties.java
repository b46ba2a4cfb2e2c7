/*
 * Binds configuration under prefix shop into several kinds of field: scalars with defaults, a
 * list, a map, a nested Payment object, an enum, a deprecated key and a getter-only field.
 */
package com.example.shop;

import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.DeprecatedConfigurationProperty;

@ConfigurationProperties(prefix = "shop")
public class ShopProperties {
  /**
   * When shop.name or shop.max-items is absent, binding leaves these initial values, demo and 20.
   */
  private String name = "demo";
  private int maxItems = 20;
  private List<String> currencies;
  private Map<String, Integer> limits;
  /**
   * This field is final and has no setter, so shop.payment.* values are bound into this same
   * instance through Payment's setters.
   */
  private final Payment payment = new Payment();
  private Mode mode;
  private String region;
  private String readOnlyNote;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public int getMaxItems() { return maxItems; }
  public void setMaxItems(int maxItems) { this.maxItems = maxItems; }
  public List<String> getCurrencies() { return currencies; }
  public void setCurrencies(List<String> currencies) { this.currencies = currencies; }
  public Map<String, Integer> getLimits() { return limits; }
  public void setLimits(Map<String, Integer> limits) { this.limits = limits; }
  public Payment getPayment() { return payment; }
  public Mode getMode() { return mode; }
  public void setMode(Mode mode) { this.mode = mode; }

  /**
   * The annotation sits on the getter; it marks shop.region as deprecated and names
   * shop.currencies as the replacement.
   */
  @DeprecatedConfigurationProperty(reason = "Shops serve every region now", replacement = "shop.currencies")
  public String getRegion() { return region; }
  public void setRegion(String region) { this.region = region; }

  /**
   * There is no setter, so binding cannot set readOnlyNote.
   */
  public String getReadOnlyNote() { return readOnlyNote; }

  public static class Payment {
    private boolean enabled;
    private String providerUrl;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public String getProviderUrl() { return providerUrl; }
    public void setProviderUrl(String providerUrl) { this.providerUrl = providerUrl; }
  }

  /**
   * Binding matches these names case-insensitively, so fast binds to FAST.
   */
  public enum Mode { FAST, SAFE }
}
