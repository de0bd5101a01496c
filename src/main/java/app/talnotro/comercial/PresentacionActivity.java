/*
 * Splash screen: it shows a progress bar and, after 2000 ms, reads the saved "sesion" flag and
 * server from "preferenciasLogin". It stores the server in `globales.globalServidor`, then opens
 * `PrincipalActivity` if a session was saved or `MainActivity` otherwise. In both cases it
 * finishes itself so Back does not return here.
 */
package app.talnotro.comercial;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.talnotro.comercial.entidades.globales;
import app.sistex.ventas2.R;

public class PresentacionActivity extends AppCompatActivity {
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentacion);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // A `Handler` built without arguments uses the main thread's looper, so the delayed code
        // may start activities directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getSharedPreferences("preferenciasLogin", Context.MODE_PRIVATE);
                boolean sesion = preferences.getBoolean("sesion", false);
                globales.globalServidor = preferences.getString("sitioweb", "www.servidor.example");

                if (sesion){
                    Intent intent = new Intent(getApplicationContext(), PrincipalActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        }, 2000); //2000 milisegundos
    }
}
