/*
 * Builds sale orders through the screen flow: menu, route 1 client list, client row, then the
 * product picker for each line. It reads back the on-screen totals and the tab_ven1 and tab_ven2
 * rows. Before each test it seeds the catalogue and opens a fresh menu. agregar pauses and resumes
 * the order controller around each product pick, so the order screen goes through the same
 * lifecycle as on the phone.
 */
package app.talnotro.comercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.sistex.ventas2.R;

/** Job 6: ingreso del pedido de un cliente. */
@RunWith(RobolectricTestRunner.class)
public class ClienteCompraTest {

    /**
     * Menu activity shared by the helpers within one test; recreated before each.
     */
    private PrincipalActivity menu;

    @Before
    public void datos() {
        // Robolectric's MediaPlayer shadow needs media info for any source it is given; this
        // answers every source with a 200 ms clip and no prepare delay.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Ayuda.catalogo();
        menu = Robolectric.setupActivity(PrincipalActivity.class);
    }

    /** Menu -> ruta 1 -> toca el cliente n de la lista. */
    private ActivityController<ClienteCompra> pedido(int n) {
        menu.findViewById(R.id.btnRuta1).performClick();
        ClienteRuta ruta = Ayuda.siguiente(menu, ClienteRuta.class);
        Ayuda.fila(ruta.findViewById(R.id.RecyclerClie), n).performClick();
        // Row 0 of route 1 is CLIENTE DOS and row 1 is CLIENTE UNO, the order ClienteRutaTest
        // checks.
        return Ayuda.abrir(ruta, ClienteCompra.class);
    }

    /** Agrega el producto n de la lista (por descripcion) y vuelve al pedido. */
    private static void agregar(ActivityController<ClienteCompra> compra, int n, String cantidad, String descuento) {
        compra.get().findViewById(R.id.btnProducto).performClick();
        // Pause before and resume after the product screen, as the phone does when another
        // activity covers the order and then finishes.
        compra.pause();
        Productos productos = Ayuda.siguiente(compra.get(), Productos.class);
        Dialog dialogo = ProductosTest.elegir(productos, n);
        ProductosTest.escribir(dialogo, cantidad, descuento);
        dialogo.findViewById(R.id.btnAcepta).performClick();
        // Accepting the dialog closes the product screen, which brings the order back to the
        // front.
        assertTrue(productos.isFinishing());
        compra.resume();
    }

    private static String totales(ClienteCompra c) {
        View v = c.getWindow().getDecorView();
        return String.join(" ", Ayuda.texto(v, R.id.txtSubtot), Ayuda.texto(v, R.id.txtIva), Ayuda.texto(v, R.id.txtTIva),
                Ayuda.texto(v, R.id.txtOIva), Ayuda.texto(v, R.id.txtTotalG));
    }

    @Test
    public void tomaPedidoYCierraLaVenta() {
        ActivityController<ClienteCompra> compra = pedido(1);
        View v = compra.get().getWindow().getDecorView();
        assertEquals("11111111-1 1 CLIENTE UNO", Ayuda.texto(v, R.id.txtRutC) + " " + Ayuda.texto(v, R.id.txtSucC) + " " + Ayuda.texto(v, R.id.txtRazC));
        // The account image shows for CLIENTE UNO, seeded with clideu D; CLIENTE DOS, seeded with
        // S, gets INVISIBLE in the next test.
        assertEquals(View.VISIBLE, compra.get().findViewById(R.id.imagenCtaCte).getVisibility());

        agregar(compra, 2, "1", "0");
        RecyclerView lineas = compra.get().findViewById(R.id.RecyclerVenta2);
        assertEquals("JUGO 1 LT", Ayuda.texto(Ayuda.fila(lineas, 0), R.id.txtVdes));
        assertEquals("800 19 152 96.0 1048", totales(compra.get()));

        compra.get().findViewById(R.id.btnCierra).performClick();
        assertEquals("Nota de Venta.... 1", ShadowToast.getTextOfLatestToast());
        assertTrue(compra.get().isFinishing());
        // The header copies those totals and is stored with state V.
        assertEquals("11111111-1 1 800.0 96 19 152 1048 V", Ayuda.valor("select ven1rut || ' ' || ven1suc || ' ' || ven1neto || ' ' || ven1totimp "
                + "|| ' ' || ven1imp || ' ' || ven1timp || ' ' || ven1total || ' ' || ven1estd from tab_ven1"));
        assertEquals("1 V", Ayuda.valor("select ven2nro || ' ' || ven2estd from tab_ven2"));
        // Closing the sale marks the client attended and sets venentra to V.
        assertEquals("V", Ayuda.valor("select cliaten from tab_clien where clirut = '11111111-1'"));
        assertEquals("V", Ayuda.valor("select venentra from empresa"));
    }

    @Test
    public void totalesUnionDeLineasYBorrados() {
        ActivityController<ClienteCompra> compra = pedido(0);
        assertEquals(View.INVISIBLE, compra.get().findViewById(R.id.imagenCtaCte).getVisibility());
        agregar(compra, 1, "2", "0");
        agregar(compra, 2, "1", "0");
        agregar(compra, 1, "1", "3");
        agregar(compra, 2, "1", "0");
        // Same product twice: quantities add and the later 3% discount applies to the merged line,
        // 990.5 x 3 = 2971.5, less 3% = 2882.36.
        assertEquals("3.0 3 2882.36", Ayuda.valor("select ven2cant || ' ' || ven2des1 || ' ' || ven2pnet from tab_ven2 where ven2cod = 31"));
        // la union recalcula tambien el impuesto de la linea: 12% de 1600
        assertEquals("2.0 1600.0 192.0", Ayuda.valor("select ven2cant || ' ' || ven2pnet || ' ' || ven2toimp from tab_ven2 where ven2cod = 32"));
        // Subtotal 2882.36 + 1600 = 4482.36, shown as 4,482; IVA 19% is 851.65, shown as 852;
        // total 4482.36 + 851.65 + 192 rounds to 5526.
        assertEquals("4,482 19 852 192.0 5526", totales(compra.get()));

        Ayuda.fila(compra.get().findViewById(R.id.RecyclerVenta2), 1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the 2882.36 line is left: IVA 547.65 shows as 548, other tax 0.0, total 3430, so
        // row 1 was the juice line.
        assertEquals("2,882 19 548 0.0 3430", totales(compra.get()));

        compra.get().findViewById(R.id.btnElimina).performClick();
        assertTrue(compra.get().isFinishing());
        // Eliminar drops every line and closes the order.
        assertEquals("0", Ayuda.valor("select count(*) from tab_ven2"));

        ClienteCompra vacio = pedido(0).get();
        vacio.findViewById(R.id.btnCierra).performClick();
        assertEquals("Debe ingresar detalle.... ", ShadowToast.getTextOfLatestToast());
        vacio.findViewById(R.id.btnElimina).performClick();
        assertEquals("No hay productos agregados... ", ShadowToast.getTextOfLatestToast());
        // Neither the deleted order nor the empty one wrote a header.
        assertEquals("0", Ayuda.valor("select count(*) from tab_ven1"));
    }
}
