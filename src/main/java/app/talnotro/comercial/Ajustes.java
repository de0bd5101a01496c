/*
 * Settings screen that shows and saves the vendor configuration kept in row 1 of the empresa
 * table, and can also wipe the working data. On create it loads that row into three fields,
 * coloured red when unset and green when set, and shows the device's Android ID. Grabar validates
 * the fields and writes them back. Limpia asks for confirmation before BorrarBd empties the data
 * tables and resets status columns on the empresa row. Each method opens its own helper on the
 * "talnotro" database and closes it when done.
 */
package app.talnotro.comercial;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.sistex.ventas2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Ajustes extends AppCompatActivity {

    /**
     * The three fields are bound in onCreate and must exist before cargarEmpresa writes into them.
     */
    EditText edtcamion,edtNombrec,edtIva;
    String titulo = "Ajustes";
    TextView txtIdentifica;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajustes);


        setTitle(titulo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        edtcamion = findViewById(R.id.edtcamion);
        edtNombrec = findViewById(R.id.edtNombrec);
        edtIva = findViewById(R.id.edtIva);
        txtIdentifica = findViewById(R.id.txtIdentifica);

        // Has to come after the findViewById calls, because it fills the three fields.
        cargarEmpresa();

        // Reads the per-device ANDROID_ID from secure settings and shows it unchanged.
        String id = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        txtIdentifica.setText(id);

    }


    /**
     * Takes a View so it can act as a click handler; it only opens the dialog, so nothing is
     * deleted until the user confirms.
     */
    public void Limpia(View view) {
        mostrarDialogo();
    }

    private void mostrarDialogo(){
        AlertDialog.Builder builder = new AlertDialog.Builder(Ajustes.this);
        builder.setTitle("Confirma");
        builder.setMessage("¿ Esta seguro de Borrar los datos ?").setPositiveButton("Sí", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The toast is shown only after BorrarBd has returned; the cancel button closes
                // the dialog without touching the database.
                BorrarBd();
                Toast.makeText(getApplicationContext(),"Datos Eliminados.....",Toast.LENGTH_SHORT).show();
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(),"Cancelado.....",Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Records the current date as dd/MM/yyyy and the time as HH:mm, using the default locale and
     * time zone, so they can be stored as the last sync stamp on the empresa row.
     */
    public void BorrarBd(){

        Calendar calendars;
        String fecha;
        String horatime;

        calendars = Calendar.getInstance();
        SimpleDateFormat dateFormats = new SimpleDateFormat("dd/MM/yyyy");
        fecha = dateFormats.format(calendars.getTime());

        SimpleDateFormat dateformat1 = new SimpleDateFormat("HH:mm");
        horatime   = dateformat1.format(calendars.getTime());

        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this,"talnotro",null,1);
        SQLiteDatabase bd = conn.getWritableDatabase();

        bd.execSQL("Delete From tab_clien");
        // Setting seq to 0 after the delete makes the next AUTOINCREMENT id start again at 1.
        bd.execSQL("UPDATE sqlite_sequence SET seq=0 WHERE name= 'tab_clien'");

        bd.execSQL("Delete From tab_ctacte");
        bd.execSQL("UPDATE sqlite_sequence SET seq=0 WHERE name= 'tab_ctacte'");

        // tab_prod has no AUTOINCREMENT key, so there is no sequence entry to reset; the same
        // holds for tab_banco.
        bd.execSQL("Delete From tab_prod");

        bd.execSQL("Delete From tab_ruta");
        bd.execSQL("UPDATE sqlite_sequence SET seq=0 WHERE name= 'tab_ruta'");

        bd.execSQL("Delete From tab_ven1");
        bd.execSQL("Delete From tab_ven2");
        bd.execSQL("UPDATE sqlite_sequence SET seq=0 WHERE name= 'tab_ven2'");

        bd.execSQL("Delete From tab_cajdoc");
        bd.execSQL("UPDATE sqlite_sequence SET seq=0 WHERE name= 'tab_cajdoc'");

        bd.execSQL("Delete From tab_banco");


        // The empresa row itself is kept, so vencam, vennomc and veniva survive the wipe; only the
        // status flags, payment value and sync date and time are overwritten.
        bd.execSQL("Update empresa Set venesty = 'N',venpago = 1, venfesyn = '"+ fecha +"', venhosyn = '"+ horatime +"',venentra = 'V' " +
                "Where venemp = 1 ");

        bd.close();
    }

    /**
     * All three fields must be non-empty, and truck and IVA must parse to a value above 0. For
     * example, truck "0" shows the invalid-number message, and the name is only checked for being
     * non-empty.
     */
    public void Grabar(View view){
        String ing_camion = edtcamion.getText().toString();
        String ing_nombre = edtNombrec.getText().toString();
        String ing_iva = edtIva.getText().toString();


        if (!ing_camion.isEmpty() && !ing_nombre.isEmpty() && !ing_iva.isEmpty()){

            if (Integer.parseInt(ing_camion)>0){
                if (Integer.parseInt(ing_iva)>0){


                    AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this,"talnotro",null,1);
                    SQLiteDatabase bd = conn.getWritableDatabase();
                    // Values are passed as bound arguments; the INTEGER affinity of vencam and
                    // veniva stores numeric text such as "5" as the integer 5. venentra is set to
                    // 'V', just as BorrarBd sets it.
                    bd.execSQL("Update empresa Set vencam = ?,vennomc = ?," +
                                                "veniva = ?,venentra = 'V' Where venemp = 1",
                            new Object[]{ing_camion, ing_nombre, ing_iva});

                    bd.close();

                    Toast.makeText(this,"Datos almacenado con Exito......",Toast.LENGTH_SHORT).show();


                }else {
                    Toast.makeText(this,"Debe ingresar número valido....",Toast.LENGTH_SHORT).show();
                }

            }else{
                Toast.makeText(this,"Debe ingresar número valido....",Toast.LENGTH_SHORT).show();
            }

        }else{
            Toast.makeText(this,"Debe llenar los campos....",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * select * returns columns in the order of the CREATE statement, so index 1 is vencam, 2 is
     * vennomc and 3 is veniva.
     */
    private void cargarEmpresa() {
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this,"talnotro",null,1);
        SQLiteDatabase bd = conn.getReadableDatabase();
        Cursor fila = bd.rawQuery
                ("select * from  empresa Where venemp = 1 ",null);

        if (fila.moveToFirst()){
            // A null vencam means Grabar has never saved, because the seed row fills only venemp;
            // placeholders are then shown in red.
            if (fila.getString(1) == null){
                edtcamion.setText("0");
                edtcamion.setTextColor(Color.parseColor("#CB4335"));
                edtNombrec.setText("Nombre Vendedor");
                edtNombrec.setTextColor(Color.parseColor("#CB4335"));
                edtIva.setText("0");
                edtIva.setTextColor(Color.parseColor("#CB4335"));
            }else{
                edtcamion.setText(fila.getString(1));
                edtcamion.setTextColor(Color.parseColor("#239B56"));
                edtNombrec.setText(fila.getString(2));
                edtNombrec.setTextColor(Color.parseColor("#239B56"));
                edtIva.setText(fila.getString(3));
                edtIva.setTextColor(Color.parseColor("#239B56"));
            }

            bd.close();
        }else{
            // Reached only when row 1 is missing, for example after the empresa table was emptied
            // by other code.
            edtcamion.setText("0");
            edtcamion.setTextColor(Color.parseColor("#CB4335"));
            edtNombrec.setText("Nombre Vendedor");
            edtNombrec.setTextColor(Color.parseColor("#CB4335"));
            edtIva.setText("0");
            edtIva.setTextColor(Color.parseColor("#CB4335"));
            bd.close();
            Toast.makeText(this,"No hay Empresa definida",Toast.LENGTH_SHORT).show();
        }
        fila.close();
    }




}
