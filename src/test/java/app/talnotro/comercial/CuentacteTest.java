/*
 * Opens a client's current account from the order screen and checks the credit summary, the
 * document rows and which rows lead to the payment screen. A payment entered there shows in its
 * row once the account screen resumes. The second test adds a branch 2 record for the same client,
 * showing that credit is read per branch.
 */
package app.talnotro.comercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.sistex.ventas2.R;

/** Job 8: cuenta corriente del cliente. */
@RunWith(RobolectricTestRunner.class)
public class CuentacteTest {

    /** Datos, menu principal y la cuenta corriente de CLIENTE UNO abierta desde su pedido. */
    static ActivityController<Cuentacte> cuentaCorriente() {
        Ayuda.catalogo();
        Robolectric.setupActivity(PrincipalActivity.class);
        // The account is opened from an order for branch 1, so the figures below are that branch's
        // credit.
        ClienteCompra compra = Ayuda.pedido("11111111-1", 1, "CLIENTE UNO", "D");
        compra.findViewById(R.id.imagenCtaCte).performClick();
        return Ayuda.abrir(compra, Cuentacte.class);
    }

    static String documento(View fila) {
        return String.join(" ", Ayuda.texto(fila, R.id.txtCtatip), Ayuda.texto(fila, R.id.txtCtanro), Ayuda.texto(fila, R.id.txtCtafee),
                Ayuda.texto(fila, R.id.txtCtafv), Ayuda.texto(fila, R.id.txtCtadebe), Ayuda.texto(fila, R.id.txtCtahaber), Ayuda.texto(fila, R.id.txtCtasalo));
    }

    @Test
    public void muestraCreditoYDocumentosYAbreElPago() {
        ActivityController<Cuentacte> cuenta = cuentaCorriente();
        View v = cuenta.get().getWindow().getDecorView();
        assertEquals("11111111-1 1 CLIENTE UNO", Ayuda.texto(v, R.id.txtRutCt) + " " + Ayuda.texto(v, R.id.txtSucCt) + " " + Ayuda.texto(v, R.id.txtRazCt));
        // Available credit is assigned minus used: 90,000 − 30,000 = 60,000, shown with thousands
        // separators.
        assertEquals("90,000 30,000 60,000", Ayuda.texto(v, R.id.txtCtaasig) + " " + Ayuda.texto(v, R.id.txtCtausad) + " " + Ayuda.texto(v, R.id.txtCtadis));
        RecyclerView lista = cuenta.get().findViewById(R.id.RecyclerCtacte);
        // Each row ends with debit, credit and balance, here 30000 − 10000 = 20000. The boleta has
        // a balance of 0 and the credit note one of −15000.
        assertEquals("FACTURA 501 2026-11-01 2026-12-01 30000 10000 20000", documento(Ayuda.fila(lista, 0)));
        assertEquals("BOLETA 502 2026-11-01 2026-12-01 8000 8000 0", documento(Ayuda.fila(lista, 1)));
        assertEquals("N/CRED 900 2026-11-01 2026-12-01 0 15000 -15000", documento(Ayuda.fila(lista, 2)));

        Ayuda.fila(lista, 1).performClick();
        assertEquals("DOCUMENTO YA ESTA CANCELADO", ShadowToast.getTextOfLatestToast());
        Ayuda.fila(lista, 2).performClick();
        assertEquals("DOC.DEBE SER FACTURA O BOLETA", ShadowToast.getTextOfLatestToast());
        // Neither refused row may start an activity; of the three rows, the factura with a balance
        // is the one that leads to payment.
        assertNull(shadowOf(cuenta.get()).peekNextStartedActivity());

        Ayuda.fila(lista, 0).performClick();
        // The account is paused before the payment screen so the resume after the payment brings
        // it back, and its row is then expected with the new amounts.
        cuenta.pause();
        ClienteCancela pago = Ayuda.siguiente(cuenta.get(), ClienteCancela.class);
        assertEquals("FACTURA 501", Ayuda.texto(pago.getWindow().getDecorView(), R.id.txtTCt) + " " + Ayuda.texto(pago.getWindow().getDecorView(), R.id.txtNCt));
        ((EditText) pago.findViewById(R.id.editPago)).setText("5000");
        pago.findViewById(R.id.btnIngresar).performClick();
        cuenta.resume();
        // A payment of 5000 moves the credit from 10000 to 15000 and the balance from 20000 to
        // 15000.
        assertEquals("FACTURA 501 2026-11-01 2026-12-01 30000 15000 15000", documento(Ayuda.fila(lista, 0)));
    }

    @Test
    public void otraSucursalMuestraSuCredito() {
        Ayuda.catalogo();
        Ayuda.sql("Insert into tab_clien (clirut,clisuc,cliraz,cliasig,cliusad,cliaten,clideu) values ('11111111-1',2,'CLIENTE UNO',40000,5000,'R','D')");
        Robolectric.setupActivity(PrincipalActivity.class);
        ClienteCompra compra = Ayuda.pedido("11111111-1", 2, "CLIENTE UNO", "D");
        compra.findViewById(R.id.imagenCtaCte).performClick();
        View v = Ayuda.siguiente(compra, Cuentacte.class).getWindow().getDecorView();
        // Branch 2 shows 40,000 − 5,000 = 35,000, not the branch 1 figures.
        assertEquals("2 40,000 5,000 35,000", Ayuda.texto(v, R.id.txtSucCt) + " " + Ayuda.texto(v, R.id.txtCtaasig) + " "
                + Ayuda.texto(v, R.id.txtCtausad) + " " + Ayuda.texto(v, R.id.txtCtadis));
    }
}
