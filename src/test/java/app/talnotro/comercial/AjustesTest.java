/*
 * Drives the vendor settings screen opened from the main menu, either typing its three fields and
 * pressing save or pressing clean and answering the confirmation. It then checks the toast and
 * reads the empresa row and the tables straight through Ayuda.valor. The helpers leave the same
 * activity open, so one test can chain a save and a clean on it.
 */
package app.talnotro.comercial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.sistex.ventas2.R;

/** Job 13: ajustes del vendedor y limpieza de datos. */
@RunWith(RobolectricTestRunner.class)
public class AjustesTest {

    /**
     * Reaching the screen through the menu item, not by building Ajustes directly, also checks
     * that the menu starts this class.
     */
    private static Ajustes abrirAjustes() {
        PrincipalActivity menu = Robolectric.setupActivity(PrincipalActivity.class);
        shadowOf(menu).clickMenuItem(R.id.item1);
        return Ayuda.siguiente(menu, Ajustes.class);
    }

    private static String grabar(Ajustes ajustes, String camion, String nombre, String iva) {
        ((EditText) ajustes.findViewById(R.id.edtcamion)).setText(camion);
        ((EditText) ajustes.findViewById(R.id.edtNombrec)).setText(nombre);
        ((EditText) ajustes.findViewById(R.id.edtIva)).setText(iva);
        ajustes.findViewById(R.id.btnGrabar).performClick();
        // No toast reset happens here, so an old toast would still be returned; the caller resets
        // when two saves expect the same message.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void limpiar(Ajustes ajustes, int boton) {
        ajustes.findViewById(R.id.btnLimpia).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(boton).performClick();
        // Idling the main looper runs the work the dialog button posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void muestraGrabaYLimpia() {
        ConsultaListviewTest.notas();
        // Fixes the device ID so the identification field has a known value to compare.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Ajustes ajustes = abrirAjustes();
        EditText camion = ajustes.findViewById(R.id.edtcamion);
        assertEquals("5 VENDEDOR CINCO 19 a1b2c3", String.join(" ", camion.getText(), Ayuda.texto(ajustes.getWindow().getDecorView(), R.id.edtNombrec),
                Ayuda.texto(ajustes.getWindow().getDecorView(), R.id.edtIva), Ayuda.texto(ajustes.getWindow().getDecorView(), R.id.txtIdentifica)));
        // Green text on the truck field marks a configured vendor; the unconfigured case below
        // expects red.
        assertEquals(Color.parseColor("#239B56"), camion.getCurrentTextColor());

        assertEquals("Datos almacenado con Exito......", grabar(ajustes, "8", "NUEVO NOMBRE", "10"));
        // Saving also sets venentra to V beside the three typed values.
        assertEquals("8 NUEVO NOMBRE 10 V", Ayuda.valor("select vencam || ' ' || vennomc || ' ' || veniva || ' ' || venentra from empresa"));

        limpiar(ajustes, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Datos Eliminados.....", ShadowToast.getTextOfLatestToast());
        assertEquals("0 0 0 0 0 0 0 0", Ayuda.valor("select (select count(*) from tab_clien) || ' ' || (select count(*) from tab_ctacte) || ' ' || "
                + "(select count(*) from tab_prod) || ' ' || (select count(*) from tab_ruta) || ' ' || (select count(*) from tab_ven1) || ' ' || "
                + "(select count(*) from tab_ven2) || ' ' || (select count(*) from tab_cajdoc) || ' ' || count(*) from tab_banco"));
        // The AUTOINCREMENT counters for clients and order lines go back to 0 while the order
        // header counter stays at 3, so note numbers keep rising after a clean.
        assertEquals("0 0 3", Ayuda.valor("select (select seq from sqlite_sequence where name = 'tab_clien') || ' ' || "
                + "(select seq from sqlite_sequence where name = 'tab_ven2') || ' ' || seq from sqlite_sequence where name = 'tab_ven1'"));
        // Cleaning rewrites the sync, payment and entry fields but keeps the truck number saved
        // just before.
        assertEquals("N 1 V 8", Ayuda.valor("select venesty || ' ' || venpago || ' ' || venentra || ' ' || vencam from empresa"));
    }

    @Test
    public void controlesDeGrabarYLimpiarCancelado() {
        Ajustes ajustes = abrirAjustes();
        EditText camion = ajustes.findViewById(R.id.edtcamion);
        assertEquals("0 Nombre Vendedor 0", String.join(" ", camion.getText(), Ayuda.texto(ajustes.getWindow().getDecorView(), R.id.edtNombrec),
                Ayuda.texto(ajustes.getWindow().getDecorView(), R.id.edtIva)));
        assertEquals(Color.parseColor("#CB4335"), camion.getCurrentTextColor());

        // A blank name fails the filled-fields check even though both numbers are valid.
        assertEquals("Debe llenar los campos....", grabar(ajustes, "5", "", "19"));
        assertEquals("Debe ingresar número valido....", grabar(ajustes, "0", "UNO", "19"));
        // The next save expects the same text as this one, so the reset makes a missing toast read
        // as null instead of passing on the stale one.
        ShadowToast.reset();
        assertEquals("Debe ingresar número valido....", grabar(ajustes, "5", "UNO", "-1"));
        // None of the three refused saves wrote to the empresa row.
        assertEquals(null, Ayuda.valor("select vencam from empresa"));

        Ayuda.catalogo();
        limpiar(ajustes, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Cancelado.....", ShadowToast.getTextOfLatestToast());
        // Cancelling keeps the three seeded clients and three products.
        assertEquals("3 3", Ayuda.valor("select (select count(*) from tab_clien) || ' ' || count(*) from tab_prod"));
    }
}
