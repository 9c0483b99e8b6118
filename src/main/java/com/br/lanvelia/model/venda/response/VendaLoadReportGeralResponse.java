/*
 * Holds the figures of one general report: int counts, a double per-day average, and BigDecimal
 * maximum, minimum, mean and total amounts. It also holds a list of per-day entries, each pairing
 * a date string with a count. Nothing is computed here: the constructor stores what it is given
 * and the getters return it. Both the outer class and the nested VendaCadastradoPorDia drive
 * equality, hashing and text form from one stateValues array each. The outer comparison reaches
 * into the list, so each entry's own equals decides whether two reports match.
 */
package com.br.lanvelia.model.venda.response;

import com.br.lanvelia.model.agendamento.request.HashHelper;
import com.br.lanvelia.model.agendamento.request.ToStringHelper;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import records.ValueBase;

public final class VendaLoadReportGeralResponse extends ValueBase {

    private final int totalVendasCadastradas;
    /**
     * Unlike the amounts below, this average is a double. It is boxed to Double for equals, so NaN
     * matches NaN while 0.0 and -0.0 differ.
     */
    private final double mediaDeVendaCadastradosPorDiaNoPeriodo;

    private final int countVendasPagas;
    private final int countVendasNaoPagas;

    /**
     * All four BigDecimal fields compare through BigDecimal.equals, which counts scale: 10.0
     * against 10.00 makes two reports unequal even though the amounts agree.
     */
    private final BigDecimal maximoValorDasVendasNoPeriodo;
    private final BigDecimal minimoValorDasVendasNoPeriodo;
 
    private final BigDecimal mediaDeVendasCadastradasNoPeriodo;
    private final BigDecimal totalValorDasVendasNoPeriodo;
    private final int countVendasDoCliente;
  
    private final int vendasCadastradasEmDiasDistintosNoPeriodo;
    /**
     * Compared with List.equals, which needs the same size, the same order and pairwise equal
     * entries. The same days listed in another order give an unequal report.
     */
    private final List<VendaCadastradoPorDia> valoresBarChart;
    
    //<editor-fold defaultstate="collapsed" desc="Constructor & Getters &...">
    public VendaLoadReportGeralResponse(
            int totalVendasCadastradas, double mediaDeVendaCadastradosPorDiaNoPeriodo,
            int countVendasPagas, int countVendasNaoPagas,
            BigDecimal maximoValorDasVendasNoPeriodo,BigDecimal minimoValorDasVendasNoPeriodo, BigDecimal mediaDeVendasCadastradasNoPeriodo,
            BigDecimal totalValorDasVendasNoPeriodo, int countVendasDoCliente,
            int vendasCadastradasEmDiasDistintosNoPeriodo, List<VendaCadastradoPorDia> valoresBarChart) {
        
        // No argument is checked, so a null BigDecimal or list is kept and returned as is. Two
        // nulls in the same slot still count as equal under Arrays.equals.
        this.totalVendasCadastradas = totalVendasCadastradas;
        this.mediaDeVendaCadastradosPorDiaNoPeriodo = mediaDeVendaCadastradosPorDiaNoPeriodo;
        this.countVendasPagas = countVendasPagas;
        this.countVendasNaoPagas = countVendasNaoPagas;
        this.maximoValorDasVendasNoPeriodo = maximoValorDasVendasNoPeriodo;
        this.minimoValorDasVendasNoPeriodo = minimoValorDasVendasNoPeriodo;
        this.mediaDeVendasCadastradasNoPeriodo=mediaDeVendasCadastradasNoPeriodo;
        this.totalValorDasVendasNoPeriodo=totalValorDasVendasNoPeriodo;
        this.countVendasDoCliente=countVendasDoCliente;
        this.vendasCadastradasEmDiasDistintosNoPeriodo=vendasCadastradasEmDiasDistintosNoPeriodo;
        this.valoresBarChart = valoresBarChart;
    }

    public int totalVendasCadastradas() {
        return totalVendasCadastradas;
    }

    public double mediaDeVendaCadastradosPorDiaNoPeriodo() {
        return mediaDeVendaCadastradosPorDiaNoPeriodo;
    }

    public int countVendasPagas() {
        return countVendasPagas;
    }

    public int countVendasNaoPagas() {
        return countVendasNaoPagas;
    }

    public BigDecimal maximoValorDasVendasNoPeriodo() {
        return maximoValorDasVendasNoPeriodo;
    }

    public BigDecimal minimoValorDasVendasNoPeriodo() {
        return minimoValorDasVendasNoPeriodo;
    }

