/*
 * Configuration properties class with no prefix, in the config subpackage.
 */
package com.example.shop.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties
public class MailProperties {
}
