/*
 * Only POSITIVE and NEGATIVE exist here; the Material Dialogs DialogAction also has NEUTRAL.
 */
package com.afollestad.materialdialogs;

// Stand-in for Material Dialogs' DialogAction: which button of the dialog was pressed.
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
