/*
 * Runs the login screen against a ServidorStub that is started for each test from a TSV data file
 * and stopped after it. A valid login stores the seller in empresa row 1, the server in globales
 * and the session flag in shared preferences, then opens the main menu. Refused logins show a
 * separate toast for an empty field, a wrong password, a different user and an unreachable server.
 */
package app.talnotro.comercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.sistex.ventas2.R;
import app.talnotro.comercial.entidades.globales;
import servidor.ServidorStub;

/** Job 2: login contra el servidor de reemplazo. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ServidorStub stub;
    private String servidor;

    @Before
    public void arrancarServidor() throws Exception {
        stub = new ServidorStub(Path.of("src/test/resources/datos-prueba.tsv"));
        // Ayuda.iniciar returns the address that is typed into the server field and compared
        // against later.
        servidor = Ayuda.iniciar(stub);
    }

    @After
    public void detenerServidor() {
        stub.detener();
    }

    /** Escribe los campos, pulsa Login y espera la respuesta; devuelve la pantalla de login. */
    private MainActivity login(String usuario, String clave) throws Exception {
        MainActivity login = Robolectric.setupActivity(MainActivity.class);
        ((EditText) login.findViewById(R.id.edtUsuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(clave);
        ((EditText) login.findViewById(R.id.edtServidor)).setText(servidor);
        // Clearing toasts first stops a toast from an earlier login from ending the wait below or
        // being read as this login's result.
        ShadowToast.reset();
        login.findViewById(R.id.btnLogin).performClick();
        // The answer arrives asynchronously, so the helper waits until the screen finishes on
        // success or a toast reports a refusal.
        Ayuda.esperar(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    @Test
    public void primerLoginGuardaVendedorYAbreMenu() throws Exception {
        // la clave lleva espacio, & y #: viajan codificados en la URL
        MainActivity login = login("prueba@correo.example", "clave 1&#");
        assertEquals("5", Ayuda.valor("select vencam from empresa where venemp = 1"));
        assertEquals("VENDEDOR CINCO", Ayuda.valor("select vennomc from empresa where venemp = 1"));
        assertEquals("19", Ayuda.valor("select veniva from empresa where venemp = 1"));
        assertEquals("V", Ayuda.valor("select venentra from empresa where venemp = 1"));
        assertEquals(servidor, globales.globalServidor);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("preferenciasLogin", Context.MODE_PRIVATE).getBoolean("sesion", false));

        PrincipalActivity menu = Ayuda.siguiente(login, PrincipalActivity.class);
        assertEquals("5", ((TextView) menu.findViewById(R.id.txtCamionero)).getText().toString());
        assertEquals("VENDEDOR CINCO", ((TextView) menu.findViewById(R.id.txtNcamionero)).getText().toString());
    }

    @Test
    public void rechazosDelLoginYEnlaceDeRecuperacion() throws Exception {
        login("", "clave 1&#");
        assertEquals("No se permiten campos vacios", ShadowToast.getTextOfLatestToast());

        login("prueba@correo.example", "mala");
        assertEquals("Usuario No Validado2", ShadowToast.getTextOfLatestToast());
        // A refused login writes no seller.
        assertEquals(null, Ayuda.valor("select vencam from empresa where venemp = 1"));

        assertTrue(login("prueba@correo.example", "clave 1&#").isFinishing());
        // Once a seller is stored, a login as a different user is refused and seller 5 stays.
        MainActivity otro = login("seis@correo.example", "clave6");
        assertEquals("Usuario No Validado1", ShadowToast.getTextOfLatestToast());
        assertTrue(!otro.isFinishing());
        assertEquals("5", Ayuda.valor("select vencam from empresa where venemp = 1"));

        // With the server stopped, the same valid login fails with a message of its own.
        stub.detener();
        login("prueba@correo.example", "clave 1&#");
        assertEquals("Usuario No Validado3", ShadowToast.getTextOfLatestToast());

        // The recovery link opens a dialog whose message includes the default server address.
        otro.findViewById(R.id.tv_olvidado).performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        assertTrue(((TextView) dialogo.findViewById(android.R.id.message)).getText().toString().contains("www.servidor.example"));
    }
}
