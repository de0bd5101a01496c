package app.talnotro.comercial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.sistex.ventas2.R;
import servidor.ServidorStub;

/**
 * El arranque de la app (no es una prueba; lo corre el comando de inicio del README): Robolectric hace
 * de telefono, lanza PresentacionActivity, abre cada pantalla que esta pide y guarda un PNG de cada una
 * en target/. En el login escribe la direccion del servidor de reemplazo (stubs/) y pulsa Login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void iniciar() throws Exception {
        // The stub answers from stubs/datos.tsv.
        ServidorStub stub = new ServidorStub(Path.of("stubs/datos.tsv"));
        // Port 0 makes the stub pick a free port. The returned "localhost:port" is what gets typed
        // into the login screen.
        String servidor = Ayuda.iniciar(stub);
        Activity pantalla = Robolectric.setupActivity(PresentacionActivity.class);
        Ayuda.foto(pantalla, "presentacion");
        // Two seconds of main-looper time let the presentation screen fire its delayed start of
        // the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = shadowOf(pantalla).getNextStartedActivity();
        // Follows each started screen until one starts no other. That screen ends the run.
        while (intent != null) {
            // Passes the original intent, so the new screen receives its extras as on a phone.
            pantalla = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            Ayuda.foto(pantalla, pantalla.getClass().getSimpleName());
            System.out.println("Pantalla: " + pantalla.getClass().getSimpleName());
            if (pantalla instanceof MainActivity) {
                ((EditText) pantalla.findViewById(R.id.edtServidor)).setText(servidor);
                pantalla.findViewById(R.id.btnLogin).performClick();
                Activity login = pantalla;
                // Waits until login either finishes the screen or shows a toast. Reading the next
                // intent earlier would find none and stop the loop too soon.
                Ayuda.esperar(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
            }
            intent = shadowOf(pantalla).getNextStartedActivity();
        }
        // Stops the stub so its port and threads are released when the run ends.
        stub.detener();
    }
}
