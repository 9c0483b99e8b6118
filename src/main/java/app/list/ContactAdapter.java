/*
 * Shows device contacts from a cursor as rows with the display name, for the import dialog. A
 * row's highlight comes from looking up its cursor position in the selection map the dialog owns.
 * Changing the selection only shows after the dialog refreshes the list.
 */
package app.list;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.br.lanvelia.R;

import java.util.List;
import java.util.Map;

import android.provider.ContactsContract;

/**
 * Rows of the device contacts for the import dialog; a selected row is highlighted. The selection
 * map is keyed by list position and is the one the dialog keeps up to date.
 */
public class ContactAdapter extends CursorAdapter {

    /**
     * Keys are cursor positions and values are Booleans. Only Boolean.TRUE marks a row as
     * selected.
     */
    private final Map selectionMap;

    public ContactAdapter(Context context, Cursor cursor, Map selectionMap, List existingClients) {
        // Flags of 0 mean the adapter neither requeries nor watches the cursor for changes.
        super(context, cursor, 0);
        this.selectionMap = selectionMap;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Rows are plain inflations of item_contact; all data is set in bindView.
        return LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView textNome = view.findViewById(R.id.textNome);
        // The cursor must carry the Contacts DISPLAY_NAME column, or getColumnIndexOrThrow throws.
        textNome.setText(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)));
        // The position is boxed to an Integer for the lookup. A missing key or a false value both
        // count as not selected.
        boolean selected = Boolean.TRUE.equals(selectionMap.get(cursor.getPosition()));
        // Selected rows get the default color background with branco text; others get a branco
        // background with black_d3 text.
        view.findViewById(R.id.layoutClient).setBackgroundColor(context.getResources().getColor(selected ? R.color.color_default : R.color.branco));
        textNome.setTextColor(context.getResources().getColor(!selected ? R.color.black_d3 : R.color.branco));
    }
}
