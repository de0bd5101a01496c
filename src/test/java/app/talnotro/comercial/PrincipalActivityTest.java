/*
 * Checks the main menu with and without seller data. With the catalogue loaded, it shows the
 * seller and the last sync, and each button and options item opens its screen or the about dialog.
 * With no seller, it shows the seller in red and warns, and logout empties the saved preferences
 * and closes the menu.
 */
package app.talnotro.comercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.sistex.ventas2.R;
import app.talnotro.comercial.entidades.globales;

/** Job 3: menu principal. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalActivityTest {

    @Test
    public void muestraVendedorYAbreCadaPantalla() {
        // The header values asserted below depend on the data that Ayuda.catalogo loads.
        Ayuda.catalogo();
        PrincipalActivity menu = Robolectric.setupActivity(PrincipalActivity.class);
        assertEquals("5", Ayuda.texto(menu.getWindow().getDecorView(), R.id.txtCamionero));
        assertEquals("VENDEDOR CINCO", Ayuda.texto(menu.getWindow().getDecorView(), R.id.txtNcamionero));
        assertEquals("01/12/2026", Ayuda.texto(menu.getWindow().getDecorView(), R.id.txtFechSync));
        assertEquals("09:30", Ayuda.texto(menu.getWindow().getDecorView(), R.id.txtHoraSync));

        int[] rutas = {R.id.btnRuta1, R.id.btnRuta2, R.id.btnRuta3, R.id.btnRuta4, R.id.btnRuta5, R.id.btnRuta6};
        // Route button i + 1 sets globales.rutaSelec to i + 1 before opening the route's client
        // list, so the buttons map to routes 1 to 6 in order.
        for (int i = 0; i < rutas.length; i++) {
            menu.findViewById(rutas[i]).performClick();
            assertEquals(Integer.valueOf(i + 1), globales.rutaSelec);
            Ayuda.siguiente(menu, ClienteRuta.class);
        }
        menu.findViewById(R.id.btnSincro).performClick();
        Ayuda.siguiente(menu, Sincroniza.class);
        menu.findViewById(R.id.btnDespa).performClick();
        Ayuda.siguiente(menu, ConsultaListview.class);
        menu.findViewById(R.id.btnCance).performClick();
        Ayuda.siguiente(menu, ConsultaCancela.class);

        shadowOf(menu).clickMenuItem(R.id.item1);
        Ayuda.siguiente(menu, Ajustes.class);
        shadowOf(menu).clickMenuItem(R.id.item2);
        Ayuda.siguiente(menu, Historicos.class);
        shadowOf(menu).clickMenuItem(R.id.item3);
        // The about item opens an AlertDialog rather than an activity; the test checks its title
        // and that an icon drawable is set.
        AlertDialog acerca = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Acerca de", shadowOf(acerca).getTitle().toString());
        assertNotNull(((ImageView) acerca.findViewById(android.R.id.icon)).getDrawable());
    }

    @Test
    public void sinVendedorYLogout() {
        SharedPreferences preferencias = RuntimeEnvironment.getApplication().getSharedPreferences("preferenciasLogin", Context.MODE_PRIVATE);
        // A session and a user are saved but no catalogue is loaded, so the menu has no seller to
        // show.
        preferencias.edit().putBoolean("sesion", true).putString("usuario", "u").commit();
        PrincipalActivity menu = Robolectric.setupActivity(PrincipalActivity.class);
        TextView vendedor = menu.findViewById(R.id.txtCamionero);
        assertEquals("0", vendedor.getText().toString());
        assertEquals(Color.parseColor("#CB4335"), vendedor.getCurrentTextColor());
        assertEquals("No definido", Ayuda.texto(menu.getWindow().getDecorView(), R.id.txtNcamionero));
        assertEquals("No ha definido Vendedor... ", ShadowToast.getTextOfLatestToast());

        menu.findViewById(R.id.btnLogout).performClick();
        // Logout must remove every key, including the "usuario" written above, not only the
        // session flag.
        assertTrue(preferencias.getAll().isEmpty());
        assertTrue(menu.isFinishing());
    }
}
