/*
 * Lists the stored payments of invoice 501 and deletes them from the list through a confirmation
 * dialog. Payments are first made through ClienteCancelaTest.pagar, then the list screen is opened
 * from the menu. A confirmed delete must give the amount back to the invoice's paid total and, for
 * a credit-note payment, to the note. It must be refused when that would take paid below zero.
 */
package app.talnotro.comercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.sistex.ventas2.R;

/** Job 10: lista de pagos y su eliminacion. */
@RunWith(RobolectricTestRunner.class)
public class ConsultaCancelaTest {

    private static ConsultaCancela abrirLista() {
        PrincipalActivity menu = Robolectric.setupActivity(PrincipalActivity.class);
        menu.findViewById(R.id.btnCance).performClick();
        return Ayuda.siguiente(menu, ConsultaCancela.class);
    }

    /** Toca el pago n de la lista y responde la confirmacion. */
    private static void borrar(ConsultaCancela lista, int n, int boton) {
        Ayuda.fila(lista.findViewById(R.id.RecyclerId), n).performClick();
        AlertDialog confirma = ShadowAlertDialog.getLatestAlertDialog();
        confirma.getButton(boton).performClick();
        // Idle so the work posted by the dialog button runs before the caller checks the toast and
        // the database.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String pago(View fila) {
        return String.join(" ", Ayuda.texto(fila, R.id.txtCtipdoc), Ayuda.texto(fila, R.id.txtCnrodoc), Ayuda.texto(fila, R.id.txtCrazonsoc),
                Ayuda.texto(fila, R.id.txtCfopag), Ayuda.texto(fila, R.id.txtCbanco), Ayuda.texto(fila, R.id.txtCnrodo),
                Ayuda.texto(fila, R.id.txtCmonto), Ayuda.texto(fila, R.id.txtCestatus));
    }

    @Test
    public void listaPagosYBorraDevolviendoElMonto() {
        ClienteCancela pago = ClienteCancelaTest.abrirPago();
        ClienteCancelaTest.pagar(pago, ClienteCancelaTest.EFECTIVO, ClienteCancelaTest.SIN_BANCO, "", "5000");
        ClienteCancelaTest.pagar(pago, ClienteCancelaTest.NCREDITO, ClienteCancelaTest.SIN_BANCO, "900", "15000");
        // Paid 10000 + 5000 cash + 15000 from note 900 = 30000, the whole invoice.
        assertEquals("30000", Ayuda.valor("select ctasalo from tab_ctacte where ctanrdo = 501"));
        // Marks the cash payment as transmitted so both status texts appear.
        Ayuda.sql("Update tab_cajdoc Set caj_estd = 'T' Where caj_mon = 5000");

        ConsultaCancela lista = abrirLista();
        assertEquals("CANCELACIONES : 2", Ayuda.texto(lista.getWindow().getDecorView(), R.id.txtEmpty));
        RecyclerView filas = lista.findViewById(R.id.RecyclerId);
        assertEquals("FAC 501 CLIENTE UNO N/CREDITO SIN BANCO 900 15000 PENDIENTE", pago(Ayuda.fila(filas, 0)));
        // The later note payment lists first; an untouched payment shows PENDIENTE and the one set
        // to T shows TRANSMIT.
        assertEquals("FAC 501 CLIENTE UNO EFECTIVO SIN BANCO 0 5000 TRANSMIT", pago(Ayuda.fila(filas, 1)));
        // una fila reciclada del pago pendiente (texto blanco) pasa al transmitido, de fondo blanco
        adaptador_cancela adaptador = (adaptador_cancela) filas.getAdapter();
        adaptador_cancela.ViewHolderCancela reciclada = adaptador.onCreateViewHolder(filas, 0);
        adaptador.onBindViewHolder(reciclada, 0);
        // Binding the pending row and then the transmitted one into the same holder checks that
        // the status colour is set again on each bind, not left white from the row before.
        adaptador.onBindViewHolder(reciclada, 1);
        assertNotEquals(Color.WHITE, reciclada.txtCestatus.getCurrentTextColor());

        borrar(lista, 1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Cancelado.....", ShadowToast.getTextOfLatestToast());
        // Cancel keeps both rows.
        assertEquals("2", Ayuda.valor("select count(*) from tab_cajdoc"));

        borrar(lista, 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Datos Eliminados.....", ShadowToast.getTextOfLatestToast());
        assertEquals("CANCELACIONES : 1", Ayuda.texto(lista.getWindow().getDecorView(), R.id.txtEmpty));
        // Deleting the 5000 cash payment returns it even though it was transmitted: 30000 - 5000 =
        // 25000, and the count label drops to 1.
        assertEquals("25000", Ayuda.valor("select ctasalo from tab_ctacte where ctanrdo = 501"));

        borrar(lista, 0, DialogInterface.BUTTON_POSITIVE);
        // Deleting the note payment takes 15000 off the invoice (25000 - 15000 = 10000) and sets
        // the note back to 0 used.
        assertEquals("10000 0", Ayuda.valor("select (select ctasalo from tab_ctacte where ctanrdo = 501) || ' ' || ctavalo from tab_ctacte where ctanrdo = 900"));
        assertEquals("0", Ayuda.valor("select count(*) from tab_cajdoc"));
    }

    @Test
    public void noBorraSiElSaldoQuedaNegativo() {
        ClienteCancela pago = ClienteCancelaTest.abrirPago();
        ClienteCancelaTest.pagar(pago, ClienteCancelaTest.EFECTIVO, ClienteCancelaTest.SIN_BANCO, "", "5000");
        // una nueva descarga de la cuenta corriente trae un pagado menor que el pago local
        Ayuda.sql("Update tab_ctacte Set ctasalo = 1000 Where ctanrdo = 501");
        ConsultaCancela lista = abrirLista();
        borrar(lista, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals("No puede ser eliminada la cancelación.....", ShadowToast.getTextOfLatestToast());
        // Refused: the payment row stays and the paid value keeps 1000.
        assertEquals("1 1000", Ayuda.valor("select count(*) || ' ' || (select ctasalo from tab_ctacte where ctanrdo = 501) from tab_cajdoc"));
    }
}
