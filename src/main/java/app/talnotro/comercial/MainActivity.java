/*
 * Login screen: it pre-fills user, password and server from the "preferenciasLogin" preferences.
 * It then checks the credentials against a JSON endpoint on the typed server through Volley. When
 * the returned e-mail and password match the input, `cargarEmpresa` compares the returned vendor
 * number with the one stored in the local `empresa` row and sets `sw`. Only with `sw` equal to 0
 * are the preferences saved, 'C' rows in `taboflete1` moved to 'H', and `PrincipalActivity`
 * opened. The order is button click, `validarUsuario`, asynchronous response, `cargarEmpresa`,
 * then either `actParametros` on a first login or a vendor comparison.
 */
package app.talnotro.comercial;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.talnotro.comercial.entidades.globales;
import app.sistex.ventas2.R;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    TextView tv_olvido;
    TextView tv_sitio;
    Button btnLogin;
    EditText edtUsuario, edtPassword, edtServidor;
    String usuario;
    String password;
    String servidor;
    /**
     * Set by `cargarEmpresa`: 0 lets the login continue, 1 means the vendor returned differs from
     * the one stored locally.
     */
    Integer sw;

    // variables recibidas desde la bd online
    Integer rvennro,rveniva,avennro;
    /**
     * Filled from the server response. With several array elements, each field ends up holding the
     * last element's value.
     */
    String rpassword, rvennom, rusuario, dateTime, horatime;

    /**
     * Created on the first login attempt and reused by later ones.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        edtUsuario = findViewById(R.id.edtUsuario);
        edtPassword = findViewById(R.id.edtPassword);

        btnLogin = findViewById(R.id.btnLogin);
        tv_olvido = findViewById(R.id.tv_olvidado);
        tv_sitio = findViewById(R.id.tv_sitio);
        edtServidor = findViewById(R.id.edtServidor);

        // Makes links inside `tv_sitio` open when tapped.
        tv_sitio.setMovementMethod(LinkMovementMethod.getInstance());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);

        recuperarPreferencias();

        // verifica que la base de datos "talnotro" se creo al inicio
        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"talnotro", null, 1);
        SQLiteDatabase db = admin.getWritableDatabase();
        db.close();

        // rutina de captura del boton login
        btnLogin.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                usuario = edtUsuario.getText().toString();
                password = edtPassword.getText().toString();
                servidor = edtServidor.getText().toString();

                // Both user and password must be non-empty; the server field is not checked here.
                if(!usuario.isEmpty() && !password.isEmpty()){
                    validarUsuario("https://" + edtServidor.getText().toString() + "/cam/includes/validar_usuario.php?usuario=" + Uri.encode(usuario) + "&password=" + Uri.encode(password));

                }else{
                    Toast.makeText(MainActivity.this,"No se permiten campos vacios", Toast.LENGTH_SHORT ).show();
                }
            }
        });
    }

    /**
     * Queues a GET that expects a JSON array. Volley delivers `onResponse` or `onErrorResponse` on
     * the main thread, so the database and UI work in the listener runs there.
     */
    private void validarUsuario(String URL){
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A `JSONException` on one element shows its message and the loop moves on to the
                // next element.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        rvennro = jsonObject.getInt("vennro");
                        rusuario = jsonObject.getString("vencorreo");
                        rpassword = jsonObject.getString("pass");
                        rvennom = jsonObject.getString("vennom");
                        rveniva = jsonObject.getInt("veniva");

                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Only the server's e-mail is trimmed before comparing; the typed user is compared
                // as entered, and the password must match exactly.
                if (rusuario != null && rpassword != null && rusuario.trim().equals(usuario) && rpassword.equals(password) ){
                    // aqui verifico si ha cambiado de id esto es cuando se cambia de empresa
                    cargarEmpresa();
                    // `sw` is read right after `cargarEmpresa`, which runs synchronously and sets
                    // it.
                    if (sw.equals(0)){
                        guardarPreferencias();
                        // Runs only on a successful login, so the 'C' to 'H' move happens once per
                        // accepted session start.
                        guardarHistoricos();
                        Intent intent = new Intent(getApplicationContext(), PrincipalActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(),"Usuario No Validado1", Toast.LENGTH_SHORT).show();

                    }
                }else{
                    Toast.makeText(getApplicationContext(),"Usuario No Validado2", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),"Usuario No Validado3", Toast.LENGTH_SHORT).show();

            }
        });

        // Lazy creation means the queue exists before the first request is added.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Reads the `empresa` row with `venemp` = 1. A null second column counts as a first login:
     * `actParametros` stores the server values and `sw` becomes 0. Otherwise that column is read
     * as an int and compared with `rvennro`. For example, stored 7 and received 7 gives `sw` 0,
     * while received 9 gives `sw` 1.
     */
    public void cargarEmpresa(){
        AdminSQLiteOpenHelper conn= new AdminSQLiteOpenHelper(this, "talnotro", null,1);
        SQLiteDatabase bd = conn.getReadableDatabase();
        Cursor fila = bd.rawQuery("select * from  empresa Where venemp = 1 ", null);
        if (fila.moveToFirst()){
            if (fila.getString(1) == null){
                // si es = null es la primerva vez que se ingresa
                actParametros();
                sw = 0;
            }else{
                //verifico si es el mismo que antes uso
                avennro = fila.getInt(1);
                // `Integer.equals` compares values, so two separately boxed numbers with the same
                // value count as equal.
                if (rvennro.equals(avennro)) {
                    sw = 0;
                }else{
                    sw = 1;
                }
            }

        }
        fila.close();
        bd.close();

    }

    /**
     * Stamps the `empresa` row with the server's vendor data and the current device date and time.
     */
    private void actParametros(){
        // obtencion fecha de sistemas
        Calendar calendario = Calendar.getInstance();
        // Both formats read the same `Calendar` instant, so date and time belong to the same
        // moment: two-digit day and month, and 24-hour hours and minutes.
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
        dateTime = formato.format(calendario.getTime());

        SimpleDateFormat formato_hora = new SimpleDateFormat("HH:mm");
        horatime = formato_hora.format(calendario.getTime());


        // actualizo la fecha de hoy en la tabla empresa
        AdminSQLiteOpenHelper conn= new AdminSQLiteOpenHelper(this, "talnotro", null,1);
        SQLiteDatabase bd = conn.getWritableDatabase();
        // The bind values fill the placeholders in order: `vencam`, `vennomc`, `veniva`,
        // `venfesyn`, `venhosyn`. The other columns are set to literals.
        bd.execSQL("Update empresa Set vencam = ?, vennomc = ?,veniva = ?,venesty = 'S', venfesyn = ?, venhosyn = ?,venentra = 'V',venpago = 0 Where venemp = 1 ", new Object[]{rvennro, rvennom, rveniva, dateTime, horatime});
        bd.close();

    }

    private void guardarHistoricos(){
        // paso a historicos los ofletes con estado 'C'
        AdminSQLiteOpenHelper conn= new AdminSQLiteOpenHelper(this, "talnotro", null,1);
        SQLiteDatabase bd = conn.getWritableDatabase();
        // Every row in state 'C' becomes 'H', which is the state `Historicos` lists.
        bd.execSQL("Update taboflete1 Set of_estd = 'H' Where of_estd = 'C'");

        bd.close();

    }

    /**
     * The saved "sesion" flag lets `PresentacionActivity` skip this screen on later starts.
     */
    private void guardarPreferencias(){
        SharedPreferences preferences = getSharedPreferences("preferenciasLogin", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("usuario", usuario);
        editor.putString("password", password);
        editor.putString("sitioweb", servidor);
        editor.putBoolean("sesion", true);
        // `commit` writes synchronously, so the values are stored before `PrincipalActivity` is
        // started.
        editor.commit();
        // Set here as well as on the splash screen, so the current run sees the server just used.
        globales.globalServidor = servidor;
    }

    /**
     * The defaults fill the fields when nothing has been saved yet.
     */
    private void recuperarPreferencias(){
        SharedPreferences preferences = getSharedPreferences("preferenciasLogin", Context.MODE_PRIVATE);
        edtUsuario.setText(preferences.getString("usuario", "usuario@correo.example"));
        edtPassword.setText(preferences.getString("password", "123456"));
        edtServidor.setText(preferences.getString("sitioweb", "www.servidor.example"));
    }



    // Muestra un dialogo con el enlace del sitio web para recuperar la contraseña
    public void mostrarDialogo(View view) {
        // `Html.fromHtml` turns this markup into styled text with a clickable anchor.
        String url = "<p>Ten presente que el enlace se abrirá en el navegdador de Internet de su dispositivo</p><p><b>Nuestro sitio web</b> : <a href=\"https://www.servidor.example/cam/recupera.php\">www.servidor.example</a></p>" ;
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Notificación")
                .setMessage(Html.fromHtml(url))
                .setPositiveButton("CANCELA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();

        // The message view exists only after `show()` has built the dialog, which is why this
        // lookup comes after it.
        TextView textView = alertDialog.findViewById(android.R.id.message);

        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

}
