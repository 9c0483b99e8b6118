package app.util;

import com.br.lanvelia.model.user.UsuarioDados01;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Keeps the user data stored under the "users" node of the Realtime Database.
 *
 * @see UsuarioDados01
 */
public class UserDataSync {

    /**
     * Root reference; every path used here is built from it as users/<userId>.
     */
    private final DatabaseReference database;

    public UserDataSync() {
        // Connect to the Firebase Realtime Database.
        this.database = FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Reads the user's node and fills every null field of the given data with the stored
     * value; the "vendido" amounts are added together. The result is written back, or
     * saved as a new node when none exists yet.
     */

    public void fillMissingFields(String userId, UsuarioDados01 usuarioDados01) {

        // child() throws for a userId containing '.', '#', '$', '[' or ']', so such an id fails
        // here before any read.
        DatabaseReference usersRef = database.child("users").child(userId);

        // Reads once, and the listener is dropped after the first result. Fields are merged into
        // the caller's object in place, so the caller sees it changed once the callback has run.
        usersRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {

                    UsuarioDados01 storedUser = snapshot.getValue(UsuarioDados01.class);
                    if (storedUser != null) {
                        // A value the caller already set wins over the stored one; only null
                        // fields are filled from the database.
                        if (usuarioDados01.getDataCadastro() == null) {
                            usuarioDados01.setDataCadastro(storedUser.getDataCadastro());
                        }
                        if (usuarioDados01.getNome() == null) {
                            usuarioDados01.setNome(storedUser.getNome());
                        }
                        if (usuarioDados01.getEmail() == null) {
                            usuarioDados01.setEmail(storedUser.getEmail());

                        }
                        if (usuarioDados01.getTelefone() == null) {
                            usuarioDados01.setTelefone(storedUser.getTelefone());
                        }
                        if (usuarioDados01.getDataDaCompra() == null) {
                            usuarioDados01.setDataDaCompra(storedUser.getDataDaCompra());
                        }
                        if (usuarioDados01.getNumeroOrdem() == null) {
                            usuarioDados01.setNumeroOrdem(storedUser.getNumeroOrdem());
                        }
                        if (usuarioDados01.getFcm_token() == null) {
                            usuarioDados01.setFcm_token(storedUser.getFcm_token());
                        }
                        if (usuarioDados01.getPais() == null) {
                            usuarioDados01.setPais(storedUser.getPais());
                        }
                        if (usuarioDados01.getVendido() == null) {
                            usuarioDados01.setVendido(storedUser.getVendido());
                        }else if (storedUser.getVendido() != null){
                            // vendido is accumulated rather than replaced: stored "100" plus
                            // incoming "25" gives "125".
                            usuarioDados01.setVendido(sumNumericStrings(storedUser.getVendido(), usuarioDados01.getVendido()));
                        }
                    }

                    // Atualiza com os dados completos
                    usersRef.setValue(usuarioDados01);
                } else {
                    // Se não existe, salva como novo
                    saveUser(userId, usuarioDados01);
                }
            }

            // On a failed read nothing is written, not even a new node.
            @Override
            public void onCancelled(DatabaseError error) {
                // Erro de leitura ignorado
            }
        });
    }

    /**
     * Writes the given data to the user's node under "users".
     */
    public void saveUser(String userId, UsuarioDados01 usuarioDados01) {
        database.child("users").child(userId).setValue(usuarioDados01);
    }


    /**
     * Adds the digits of both strings as numbers; returns "0" if either is null.
     */
    public String sumNumericStrings(String string1, String string2) {
        // If either string is null the result is "0", whatever the other holds. Non-digits are
        // stripped first, so "R$ 1.250" and "30" give "1280".
        long number1 = 0, number2 = 0;

        if (string1 != null && string2 != null) {
            // Remove todos os caracteres não numéricos (manter apenas dígitos)
            String cleanedString1 = string1.replaceAll("[^0-9]", "");
            String cleanedString2 = string2.replaceAll("[^0-9]", "");


            // A string with no digits becomes empty and counts as 0; parseLong throws
            // NumberFormatException for more digits than a long holds. A minus sign is stripped too, so
            // "-5" counts as 5.
            number1 = cleanedString1.isEmpty() ? 0 : Long.parseLong(cleanedString1);
            number2 = cleanedString2.isEmpty() ? 0 : Long.parseLong(cleanedString2);
        }

        return String.valueOf(number1 + number2);
    }


}
