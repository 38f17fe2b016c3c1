/*
 * Robolectric tests for the closing screen, reached the way a user reaches it: open the launcher,
 * press back, then build Final from the intent that back queued. `pulsa` clicks a button, asserts
 * that the click set an animation on it, and returns the next started intent. The tests check the
 * title font, the store intent for rating, the web fallback, the share chooser and the close
 * button.
 */
package com.telbevio.rafael.bang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinalTest {

    /**
     * Expected web link for the fallback and for the share text. It follows the build's
     * application id, so it needs no change per flavour.
     */
    private static final String TIENDA = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;

    /** Leaves the launcher with back and opens the screen that it starts. */
    private static Final abre() throws Exception {
        // The launcher is resolved from the manifest by the shared helper rather than named here.
        Activity main = MainActivityTest.lanza(new Intent());
        main.onBackPressed();
        // `getNextStartedActivity` removes the queued intent, so each call to `abre` needs its own
        // launcher.
        return Robolectric.buildActivity(Final.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Clicks the button as a user does and returns what it started. */
    private static Intent pulsa(Final activity, int boton) {
        activity.findViewById(boton).performClick();
        // A click without an animation on the button fails here, before the started intent is
        // examined.
        assertNotNull(activity.findViewById(boton).getAnimation());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void titleIsDrawnInTheAssetFont() throws Exception {
        TextView titulo = abre().findViewById(R.id.textView);

        // Robolectric keeps the asset path given to the font loader as the family name, so the
        // path itself is compared.
        assertEquals("fonts/Chonguito.ttf", shadowOf(titulo.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void rateOpensTheStorePageOfThePackage() throws Exception {
        Intent califica = pulsa(abre(), R.id.Califica);

        assertEquals(Intent.ACTION_VIEW, califica.getAction());
        // The test checks the scheme and the `id` parameter rather than the whole URI, so it holds
        // whatever form the rest of the link takes.
        assertEquals("market", califica.getData().getScheme());
        assertEquals(BuildConfig.APPLICATION_ID, califica.getData().getQueryParameter("id"));
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() throws Exception {
        Final activity = abre();
        // With activity checking on, starting an intent that nothing resolves throws, so the
        // `market` intent fails. Only the https link can then be delivered.
        shadowOf(activity.getApplication()).checkActivities(true);
        // A browser known only to this test, registered so that an https VIEW intent resolves.
        ComponentName navegador = new ComponentName("org.navegador", "org.navegador.Navegador");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(navegador);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(navegador, web);

        Intent califica = pulsa(activity, R.id.Califica);

        // The whole URI must equal the web store link.
        assertEquals(Uri.parse(TIENDA), califica.getData());
    }

    @Test
    public void shareOffersTheStoreLinkThroughAChooser() throws Exception {
        Final activity = abre();
        Intent chooser = pulsa(activity, R.id.Comparte);
        // The chooser carries the real share intent inside its `EXTRA_INTENT`.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.via), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the `comparte` string, one space, then the store link.
        assertEquals(activity.getString(R.string.comparte) + " " + TIENDA, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void closeFinishesTheScreen() throws Exception {
        Final activity = abre();
        pulsa(activity, R.id.Cierra);

        // The close button must call finish, which is what `isFinishing` reports.
        assertTrue(activity.isFinishing());
    }
}
