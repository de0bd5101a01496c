/*
 * Synchronizes a seller's device with a web server reached through globales.globalServidor: it
 * uploads pending sales and payments from the local SQLite database and, when the server asks for
 * it, first replaces the local master tables with fresh downloads. On creation the activity reads
 * the empresa row with venemp = 1 for the seller number, the pending flag and the payment batch
 * number, and computes two cutoff days. A button press checks the network and the flag, then
 * fetches the seller's state. State 'P' clears and reloads clients, account entries, products,
 * banks and route through a chain of Volley callbacks before uploading; any other state except 'X'
 * or none uploads directly. The upload walks headers, lines and payments one row at a time through
 * shared x* fields, Cierre then ages and purges rows already marked sent, and actParametros stamps
 * the sync time and clears the flag.
 */
package app.talnotro.comercial;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.talnotro.comercial.entidades.globales;
import app.sistex.ventas2.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every step opens its own AdminSQLiteOpenHelper on the database "talnotro", version 1, and closes
 * the database when it is done, so no database handle is kept in a field between callbacks.
 */
public class Sincroniza extends AppCompatActivity {

    Button btn_Sinc;
    ProgressBar progresSync;

    /**
     * Shows progress as text such as "45 / 100"; the upload-only branch in RecibeEmpresa moves the
     * bar but leaves this text as it was.
     */
    TextView mensaje;
    TextView txtCamionero;
    TextView txtNcamionero;
    //Variables para configurar el progres
    Integer progreso = 0;
    Handler handler = new Handler();
    /**
     * Created fresh by init for each started sync. It is dismissed by every download error
     * listener, by RecibeEmpresa when the state is null or 'X', and by Cierre at the end of a
     * completed run.
     */
    private ProgressDialog progressDialog;

    /**
     * Built lazily by the first request that needs it and reused by every later one, so all
     * downloads and uploads of this activity go through one Volley queue.
     */
    RequestQueue requestQueue;
    /**
     * eventra is the local pending-sales flag: it is read from column 7 of the empresa row, set to
     * 'V' by Pendiente and to 'N' by actParametros, each together with its write to venentra.
     * dateTime and horatime hold the last sync stamp; nuedateTime and nuedateTime2 are the two
     * cutoffs that Cierre uses.
     */
    String eventra,dateTime, horatime,nuedateTime,nuedateTime2;
    /**
     * camion is the seller number from column 1 of the empresa row and goes into every URL and
     * POST. rpago is the payment batch number from column 8; Envia3 raises it by one and
     * actParametros writes it back as venpago.
     */
    Integer camion,rpago;
    //////////////////////////////
    //Datos Recibidos
    String rvenest;
    String rcorreo;
    String rvennom;
    Integer rveniva;
    Integer rvendedor;
    String rventra;
    // Datos de la Movil que se envian al servidor web
    String xcajrut,xcajdoc,xcajfpa,xcajvct;
    /**
     * Scratch fields for one tab_cajdoc row at a time: Envia3 fills them per row and CargaCancela
     * copies them into its request, so their values only matter between those two calls.
     * xcajtdoLocal is the stored document type and xcajtdo is the code sent to the server.
     */
    Integer xcajid,xcajsuc,xcajnro,xcajtdoLocal,xcajtdo,xcajndo,xcajban,xcajmon;

    /**
     * Scratch fields for one tab_ven1 header (xven1*) or one tab_ven2 line (xven2*). Envia and
     * Envia2 fill them per row, and CargaCabecera and CargaDetalle read them. Cierre also reuses
     * xven1nro to hold header numbers.
     */
    String xven1rut,xven1rrr,xven1fee,xven1hor,xven1estd;
    Integer xven1nro,xven1suc,xven1neto,xven1totimp,xven1imp,xven1timp,xven1total;
    Integer xven2nro,xven2cod,xven2des1,xven2oimp,xven2toimp;
    Double xven2cant,xven2cnet,xven2pnet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sincroniza);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtCamionero  = findViewById(R.id.txtCamionero);
        txtNcamionero = findViewById(R.id.txtNcamionero);
        progresSync = findViewById(R.id.progresSync);
        mensaje= findViewById(R.id.mensaje);
        btn_Sinc= findViewById(R.id.btn_Sinc);
///////////////////////////////////////////////////////////////////////////////
        // para calcular la fecha retroactiva varo este trozo de codigo
        Calendar calendar = Calendar.getInstance();
        // Both cutoffs count back from the device clock at creation time: if today is day D,
        // nuedateTime is D minus 2 and nuedateTime2 is D minus 3. They are formatted as yyyy-MM-dd
        // so Cierre can compare them as text against stored dates. They are not recomputed, so an
        // activity left open across midnight keeps the older cutoffs.
        Calendar calendar2 = Calendar.getInstance();
        SimpleDateFormat receiveDate = new SimpleDateFormat("yyyy-MM-dd");
        calendar.add(Calendar.DAY_OF_YEAR,-2);
        nuedateTime = receiveDate.format(calendar.getTime());
        calendar2.add(Calendar.DAY_OF_YEAR,-3);
        nuedateTime2 = receiveDate.format(calendar2.getTime());
