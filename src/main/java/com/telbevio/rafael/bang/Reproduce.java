/*
 * Plays a chosen sound, with a matching image, each time a large button is pressed, and repeats it
 * automatically while the button is held. onCreate reads the sound index and an ad value from the
 * launching intent, shows the idle image, fills a pool of players with that sound and wires the
 * touch and long-press listeners. A tap starts the first idle player and flashes the active image
 * for 200 ms through cdt02. A long press starts cdt01, which keeps starting idle players until the
 * finger lifts or 20 s pass. Players are released in onStop and on back and recreated in
 * onRestart, and back returns to MainActivity carrying the ad value.
 */
package com.telbevio.rafael.bang;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Reproduce extends AppCompatActivity {


    private AdView mAdView;

    /**
     * cdt01 drives held auto-fire and cdt02 the 200 ms image flash after a single tap. Each is
     * cancelled through detienecontador before it is replaced.
     */
    private CountDownTimer cdt01;
    private CountDownTimer cdt02;

    private Intent intent;

    /**
     * Index into fondos, fondos_act and sonidos. It stays 0 when the intent has no extras, and it
     * must be below 74 or the array lookups throw.
     */
    int cancion;

    /**
     * Only carried through: received in onCreate and handed back to MainActivity in salir.
     */
    int publicidad;

    /**
     * Idle images, one per sound. Entry n pairs with fondos_act[n] and sonidos[n], so all three
     * arrays must keep the same order and length.
     */
    private int [] fondos ={
            R.drawable.imagen_01, R.drawable.imagen_02, R.drawable.imagen_03, R.drawable.imagen_04, R.drawable.imagen_05
            , R.drawable.imagen_06, R.drawable.imagen_07, R.drawable.imagen_08, R.drawable.imagen_09, R.drawable.imagen_10
            , R.drawable.imagen_11, R.drawable.imagen_12, R.drawable.imagen_13, R.drawable.imagen_14, R.drawable.imagen_15
            , R.drawable.imagen_16, R.drawable.imagen_17, R.drawable.imagen_18, R.drawable.imagen_19, R.drawable.imagen_20
            , R.drawable.imagen_21, R.drawable.imagen_22, R.drawable.imagen_23, R.drawable.imagen_24, R.drawable.imagen_25
            , R.drawable.imagen_26, R.drawable.imagen_27, R.drawable.imagen_28, R.drawable.imagen_29, R.drawable.imagen_30
            , R.drawable.imagen_31, R.drawable.imagen_32, R.drawable.imagen_33, R.drawable.imagen_34, R.drawable.imagen_35
            , R.drawable.imagen_36, R.drawable.imagen_37, R.drawable.imagen_38, R.drawable.imagen_39, R.drawable.imagen_40
            , R.drawable.imagen_41, R.drawable.imagen_42, R.drawable.imagen_43, R.drawable.imagen_44, R.drawable.imagen_45
            , R.drawable.imagen_46, R.drawable.imagen_47, R.drawable.imagen_48, R.drawable.imagen_49, R.drawable.imagen_50
            , R.drawable.imagen_51, R.drawable.imagen_52, R.drawable.imagen_53, R.drawable.imagen_54, R.drawable.imagen_55
            , R.drawable.imagen_56, R.drawable.imagen_57, R.drawable.imagen_58, R.drawable.imagen_59, R.drawable.imagen_60
            , R.drawable.imagen_61, R.drawable.imagen_62, R.drawable.imagen_63, R.drawable.imagen_64, R.drawable.imagen_65
            , R.drawable.imagen_66, R.drawable.imagen_67, R.drawable.imagen_68, R.drawable.imagen_69, R.drawable.imagen_70
            , R.drawable.imagen_71, R.drawable.imagen_72, R.drawable.imagen_73, R.drawable.imagen_74};

    /**
     * Images shown while a sound fires. Each shot swaps one in, and the fondo timer or
     * fin_metralleta swaps the matching fondos image back.
     */
    private int [] fondos_act ={
            R.drawable.ima_01, R.drawable.ima_02, R.drawable.ima_03, R.drawable.ima_04, R.drawable.ima_05
            , R.drawable.ima_06, R.drawable.ima_07, R.drawable.ima_08, R.drawable.ima_09, R.drawable.ima_10
            , R.drawable.ima_11, R.drawable.ima_12, R.drawable.ima_13, R.drawable.ima_14, R.drawable.ima_15
            , R.drawable.ima_16, R.drawable.ima_17, R.drawable.ima_18, R.drawable.ima_19, R.drawable.ima_20
            , R.drawable.ima_21, R.drawable.ima_22, R.drawable.ima_23, R.drawable.ima_24, R.drawable.ima_25
            , R.drawable.ima_26, R.drawable.ima_27, R.drawable.ima_28, R.drawable.ima_29, R.drawable.ima_30
            , R.drawable.ima_31, R.drawable.ima_32, R.drawable.ima_33, R.drawable.ima_34, R.drawable.ima_35
            , R.drawable.ima_36, R.drawable.ima_37, R.drawable.ima_38, R.drawable.ima_39, R.drawable.ima_40
            , R.drawable.ima_41, R.drawable.ima_42, R.drawable.ima_43, R.drawable.ima_44, R.drawable.ima_45
            , R.drawable.ima_46, R.drawable.ima_47, R.drawable.ima_48, R.drawable.ima_49, R.drawable.ima_50
            , R.drawable.ima_51, R.drawable.ima_52, R.drawable.ima_53, R.drawable.ima_54, R.drawable.ima_55
            , R.drawable.ima_56, R.drawable.ima_57, R.drawable.ima_58, R.drawable.ima_59, R.drawable.ima_60
            , R.drawable.ima_61, R.drawable.ima_62, R.drawable.ima_63, R.drawable.ima_64, R.drawable.ima_65
            , R.drawable.ima_66, R.drawable.ima_67, R.drawable.ima_68, R.drawable.ima_69, R.drawable.ima_70
            , R.drawable.ima_71, R.drawable.ima_72, R.drawable.ima_73, R.drawable.ima_74};

    /**
     * One-element array holding the id of the view whose background shows the images.
     */
    private int[] fondo ={ R.id.gifTextView_01 };


    private int [] sonidos ={
            R.raw.sonido_01, R.raw.sonido_02, R.raw.sonido_03, R.raw.sonido_04, R.raw.sonido_05, R.raw.sonido_06, R.raw.sonido_07, R.raw.sonido_08
            , R.raw.sonido_09, R.raw.sonido_10, R.raw.sonido_11, R.raw.sonido_12, R.raw.sonido_13, R.raw.sonido_14, R.raw.sonido_15
            , R.raw.sonido_16, R.raw.sonido_17, R.raw.sonido_18, R.raw.sonido_19, R.raw.sonido_20, R.raw.sonido_21, R.raw.sonido_22
            , R.raw.sonido_23, R.raw.sonido_24, R.raw.sonido_25, R.raw.sonido_26, R.raw.sonido_27, R.raw.sonido_28, R.raw.sonido_29
            , R.raw.sonido_30, R.raw.sonido_31, R.raw.sonido_32, R.raw.sonido_33, R.raw.sonido_34, R.raw.sonido_35, R.raw.sonido_36
            , R.raw.sonido_37, R.raw.sonido_38, R.raw.sonido_39, R.raw.sonido_40, R.raw.sonido_41, R.raw.sonido_42, R.raw.sonido_43
            , R.raw.sonido_44, R.raw.sonido_45, R.raw.sonido_46, R.raw.sonido_47, R.raw.sonido_48, R.raw.sonido_49, R.raw.sonido_50
            , R.raw.sonido_51, R.raw.sonido_52, R.raw.sonido_53, R.raw.sonido_54, R.raw.sonido_55, R.raw.sonido_56, R.raw.sonido_57
            , R.raw.sonido_58, R.raw.sonido_59, R.raw.sonido_60, R.raw.sonido_61, R.raw.sonido_62, R.raw.sonido_63, R.raw.sonido_64
            , R.raw.sonido_65, R.raw.sonido_66, R.raw.sonido_67, R.raw.sonido_68, R.raw.sonido_69, R.raw.sonido_70, R.raw.sonido_71
            , R.raw.sonido_72, R.raw.sonido_73, R.raw.sonido_74};

    /**
     * Set by the long-click listener and read when the finger lifts, so auto-fire is stopped only
     * when a long press started it.
     */
    private boolean cliclargo = false;

    private MediaPlayer mp0;
    private MediaPlayer mp1;
    private MediaPlayer mp2;
    private MediaPlayer mp3;
    private MediaPlayer mp4;
    private MediaPlayer mp5;
    private MediaPlayer mp6;
    private MediaPlayer mp7;
    private MediaPlayer mp8;
    private MediaPlayer mp9;
    private MediaPlayer mp10;
    private MediaPlayer mp11;
    private MediaPlayer mp12;
    private MediaPlayer mp13;
    private MediaPlayer mp14;
    private MediaPlayer mp15;
    private MediaPlayer mp16;
    private MediaPlayer mp17;
    private MediaPlayer mp18;
    private MediaPlayer mp19;
    /**
     * Pool of 20 players, all loaded with the same sound, so up to 20 shots can overlap. The mpN
     * fields are still null when this array is built, so its slots start empty and activasonido
     * fills the array, not the fields.
     */
    private MediaPlayer media[] ={mp0, mp1, mp2,mp3,mp4, mp5,mp6, mp7, mp8, mp9, mp10, mp11, mp12, mp13, mp14, mp15, mp16, mp17, mp18, mp19};




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//mantiene la pantalla encendida
        setContentView(R.layout.activity_reproduce);


        setRequestedOrientation
                (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

        //LA ACTIVIDAD SE INICIA CON DATOS DE LA OTRA ACTIVIDAD

        Bundle extras = getIntent().getExtras();

        // Without extras both values keep their default of 0, so the first sound and its image are
        // used.
        if (extras != null)
        {

            cancion = extras.getInt("cancion");

            publicidad = extras.getInt("publicidad");

        }

        //LA IMAGEN SE INICIA CON LA IMAGEN ESCOGIDA

        findViewById(fondo[0]).setBackgroundResource(fondos[cancion]);

        //ACTIVA SONIDO

        activasonido();

        Button button = this.findViewById(R.id.button);
        // The long-click listener starts auto-fire, while the touch listener handles single shots
        // and the release. The long press itself is detected through the button's own touch
        // handling.
        button.setOnLongClickListener(new dispara_largo());
        button.setOnTouchListener(new dispara_toque());


        //BANNER
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        banner();
    }

    private class dispara_toque implements View.OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Passes the event to the button's own handler first, so it keeps its pressed state
            // and can recognize the long press that triggers dispara_largo.
            v.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                // Takes the first player that is not playing. If all 20 are busy, the tap produces
                // no sound, vibration or image change.
                for (int i=0;i<media.length;i++){

                    if (!media[i].isPlaying()) {



                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

                        vibrator.vibrate(200);


                        findViewById(fondo[0]).setBackgroundResource(fondos_act[cancion]);




                        // Cancels a flash timer still running from an earlier tap, so rapid taps
                        // keep the active image up until 200 ms after the last one instead of
                        // reverting early.
                        detienecontador(cdt02);
                        cdt02 = cuenta(200, 200, "fondo");
                        cdt02.start();



                        media[i].start();
                        break;
                    }

                }


            }

            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){

            // ACTION_UP, or ACTION_CANCEL when the system takes the gesture, stops the auto-fire
            // only when a long press started it; a plain tap never set cliclargo.
            if (cliclargo) {
                fin_metralleta();
                cliclargo = false;
            }

            }

            // Returning false leaves the event unconsumed, so the view's normal handling still
            // runs after this listener.
            return false;

        }

    }


    private class dispara_largo implements View.OnLongClickListener{

        @Override
        public boolean onLongClick(View v) {

            inicio_metralleta();
            cliclargo = true;
            // Returning true consumes the long click, so no ordinary click fires when the finger
            // lifts.
            return true;
        }
    }


    private void inicio_metralleta(){

        // Length in milliseconds of the loaded sound. Every pool player holds the same sound, so
        // the first one gives it. For the lento sounds the timer ticks once per sound length, so a
        // new shot starts about when the previous one ends.
        int retardo = media[0].getDuration();
        // Cancels any running auto-fire timer before cdt01 is replaced, so two auto-fire timers
        // never fire together.
        detienecontador(cdt01);

        // Picks the fire rate by sound index. The listed indexes tick every sound length (lento)
        // or every 500 ms (medio), and all others tick every 100 ms (rapido). Each timer lasts
        // 20000 ms, so held fire stops on its own after 20 s. For example, rapido gives up to 200
        // ticks, but a tick only fires when a pool player is idle.
        switch (cancion){
            case 0:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 1:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 6:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 7:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 9:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 10:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 11:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 12:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 13:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 16:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 17:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 19:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 21:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 22:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 23:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 27:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 28:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 31:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 32:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 34:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 35:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 36:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 38:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 40:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 43:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 48:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 53:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 54:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 55:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 56:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 58:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 59:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 60:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 61:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 63:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 66:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 68:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 69:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 70:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 71:
                cdt01 = cuenta(20000,500,"medio");
                break;
            case 72:
                cdt01 = cuenta(20000,retardo,"lento");
                break;
            case 73:
                cdt01 = cuenta(20000,retardo,"lento");
                break;


            default:
                cdt01 = cuenta(20000,100,"rapido");
                break;
        }
        // A CountDownTimer delivers its first tick right at start, so a shot fires as soon as the
        // long press is recognized.
        cdt01.start();



    }

    private void fin_metralleta(){

        detienecontador(cdt01);
        // Restores the idle image, because the last auto-fire shot left the active one showing.
        findViewById(fondo[0]).setBackgroundResource(fondos[cancion]);

    }



    private void activasonido(){

        for (int i=0;i<media.length;i++){

            // Replaces every slot, so after onRestart the players released in onStop are swapped
            // for fresh ones built from the current sound.
            media[i] = MediaPlayer.create(this,sonidos[cancion]);

        }

    }

    private void detienesonido() {

        // The auto-fire timer calls isPlaying and start on the players, so it stops before they
        // are released. A new long press starts it again.
        detienecontador(cdt01);

        // The slots keep the released objects until activasonido overwrites them, so nothing
        // should use the pool in between.
        for (int i = 0; i<media.length; i++) {

            if (media[i]!=null){

            media[i].release();}

        }

    }


    /**
     * Builds a countdown lasting inicio ms that ticks every intervalo ms. tipo selects the
     * behaviour: "fondo" only restores the idle image when it finishes, while "lento", "medio" and
     * any other value fire shots on each tick.
     */
    private  CountDownTimer cuenta (long inicio,long intervalo,final String tipo){

        return new CountDownTimer(inicio, intervalo) {


            public void onTick(long millisUntilFinished) {

                if (tipo!="fondo") {

                    for (int i = 0; i < media.length; i++) {

                        if (!media[i].isPlaying()) {

                            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

                            // Vibration length follows the rate: 600 ms for lento, 400 ms for
                            // medio and 200 ms otherwise.
                            if (tipo=="lento"){vibrator.vibrate(600);}else if(tipo=="medio"){vibrator.vibrate(400);}else{vibrator.vibrate(200);}

                            findViewById(fondo[0]).setBackgroundResource(fondos_act[cancion]);

                            media[i].start();
                            break;
                        }

                    }
                }
            }

            public void onFinish() {

                // Only the flash timer restores the idle image when it finishes. When an auto-fire
                // timer runs out its 20 s, the active image stays until fin_metralleta runs on
                // release.
                if (tipo=="fondo"){
                findViewById(fondo[0]).setBackgroundResource(fondos[cancion]);}
            }

        };
    }

    private void detienecontador(CountDownTimer cuenta){

        // The null check covers the first call, made before either timer has been created.
        if(cuenta!=null) {
            cuenta.cancel();
        }

    }


    // CARGA ANUNCIOS EN BANNER
    private void banner() {
        // Needs the ad view from activity_reproduce, so banner must run after setContentView.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    // ACTIVIDAD SALIR

    private void salir(){

        // Opens a new MainActivity and closes this one, so going back hands over the ad value
        // instead of just popping this screen.
        intent = new Intent(this,MainActivity.class);

        intent.putExtra("publicidad", publicidad);



        startActivity(intent);
        finish();

    }


    // el botón físico de volver atrás
    @Override
    public void onBackPressed() {

        //primero se libera el sonido
        detienesonido();

        //botón volver
        salir();

    }

    // LIBERA EL SONIDO CUANDO LA VENTANA SE OCULTA

    @Override
    protected void onStop() {
        super.onStop();

        // Releases the players whenever the screen is hidden. onRestart rebuilds them if the user
        // comes back.
        detienesonido();

    }

    // RECREA EL SONIDO CUANDO LA APP VUELVE DESDE SEGUNDO PLANO

    @Override
    protected void onRestart() {
        super.onRestart();

        //vuelve a crear los sonidos liberados en onStop

        activasonido();

    }



}
