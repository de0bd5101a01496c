/*
 * Walks the payment screen for an invoice reached from the current-account list. pagar sets the
 * two spinners and two fields, presses Ingresar and returns only the toast raised by that press,
 * while cuenta reads the debit, paid and owed labels. Each test checks which mix of payment type,
 * bank, document number and amount is refused, that refusals store no tab_cajdoc row, and how an
 * accepted amount moves ctasalo of the invoice and, for credit notes, ctavalo of note 900.
 */
package app.talnotro.comercial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.sistex.ventas2.R;

/** Job 9: ingreso de un pago sobre la factura 501 (debe 30000, pagado 10000). */
@RunWith(RobolectricTestRunner.class)
public class ClienteCancelaTest {

    /**
     * Positions in the payment-type spinner (position 4 reads TARJETA); the same index is what
     * caj_tdo stores.
     */
    static final int EFECTIVO = 0, CHEQUE = 1, TRANSFER = 2, NCREDITO = 3, TARJETA = 4;
    /**
     * Positions in the bank spinner, not bank codes: position 1 holds code 3, which is the value
     * caj_ban stores for a cheque.
     */
    static final int SIN_BANCO = 0, BANCO_TRES = 1;

    /** La pantalla de pago de la factura, abierta desde la cuenta corriente. */
    static ClienteCancela abrirPago() {
        Cuentacte cuenta = CuentacteTest.cuentaCorriente().get();
        // Row 0 of the account list is invoice 501; tapping it is what starts ClienteCancela.
        Ayuda.fila(cuenta.findViewById(R.id.RecyclerCtacte), 0).performClick();
        return Ayuda.siguiente(cuenta, ClienteCancela.class);
    }

    /** Elige tipo y banco, escribe numero de documento y monto, y pulsa Ingresar. */
    static String pagar(ClienteCancela pago, int tipo, int banco, String nro, String monto) {
        ((Spinner) pago.findViewById(R.id.spinnerdoc)).setSelection(tipo);
        ((Spinner) pago.findViewById(R.id.spinnerbanco)).setSelection(banco);
        ((EditText) pago.findViewById(R.id.editNrodoc)).setText(nro);
        ((EditText) pago.findViewById(R.id.editPago)).setText(monto);
        // Without the reset, a press that raises no toast would return the previous message.
        ShadowToast.reset();
        pago.findViewById(R.id.btnIngresar).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String cuenta(ClienteCancela pago) {
        View v = pago.getWindow().getDecorView();
        return Ayuda.texto(v, R.id.txtDebeCt) + " " + Ayuda.texto(v, R.id.txtHaberCt) + " " + Ayuda.texto(v, R.id.txtDeudaCt);
    }

    @Test
    public void registraPagoEnEfectivo() {
        ClienteCancela pago = abrirPago();
        View v = pago.getWindow().getDecorView();
        assertEquals("FACTURA 501 2026-11-01 2026-12-01", String.join(" ", Ayuda.texto(v, R.id.txtTCt), Ayuda.texto(v, R.id.txtNCt),
                Ayuda.texto(v, R.id.txtFemi), Ayuda.texto(v, R.id.txtFvcto)));
        // Owed is debit minus paid: 30000 - 10000 = 20000.
        assertEquals("30000 10000 20000", cuenta(pago));
        Spinner tipos = pago.findViewById(R.id.spinnerdoc);
        assertEquals("TARJETA", tipos.getAdapter().getItem(TARJETA));
        Spinner bancos = pago.findViewById(R.id.spinnerbanco);
        // Each bank entry reads code, dash, description, one per tab_banco row.
        assertEquals("0 - SIN BANCO|3 - BANCO TRES", bancos.getAdapter().getItem(0) + "|" + bancos.getAdapter().getItem(1));
        EditText fecha = pago.findViewById(R.id.editFdoc);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), fecha.getText().toString());

