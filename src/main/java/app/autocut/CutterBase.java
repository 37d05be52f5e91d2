package app.autocut;

/**
 * Base class of cutters.
 */
public abstract class CutterBase {
}
