/*
 * Offline checks of the mappers and AppUtils, with no backend and no looper. One test builds the
 * request objects from form data and compares whole records, so every field's position and
 * conversion is pinned. The other fixes the date parsing and formatting and the pt-BR currency
 * handling that DadosTest relies on when it saves values.
 */
package app.dados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.br.lanvelia.model.agendamento.AgendamentoDadosA03;
import com.br.lanvelia.model.agendamento.request.InsertAgendamentoRequest;
import com.br.lanvelia.model.orcamento.OrcamentoDadosA02;
import com.br.lanvelia.model.venda.VendaTattooDadosA05;
import com.br.lanvelia.model.venda.request.VendaInsertUpdateRequest;

import org.junit.Test;

import java.util.List;

import app.mapper.AgendamentoMapper;
import app.mapper.VendaMapper;
import app.util.AppUtils;
import request.RequestFactory;

/**
 * The rules the forms rely on when they save: what goes into each request, and how dates and
 * money are read and shown.
 */
public class RegrasTest {

    @Test
    public void pedidosLevamOsCamposDoFormulario() {
        AgendamentoDadosA03 a03 = new AgendamentoDadosA03();
        a03.A03_ID = 3;
        a03.A02_ID = 99;
        a03.A03_DATACADASTRO = "2024-05-01 09:00";
        a03.A03_DATAAGENDADA = "2024-05-10 00:00";
        a03.A03_HORAAGENDADA = "1970-01-01 14:30";
        a03.A10_ID = 2L;
        a03.A03_OBSERVACAO = "braço";
        a03.A03_IS_PRESENCIAL = 1;
        // The budget given to the call wins over the one the appointment holds.
        assertEquals(new InsertAgendamentoRequest(3L, 7L, "2024-05-01 09:00", "1970-01-01 14:30", null,
                "2024-05-10 00:00", 2L, "braço", null, 1, null, null), AgendamentoMapper.toInsertRequest(a03, 7L));

        // The sale checks conversions: A05_PAGO true becomes 1, "3" installments become the int 3,
        // and the id starts at 0 for a new sale.
        VendaTattooDadosA05 venda = new VendaTattooDadosA05();
        venda.A05_VALOR = "1234.56";
        venda.A05_PAGO = true;
        venda.A05_NUMEROPARCELAS = "3";
        venda.A05_DATAVENDA = "2024-05-10 00:00";
        // The payment ids, the appointment id 8 and the photo link are taken from the call's
        // arguments, not from the sale.
        assertEquals(new VendaInsertUpdateRequest(0L, "1234.56", null, null, null, 1, 3, null, "2024-05-10 00:00",
                        null, null, null, "http://foto", 0L, List.of(1L, 3L), 8L),
                VendaMapper.toInsertUpdateRequest(venda, List.of(1L, 3L), 8L, "http://foto"));

        OrcamentoDadosA02 orcamento = new OrcamentoDadosA02();
        orcamento.A10_ID = 1L;
        orcamento.A02_PARCELAS = 2;
        // The client id passed to createInsertRequest becomes the request's A04_ID.
        assertEquals(Long.valueOf(5L), RequestFactory.createInsertRequest(orcamento, 5L, "").A04_ID());
    }

    @Test
    public void datasEDinheiro() {
        assertEquals("1990-12-25 00:00", AppUtils.reformatDate("25/12/1990", "dd/MM/yyyy", "yyyy-MM-dd HH:mm"));
        // 31/02 does not roll over into March: an impossible date, like null, gives an empty
        // string.
        assertEquals("", AppUtils.reformatDate("31/02/2024", "dd/MM/yyyy", "yyyy-MM-dd HH:mm"));
        assertEquals("", AppUtils.reformatDate(null, "dd/MM/yyyy", "yyyy-MM-dd HH:mm"));
        assertEquals("01/05/2024", AppUtils.formatDateMonthYear("2024-05-01 10:00"));
        assertTrue(AppUtils.isValidDate("2024-05-01 10:00"));
        assertFalse(AppUtils.isValidDate(""));
        // 2024 is a leap year, so 29/02 is valid; the same day in yyyy-MM-dd form is rejected by
        // this check.
        assertTrue(AppUtils.isValidDateDdMmYyyy("29/02/2024"));
        assertFalse(AppUtils.isValidDateDdMmYyyy("2024-02-29"));

        assertEquals("1234.56", String.valueOf(AppUtils.parseCurrency("R$ 1.234,56")));
        // "0" and the empty string both parse to zero with two decimals, "0.00".
        assertEquals("0.00", String.valueOf(AppUtils.parseCurrency("0")));
        assertEquals("0.00", String.valueOf(AppUtils.parseCurrency("")));
        // The expected text has a non-breaking space after "R$", as the pt-BR currency format
        // writes it.
        assertEquals("R$\u00a01.234,56", AppUtils.formatCurrency(AppUtils.parseCurrency("R$ 1.234,56")));
        // Worked sum: 100.50 + 25 = 125.50, formatted as currency.
        assertEquals("R$\u00a0125,50", AppUtils.sumCurrency(List.of("100.50", "25")));
    }
}
