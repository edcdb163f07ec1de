/*
 * Robolectric tests of the Settings screen. It has a time field stepped by btnMinus and btnAdd,
 * three switches for KEY_PROT_TELA, KEY_HIDE_BARS and KEY_SHOW_HORA, a tappable help text whose
 * colour is stored, and a toolbar menu that starts other activities. Values load from Registro on
 * creation and are written back when the activity pauses, which also sets
 * MainActivity.teve_alt_config when something changed. Tests therefore edit views between resume
 * and pause on one controller and read Registro afterwards.
 */
package br.com.alnerel.dropoflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Registro registro = new Registro(RuntimeEnvironment.getApplication());

    private static ActivityController<Settings> controller(int tipoLic) {
        return Robolectric.buildActivity(Settings.class, new Intent().putExtra("tipo_lic", tipoLic)).setup();
    }

    private static String tempo(Settings settings) {
        return ((EditText) settings.findViewById(R.id.editTextTime)).getText().toString();
    }

    private static boolean ligado(Settings settings, int id) {
        return ((SwitchCompat) settings.findViewById(id)).isChecked();
    }

    /**
     * Clicks the menu item through the shadow and returns the intent it started, or null if none.
     */
    private static Intent menu(Settings settings, int id) {
        shadowOf(settings).clickMenuItem(id);
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void showsStoredValuesAndStepsTimeWithinOneToTwelve() {
        Settings settings = controller(1).get();
        // With nothing stored, the time is 2, the screen protector (switch1) is on and the other
        // two switches are off.
        assertEquals("2", tempo(settings));
        assertTrue(ligado(settings, R.id.switch1));
        assertFalse(ligado(settings, R.id.switch2) || ligado(settings, R.id.switch3));
        settings.findViewById(R.id.btnMinus).performClick();
        settings.findViewById(R.id.btnMinus).performClick();
        // Two taps down from 2 stop at 1.
        assertEquals("1", tempo(settings));

        registro.salvaRegistro(Const2.KEY_TIME_WAKELOOK, 11);
        registro.salvaRegistro(Const2.KEY_PROT_TELA, false);
        registro.salvaRegistro(Const2.KEY_HIDE_BARS, true);
        registro.salvaRegistro(Const2.KEY_SHOW_HORA, true);
        settings = controller(1).get();
        assertEquals("11", tempo(settings));
        assertFalse(ligado(settings, R.id.switch1));
        assertTrue(ligado(settings, R.id.switch2) && ligado(settings, R.id.switch3));
        settings.findViewById(R.id.btnAdd).performClick();
        settings.findViewById(R.id.btnAdd).performClick();
        // Two taps up from 11 stop at 12.
        assertEquals("12", tempo(settings));

        EditText campo = settings.findViewById(R.id.editTextTime);
        campo.setText("");
        settings.findViewById(R.id.btnAdd).performClick();
        // An empty field steps from the default 2, so add gives 3 and minus gives 1.
        assertEquals("3", tempo(settings));
        campo.setText("");
        settings.findViewById(R.id.btnMinus).performClick();
        assertEquals("1", tempo(settings));
    }

    @Test
    public void tappingHelpTextCyclesItsColourWhichIsSavedAndPassedToHelp() {
        ActivityController<Settings> controller = controller(1);
        TextView ajuda = controller.get().findViewById(R.id.textHelp);
        assertEquals(controller.get().getString(R.string.objetivo), ajuda.getText().toString());
        assertEquals(Color.GREEN, ajuda.getCurrentTextColor());
        // Starting from green, taps go yellow, white, then red.
        int[] ciclo = {Color.YELLOW, Color.WHITE, Color.RED};
        for (int cor : ciclo) {
            ajuda.performClick();
            assertEquals(cor, ajuda.getCurrentTextColor());
        }
        // After three taps the help intent carries cor_texto 1, and pausing stores the same 1;
        // ShowHelpTest renders 1 as red.
        assertEquals(1, menu(controller.get(), R.id.menu_ajuda).getIntExtra("cor_texto", -1));
        controller.pause();
        assertEquals(1, registro.lerRegistro(Const2.KEY_COR_TEXTO, -1));
    }

    @Test
    public void leavingSavesOnlyChangesWithTheTimeClampedOrRefused() {
        ActivityController<Settings> controller = controller(1);
        EditText tempo = controller.get().findViewById(R.id.editTextTime);
        MainActivity.teve_alt_config = false;
        // Pausing with nothing changed writes no time and leaves the flag false.
        controller.pause();
        assertEquals(-1, registro.lerRegistro(Const2.KEY_TIME_WAKELOOK, -1));
        assertFalse(MainActivity.teve_alt_config);

        // Each pair is typed text and the value saved: 30 is clamped to 12, 0 is raised to 1, and
        // an empty field saves the default 2.
        String[][] casos = {{"30", "12"}, {"0", "1"}, {"", "2"}};
        for (String[] caso : casos) {
            // Saving happens on pause, so each case resumes, edits and pauses again.
            controller.resume();
            tempo.setText(caso[0]);
            controller.pause();
            assertEquals(Integer.parseInt(caso[1]), registro.lerRegistro(Const2.KEY_TIME_WAKELOOK, -1));
        }
        assertTrue(MainActivity.teve_alt_config);

        controller.resume();
        tempo.setText("x");
        ((SwitchCompat) controller.get().findViewById(R.id.switch3)).setChecked(true);
        controller.pause();
        // Text that is not a number shows a toast and aborts the whole save: the time stays 2, and
        // the switch3 change to KEY_SHOW_HORA is not written either.
        assertEquals(controller.get().getString(R.string.dado_invalido), ShadowToast.getTextOfLatestToast());
        assertEquals(2, registro.lerRegistro(Const2.KEY_TIME_WAKELOOK, -1));
        assertFalse(registro.lerRegistro(Const2.KEY_SHOW_HORA, false));
    }

    @Test
    public void menuSharesOpensStoreHelpAboutAndLicenceForGraceOrSubscribers() {
        Settings settings = controller(1).get();
        // Drains the main looper before the toolbar menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = settings.findViewById(R.id.toolbar);
        assertEquals(R.id.menu_licenciar, toolbar.getMenu().getItem(0).getItemId());
        // menu_licenciar is the menu's first item; it is hidden for licence type 1 and shown for
        // type 2.
        assertFalse(toolbar.getMenu().getItem(0).isVisible());
        String link = "https://play.google.com/store/apps/details?id=br.com.alnerel.dropoflight";

        // Sharing wraps an ACTION_SEND text/plain intent carrying the store link in a chooser.
        Intent partilha = menu(settings, R.id.menu_compartilhar_app);
        assertEquals(Intent.ACTION_CHOOSER, partilha.getAction());
        Intent envio = partilha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("text/plain", envio.getType());
        assertEquals(link, envio.getStringExtra(Intent.EXTRA_TEXT));

        Intent loja = menu(settings, R.id.menu_atualizar_versao);
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        assertEquals(link, loja.getDataString());

        Intent sobre = menu(settings, R.id.menu_sobre_app);
        assertEquals(ShowHelp.class.getName(), sobre.getComponent().getClassName());
        assertEquals(1, sobre.getIntExtra("origem", -1));
        // About opens ShowHelp with origem 1, while help passes origem 0.
        assertEquals(0, menu(settings, R.id.menu_ajuda).getIntExtra("origem", -1));

        settings = controller(2).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Toolbar) settings.findViewById(R.id.toolbar)).getMenu().getItem(0).isVisible());
        Intent licenca = menu(settings, R.id.menu_licenciar);
        assertEquals(License.class.getName(), licenca.getComponent().getClassName());
        // Licensing opens License with origem 1.
        assertEquals(1, licenca.getIntExtra("origem", -1));
    }
}
