package app.talnotro.comercial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.talnotro.comercial.entidades.globales;
import app.sistex.ventas2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Home screen that shows the seller and last sync data read from the local empresa table, and
 * opens the route, sync, dispatch and cancellation screens. The route choice and the values read
 * from empresa are handed on only through static fields of globales; no intent extras are used.
 */
public class PrincipalActivity extends AppCompatActivity{
    Button btnSincro, btnLogout;
    TextView txtCamionero,txtFechSync,txtNcamionero, txtHoraSync;
    Button btnDespa, btnCance;

    /**
     * Filled by actParametros with the current date and time, then written into the default
     * empresa row.
     */
    String dateTime, horatime;
    Button btnRuta1,btnRuta2,btnRuta3,btnRuta4,btnRuta5,btnRuta6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);

        txtCamionero =findViewById(R.id.txtCamionero);
        txtNcamionero =findViewById(R.id.txtNcamionero);
        txtFechSync =findViewById(R.id.txtFechSync);
        txtHoraSync =findViewById(R.id.txtHoraSync);
        btnLogout =findViewById(R.id.btnLogout);
        btnSincro =findViewById(R.id.btnSincro);
        btnDespa =findViewById(R.id.btnDespa);
        btnCance =findViewById(R.id.btnCance);

        btnRuta1=findViewById(R.id.btnRuta1);
        btnRuta2=findViewById(R.id.btnRuta2);
        btnRuta3=findViewById(R.id.btnRuta3);
        btnRuta4=findViewById(R.id.btnRuta4);
        btnRuta5=findViewById(R.id.btnRuta5);
        btnRuta6=findViewById(R.id.btnRuta6);

        // Each route button writes its number, 1 to 6, into globales.rutaSelec before starting
        // ClienteRuta. The intent carries no extra, so the opened screen can learn the route only
        // from that static field.
        btnRuta1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globales.rutaSelec =1;
                Intent intent = new Intent(getApplicationContext(), ClienteRuta.class);
                startActivity(intent);
            }
        });

        btnRuta2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globales.rutaSelec =2;
                Intent intent = new Intent(getApplicationContext(), ClienteRuta.class);
                startActivity(intent);
            }
        });

        btnRuta3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globales.rutaSelec =3;
                Intent intent = new Intent(getApplicationContext(), ClienteRuta.class);
                startActivity(intent);
            }
        });

        btnRuta4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globales.rutaSelec =4;
                Intent intent = new Intent(getApplicationContext(), ClienteRuta.class);
                startActivity(intent);
            }
        });

        btnRuta5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globales.rutaSelec =5;
                Intent intent = new Intent(getApplicationContext(), ClienteRuta.class);
                startActivity(intent);
            }
        });

        btnRuta6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globales.rutaSelec =6;
                Intent intent = new Intent(getApplicationContext(), ClienteRuta.class);
                startActivity(intent);
            }
        });

        btnSincro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                Intent intent = new Intent(getApplicationContext(), Sincroniza.class);
                startActivity(intent);
            }
        });

        btnDespa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                Intent intent = new Intent(getApplicationContext(), ConsultaListview.class);
                startActivity(intent);
            }
        });

        btnCance.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                Intent intent = new Intent(getApplicationContext(), ConsultaCancela.class);
                startActivity(intent);
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // commit() writes the cleared login preferences synchronously, so they are empty
                // on disk before finishAffinity closes every activity in this task.
                SharedPreferences preferences =getSharedPreferences("preferenciasLogin", Context.MODE_PRIVATE);
                preferences.edit().clear().commit();
                finishAffinity();
            }
        });
        // Runs last in onCreate because it writes into the text views bound above; calling it
        // earlier would hit null fields.
        cargarEmpresa();
    }

    /**
     * Reads the empresa row with venemp = 1 by column position: 1 is the seller code, 2 the seller
     * name, 3 the IVA value, 5 the sync date and 6 the sync hour. Because the query uses select *,
     * changing the table's column order changes what lands in each field.
     */
    private void cargarEmpresa(){
        AdminSQLiteOpenHelper conn=new AdminSQLiteOpenHelper(this,"talnotro", null, 1);
        SQLiteDatabase bd=conn.getReadableDatabase();
        Cursor fila=bd.rawQuery("select * from  empresa Where venemp = 1 ", null);
        // Only the first matching row is used; if several rows have venemp = 1, the others are
        // ignored.
        if (fila.moveToFirst()) {

            // A null seller code means the company row exists but no seller has been assigned yet,
            // so placeholders and a toast are shown instead.
            if(fila.getString(1)==null){
                txtCamionero.setText("0");
                txtCamionero.setTextColor(Color.parseColor("#CB4335"));
                txtNcamionero.setText("No definido");
                txtNcamionero.setTextColor(Color.parseColor("#CB4335"));
                Toast.makeText(this,"No ha definido Vendedor... ", Toast.LENGTH_SHORT).show();
            }else{

                txtCamionero.setText(fila.getString(1));
                txtCamionero.setTextColor(Color.parseColor("#536DFE"));
                txtNcamionero.setText(fila.getString(2));
                txtNcamionero.setTextColor(Color.parseColor("#536DFE"));
            }
            // The sync date and hour are shown whether or not a seller is set, since they come
            // from the same row.
            txtFechSync.setText(fila.getString(5));
            txtFechSync.setTextColor(Color.parseColor("#536DFE"));
            txtHoraSync.setText(fila.getString(6));
            txtHoraSync.setTextColor(Color.parseColor("#536DFE"));
            // Copies the row into the shared globals so later screens and onResume can use it
            // without querying again.
            globales.globalIva =fila.getInt(3);
            globales.SincroFech =fila.getString(5);
            globales.SincroHor =fila.getString(6);
            globales.glovalVendedor=fila.getInt(1);

            bd.close();
        } else {
            txtCamionero.setText("0");
            txtCamionero.setTextColor(Color.parseColor("#CB4335"));
            txtNcamionero.setText("No definido");
            txtNcamionero.setTextColor(Color.parseColor("#CB4335"));
            Toast.makeText(this,"No ha definido Vendedor... ", Toast.LENGTH_SHORT).show();
            txtFechSync.setText("No podrá Sincronizar");
            txtFechSync.setTextColor(Color.parseColor("#CB4335"));


            bd.close();
            // No company row yet: create the default one
            actParametros();
            Toast.makeText(this,"No hay Empresa", Toast.LENGTH_SHORT).show();
        }
        fila.close();
        bd.close();
    }

    /**
     * Builds the default company row from the current clock: venemp 1, venesty 'N', and the date
     * and time as sync date and hour. For day 5 of month 3 at 9:07, the formats give "05/03/yyyy"
     * and "09:07". The strings are concatenated straight into the SQL, so the formats must not
     * produce a single quote.
     */
    private void actParametros(){
        final Calendar c= Calendar.getInstance();
        // The formatter uses the device's default locale and time zone.
        SimpleDateFormat formateFech =new SimpleDateFormat("dd/MM/yyyy");
        dateTime =formateFech.format(c.getTime());

        SimpleDateFormat formateHora =new SimpleDateFormat("HH:mm");
        horatime =formateHora.format(c.getTime());

        AdminSQLiteOpenHelper conn=new AdminSQLiteOpenHelper(this,"talnotro", null, 1);
        SQLiteDatabase db=conn.getWritableDatabase();
        String insertarRegMenu="Insert into empresa (venemp,venesty,venfesyn,venhosyn) values (1,'N','"+dateTime+"','"+ horatime +"')";
        db.execSQL(insertarRegMenu);
        db.close();
    }

    //===========Items ACTIONBAR =======================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.overflow, menu);
        return true;
    }

    /**
     * Each branch only starts a screen or shows a dialog. The method then always returns the
     * superclass result instead of true, even for items it handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.item1) {
            Intent intent = new Intent(getApplicationContext(), Ajustes.class);
            startActivity(intent);
        }else if(id== R.id.item2){
            Intent intent = new Intent(getApplicationContext(), Historicos.class);
            startActivity(intent);
        }else if(id== R.id.item3){
            // A plain about dialog whose only button dismisses it; it changes no state.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.logo2);
            builder.setTitle("Acerca de");
            builder.setMessage("Sistema de Pedidos, TalnoTro 2.0, versi\u00f2n 1.0 [11-2024]").setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
        }
    return super.onOptionsItemSelected(item);
    }
    @Override
        public void onResume(){
        super.onResume();

        // With no empresa row read yet the globals are null and the warning stays.
        if (globales.SincroFech != null) {
            txtFechSync.setText(globales.SincroFech);
            txtHoraSync.setText(globales.SincroHor);
        }
    }
}
