/*
 * Opens the local SQLite store of clients, quotes, appointments and sales, creates its four tables
 * on first use, and reads their rows back into model objects. The tables form one chain,
 * cliente_04 → orcamento_02 → agendamento_03 → venda_05, with each child holding its parent's id
 * under a foreign key with ON DELETE CASCADE. Every public query opens the database, runs one
 * statement, turns each cursor row into a fresh model object through a private read* mapper, and
 * closes the database in finally. onOpen enables foreign keys on writable connections so the
 * cascades take effect.
 */
package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.model.cliente.ClienteDadosA04;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TattooDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tattoo_manager.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file: a new file runs
     * onCreate, and a lower stored version runs onUpgrade, which changes nothing here.
     */
    private static final int DATABASE_VERSION = 3;    /*controle de versao do banco*/


    private static final DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final DateFormat brDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private final Context context;


    public TattooDatabaseHelper(Context ctx) {

        // A null CursorFactory makes SQLite return its default cursors; nothing is opened until
        // getWritableDatabase is first called.
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = ctx;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * Runs once, when the database file is first created. The tables go in parent-to-child order,
     * and each child table gets an index on its foreign-key column while cliente_04 gets one on
     * the name.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //CRIA TABELA CLIENTE
        String CREATE_TABLE_CLIENTE = "CREATE TABLE cliente_04 ("
                + "A04_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "A04_NOME TEXT,"
                + "A04_DATANASCIMENTO DATE,"
                + "A04_SEXO TEXT,"
                + "A04_PHOTO BLOB,"
                + "A04_EMAIL TEXT,"
                + "A04_CELULAR TEXT,"
                + "A04_TELEFONE TEXT,"
                + "A04_LINKMIDIASOCIAL TEXT,"
                + "A04_CEP TEXT,"
                + "A04_RUA TEXT,"
                + "A04_NUMERO TEXT,"
                + "A04_COMPLEMENTO TEXT,"
                + "A04_BAIRRO TEXT,"
                + "A04_CIDADE TEXT,"
                + "A04_CPF TEXT,"
                + "A04_DOCUMENTO TEXT,"
                + "A04_DATACADASTRO DATE,"
                + "A04_OBSERVACAO TEXT" + ")";
        // Speeds lookups and ordering by A04_NOME.
        String CREATE_INDEX_NAME = "CREATE INDEX inome ON cliente_04"
                + " (" + "A04_NOME" + ")";
        db.execSQL(CREATE_TABLE_CLIENTE);
        db.execSQL(CREATE_INDEX_NAME);

        //CRIA TABELA ORCAMENTO
        String CREATE_TABLE_ORCAMENTO = "CREATE TABLE orcamento_02 ("
                + "A02_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "A04_ID INTEGER,"
                + "A02_STATUS TEXT,"
                + "A02_VALORORCADO TEXT,"
                + "A02_PHOTO BLOB,"
                + "A02_DATACADASTRO DATE,"
                + "A02_DATASOLICITACAO DATE,"
                + "A02_DATARESPOSTA DATE,"
                + "A02_TITULODESENHO TEXT,"
                + "A02_ESPECIFICACOES TEXT,"
                + "A02_LOCALCORPO TEXT,"
                + "A02_TAMANHO TEXT,"

                + "A02_OBSERVACAO TEXT, "

                + "FOREIGN KEY (" + "A04_ID"
                + ") REFERENCES " + "cliente_04" + "("
                + "A04_ID" + ") ON DELETE CASCADE);";

        String CREATE_INDEX_A04_ID = "CREATE INDEX iA04Id ON orcamento_02"
                + " (" + "A04_ID" + ")";
        // The foreign key names A04_ID while the parent column is declared A04_id; SQLite column
        // names are case-insensitive, so both refer to the same column.
        db.execSQL(CREATE_TABLE_ORCAMENTO);
        // Lets getOrcamentosByCliente, and the cascade from a deleted client, find a client's
        // quotes without scanning the whole table.
        db.execSQL(CREATE_INDEX_A04_ID);

        //CRIA TABELA AGENDAMENTO
        String CREATE_TABLE_AGENDAMENTO = "CREATE TABLE agendamento_03 ("
                + "A03_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "A02_ID INTEGER,"
                + "A03_STATUS TEXT,"
                + "A03_DATAAGENDADA DATE,"
                + "A03_HORAAGENDADA TEXT,"
                + "A03_DATACADASTRO DATE,"
                + "A03_OBSERVACAO TEXT, "

                + "FOREIGN KEY (" + "A02_ID"
                + ") REFERENCES " + "orcamento_02" + "("
                + "A02_ID" + ") ON DELETE CASCADE);";

        String CREATE_INDEX_A02_ID = "CREATE INDEX iA02Id ON agendamento_03"
                + " (" + "A02_ID" + ")";
        db.execSQL(CREATE_TABLE_AGENDAMENTO);
        // Serves the A02_ID lookup in getAgendamentosByOrcamento and the cascade from orcamento_02
        // to its appointments.
        db.execSQL(CREATE_INDEX_A02_ID);

        //CRIA TABELA VENDA
        String CREATE_TABLE_VENDA_TATTOO = "CREATE TABLE venda_05 ("
                + "A05_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "A03_ID INTEGER,"
                + "A05_PAGO boolean,"
                + "A05_VALORDINHEIRO TEXT,"
                + "A05_VALORCREDITO TEXT,"
                + "A05_VALORDEBITO TEXT,"
                + "A05_VALOROUTROS TEXT,"
                + "A05_FORMADEPAGAMENTO TEXT,"
                + "A05_DATACADASTRO DATE,"
                + "A05_NUMEROPARCELAS TEXT,"
                + "A05_DATAVENDA DATE,"
                + "A05_NUMEROSESSAO TEXT,"
                + "A05_TEMPOESTIMADO TEXT,"
                + "A05_PHOTO BLOB,"
                + "A05_OBSERVACAO TEXT, "

                + "FOREIGN KEY (" + "A03_ID" + ") REFERENCES "
                + "agendamento_03" + "("
                + "A03_ID" + ") ON DELETE CASCADE);";

        String CREATE_INDEX_A03_ID = "CREATE INDEX iA03Id ON venda_05"
                + " (" + "A03_ID" + ")";
        // A05_PAGO is declared with the type name boolean, which SQLite stores under numeric
        // affinity; readVendas turns it back into a Java boolean.
        db.execSQL(CREATE_TABLE_VENDA_TATTOO);
        // Serves getVendasByAgendamento and the cascade from a deleted appointment.
        db.execSQL(CREATE_INDEX_A03_ID);

    }

    /**
     * The tables of an older version are kept as they are: this database is only read, for the
     * migration and the reminders.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /********************************************************************************
     * Database access                                                               *
     ********************************************************************************/

    /*************
     * AGENDAMENTO  *
     *************/

    //-- AGENDAMENTOS --------------------------------------------------------------------------------

    private List readAgendamentos(Cursor ec) {
        // Shared mapper for every appointment query. An empty cursor yields an empty list, never
        // null. Each row becomes one new AgendamentoDadosA03 whose fields are read by column name,
        // so the query must return these column names.
        List result = new ArrayList();
        if (ec.moveToFirst()) {
            do {
                AgendamentoDadosA03 entry = new AgendamentoDadosA03();
                result.add(entry);
                entry.A03_ID = ec.getLong(ec.getColumnIndex("A03_id"));
                entry.A02_ID = ec.getLong(ec.getColumnIndex("A02_ID"));
                // The status column is stored in the model's A10_STATUS field.
                entry.A10_STATUS = ec.getString(ec.getColumnIndex("A03_STATUS"));
                entry.A03_DATAAGENDADA = ec.getString(ec.getColumnIndex("A03_DATAAGENDADA"));
                entry.A03_HORAAGENDADA = ec.getString(ec.getColumnIndex("A03_HORAAGENDADA"));
                entry.A03_DATACADASTRO = ec.getString(ec.getColumnIndex("A03_DATACADASTRO"));
                entry.A03_OBSERVACAO = ec.getString(ec.getColumnIndex("A03_OBSERVACAO"));

            } while (ec.moveToNext());
        }
        return result;
    }

    public List queryAgendamentos(String where, boolean doQuery) {
        // When doQuery is false, no database is opened and null is returned, so callers must tell
        // null apart from an empty result.
        if (!doQuery) return null;
        SQLiteDatabase db = getWritableDatabase();
        try {
            // The where argument is executed as a complete SQL statement, not appended to a
            // SELECT. It must return the agendamento_03 columns that readAgendamentos reads.
            Cursor ec = db.rawQuery(where, null);
            return readAgendamentos(ec);
        } finally {
            // Closing happens only after readAgendamentos has copied every row into objects, so
            // the returned list does not depend on the connection.
            db.close();
        }
    }

    public List getAgendamentosByOrcamento(long a02Id) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String sql = "SELECT * FROM agendamento_03 WHERE A02_ID"
                    + " = ? ORDER BY A03_DATACADASTRO ASC";
            // The id is bound as text, and comparing it with the INTEGER-affinity A02_ID column
            // converts it back; for a02Id 7, the bound '7' matches rows whose A02_ID is 7.
            Cursor ec = db.rawQuery(sql, new String[]{String.valueOf(a02Id)});
            return readAgendamentos(ec);
        } finally {
            db.close();
        }
    }

    /*************
     * CLIENTE  *
     *************/
    private List readClientes(Cursor ec) {
        // Same pattern as readAgendamentos, for cliente_04. The photo comes back as raw bytes from
        // the BLOB column, and the id comes from A04_id.
        List result = new ArrayList();
        if (ec.moveToFirst()) {
            do {
                ClienteDadosA04 entry = new ClienteDadosA04();
                result.add(entry);
                entry.A04_ID = ec.getLong(ec.getColumnIndex("A04_id"));
                entry.A04_NOME = ec.getString(ec.getColumnIndex("A04_NOME"));
                entry.A04_PHOTO = ec.getBlob(ec.getColumnIndex("A04_PHOTO"));
                entry.A04_CELULAR = ec.getString(ec.getColumnIndex("A04_CELULAR"));
                entry.A04_CELULAR = ec.getString(ec.getColumnIndex("A04_CELULAR"));
                entry.A04_TELEFONE = ec.getString(ec.getColumnIndex("A04_TELEFONE"));
                entry.A04_EMAIL = ec.getString(ec.getColumnIndex("A04_EMAIL"));
                entry.A04_DATANASCIMENTO = ec.getString(ec.getColumnIndex("A04_DATANASCIMENTO"));
                entry.A04_LINKMIDIASOCIAL = ec.getString(ec.getColumnIndex("A04_LINKMIDIASOCIAL"));
                entry.A04_CEP = ec.getString(ec.getColumnIndex("A04_CEP"));
                entry.A04_RUA = ec.getString(ec.getColumnIndex("A04_RUA"));
                entry.A04_NUMERO = ec.getString(ec.getColumnIndex("A04_NUMERO"));
                entry.A04_COMPLEMENTO = ec.getString(ec.getColumnIndex("A04_COMPLEMENTO"));
                entry.A04_BAIRRO = ec.getString(ec.getColumnIndex("A04_BAIRRO"));
                entry.A04_CIDADE = ec.getString(ec.getColumnIndex("A04_CIDADE"));
                entry.A04_CPF = ec.getString(ec.getColumnIndex("A04_CPF"));
                entry.A04_DOCUMENTO = ec.getString(ec.getColumnIndex("A04_DOCUMENTO"));
                entry.A04_DATACADASTRO = ec.getString(ec.getColumnIndex("A04_DATACADASTRO"));
                entry.A04_SEXO = ec.getString(ec.getColumnIndex("A04_SEXO"));
                entry.A04_OBSERVACAO = ec.getString(ec.getColumnIndex("A04_OBSERVACAO"));

            } while (ec.moveToNext());
        }
        return result;
    }

    public List getAllClientes() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // All-null arguments select every column and every row with no ORDER BY, so the list
            // order is whatever SQLite returns.
            Cursor ec = db.query("cliente_04", null, null, null, null, null, null, null);
            return readClientes(ec);
        } finally {
            db.close();
        }
    }

    public ClienteDadosA04 getClienteById(long a04Id) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // The long id is spliced into a quoted literal, so 42 gives A04_id = '42'; the INTEGER
            // affinity of A04_id turns '42' into 42 before the comparison.
            Cursor ec = db.query("cliente_04", null,
                    "A04_id = '" + a04Id + "'",
                    null, null, null, null);
            List<ClienteDadosA04> l = (List<ClienteDadosA04>) readClientes(ec);
            // A04_id is the primary key, so at most one row matches; no match gives null instead
            // of throwing.
            return l.isEmpty() ? null : l.get(0);
        } finally {
            db.close();
        }
    }

    /*************
     * ORCAMENTO  *
     *************/
    private List readOrcamentos(Cursor ec) {
        // Maps orcamento_02 rows; A04_ID carries the owning client's id, read as a long.
        List result = new ArrayList();
        if (ec.moveToFirst()) {
            do {
                OrcamentoDadosA02 entry = new OrcamentoDadosA02();
                result.add(entry);
                entry.A02_ID = ec.getLong(ec.getColumnIndex("A02_id"));
                entry.A04_ID = ec.getLong(ec.getColumnIndex("A04_ID"));
                entry.A02_STATUS = ec.getString(ec.getColumnIndex("A02_STATUS"));
                entry.A02_VALORORCADO = ec.getString(ec.getColumnIndex("A02_VALORORCADO"));
                entry.A02_PHOTO = ec.getBlob(ec.getColumnIndex("A02_PHOTO"));
                entry.A02_DATACADASTRO = ec.getString(ec.getColumnIndex("A02_DATACADASTRO"));
                entry.A02_DATASOLICITACAO = ec.getString(ec.getColumnIndex("A02_DATASOLICITACAO"));
                entry.A02_DATARESPOSTA = ec.getString(ec.getColumnIndex("A02_DATARESPOSTA"));
                entry.A02_TITULODESENHO = ec.getString(ec.getColumnIndex("A02_TITULODESENHO"));
                entry.A02_ESPECIFICACOES = ec.getString(ec.getColumnIndex("A02_ESPECIFICACOES"));
                entry.A02_LOCALCORPO = ec.getString(ec.getColumnIndex("A02_LOCALCORPO"));
                entry.A02_TAMANHO = ec.getString(ec.getColumnIndex("A02_TAMANHO"));
                entry.A02_OBSERVACAO = ec.getString(ec.getColumnIndex("A02_OBSERVACAO"));

            } while (ec.moveToNext());
        }
        return result;
    }

    public List getOrcamentosByCliente(long a04Id) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String sql = "SELECT * FROM orcamento_02 WHERE A04_ID"
                    + " = ? ORDER BY A02_DATACADASTRO ASC";
            // Returns a client's quotes oldest registration first. The client id is bound as text
            // and matched through the column's INTEGER affinity.
            Cursor ec = db.rawQuery(sql, new String[]{String.valueOf(a04Id)});
            return readOrcamentos(ec);
        } finally {
            db.close();
        }
    }

    public OrcamentoDadosA02 getOrcamentoById(long a02Id) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Same quoted-literal lookup as getClienteById, on the orcamento_02 primary key.
            Cursor ec = db.query("orcamento_02", null,
                    "A02_id = '" + a02Id + "'",
                    null, null, null, null);
            List<OrcamentoDadosA02> l = (List<OrcamentoDadosA02>) readOrcamentos(ec);
            // Returns the first and only row, or null when the id does not exist;
            // TattooDao.getOrcamentoById passes this null through.
            return l.isEmpty() ? null : l.get(0);
        } finally {
            db.close();
        }
    }

    public List queryOrcamentos(String where, boolean doQuery) {
        // Same contract as queryAgendamentos: false returns null without touching the database,
        // and where is run as a whole statement whose columns must match readOrcamentos.
        if (!doQuery) return null;
        SQLiteDatabase db = getWritableDatabase();
        try {
            Cursor ec = db.rawQuery(where, null);
            return readOrcamentos(ec);
        } finally {
            db.close();
        }
    }

    /*************
     * VENDA TATTOO  *
     *************/
    private List readVendas(Cursor ec) {
        // Maps venda_05 rows, including the four payment-value columns kept as text.
        List result = new ArrayList();
        if (ec.moveToFirst()) {
            do {
                VendaTattooDadosA05 entry = new VendaTattooDadosA05();
                result.add(entry);
                entry.A05_ID = ec.getLong(ec.getColumnIndex("A05_id"));
                entry.A03_ID = ec.getLong(ec.getColumnIndex("A03_ID"));
                // Any positive stored value reads as true and zero as false; a stored 1 gives
                // true.
                entry.A05_PAGO = ec.getInt(ec.getColumnIndex("A05_PAGO")) > 0;
                entry.A05_VALORDINHEIRO = ec.getString(ec.getColumnIndex("A05_VALORDINHEIRO"));
                entry.A05_VALORCREDITO = ec.getString(ec.getColumnIndex("A05_VALORCREDITO"));
                entry.A05_VALORDEBITO = ec.getString(ec.getColumnIndex("A05_VALORDEBITO"));
                entry.A05_VALOROUTROS = ec.getString(ec.getColumnIndex("A05_VALOROUTROS"));
                entry.A05_FORMADEPAGAMENTO = ec.getString(ec.getColumnIndex("A05_FORMADEPAGAMENTO"));
                entry.A05_DATACADASTRO = ec.getString(ec.getColumnIndex("A05_DATACADASTRO"));
                entry.A05_DATAVENDA = ec.getString(ec.getColumnIndex("A05_DATAVENDA"));
                entry.A05_NUMEROPARCELAS = ec.getString(ec.getColumnIndex("A05_NUMEROPARCELAS"));
                entry.A05_NUMEROSESSAO = ec.getString(ec.getColumnIndex("A05_NUMEROSESSAO"));
                entry.A05_TEMPOESTIMADO = ec.getString(ec.getColumnIndex("A05_TEMPOESTIMADO"));
                entry.A05_PHOTO = ec.getBlob(ec.getColumnIndex("A05_PHOTO"));
                entry.A05_OBSERVACAO = ec.getString(ec.getColumnIndex("A05_OBSERVACAO"));

            } while (ec.moveToNext());
        }
        return result;
    }

    public List getVendasByAgendamento(long a03Id) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String sql = "SELECT * FROM venda_05 WHERE A03_ID"
                    + " = ? ORDER BY A05_DATACADASTRO ASC";
            // Returns the sales of one appointment ordered by A05_DATACADASTRO ascending, with the
            // id bound as text as in the other lookups.
            Cursor ec = db.rawQuery(sql, new String[]{String.valueOf(a03Id)});
            return readVendas(ec);
        } finally {
            db.close();
        }
    }
}
