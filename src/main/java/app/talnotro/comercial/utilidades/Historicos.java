/*
 * Declares an Android Activity subclass with no members of its own.
 */
package app.talnotro.comercial.utilidades;

import android.app.Activity;

public class Historicos extends Activity {
}
