/*
 * Configuration properties class bound under prefix shop, with no fields.
 */
package com.example.shop;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("shop")
public class ShopProperties {
}
