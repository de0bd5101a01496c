/*
 * Opens the product list from an order screen and checks searching, the quantity dialog, its
 * sounds and the sale line it saves. Each test starts from the catalogue and a created main menu.
 * abrirDesdePedido, elegir and escribir are package-visible steps, while suena reads private
 * MediaPlayer fields by name. Accepting a valid dialog writes one tab_ven2 row and finishes the
 * list; invalid input shows a toast and keeps the screen open, and cancelling saves nothing.
 */
package app.talnotro.comercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.sistex.ventas2.R;

/** Job 7: elegir un producto y su cantidad. */
@RunWith(RobolectricTestRunner.class)
public class ProductosTest {

    @Before
    public void datos() {
        // el reproductor de Robolectric necesita saber la duracion de los sonidos
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Ayuda.catalogo();
        Robolectric.setupActivity(PrincipalActivity.class);
    }

    /** Productos abierta desde el boton de la pantalla de pedido, como lo hace la app. */
    static Productos abrirDesdePedido() {
        ClienteCompra compra = Ayuda.pedido("22222222-2", 2, "CLIENTE DOS", "S");
        compra.findViewById(R.id.btnProducto).performClick();
        return Ayuda.siguiente(compra, Productos.class);
    }

    /** Toca el producto n de la lista y devuelve su dialogo de cantidad. */
    static Dialog elegir(Productos productos, int n) {
        Ayuda.fila(productos.findViewById(R.id.RecyclerPro), n).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static void escribir(Dialog dialogo, String cantidad, String descuento) {
        ((EditText) dialogo.findViewById(R.id.edtProCant)).setText(cantidad);
        ((EditText) dialogo.findViewById(R.id.edtProDesc)).setText(descuento);
    }

    /**
     * Reads the private field named by campo through reflection. Renaming son_stock or son_acepta
     * in Productos makes this throw NoSuchFieldException, and a null field makes the isPlaying
     * call throw a NullPointerException.
     */
    private static boolean suena(Productos productos, String campo) throws Exception {
        java.lang.reflect.Field f = Productos.class.getDeclaredField(campo);
        f.setAccessible(true);
        return ((MediaPlayer) f.get(productos)).isPlaying();
    }

    @Test
    public void eligeProductoYGuardaLaLinea() throws Exception {
        Productos productos = abrirDesdePedido();
        RecyclerView lista = productos.findViewById(R.id.RecyclerPro);
        assertEquals("CANTIDAD DE PRODUCTOS : 3", Ayuda.texto(productos.getWindow().getDecorView(), R.id.txtTotpro));
        assertEquals("ACEITE 1 LT", Ayuda.texto(Ayuda.fila(lista, 0), R.id.txtProdesP));
        ((EditText) productos.findViewById(R.id.edtbDprod)).setText("JU");
        // Typing in the description field narrows the list to the single product matching "JU".
        assertEquals(1, lista.getAdapter().getItemCount());
        ((EditText) productos.findViewById(R.id.edtbCprod)).setText("4");
        assertEquals("40", Ayuda.texto(Ayuda.fila(lista, 0), R.id.txtCodP));
        ((EditText) productos.findViewById(R.id.edtbCprod)).setText("");

        // With the code field cleared, row 0 is the product with code 31. Its dialog shows a price
        // of 990.5, a prefilled discount of 3, stock of 50 and tax option 0.
        Dialog dialogo = elegir(productos, 0);
        assertEquals("31 HARINA 1 KG 990.5 3 50 0", String.join(" ", Ayuda.texto(dialogo.getWindow().getDecorView(), R.id.txtProdcod),
                Ayuda.texto(dialogo.getWindow().getDecorView(), R.id.txtProddes), Ayuda.texto(dialogo.getWindow().getDecorView(), R.id.txtProdnet),
                Ayuda.texto(dialogo.getWindow().getDecorView(), R.id.txtProddesc), Ayuda.texto(dialogo.getWindow().getDecorView(), R.id.txtProdstock),
                Ayuda.texto(dialogo.getWindow().getDecorView(), R.id.txtOpIva)));
        assertEquals("3", ((EditText) dialogo.findViewById(R.id.edtProDesc)).getText().toString());
        EditText cantidad = dialogo.findViewById(R.id.edtProCant);
        dialogo.findViewById(R.id.imagenMas).performClick();
        // The first press of plus already starts the son_stock player.
        assertTrue(suena(productos, "son_stock"));
        dialogo.findViewById(R.id.imagenMas).performClick();
        dialogo.findViewById(R.id.imagenMas).performClick();
        dialogo.findViewById(R.id.imagenMenos).performClick();
        // Three presses up and one down from the starting 0 leave 2.0.
        assertEquals("2.0", cantidad.getText().toString());

        dialogo.findViewById(R.id.btnAcepta).performClick();
        assertTrue(suena(productos, "son_acepta"));
        assertTrue(productos.isFinishing());
        // The saved net is the line total after the discount: 2.0 × 990.5 = 1981, less 3 percent,
        // gives 1921.57. The line is stored with status I.
        assertEquals("31 2.0 990.5 3 1921.57 0.0 I", Ayuda.valor("select ven2cod || ' ' || ven2cant || ' ' || ven2cnet || ' ' || ven2des1 || ' ' "
                + "|| ven2pnet || ' ' || ven2toimp || ' ' || ven2estd from tab_ven2"));
    }

    @Test
    public void rechazosDelDialogoYCancelar() {
        Productos productos = abrirDesdePedido();
        Dialog dialogo = elegir(productos, 0); // ACEITE 1 LT, descuento de 5
        // Minus does not go below 0.0, and plus on an empty field counts from 0, giving 1.0.
        dialogo.findViewById(R.id.imagenMenos).performClick();
        assertEquals("0.0", ((EditText) dialogo.findViewById(R.id.edtProCant)).getText().toString());
        escribir(dialogo, "", "5");
        dialogo.findViewById(R.id.imagenMas).performClick();
        assertEquals("1.0", ((EditText) dialogo.findViewById(R.id.edtProCant)).getText().toString());

        escribir(dialogo, "0.4", "5");
        // A quantity of 0.4 is refused with the missing-quantity message, not the invalid-quantity
        // one that "." gets further down.
        dialogo.findViewById(R.id.btnAcepta).performClick();
        assertEquals("Debe ingresar cantidad.... ", ShadowToast.getTextOfLatestToast());
        escribir(dialogo, "1", "6");
        // A discount of 6 is above this product's 5 and −1 is negative, and both get the same
        // message.
        dialogo.findViewById(R.id.btnAcepta).performClick();
        assertEquals("Debe ingresar descuento valido.... ", ShadowToast.getTextOfLatestToast());
        escribir(dialogo, "1", "-1");
        // The toast is reset because the expected text equals the previous toast, so without the
        // reset the check would pass even if no new toast appeared.
        ShadowToast.reset();
        dialogo.findViewById(R.id.btnAcepta).performClick();
        assertEquals("Debe ingresar descuento valido.... ", ShadowToast.getTextOfLatestToast());
        escribir(dialogo, ".", "5");
        dialogo.findViewById(R.id.btnAcepta).performClick();
        assertEquals("Debe ingresar cantidad Valida.... ", ShadowToast.getTextOfLatestToast());
        escribir(dialogo, "1", "");
        // An empty discount is refilled with the product's 5, and the screen stays open.
        dialogo.findViewById(R.id.btnAcepta).performClick();
        assertEquals("5", ((EditText) dialogo.findViewById(R.id.edtProDesc)).getText().toString());
        assertFalse(productos.isFinishing());

        dialogo.findViewById(R.id.btnCancela).performClick();
        assertTrue(productos.isFinishing());
        // Cancel closes the list without writing a line.
        assertEquals("0", Ayuda.valor("select count(*) from tab_ven2"));
    }
}
