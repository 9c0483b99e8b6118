package data;

import android.content.Context;

import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;

import java.io.IOException;
import java.util.List;

/**
 * Static entry points only. The methods the migration and the reminders call inside a catch of
 * IOException declare it. Every call builds a fresh helper and closes it, so no connection is
 * shared between calls.
 */
public abstract class TattooDao {

    /*CLIENTE*/
    public static List fetchAllClientes(Context ctx) throws IOException {
        TattooDatabaseHelper db = new TattooDatabaseHelper(ctx);
        try {
            return db.getAllClientes();
        } finally {
            // Runs on both return and exception, so a failing query never leaves the helper open.
            db.close();
        }
    }
    public static List getAllClientes(Context ctx) throws IOException {
        return fetchAllClientes(ctx);
    }

    /*ORCAMENTO*/
    public static List getOrcamentosFiltered(Context ctx, String whereClause, boolean clientFilter) throws IOException {
        // Returns null rather than an empty list when clientFilter is false, because the helper
        // then skips the query; whereClause is run as a whole SQL statement.
        return queryOrcamentosFiltered(ctx, whereClause, clientFilter);
    }

    public static List queryOrcamentosFiltered(Context ctx, String whereClause, boolean clientFilter) {
        TattooDatabaseHelper db = new TattooDatabaseHelper(ctx);
        try {
            return db.queryOrcamentos(whereClause, clientFilter);
        } finally {
            db.close();
        }
    }

    /**
     * Gives null when no orcamento_02 row has this id.
     */
    public static OrcamentoDadosA02 getOrcamentoById(Context ctx, long id) {
        TattooDatabaseHelper db = new TattooDatabaseHelper(ctx);
        OrcamentoDadosA02 res = db.getOrcamentoById(id);
        db.close();
        return res;
    }

    /**
     * The Long is unboxed when passed to the helper's long parameter, so a null id throws
     * NullPointerException before any query runs.
     */
    public static List getOrcamentosByCliente(Context context, Long id) throws IOException
    {
        TattooDatabaseHelper db = new TattooDatabaseHelper(context);
        try {
            return db.getOrcamentosByCliente(id);
        } finally {
            db.close();
        }
    }

    /*AGENDAMENTO*/
    public static List getAgendamentosFiltered(Context ctx, String whereClause, boolean clientFilter) throws IOException {
        return queryAgendamentosFiltered(ctx, whereClause, clientFilter);
    }

    public static List queryAgendamentosFiltered(Context ctx, String whereClause, boolean clientFilter) throws IOException {
        TattooDatabaseHelper db = new TattooDatabaseHelper(ctx);
        try {
            return db.queryAgendamentos(whereClause, clientFilter);
        } finally {
            db.close();
        }
    }

    public static List getAgendamentosByOrcamento(Context context, Long id) throws IOException {
        TattooDatabaseHelper db = new TattooDatabaseHelper(context);
        try {
            return db.getAgendamentosByOrcamento(id);
        } finally {
            db.close();
        }
    }

    /**
     * Returns an empty string when no client has this id; note that cliId comes before ctx here,
     * unlike in the other methods.
     */
    public static String getClienteNome(long cliId, Context ctx) {
        TattooDatabaseHelper db = new TattooDatabaseHelper(ctx);
        String res = "";
        ClienteDadosA04 c = db.getClienteById(cliId);
        if (c != null) res = c.A04_NOME;
        db.close();
        return res;
    }

    public static List getVendasByAgendamento(Context context, Long id) throws IOException {
        TattooDatabaseHelper db = new TattooDatabaseHelper(context);
        try {
            return db.getVendasByAgendamento(id);
        } finally {
            db.close();
        }
    }
}
