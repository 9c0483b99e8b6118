/*
 * Immutable report value that gathers thirteen figures into one object: seven int counts, a double
 * average, four BigDecimal amounts and a list of per-day entries. The constructor only stores what
 * it receives and computes no totals or averages, so any relation among the figures is up to
 * whoever builds the instance. Equality, hashing and the text form come from a fieldValues array.
 * The nested per-day type follows the same pattern with its own array.
 */
package com.br.lanvelia.model.orcamento.response;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import records.ValueBase;

public final class LoadOrcamentoReportGeralResponse extends ValueBase {
    private final int totalOrcamentoCadastrados;
    private final int totalOrcamentoCadastradosNoPeriodo;
    private final int orcamentoCadastradosEmDiasDistintosNoPeriodo;
    /**
     * Kept as a primitive double, so equality boxes it to Double and compares with Double.equals.
     * Under that rule NaN matches NaN, but 0.0 and -0.0 differ.
     */
    private final double mediaDeOrcamentoCadastradosNoPeriodo;
    /**
     * These four BigDecimal amounts take part in equals through BigDecimal.equals, which also
     * compares scale. For example, 10.0 against 10.00 makes two otherwise identical reports
     * unequal.
     */
    private final BigDecimal maximoValorDosOrcamentosNoPeriodo;
    private final BigDecimal minimoValorDosOrcamentosNoPeriodo;
    private final BigDecimal totalValorDosOrcamentosNoPeriodo;
    private final BigDecimal mediaDeValorDosOrcamentosNoPeriodo;
    private final int countOrcamentosDoCliente;
    private final int countStatusPendente;
    private final int countStatusConcluido;
    private final int countStatusCancelado;
    /**
     * The constructor keeps the list reference it received, and the accessor returns that same
     * reference. equals and hashCode therefore reflect whatever the list holds when they run, and
     * List.equals compares the OrcamentoCadastradoPorDia elements in order.
     */
    private final List<OrcamentoCadastradoPorDia> valoresBarChart;

    public LoadOrcamentoReportGeralResponse(int totalOrcamentoCadastrados, int totalOrcamentoCadastradosNoPeriodo, int orcamentoCadastradosEmDiasDistintosNoPeriodo, double mediaDeOrcamentoCadastradosNoPeriodo, BigDecimal maximoValorDosOrcamentosNoPeriodo, BigDecimal minimoValorDosOrcamentosNoPeriodo, BigDecimal totalValorDosOrcamentosNoPeriodo, BigDecimal mediaDeValorDosOrcamentosNoPeriodo, int countOrcamentosDoCliente, int countStatusPendente, int countStatusConcluido, int countStatusCancelado, List<OrcamentoCadastradoPorDia> valoresBarChart) {
        this.totalOrcamentoCadastrados = totalOrcamentoCadastrados;
        this.totalOrcamentoCadastradosNoPeriodo = totalOrcamentoCadastradosNoPeriodo;
        this.orcamentoCadastradosEmDiasDistintosNoPeriodo = orcamentoCadastradosEmDiasDistintosNoPeriodo;
        this.mediaDeOrcamentoCadastradosNoPeriodo = mediaDeOrcamentoCadastradosNoPeriodo;
        this.maximoValorDosOrcamentosNoPeriodo = maximoValorDosOrcamentosNoPeriodo;
        this.minimoValorDosOrcamentosNoPeriodo = minimoValorDosOrcamentosNoPeriodo;
        this.totalValorDosOrcamentosNoPeriodo = totalValorDosOrcamentosNoPeriodo;
        this.mediaDeValorDosOrcamentosNoPeriodo = mediaDeValorDosOrcamentosNoPeriodo;
        this.countOrcamentosDoCliente = countOrcamentosDoCliente;
        this.countStatusPendente = countStatusPendente;
        this.countStatusConcluido = countStatusConcluido;
        this.countStatusCancelado = countStatusCancelado;
        this.valoresBarChart = valoresBarChart;
    }

    public int countOrcamentosDoCliente() {
        return countOrcamentosDoCliente;
    }

    public int countStatusCancelado() {
        return countStatusCancelado;
    }

    public int countStatusConcluido() {
        return countStatusConcluido;
    }

    public int countStatusPendente() {
        return countStatusPendente;
    }

    @Override
    public final boolean equals(Object obj) {
        return equalsFields(obj);
    }

    @Override
    public final int hashCode() {
        // The hash input is the same array that equals compares, so both see the same thirteen
        // values.
        return HashHelper.combineHash(LoadOrcamentoReportGeralResponse.class, fieldValues());
    }

    public BigDecimal maximoValorDosOrcamentosNoPeriodo() {
        return maximoValorDosOrcamentosNoPeriodo;
    }