    public BigDecimal mediaDeVendasCadastradasNoPeriodo() {
        return mediaDeVendasCadastradasNoPeriodo;
    }

    public BigDecimal totalValorDasVendasNoPeriodo() {
        return totalValorDasVendasNoPeriodo;
    }

    public int countVendasDoCliente() {
        return countVendasDoCliente;
    }

    public int vendasCadastradasEmDiasDistintosNoPeriodo() {
        return vendasCadastradasEmDiasDistintosNoPeriodo;
    }

    public List<VendaCadastradoPorDia> valoresBarChart() {
        return valoresBarChart;
    }
    
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="EQUALS & HASHCODE & TOSTRING">
    @Override
    public final boolean equals(Object obj) {
        return isStateEqual(obj);
    }

    @Override
    public final int hashCode() {
        return HashHelper.combineHash(VendaLoadReportGeralResponse.class, stateValues());
    }

    @Override
    public final String toString() {
        // The semicolon-separated names follow the order of the eleven values in stateValues, so a
        // new field goes into both at the same position.
        return ToStringHelper
                .format(stateValues(), VendaLoadReportGeralResponse.class, 
                        "totalVendasCadastradas;mediaDeVendaCadastradosPorDiaNoPeriodo;"
                        + "countVendasPagas;countVendasNaoPagas;maximoValorDasVendasNoPeriodo;"
                        + "minimoValorDasVendasNoPeriodo;"
                        + "mediaDeVendasCadastradasNoPeriodo;totalValorDasVendasNoPeriodo;"
                        + "countVendasDoCliente;vendasCadastradasEmDiasDistintosNoPeriodo;valoresBarChart");
    }

    /**
     * Compares classes exactly with getClass, so only another VendaLoadReportGeralResponse can be
     * equal, and the cast after the check never fails.
     */
    private boolean isStateEqual(Object obj) {
        if (obj == null) {
            return false;
        }

        Class<?> clazz = obj.getClass();
        if (VendaLoadReportGeralResponse.class != clazz) {
            return false;
        }

        final VendaLoadReportGeralResponse object = (VendaLoadReportGeralResponse) obj;
        return Arrays.equals(stateValues(), object.stateValues());
    }

    /**
     * The int and double fields are boxed here, so Arrays.equals compares Integer and Double
     * values rather than references.
     */
    private Object[] stateValues() {
        return new Object[]{
            this.totalVendasCadastradas,this.mediaDeVendaCadastradosPorDiaNoPeriodo,this.countVendasPagas,
            this.countVendasNaoPagas,this.maximoValorDasVendasNoPeriodo,this.minimoValorDasVendasNoPeriodo,
            this.mediaDeVendasCadastradasNoPeriodo,this.totalValorDasVendasNoPeriodo,this.countVendasDoCliente,
            this.vendasCadastradasEmDiasDistintosNoPeriodo,this.valoresBarChart
        };
    }
    //</editor-fold>
      
    
    public static final class VendaCadastradoPorDia extends ValueBase {
    
    /**
     * Kept as a String, so two entries match only when the text is identical; two spellings of the
     * same day are unequal.
     */
    private final String dataCadastro;
    private final int totalVendas;

    //<editor-fold defaultstate="collapsed" desc="Constructor & Getters &...">
    public VendaCadastradoPorDia(String dataCadastro, int totalVendas) {
        this.dataCadastro = dataCadastro;
        this.totalVendas = totalVendas;
    }

    public String dataCadastro() {
        return dataCadastro;
    }

    public int totalVendas() {
        return totalVendas;
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="EQUALS & HASHCODE & TOSTRING">
    @Override
    public final boolean equals(Object obj) {
        return isStateEqual(obj);
    }

    @Override
    public final int hashCode() {
        return HashHelper.combineHash(VendaCadastradoPorDia.class, stateValues());
    }

    @Override
    public final String toString() {
        return ToStringHelper
                .format(stateValues(), VendaCadastradoPorDia.class, "dataCadastro;totalVendas");
    }

    private boolean isStateEqual(Object obj) {
        if (obj == null) {
            return false;
        }

        Class<?> clazz = obj.getClass();
        if (VendaCadastradoPorDia.class != clazz) {
            return false;
        }

        final VendaCadastradoPorDia object = (VendaCadastradoPorDia) obj;
        return Arrays.equals(stateValues(), object.stateValues());
    }

    /**
     * Two values in the order of the name list in toString; the same array feeds the entry's
     * equals and hashCode.
     */
    private Object[] stateValues() {
        return new Object[]{
            this.dataCadastro,this.totalVendas
        };
    }
    //</editor-fold>
    }
    
    
}
