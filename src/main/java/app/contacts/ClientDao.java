/*
 * Builds a ClientRecord for one device contact by reading all of that contact's rows from the
 * ContactsContract.Data table. Each row is sorted into the record's lists by MIME type. fromCursor
 * lets a contacts list cursor be turned into a full record through getContact.
 */
package app.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

/**
 * Reads device contacts from the contacts provider.
 */
public class ClientDao {

    /**
     * Taken from the given context once and used for every query.
     */
    private final ContentResolver resolver;

    public ClientDao(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * The contact of the current row of a ContactsContract.Contacts cursor.
     */
    public ClientRecord fromCursor(Cursor cursor) {
        // The cursor must sit on a row and include the _ID column, or getColumnIndexOrThrow throws
        // IllegalArgumentException.
        return getContact(cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID)));
    }

    /**
     * The contact with this id, with every value of each field it has.
     */
    public ClientRecord getContact(long id) {
        ClientRecord record = new ClientRecord();
        record.id = id;
        // Queries every Data row of the contact with all columns, binding the id as a selection
        // argument. try-with-resources closes the cursor.
        try (Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, null,
                ContactsContract.Data.CONTACT_ID + " = ?", new String[]{String.valueOf(id)}, null)) {
            // A null cursor skips the loop, so the record then has only its id.
            while (c != null && c.moveToNext()) {
                String type = c.getString(c.getColumnIndexOrThrow(ContactsContract.Data.MIMETYPE));
                // The name comes from the first row that has one; later rows do not replace it.
                if (record.name == null) {
                    record.name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME));
                }
                // Each row is one data item, chosen by its MIME type. Rows of other types, such as
                // structured names, are ignored.
                if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(type)) {
                    add(record.phones, c, CommonDataKinds.Phone.NUMBER);
                } else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(type)) {
                    add(record.emails, c, CommonDataKinds.Email.ADDRESS);
                } else if (CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(type)) {
                    // Every Event row's start date is added, whatever the event's type.
                    add(record.birthdays, c, CommonDataKinds.Event.START_DATE);
                } else if (CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(type)) {
                    // One postal row can add to all four lists, but empty parts are skipped. For
                    // that reason, index i of cities need not match index i of streets.
                    add(record.cities, c, CommonDataKinds.StructuredPostal.CITY);
                    add(record.neighborhoods, c, CommonDataKinds.StructuredPostal.NEIGHBORHOOD);
                    add(record.streets, c, CommonDataKinds.StructuredPostal.STREET);
                    add(record.postalCodes, c, CommonDataKinds.StructuredPostal.POSTCODE);
                } else if (CommonDataKinds.Website.CONTENT_ITEM_TYPE.equals(type)) {
                    add(record.socialLinks, c, CommonDataKinds.Website.URL);
                } else if (CommonDataKinds.Note.CONTENT_ITEM_TYPE.equals(type)) {
                    add(record.notes, c, CommonDataKinds.Note.NOTE);
                }
            }
        }
        return record;
    }

    /**
     * Adds the column's value only when it is neither null nor empty. Duplicate values from
     * separate rows are kept.
     */
    private static void add(java.util.List<String> values, Cursor c, String column) {
        String value = c.getString(c.getColumnIndexOrThrow(column));
        if (value != null && !value.isEmpty()) {
            values.add(value);
        }
    }
}
