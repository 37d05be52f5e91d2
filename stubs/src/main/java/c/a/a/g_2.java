package c.a.a;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

// Stand-in for Material Dialogs' MaterialDialog, its Builder (a) and SingleButtonCallback (i): a
// dialog showing one custom view above a row of a negative and a positive button. A pressed button
// calls its callback with its DialogAction, then closes the dialog.
public class g_2 extends Dialog {

    public interface i {
        void a(g_2 dialog, b_2 which);
    }

    public g_2(a builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (builder.customView != null) {
            root.addView(builder.customView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        addButton(buttons, builder.negativeText, builder.negativeCallback, b_2.NEGATIVE);
        addButton(buttons, builder.positiveText, builder.positiveCallback, b_2.POSITIVE);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * A button is shown only when its text was given.
     */
    public void addButton(LinearLayout row, CharSequence text, final i callback, final b_2 which) {
        if (text == null) {
            return;
        }
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.a(g_2.this, which);
                }
                dismiss();
            }
        });
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public static class a {
        public final Context context;
        public View customView;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public i positiveCallback;
        public i negativeCallback;

        public a(Context context) {
            this.context = context;
        }

        // customView
        public a a(View view) {
            customView = view;
            return this;
        }

        // positiveText
        public a b(CharSequence text) {
            positiveText = text;
            return this;
        }

        // onPositive
        public a b(i callback) {
            positiveCallback = callback;
            return this;
        }

        // negativeText
        public a c(CharSequence text) {
            negativeText = text;
            return this;
        }

        // onNegative
        public a c(i callback) {
            negativeCallback = callback;
            return this;
        }

        // show: builds the dialog and shows it
        public g_2 d() {
            g_2 dialog = new g_2(this);
            dialog.show();
            return dialog;
        }
    }
}
