/*
 * Lists the clients assigned to one route day and opens a purchase screen for the client the user
 * taps. The route day is copied from globales when the activity is created. The route table is
 * joined to the client table on client rut and branch, and each matching row becomes a cliente
 * object in lisCliente. Three query methods share one pattern: each rebuilds lisCliente, installs
 * a new adapter with a click handler and updates the count label. Typing in the name field or the
 * rut field reruns the matching query on every edit, and onResume reloads the full route.
 */
package app.talnotro.comercial;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.talnotro.comercial.entidades.cliente;
import app.talnotro.comercial.entidades.globales;
import app.sistex.ventas2.R;

import java.util.ArrayList;

public class ClienteRuta extends AppCompatActivity {
    TextView txtTotclie;

    EditText edtBusRazon, edtBuscaRut;

    RecyclerView RecyclerClie;
    /**
     * Replaced on every query. The click handlers index into it by adapter position, so it must be
     * the same list that was given to the adapter currently installed.
     */
    ArrayList<cliente> lisCliente;

    /**
     * Read from globales only in onCreate, so a later change to the global route does not reach
     * this screen until the activity is created again.
     */
    Integer rutaSelec;

    String titulo = "Selecciona Cliente";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente_ruta);

        setTitle(titulo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtTotclie = findViewById(R.id.txtTotclie);

        edtBusRazon = findViewById(R.id.edtBusRazon);
        edtBuscaRut = findViewById(R.id.edtBuscaRut);

        RecyclerClie = findViewById(R.id.RecyclerClie);
        RecyclerClie.setLayoutManager(new LinearLayoutManager(this));

        rutaSelec = globales.rutaSelec ;

        // Fills the list before the text watchers are attached. onResume runs right after onCreate
        // and loads it again, so on first display the full route is read twice.
        ConsultarCliente("");

        /**    Busca texto a medida que se va escribiendo      **/
        /*                Busca por Razon social                */
        edtBusRazon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including deleting back to an empty field, which restores
                // the whole route in rutlug order. Neither search field clears the other; the last
                // one edited decides what the list shows.
                ConsultarCliente2(editable.toString());
            }
        });

        /**    Busca texto a medida que se va escribiendo      **/
        /*                Busca por Rut de cliente              */
        edtBuscaRut.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rut search, handled the same way as the name search above. The result replaces
                // whatever a name search had shown.
                ConsultarCliente3(editable.toString());
            }
        });
    }

    /**    Busca texto a medida que se va escribiendo      **/
    /*                Busca por Rut de cliente              */
    public void ConsultarCliente3(String filtro){

        // Each call opens its own helper and database, and closes both before returning, so calls
        // made on every keystroke do not share any connection.
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this,"talnotro",null,1);

        SQLiteDatabase bd = conn.getReadableDatabase();

        cliente dcliente = null;
        lisCliente = new ArrayList<>();

        Cursor cursor;

        if(filtro.isEmpty()){
            // Only clients whose rut and branch both appear on the route for day rutaSelec are
            // returned. rutaSelec is written into the SQL as a plain number, for example "rutdia =
            // 2".
            cursor = bd.rawQuery("Select * from tab_clien,tab_ruta WHERE tab_clien.clirut = tab_ruta.rutclie and tab_clien.clisuc = tab_ruta.rutsucu and tab_ruta.rutdia = "+ rutaSelec + " Order by rutlug asc",null);
            while (cursor.moveToNext()){
                dcliente =new cliente();
                // Select * returns the tab_clien columns followed by the tab_ruta columns, so
                // these positions depend on both tables' column order. Adding or moving a column
                // in either table shifts them.
                dcliente.setClirut(cursor.getString(1));
                dcliente.setClisuc(cursor.getInt(2));
                dcliente.setCliraz(cursor.getString(3));
                dcliente.setClidir(cursor.getString(4));
                dcliente.setClifon1(cursor.getString(6));
                dcliente.setClienc(cursor.getString(7));
                dcliente.setCliaten(cursor.getString(10));
                dcliente.setClideu(cursor.getString(12));
                // Position 19 lies beyond the client fields read above, so it depends on the
                // column count of both joined tables.
                dcliente.setClilugar(cursor.getInt(19));
                lisCliente.add(dcliente);
            }
        }else{
            // The filter is a prefix: typing "76" binds "76%" and matches every rut that starts
            // with 76. Results are sorted by rut instead of by route order.
            cursor = bd.rawQuery("Select * from tab_clien,tab_ruta WHERE tab_clien.clirut = tab_ruta.rutclie and tab_clien.clisuc = tab_ruta.rutsucu and tab_ruta.rutdia = "+ rutaSelec + " and clirut Like ? Order by clirut asc",new String[]{filtro + "%"});
            while (cursor.moveToNext()){
                dcliente =new cliente();
                dcliente.setClirut(cursor.getString(1));
                dcliente.setClisuc(cursor.getInt(2));
                dcliente.setCliraz(cursor.getString(3));
                dcliente.setClidir(cursor.getString(4));
                dcliente.setClifon1(cursor.getString(6));
                dcliente.setClienc(cursor.getString(7));
                dcliente.setCliaten(cursor.getString(10));
                dcliente.setClideu(cursor.getString(12));
                dcliente.setClilugar(cursor.getInt(19));
                lisCliente.add(dcliente);
            }
        }

        // A new adapter is built on every query, so the click listener below has to be attached
        // again each time.
        adaptador_cliente adapter = new adaptador_cliente(lisCliente); /* adaptador */

        RecyclerClie.setAdapter(adapter);  /* asigna el adaptador al Recycler */

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getChildAdapterPosition returns the tapped row's index in the adapter. That
                // index is valid in lisCliente because the adapter was built from this same list.
                cliente dcliente = lisCliente.get(RecyclerClie.getChildAdapterPosition(view));

                /*******     Envia Cliente a segunda activity    *******/

                Intent intent = new Intent(ClienteRuta.this, ClienteCompra.class);
                Bundle bundle = new Bundle();
                // cliente must be Serializable to go into the Bundle. ClienteCompra receives it
                // under the key "cliente".
                bundle.putSerializable("cliente",dcliente);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // For example, three clients on route 2 show "CANTIDAD DE CLIENTES : 3 RUTA 2". An empty
        // result shows a toast on every keystroke that finds nothing.
        if (adapter.getItemCount() != 0){
            txtTotclie.setText("CANTIDAD DE CLIENTES : " + adapter.getItemCount() + " RUTA " +  rutaSelec.toString());
        }else{
            Toast.makeText(getApplicationContext(), "No hay Clientes cargados.....", Toast.LENGTH_SHORT).show();
            txtTotclie.setText("CANTIDAD DE CLIENTES : No hay Clientes cargados");
        }

        // The list has already been copied into cliente objects, so closing the cursor and
        // database here does not affect the adapter.
        cursor.close();
        bd.close();
    }

    /**    Busca texto a medida que se va escribiendo      **/
    /*                Busca por Razon social                */
    public void ConsultarCliente2(String filtro){

        // Same flow as ConsultarCliente3, except the prefix is matched against the business name,
        // cliraz.
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this,"talnotro",null,1);

        SQLiteDatabase bd = conn.getReadableDatabase();

        cliente dcliente = null;
        lisCliente = new ArrayList<>();

        Cursor cursor;

        if(filtro.isEmpty()){
            cursor = bd.rawQuery("Select * from tab_clien,tab_ruta WHERE tab_clien.clirut = tab_ruta.rutclie and tab_clien.clisuc = tab_ruta.rutsucu and tab_ruta.rutdia = "+ rutaSelec + " Order by rutlug asc",null);
            while (cursor.moveToNext()){
                dcliente =new cliente();
                dcliente.setClirut(cursor.getString(1));
                dcliente.setClisuc(cursor.getInt(2));
                dcliente.setCliraz(cursor.getString(3));
                dcliente.setClidir(cursor.getString(4));
                dcliente.setClifon1(cursor.getString(6));
                dcliente.setClienc(cursor.getString(7));
                dcliente.setCliaten(cursor.getString(10));
                dcliente.setClideu(cursor.getString(12));
                dcliente.setClilugar(cursor.getInt(19));
                lisCliente.add(dcliente);
            }
        }else{
            // For example, "ALM" binds "ALM%" and keeps every client on the route whose name
            // starts with that text, sorted by name. SQLite's LIKE ignores ASCII letter case.
            cursor = bd.rawQuery("Select * from tab_clien,tab_ruta WHERE tab_clien.clirut = tab_ruta.rutclie and tab_clien.clisuc = tab_ruta.rutsucu and tab_ruta.rutdia = "+ rutaSelec + " and cliraz Like ? Order by cliraz asc",new String[]{filtro + "%"});
            while (cursor.moveToNext()){
                dcliente =new cliente();
                dcliente.setClirut(cursor.getString(1));
                dcliente.setClisuc(cursor.getInt(2));
                dcliente.setCliraz(cursor.getString(3));
                dcliente.setClidir(cursor.getString(4));
                dcliente.setClifon1(cursor.getString(6));
                dcliente.setClienc(cursor.getString(7));
                dcliente.setCliaten(cursor.getString(10));
                dcliente.setClideu(cursor.getString(12));
                dcliente.setClilugar(cursor.getInt(19));
                lisCliente.add(dcliente);
            }
        }

        adaptador_cliente adapter = new adaptador_cliente(lisCliente); /* adaptador */

        RecyclerClie.setAdapter(adapter);  /* asigna el adaptador al Recycler */

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cliente dcliente = lisCliente.get(RecyclerClie.getChildAdapterPosition(view));

                /*******     Envia Cliente a segunda activity    *******/

                Intent intent = new Intent(ClienteRuta.this, ClienteCompra.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cliente",dcliente);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        if (adapter.getItemCount() != 0){
            txtTotclie.setText("CANTIDAD DE CLIENTES : " + adapter.getItemCount() + " RUTA " +  rutaSelec.toString());
        }else{
            Toast.makeText(getApplicationContext(), "No hay Clientes cargados.....", Toast.LENGTH_SHORT).show();
            txtTotclie.setText("CANTIDAD DE CLIENTES : No hay Clientes cargados");
        }

        cursor.close();
        bd.close();
    }

    /**
     * Both branches run the same query, so filtro has no effect on the result and the full route
     * always comes back in rutlug order.
     */
    public void ConsultarCliente(String filtro){ /*Busca Clientes*/

        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this,"talnotro",null,1);

        SQLiteDatabase bd = conn.getReadableDatabase();

        cliente dcliente = null;
        lisCliente = new ArrayList<>();

        Cursor cursor;

        if(filtro.isEmpty()){
            // onCreate and onResume both call this with an empty string, so this branch is the one
            // that runs.
            cursor = bd.rawQuery("Select * from tab_clien,tab_ruta WHERE tab_clien.clirut = tab_ruta.rutclie and tab_clien.clisuc = tab_ruta.rutsucu and tab_ruta.rutdia = "+ rutaSelec + " Order by rutlug asc",null);
            while (cursor.moveToNext()){
                dcliente =new cliente();
                dcliente.setClirut(cursor.getString(1));
                dcliente.setClisuc(cursor.getInt(2));
                dcliente.setCliraz(cursor.getString(3));
                dcliente.setClidir(cursor.getString(4));
                dcliente.setClifon1(cursor.getString(6));
                dcliente.setClienc(cursor.getString(7));
                dcliente.setCliaten(cursor.getString(10));
                dcliente.setClideu(cursor.getString(12));
                dcliente.setClilugar(cursor.getInt(19));
                lisCliente.add(dcliente);
            }
        }else{
            cursor = bd.rawQuery("Select * from tab_clien,tab_ruta WHERE tab_clien.clirut = tab_ruta.rutclie and tab_clien.clisuc = tab_ruta.rutsucu and tab_ruta.rutdia = "+ rutaSelec + " Order by rutlug asc",null);
            while (cursor.moveToNext()){
                dcliente =new cliente();
                dcliente.setClirut(cursor.getString(1));
                dcliente.setClisuc(cursor.getInt(2));
                dcliente.setCliraz(cursor.getString(3));
                dcliente.setClidir(cursor.getString(4));
                dcliente.setClifon1(cursor.getString(6));
                dcliente.setClienc(cursor.getString(7));
                dcliente.setCliaten(cursor.getString(10));
                dcliente.setClideu(cursor.getString(12));
                dcliente.setClilugar(cursor.getInt(19));
                lisCliente.add(dcliente);
            }
        }

        adaptador_cliente adapter = new adaptador_cliente(lisCliente); /* adaptador */

        RecyclerClie.setAdapter(adapter);  /* asigna el adaptador al Recycler */

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cliente dcliente = lisCliente.get(RecyclerClie.getChildAdapterPosition(view));

                /*******     Envia Cliente a segunda activity    *******/

                Intent intent = new Intent(ClienteRuta.this, ClienteCompra.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cliente",dcliente);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        if (adapter.getItemCount() != 0){
            txtTotclie.setText("CANTIDAD DE CLIENTES : " + adapter.getItemCount() + " RUTA " +  rutaSelec.toString());
        }else{
            Toast.makeText(getApplicationContext(), "No hay Clientes cargados.....", Toast.LENGTH_SHORT).show();
            txtTotclie.setText("CANTIDAD DE CLIENTES : No hay Clientes cargados");
        }

        cursor.close();
        bd.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The full route is reloaded every time the screen returns to the foreground. Any name or
        // rut filter result is dropped, while the search fields keep the text that was typed.
        ConsultarCliente("");
    }
}
