/*
 * Checks the route 1 client list seeded by Ayuda.catalogo: its order, the two search boxes, the
 * count label, the client passed on a tap, and the empty route 4.
 */
package app.talnotro.comercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.sistex.ventas2.R;
import app.talnotro.comercial.entidades.cliente;

/** Job 5: clientes de la ruta. */
@RunWith(RobolectricTestRunner.class)
public class ClienteRutaTest {

    /**
     * Names of every row in adapter order; fila scrolls to each, so rows beyond the screen are
     * read too.
     */
    private static String lista(ClienteRuta pantalla) {
        RecyclerView lista = pantalla.findViewById(R.id.RecyclerClie);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            sb.append(Ayuda.texto(Ayuda.fila(lista, i), R.id.txtRazC)).append(';');
        }
        return sb.toString();
    }

    @Test
    public void listaFiltraYAbreElPedido() {
        Ayuda.catalogo();
        PrincipalActivity menu = Robolectric.setupActivity(PrincipalActivity.class);
        menu.findViewById(R.id.btnRuta1).performClick();
        ClienteRuta ruta = Ayuda.siguiente(menu, ClienteRuta.class);
        // The order follows the seeded route positions 1, 2, 3, not the order in which the clients
        // were inserted.
        assertEquals("CLIENTE DOS;CLIENTE UNO;ALMACEN TRES;", lista(ruta));
        assertEquals("CANTIDAD DE CLIENTES : 3 RUTA 1", Ayuda.texto(ruta.getWindow().getDecorView(), R.id.txtTotclie));

        ((EditText) ruta.findViewById(R.id.edtBusRazon)).setText("CLI");
        assertEquals("CLIENTE DOS;CLIENTE UNO;", lista(ruta));
        ((EditText) ruta.findViewById(R.id.edtBuscaRut)).setText("3");
        // The RUT filter wins over the name text still set: ALMACEN TRES has no CLI, but its RUT
        // 33333333-3 contains a 3.
        assertEquals("ALMACEN TRES;", lista(ruta));
        assertEquals("CANTIDAD DE CLIENTES : 1 RUTA 1", Ayuda.texto(ruta.getWindow().getDecorView(), R.id.txtTotclie));
        ((EditText) ruta.findViewById(R.id.edtBuscaRut)).setText("");

        Ayuda.fila(ruta.findViewById(R.id.RecyclerClie), 1).performClick();
        // The tapped row travels as a Serializable cliente extra, debt flag included.
        cliente elegido = (cliente) shadowOf(ruta).getNextStartedActivity().getSerializableExtra("cliente");
        assertEquals("11111111-1 1 CLIENTE UNO D", elegido.getClirut() + " " + elegido.getClisuc() + " " + elegido.getCliraz() + " " + elegido.getClideu());

        menu.findViewById(R.id.btnRuta4).performClick();
        ClienteRuta vacia = Ayuda.siguiente(menu, ClienteRuta.class);
        assertEquals("", lista(vacia));
        assertEquals("No hay Clientes cargados.....", ShadowToast.getTextOfLatestToast());
        // An empty route shows a toast and starts nothing.
        assertNull(shadowOf(vacia).getNextStartedActivity());
    }
}
