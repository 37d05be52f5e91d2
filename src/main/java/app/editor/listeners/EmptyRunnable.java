/*
 * A Runnable whose constructor ignores its argument and whose run does nothing.
 */
package app.editor.listeners;

public class EmptyRunnable implements Runnable {

    public EmptyRunnable(EraserProgressListener listener) {
    }

    @Override
    public void run() {
    }
}
