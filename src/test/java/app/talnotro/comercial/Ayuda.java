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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.talnotro.comercial.entidades.cliente;
import servidor.ServidorStub;

/** Lo que hace el telefono por la app en las pruebas: abrir pantallas, esperar, mirar la base. */
final class Ayuda {

    private Ayuda() {
    }

    /** Arranca el servidor de reemplazo en un puerto libre; devuelve "localhost:puerto". */
    static String iniciar(ServidorStub stub) throws Exception {
        // Port 0 lets the stub choose a free port. The keystore path and password are the ones the
        // stub is started with.
        return "localhost:" + stub.iniciar(0, Path.of("target/stub.p12"), "stubclave");
    }

    /** Deja correr el hilo principal (Volley entrega ahi) hasta que se cumpla la condicion. */
    static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // A 30-second limit. The assertTrue fails the test instead of letting it hang.
        long fin = System.currentTimeMillis() + 30000;
        while (true) {
            // Idles before each check, so responses already posted to the main looper are handled
            // before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) return;
            assertTrue("tiempo agotado", System.currentTimeMillis() < fin);
            // Gives background threads real time to deliver, since idling alone does not advance
            // them.
            Thread.sleep(20);
        }
    }

    /** Abre, como el telefono, la pantalla que la actividad pidio con startActivity. */
    static <T extends Activity> ActivityController<T> abrir(Activity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        // A wrong target fails this assertion. If nothing was started, intent is null and this
        // line throws instead.
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup();
    }

    static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        return abrir(desde, clase).get();
    }

    /** Vista de la fila n de una lista, desplazada hasta ella y dibujada. */
    static View fila(RecyclerView lista, int n) {
        lista.scrollToPosition(n);
        // 100 ms of main-looper time lets the list lay out the row. findViewByPosition returns
        // null for a row not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return lista.getLayoutManager().findViewByPosition(n);
    }

    /** La pantalla de pedido de un cliente, abierta con el extra que le manda ClienteRuta. */
    static ClienteCompra pedido(String rut, int suc, String razon, String deuda) {
        cliente c = new cliente();
        c.setClirut(rut);
        c.setClisuc(suc);
        c.setCliraz(razon);
        c.setClideu(deuda);
        // Builds the same Serializable "cliente" extra that ClienteRuta sends, with only rut,
        // branch, name and debt flag set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClienteCompra.class).putExtra("cliente", c);
        return Robolectric.buildActivity(ClienteCompra.class, intent).setup().get();
    }

    static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    /** Vendedor 5 en la fila empresa y las tablas que baja la sincronizacion, como las guarda. */
    static void catalogo() {
        sql("Update empresa Set vencam = 5, vennomc = 'VENDEDOR CINCO', veniva = 19, venesty = 'N', "
                + "venfesyn = '01/12/2026', venhosyn = '09:30', venentra = 'N', venpago = 0 Where venemp = 1");
        String cliente = "Insert into tab_clien (clirut,clisuc,cliraz,clidir,clivende,clifon1,clienc,cliasig,cliusad,cliaten,clifor,clideu) "
                + "values (?,?,?,?,5,?,?,?,?,'R',1,?)";
        sql(cliente, "11111111-1", 1, "CLIENTE UNO", "CALLE UNO 1", "111", "ENC UNO", 90000, 30000, "D");
        sql(cliente, "22222222-2", 2, "CLIENTE DOS", "CALLE DOS 2", "222", "ENC DOS", 50000, 0, "S");
        sql(cliente, "33333333-3", 1, "ALMACEN TRES", "CALLE TRES 3", "333", "ENC TRES", 20000, 0, "S");
        // rutlug 1..3 gives the route-1 order DOS, UNO, TRES that the route tests expect. No rows
        // exist for other routes.
        String ruta = "Insert into tab_ruta (rutvend,rutclie,rutsucu,rutsem,rutdia,rutlug) values (5,?,?,1,?,?)";
        sql(ruta, "22222222-2", 2, 1, 1);
        sql(ruta, "11111111-1", 1, 1, 2);
        sql(ruta, "33333333-3", 1, 1, 3);
        String producto = "Insert into tab_prod values (?,?,?,?,?,?)";
        // JUGO's last value, 12, is the line tax that ClienteCompraTest expects as 12%.
        sql(producto, 31, "HARINA 1 KG", 990.5, 3, 50, 0);
        sql(producto, 32, "JUGO 1 LT", 800.0, 0, 20, 12);
        sql(producto, 40, "ACEITE 1 LT", 2000.0, 5, 10, 0);
        sql("Insert into tab_banco values (0,'SIN BANCO'), (3,'BANCO TRES')");
        String doc = "Insert into tab_ctacte (ctatipdoc,ctanrdo,ctaclien,ctasucu,ctafeem,ctafevto,ctavalo,ctasalo,ctacance,ctaform,ctavende) "
                + "values (?,?,'11111111-1',1,'2026-11-01','2026-12-01',?,?,0,'1',5)";
        // Invoice 501 is worth 30000 with 10000 paid, so 20000 is owed.
        sql(doc, "E", 501, 30000, 10000);
        sql(doc, "B", 502, 8000, 8000);
        // Credit note 900: ctasalo 15000 is its amount and ctavalo 0 its used part. Payments raise
        // ctavalo.
        sql(doc, "W", 900, 0, 15000);
    }

    static void sql(String sentencia, Object... valores) {
        // Each call opens and closes its own connection, so it sees whatever the app has already
        // written.
        SQLiteDatabase bd = new AdminSQLiteOpenHelper(RuntimeEnvironment.getApplication(), "talnotro", null, 1).getWritableDatabase();
        bd.execSQL(sentencia, valores);
        bd.close();
    }

    /** Primera columna de la primera fila, o null. */
    static String valor(String consulta, String... args) {
        SQLiteDatabase bd = new AdminSQLiteOpenHelper(RuntimeEnvironment.getApplication(), "talnotro", null, 1).getReadableDatabase();
        try (Cursor c = bd.rawQuery(consulta, args)) {
            // Only the first column of the first row is returned. An empty result gives null.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            bd.close();
        }
    }

    /** Guarda en target/ un PNG de lo que muestra la actividad. */
    static void foto(Activity actividad, String nombre) throws Exception {
        View v = actividad.getWindow().getDecorView();
        // The view must already be laid out. A width or height of 0 makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The target/ directory must already exist for this file to open.
        try (FileOutputStream out = new FileOutputStream("target/pantalla-" + nombre + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
