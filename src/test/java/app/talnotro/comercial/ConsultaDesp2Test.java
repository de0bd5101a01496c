/*
 * Drives the sales note detail screen from the notes list over seeded notes, checking the header
 * and line fields it shows and what its delete button does for each status. A note in status V is
 * removed from both tables, and the list shows no sales once it is back in the foreground. A
 * transmitted note is refused with a toast, and its rows stay.
 */
package app.talnotro.comercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.sistex.ventas2.R;

/** Job 12: detalle de una nota de venta. */
@RunWith(RobolectricTestRunner.class)
public class ConsultaDesp2Test {

    @Test
    public void muestraNotaYBorraLaNoEnviada() {
        ConsultaListviewTest.notas();
        ActivityController<ConsultaListview> lista = ConsultaListviewTest.abrirNotas();
        Ayuda.fila(lista.get().findViewById(R.id.RecyclerId), 0).performClick();
        // The list is paused while the detail is on top, so the resume further down brings it back
        // to the foreground after the delete; the assertion after that resume expects the emptied
        // list.
        lista.pause();
        ConsultaDesp2 detalle = Ayuda.siguiente(lista.get(), ConsultaDesp2.class);
        View v = detalle.getWindow().getDecorView();
        // The header totals are the seeded ones: 800 net, plus 152 tax at 19 percent, plus 96
        // other tax, gives 1048.
        assertEquals("1 11111111-1 1 CLIENTE UNO 800.0 19 152 96 1048 VENTA", String.join(" ", Ayuda.texto(v, R.id.txtnroP),
                Ayuda.texto(v, R.id.txtRutP), Ayuda.texto(v, R.id.txtSucP), Ayuda.texto(v, R.id.txtRazP), Ayuda.texto(v, R.id.txtSubtotP),
                Ayuda.texto(v, R.id.txtIvaP), Ayuda.texto(v, R.id.txtTIvaP), Ayuda.texto(v, R.id.txtOIva2), Ayuda.texto(v, R.id.txtTotalGP),
                Ayuda.texto(v, R.id.txtEstdP)));
        View linea = Ayuda.fila(detalle.findViewById(R.id.RecyclerVenta2), 0);
        assertEquals("32 JUGO 1 LT 1.0 800.0", String.join(" ", Ayuda.texto(linea, R.id.txtVcod), Ayuda.texto(linea, R.id.txtVdes),
                Ayuda.texto(linea, R.id.txtVcant), Ayuda.texto(linea, R.id.txtVsubt)));

        detalle.findViewById(R.id.btnEliminaNota).performClick();
        assertTrue(detalle.isFinishing());
        // Joins the header count and the line count for note 1 into one string, so "0 0" means
        // both tables lost their rows.
        assertEquals("0 0", Ayuda.valor("select (select count(*) from tab_ven1 where ven1nro = 1) || ' ' || count(*) from tab_ven2 where ven2nro = 1"));
        lista.resume();
        assertEquals("CANT. DE N.VENTA : No hay ventas", Ayuda.texto(lista.get().getWindow().getDecorView(), R.id.txtEmpty));
    }

    @Test
    public void notaEnviadaNoSeBorra() {
        ConsultaListviewTest.notas();
        ConsultaListview lista = ConsultaListviewTest.abrirNotas().get();
        // Filter position 1 lists the transmitted note, so row 0 is note 2.
        ConsultaListviewTest.filtro(lista, 1);
        Ayuda.fila(lista.findViewById(R.id.RecyclerId), 0).performClick();
        ConsultaDesp2 detalle = Ayuda.siguiente(lista, ConsultaDesp2.class);
        assertEquals("ENVIADA", Ayuda.texto(detalle.getWindow().getDecorView(), R.id.txtEstdP));
        detalle.findViewById(R.id.btnEliminaNota).performClick();
        assertEquals("Nota de Venta ya fue Enviada.... ", ShadowToast.getTextOfLatestToast());
        assertFalse(detalle.isFinishing());
        assertEquals("1 1", Ayuda.valor("select (select count(*) from tab_ven1 where ven1nro = 2) || ' ' || count(*) from tab_ven2 where ven2nro = 2"));
    }
}
