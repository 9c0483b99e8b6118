/*
 * Holds one device contact's id, name, list selection flag and lists of field values that
 * ClientDao fills. It loads the contact's photo on demand. Equality and hashing use the contact id
 * alone, so two reads of the same contact match in sets and maps.
 */
package app.contacts;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One device contact with the fields a client can take from it. Two records of the same contact
 * are equal.
 */
public class ClientRecord {

    public long id;
    public String name;
    /**
     * UI selection flag. It plays no part in equals or hashCode.
     */
    public boolean selected;
    /**
     * Each list may hold several values and is empty when the contact has none.
     */
    public final List<String> phones = new ArrayList<>();
    public final List<String> emails = new ArrayList<>();
    public final List<String> birthdays = new ArrayList<>();
    public final List<String> cities = new ArrayList<>();
    public final List<String> neighborhoods = new ArrayList<>();
    public final List<String> streets = new ArrayList<>();
    public final List<String> postalCodes = new ArrayList<>();
    public final List<String> socialLinks = new ArrayList<>();
    public final List<String> notes = new ArrayList<>();

    /**
     * The contact's photo, or null when it has none.
     */
    public Bitmap loadPhoto(Context context) {
        // Builds the contact's URI from its id, which the photo stream lookup needs.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        // openContactPhotoInputStream gives null when the contact has no photo; the stream is
        // closed after decoding.
        try (InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Any failure while reading or decoding gives null, the same as no photo.
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares only id. Name, lists and selected are ignored, so a record with id 5 equals any
        // other record with id 5.
        return o instanceof ClientRecord && ((ClientRecord) o).id == id;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id.
        return Long.hashCode(id);
    }
}
