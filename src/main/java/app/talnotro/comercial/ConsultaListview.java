/*
 * Lists sales notes joined with their client rows and filters them by the state chosen in a
 * spinner. Positions 0 to 3 query state 'V', state 'T', state 'H', or no filter at all. Each query
 * rebuilds listaDespacho together with a fresh adapter, updates the count label, and wires a click
 * listener that opens ConsultaDesp2 with the tapped ventas1. The list and adapter are always
 * replaced together, so a row's adapter position indexes the matching ventas1.
 */
package app.talnotro.comercial;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.talnotro.comercial.entidades.ventas1;
import app.sistex.ventas2.R;

import java.util.ArrayList;

public class ConsultaListview extends AppCompatActivity {

    String titulo = "Notas de Ventas Realizadas";
    TextView txtEmpty;
    Spinner SpinnerDesp;

    /**
     * Replaced on every ConsultarDespacho2 call. The click listener reads it by adapter position,
     * so it must stay in step with the adapter set on recycler.
     */
    ArrayList<ventas1> listaDespacho;
    RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_listview);

        setTitle(titulo);
        //activamos la flecha atras
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txtEmpty = findViewById(R.id.txtEmpty);

        SpinnerDesp = findViewById(R.id.SpinnerDesp);
        // The array index is passed to ConsultarDespacho2 as categoryID, so reordering these
        // labels changes which state each one queries.
        String[] filtro = {"Ventas","Transmitida","Históricas","Todas"};

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.spinner_item_valpo, filtro);
        SpinnerDesp.setAdapter(adapter1);

        // Instanciamos el recyclerview
        recycler = findViewById(R.id.RecyclerId);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        // Android also reports the spinner's initial selection to this listener, so opening the
        // screen runs a query, in addition to the one in onResume.
        SpinnerDesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Spinner positions always fall inside filtro, so the toast branch only guards
                // against an index outside the four labels.
                if (i >= 0 && i < filtro.length) {
                    ConsultarDespacho2(i);
                } else {
                    Toast.makeText(getApplicationContext(), "No existe Categoría.....", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * categoryID 0 to 3 selects the state filter. Any other value runs no query, yet still
     * installs an empty adapter and shows the "No hay ventas" message.
     */
    private void ConsultarDespacho2(int categoryID) {
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getReadableDatabase();
        Cursor fila;

        listaDespacho = new ArrayList<>();

        if (categoryID == 0) {
            // The comma join with WHERE keeps only notes that have a client row with the same rut
            // and branch, and lists the highest note numbers first.
            fila = bd.rawQuery("Select * from tab_ven1,tab_clien Where " +
                    "tab_ven1.ven1rut = tab_clien.clirut and " +
                    "tab_ven1.ven1suc = tab_clien.clisuc and " +
                    "tab_ven1.ven1estd = 'V' order by ven1nro desc", null);
            ventas1 dventas;
            while (fila.moveToNext()) {
                dventas = new ventas1();
                // Positions 0 to 11 are read from tab_ven1 and position 15 from tab_clien, as
                // select * returns them; positions 3 and 5 are skipped.
                dventas.setVen1nro(fila.getInt(0));
                dventas.setVen1rut(fila.getString(1));
                dventas.setVen1suc(fila.getInt(2));
                dventas.setVen1fee(fila.getString(4));
                // Math.round returns a long that is cast back to double, so a net of 1234.5 is
                // stored as 1235.0.
                dventas.setVen1neto((double) Math.round(fila.getDouble(6)));
                // getInt truncates any fractional value stored in these columns, so 99.9 reads as
                // 99, unlike the net amount above, which is rounded.
                dventas.setVen1totimp(fila.getInt(7));
                dventas.setVen1imp(fila.getInt(8));
                dventas.setVen1timp(fila.getInt(9));
                dventas.setVen1total(fila.getInt(10));
                dventas.setVen1estd(fila.getString(11));
                dventas.setVen1raz(fila.getString(15));
                //agregamos a lista de recibo
                listaDespacho.add(dventas);
            }
            fila.close();
        }

        // Same mapping as category 0; only the state literal 'T' differs.
        if (categoryID == 1) {
            fila = bd.rawQuery("Select * from tab_ven1, tab_clien  Where " +
                    "tab_ven1.ven1rut = tab_clien.clirut and " +
                    "tab_ven1.ven1suc = tab_clien.clisuc and " +
                    "tab_ven1.ven1estd = 'T' order by ven1nro desc", null);
            ventas1 dventas;
            while (fila.moveToNext()) {
                dventas = new ventas1();
                dventas.setVen1nro(fila.getInt(0));
                dventas.setVen1rut(fila.getString(1));
                dventas.setVen1suc(fila.getInt(2));
                dventas.setVen1fee(fila.getString(4));
                dventas.setVen1neto((double) Math.round(fila.getDouble(6)));
                dventas.setVen1totimp(fila.getInt(7));
                dventas.setVen1imp(fila.getInt(8));
                dventas.setVen1timp(fila.getInt(9));
                dventas.setVen1total(fila.getInt(10));
                dventas.setVen1estd(fila.getString(11));
                dventas.setVen1raz(fila.getString(15));
                //agregamos a lista de recibo
                listaDespacho.add(dventas);
            }
            fila.close();
        }

        // Same mapping again, with state literal 'H'.
        if (categoryID == 2) {
            fila = bd.rawQuery("Select * from tab_ven1, tab_clien  Where " +
                    "tab_ven1.ven1rut = tab_clien.clirut and " +
                    "tab_ven1.ven1suc = tab_clien.clisuc and " +
                    "tab_ven1.ven1estd = 'H' order by ven1nro desc", null);
            ventas1 dventas;
            while (fila.moveToNext()) {
                dventas = new ventas1();
                dventas.setVen1nro(fila.getInt(0));
                dventas.setVen1rut(fila.getString(1));
                dventas.setVen1suc(fila.getInt(2));
                dventas.setVen1fee(fila.getString(4));
                dventas.setVen1neto((double) Math.round(fila.getDouble(6)));
                dventas.setVen1totimp(fila.getInt(7));
                dventas.setVen1imp(fila.getInt(8));
                dventas.setVen1timp(fila.getInt(9));
                dventas.setVen1total(fila.getInt(10));
                dventas.setVen1estd(fila.getString(11));
                dventas.setVen1raz(fila.getString(15));
                //agregamos a lista de recibo
                listaDespacho.add(dventas);
            }
            fila.close();
        }

        // Omits the state condition, so notes in every state appear, still limited to those with a
        // matching client.
        if (categoryID == 3) {
            fila = bd.rawQuery("Select * from tab_ven1, tab_clien  Where " +
                    "tab_ven1.ven1rut = tab_clien.clirut and " +
                    "tab_ven1.ven1suc = tab_clien.clisuc " +
                    "order by ven1nro desc", null);
            ventas1 dventas;
            while (fila.moveToNext()) {
                dventas = new ventas1();
                dventas.setVen1nro(fila.getInt(0));
                dventas.setVen1rut(fila.getString(1));
                dventas.setVen1suc(fila.getInt(2));
                dventas.setVen1fee(fila.getString(4));
                dventas.setVen1neto((double) Math.round(fila.getDouble(6)));
                dventas.setVen1totimp(fila.getInt(7));
                dventas.setVen1imp(fila.getInt(8));
                dventas.setVen1timp(fila.getInt(9));
                dventas.setVen1total(fila.getInt(10));
                dventas.setVen1estd(fila.getString(11));
                dventas.setVen1raz(fila.getString(15));
                //agregamos a lista de recibo
                listaDespacho.add(dventas);
            }
            fila.close();
        }

        adaptador_item adapter = new adaptador_item(listaDespacho);
        recycler.setAdapter(adapter);

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getChildAdapterPosition gives the tapped row's index, which lines up with
                // listaDespacho because both were built together in this call.
                ventas1 dventas = listaDespacho.get(recycler.getChildAdapterPosition(view));

                Intent intent = new Intent(ConsultaListview.this, ConsultaDesp2.class);
                Bundle bundle = new Bundle();
                // ventas1 travels as a Serializable; ConsultaDesp2 casts it back from the same
                // "despacho" key.
                bundle.putSerializable("despacho", dventas);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        // The label shows the row count, for example "CANT. DE N.VENTA : 7" when seven notes
        // match.
        if (adapter.getItemCount() != 0) {
            txtEmpty.setText("CANT. DE N.VENTA : " + adapter.getItemCount());
        } else {
            Toast.makeText(getApplicationContext(), "No hay ventas....", Toast.LENGTH_SHORT).show();
            txtEmpty.setText("CANT. DE N.VENTA : No hay ventas");
        }
        bd.close();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads with category 0, so notes deleted in ConsultaDesp2 drop out when the user
        // returns.
        ConsultarDespacho2(0);

    }
}
