package app.imaging.config;

/**
 * Builder type taken by ImageConfig's constructor. The only caller passes null.
 */
public class ImageConfigBuilder {
}
