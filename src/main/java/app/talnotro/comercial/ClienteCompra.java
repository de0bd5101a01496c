/*
 * Shows the pending sale lines (tab_ven2 rows with ven2estd 'I', joined to tab_prod) for the
 * client passed in the intent, totals them, and lets the user delete one line, discard all pending
 * lines or close the sale. onCreate binds the views, reads the client and loads the list, and
 * onResume reloads it each time the screen returns. ConsultarVenta2 shares state with the other
 * methods through the totals fields and swt, which gates EliminaNtva and CierraVenta. Every caller
 * must zero totalsub and totaloiva before calling it, because it adds onto them. Closing inserts a
 * header into tab_ven1, stamps its id onto the pending lines and flags the client and empresa
 * rows.
 */
package app.talnotro.comercial;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.talnotro.comercial.entidades.cliente;
import app.talnotro.comercial.entidades.globales;
import app.talnotro.comercial.entidades.ventas2;
import app.sistex.ventas2.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ClienteCompra extends AppCompatActivity {
    TextView txtRutC,txtSucC,txtRazC, txtSubtot,txtIva,txtTIva, txtToIva, txtTotalG;
    String titulo = "Ingresa Compra";
    /**
     * swt is 1 once ConsultarVenta2 has read at least one pending line and 0 otherwise. Discarding
     * and closing refuse to act while it is 0.
     */
    Integer totiva,tototiva,swt;
    Integer totalgen;
    ImageView imagenCtaCte;
    String ing_rut;
    String dateTime;
    String horatime;
    String cli_deu;
    Integer ing_suc;
    /**
     * totalsub is the sum of column 6 (net) over the pending rows, and totaloiva is the sum of the
     * truncated column 8 values.
     */
    Double totalsub;
    Double totaloiva;
    Double subtotal;
    Double subtoiva;
    ArrayList<ventas2>lisVenta2;
    RecyclerView RecyclerVenta2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente_compra);
        setTitle(titulo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtRutC=findViewById(R.id.txtRutC);
        txtSucC=findViewById(R.id.txtSucC);
        txtRazC=findViewById(R.id.txtRazC);
        txtSubtot=findViewById(R.id.txtSubtot);
        txtIva=findViewById(R.id.txtIva);
        txtTIva=findViewById(R.id.txtTIva);
        txtToIva=findViewById(R.id.txtOIva);
        txtTotalG=findViewById(R.id.txtTotalG);
        imagenCtaCte=findViewById(R.id.imagenCtaCte);
        RecyclerVenta2=findViewById(R.id.RecyclerVenta2);
        RecyclerVenta2.setLayoutManager(new LinearLayoutManager(this));
        Bundle objetoEnviado=getIntent().getExtras();
        // These start at zero because ConsultarVenta2 adds onto them, and a null Double would
        // throw on unboxing.
        totaloiva=totalsub=0.0;
        totiva=tototiva=totalgen=swt=0;
        txtIva.setText(globales.globalIva.toString());
        // Without extras, ing_rut, ing_suc and cli_deu stay null and the client labels stay empty.
        if (objetoEnviado != null) {
            cliente dcliente=(cliente) objetoEnviado.getSerializable("cliente");
            txtRutC.setText(dcliente.getClirut());
            txtSucC.setText(dcliente.getClisuc().toString());
            txtRazC.setText(dcliente.getCliraz());
            ing_rut=dcliente.getClirut();
            ing_suc=dcliente.getClisuc();
            cli_deu=dcliente.getClideu();
            // A client value of "D" shows the account image, and any other value hides it.
            if (cli_deu.equals("D")) {
                imagenCtaCte.setVisibility(View.VISIBLE);
            }else {
                imagenCtaCte.setVisibility(View.INVISIBLE);
            }
        }
        // onResume runs right after this, zeroes the totals and loads again, so the totals are not
        // counted twice.
        ConsultarVenta2("") ;

    }
    /**
     * Nothing is read back from Productos. The list is rebuilt from the database in onResume when
     * this screen returns.
     */
    public void seleccProducto(View view) {
        Intent intent = new Intent(getApplicationContext(), Productos.class);
        startActivity(intent);
    }
    public void CuentaCorriente(View view) {
        Intent intent = new Intent(getApplicationContext(), Cuentacte.class);
        // rut and razon go as the TextView CharSequence, while suc goes as a String.
        intent.putExtra("rut", txtRutC.getText());
        intent.putExtra("suc", txtSucC.getText().toString());
        intent.putExtra("razon", txtRazC.getText());
        startActivity(intent);
    }
    /**
     * The delete removes every row still marked 'I', whichever client it belongs to, and then
     * leaves the screen.
     */
    public void EliminaNtva(View view) {
        if (swt==1) {
            AdminSQLiteOpenHelper conn=new AdminSQLiteOpenHelper(this,"talnotro",null,1);
            SQLiteDatabase bd=conn.getWritableDatabase();
            bd.execSQL("Delete From tab_ven2 Where ven2estd = 'I'");
            Toast.makeText(getApplicationContext(),"Detalle Eliminado con Exito... ",Toast.LENGTH_SHORT).show();
            bd.close();
            onBackPressed();
        } else {
            Toast.makeText(getApplicationContext(),"No hay productos agregados... ",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The order matters: the header insert must run first, because its row id is written into the
     * detail lines.
     */
    public void CierraVenta(View view) {
        Calendar calendar =Calendar.getInstance();
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        // The date is stored as yyyy-MM-dd text and the time as 24-hour HH:mm.
        dateTime=dateFormat.format(calendar.getTime());
        SimpleDateFormat dateForhora =new SimpleDateFormat("HH:mm");
        horatime=dateForhora.format(calendar.getTime());
        if (swt.equals(1)) {
            AdminSQLiteOpenHelper conn1=new AdminSQLiteOpenHelper(this,"talnotro",null,1);
            SQLiteDatabase bd1 = conn1.getWritableDatabase();
            ContentValues registro1=new ContentValues();
            registro1.put("ven1rut",ing_rut);
            registro1.put("ven1suc",ing_suc );
            registro1.put("ven1rrr","A");
            registro1.put("ven1fee",dateTime);
            registro1.put("ven1hor",horatime);
            // The net amount is rounded to a long, while totaloiva goes in as a Double. totiva
            // holds the tax that ConsultarVenta2 derived from totalsub and globalIva.
            registro1.put("ven1neto",Math.round(totalsub));
            registro1.put("ven1totimp",totaloiva);
            registro1.put("ven1imp",globales.globalIva);
            registro1.put("ven1timp",totiva);
            registro1.put("ven1total",totalgen);
            registro1.put("ven1estd","V");
            // insert returns the new row id, or -1 if it fails, and that value is copied unchanged
            // into the lines below.
            long id = bd1.insert("tab_ven1",null,registro1);
            bd1.close();

            AdminSQLiteOpenHelper conn2=new AdminSQLiteOpenHelper(this,"talnotro",null,1);
            SQLiteDatabase bd2 = conn2.getWritableDatabase();
            ContentValues registro2=new ContentValues();
            registro2.put("ven2nro",id);
            registro2.put("ven2estd","V");
            // Setting ven2estd to 'V' takes every pending row out of the 'I' filter used by
            // ConsultarVenta2 and EliminaNtva.
            bd2.update("tab_ven2",registro2,"ven2estd = 'I'",null);
            bd2.close();

            AdminSQLiteOpenHelper conn3=new AdminSQLiteOpenHelper(this,"talnotro",null,1);
            SQLiteDatabase bd3 = conn3.getWritableDatabase();
            ContentValues registro3=new ContentValues();
            registro3.put("cliaten","V");
            // Marks only this client and branch as attended, matched on rut and branch number
            // passed as strings.
            bd3.update("tab_clien",registro3,"clirut = ? and clisuc = ?",
                    new String[]{String.valueOf(ing_rut), String.valueOf(ing_suc)});
            bd3.close();

            AdminSQLiteOpenHelper conn4=new AdminSQLiteOpenHelper(this,"talnotro",null,1);
            SQLiteDatabase bd4 = conn4.getWritableDatabase();
            ContentValues registro4=new ContentValues();
            registro4.put("venentra","V");
            // Sets the venentra flag on the empresa row whose venemp is 1.
            bd4.update("empresa",registro4,"venemp = 1", null);
            bd4.close();

            Toast.makeText(getApplicationContext(),"Nota de Venta.... " + id,Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(getApplicationContext(),"Debe ingresar detalle.... ",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The filtro argument only picks between two identical branches. Both run the same query and
     * the same totals, so the value makes no difference. The method adds onto totalsub and
     * totaloiva, so callers reset them first.
     */
    public void ConsultarVenta2(String filtro) {
        AdminSQLiteOpenHelper conn=new AdminSQLiteOpenHelper(this,"talnotro",null,1);
        SQLiteDatabase bd=conn.getReadableDatabase();
        lisVenta2= new ArrayList<>();
        Cursor cursor;
        if (filtro.isEmpty())
        {
            cursor=bd.rawQuery("Select * from tab_ven2, tab_prod Where tab_ven2.ven2cod = tab_prod.prodcod and tab_ven2.ven2estd = 'I' Order by ven2id asc",null);
            // swt is reset first, so a query with no rows leaves it at 0.
            swt=0;
            while (cursor.moveToNext()) {
                ventas2 dventas2 =new  ventas2();
                dventas2.setVen2id(cursor.getInt(0));
                dventas2.setVen2cod(cursor.getInt(2));
                // Columns are read by position from Select *, so the order of columns in tab_ven2
                // and tab_prod fixes these indexes, including 11 for the description.
                dventas2.setVen2_prodes(cursor.getString(11));
                dventas2.setVen2cnet(cursor.getDouble(4)) ;
                dventas2.setVen2des1(cursor.getInt(5));
                dventas2.setVen2can(cursor.getDouble(3));
                dventas2.setVen2pnet(cursor.getDouble(6));
                dventas2.setVen2toimp(cursor.getDouble(8));
                subtotal=cursor.getDouble(6);
                subtoiva=cursor.getDouble(8);
                // Each line's tax is truncated before it is added, so lines of 12.7 and 3.6 add up
                // to 15, not 16.
                totaloiva=totaloiva + subtoiva.intValue();
                totalsub = totalsub + subtotal;
                lisVenta2.add(dventas2);
                swt=1;
            }
            // With totalsub 10000 and globalIva 19, totiva is round(1900.0) = 1900. totalgen is
            // then 10000 + totaloiva + 1900, cast to int.
            totiva = (int) Math.round(totalsub * globales.globalIva / 100.0);
            totalgen = (int) ((Math.round(totalsub))+ (totaloiva) + (Math.round(totiva)));
        } else {
            cursor=bd.rawQuery("Select * from tab_ven2, tab_prod Where tab_ven2.ven2cod = tab_prod.prodcod and tab_ven2.ven2estd = 'I' Order by ven2id asc",null);
            swt=0;
            while (cursor.moveToNext()) {
                ventas2 dventas2 =new  ventas2();
                dventas2.setVen2id(cursor.getInt(0));
                dventas2.setVen2cod(cursor.getInt(2));
                dventas2.setVen2_prodes(cursor.getString(11));
                dventas2.setVen2cnet(cursor.getDouble(4)) ;
                dventas2.setVen2des1(cursor.getInt(5));
                dventas2.setVen2can(cursor.getDouble(3));
                dventas2.setVen2pnet(cursor.getDouble(6));
                dventas2.setVen2toimp(cursor.getDouble(8));
                subtotal=cursor.getDouble(6);
                subtoiva=cursor.getDouble(8);
                totaloiva=totaloiva + subtoiva.intValue();
                totalsub = totalsub + subtotal;
                lisVenta2.add(dventas2);
                swt=1;
            }
            totiva = (int) Math.round(totalsub * globales.globalIva / 100.0);
            totalgen = (int) ((Math.round(totalsub))+ (totaloiva) + (Math.round(totiva)));
        }
        // A new adapter is built on every reload, and the click listener reads the lisVenta2 field
        // as it is when the click happens.
        adaptador_ven2 adapter=new adaptador_ven2(lisVenta2);
        RecyclerVenta2.setAdapter(adapter);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked row's adapter position indexes lisVenta2, which holds the same rows
                // in the same order the adapter was built from.
                Integer nro= lisVenta2.get(RecyclerVenta2.getChildAdapterPosition(view)).getVen2id();
                Integer codpro=lisVenta2.get(RecyclerVenta2.getChildAdapterPosition(view)).getVen2cod();
                String despro=lisVenta2.get(RecyclerVenta2.getChildAdapterPosition(view)).getVen2_prodes();
                Double canpro=lisVenta2.get(RecyclerVenta2.getChildAdapterPosition(view)).getVen2can();
                mostrarDialogo(nro,codpro,despro,canpro);
            }
        });
        // The pattern groups thousands and shows no decimals. With the default half-even rounding,
        // 1234567.6 shows as 1,234,568, and the separator follows the default locale.
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        txtSubtot.setText(formatter.format(totalsub));
        // The other totals print unformatted. totaloiva is a Double, so it shows a trailing ".0",
        // such as "150.0".
        txtTIva.setText(totiva.toString());
        txtToIva.setText(totaloiva.toString());
        txtTotalG.setText(totalgen.toString());
        cursor.close();
        bd.close();
    }
    /**
     * Asks for confirmation before deleting one pending line, showing the product code,
     * description and quantity.
     */
    private void mostrarDialogo(int nro, int codpro, String despro, Double canpro) {
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setTitle("Confirma");
        alerta.setMessage("¿ ".
                concat("Esta seguro de Borrar COD. producto ?").
                concat(String.valueOf(codpro)+" - ").
                concat(despro+" Cant: ").
                concat(String.valueOf(canpro))
        ).setPositiveButton("Sí", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // After the delete, the totals are zeroed before reloading because ConsultarVenta2
                // accumulates. swt is recomputed by the reload.
                BorrarProd(nro);
                Toast.makeText(getApplicationContext(), "Producto Eliminado.....", Toast.LENGTH_SHORT).show();
                totaloiva=totalsub=0.0;
                totiva=totalgen=0;
                ConsultarVenta2("") ;
            }
        })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }
    public void BorrarProd(int nro) {
        AdminSQLiteOpenHelper conn=new AdminSQLiteOpenHelper(this,"talnotro",null,1);
        SQLiteDatabase bd=conn.getWritableDatabase();
        // nro is an int, so it is joined into the SQL directly. The 'I' condition keeps closed
        // lines from being deleted.
        bd.execSQL("Delete From tab_ven2 Where ven2estd = 'I' and ven2id = " + nro);
        bd.close();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The totals are zeroed here so that each return to this screen recomputes them from
        // scratch instead of adding onto the previous sums.
        totaloiva=totalsub=0.0;
        totiva=totalgen=0;
        ConsultarVenta2("") ;
    }
}
