/*
 * Shows a closing portrait screen whose text view uses a font loaded from assets, and offers three
 * button actions: rate the app in a store, share a store link through a chooser, or close the
 * screen. onCreate must run first, since it sets up the window and the layout that the handlers
 * look up. Each handler plays the same click animation on its button, found through botones_final,
 * and then performs its action.
 */
package com.telbevio.rafael.bang;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Final extends AppCompatActivity {

    private Typeface tf;


    /**
     * Button ids in the order rate, share, close. califica uses index 0, comparte 1 and salir 2,
     * so reordering this array changes which button each handler animates.
     */
    private int [] botones_final ={ R.id.Califica, R.id.Comparte, R.id.Cierra};

    private int [] texto ={ R.id.textView };



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//mantiene la pantalla encendida
        setContentView(R.layout.activity_final);

        setRequestedOrientation
                (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);



        // Loaded after setContentView so that the text view looked up below already exists when
        // the font is applied.
        tf = Typeface.createFromAsset(getAssets(), "fonts/Chonguito.ttf");

        TextView myTextView = findViewById(texto[0]);
        myTextView.setTypeface(tf);



    }

    public void comparte(View view) {

      //animacion
      View boton = findViewById(botones_final[1]);
      Animation animacion = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic);

      boton.startAnimation(animacion);

      final String appPackageName = this.getPackageName();

      Intent share = new Intent(Intent.ACTION_SEND);
      share.setType("text/plain");
      String subject = getString(R.string.app_name);
      String description = getString(R.string.comparte);
      String via = getString(R.string.via);
      // The shared text is the localized description, then a space, then the web store details
      // address with this app's package name as the id parameter.
      String comparte =description + " https://play.google.com/store/apps/details?id=" + appPackageName;

      share.putExtra(Intent.EXTRA_SUBJECT, subject);
      share.putExtra(Intent.EXTRA_TEXT, comparte );
      // Wrapping the intent in a chooser shows an app picker titled with the via string, rather
      // than sending straight to a default app.
      this.startActivity(Intent.createChooser(share, via));

    }

    public void califica(View view) {

      //animacion
      View boton = findViewById(botones_final[0]);
      Animation animacion = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic);

      boton.startAnimation(animacion);

      final String appPackageName = this.getPackageName();
      try {
        // Tries the store app's market: scheme first. When no installed activity handles it,
        // startActivity throws ActivityNotFoundException and the same page opens through the web
        // address instead.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
      } catch (ActivityNotFoundException anfe) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
      }
    }

    public void salir(View view) {

      //animacion
      View boton = findViewById(botones_final[2]);
      Animation animacion = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic);

      boton.startAnimation(animacion);

      // Only this activity closes, so whatever activity lies below it in the back stack comes
      // back.
      finish();

    }
}
