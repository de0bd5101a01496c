/*
 * Checks where the splash screen leads after its delay. A fresh install reaches a login screen
 * with default field values. When a session flag is saved, it goes straight to the main menu and
 * takes the server from the saved preference.
 */
package app.talnotro.comercial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sistex.ventas2.R;

/** Job 1: la pantalla de presentacion lleva al login o, con sesion guardada, al menu principal. */
@RunWith(RobolectricTestRunner.class)
public class PresentacionActivityTest {

    private static String texto(MainActivity login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    @Test
    public void instalacionNuevaLlegaAlLoginConSusCampos() {
        PresentacionActivity splash = Robolectric.setupActivity(PresentacionActivity.class);
        // No screen may start by 1900 ms, but one must start by 2000 ms, so the splash delay falls
        // within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MainActivity login = Ayuda.siguiente(splash, MainActivity.class);
        assertEquals("usuario@correo.example", texto(login, R.id.edtUsuario));
        assertEquals("123456", texto(login, R.id.edtPassword));
        assertEquals("www.servidor.example", texto(login, R.id.edtServidor));
    }

    @Test
    public void conSesionGuardadaLlegaAlMenuPrincipal() {
        // commit writes synchronously, so the values are in place before the splash activity is
        // set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferenciasLogin", Context.MODE_PRIVATE).edit()
                .putBoolean("sesion", true).putString("sitioweb", "localhost:9").commit();
        PresentacionActivity splash = Robolectric.setupActivity(PresentacionActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Ayuda.siguiente(splash, PrincipalActivity.class);
        // The saved "sitioweb" value becomes the global server.
        assertEquals("localhost:9", app.talnotro.comercial.entidades.globales.globalServidor);
    }
}
