/*
 * Lets the user pick a product from the local SQLite table tab_prod and add a quantity of it, with
 * an optional discount, to the pending lines of tab_ven2. onCreate lists every product. Each
 * keystroke in the description or code search field re-runs a prefix query, which rebuilds the
 * list, its adapter and its row click handler. A row click copies that product's values into the
 * shared pro_* fields and opens a dialog that reads them. Accepting a valid quantity and discount
 * calls GrabaProd, which merges into an existing pending row for that code or inserts a new one,
 * then closes the screen.
 */
package app.talnotro.comercial;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.talnotro.comercial.entidades.producto;
import app.sistex.ventas2.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Productos extends AppCompatActivity {

    String titulo = "Selecciona Producto";
    /**
     * pro_cod, pro_desc, pro_stock and pro_oiva are filled by a row click and read by opendialog
     * and the accept handler. pro_desc is later overwritten with the discount the user typed, and
     * pro_descaux holds the listed discount it is checked against.
     */
    Integer pro_cod, pro_desc, pro_descaux, pro_stock, pro_oimp, pro_oiva;
    EditText edtProCant, edtProDesc, edtbDprod, edtbCprod;
    TextView txtProdcod, txtProddes, txtProdnet, txtProddesc, txtProdstock,
            txtTotpro, txtOpIva;
    Button btnAcepta, btnCancela;
    /**
     * pro_can is the quantity being edited in the dialog, pro_can2 the quantity already stored on
     * a pending row of the same product, and pro_neto the unit net price from the clicked row.
     */
    Double pro_can, pro_can2, pro_neto;
    String pro_des;
    ImageView imagenMenos, imagenMas;
    RecyclerView RecyclerPro;
    /**
     * Rebuilt by every query. The click handlers index into it with the adapter position, so it
     * must be the same list the current adapter was built from.
     */
    ArrayList <producto> lisProducto;

    private MediaPlayer son_stock, son_acepta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productos);
        setTitle(titulo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // habilitar la flecha para retornar

        txtTotpro = findViewById(R.id.txtTotpro);
        edtbDprod = findViewById(R.id.edtbDprod);
        edtbCprod = findViewById(R.id.edtbCprod);

        RecyclerPro = findViewById(R.id.RecyclerPro);
        RecyclerPro.setLayoutManager(new LinearLayoutManager(this));

        // An empty filter lists every product ordered by description, so the screen opens with the
        // full catalogue and its count.
        ConsultarProducto(""); // cargar todos los productos

        edtbDprod.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so each keystroke queries again; clearing the field lists
                // all products again, sorted by description.
                ConsultarProducto2(editable.toString());
            }
        });

        edtbCprod.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit like the description search; clearing this field lists all
                // products sorted by code.
                ConsultarProducto3(editable.toString());
            }
        });
        // The quantity starts at zero; each dialog handler re-reads it from the field before using
        // it.
        pro_can = 0.00;
    }

    /**
     * Lists products whose code, read as text, starts with filtro, ordered by code; an empty
     * filtro lists them all. For example, '12' matches codes 12, 120 and 1234 but not 312.
     */
    public void ConsultarProducto3(String filtro) { // consultar x cod. producto  o x todos los productos
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getReadableDatabase();

        Cursor fila;
        producto dproducto;
        lisProducto = new ArrayList<producto>();
        if (filtro.isEmpty()) {
            fila = bd.rawQuery("Select * from tab_prod Order by prodcod asc", null);
            while (fila.moveToNext()){
                dproducto = new producto();
                // Columns 0 to 5 of tab_prod are read by position into code, description, net
                // price, discount percent, stock and tax percent, so the table's column order must
                // match.
                dproducto.setProdcod(fila.getInt(0));
                dproducto.setProdes(fila.getString(1));
                dproducto.setProdcnet(fila.getDouble(2));
                dproducto.setPropdes(fila.getInt(3));
                dproducto.setProdstock(fila.getInt(4));
                dproducto.setProdimpo(fila.getInt(5));
                lisProducto.add(dproducto);
            }
        } else {
            // The ? placeholder carries the prefix with a trailing %, so the typed text is bound
            // as a value rather than spliced into the SQL.
            fila = bd.rawQuery("Select * from tab_prod Where prodcod Like ? Order by prodcod asc", new String[]{filtro + "%"});
            while (fila.moveToNext()){
                dproducto = new producto();
                dproducto.setProdcod(fila.getInt(0));
                dproducto.setProdes(fila.getString(1));
                dproducto.setProdcnet(fila.getDouble(2));
                dproducto.setPropdes(fila.getInt(3));
                dproducto.setProdstock(fila.getInt(4));
                dproducto.setProdimpo(fila.getInt(5));
                lisProducto.add(dproducto);
            }
        }
        // A new adapter and click handler replace the previous ones on each query, keeping the
        // handler's positions aligned with the new lisProducto.
        adaptador_prod adapter = new adaptador_prod(lisProducto);
        RecyclerPro.setAdapter(adapter);

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clicked view's adapter position picks the product. Its values land in the
                // shared fields that opendialog reads, so they must be set before that call.
                pro_cod = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getProdcod();
                pro_des = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getProdes();
                pro_neto = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getProdcnet();
                pro_desc = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getPropdes();
                pro_stock = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getProdstock();
                pro_oiva = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getProdimpo();
                opendialog();
            }
        });

        // The total label shows the adapter's item count. With none, a toast and the label say no
        // products are loaded, which also happens when a search matches nothing.
        if (adapter.getItemCount() != 0) {
            txtTotpro.setText("CANTIDAD DE PRODUCTOS : "+ adapter.getItemCount());
        } else {
            Toast.makeText(getApplicationContext(), "No hay Productos cargados.....", Toast.LENGTH_SHORT).show();
            txtTotpro.setText("CANTIDAD DE PRODUCTOS : No hay Productos cargados");
        }
        // Cursor and database are closed only after the list is fully built, since every value has
        // by then been copied into producto objects.
        fila.close();
        bd.close();
    }

    /**
     * Works like ConsultarProducto3 but matches and sorts on the description column prodes.
     * SQLite's default LIKE ignores case for ASCII letters, so 'ca' also finds 'Cable'.
     */
    public void ConsultarProducto2(String filtro) { // consultar x desc. producto o x todos los productos
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getReadableDatabase();

        Cursor fila;
        producto dproducto;
        lisProducto = new ArrayList<producto>();
        if (filtro.isEmpty()) {
            fila = bd.rawQuery("Select * from tab_prod Order by prodes asc", null);
            while (fila.moveToNext()){
                dproducto = new producto();
                dproducto.setProdcod(fila.getInt(0));
                dproducto.setProdes(fila.getString(1));
                dproducto.setProdcnet(fila.getDouble(2));
                dproducto.setPropdes(fila.getInt(3));
                dproducto.setProdstock(fila.getInt(4));
                dproducto.setProdimpo(fila.getInt(5));
                lisProducto.add(dproducto);
            }
        } else {
            fila = bd.rawQuery("Select * from tab_prod Where prodes Like ? Order by prodes asc", new String[]{filtro + "%"});
            while (fila.moveToNext()){
                dproducto = new producto();
                dproducto.setProdcod(fila.getInt(0));
                dproducto.setProdes(fila.getString(1));
                dproducto.setProdcnet(fila.getDouble(2));
                dproducto.setPropdes(fila.getInt(3));
                dproducto.setProdstock(fila.getInt(4));
                dproducto.setProdimpo(fila.getInt(5));
                lisProducto.add(dproducto);
            }
        }
        adaptador_prod adapter = new adaptador_prod(lisProducto);
        RecyclerPro.setAdapter(adapter);

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pro_cod = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getProdcod();
                pro_des = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getProdes();
                pro_neto = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getProdcnet();
                pro_desc = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getPropdes();
                pro_stock = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getProdstock();
                pro_oiva = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getProdimpo();
                opendialog();
            }
        });

        if (adapter.getItemCount() != 0) {
            txtTotpro.setText("CANTIDAD DE PRODUCTOS : "+ adapter.getItemCount());
        } else {
            Toast.makeText(getApplicationContext(), "No hay Productos cargados.....", Toast.LENGTH_SHORT).show();
            txtTotpro.setText("CANTIDAD DE PRODUCTOS : No hay Productos cargados");
        }

        fila.close();
        bd.close();
    }

    /**
     * Both branches run the same unfiltered query, so any filtro yields every product ordered by
     * description; onCreate calls it with an empty string.
     */
    public void ConsultarProducto(String filtro) { // consultar todos los productos
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getReadableDatabase();

        Cursor fila;
        producto dproducto;
        lisProducto = new ArrayList<producto>();
        if (filtro.isEmpty()) {
            fila = bd.rawQuery("Select * from tab_prod Order by prodes asc", null);
            while (fila.moveToNext()){
                dproducto = new producto();
                dproducto.setProdcod(fila.getInt(0));
                dproducto.setProdes(fila.getString(1));
                dproducto.setProdcnet(fila.getDouble(2));
                dproducto.setPropdes(fila.getInt(3));
                dproducto.setProdstock(fila.getInt(4));
                dproducto.setProdimpo(fila.getInt(5));
                lisProducto.add(dproducto);
            }
        } else {
            fila = bd.rawQuery("Select * from tab_prod Order by prodes asc",null);
            while (fila.moveToNext()){
                dproducto = new producto();
                dproducto.setProdcod(fila.getInt(0));
                dproducto.setProdes(fila.getString(1));
                dproducto.setProdcnet(fila.getDouble(2));
                dproducto.setPropdes(fila.getInt(3));
                dproducto.setProdstock(fila.getInt(4));
                dproducto.setProdimpo(fila.getInt(5));
                lisProducto.add(dproducto);
            }
        }
        adaptador_prod adapter = new adaptador_prod(lisProducto);
        RecyclerPro.setAdapter(adapter);

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pro_cod = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getProdcod();
                pro_des = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getProdes();
                pro_neto = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getProdcnet();
                pro_desc = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getPropdes();
                pro_stock = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getProdstock();
                pro_oiva = lisProducto.get(RecyclerPro.getChildAdapterPosition(v)).getProdimpo();
                opendialog();
            }
        });

        if (adapter.getItemCount() != 0) {
            txtTotpro.setText("CANTIDAD DE PRODUCTOS : "+ adapter.getItemCount());
        } else {
            Toast.makeText(getApplicationContext(), "No hay Productos cargados.....", Toast.LENGTH_SHORT).show();
            txtTotpro.setText("CANTIDAD DE PRODUCTOS : No hay Productos cargados");
        }

        fila.close();
        bd.close();
    }

    /**
     * Builds the quantity dialog from the fields a row click just set, so it must only run after
     * one of the click handlers.
     */
    public void opendialog(){

        AlertDialog.Builder cantidad = new AlertDialog.Builder(this);

        // New players are created each time the dialog opens and released when the screen is
        // destroyed. son_stock plays on every plus or minus press, son_acepta only when a line is
        // saved.
        son_stock = MediaPlayer.create(this, R.raw.stock);
        son_acepta = MediaPlayer.create(this, R.raw.acepta);

        View mview = getLayoutInflater().inflate(R.layout.dialog_prod,null);

        txtProdcod = mview.findViewById(R.id.txtProdcod);
        txtProddes = mview.findViewById(R.id.txtProddes);
        edtProCant = mview.findViewById(R.id.edtProCant);
        edtProDesc = mview.findViewById(R.id.edtProDesc);
        txtProdnet = mview.findViewById(R.id.txtProdnet);
        txtProddesc = mview.findViewById(R.id.txtProddesc);
        txtProdstock = mview.findViewById(R.id.txtProdstock);
        txtOpIva = mview.findViewById(R.id.txtOpIva);

        // The quantity starts at 0 and the editable discount at the product's listed discount,
        // which txtProddesc also shows as the upper limit used on accept.
        edtProCant.setText("0");
        edtProDesc.setText(pro_desc.toString());

        txtProdcod.setText(pro_cod.toString());
        txtProddes.setText(pro_des);
        txtProdnet.setText(pro_neto.toString());
        txtProddesc.setText(pro_desc.toString());
        txtProdstock.setText(pro_stock.toString());
        txtOpIva.setText(pro_oiva.toString());

        imagenMenos = mview.findViewById(R.id.imagenMenos);
        imagenMas = mview.findViewById(R.id.imagenMas);
        btnAcepta = mview.findViewById(R.id.btnAcepta);
        btnCancela = mview.findViewById(R.id.btnCancela);

        cantidad.setView(mview);
        // show() both builds and displays the dialog; the returned instance is the one the buttons
        // dismiss.
        AlertDialog dialogo = cantidad.show();

        imagenMenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                son_stock.start();
                // The field is parsed as typed, an empty one as 0. Plus and minus step by 1 from
                // whatever value it holds, keeping any fraction: 1.5 becomes 2.5.
                pro_can = edtProCant.getText().toString().trim().isEmpty() ? 0.00 : Double.parseDouble(edtProCant.getText().toString());
                pro_can = pro_can - 1;
                // Clamped at zero, so 0.5 minus one gives -0.5, which is stored as 0.0.
                if (pro_can <= 0){
                    pro_can = 0.00;
                }
                edtProCant.setText(pro_can.toString());
            }
        });

        imagenMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                son_stock.start();
                pro_can = edtProCant.getText().toString().trim().isEmpty() ? 0.00 : Double.parseDouble(edtProCant.getText().toString());
                // No upper bound; stock is only displayed and is never compared with the quantity,
                // here or on accept.
                pro_can = pro_can + 1;
                edtProCant.setText(pro_can.toString());
            }
        });

        btnAcepta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field is reset to 0.0 and the press ends without saving.
                if (edtProCant.getText().toString().trim().isEmpty()) {
                    pro_can = 0.00;
                    edtProCant.setText(pro_can.toString());
                } else {
                    // A lone decimal point would make Double.parseDouble throw
                    // NumberFormatException, so it is caught here and reset with a message.
                    if (edtProCant.getText().toString().equals(".")) {
                        pro_can = 0.00;
                        edtProCant.setText(pro_can.toString());
                        Toast.makeText(getApplicationContext(), "Debe ingresar cantidad Valida.... ", Toast.LENGTH_SHORT).show();
                    } else {
                        pro_can = Double.parseDouble(edtProCant.getText().toString());
                        if (edtProDesc.getText().toString().trim().isEmpty()) { // si no ingresa descuento repone el %desc. por defecto en el campo
                            // Nothing is saved in this branch: the field is refilled with the
                            // listed discount, and the user must press accept again.
                            pro_desc = 0;
                            edtProDesc.setText(txtProddesc.getText().toString());
                        } else {
                            pro_desc = Integer.parseInt(edtProDesc.getText().toString());
                            // The listed discount is read back from the label set in opendialog
                            // and is the largest discount allowed.
                            pro_descaux = Integer.parseInt(txtProddesc.getText().toString());
                            // The discount must lie between 0 and the listed value, and the
                            // quantity must be at least 0.50. With a listed 10, typing 15 is
                            // rejected, and a quantity of 0.4 is reset to 0.0.
                            if (pro_desc >= 0) {
                                if (pro_desc <= pro_descaux) {
                                    if (pro_can >= 0.50) {

                                        // The line is written before the sound plays and the
                                        // screen finishes, so one accepted product ends this visit
                                        // to the screen.
                                        GrabaProd(pro_cod, pro_can, pro_desc, pro_neto, pro_oiva);
                                        son_acepta.start();
                                        pro_can = 0.00;
                                        edtProCant.setText(pro_can.toString());
                                        cantidad.setCancelable(true);
                                        dialogo.dismiss();
                                        finish();
                                    } else {
                                        pro_can = 0.00;
                                        edtProCant.setText(pro_can.toString());
                                        Toast.makeText(getApplicationContext(), "Debe ingresar cantidad.... ", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(getApplicationContext(), "Debe ingresar descuento valido.... ", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Debe ingresar descuento valido.... ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        btnCancela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel saves nothing and closes both the dialog and the screen.
                cantidad.setCancelable(true);
                dialogo.dismiss();
                finish();
            }
        });
    }

    /**
     * Adds the chosen quantity to the pending order line for rpro_cod, marked by ven2estd 'I',
     * merging with an existing line or inserting a new row. The parameter pro_oiva hides the field
     * of the same name; accept passes the field, so both hold the product's tax percent.
     */
    public void GrabaProd(Integer rpro_cod, Double rpro_can, Integer rpro_desc,
                          Double rpro_neto, Integer pro_oiva) {

        double tot_desc, tot_net, tot_oimpue;
        double tot_oimpue3;

        AdminSQLiteOpenHelper conn2 = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd2 = conn2.getReadableDatabase();

        // Only the first matching row is used, and the code is concatenated into the SQL as a
        // number.
        Cursor fila2 = bd2.rawQuery("select * from  tab_ven2 Where ven2cod = " + rpro_cod + " and ven2estd = 'I' " , null);
        if (fila2.moveToFirst())  {
            bd2.close();
            // Column 3 of tab_ven2 holds the stored quantity. Adding it means a second pick of the
            // same product grows the line: 2 stored plus 3 chosen gives 5.
            pro_can2 = fila2.getDouble(3);
            fila2.close();
            rpro_can = rpro_can + pro_can2;

            // Totals are recomputed on the merged quantity with this call's price and discount.
            // For net 100, quantity 5, discount 10 and tax 19, the discount is 50, the net 450,
            // and the tax 85.5, rounded to 86.
            tot_desc = (rpro_neto * rpro_can * rpro_desc) / 100;
            tot_net = (rpro_neto * rpro_can) - tot_desc;
            tot_oimpue = (pro_oiva * tot_net) / 100;

            // The net is stored as text with exactly two decimals and the default locale's
            // separator, so 450 becomes 450.00 where that separator is a period. Values below 1
            // have no leading digit: 0.5 gives .50.
            DecimalFormat formato = new DecimalFormat("#.00");
            String netoTexto = formato.format(tot_net);

            // Math.round gives the nearest whole amount, with halves rounding up, so the tax is
            // kept without cents.
            tot_oimpue3 = Math.round(tot_oimpue);

            AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
            SQLiteDatabase bd = conn.getWritableDatabase();

            // Quantity, unit net, discount, formatted net, tax percent and tax amount are rewritten
            // here. The row keeps its ven2cod and its 'I' state, so later calls find it again.
            bd.execSQL("Update tab_ven2 Set ven2cant = " + rpro_can + ", ven2cnet = " + rpro_neto + ", ven2des1 = " +
                    rpro_desc + ", ven2pnet = '" + netoTexto +"',ven2oimp = " + pro_oiva + ", ven2toimp = " + tot_oimpue3 + " Where ven2cod = " +
                    rpro_cod + " and ven2estd = 'I' ");
            bd.close();

        } else {
            fila2.close();
            bd2.close();
            // Same arithmetic as the merge branch, but on the chosen quantity alone. Net 100,
            // quantity 3, discount 10 and tax 19 give a discount of 30, a net of 270 and a tax of
            // 51.3, stored as 51.
            tot_desc = (rpro_neto * rpro_can * rpro_desc) / 100;
            tot_net = (rpro_neto * rpro_can) - tot_desc;
            tot_oimpue = (pro_oiva * tot_net) / 100;
            DecimalFormat formato = new DecimalFormat("#.00");
            String netoTexto = formato.format(tot_net);

            tot_oimpue3 = Math.round(tot_oimpue);

            AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
            SQLiteDatabase bd = conn.getWritableDatabase();

            ContentValues registro = new ContentValues();
            registro.put("ven2cod", rpro_cod);
            registro.put("ven2cant", rpro_can);
            registro.put("ven2cnet", rpro_neto);
            registro.put("ven2des1", rpro_desc);
            registro.put("ven2pnet", netoTexto);
            registro.put("ven2oimp", pro_oiva);
            registro.put("ven2toimp", tot_oimpue3);
            // The 'I' state is what the lookup above matches, so later picks of this product
            // update this row instead of adding another.
            registro.put("ven2estd","I");
            bd.insert("tab_ven2", null, registro);
            bd.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover a screen closed before any dialog opened; only the players created
        // by the most recent dialog are released.
        if (son_stock != null) son_stock.release();
        if (son_acepta != null) son_acepta.release();
    }
}