        pago.findViewById(R.id.btnCalendario).performClick();
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so 0 is the first month; the field below shows it as 1,
        // with no zero padding on day or month.
        calendario.updateDate(2026, 0, 5);
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle so whatever the dialog button posts runs before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/1/2026", fecha.getText().toString());

        assertEquals("INGRESADO PAGO CON EXITO", pagar(pago, EFECTIVO, SIN_BANCO, "", "5000"));
        // 5000 in cash raises paid from 10000 to 15000 and cuts owed to 15000.
        assertEquals("30000 15000 15000", cuenta(pago));
        String hoy = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Payment row: vendor 5, invoice type and number, client and branch, type 0, today as
        // payment date, the picked date as due date, document and bank 0, amount, status C.
        assertEquals("5 E 501 11111111-1 1 0 " + hoy + " 5/1/2026 0 0 5000 0 C", Ayuda.valor("select caj_vend || ' ' || caj_doc || ' ' || caj_nro "
                + "|| ' ' || caj_rut || ' ' || caj_suc || ' ' || caj_tdo || ' ' || caj_fpa || ' ' || caj_vct || ' ' || caj_ndo || ' ' || caj_ban "
                + "|| ' ' || caj_mon || ' ' || caj_pago || ' ' || caj_estd from tab_cajdoc"));
        // The invoice's paid column in tab_ctacte moves too, not only the screen label.
        assertEquals("15000", Ayuda.valor("select ctasalo from tab_ctacte where ctanrdo = 501"));
        assertEquals("V", Ayuda.valor("select venentra from empresa"));
    }

    @Test
    public void reglasDeEfectivoTransferenciaYTarjeta() {
        ClienteCancela pago = abrirPago();
        assertEquals("DEBE INGRESAR MONTO", pagar(pago, EFECTIVO, SIN_BANCO, "", ""));
        // A transfer takes no document number: the number is refused and the field is cleared.
        assertEquals("NO INGRESAR DATO", pagar(pago, TRANSFER, SIN_BANCO, "77", "1000"));
        assertEquals("", ((EditText) pago.findViewById(R.id.editNrodoc)).getText().toString());
        assertEquals("DEBE INGRESAR SIN/BANCO", pagar(pago, TARJETA, BANCO_TRES, "", "1000"));
        // 20001 is one over the 20000 owed.
        assertEquals("MONTO SUPERIOR", pagar(pago, EFECTIVO, SIN_BANCO, "", "20001"));
        assertEquals("0", Ayuda.valor("select count(*) from tab_cajdoc"));
        // Paying exactly the 20000 owed is accepted and leaves owed at 0.
        assertEquals("INGRESADO PAGO CON EXITO", pagar(pago, TARJETA, SIN_BANCO, "", "20000"));
        assertEquals("30000 30000 0", cuenta(pago));
        assertEquals("4 0 20000", Ayuda.valor("select caj_tdo || ' ' || caj_ban || ' ' || caj_mon from tab_cajdoc"));
    }

    @Test
    public void reglasDelCheque() {
        ClienteCancela pago = abrirPago();
        // A cheque needs a document number, an amount and a bank other than SIN BANCO; each call
        // below leaves out exactly one of them.
        assertEquals("DEBE INGRESAR NRO DOCUMENTO", pagar(pago, CHEQUE, BANCO_TRES, "", "1000"));
        assertEquals("DEBE INGRESAR MONTO", pagar(pago, CHEQUE, BANCO_TRES, "4455", ""));
        assertEquals("DEBE SELECCIONAR BANCO", pagar(pago, CHEQUE, SIN_BANCO, "4455", "1000"));
        assertEquals("0", Ayuda.valor("select count(*) from tab_cajdoc"));
        assertEquals("INGRESADO PAGO CON EXITO", pagar(pago, CHEQUE, BANCO_TRES, "4455", "1000"));
        // The cheque row keeps its number 4455 and bank code 3.
        assertEquals("1 4455 3 1000", Ayuda.valor("select caj_tdo || ' ' || caj_ndo || ' ' || caj_ban || ' ' || caj_mon from tab_cajdoc"));
        assertEquals("30000 11000 19000", cuenta(pago));
    }

    @Test
    public void reglasDeLaNotaDeCredito() {
        ClienteCancela pago = abrirPago();
        pago.findViewById(R.id.btnBuscancr).performClick();
        // Searching for a note while the type is still EFECTIVO is refused.
        assertEquals("DEBE SELECCIONA F/PAGO VALIDA", ShadowToast.getTextOfLatestToast());
        ((Spinner) pago.findViewById(R.id.spinnerdoc)).setSelection(NCREDITO);
        ((EditText) pago.findViewById(R.id.editNrodoc)).setText("0");
        pago.findViewById(R.id.btnBuscancr).performClick();
        assertEquals("DEBE INGRESAR NRO.VALIDO", ShadowToast.getTextOfLatestToast());
        ((EditText) pago.findViewById(R.id.editNrodoc)).setText("900");
        pago.findViewById(R.id.btnBuscancr).performClick();
        // Note 900 holds 15000 unused, so the search fills the amount with it.
        assertEquals("NOTA DE CREDITO", ShadowToast.getTextOfLatestToast());
        assertEquals("15000", ((EditText) pago.findViewById(R.id.editPago)).getText().toString());

        // A credit note must go with SIN BANCO.
        assertEquals("NO DEBE SELECCIONAR BANCO", pagar(pago, NCREDITO, BANCO_TRES, "900", "15000"));
        // No note numbered 901 exists in tab_ctacte.
        assertEquals("NO EXISTE NOTA DE CREDITO", pagar(pago, NCREDITO, SIN_BANCO, "901", "15000"));
        // la nota tiene 15000: no paga 16000 aunque la deuda sea de 20000
        assertEquals("MONTO SUPERIOR", pagar(pago, NCREDITO, SIN_BANCO, "900", "16000"));
        // Paying 5000 from the note moves it to the invoice, paid 10000 + 5000 = 15000, and the
        // note's ctavalo records 5000 used.
        assertEquals("INGRESADO PAGO CON EXITO", pagar(pago, NCREDITO, SIN_BANCO, "900", "5000"));
        assertEquals("3 900 5000", Ayuda.valor("select caj_tdo || ' ' || caj_ndo || ' ' || caj_mon from tab_cajdoc"));
        assertEquals("15000 5000", Ayuda.valor("select (select ctasalo from tab_ctacte where ctanrdo = 501) || ' ' || ctavalo from tab_ctacte where ctanrdo = 900"));

        // la busqueda trae lo que queda de la nota
        ((Spinner) pago.findViewById(R.id.spinnerdoc)).setSelection(NCREDITO);
        ((EditText) pago.findViewById(R.id.editNrodoc)).setText("900");
        pago.findViewById(R.id.btnBuscancr).performClick();
        // 15000 - 5000 = 10000 left on the note.
        assertEquals("10000", ((EditText) pago.findViewById(R.id.editPago)).getText().toString());
        assertEquals("INGRESADO PAGO CON EXITO", pagar(pago, NCREDITO, SIN_BANCO, "900", "10000"));
        // Invoice paid 15000 + 10000 = 25000; note used 5000 + 10000 = 15000, its full value.
        assertEquals("25000 15000", Ayuda.valor("select (select ctasalo from tab_ctacte where ctanrdo = 501) || ' ' || ctavalo from tab_ctacte where ctanrdo = 900"));

        // A fully used note is refused, the amount field is reset to 0, and only the two accepted
        // payments stay stored.
        assertEquals("NOTA DE CREDITO YA ESTA CANCELADA", pagar(pago, NCREDITO, SIN_BANCO, "900", "1000"));
        assertEquals("0", ((EditText) pago.findViewById(R.id.editPago)).getText().toString());
        assertEquals("2", Ayuda.valor("select count(*) from tab_cajdoc"));
    }
}
