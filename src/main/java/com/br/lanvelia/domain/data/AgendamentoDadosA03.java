/*
 * Appointment record held in public fields. AgendamentoDadosA03$$Parcelable reads and writes these
 * fields one by one, so any added field must be added there too.
 */
package com.br.lanvelia.domain.data;

public class AgendamentoDadosA03 {

    private static final long serialVersionUID = 4685836877431636371L;

    public String A03_STATUS;

    public long A02_ID;

    public String A03_DATACADASTRO;

    public String A04_NOME;

    public String A03_HORAAGENDADA;

    public String A03_DATAAGENDADA;

    public String A03_OBSERVACAO;

    public long A03_ID;

    public boolean selected;

}
