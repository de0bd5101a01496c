/*
 * Static fields hold process-wide values that any class can read or overwrite.
 */
package app.talnotro.comercial.entidades;

/*
========= globales.java ====================
Tabla de datos globales
*/

public class globales {
    public static String globalServidor;
    public static Integer globalIva, glovalVendedor, rutaSelec;
    public static String SincroFech;
    public static String  SincroHor, gloPago;

}