    public double mediaDeOrcamentoCadastradosNoPeriodo() {
        return mediaDeOrcamentoCadastradosNoPeriodo;
    }

    public BigDecimal mediaDeValorDosOrcamentosNoPeriodo() {
        return mediaDeValorDosOrcamentosNoPeriodo;
    }

    public BigDecimal minimoValorDosOrcamentosNoPeriodo() {
        return minimoValorDosOrcamentosNoPeriodo;
    }

    public int orcamentoCadastradosEmDiasDistintosNoPeriodo() {
        return orcamentoCadastradosEmDiasDistintosNoPeriodo;
    }

    @Override
    public final String toString() {
        // The name string lists all thirteen fields in fieldValues order. Keep the two in step
        // when adding, removing or reordering a field.
        return ToStringHelper.format(fieldValues(), LoadOrcamentoReportGeralResponse.class, "totalOrcamentoCadastrados;totalOrcamentoCadastradosNoPeriodo;orcamentoCadastradosEmDiasDistintosNoPeriodo;mediaDeOrcamentoCadastradosNoPeriodo;maximoValorDosOrcamentosNoPeriodo;minimoValorDosOrcamentosNoPeriodo;totalValorDosOrcamentosNoPeriodo;mediaDeValorDosOrcamentosNoPeriodo;countOrcamentosDoCliente;countStatusPendente;countStatusConcluido;countStatusCancelado;valoresBarChart");
    }

    public int totalOrcamentoCadastrados() {
        return totalOrcamentoCadastrados;
    }

    public int totalOrcamentoCadastradosNoPeriodo() {
        return totalOrcamentoCadastradosNoPeriodo;
    }

    public BigDecimal totalValorDosOrcamentosNoPeriodo() {
        return totalValorDosOrcamentosNoPeriodo;
    }

    public List<OrcamentoCadastradoPorDia> valoresBarChart() {
        return valoresBarChart;
    }

    private boolean equalsFields(Object obj) {
        if (obj == null) {
            return false;
        } else if (LoadOrcamentoReportGeralResponse.class != obj.getClass()) {
            return false;
        }
        // The ints and the double were boxed when fieldValues built the array. Each pair is
        // therefore compared with Integer, Double, BigDecimal or List equals, and two null amounts
        // count as equal.
        return Arrays.equals(fieldValues(), ((LoadOrcamentoReportGeralResponse) obj).fieldValues());
    }

    private Object[] fieldValues() {
        return new Object[]{totalOrcamentoCadastrados, totalOrcamentoCadastradosNoPeriodo, orcamentoCadastradosEmDiasDistintosNoPeriodo, mediaDeOrcamentoCadastradosNoPeriodo, maximoValorDosOrcamentosNoPeriodo, minimoValorDosOrcamentosNoPeriodo, totalValorDosOrcamentosNoPeriodo, mediaDeValorDosOrcamentosNoPeriodo, countOrcamentosDoCliente, countStatusPendente, countStatusConcluido, countStatusCancelado, valoresBarChart};
    }

    /**
     * One bar-chart entry: a dataCadastro kept as a String rather than a date type, plus its
     * totalOrcamentos count. Because the date is text, two entries for the same day written in
     * different formats are not equal.
     */
    public static final class OrcamentoCadastradoPorDia extends ValueBase {
        private final String dataCadastro;
        private final int totalOrcamentos;

        public OrcamentoCadastradoPorDia(String dataCadastro, int totalOrcamentos) {
            this.dataCadastro = dataCadastro;
            this.totalOrcamentos = totalOrcamentos;
        }

        public String dataCadastro() {
            return dataCadastro;
        }

        @Override
        public final boolean equals(Object obj) {
            return equalsFields(obj);
        }

        @Override
        public final int hashCode() {
            return HashHelper.combineHash(OrcamentoCadastradoPorDia.class, fieldValues());
        }

        @Override
        public final String toString() {
            return ToStringHelper.format(fieldValues(), OrcamentoCadastradoPorDia.class, "dataCadastro;totalOrcamentos");
        }

        public int totalOrcamentos() {
            return totalOrcamentos;
        }

        private boolean equalsFields(Object obj) {
            if (obj == null) {
                return false;
            } else if (OrcamentoCadastradoPorDia.class != obj.getClass()) {
                return false;
            }
            // This uses the same exact-class check and element-wise comparison as the outer type.
            // dataCadastro compares with String.equals, so case and formatting matter, and
            // totalOrcamentos compares as a boxed Integer.
            return Arrays.equals(fieldValues(), ((OrcamentoCadastradoPorDia) obj).fieldValues());
        }

        private Object[] fieldValues() {
            return new Object[]{dataCadastro, totalOrcamentos};
        }
    }
}
