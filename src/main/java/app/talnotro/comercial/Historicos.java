/*
 * Lists the dispatch records (`oflete`) whose `of_estd` is 'H' from table `taboflete1` in a
 * `RecyclerView`, sorted by `of_razon`. On start it shows every such row. After each edit, either
 * search field re-runs the query with the typed text as a prefix filter on `of_razon`. Each query
 * opens the database, fills a new list, builds a new `adaptador_hist` over it and sets that as the
 * recycler's adapter. It then writes the row count, or an empty notice, into `txtEmpty`.
 */
package app.talnotro.comercial;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.talnotro.comercial.entidades.oflete;
import app.sistex.ventas2.R;

import java.util.ArrayList;

public class Historicos extends AppCompatActivity  {
    /**
     * Replaced by a new list on every query, so it always holds only the rows of the latest
     * search.
     */
    ArrayList<oflete> listaDespacho;
    RecyclerView recycler;
    EditText edtBuscador;
    EditText edtBuscador2;
    TextView txtEmpty;

    String titulo = "Históricos";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historicos);

        setTitle(titulo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtEmpty = findViewById(R.id.txtEmpty);
        edtBuscador = findViewById(R.id.edtBuscador);
        edtBuscador2 = findViewById(R.id.edtBuscador2);

        recycler = findViewById(R.id.RecyclerIdH);
        // The layout manager is set before the first `ConsultarDespacho2` call, which sets an
        // adapter on this recycler.
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // muestra todos los despachos historicos sin filtro
        ConsultarDespacho2("");


        // `afterTextChanged` hands the whole current text to the query after every keystroke.
        // Deleting all the text passes "" and brings back the full list.
        edtBuscador.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ConsultarDespacho2(editable.toString());

            }

        });

        // The second field runs the same kind of search through `ConsultarDespacho3`. It also
        // filters on `of_razon`, using only this field's text; the two fields do not combine.
        edtBuscador2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ConsultarDespacho3(editable.toString());

            }

        });

    }


    /**
     * Runs the same query, row mapping and display steps as `ConsultarDespacho2`. `filtro` must
     * not be null, since `isEmpty` is called on it.
     */
    public void ConsultarDespacho3(String filtro) {
        AdminSQLiteOpenHelper conn= new AdminSQLiteOpenHelper(this, "talnotro", null,1);
        SQLiteDatabase bd = conn.getReadableDatabase();
        listaDespacho = new ArrayList<>();

        oflete despacho = null ;

        // Empty text means no filter: the statement without `LIKE` is run.
        if (filtro.isEmpty()){
            Cursor cursor = bd.rawQuery("Select * from taboflete1 Where of_estd = 'H' Order by of_razon asc", null);
            while (cursor.moveToNext()){
                despacho = new oflete();
                // Columns are read by position because the query uses `Select *`. Indexes 0–3, 9
                // and 10 only match the intended fields while `taboflete1` keeps its current
                // column order; columns 4–8 are not loaded.
                despacho.setOf_nro(cursor.getInt(0));
                despacho.setOf_teta(cursor.getString(1));
                despacho.setOf_clien(cursor.getString(2));
                despacho.setOf_razon(cursor.getString(3));
                despacho.setOf_sync(cursor.getString(9));
                despacho.setOf_estd(cursor.getString(10));
                listaDespacho.add(despacho);
            }
            cursor.close();
        } else {
            // The text is bound as a parameter with "%" appended, so it matches as a prefix. For
            // example, "Ma" becomes "Ma%" and keeps rows whose `of_razon` starts with "Ma". A "%"
            // or "_" typed by the user also acts as a wildcard.
            Cursor cursor = bd.rawQuery("Select * from taboflete1 Where of_estd = 'H'  and of_razon Like ? Order by of_razon asc", new String[]{filtro + "%"});
            while (cursor.moveToNext()){
                despacho = new oflete();
                despacho.setOf_nro(cursor.getInt(0));
                despacho.setOf_teta(cursor.getString(1));
                despacho.setOf_clien(cursor.getString(2));
                despacho.setOf_razon(cursor.getString(3));
                despacho.setOf_sync(cursor.getString(9));
                despacho.setOf_estd(cursor.getString(10));
                listaDespacho.add(despacho);
            }
            cursor.close();
        }

        // A fresh adapter replaces the previous one on each call instead of updating it in place.
        adaptador_hist adapter = new adaptador_hist(listaDespacho);
        recycler.setAdapter(adapter);

        // With no matches the toast appears again on every keystroke that still finds nothing.
        if (adapter.getItemCount() != 0){
            txtEmpty.setText("CANTIDAD DE DESPACHOS : " + adapter.getItemCount());

        }else{
            Toast.makeText(getApplicationContext(),"No hay despachos cargados.....", Toast.LENGTH_SHORT ).show();
            txtEmpty.setText("CANT.DE DESPACHOS : No hay despachos cargados");

        }

        // Closed only after both cursor paths have closed their cursors.
        bd.close();

    }


    /**
     * Called from `onCreate` with "" and from the first search field. `filtro` must be non-null;
     * an empty value lists every 'H' row.
     */
    public void ConsultarDespacho2(String filtro) {
        AdminSQLiteOpenHelper conn= new AdminSQLiteOpenHelper(this, "talnotro", null,1);
        SQLiteDatabase bd = conn.getReadableDatabase();
        listaDespacho = new ArrayList<>();

        oflete despacho = null ;

        if (filtro.isEmpty()){
            Cursor cursor = bd.rawQuery("Select * from taboflete1 Where of_estd = 'H' Order by of_razon asc", null);
            while (cursor.moveToNext()){
                despacho = new oflete();
                despacho.setOf_nro(cursor.getInt(0));
                despacho.setOf_teta(cursor.getString(1));
                despacho.setOf_clien(cursor.getString(2));
                despacho.setOf_razon(cursor.getString(3));
                despacho.setOf_sync(cursor.getString(9));
                despacho.setOf_estd(cursor.getString(10));
                listaDespacho.add(despacho);
            }
            cursor.close();
        } else {
            // SQLite's `LIKE` ignores case for ASCII letters, so "ma" and "MA" give the same
            // result.
            Cursor cursor = bd.rawQuery("Select * from taboflete1 Where of_estd = 'H'  and of_razon Like ? Order by of_razon asc", new String[]{filtro + "%"});
            while (cursor.moveToNext()){
                despacho = new oflete();
                despacho.setOf_nro(cursor.getInt(0));
                despacho.setOf_teta(cursor.getString(1));
                despacho.setOf_clien(cursor.getString(2));
                despacho.setOf_razon(cursor.getString(3));
                despacho.setOf_sync(cursor.getString(9));
                despacho.setOf_estd(cursor.getString(10));
                listaDespacho.add(despacho);
            }
            cursor.close();
        }

        adaptador_hist adapter = new adaptador_hist(listaDespacho);
        recycler.setAdapter(adapter);

        if (adapter.getItemCount() != 0){
            txtEmpty.setText("CANTIDAD DE DESPACHOS : " + adapter.getItemCount());

        }else{
            Toast.makeText(getApplicationContext(),"No hay despachos cargados.....", Toast.LENGTH_SHORT ).show();
            txtEmpty.setText("CANT.DE DESPACHOS : No hay despachos cargados");

        }

        bd.close();

    }



}
