/*
 * Turns the four per-day report lists (agendamentos, clientes, orcamentos, vendas) into chart
 * entries, one per input day and in the same order. Each converter reads that list's total and
 * dataCadastro, and all four share parseDay. A bad date in any list therefore fails the whole
 * conversion with an exception instead of skipping that entry.
 */
package app.util;

import com.br.lanvelia.model.agendamento.response.LoadAgendamentoReportGeralResponse.AgendamentoCadastradoPorDia;
import com.br.lanvelia.model.cliente.response.LoadClienteReportGeralResponse.ClienteCadastradoPorDia;
import com.br.lanvelia.model.orcamento.response.LoadOrcamentoReportGeralResponse.OrcamentoCadastradoPorDia;
import com.br.lanvelia.model.venda.response.VendaLoadReportGeralResponse.VendaCadastradoPorDia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One bar of a report chart: the day (dataCadastro, yyyy-MM-dd) and how many records it had.
 */
public class ReportChartEntry {

    /**
     * Record count for the day, as a float for the chart.
     */
    public final float value;
    /**
     * Midnight of the day in the device's default time zone, as parsed by parseDay.
     */
    public final Date date;

    public ReportChartEntry(float value, Date date) {
        this.value = value;
        this.date = date;
    }

    /**
     * An empty list yields an empty list, and a null list throws NullPointerException. The other
     * three converters follow the same rules.
     */
    public static List<ReportChartEntry> fromAgendamentoReport(List<AgendamentoCadastradoPorDia> list) {
        List<ReportChartEntry> entries = new ArrayList<>();
        for (AgendamentoCadastradoPorDia day : list) {
            entries.add(new ReportChartEntry(day.totalAgendamentos(), parseDay(day.dataCadastro())));
        }
        return entries;
    }

    public static List<ReportChartEntry> fromClienteReport(List<ClienteCadastradoPorDia> list) {
        List<ReportChartEntry> entries = new ArrayList<>();
        for (ClienteCadastradoPorDia day : list) {
            entries.add(new ReportChartEntry(day.totalClientes(), parseDay(day.dataCadastro())));
        }
        return entries;
    }

    public static List<ReportChartEntry> fromOrcamentoReport(List<OrcamentoCadastradoPorDia> list) {
        List<ReportChartEntry> entries = new ArrayList<>();
        for (OrcamentoCadastradoPorDia day : list) {
            entries.add(new ReportChartEntry(day.totalOrcamentos(), parseDay(day.dataCadastro())));
        }
        return entries;
    }

    public static List<ReportChartEntry> fromVendaReport(List<VendaCadastradoPorDia> list) {
        List<ReportChartEntry> entries = new ArrayList<>();
        for (VendaCadastradoPorDia day : list) {
            entries.add(new ReportChartEntry(day.totalVendas(), parseDay(day.dataCadastro())));
        }
        return entries;
    }

    /**
     * Only the first ten characters are parsed, so a value that has a time part after the day
     * still works. A value shorter than ten characters throws StringIndexOutOfBoundsException
     * rather than IllegalArgumentException, and a null value throws NullPointerException.
     */
    private static Date parseDay(String dataCadastro) {
        try {
            // A new formatter is made on each call because SimpleDateFormat keeps mutable state
            // and is not thread-safe.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dataCadastro.substring(0, 10));
        } catch (ParseException e) {
            throw new IllegalArgumentException("dataCadastro inválida: " + dataCadastro, e);
        }
    }
}
