/*
 * Seeds three sales notes and checks the notes list: the count label, the fields of each row, the
 * status filter spinner and the extra passed on when a row is opened. The seeding, opening and
 * filter helpers are package-visible and are reused by the detail tests, so a change to the seeded
 * values affects both files. Filter positions 0 to 3 show the notes in status V, T, H and then all
 * three.
 */
package app.talnotro.comercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.sistex.ventas2.R;
import app.talnotro.comercial.entidades.ventas1;

/** Job 11: notas de venta con sus filtros. */
@RunWith(RobolectricTestRunner.class)
public class ConsultaListviewTest {

    /** Tres notas con sus lineas, como las escribe el cierre de venta, en estados V, T y H. */
    static void notas() {
        // The header inserts leave the note number to the database, and the lines for numbers 1, 2
        // and 3 rely on the headers getting those numbers in insert order.
        Ayuda.catalogo();
        String cabecera = "Insert into tab_ven1 (ven1rut,ven1suc,ven1rrr,ven1fee,ven1hor,ven1neto,ven1totimp,ven1imp,ven1timp,ven1total,ven1estd) "
                + "values (?,?,'A',?,'10:00',?,?,19,?,?,?)";
        // Note 1 adds up as 800 net, 152 tax at 19 percent and 96 other tax, making 1048. Notes 2
        // and 3 carry no other tax, so 1981 + 376 = 2357 and 2000 + 380 = 2380.
        Ayuda.sql(cabecera, "11111111-1", 1, "2026-12-10", 800, 96, 152, 1048, "V");
        Ayuda.sql(cabecera, "22222222-2", 2, "2026-12-11", 1981, 0, 376, 2357, "T");
        Ayuda.sql(cabecera, "33333333-3", 1, "2026-12-01", 2000, 0, 380, 2380, "H");
        String linea = "Insert into tab_ven2 (ven2nro,ven2cod,ven2cant,ven2cnet,ven2des1,ven2pnet,ven2oimp,ven2toimp,ven2estd) values (?,?,?,?,0,?,?,?,?)";
        Ayuda.sql(linea, 1, 32, 1.0, 800.0, "800.00", 12, 96, "V");
        // 2.0 times 990.5 gives the 1981.00 line total, which matches the net of note 2.
        Ayuda.sql(linea, 2, 31, 2.0, 990.5, "1981.00", 0, 0, "T");
        Ayuda.sql(linea, 3, 40, 1.0, 2000.0, "2000.00", 0, 0, "H");
    }

    static ActivityController<ConsultaListview> abrirNotas() {
        PrincipalActivity menu = Robolectric.setupActivity(PrincipalActivity.class);
        menu.findViewById(R.id.btnDespa).performClick();
        return Ayuda.abrir(menu, ConsultaListview.class);
    }

    private static String nota(View fila) {
        return String.join(" ", Ayuda.texto(fila, R.id.textDesp_rec), Ayuda.texto(fila, R.id.textRut_rec), Ayuda.texto(fila, R.id.textSuc_rec),
                Ayuda.texto(fila, R.id.textFec_rec), Ayuda.texto(fila, R.id.textRaz_rec), Ayuda.texto(fila, R.id.txtSub_rec),
                Ayuda.texto(fila, R.id.txtIva_rec), Ayuda.texto(fila, R.id.txtTIva_rec), Ayuda.texto(fila, R.id.txtToiva3),
                Ayuda.texto(fila, R.id.txtTot_rec), Ayuda.texto(fila, R.id.txtEst_rec));
    }

    /**
     * Idles the main looper after the selection so the queued selection callback has refilled the
     * list before the caller reads it.
     */
    static void filtro(ConsultaListview lista, int posicion) {
        ((Spinner) lista.findViewById(R.id.SpinnerDesp)).setSelection(posicion);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filtraNotasPorEstadoYAbreElDetalle() {
        notas();
        ConsultaListview lista = abrirNotas().get();
        RecyclerView filas = lista.findViewById(R.id.RecyclerId);
        assertEquals("CANT. DE N.VENTA : 1", Ayuda.texto(lista.getWindow().getDecorView(), R.id.txtEmpty));
        assertEquals("1 11111111-1 1 10-12-2026 CLIENTE UNO 800.0 19 152 96 1048 VENTA", nota(Ayuda.fila(filas, 0)));
        filtro(lista, 1);
        assertEquals("2 22222222-2 2 11-12-2026 CLIENTE DOS 1981.0 19 376 0 2357 TRANSMITIDA", nota(Ayuda.fila(filas, 0)));
        filtro(lista, 2);
        assertEquals("HISTORICAS", Ayuda.texto(Ayuda.fila(filas, 0), R.id.txtEst_rec));
        filtro(lista, 3);
        assertEquals("CANT. DE N.VENTA : 3", Ayuda.texto(lista.getWindow().getDecorView(), R.id.txtEmpty));
        // With all notes shown, note 1 is the third row.
        assertEquals("1", Ayuda.texto(Ayuda.fila(filas, 2), R.id.textDesp_rec));
        // una fila reciclada de la nota transmitida (texto blanco) pasa a la venta, de fondo blanco
        adaptador_item adaptador = (adaptador_item) filas.getAdapter();
        // Binds one holder first to position 1 and then to position 2, as a recycled view would
        // be. The colour check fails if binding the sale keeps the colour set for the transmitted
        // row.
        adaptador_item.ViewHolderDatos reciclada = adaptador.onCreateViewHolder(filas, 0);
        adaptador.onBindViewHolder(reciclada, 1);
        adaptador.onBindViewHolder(reciclada, 2);
        assertEquals("VENTA", reciclada.txtEst_rec.getText().toString());
        assertNotEquals(Color.WHITE, reciclada.txtEst_rec.getCurrentTextColor());

        Ayuda.fila(filas, 1).performClick();
        // The clicked row's note reaches the next screen as a serializable ventas1 under the
        // "despacho" extra.
        ventas1 elegida = (ventas1) shadowOf(lista).getNextStartedActivity().getSerializableExtra("despacho");
        assertEquals("2 CLIENTE DOS T", elegida.getVen1nro() + " " + elegida.getVen1raz() + " " + elegida.getVen1estd());
    }
}
