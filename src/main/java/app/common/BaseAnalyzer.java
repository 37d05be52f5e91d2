package app.common;

/**
 * Base class of the analyzers, each giving results of type T.
 */
public abstract class BaseAnalyzer<T> {
}
