/*
 * Immutable report payload carrying appointment totals for all records and for a period, counts by
 * status and a list of per-day rows for a bar chart. The caller computes every number and passes
 * it to the constructor; nothing here derives one value from another. Equality, hashing and the
 * text form of both the outer type and the nested per-day row go through a private fieldValues()
 * array. The outer comparison reaches into the list, so each row's own equals decides whether two
 * reports match.
 */
package com.br.lanvelia.model.agendamento.response;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.util.Arrays;
import java.util.List;

import records.ValueBase;

public final class LoadAgendamentoReportGeralResponse extends ValueBase
{

    // Total de agendamentos cadastrados
    private final int totalAgendamentoCadastrados;

    // Total de agendamentos cadastrados no período
    private final int totalAgendamentoCadastradosNoPeriodo;

    // Agendamentos cadastrados em dias distintos no período
    private final int agendamentoCadastradosEmDiasDistintosNoPeriodo;

    // Média de agendamentos cadastrados no período
    private final double mediaDeAgendamentoCadastradosNoPeriodo;

    // Total de Agendamento do cliente
    private final int countAgendamentosDoCliente;

    // Total Agendamento com STATUS 'PENDENTE'
    private final int countStatusPendente;
    // Total Agendamento com STATUS 'CONCLUIDO'
    private final int countStatusConcluido;
    // Total Agendamento com STATUS 'CANCELADO'
    private final int countStatusCancelado;
    /**
     * Held by reference exactly as passed, so later changes to that list by its owner show through
     * the accessor and change equals and hashCode results; null is also accepted.
     */
    private final List<AgendamentoCadastradoPorDia> valoresBarChart;

    /**
     * Takes the nine values in field order with no validation, so negative counts, a null list or
     * an average that does not fit the totals are stored as given.
     */
    public LoadAgendamentoReportGeralResponse(
            int totalAgendamentoCadastrados,
            int totalAgendamentoCadastradosNoPeriodo,
            int agendamentoCadastradosEmDiasDistintosNoPeriodo,
            double mediaDeAgendamentoCadastradosNoPeriodo,
            int countAgendamentosDoCliente,
            int countStatusPendente,
            int countStatusConcluido,
            int countStatusCancelado,
            List<AgendamentoCadastradoPorDia> valoresBarChart)
    {
        this.totalAgendamentoCadastrados = totalAgendamentoCadastrados;
        this.totalAgendamentoCadastradosNoPeriodo = totalAgendamentoCadastradosNoPeriodo;
        this.agendamentoCadastradosEmDiasDistintosNoPeriodo = agendamentoCadastradosEmDiasDistintosNoPeriodo;
        this.mediaDeAgendamentoCadastradosNoPeriodo = mediaDeAgendamentoCadastradosNoPeriodo;
        this.countAgendamentosDoCliente = countAgendamentosDoCliente;
        this.countStatusPendente = countStatusPendente;
        this.countStatusConcluido = countStatusConcluido;
        this.countStatusCancelado = countStatusCancelado;
        this.valoresBarChart = valoresBarChart;
    }

    public int totalAgendamentoCadastrados()
    {
        return totalAgendamentoCadastrados;
    }

    public int totalAgendamentoCadastradosNoPeriodo()
    {
        return totalAgendamentoCadastradosNoPeriodo;
    }

    public int agendamentoCadastradosEmDiasDistintosNoPeriodo()
    {
        return agendamentoCadastradosEmDiasDistintosNoPeriodo;
    }

    public double mediaDeAgendamentoCadastradosNoPeriodo()
    {
        return mediaDeAgendamentoCadastradosNoPeriodo;
    }

    public int countAgendamentosDoCliente()
    {
        return countAgendamentosDoCliente;
    }

    public int countStatusPendente()
    {
        return countStatusPendente;
    }

    public int countStatusConcluido()
    {
        return countStatusConcluido;
    }

