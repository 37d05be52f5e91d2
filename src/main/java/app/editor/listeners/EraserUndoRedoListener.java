/*
 * Reflects the eraser view's undo and redo availability on the activity's buttons. Each change
 * picks the normal or the _1 icon and passes the count, button, icon and flag to setEnabledOnUi.
 */
package app.editor.listeners;

import app.editor.core.EraserView;

import com.obbetra.Activity.EraserActivity;
import com.obbetra.R;

public class EraserUndoRedoListener implements EraserView.UndoRedoListener {
    private final EraserActivity activity;

    public EraserUndoRedoListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUndoChanged(boolean canUndo, int undoCount) {
        // The normal icon is used while undo is possible; otherwise the _1 icon marks the button
        // as unavailable.
        int id = canUndo ? R.drawable.ic_undo : R.drawable.ic_undo_1;
        activity.setEnabledOnUi(undoCount, activity.undoButton, id, canUndo);
    }

    @Override
    public void onRedoChanged(boolean canRedo, int redoCount) {
        int id = canRedo ? R.drawable.ic_redo : R.drawable.ic_redo_1;
        activity.setEnabledOnUi(redoCount, activity.redoButton, id, canRedo);
    }
}
