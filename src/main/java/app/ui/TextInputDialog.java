/*
 * Shows a single text field. On OK it passes the contents, possibly empty, to an InputListener and
 * closes; cancel just closes. show replaces any fragment tagged "dialog", adds the new one to the
 * back stack and then sets the listener, which setRetainInstance keeps across configuration
 * changes.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseDialogFragment;
import com.br.lanvelia.R;

public class TextInputDialog extends BaseDialogFragment implements View.OnClickListener {
    private Button cancelButton;
    private Button okButton;
    private EditText inputField;

    InputListener listener;

    public TextInputDialog() {}

    public static void show(FragmentManager fragmentManager, InputListener listener) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Remove fragment existente (se houver)
        Fragment existingFragment = fragmentManager.findFragmentByTag("dialog");
        if (existingFragment != null) {
            transaction.remove(existingFragment);
        }

        // Cria e exibe o diálogo
        transaction.addToBackStack(null);
        TextInputDialog dialog = new TextInputDialog();
        // The commit behind show runs later on the main thread, so the listener is set before any
        // button can be pressed.
        dialog.show(transaction, "dialog");
        dialog.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_input_dialog, container, false);

        cancelButton = view.findViewById(R.id.cancel_button);
        okButton = view.findViewById(R.id.ok_button);
        inputField = view.findViewById(R.id.text_input);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Both buttons get the same rounded drawable, replacing the background set in the layout.
        view.findViewById(R.id.cancel_button).setBackground(getResources().getDrawable(R.drawable.round_edittext_small));
        view.findViewById(R.id.ok_button).setBackground(getResources().getDrawable(R.drawable.round_edittext_small));

        //Remove the title bar on the dialog
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Sets the heading through BaseDialogFragment using the append-text string.
        setDialogTitle(view, getContext().getResources().getString(R.string.append_text));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full width and content height, applied in onStart once the dialog window exists.
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                // There is no text check, so an empty string reaches onInput. With no listener, OK
                // simply closes the dialog.
                if (listener != null) {
                    listener.onInput(inputField.getText().toString());
                }
                // continua para fechar o diálogo
            case R.id.cancel_button:
                dismiss();
                break;
        }
    }

    public interface InputListener {
        void onInput(String input);
    }
}
