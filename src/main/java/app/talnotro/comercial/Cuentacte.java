/*
 * Shows a client's current account for one rut and branch received as String extras.
 * ConsultarCliente fills the assigned, used and available credit from tab_clien, and
 * ConsultarCtaCte lists that branch's documents from tab_ctacte. Tapping a document opens
 * ClienteCancela only when it is not type "W" and still has an unpaid balance; otherwise a toast
 * explains the refusal. onResume reloads the documents using the rut and branch text shown on
 * screen, so those labels act as the state shared between calls.
 */
package app.talnotro.comercial;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.talnotro.comercial.entidades.ctacte;
import app.sistex.ventas2.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Cuentacte extends AppCompatActivity {

    TextView txtRutCt, txtSucCt, txtRazCt, txtCtaasig, txtCtausad, txtCtadis;
    RecyclerView RecyclerCtacte;
    ArrayList<ctacte> listCtacte2;
    String titulo = "Cuenta Corriente";
    String ruti, suc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuentacte);

        setTitle(titulo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtRutCt = findViewById(R.id.txtRutCt);
        txtSucCt = findViewById(R.id.txtSucCt);
        txtRazCt = findViewById(R.id.txtRazCt);
        txtCtaasig = findViewById(R.id.txtCtaasig);
        txtCtausad = findViewById(R.id.txtCtausad);
        txtCtadis = findViewById(R.id.txtCtadis);

        // Each value is read with getStringExtra; an extra stored under another type, such as an
        // int "suc", would read as null here.
        String rut = getIntent().getStringExtra("rut");
        String suc = getIntent().getStringExtra("suc");
        String razon = getIntent().getStringExtra("razon");

        txtRutCt.setText(rut);
        txtSucCt.setText(suc);
        txtRazCt.setText(razon);

        RecyclerCtacte = findViewById(R.id.RecyclerCtacte);
        RecyclerCtacte.setLayoutManager(new LinearLayoutManager(this));

        // The two lookups are independent: the first fills the credit labels and the second fills
        // the document list.
        ConsultarCliente(rut, suc);
        ConsultarCtaCte(rut, suc);

    }


    public void ConsultarCliente(String irut, String isuc) {
        AdminSQLiteOpenHelper conn2 = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd2 = conn2.getReadableDatabase();
        // Looks up the client by rut and branch, so each branch shows its own figures.
        Cursor fila = bd2.rawQuery("select * from  tab_clien Where clirut = ? and clisuc = ?", new String[]{String.valueOf(irut), String.valueOf(isuc)});

        // When no client row matches, the three credit labels keep their layout text.
        if (fila.moveToFirst()) {
            // Groups thousands with the default locale's separator, so 1500000 shows as
            // "1,500,000" or "1.500.000" depending on the locale.
            DecimalFormat formatter = new DecimalFormat("###,###,###");
            txtCtaasig.setText(formatter.format(fila.getInt(8)));
            txtCtausad.setText(formatter.format(fila.getInt(9)));
            // Available credit is assigned minus used: 500000 and 120000 give "380,000". The
            // result goes negative when used exceeds assigned.
            txtCtadis.setText(formatter.format(fila.getInt(8) - fila.getInt(9)));
        }
        fila.close();
        bd2.close();
    }


    /**
     * Rebuilds listCtacte2 and installs a fresh adapter on every call. It is called from onCreate
     * and again from onResume, so the list reflects changes made in ClienteCancela.
     */
    public void ConsultarCtaCte(String irut, String isuc) {
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
        SQLiteDatabase bd = conn.getReadableDatabase();
        Cursor fila;

        listCtacte2 = new ArrayList<>();

        // Both branches run the same query with the same arguments and the same mapping, so the
        // result does not depend on whether irut is empty.
        if (irut.isEmpty()) {
            fila = bd.rawQuery("Select * from tab_ctacte Where ctaclien = ? " +
                    "and ctasucu  = ? " +
                    "Order by ctanrdo asc", new String[]{irut, String.valueOf(isuc)});

            ctacte dctacte2;
            while (fila.moveToNext()) {
                dctacte2 = new ctacte();
                // Reads by column position in tab_ctacte: 1 is the document type, 2 its number, 5
                // and 6 the two dates, 7 and 8 the amounts compared on tap.
                dctacte2.setCtatipdoc(fila.getString(1));
                dctacte2.setCtanrdo(fila.getInt(2));
                dctacte2.setCtafeem(fila.getString(5));
                dctacte2.setCtafevto(fila.getString(6));
                dctacte2.setCtavalo(fila.getInt(7));
                dctacte2.setCtasalo(fila.getInt(8));
                listCtacte2.add(dctacte2);
            }
        } else {

            fila = bd.rawQuery("Select * from tab_ctacte Where ctaclien = ? " +
                    "and ctasucu  = ? " +
                    "Order by ctanrdo asc", new String[]{irut, String.valueOf(isuc)});

            ctacte dctacte2;
            while (fila.moveToNext()) {
                dctacte2 = new ctacte();
                dctacte2.setCtatipdoc(fila.getString(1));
                dctacte2.setCtanrdo(fila.getInt(2));
                dctacte2.setCtafeem(fila.getString(5));
                dctacte2.setCtafevto(fila.getString(6));
                dctacte2.setCtavalo(fila.getInt(7));
                dctacte2.setCtasalo(fila.getInt(8));
                listCtacte2.add(dctacte2);
            }
        }

        adaptador_ctacte adapter = new adaptador_ctacte(listCtacte2);
        RecyclerCtacte.setAdapter(adapter);

        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter position indexes listCtacte2, which was filled in the same order as
                // the adapter.
                ctacte dctacte2 = listCtacte2.get(RecyclerCtacte.getChildAdapterPosition(view));

                String tipdoc = dctacte2.getCtatipdoc();
                Integer ctaValo = dctacte2.getCtavalo();
                Integer ctaSalo = dctacte2.getCtasalo();

                // Documents of type "W" cannot be settled from here, whatever their balance.
                if (tipdoc.equals("W")){
                    Toast.makeText(getApplicationContext(),"DOC.DEBE SER FACTURA O BOLETA",Toast.LENGTH_SHORT).show();
                } else {

                    // The remaining balance is valo minus salo: 50000 and 50000 give 0, so the
                    // document is already paid; 50000 and 20000 leave 30000 and open
                    // ClienteCancela.
                    if (ctaValo - ctaSalo <= 0) {
                        Toast.makeText(getApplicationContext(), "DOCUMENTO YA ESTA CANCELADO", Toast.LENGTH_SHORT).show();

                    } else {
                        Intent intent = new Intent(Cuentacte.this, ClienteCancela.class);
                        // rut and razon are sent as the CharSequence returned by getText, while
                        // suc is converted to a String.
                        intent.putExtra("rut", txtRutCt.getText());
                        intent.putExtra("suc", txtSucCt.getText().toString());
                        intent.putExtra("razon", txtRazCt.getText());

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ctacte", dctacte2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });

        // The cursor can be closed here because the listener only reads listCtacte2, never the
        // cursor.
        fila.close();
        bd.close();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reads the rut and branch back from the labels set in onCreate, so the reload uses
        // exactly what the screen shows.
        ConsultarCtaCte(txtRutCt.getText().toString(), txtSucCt.getText().toString());
    }


}
