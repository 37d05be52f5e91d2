package c.a.a;

// Stand-in for Material Dialogs' DialogAction: which button of the dialog was pressed.
public enum b_2 {
    POSITIVE,
    NEGATIVE
}
