package app.talnotro.comercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import servidor.ServidorStub;

/** Lo que hace el telefono por la app en las pruebas: abrir pantallas, esperar, mirar la base. */
final class Ayuda {

    private Ayuda() {
    }

    /** Arranca el servidor de reemplazo en un puerto libre; devuelve "localhost:puerto". */
    static String iniciar(ServidorStub stub) throws Exception {
        return "localhost:" + stub.iniciar(0, Path.of("target/stub.p12"), "stubclave");
    }

    /** Deja correr el hilo principal (Volley entrega ahi) hasta que se cumpla la condicion. */
    static void esperar(BooleanSupplier condicion) throws InterruptedException {
        long fin = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
            assertTrue("tiempo agotado", System.currentTimeMillis() < fin);
            Thread.sleep(20);
        }
    }

    /** Abre, como el telefono, la pantalla que la actividad pidio con startActivity. */
    static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    static void sql(String sentencia, Object... valores) {
        SQLiteDatabase bd = new AdminSQLiteOpenHelper(RuntimeEnvironment.getApplication(), "talnotro", null, 1).getWritableDatabase();
        bd.execSQL(sentencia, valores);
        bd.close();
    }

    /** Primera columna de la primera fila, o null. */
    static String valor(String consulta, String... args) {
        SQLiteDatabase bd = new AdminSQLiteOpenHelper(RuntimeEnvironment.getApplication(), "talnotro", null, 1).getReadableDatabase();
        try (Cursor c = bd.rawQuery(consulta, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            bd.close();
        }
    }

    /** Guarda en target/ un PNG de lo que muestra la actividad. */
    static void foto(Activity actividad, String nombre) throws Exception {
        View v = actividad.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/pantalla-" + nombre + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