    public int countStatusCancelado()
    {
        return countStatusCancelado;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller can change the report's
     * contents through it.
     */
    public List<AgendamentoCadastradoPorDia> valoresBarChart()
    {
        return valoresBarChart;
    }

    @Override
    public final boolean equals(Object obj)
    {
        return equalsByFields(obj);
    }

    @Override
    public final int hashCode()
    {
        return HashHelper.combineHash(LoadAgendamentoReportGeralResponse.class, fieldValues());
    }

    @Override
    public final String toString()
    {
        // The semicolon-separated names follow the same order as fieldValues(); keep both in step
        // when adding or reordering fields.
        return ToStringHelper.format(fieldValues(), LoadAgendamentoReportGeralResponse.class, "totalAgendamentoCadastrados;totalAgendamentoCadastradosNoPeriodo;agendamentoCadastradosEmDiasDistintosNoPeriodo;mediaDeAgendamentoCadastradosNoPeriodo;countAgendamentosDoCliente;countStatusPendente;countStatusConcluido;countStatusCancelado;valoresBarChart");
    }

    /**
     * Rejects null and any object whose runtime class is not exactly this one, then compares the
     * two field arrays position by position using each element's equals.
     */
    private boolean equalsByFields(Object obj)
    {
        if(obj == null)
            return false;
        Class type = obj.getClass();
        if(LoadAgendamentoReportGeralResponse.class != type)
            return false;
        else
            return Arrays.equals(fieldValues(), ((LoadAgendamentoReportGeralResponse)obj).fieldValues());
    }

    /**
     * Boxes the ints to Integer and the average to Double, and Double.equals compares bit
     * patterns: a report holding 0.0 and one holding -0.0 are unequal, while two holding NaN are
     * equal. The list element is compared through List.equals.
     */
    private Object[] fieldValues()
    {
        return (new Object[] {
                totalAgendamentoCadastrados,
                totalAgendamentoCadastradosNoPeriodo,
                agendamentoCadastradosEmDiasDistintosNoPeriodo,
                mediaDeAgendamentoCadastradosNoPeriodo,
                countAgendamentosDoCliente,
                countStatusPendente,
                countStatusConcluido,
                countStatusCancelado,
                valoresBarChart
        });
    }

    /**
     * One bar-chart row pairing a date string with a count, with the same value semantics as the
     * outer class; the date is kept as text, so two rows for the same day written in different
     * formats are unequal.
     */
    public static final class AgendamentoCadastradoPorDia extends ValueBase
    {
        private final String dataCadastro;
        private final int totalAgendamentos;

        public AgendamentoCadastradoPorDia(String dataCadastro, int totalAgendamentos)
        {
            this.dataCadastro = dataCadastro;
            this.totalAgendamentos = totalAgendamentos;
        }

        public String dataCadastro()
        {
            return dataCadastro;
        }

        public int totalAgendamentos()
        {
            return totalAgendamentos;
        }

        @Override
        public final boolean equals(Object obj)
        {
            return equalsByFields(obj);
        }

        @Override
        public final int hashCode()
        {
            return HashHelper.combineHash(AgendamentoCadastradoPorDia.class, fieldValues());
        }

        @Override
        public final String toString()
        {
            return ToStringHelper.format(fieldValues(), LoadAgendamentoReportGeralResponse.AgendamentoCadastradoPorDia.class, "dataCadastro;totalAgendamentos");
        }

        private boolean equalsByFields(Object obj)
        {
            if(obj == null)
                return false;
            Class type = obj.getClass();
            if(LoadAgendamentoReportGeralResponse.AgendamentoCadastradoPorDia.class != type)
                return false;
            else
                return Arrays.equals(fieldValues(), ((LoadAgendamentoReportGeralResponse.AgendamentoCadastradoPorDia)obj).fieldValues());
        }

        /**
         * Order here is date, then count, matching the names passed to ToStringHelper.format.
         */
        private Object[] fieldValues()
        {
            return (new Object[] {
                    dataCadastro,
                    totalAgendamentos
            });
        }
    }
}
