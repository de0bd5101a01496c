/*
 * Shows one sales note passed in from the list screen and lets the user delete it. onCreate reads
 * the ventas1 extra under "despacho", copies its header figures into the text views, and turns the
 * state code into a label and colour. It then calls ConsultarVenta2 to load the note's item lines
 * from tab_ven2 joined with tab_prod into the RecyclerView. The note number and state are kept in
 * fields, because EliminaNota reads them later to decide whether to delete and which rows to
 * delete.
 */
package app.talnotro.comercial;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.talnotro.comercial.entidades.ventas1;
import app.talnotro.comercial.entidades.ventas2;
import app.sistex.ventas2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ConsultaDesp2 extends AppCompatActivity {

    String titulo = "Detalle del Pedido";
    TextView txtnroP, txtRutP, txtSucP, txtSubtotP, txtIvaP, txtTIvaP, txtOIva2, txtTotalGP;
    TextView txtRazP, txtEstdP;
    ArrayList<ventas2> lisVenta2;
    RecyclerView RecyclerVenta2;

    /**
     * dateTime and horatime come from the same Calendar instant in onCreate, so the date and the
     * time always match.
     */
    String dateTime, horatime, estado;
    /**
     * Set in onCreate from the received note, then passed to ConsultarVenta2 and used by
     * EliminaNota as the key for both deletes.
     */
    Integer nota_venta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_desp2);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(titulo);

        txtnroP = findViewById(R.id.txtnroP);
        txtRutP = findViewById(R.id.txtRutP);
        txtSucP = findViewById(R.id.txtSucP);
        txtSubtotP = findViewById(R.id.txtSubtotP);
        txtIvaP = findViewById(R.id.txtIvaP);
        txtTIvaP = findViewById(R.id.txtTIvaP);
        txtOIva2 = findViewById(R.id.txtOIva2);
        txtTotalGP = findViewById(R.id.txtTotalGP);
        txtRazP = findViewById(R.id.txtRazP);
        txtEstdP = findViewById(R.id.txtEstdP);

        RecyclerVenta2 = findViewById(R.id.RecyclerVenta2);
        RecyclerVenta2.setLayoutManager(new LinearLayoutManager(this));

        //RECIBIMOS LOS PARAMETROS DE DESPACHOS - PRINCIPAL
        Bundle objetoEnviado = getIntent().getExtras();

        // One Calendar.getInstance() call feeds both formats, so the "dd/MM/yyyy" date and the
        // "HH:mm" time describe the same moment.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        dateTime = simpleDateFormat.format(calendar.getTime());

        simpleDateFormat = new SimpleDateFormat("HH:mm");
        horatime = simpleDateFormat.format(calendar.getTime());

        ventas1 dventas;
        if (objetoEnviado != null) {
            // ConsultaListview stores the tapped ventas1 under this same "despacho" key; the cast
            // relies on that.
            dventas = (ventas1) objetoEnviado.getSerializable("despacho");
            //CARGAMOS LOS DATOS DE LA NOTA DE VENTA
            txtnroP.setText(dventas.getVen1nro().toString());
            txtRutP.setText(dventas.getVen1rut());
            txtSucP.setText(dventas.getVen1suc().toString());
            txtSubtotP.setText(dventas.getVen1neto().toString());
            txtIvaP.setText(dventas.getVen1imp().toString());
            txtTIvaP.setText(dventas.getVen1timp().toString());
            txtOIva2.setText(dventas.getVen1totimp().toString());
            txtTotalGP.setText(dventas.getVen1total().toString());
            txtRazP.setText(dventas.getVen1raz());
            txtEstdP.setText(dventas.getVen1estd());

            // nota_venta stays null when no extras arrive, and ConsultarVenta2 then fails on
            // nroNota.equals.
            nota_venta = dventas.getVen1nro();
            // Kept in a field so that EliminaNota can refuse to delete notes that have already
            // been sent.
            estado = dventas.getVen1estd();


            // Only "V" and "T" are relabelled; any other code, such as "H", keeps the raw text set
            // from getVen1estd a few lines above.
            if (estado.equals("V")) {
                txtEstdP.setText("VENTA");
                txtEstdP.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }


            // "T" is also the state that makes EliminaNota refuse to delete.
            if (estado.equals("T")) {
                txtEstdP.setText("ENVIADA");
                txtEstdP.setBackgroundColor(Color.parseColor("#99cc00"));
                txtEstdP.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }

        //OBTENEMOS DESPACHO
        ConsultarVenta2(nota_venta);

    }

    /**
     * Takes a View so it can serve as a click handler. Deletion goes header first (tab_ven1), then
     * the lines (tab_ven2), and then finish() returns to ConsultaListview, whose onResume reloads
     * the list so the deleted note no longer appears.
     */
    public void EliminaNota(View view) {
        if (estado.equals("T")) {
            Toast.makeText(getApplicationContext(), "Nota de Venta ya fue Enviada.... ", Toast.LENGTH_SHORT).show();
            return;
        } else {
            AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
            SQLiteDatabase bd = conn.getWritableDatabase();
            // nota_venta is an Integer, so it is concatenated into the SQL as a numeric literal.
            bd.execSQL("Delete from tab_ven1 Where ven1nro = " + nota_venta);
            bd.execSQL("Delete from tab_ven2 Where ven2nro = " + nota_venta);
            bd.close();

            finish();
        }

    }

    /**
     * Loads the lines of note nroNota joined with tab_prod; 0 yields an empty list but still
     * installs an adapter.
     */
    public void ConsultarVenta2(Integer nroNota) {
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getReadableDatabase();
        Cursor fila;

        lisVenta2 = new ArrayList<>();
        // equals(0) compares with a boxed Integer zero, so any other number runs the query.
        if (!nroNota.equals(0)) {
            // select * returns the tab_ven2 columns first and the tab_prod columns after them. The
            // getters below read by position in that combined row, so changing either table's
            // column order shifts them.
            fila = bd.rawQuery("Select * from tab_ven2, tab_prod Where tab_ven2.ven2cod = tab_prod.prodcod " +
                    "and tab_ven2.ven2nro = " + nroNota + " Order by ven2cod asc", null);
            ventas2 dventas2;
            while (fila.moveToNext()) {
                dventas2 = new ventas2();
                dventas2.setVen2cod(fila.getInt(2));
                // Position 11 falls in the tab_prod part of the row and supplies the product
                // description.
                dventas2.setVen2_prodes(fila.getString(11));
                dventas2.setVen2cnet(fila.getDouble(4));
                dventas2.setVen2des1(fila.getInt(5));
                dventas2.setVen2can(fila.getDouble(3));
                dventas2.setVen2pnet(fila.getDouble(6));
                dventas2.setVen2toimp(fila.getDouble(8));


                //agregamos a lista de recibo
                lisVenta2.add(dventas2);
            }
            fila.close();
        }
        // A new adapter replaces the old one on every call, so calling this again fully refreshes
        // the list.
        adaptador_ven2 adapter = new adaptador_ven2(lisVenta2);
        RecyclerVenta2.setAdapter(adapter);

        bd.close();
    }
}
