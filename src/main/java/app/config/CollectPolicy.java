package app.config;

/**
 * Collection policy of a CollectConfig. CollectConfig only creates and shares it; it holds no settings.
 */
public class CollectPolicy {
}