///////////////////////////////////////////////////////////////////////////////
        cargarEmpresa();

    }
 ///////////////////// Cargar Datos de Venededor ///////////////////////////////
    public void cargarEmpresa() {
        // Fills the header from the empresa row with venemp = 1 and decides whether the sync
        // button is usable. camion and eventra are set only in the last branch; the other branches
        // leave eventra null, so Sincroniza then reports nothing to process.
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getReadableDatabase();
        Cursor fila = bd.rawQuery("select * from  empresa Where venemp = 1 ", null);
        if (fila.moveToFirst()) {
            // A null seller column disables the button and sets the batch number to 0.
            if (fila.getString(1) == null ) {
                btn_Sinc.setEnabled(false);
                txtCamionero.setText("0");
                txtCamionero.setTextColor(Color.parseColor("#CB4335"));
                txtNcamionero.setText("Debe definir Vendedor");
                txtNcamionero.setTextColor(Color.parseColor("#CB4335"));
                Toast.makeText(this, "No ha definido Vendedor... ", Toast.LENGTH_SHORT).show();
                rpago=0;
            } else {
                // Empty strings in both the seller number and the name count as no seller. This
                // branch does not change the button's enabled state.
                if (fila.getString(1).isEmpty() && fila.getString(2).isEmpty()) {
                    txtCamionero.setText("0");
                    txtCamionero.setTextColor(Color.parseColor("#CB4335"));
                    txtNcamionero.setText("Debe definir Vendedor");
                    Toast.makeText(this, "No ha definido Vendedor... ", Toast.LENGTH_SHORT).show();
                    txtNcamionero.setTextColor(Color.parseColor("#CB4335"));
                    rpago=0;
                } else {
                    // Column 1 is read both as text for display and as an integer for camion.
                    // Column 7 is the pending flag and column 8 is the last payment batch.
                    txtCamionero.setText(fila.getString(1));
                    camion = fila.getInt(1);
                    eventra = fila.getString(7);
                    rpago= fila.getInt(8);
                    txtCamionero.setTextColor(Color.parseColor("#239B56"));
                    txtNcamionero.setText(fila.getString(2));
                    txtNcamionero.setTextColor(Color.parseColor("#239B56"));
                    btn_Sinc.setEnabled(true);
                }
            }
            bd.close();
        } else {
            // With no empresa row at all, the button is disabled and camion, eventra and rpago
            // stay unset.
            btn_Sinc.setEnabled(false);
            bd.close();
            Toast.makeText(this, "No hay Empresa definida ", Toast.LENGTH_SHORT).show();
        }
        fila.close();
    }
    ///////////////////////////////////INICIA LA SINCRONIZACION///////////////////////////////////////////////
    public void Sincroniza (View sinc){
        // Needs an active, connected network of Wi-Fi or mobile type. A connected network of any
        // other type falls through with no message.
        ConnectivityManager conectividad = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo redActiva = conectividad.getActiveNetworkInfo();
        if (redActiva != null && redActiva.isConnected()) {
            int tipoRed = redActiva.getType();
            if (tipoRed == ConnectivityManager.TYPE_WIFI || tipoRed == ConnectivityManager.TYPE_MOBILE) {
                // The sync runs only when the local flag is 'V', meaning there are sales pending.
                // eventra is null if cargarEmpresa did not reach its last branch, which counts as
                // nothing pending.
                if ("V".equals(eventra)) {
                    // init must run before mostrarProgreso, which configures and shows the dialog
                    // that init creates.
                    init();
                    mostrarProgreso();
                    btn_Sinc.setText("EJECUCCION");
                    Toast.makeText(this, "Se ha iniciado el proceso de Sincronizaciòn, No interrumpir", Toast.LENGTH_SHORT).show();
                    // Starts the chain with the seller record; everything after this point runs in
                    // Volley callbacks.
                    RecibeEmpresa("https://" + globales.globalServidor + "/cam/includes/w_empresa.php?vendedor=" + camion);
                } else {
                    Toast.makeText(this, "No hay ventas que procesar.....", Toast.LENGTH_SHORT).show();
                }

            }
        } else
            Toast.makeText(this, "No hay red de datos disponible ", Toast.LENGTH_SHORT).show();
    }
    private void init() {
        progressDialog = new ProgressDialog(this);
    }

    /**
     * The dialog is not cancelable, so the user cannot close it while the chain runs; it closes
     * only through the dismiss calls.
     */
    private void mostrarProgreso() {
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Sincronizando");
        progressDialog.setMessage("Por Favor, esperar un momento....");
        progressDialog.show();
    }

