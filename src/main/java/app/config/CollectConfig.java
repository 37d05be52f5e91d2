/*
 * Holds the settings for one collection channel as plain public fields. The no-argument
 * constructor fills in defaults, and the copy constructor takes every value from another instance.
 * ConfigBuilder creates two instances and writes collectUrl into them directly, so assigning a
 * field runs no check of its own.
 */
package app.config;

import java.util.Map;

public class CollectConfig {
    public String region;
    public String name;
    public boolean enabled;
    public String key;
    // Collection domain name
    public String collectUrl;
    public CollectPolicy policy;
    public String channel;
    public String host;
    public String path;
    public int maxRetries;
    public int timeoutSeconds;
    public boolean flagged;
    public boolean uploadEnabled;
    public boolean reportEnabled;
    public boolean debug;
    public Map<String, String> extras;
    public long timestamp;

    /**
     * Copies all seventeen fields from collectConfig, so each default set first is replaced. The
     * copy shares the same policy and extras objects rather than duplicates of them. A null
     * argument throws NullPointerException at the first read of collectConfig.
     */
    public CollectConfig(CollectConfig collectConfig) {
        this.policy = new CollectPolicy();
        this.channel = "";
        this.region = "";
        this.host = "";
        this.path = "";
        this.flagged = false;
        this.maxRetries = 10;
        this.timeoutSeconds = 7;
        this.uploadEnabled = true;
        this.reportEnabled = true;
        this.debug = false;
        this.timestamp = 0;

        this.policy = collectConfig.policy;
        this.enabled = collectConfig.enabled;
        this.key = collectConfig.key;
        this.collectUrl = collectConfig.collectUrl;
        this.channel = collectConfig.channel;
        this.region = collectConfig.region;
        this.host = collectConfig.host;
        this.path = collectConfig.path;
        this.flagged = collectConfig.flagged;
        this.maxRetries = collectConfig.maxRetries;
        this.timeoutSeconds = collectConfig.timeoutSeconds;
        this.uploadEnabled = collectConfig.uploadEnabled;
        this.reportEnabled = collectConfig.reportEnabled;

        this.debug = collectConfig.debug;
        this.extras = collectConfig.extras;
        this.name = collectConfig.name;
        this.timestamp = collectConfig.timestamp;
    }

    /**
     * Starts with maxRetries of 10, timeoutSeconds of 7, and upload and report turned on. The
     * name, key, collectUrl and extras fields stay null, and enabled stays false.
     */
    public CollectConfig() {
        this.policy = new CollectPolicy();
        this.channel = "";
        this.region = "";
        this.host = "";
        this.path = "";
        this.flagged = false;
        this.maxRetries = 10;
        this.timeoutSeconds = 7;
        this.uploadEnabled = true;
        this.reportEnabled = true;
        this.debug = false;
        this.timestamp = 0;
    }
}
