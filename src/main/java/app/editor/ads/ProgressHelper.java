/*
 * Declares only the listener type; it holds no state or callback of its own.
 */
package app.editor.ads;

/**
 * Holds the callback through which editor work reports how far it has got.
 */
public class ProgressHelper {

    /**
     * Receives the share of the work done so far, from 0 to 100.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }
}