///////////////////////////////// Recibe tabla Empresa ////////////////////////////////////////
    private void RecibeEmpresa(String URL) {
        // The response listener reads the seller record, then branches on rventra and rvenest. An
        // HTTP or parse failure of the whole request goes to the error listener, which closes the
        // dialog and leaves all local data as it was.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        // Each row overwrites the same fields, so only the last row's values are
                        // used below.
                        rvendedor=jsonObject.getInt("vennro");
                        rcorreo=jsonObject.getString("vencorreo");
                        rvennom=jsonObject.getString("vennom");
                        rveniva=jsonObject.getInt("veniva");
                        rventra=jsonObject.getString("ventra");
                        rvenest=jsonObject.getString("venest");

                    } catch (JSONException e) {
                        // A missing or mistyped key stops that row at the failing field. Fields
                        // already read from that row keep the new values, and the rest keep their
                        // older ones.
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                    // This toast shows once per row, even for a row that failed to parse.
                    Toast.makeText(getApplicationContext(), "Recibido EMPRESA ", Toast.LENGTH_SHORT).show();
                }
                // If the array is empty, or no row parsed, rventra is still null and the sync stops
                // as for the 'X' state, before any local data is touched.
                if (rventra == null || rventra.equals("X")){
                    Toast.makeText(getApplicationContext(), "No se puede Recibir en este momento.... "+rventra, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
                else {
                    // State 'P' means reload: the local master tables are wiped first, then
                    // refilled by the download chain, which ends in the same upload and close
                    // steps as the other branch.
                    if (rvenest.equals("P")){
                        BorrarBd();
                        // The empresa row and the server are updated at the end of the chain, in
                        // RecibeRuta, so a failed download leaves the sales pending.
                        RecibeCliente("https://" + globales.globalServidor + "/cam/includes/w_buscaclien.php?vendedor=" + camion);
                    }
                    else {
                        // Volley hands responses to the main thread, where this listener runs, so
                        // the POSTs queued by Envia and its followers are answered only after this
                        // block returns. The 'T' marks those answers set therefore land after
                        // Cierre has run, and Cierre acts on rows marked in earlier syncs.
                        Envia();
                        progresSync.setProgress(50);
                        // Each sale, line and payment is marked 'T' only when the server answers
                        // its POST; a failed upload stays pending.
                        Cierre();
                        progresSync.setProgress(100);
                        // Writes the new sync stamp and clears the pending flag. An upload error
                        // answered later calls Pendiente and sets the flag back to 'V'.
                        actParametros();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "No se han recibido Registros", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);

    }

    /**
     * Empties every table that the reload refills. It runs before the first download, so a reload
     * that fails midway leaves these tables partly filled until the next successful run.
     */
    public void BorrarBd() {
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getWritableDatabase();
        bd.execSQL("Delete From tab_clien");
        // Resetting the sqlite_sequence entry restarts AUTOINCREMENT ids at 1 for the reloaded
        // rows; the UPDATE changes nothing if the table has no entry there.
        bd.execSQL("UPDATE sqlite_sequence SET seq=0 WHERE name= 'tab_clien'");
        bd.execSQL("Delete From tab_ctacte");
        bd.execSQL("UPDATE sqlite_sequence SET seq=0 WHERE name= 'tab_ctacte'");
        // tab_prod and tab_banco are emptied without a sequence reset.
        bd.execSQL("Delete From tab_prod");
        bd.execSQL("Delete From tab_ruta");
        bd.execSQL("UPDATE sqlite_sequence SET seq=0 WHERE name= 'tab_ruta'");
        bd.execSQL("Delete From tab_banco");
        bd.close();
        progresSync.setProgress(5);
        mensaje.setText("5 / 100");
    }


    ///////////////////////////////// Recibe tabla Cliente ////////////////////////////////////////
    private void RecibeCliente(String URL) {
        // Inserts each client as soon as it is parsed, so rows before a bad one are kept, the bad
        // one is skipped, and the loop goes on to the next index.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String eclirut=jsonObject.getString("clirut");
                        Integer eclisuc=jsonObject.getInt("clisuc");
                        String ecliraz=jsonObject.getString("cliraz");
                        String eclidir=jsonObject.getString("clidir");
                        Integer eclivende=jsonObject.getInt("clivende");
                        String eclifon1=jsonObject.getString("clifon1");
                        String eclienc=jsonObject.getString("clienc");
                        Integer ecliasig=jsonObject.getInt("cliasig");
                        Integer ecliusad=jsonObject.getInt("cliusad");
                        Integer ecliforp=jsonObject.getInt("cliforp");
                        AlmacenaCliente(eclirut,eclisuc,ecliraz,eclidir,eclivende,eclifon1,eclienc,ecliasig,ecliusad,ecliforp);
                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(getApplicationContext(), "Recibido CLIENTE ", Toast.LENGTH_SHORT).show();
                }
                progresSync.setProgress(25);
                mensaje.setText("25 / 100");
                // The downloads are chained in callbacks: cliente, then ctacte, then prod, then
                // bancos, then ruta, then send. An error at any step stops the chain and dismisses
                // the progress dialog.
                RecibeCtacte("https://" + globales.globalServidor + "/cam/includes/w_buscactacte.php?vendedor=" + camion);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "No se han recibido Registros", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Inserts one client row per call, opening and closing the database each time. cliaten starts
     * at 'R' and clideu at 'S'; ActualizaCtaCte later turns clideu to 'D' for clients with account
     * entries. The server's cliforp value is stored in the column clifor.
     */
    private void AlmacenaCliente(String rclirut, Integer rclisuc,String rcliraz, String rclidir, Integer rclivende,String rclifon1, String rclienc, Integer rcliasig, Integer rcliusad,Integer rcliforp) {
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("clirut", rclirut);
        values.put("clisuc", rclisuc);
        values.put("cliraz", rcliraz);
        values.put("clidir", rclidir);
        values.put("clivende", rclivende);
        values.put("clifon1", rclifon1);
        values.put("clienc", rclienc);
        values.put("cliasig", rcliasig);
        values.put("cliusad",rcliusad);
        values.put("cliaten",  "R");
        values.put("clifor",rcliforp);
        values.put("clideu",  "S");
        // SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected, and the
        // result is not checked, so a rejected client is dropped without a message. The second
        // argument only matters when values are empty, which they are not here.
        bd.insert("tab_clien", "clieid", values);
        bd.close();
    }

    ///////////////////////////////// Recibe tabla Cuenta Corriente ////////////////////////////////////////
    private void RecibeCtacte(String URL) {
        // Same pattern as RecibeCliente for the account entries, followed by the debt mark before
        // the chain moves on to products.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String ectipdoc = jsonObject.getString("C_TIPDOC");
                        Integer ecnrodo = jsonObject.getInt("C_NRODO");
                        String ecclien = jsonObject.getString("C_CLIEN");
                        Integer ecsucu = jsonObject.getInt("C_SUCU");
                        String ecfeemi = jsonObject.getString("C_FEEMI");
                        String ecfecvto = jsonObject.getString("C_FEVTO");
                        Integer ecvalo = jsonObject.getInt("C_VALO");
                        Integer ecsalo = jsonObject.getInt("C_SALO");
                        Integer eccance = jsonObject.getInt("C_CANCE");
                        String ecform = jsonObject.getString("C_FORM");
                        Integer ecvende = jsonObject.getInt("C_VENDE");

                        AlmacenaCtaCte(ectipdoc,ecnrodo,ecclien,ecsucu,ecfeemi,ecfecvto,ecvalo,ecsalo,eccance,ecform,ecvende);

                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(getApplicationContext(), "Recibido CTACTE", Toast.LENGTH_SHORT).show();
                }
                progresSync.setProgress(45);
                mensaje.setText("45 / 100");
                // Runs once, after all account rows are stored and while the clients from the
                // previous step are in place, because it matches the two tables against each
                // other.
                ActualizaCtaCte();
                RecibeProd("https://" + globales.globalServidor + "/cam/includes/w_buscaprod.php?vendedor=" + camion);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "No se han recibido Registros", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }


    private void ActualizaCtaCte() {
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getWritableDatabase();
        // A client is flagged 'D' when at least one tab_ctacte row has its rut and branch. For
        // example, a client with rut R and branch 2 is flagged only by an entry with ctaclien R
        // and ctasucu 2, not by one for branch 1.
        bd.execSQL("Update tab_clien Set clideu = 'D' Where EXISTS (SELECT * FROM tab_ctacte WHERE  ctaclien = tab_clien.clirut and ctasucu = tab_clien.clisuc)");
        bd.close();
    }

    /**
     * Stores one account entry, mapping the server's field names to local columns; for example
     * C_NRODO goes into ctanrdo and C_FEVTO into ctafevto. Dates are stored as text exactly as the
     * server sends them.
     */
    private void AlmacenaCtaCte(String rctipdoc, Integer rcnrodo, String rcclien,Integer rcsucu,String rcfeemi, String rcfecvto, Integer rcvalo, Integer rcsalo, Integer rccance,String rcform, Integer rcvende) {
            AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
            SQLiteDatabase bd = conn.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ctatipdoc", rctipdoc);
            values.put("ctanrdo", rcnrodo);
            values.put("ctaclien", rcclien);
            values.put("ctasucu", rcsucu);
            values.put("ctafeem", rcfeemi);
            values.put("ctafevto", rcfecvto);
            values.put("ctavalo", rcvalo);
            values.put("ctasalo", rcsalo);
            values.put("ctacance", rccance);
            values.put("ctaform", rcform);
            values.put("ctavende", rcvende);

            bd.insert("tab_ctacte", "ctaid", values);
            bd.close();
    }
    ///////////////////////////////// Recibe tabla Producto ////////////////////////////////////////
    private void RecibeProd(String URL) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        Integer eprodcod = jsonObject.getInt("PROD_COD");
                        String eproddes = jsonObject.getString("PROD_DES");
                        // Only the net cost is parsed as a double. The other numeric fields go
                        // through getInt, which truncates a fractional JSON number, so 2.7 is
                        // stored as 2.
                        Double eprodcnet = jsonObject.getDouble("PROD_CNET");
                        Integer eprodpdes1 = jsonObject.getInt("PROD_PDES1");
                        Integer eprodstock = jsonObject.getInt("PROD_STOCK");
                        Integer eprodimpo = jsonObject.getInt("PROD_IMPO");

                        AlmacenaProd(eprodcod, eproddes, eprodcnet, eprodpdes1, eprodstock, eprodimpo);

                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(getApplicationContext(), "Recibe PRODUCTO ", Toast.LENGTH_SHORT).show();
                }
                progresSync.setProgress(65);
                mensaje.setText("65 / 100");
                RecibeBancos("https://" + globales.globalServidor + "/cam/includes/w_buscabanco.php?vendedor=" + camion);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "No se han recibido Registros", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    private void AlmacenaProd(Integer rprodcod, String rproddes, Double rprodcnet, Integer rprodpdes1, Integer rprodstock, Integer rprodimpo) {
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("prodcod", rprodcod);
        values.put("prodes", rproddes);
        values.put("prodcnet", rprodcnet);
        values.put("propdes", rprodpdes1);
        values.put("prodstock", rprodstock);
        values.put("prodimpo", rprodimpo);

        // Each product is one insert call with its own open and close of the database.
        bd.insert("tab_prod", "prodcod", values);
        bd.close();
    }

    ///////////////////////////// Recibe Bancos ////////////////////////////////////////
    private void RecibeBancos(String URL) {
        // Loads bank codes and names, then moves on to the route.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        Integer ecodban = jsonObject.getInt("cod_ban");
                        String edesban = jsonObject.getString("des_ban");


                        AlmacenaBanco(ecodban, edesban);

                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(getApplicationContext(), "Recibe BANCOS ", Toast.LENGTH_SHORT).show();
                }
                progresSync.setProgress(75);
                mensaje.setText("75 / 100");
                RecibeRuta("https://" + globales.globalServidor + "/cam/includes/w_buscaruta.php?vendedor=" + camion);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "No se han recibido Registros", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    private void AlmacenaBanco(Integer rcodban, String rdesban) {
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("codban", rcodban);
        values.put("desban", rdesban);


        bd.insert("tab_banco", "codban", values);
        bd.close();
    }

    ///////////////////////////// Recibe Ruta ////////////////////////////////////////
    private void RecibeRuta(String URL) {
        // Last download. Its listener also runs the whole upload and close, so the upload happens
        // only after every reload step has succeeded.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        Integer erutven = jsonObject.getInt("RUT_VEDN");
                        String erutclie = jsonObject.getString("RUT_CLIE");
                        Integer erutsuc = jsonObject.getInt("RUT_SUCU");
                        Integer erutsem = jsonObject.getInt("RUT_SEM");
                        Integer erutdia = jsonObject.getInt("RUT_DIA");
                        Integer erutlug = jsonObject.getInt("RUT_LUG");

                        AlmacenaRuta(erutven, erutclie, erutsuc, erutsem, erutdia, erutlug);

                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(getApplicationContext(), "Recibe RUTA ", Toast.LENGTH_SHORT).show();
                }
                // These progress values are set between synchronous calls on the main thread, so
                // the screen may only show the last of them, 100 / 100, once the listener returns.
                progresSync.setProgress(85);
                mensaje.setText("85 / 100");
                Envia();
                progresSync.setProgress(95);
                mensaje.setText("95 / 100");
                Cierre();
                progresSync.setProgress(100);
                mensaje.setText("100 / 100");
                actParametros();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "No se han recibido Registros", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Stores one route row with the six values exactly as received.
     */
    private void AlmacenaRuta(Integer rrutven, String rrutclie, Integer rrutsuc, Integer rrutsem, Integer rrutdia, Integer rrutlug) {
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("rutvend", rrutven);
        values.put("rutclie", rrutclie);
        values.put("rutsucu", rrutsuc);
        values.put("rutsem", rrutsem);
        values.put("rutdia", rrutdia);
        values.put("rutlug", rrutlug);

        bd.insert("tab_ruta", "rutid", values);
        bd.close();
    }

    /** A POST the server did not take leaves its row pending, so the next sync sends it again. */
    private void Pendiente() {
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getWritableDatabase();
        // Runs from upload error listeners, which Volley delivers after the listener that called
        // actParametros has returned. This 'V' therefore replaces the 'N' written there, and the
        // next button press runs the sync again.
        bd.execSQL("Update empresa Set venentra = 'V' Where venemp = 1 ");
        bd.close();
        eventra = "V";
    }

    /////////////////////////////////////// CIERRE DE VENTAS ENVIADAS ///////////////////////////
    private void Cierre() {
        // Example with today as day D: a sale sent on D minus 5 and already marked 'T' turns 'H'
        // and is deleted in the same run, while one sent on D minus 2 only turns 'H' and is
        // deleted by a sync on a later day.
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getWritableDatabase();
        // The order matters. Rows the server took are already 'T', meaning sent. Lines of 'T'
        // headers dated on or before nuedateTime become 'H', before their headers change, because
        // the header state is the selector for them. Last, anything 'H' on or before nuedateTime2
        // is deleted, lines first and then headers.
        SQLiteDatabase bd2 = conn.getReadableDatabase();
        // Dates are compared as text, which orders them correctly only when ven1fee is stored as
        // yyyy-MM-dd, like the cutoff.
        Cursor fila2 = bd2.rawQuery("Select * from tab_ven1 Where ven1estd = 'T' and ven1fee <= '" + nuedateTime + "'", null);
        while (fila2.moveToNext()) {
            xven1nro = fila2.getInt(0);
            // Each header's lines are updated one statement at a time while the read cursor is
            // open. The condition on 'T' leaves lines that are already 'H' or still 'V' as they
            // are.
            bd.execSQL("Update tab_ven2 Set ven2estd = 'H' Where ven2nro = " + xven1nro + " and ven2estd = 'T' ");
        }
        fila2.close();
        bd.execSQL("Update tab_ven1 Set ven1estd = 'H' Where ven1estd = 'T' and ven1fee <= '" + nuedateTime + "'");
        // Sent payments whose caj_fpa is on or before D minus 2 are deleted at once, with no 'H'
        // stage; caj_fpa is compared as text in the same way.
        bd.execSQL("Delete From tab_cajdoc Where caj_estd = 'T' and caj_fpa <= '" + nuedateTime + "'");
        Cursor fila3 = bd2.rawQuery("Select * from tab_ven1 Where ven1estd = 'H' and ven1fee <= '" + nuedateTime2 + "'", null);
        while (fila3.moveToNext()) {
            xven1nro = fila3.getInt(0);
            bd.execSQL("Delete From tab_ven2 Where ven2nro = " + xven1nro + " and ven2estd = 'H' ");
        }
        fila3.close();
        // Headers are deleted only after the loop, because the header list is what located their
        // lines.
        bd.execSQL("Delete From tab_ven1 Where ven1estd = 'H' and ven1fee <= '" + nuedateTime2 + "'");
        bd2.close();
        bd.close();
        Toast.makeText(this, "Ha finalizado la Sincronización", Toast.LENGTH_SHORT).show();
        // A completed run closes the dialog here; both the upload-only branch and the reload
        // branch reach this point.
        progressDialog.dismiss();
        btn_Sinc.setText("FINALIZADO");
    }


    private void CierreVenta(String URL) {
        // Posts only vennro to tell the server the seller's sync is closed. The answer body is
        // ignored and an error only shows a toast, so this call does not change local state either
        // way.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new HashMap<>();
                parametros.put("vennro", camion.toString());


                return parametros;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }


