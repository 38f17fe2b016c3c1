/*
 * Robolectric tests for the launcher, plus two helpers that the other test classes share. `lanza`
 * asks the package manager which activity answers the launcher intent and builds it with the given
 * extras. The tests therefore follow the manifest instead of a hard-coded class. `sale` takes the
 * next started intent, checks its target class and checks that the source is finishing.
 */
package com.telbevio.rafael.bang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the activity that the manifest names for the launcher intent, as the home screen does. */
    static Activity lanza(Intent extras) throws Exception {
        // Limiting the intent to this package keeps other launcher apps on the test device out of
        // the result.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        // Returns null if the manifest declares no launcher activity, and the next line then
        // throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // An empty Intent adds no extras, so the launched screen sees null extras and keeps
        // `publicidad` at 0.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name).putExtras(extras);
        // `asSubclass` throws ClassCastException if the resolved class is not an Activity.
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
    }

    static Intent sale(Activity activity, Class<?> destino) {
        // Consumes the queued intent; with none queued this returns null and the next line throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(destino.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return next;
    }

    @Test
    public void launcherListsTheSeventyFourSounds() throws Exception {
        ListView lista = lanza(new Intent()).findViewById(R.id.lista);

        Set<Object> nombres = new HashSet<>();
        // Collecting the labels in a set makes a duplicate label show up as a size below 74.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            nombres.add(lista.getAdapter().getItem(i));
        }
        assertEquals(74, lista.getAdapter().getCount());
        assertEquals(74, nombres.size());
    }

    @Test
    public void choosingASoundStartsReproduceWithItsIndexAndPublicidad() throws Exception {
        Activity main = lanza(new Intent().putExtra("publicidad", 3));
        ListView lista = main.findViewById(R.id.lista);
        // Position 9 is the tenth entry, "Sonido 10", and is expected to arrive as `cancion` 9.
        lista.performItemClick(null, 9, 9);

        Intent reproduce = sale(main, Reproduce.class);
        assertEquals(9, reproduce.getIntExtra("cancion", -1));
        // The value from the launcher's extras must pass through unchanged.
        assertEquals(3, reproduce.getIntExtra("publicidad", -1));
    }

    @Test
    public void backOpensFinal() throws Exception {
        Activity main = lanza(new Intent());
        main.onBackPressed();

        sale(main, Final.class);
    }
}
