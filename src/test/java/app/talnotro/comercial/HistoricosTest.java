/*
 * Seeds three dispatch rows and checks the historical dispatch list opened from the main menu.
 * Only rows in status H are listed, and codes are shown as words. Both search fields filter by
 * name, and an empty message and a toast appear when nothing matches.
 */
package app.talnotro.comercial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.sistex.ventas2.R;

/** Job 14: despachos historicos (taboflete1 en estado 'H'). */
@RunWith(RobolectricTestRunner.class)
public class HistoricosTest {

    @Test
    public void listaHistoricosYFiltraPorNombre() {
        String despacho = "Insert into taboflete1 (of_nro,of_teta,of_clien,of_razon,of_sync,of_estd) values (?,?,?,?,?,?)";
        Ayuda.sql(despacho, 10, "I", "11111111-1", "CLIENTE UNO", "E", "H");
        Ayuda.sql(despacho, 11, "E", "22222222-2", "BODEGA DOS", "R", "H");
        // Status C keeps this row out of the list, so the count is 2.
        Ayuda.sql(despacho, 12, "I", "33333333-3", "CLIENTE TRES", "I", "C");
        PrincipalActivity menu = Robolectric.setupActivity(PrincipalActivity.class);
        shadowOf(menu).clickMenuItem(R.id.item2);
        Historicos historicos = Ayuda.siguiente(menu, Historicos.class);
        View v = historicos.getWindow().getDecorView();
        RecyclerView lista = historicos.findViewById(R.id.RecyclerIdH);
        assertEquals("CANTIDAD DE DESPACHOS : 2", Ayuda.texto(v, R.id.txtEmpty));
        // Dispatch 11 comes first even though 10 was inserted first. Its type E, sync R and status
        // H show as the words asserted below.
        View fila = Ayuda.fila(lista, 0);
        assertEquals("11 EXPORTACION 22222222-2 BODEGA DOS RECHAZADO HISTORICO", String.join(" ", Ayuda.texto(fila, R.id.textDesp_recH),
                Ayuda.texto(fila, R.id.textTipoH), Ayuda.texto(fila, R.id.textRut_recH), Ayuda.texto(fila, R.id.textRaz_recH),
                Ayuda.texto(fila, R.id.textSyn_recH), Ayuda.texto(fila, R.id.textEst_recH)));

        ((EditText) historicos.findViewById(R.id.edtBuscador)).setText("CLI");
        // Only CLIENTE UNO matches, because CLIENTE TRES is not in status H.
        assertEquals("CANTIDAD DE DESPACHOS : 1", Ayuda.texto(v, R.id.txtEmpty));
        assertEquals("CLIENTE UNO", Ayuda.texto(Ayuda.fila(lista, 0), R.id.textRaz_recH));
        ((EditText) historicos.findViewById(R.id.edtBuscador2)).setText("BOD");
        // The first field still holds "CLI", yet BODEGA DOS is shown, so the second field's filter
        // is not combined with the first.
        assertEquals("BODEGA DOS", Ayuda.texto(Ayuda.fila(lista, 0), R.id.textRaz_recH));
        ((EditText) historicos.findViewById(R.id.edtBuscador2)).setText("X");
        assertEquals("CANT.DE DESPACHOS : No hay despachos cargados", Ayuda.texto(v, R.id.txtEmpty));
        assertEquals("No hay despachos cargados.....", ShadowToast.getTextOfLatestToast());
    }
}