////////////////////////////////////////// ENVIAR PRODUCTO VENDIDO   ///////////////////////////
    private void Envia() {
        // Posts every header still in state 'V', then hands over to Envia2 for lines and Envia3
        // for payments, in that order. The one-second pause per row runs on the main thread, so
        // the screen does not respond during it; for example, 30 headers, 50 lines and 10 payments
        // hold it for about 90 seconds.
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getReadableDatabase();
        Cursor fila = bd.rawQuery("Select * from tab_ven1 Where ven1estd = 'V' ", null);
        while (fila.moveToNext()) {
            // Columns are read by position 0 to 11, so the column order of tab_ven1 must match
            // this list.
            xven1nro=fila.getInt(0);
            xven1rut = fila.getString(1);
            xven1suc=fila.getInt(2);
            xven1rrr = fila.getString(3);
            xven1fee = fila.getString(4);
            xven1hor = fila.getString(5);
            xven1neto=fila.getInt(6);
            xven1totimp=fila.getInt(7);
            xven1imp=fila.getInt(8);
            xven1timp=fila.getInt(9);
            xven1total=fila.getInt(10);
            xven1estd = fila.getString(11);
            // CargaCabecera copies the shared x* fields into the request's parameters when it is
            // queued, so the next row cannot replace them before Volley sends it.
            CargaCabecera("https://" + globales.globalServidor + "/cam/includes/w_almacabe.php");
            try {
                Toast.makeText(getApplicationContext(), "Se ha actualizado exitosamente.....", Toast.LENGTH_SHORT).show();
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        fila.close();
        bd.close();
        Envia2();
    }

    /**
     * The parameter map is built now from the x* fields and held by the request, so the response
     * listener matches the header by the number it actually sent.
     */
    private void CargaCabecera(String URL) {
        Map<String, String> parametros = new HashMap<>();
        parametros.put("ven1_nro", xven1nro.toString());
        parametros.put("ven1_vend", camion.toString());
        parametros.put("ven1_rut", xven1rut);
        parametros.put("ven1_suc", xven1suc.toString());
        parametros.put("ven1_fee", xven1fee);
        parametros.put("ven1_rrr", xven1rrr);
        parametros.put("ven1_hor", xven1hor);
        parametros.put("ven1_neto", xven1neto.toString());
        parametros.put("ven1_totimp", xven1totimp.toString() );
        parametros.put("ven1_imp", xven1imp.toString());
        parametros.put("ven1_timp", xven1timp.toString());
        parametros.put("ven1_total", xven1total.toString());
        // The state sent is the constant 'V', not the local value read into xven1estd.
        parametros.put("ven1_estd", "V");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server took the header: only now is it marked sent.
                        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(Sincroniza.this, "talnotro", null, 1);
                        SQLiteDatabase bd = conn.getWritableDatabase();
                        // Any answer that Volley treats as success marks the header, whatever the
                        // body says. The ven1estd = 'V' condition leaves a header that is already
                        // 'T' or 'H' untouched. The number is bound as the string from the map.
                        bd.execSQL("Update tab_ven1 Set ven1estd = 'T' Where ven1nro = ? and ven1estd = 'V' ", new Object[]{parametros.get("ven1_nro")});
                        bd.close();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                        Pendiente();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parametros;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    /**
     * Same loop as Envia for sale lines in state 'V', then Envia3. Column 0 is not read; column 1
     * is the number of the header the line belongs to.
     */
    private void Envia2() {
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getReadableDatabase();
        Cursor fila = bd.rawQuery("Select * from tab_ven2 Where ven2estd = 'V' ", null);
        while (fila.moveToNext()) {
            xven2nro=fila.getInt(1);
            xven2cod = fila.getInt(2);
            xven2cant = fila.getDouble(3);
            xven2cnet = fila.getDouble(4);
            xven2des1=fila.getInt(5);
            xven2pnet = fila.getDouble(6);
            xven2oimp = fila.getInt(7);
            xven2toimp = fila.getInt(8);
            CargaDetalle("https://" + globales.globalServidor + "/cam/includes/w_almadeta.php");
            try {
                Toast.makeText(getApplicationContext(), "Se ha actualizado exitosamente.....", Toast.LENGTH_SHORT).show();
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        fila.close();
        bd.close();
        Envia3();
    }

    /**
     * The request carries no row id for the line; the header number and the product code are its
     * only keys, the same pair used to mark it below.
     */
    private void CargaDetalle(String URL) {
        Map<String, String> parametros = new HashMap<>();
        parametros.put("ven2nro", xven2nro.toString());
        parametros.put("ven2cod", xven2cod.toString());
        parametros.put("ven2vend", camion.toString());
        parametros.put("ven2cant", xven2cant.toString());
        parametros.put("ven2cnet", xven2cnet.toString());
        parametros.put("ven2des1", xven2des1.toString());
        parametros.put("ven2pnet", xven2pnet.toString());
        parametros.put("ven2oimp", xven2oimp.toString());
        parametros.put("ven2toimp", xven2toimp.toString());
        parametros.put("ven2estd", "V");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A note has one line per product, so its number and code find the line.
                        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(Sincroniza.this, "talnotro", null, 1);
                        SQLiteDatabase bd = conn.getWritableDatabase();
                        bd.execSQL("Update tab_ven2 Set ven2estd = 'T' Where ven2nro = ? and ven2cod = ? and ven2estd = 'V' ", new Object[]{parametros.get("ven2nro"), parametros.get("ven2cod")});
                        bd.close();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                        Pendiente();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parametros;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Sends payments in state 'C'. rpago grows by one before the loop, even when there are no
     * rows, so each run that reaches this point uses a new batch number: a stored venpago of 7
     * gives batch 8 for this run's payments, and actParametros saves 8.
     */
    private void Envia3() {
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getReadableDatabase();
        Cursor fila = bd.rawQuery("Select * from tab_cajdoc Where caj_estd = 'C' ", null);
        rpago=rpago+1;
        while (fila.moveToNext()) {
            xcajid = fila.getInt(0);
            xcajdoc = fila.getString(2);
            xcajnro = fila.getInt(3);
            xcajrut = fila.getString(4);
            xcajsuc = fila.getInt(5);
            xcajtdoLocal = fila.getInt(6);
            // The local document type codes 0 to 4 are mapped to server codes 1, 2, 3, 5 and 4.
            if (xcajtdoLocal==0){
                xcajtdo=1;
            }
            if(xcajtdoLocal==1){
                xcajtdo=2;
            }
            if(xcajtdoLocal==2){
                xcajtdo=3;
            }
            if(xcajtdoLocal==3){
                xcajtdo=5;
            }
            if(xcajtdoLocal==4){
                xcajtdo=4;
            }
            xcajfpa = fila.getString(7);
            xcajvct = fila.getString(8);
            xcajndo=fila.getInt(9);
            xcajban=fila.getInt(10);
            xcajmon=fila.getInt(11);
            CargaCancela("https://" + globales.globalServidor + "/cam/includes/w_almacance.php");
            try {
                Toast.makeText(getApplicationContext(), "Se ha actualizado exitosamente Cance.....", Toast.LENGTH_SHORT).show();
                Thread.sleep(1000);

            } catch (InterruptedException e) {
            }
        }
        // Each payment is marked 'T' and stamped with this batch when the server answers its POST.
        fila.close();
        bd.close();

    }

        /**
         * cajid is copied to a local variable because the next row overwrites xcajid before the
         * answer arrives; the response listener uses it to mark exactly this payment.
         */
        private void CargaCancela(String URL) {
        Integer cajid = xcajid;
        Map<String, String> parametros = new HashMap<>();
        parametros.put("caj_vend", camion.toString());
        parametros.put("caj_doc", xcajdoc);
        parametros.put("caj_nro", xcajnro.toString());
        parametros.put("caj_rut", xcajrut);
        parametros.put("caj_suc", xcajsuc.toString());
        parametros.put("caj_tdo", xcajtdo.toString());
        parametros.put("caj_fpa", xcajfpa);
        parametros.put("caj_vct", xcajvct);
        parametros.put("caj_ndo", xcajndo.toString());
        parametros.put("caj_ban", xcajban.toString());
        parametros.put("caj_mon", xcajmon.toString());
        // caj_pago carries the batch number, the same value stored locally when the server
        // answers.
        parametros.put("caj_pago", rpago.toString());
        parametros.put("caj_estd", "C");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(Sincroniza.this, "talnotro", null, 1);
                        SQLiteDatabase bd = conn.getWritableDatabase();
                        // The caj_estd = 'C' condition means a payment already marked 'T' keeps
                        // its first batch number.
                        bd.execSQL("Update tab_cajdoc Set caj_estd = 'T', caj_pago = ? Where caj_id = ? and caj_estd = 'C' ", new Object[]{parametros.get("caj_pago"), cajid});
                        bd.close();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                        Pendiente();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parametros;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }



    /**
     * Records the finished sync in the empresa row and in globales, clears the pending flag, and
     * notifies the server through CierreVenta.
     */
    private void actParametros() {
        Calendar calendar = Calendar.getInstance();

        // The stored date uses dd/MM/yyyy, unlike the yyyy-MM-dd cutoffs in Cierre, so venfesyn
        // cannot be compared with them as text.
        SimpleDateFormat dateTimeStamp = new SimpleDateFormat("dd/MM/yyyy");
        dateTime = dateTimeStamp.format(calendar.getTime());
        SimpleDateFormat dateTime2 = new SimpleDateFormat("HH:mm");
        horatime = dateTime2.format(calendar.getTime());

        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase db = conn.getWritableDatabase();
        // Saves the seller name and veniva received in RecibeEmpresa, sets venesty and venentra to
        // 'N', and stores rpago as the new venpago so the next run continues the batch count.
        db.execSQL("Update empresa Set vennomc = ?,veniva = ?,venesty = 'N', venfesyn = ?, venhosyn = ?,venentra = 'N',venpago = ? Where venemp = 1 ",
                new Object[]{rvennom, rveniva, dateTime, horatime, rpago});
        // Keeps the in-memory flag in step with venentra, so a second press on the same screen
        // reports nothing to process unless Pendiente has set the flag back.
        eventra="N";
        //Realiza los cambios en el Servidor
        CierreVenta("https://" + globales.globalServidor + "/cam/includes/w_empresa2.php");
        // The globals take the same stamp that was written to the database.
        globales.SincroFech=dateTime;
        globales.SincroHor=horatime;
        db.close();
    }
}
