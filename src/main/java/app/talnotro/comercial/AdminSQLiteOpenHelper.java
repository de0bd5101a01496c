/*
 * Defines the local SQLite schema for the sales app. On first open it creates ten tables; on any
 * version change it drops all of them and builds them again, so an upgrade discards every stored
 * row. onCreate also inserts the single empresa row with key 1, which Ajustes later reads and
 * updates in place rather than inserting new rows.
 */
package app.talnotro.comercial;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdminSQLiteOpenHelper extends SQLiteOpenHelper {




    /**
     * Callers such as Ajustes pass 1, but only the constant 2 is compared with the stored schema
     * version, so a database file at version 1 goes through onUpgrade on its next open.
     */
    public AdminSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

        // la versión de la base de datos se fija aquí; el parámetro version no se usa
        super(context, name, factory, 2);
    }



    @Override
    public void onCreate(final SQLiteDatabase BD) {

        BD.execSQL("Create table tab_clien (clieid Integer primary key AUTOINCREMENT, clirut Text, clisuc Integer," +
                "cliraz Text, clidir Text, clivende Integer,clifon1 Text,clienc Text, cliasig Integer, cliusad Integer," +
                "cliaten Text, clifor Integer, clideu Text )");

        BD.execSQL("Create table tab_ctacte (ctaid Integer primary key AUTOINCREMENT, ctatipdoc Text, ctanrdo Integer, " +
                "ctaclien Text, ctasucu Integer, ctafeem Text, ctafevto Text, ctavalo Integer, ctasalo Integer, " +
                "ctacance Integer, ctaform Text, ctavende Integer )");

        // No AUTOINCREMENT here, so product codes are whatever values the inserting code supplies,
        // and a duplicate code makes the insert fail.
        BD.execSQL("Create table tab_prod (prodcod Integer primary key , prodes Text, prodcnet Double, " +
                "propdes Integer, prodstock Integer, prodimpo Integer )");

        BD.execSQL("Create table tab_ruta (rutid Integer primary key AUTOINCREMENT, rutvend Integer, rutclie Text, " +
                "rutsucu Integer, rutsem Integer, rutdia Integer, rutlug Integer )");

        BD.execSQL("Create table tab_ven1 (ven1nro Integer primary key AUTOINCREMENT, ven1rut Text, ven1suc Integer, " +
                "ven1rrr Text, ven1fee Text, ven1hor Text,ven1neto Double,ven1totimp Integer," +
                "ven1imp Integer,ven1timp Integer,ven1total Integer, ven1estd Text )");

        BD.execSQL("Create table tab_ven2 (ven2id Integer primary key AUTOINCREMENT, ven2nro Integer, ven2cod Integer," +
                " ven2cant Double, ven2cnet Double, ven2des1 Integer,ven2pnet Double,ven2oimp Integer, ven2toimp Double," +
                "ven2estd Text )");

        // The key of taboflete1 is also a plain primary key with no sequence behind it.
        BD.execSQL("Create table taboflete1 (of_nro Integer primary key, of_teta Text, of_clien Text," +
                "of_razon Text, of_rutrec Text, of_nomrec Text," +
                "of_obsrec Text,of_fereci Text, of_horeci Text, of_sync Text," +
                "of_estd Text )");

        BD.execSQL("Create table empresa (venemp Integer primary key, vencam Integer, vennomc Text, veniva Integer," +
                "venesty Text, venfesyn Text, venhosyn Text, venentra Text ,venpago Integer)");

        BD.execSQL("Create table tab_banco(codban Integer primary key , desban Text )");

        BD.execSQL("Create table tab_cajdoc(caj_id Integer primary key , caj_vend Integer,caj_doc Text,caj_nro Integer," +
                "caj_rut Text,caj_suc Integer,caj_tdo Integer,caj_fpa Text,caj_vct Text," +
                "caj_ndo Integer,caj_ban Integer,caj_mon Integer,caj_pago Integer,caj_estd Text)");


        // Seeds row 1 with every other column null; Ajustes.cargarEmpresa treats a null vencam as
        // meaning the company settings were never saved.
        BD.execSQL("Insert into empresa(venemp) values (1)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase BD, int versionAntigua, int versionNueva) {
        // "If Exists" lets each drop succeed even when a table was never created.
        BD.execSQL("Drop table If Exists tab_clien");
        BD.execSQL("Drop table If Exists tab_ctacte");
        BD.execSQL("Drop table If Exists tab_prod");
        BD.execSQL("Drop table If Exists tab_ruta");
        BD.execSQL("Drop table If Exists tab_ven1");
        BD.execSQL("Drop table If Exists tab_ven2");
        BD.execSQL("Drop table If Exists taboflete1");
        BD.execSQL("Drop table If Exists empresa");
        BD.execSQL("Drop table If Exists tab_banco");
        BD.execSQL("Drop table If Exists tab_cajdoc");
        // Reusing onCreate keeps the rebuilt schema and the seed row identical to a fresh install.
        onCreate(BD);
    }
}
