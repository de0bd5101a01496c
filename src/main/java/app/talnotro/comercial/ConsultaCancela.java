/*
 * Shows the recorded payment cancellations from tab_cajdoc, with client name and bank, and lets
 * the user delete one after confirming. A tap on a row copies its key fields into a confirmation
 * dialog; confirming calls BorrarBd. BorrarBd adds the cancelled amount back to the 'E'
 * current-account document and, for payment type 3, to the linked 'W' document, then reloads the
 * list. Nothing is loaded in onCreate: the first load and every refresh come from onResume or from
 * a successful delete.
 */
package app.talnotro.comercial;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.talnotro.comercial.entidades.cancela;
import app.sistex.ventas2.R;

import java.util.ArrayList;

public class ConsultaCancela extends AppCompatActivity {

    TextView txtEmpty;
    Spinner SpinnerDesp;

    RecyclerView recycler;
    ArrayList<cancela> listaCancela;

    String titulo = "Lista Cancelaciones";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_cancela);

        /*Titulo y Flecha de retorno en la AppBar*/
        setTitle(titulo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtEmpty = findViewById(R.id.txtEmpty);

        SpinnerDesp = findViewById(R.id.SpinnerDesp);

        String opciones[] = {"FACTURA", "BOLETA"  };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,opciones);
        SpinnerDesp.setAdapter(adapter);

        recycler = findViewById(R.id.RecyclerId);
        // The recycler is empty until onResume runs ConsultarCancela(0).
        recycler.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * categoryID 0 returns all rows, 1 only state 'V' and 2 only state 'T'. Any other value opens
     * no cursor and leaves the list empty, which shows the empty message.
     */
    private void ConsultarCancela(int categoryID) {

        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this,"talnotro",null,1);

        SQLiteDatabase bd = conn.getReadableDatabase();
        cancela dventas = null;
        listaCancela = new ArrayList<>();
        Cursor cursor;
        /*      Todas las cancelaciones      */
        if (categoryID==0) {
            // A cancellation appears only if its rut and branch match a client and its bank code
            // matches a bank, so rows without both matches are not listed. Newest caj_id comes
            // first.
            cursor = bd.rawQuery("Select * from tab_cajdoc,tab_clien,tab_banco Where "+
                    "tab_cajdoc.caj_rut = tab_clien.clirut and "+
                    "tab_cajdoc.caj_suc = tab_clien.clisuc and "+
                    "tab_cajdoc.caj_ban = tab_banco.codban "+
                    "order by tab_cajdoc.caj_id desc", null);
            while (cursor.moveToNext()) {
                dventas = new cancela();
                // Positions count across tab_cajdoc, tab_clien and tab_banco in that order. A
                // schema change in any of the three shifts them.
                dventas.setCaj_id(cursor.getInt(0));
                dventas.setCaj_doc(cursor.getString(2));
                dventas.setCaj_nro(cursor.getInt(3));
                dventas.setCaj_rut(cursor.getString(4));
                dventas.setCaj_suc(cursor.getInt(5));
                dventas.setCaj_tdo(cursor.getInt(6));
                dventas.setCaj_fpa(cursor.getString(7));
                dventas.setCaj_vct(cursor.getString(8));
                dventas.setCaj_ndo(cursor.getInt(9));
                dventas.setCaj_ban(cursor.getInt(10));
                dventas.setCaj_mon(cursor.getInt(11));
                dventas.setCaj_estd(cursor.getString(13));
                // Name and bank name come from the joined client and bank rows, at positions past
                // the cajdoc fields.
                dventas.setCaj_raz(cursor.getString(17));
                dventas.setCaj_rban(cursor.getString(28));
                listaCancela.add(dventas);

            }
            cursor.close();
         }

        /*      estado 'V'      */
        if (categoryID==1) {
            cursor = bd.rawQuery("Select * from tab_cajdoc, tab_clien,tab_banco Where "+
                    "tab_cajdoc.caj_rut = tab_clien.clirut and "+
                    "tab_cajdoc.caj_suc = tab_clien.clisuc and "+
                    "tab_cajdoc.caj_estd = 'V' and "+
                    "tab_cajdoc.caj_ban = tab_banco.codban "+
                    "order by tab_cajdoc.caj_id desc", null);
            while (cursor.moveToNext()) {
                dventas = new cancela();
                dventas.setCaj_id(cursor.getInt(0));
                dventas.setCaj_doc(cursor.getString(2));
                dventas.setCaj_nro(cursor.getInt(3));
                dventas.setCaj_rut(cursor.getString(4));
                dventas.setCaj_suc(cursor.getInt(5));
                dventas.setCaj_tdo(cursor.getInt(6));
                dventas.setCaj_fpa(cursor.getString(7));
                dventas.setCaj_vct(cursor.getString(8));
                dventas.setCaj_ndo(cursor.getInt(9));
                dventas.setCaj_ban(cursor.getInt(10));
                dventas.setCaj_mon(cursor.getInt(11));
                dventas.setCaj_estd(cursor.getString(13));
                dventas.setCaj_raz(cursor.getString(17));
                dventas.setCaj_rban(cursor.getString(28));
                listaCancela.add(dventas);

            }
            cursor.close();

        }

        /*      estado 'T'      */
        if (categoryID==2) {
            cursor = bd.rawQuery("Select * from tab_cajdoc, tab_clien,tab_banco  Where "+
                    "tab_cajdoc.caj_rut = tab_clien.clirut and "+
                    "tab_cajdoc.caj_suc = tab_clien.clisuc and "+
                    "tab_cajdoc.caj_estd = 'T' and "+
                    "tab_cajdoc.caj_ban = tab_banco.codban "+
                    "order by tab_cajdoc.caj_id desc", null);
            while (cursor.moveToNext()) {
                dventas = new cancela();
                dventas.setCaj_id(cursor.getInt(0));
                dventas.setCaj_doc(cursor.getString(2));
                dventas.setCaj_nro(cursor.getInt(3));
                dventas.setCaj_rut(cursor.getString(4));
                dventas.setCaj_suc(cursor.getInt(5));
                dventas.setCaj_tdo(cursor.getInt(6));
                dventas.setCaj_fpa(cursor.getString(7));
                dventas.setCaj_vct(cursor.getString(8));
                dventas.setCaj_ndo(cursor.getInt(9));
                dventas.setCaj_ban(cursor.getInt(10));
                dventas.setCaj_mon(cursor.getInt(11));
                dventas.setCaj_estd(cursor.getString(13));
                dventas.setCaj_raz(cursor.getString(17));
                dventas.setCaj_rban(cursor.getString(28));
                listaCancela.add(dventas);

            }
            cursor.close();

        }

        adaptador_cancela adapter = new adaptador_cancela(listaCancela); /* adaptador */

        recycler.setAdapter(adapter);  /* asigna el adaptador al Recycler */

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All six values are read from the tapped row at click time and passed by value,
                // so reloading the list afterwards cannot change what the dialog deletes.
                Integer id = listaCancela.get(recycler.getChildAdapterPosition(view)).getCaj_id();
                String docvta = listaCancela.get(recycler.getChildAdapterPosition(view)).getCaj_doc();
                Integer notavta = listaCancela.get(recycler.getChildAdapterPosition(view)).getCaj_nro();
                Integer pagvta = listaCancela.get(recycler.getChildAdapterPosition(view)).getCaj_tdo();
                Integer nrodoc = listaCancela.get(recycler.getChildAdapterPosition(view)).getCaj_ndo();  /*  Nro Documento  cheque o tarjeta*/
                Integer monvta = listaCancela.get(recycler.getChildAdapterPosition(view)).getCaj_mon();

                mostrarDialogo(id, docvta, notavta, pagvta, nrodoc, monvta);
            }
        });

        if (adapter.getItemCount() != 0) {
            txtEmpty.setText("CANCELACIONES : " + adapter.getItemCount());
        }else{
            Toast.makeText(getApplicationContext(), "No hay registros....", Toast.LENGTH_SHORT).show();
            txtEmpty.setText("CANCELACIONES : No hay ventas");
        }
        bd.close();
    }

    private void mostrarDialogo( final int id, final String docvta, final int notavta,final int pagvta,final int nrodoc,final int monvta) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirma");
        // docvta is appended directly after the question mark, with no separating space.
        builder.setMessage("¿ Esta seguro de Borrar los datos ?" + docvta)
                .setPositiveButton("Sí", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The delete runs only through this button; cancelling just shows a toast
                        // and closes the dialog.
                        BorrarBd(id, docvta, notavta, pagvta, nrodoc, monvta);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getApplicationContext(), "Cancelado.....", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();

                    }
                })
                .show();
    }
    /**
     * Deletes a cancellation only if the 'E' document it paid still exists and its balance stays
     * at zero or above after the amount is subtracted. In every other case the database is left
     * unchanged.
     */
    public void BorrarBd(int id,String docvta,int notavta,int pagvta,int nrodoc,int monvta){

        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this,"talnotro",null,1);
        SQLiteDatabase bd = conn.getWritableDatabase();
        Cursor fila;
        // Only payment types 0 to 4 are handled. Any other type deletes nothing and shows no
        // message.
        if(pagvta==0 || pagvta==1 || pagvta==2 || pagvta==3 || pagvta==4){
            // Finds the 'E' current-account document whose number equals the cancellation's note
            // number. Only the first row returned is used.
            fila = bd.rawQuery("select * from  tab_ctacte Where ctatipdoc = 'E' and ctanrdo = '"+ notavta + "'Order By ctanrdo asc",null);

                if (fila.moveToFirst()){  /* solo si existe el documento 'E' */
                    // Column 8 must hold integer text; otherwise parseInt throws and the delete
                    // never runs.
                    Integer saldoT = Integer.parseInt(fila.getString(8)) - monvta;   /* Saldo de 'E' menos el monto de la cancelación */
                    // For example, with a balance of 10000 and an amount of 3000, saldoT is 7000
                    // and the delete goes ahead. With an amount of 12000, saldoT is -2000 and the
                    // row is kept.
                    if (saldoT < 0) {
                        Toast.makeText(getApplicationContext(), "No puede ser eliminada la cancelación.....", Toast.LENGTH_SHORT).show();
                    }else{
                        // The cajdoc row is removed before the balances are rewritten, and no
                        // transaction wraps these statements, so a failure in between leaves the
                        // row deleted while the balances keep their old values.
                        bd.execSQL("Delete From tab_cajdoc Where caj_id = " + id);

                        if(pagvta==0 || pagvta==1 || pagvta==2 || pagvta==3 || pagvta==4){
                            // The new balance replaces the stored one outright; it is not added to
                            // the current value, so it relies on the value read just above.
                            bd.execSQL("Update tab_ctacte Set ctasalo = " + saldoT + " Where ctatipdoc = 'E' and ctanrdo = " + notavta);
                            /* tipo 3: actualiza tambien el documento 'W' asociado */
                            if(pagvta==3){
                                // For payment type 3 the amount goes back to the 'W' document keyed
                                // by nrodoc: its used total, ctavalo, drops by it.
                                bd.execSQL("Update tab_ctacte Set ctavalo = ctavalo - " + monvta + " Where ctatipdoc = 'W' and ctanrdo = " + nrodoc);
                            }
                        }

                        Toast.makeText(getApplicationContext(), "Datos Eliminados.....", Toast.LENGTH_SHORT).show();
                        // Reloads with all states. Any state filter chosen before is not kept.
                        ConsultarCancela(0);
                    }
                }
                // When no 'E' document is found, nothing is deleted and no message is shown.
                fila.close();
        }
        bd.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads every state each time the screen resumes. This is also the first load after
        // onCreate.
        ConsultarCancela(0);
    }
}
