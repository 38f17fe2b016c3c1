/*
 * Launcher screen that lists the sounds and routes to the other screens. It reads `publicidad`
 * from the incoming extras and shows one numbered entry per sound. A tap starts Reproduce with the
 * list position as `cancion` and passes `publicidad` along. Back starts Final instead of leaving
 * the app. Both exits finish this screen.
 */
package com.telbevio.rafael.bang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    // Reproduce tiene 74 sonidos, índices 0 a 73
    private static final int SONIDOS = 74;

    /**
     * Built again on every tap, so nothing from an earlier choice carries over.
     */
    private Intent intent;

    /**
     * Stays 0 when the screen starts without extras, or when the extras lack the key.
     */
    int publicidad;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //LA ACTIVIDAD SE INICIA CON EL DATO QUE DEVUELVE REPRODUCE

        Bundle extras = getIntent().getExtras();

        if (extras != null)
        {
            publicidad = extras.getInt("publicidad");
        }

        //LISTA DE SONIDOS

        String[] nombres = new String[SONIDOS];
        for (int i = 0; i < SONIDOS; i++) {
            // Labels are 1-based: index 0 reads "Sonido 1" and index 73 reads "Sonido 74".
            nombres[i] = "Sonido " + (i + 1);
        }

        ListView lista = findViewById(R.id.lista);
        // The list position equals the array index, and that index is what a tap sends as
        // `cancion`.
        lista.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nombres));
        lista.setOnItemClickListener(new escoge());
    }

    /**
     * As an inner class it reads `publicidad` at tap time, not when the listener is built.
     */
    private class escoge implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            intent = new Intent(MainActivity.this, Reproduce.class);
            intent.putExtra("cancion", position);
            intent.putExtra("publicidad", publicidad);

            startActivity(intent);
            // Without finish this launcher would stay under Reproduce on the back stack.
            finish();
        }
    }


    // el botón físico de volver atrás
    @Override
    public void onBackPressed() {

        startActivity(new Intent(this, Final.class));
        finish();

    }
}
