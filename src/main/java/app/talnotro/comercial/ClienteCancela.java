/*
 * Records a payment against one receivable document of a client and keeps the screen's debt
 * figures in step with the local SQLite database. onCreate fills the header from the intent's rut,
 * suc and razon strings and the serialized ctacte extra, and loads the bank spinner from
 * tab_banco. The user picks a payment type, can look up a credit note's remaining balance through
 * btnBuscancr, and submits through ingresaPago. ingresaPago validates the entry, inserts a
 * tab_cajdoc row, raises the document's paid total in tab_ctacte and sets the venentra flag in
 * empresa. The fields tipdoc and tipnro, set in onCreate, pick the document that later writes
 * target, and the shown debe, haber and deuda texts are reparsed as the working balance on each
 * payment.
 */
package app.talnotro.comercial;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.talnotro.comercial.entidades.bancos;
import app.talnotro.comercial.entidades.ctacte;
import app.talnotro.comercial.entidades.globales;
import app.sistex.ventas2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ClienteCancela extends AppCompatActivity {

    String titulo = "Ingreso de Cancelación";

    private Spinner spinnerPago;
    private Spinner spinnerBanco;
    /**
     * One display string per bank, in codban order, shown by spinnerBanco; obtenerlista builds it
     * from listaBancos.
     */
    ArrayList<String> listbank;
    /**
     * Bank rows read from tab_banco, each holding codban and desban; listbank is derived from this
     * list.
     */
    ArrayList<bancos> listaBancos;

    TextView txtRutCt;
    TextView txtSucCt;
    TextView txtRazCt;
    TextView txtTCt;
    TextView txtNCt;
    TextView txtFemi;
    TextView txtFvcto;
    TextView txtDebeCt;
    TextView txtHaberCt;
    TextView txtDeudaCt;
    EditText editFdoc;
    EditText editNrodoc;
    EditText editPago;

    /**
     * Document type letter of the receivable being paid, copied from the ctacte extra; with tipnro
     * it selects the tab_ctacte row to update and goes into caj_doc.
     */
    String tipdoc;
    /**
     * Today's date as yyyy-MM-dd, refreshed on each accepted payment and written to caj_fpa.
     */
    String dateTime;
    /**
     * Branch and taxpayer id from the intent; they go into caj_suc and caj_rut of each inserted
     * row.
     */
    String suc;
    String rut;

    /**
     * Remaining debt, debe minus haber, recomputed from the displayed texts after each payment.
     */
    Integer TotDeuda;
    /**
     * Amount entered for the current payment, parsed from editPago once validation passes.
     */
    Integer montoing;
    Integer deudaing;
    /**
     * Paid total after adding montoing; it is written to ctasalo and shown in txtHaberCt.
     */
    Integer haber;
    /**
     * Document number of the receivable, written to caj_nro and used with tipdoc in the ctasalo
     * update.
     */
    Integer tipnro;
    /**
     * Credit note number parsed by btnBuscancr only for its positive check; the lookup itself
     * binds the text.
     */
    Integer nro_ncr;
    /**
     * Value stored in caj_ndo: 0 for cash, transfer and card, the entered number for cheque and
     * credit note.
     */
    Integer nro_dpago;

    /**
     * Read from globales once in onCreate and written to caj_vend of every inserted row.
     */
    Integer vendedor;

    /**
     * Payment type code written to caj_tdo; it equals the label's position in opciones, so
     * EFECTIVO is 0 and TARJETA is 4.
     */
    Integer pago;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancela);
        setTitle(titulo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spinnerPago = findViewById(R.id.spinnerdoc);
        spinnerBanco = findViewById(R.id.spinnerbanco);

        // Order matters: ingresaPago maps each label to a code equal to its index, and after a
        // payment the spinner goes back to index 0, EFECTIVO.
        String[] opciones = {"EFECTIVO","CHEQUE", "TRANSFER","N/CREDITO","TARJETA"};

        ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,opciones);

        txtRutCt=findViewById(R.id.txtRutCt);
        txtSucCt=findViewById(R.id.txtSucCt);
        txtRazCt=findViewById(R.id.txtRazCt);
        txtTCt=findViewById(R.id.txtTCt);
        txtNCt=findViewById(R.id.txtNCt);
        txtFemi=findViewById(R.id.txtFemi);
        txtFvcto=findViewById(R.id.txtFvcto);
        txtDebeCt=findViewById(R.id.txtDebeCt);
        txtHaberCt=findViewById(R.id.txtHaberCt);
        txtDeudaCt=findViewById(R.id.txtDeudaCt);
        editFdoc=findViewById(R.id.editFdoc);
        editNrodoc=findViewById(R.id.editNrodoc);
        editPago=findViewById(R.id.editPago);

        vendedor = globales.glovalVendedor;

        rut = getIntent().getStringExtra("rut");
        suc = getIntent().getStringExtra("suc");
        String razon = getIntent().getStringExtra("razon");

        txtRutCt.setText(rut);
        txtSucCt.setText(suc);
        txtRazCt.setText(razon);

        Bundle objetoEnviado = getIntent().getExtras();

        spinnerPago.setAdapter(adaptador);

        // The date field starts as today in dd/MM/yyyy; whatever text it holds goes unchanged into
        // caj_vct.
        editFdoc.setText(getCurrentData());

        // Without extras, tipdoc, tipnro and the document fields stay unset.
        if(objetoEnviado!=null){

            ctacte dctacte = (ctacte) objetoEnviado.getSerializable("ctacte");

            txtTCt.setText(dctacte.getCtatipdoc());
            tipdoc = dctacte.getCtatipdoc();
            txtNCt.setText(dctacte.getCtanrdo().toString());
            tipnro = dctacte.getCtanrdo();
            txtFemi.setText(dctacte.getCtafeem());
            txtFvcto.setText(dctacte.getCtafevto());
            txtDebeCt.setText(dctacte.getCtavalo().toString());
            txtHaberCt.setText(dctacte.getCtasalo().toString());

            // Debt is debe minus haber taken from the shown texts; for example 1000 and 300 show
            // 700.
            TotDeuda = Integer.parseInt(txtDebeCt.getText().toString()) - Integer.parseInt(txtHaberCt.getText().toString());
            txtDeudaCt.setText(TotDeuda.toString());

            // Only E and B get a readable label; any other type keeps its letter.
            if(dctacte.getCtatipdoc().equals("E")){txtTCt.setText("FACTURA");}
            if(dctacte.getCtatipdoc().equals("B")){txtTCt.setText("BOLETA");}

            // The bank list and its adapter are built only when the screen receives extras.
            // Payment entry reads the selected bank from spinnerBanco.
            CargarSpinner();

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listbank);
            spinnerBanco.setAdapter(adapter);

        }

    }

    private void CargarSpinner() {

        // Every helper in this class opens the database by the same name with version 1.
        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this,"talnotro",null,1);
        SQLiteDatabase bd = conn.getReadableDatabase();

        listaBancos = new ArrayList<bancos>();

        // Column 0 is read as the integer code and column 1 as the name, so this relies on
        // tab_banco listing codban then desban first.
        Cursor cursor = bd.rawQuery("Select * from tab_banco Order by codban asc",null);

        while(cursor.moveToNext()){
            bancos dbancos=new bancos();
            dbancos.setCodban(cursor.getInt(0));
            dbancos.setDesban(cursor.getString(1));

            listaBancos.add(dbancos);

            // The display list is rebuilt from all banks read so far on every row; after the last
            // row it holds one entry per bank.
            obtenerlista();
        }

        cursor.close();
        bd.close();
    }

    private void obtenerlista() {

        listbank = new ArrayList<String>();

        for (int i=0; i<listaBancos.size();i++){

            // Each entry is code, " - ", name, so code 12 gives text starting "12 - "; ingresaPago
            // recovers the code by cutting at the first " - ".
            listbank.add(listaBancos.get(i).getCodban() + " - " + listaBancos.get(i).getDesban());

        }

    }

    public void AbrirCalendario(View view){

        // The dialog opens on today's date.
        Calendar cal1 = Calendar.getInstance();

        int anio = cal1.get(Calendar.YEAR);
        int mes = cal1.get(Calendar.MONTH);
        int dia = cal1.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                // month is zero-based, hence the +1, and no zero padding is added, so day 5 of
                // month index 2 yields "5/3/" plus the year, unlike the dd/MM/yyyy text of
                // getCurrentData.
                String fecha = dayOfMonth + "/" + (month+1) + "/" + year;
                editFdoc.setText(fecha);

            }
        },anio, mes, dia );

        datePickerDialog.show();

    }

    /**
     * Today's date as dd/MM/yyyy, from the device's default time zone and locale.
     */
    public String getCurrentData() {

        final Calendar c = Calendar.getInstance();
        final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        return df.format(c.getTime());
    }

    public void ingresaPago(View view){

        String nro_ncr1 = editNrodoc.getText().toString();
        String montopago = editPago.getText().toString();

        String estado=spinnerPago.getSelectedItem().toString();
        String banco = spinnerBanco.getSelectedItem().toString();
        // Bank items read "code - name", so the code is the text before " - "; code 0 is the
        // no-bank entry. Every later bank check compares against this string.
        String codBanco = banco.substring(0,banco.indexOf(" - ")).trim();
        // The chosen date is stored as text in caj_vct, in whichever format produced it.
        String fpago = editFdoc.getText().toString();

        // These five checks set pago; for cheque and credit note nro_dpago is set later from the
        // number field, only once validation passes.
        if(estado.equals("EFECTIVO")){pago=0; nro_dpago = 0;}
        if(estado.equals("TRANSFER")){pago=2; nro_dpago = 0;}
        if(estado.equals("TARJETA")){pago=4; nro_dpago = 0;}
        if(estado.equals("N/CREDITO")){pago=3;}
        if(estado.equals("CHEQUE")){pago=1;}

        //efectivo, transferencia y tarjeta
        if(estado.equals("EFECTIVO") || estado.equals("TRANSFER")  || estado.equals("TARJETA") ){
            // Cash, transfer and card take no document number, so a filled number field is cleared
            // and the payment refused.
            if(nro_ncr1.length()==0) {
                if(montopago.length()==0) {
                    Toast.makeText(getApplicationContext(), "DEBE INGRESAR MONTO", Toast.LENGTH_SHORT).show();
                }
                else{
                    // These types also require the no-bank entry; any real bank stops with a
                    // message.
                    if(codBanco.equals("0")) {
                        montoing = Integer.parseInt(editPago.getText().toString());
                        deudaing = Integer.parseInt(txtDeudaCt.getText().toString());
                        haber = Integer.parseInt(txtHaberCt.getText().toString());

                        // The amount may equal but not exceed the shown debt: with debt 700, 700
                        // is accepted and 701 is refused with the field cleared.
                        if(montoing>deudaing) {
                            Toast.makeText(getApplicationContext(), "MONTO SUPERIOR", Toast.LENGTH_SHORT).show();
                            editPago.setText("");
                        }
                        else{
                            // New paid total; with haber 300 and a payment of 500 it becomes 800.
                            haber = montoing + haber;

                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            dateTime = simpleDateFormat.format(calendar.getTime());

                            AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
                            SQLiteDatabase bd = conn.getWritableDatabase();

                            // caj_fpa gets today's date as yyyy-MM-dd, the text Sincroniza's
                            // cutoff compares, and caj_vct gets the date in the date field. The
                            // document type, taxpayer id, branch, that date and the bank code are
                            // passed as bound arguments.
                            bd.execSQL("Insert into tab_cajdoc (caj_vend,caj_doc,caj_nro,caj_rut,caj_suc,caj_tdo,caj_fpa,caj_vct,caj_ndo,caj_ban,caj_mon,caj_pago,caj_estd) values ("+vendedor+",?,"+tipnro+",?,?,"+pago+",'"+dateTime+"',?,"+nro_dpago+",?,"+montoing+",0,'C')", new Object[]{tipdoc, rut, suc, fpago, codBanco});

                            // Overwrites ctasalo with the new paid total for this document only,
                            // matched by type and number.
                            bd.execSQL("Update tab_ctacte Set ctasalo = "+haber+" Where ctatipdoc = ? and ctanrdo = "+tipnro, new Object[]{tipdoc});

                            // Closed before the next helper opens its own writable connection.
                            bd.close();

                            //marcando venta
                            AdminSQLiteOpenHelper conn4 = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
                            SQLiteDatabase bd4 = conn4.getWritableDatabase();

                            // Sets venentra to V on the empresa row with venemp 1 after each
                            // accepted payment.
                            ContentValues registro4 = new ContentValues();
                            registro4.put("venentra", "V");
                            bd4.update("empresa", registro4, "venemp = 1", null);
                            bd4.close();

                            Toast.makeText(getApplicationContext(), "INGRESADO PAGO CON EXITO", Toast.LENGTH_SHORT).show();

                            // Resets the form; banks are ordered by code, so index 0 is the lowest
                            // code.
                            spinnerPago.setSelection(0);
                            spinnerBanco.setSelection(0);
                            editNrodoc.setText("");
                            editPago.setText("");
                            txtHaberCt.setText(haber.toString());

                            // Debt is recomputed from the updated haber text: 1000 minus 800
                            // leaves 200.
                            TotDeuda = Integer.parseInt(txtDebeCt.getText().toString()) - Integer.parseInt(txtHaberCt.getText().toString());
                            txtDeudaCt.setText(TotDeuda.toString());


                        }

                    }
                    else{
                        Toast.makeText(getApplicationContext(), "DEBE INGRESAR SIN/BANCO", Toast.LENGTH_SHORT).show();

                    }

                }
            }
            else{
                Toast.makeText(getApplicationContext(), "NO INGRESAR DATO", Toast.LENGTH_SHORT).show();
                editNrodoc.setText("");

            }
        }

        //cheque y nota de credito
        if(estado.equals("N/CREDITO") || estado.equals("CHEQUE") ){
            // Cheque and credit note both need a document number and an amount before the bank
            // rule runs.
            if(nro_ncr1.length()==0) {
                Toast.makeText(getApplicationContext(), "DEBE INGRESAR NRO DOCUMENTO", Toast.LENGTH_SHORT).show();
            }
            else{

                if(montopago.length()==0) {
                    Toast.makeText(getApplicationContext(), "DEBE INGRESAR MONTO", Toast.LENGTH_SHORT).show();
                }
                else{

                    // sw1 becomes 1 only when the bank rule for the chosen type passes and, for a
                    // credit note, when the note exists with a balance that covers the amount.
                    Integer sw1=0;

                    // A cheque must name a real bank, so code 0 is refused.
                    if(estado.equals("CHEQUE")){
                        if (codBanco.equals("0")) {
                            Toast.makeText(getApplicationContext(), "DEBE SELECCIONAR BANCO", Toast.LENGTH_SHORT).show();
                            sw1 = 0;
                        }
                        else{
                            sw1 = 1;
                        }

                    }

                    if(estado.equals("N/CREDITO")){
                        if(!codBanco.equals("0")) {
                            Toast.makeText(getApplicationContext(), "NO DEBE SELECCIONAR BANCO", Toast.LENGTH_SHORT).show();
                            sw1 = 0;
                        }
                        else{

                            AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this,"talnotro",null,1);
                            SQLiteDatabase bd = conn.getReadableDatabase();

                            // Credit notes are tab_ctacte rows of type W; the number is bound as
                            // text.
                            Cursor fila = bd.rawQuery("select * from  tab_ctacte Where ctatipdoc = 'W' and ctanrdo = ? Order By ctanrdo asc",new String[]{nro_ncr1});

                            if(fila.moveToFirst()){

                                //saldo pendiente de la nota de credito

                                Integer saldoT = Integer.parseInt(fila.getString(8)) - Integer.parseInt(fila.getString(7));

                                // The balance is column 8 minus column 7, both read as text; zero
                                // or less means nothing remains, and the amount field is set to 0.
                                if (saldoT <= 0){

                                    editPago.setText("0");
                                    Toast.makeText(getApplicationContext(), "NOTA DE CREDITO YA ESTA CANCELADA", Toast.LENGTH_SHORT).show();
                                    sw1 = 0;
                                }
                                else if (Integer.parseInt(montopago) > saldoT){
                                    // The note cannot pay more than it still holds.
                                    Toast.makeText(getApplicationContext(), "MONTO SUPERIOR", Toast.LENGTH_SHORT).show();
                                    sw1 = 0;
                                }
                                else{
                                    sw1 = 1;
                                }

                            }
                            else{

                                Toast.makeText(getApplicationContext(), "NO EXISTE NOTA DE CREDITO", Toast.LENGTH_SHORT).show();
                                sw1 = 0;
                            }

                            fila.close();
                            bd.close();

                        }
                    }

                    // After the credit note check the amount must also fit the invoice's own debt,
                    // so a note with 900 left can pay at most 700 on an invoice owing 700.
                    if(sw1 == 1){

                        montoing = Integer.parseInt(editPago.getText().toString());
                        deudaing = Integer.parseInt(txtDeudaCt.getText().toString());
                        haber = Integer.parseInt(txtHaberCt.getText().toString());

                        if(montoing>deudaing) {
                            Toast.makeText(getApplicationContext(), "MONTO SUPERIOR", Toast.LENGTH_SHORT).show();
                            editPago.setText("");
                        }
                        else{
                            haber = montoing + haber;

                            // The number field was already checked non-empty, so this value goes
                            // into caj_ndo.
                            nro_dpago = Integer.parseInt(editNrodoc.getText().toString());

                            //fecha pago
                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            dateTime = simpleDateFormat.format(calendar.getTime());

                            AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
                            SQLiteDatabase bd = conn.getWritableDatabase();

                            // Same row shape as the cash path, differing only in pago and
                            // nro_dpago.
                            bd.execSQL("Insert into tab_cajdoc (caj_vend,caj_doc,caj_nro,caj_rut,caj_suc,caj_tdo,caj_fpa,caj_vct,caj_ndo,caj_ban,caj_mon,caj_pago,caj_estd) values ("+vendedor+",?,"+tipnro+",?,?,"+pago+",'"+dateTime+"',?,"+nro_dpago+",?,"+montoing+",0,'C')", new Object[]{tipdoc, rut, suc, fpago, codBanco});
                            bd.execSQL("Update tab_ctacte Set ctasalo = "+haber+" Where ctatipdoc = ? and ctanrdo = "+tipnro, new Object[]{tipdoc});
                            // For a credit note, the amount paid is added to the note's used
                            // total, ctavalo.
                            if(estado.equals("N/CREDITO")){bd.execSQL("Update tab_ctacte Set ctavalo = ctavalo + "+montoing+" Where ctatipdoc = 'W' and ctanrdo = ?", new Object[]{nro_ncr1});}
                            bd.close();

                            //marcando venta
                            AdminSQLiteOpenHelper conn4 = new AdminSQLiteOpenHelper(this, "talnotro", null, 1);
                            SQLiteDatabase bd4 = conn4.getWritableDatabase();

                            ContentValues registro4 = new ContentValues();
                            registro4.put("venentra", "V");
                            bd4.update("empresa", registro4, "venemp = 1", null);
                            bd4.close();

                            Toast.makeText(getApplicationContext(), "INGRESADO PAGO CON EXITO", Toast.LENGTH_SHORT).show();
                            spinnerPago.setSelection(0);
                            spinnerBanco.setSelection(0);
                            editNrodoc.setText("");
                            editPago.setText("");
                            txtHaberCt.setText(haber.toString());

                            TotDeuda = Integer.parseInt(txtDebeCt.getText().toString()) - Integer.parseInt(txtHaberCt.getText().toString());
                            txtDeudaCt.setText(TotDeuda.toString());

                        }

                    }

                }

            }

        }

    }

    /**
     * Looks up a credit note only when N/CREDITO is selected, refusing an empty number or one that
     * parses to zero or less before querying.
     */
    public void btnBuscancr(View view){

        String nro_ncr1 = editNrodoc.getText().toString();

        if(spinnerPago.getSelectedItem().toString().equals("N/CREDITO")){
            if(nro_ncr1.length()==0) {
                Toast.makeText(getApplicationContext(), "DEBE INGRESAR NRO.VALIDO", Toast.LENGTH_SHORT).show();
            }
            else{
                nro_ncr = Integer.parseInt(editNrodoc.getText().toString());

                if(nro_ncr <= 0){
                    Toast.makeText(getApplicationContext(), "DEBE INGRESAR NRO.VALIDO", Toast.LENGTH_SHORT).show();
                }
                else{
                    // The raw text, not the parsed nro_ncr, is bound in the query.
                    buscarNcr(nro_ncr1);
                }
            }
        }
        else{
            Toast.makeText(getApplicationContext(), "DEBE SELECCIONA F/PAGO VALIDA", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same query and balance rule as the credit note check in ingresaPago, but only fills
     * the amount field and writes nothing.
     */
    private void buscarNcr(String nro_ncr1) {

        AdminSQLiteOpenHelper conn = new AdminSQLiteOpenHelper(this,"talnotro",null,1);
        SQLiteDatabase bd = conn.getReadableDatabase();
        Cursor fila = bd.rawQuery("select * from  tab_ctacte Where ctatipdoc = 'W' and ctanrdo = ? Order By ctanrdo asc",new String[]{nro_ncr1});

        if(fila.moveToFirst()){

            //saldo pendiente de la nota de credito

            Integer saldoT = Integer.parseInt(fila.getString(8)) - Integer.parseInt(fila.getString(7));

            if (saldoT <= 0){

                editPago.setText("0");
                Toast.makeText(getApplicationContext(), "NOTA DE CREDITO YA ESTA CANCELADA", Toast.LENGTH_SHORT).show();
            }
            else{

                // The amount field is filled with the note's remaining balance.
                editPago.setText(saldoT.toString());
                Toast.makeText(getApplicationContext(), "NOTA DE CREDITO", Toast.LENGTH_SHORT).show();
            }

        }
        else{

            Toast.makeText(getApplicationContext(), "NO EXISTE NOTA DE CREDITO", Toast.LENGTH_SHORT).show();
        }

        // Cursor and connection are closed whether or not the note was found.
        fila.close();
        bd.close();

    }

}
