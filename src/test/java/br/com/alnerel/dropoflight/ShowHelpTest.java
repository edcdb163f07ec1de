/*
 * Robolectric tests of ShowHelp, which chooses its title and text by the origem extra: 0 for help
 * and 1 for about. The about text is built from the app's details, the licence data stored in
 * Registro and the tipo_lic extra.
 */
package br.com.alnerel.dropoflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowHelpTest {

    private static ShowHelp open(int origem, int tipoLic) {
        // cor_texto 1 is the colour index Settings stores after three taps, and here it renders as
        // red.
        Intent intent = new Intent().putExtra("origem", origem).putExtra("tipo_lic", tipoLic).putExtra("cor_texto", 1);
        return Robolectric.buildActivity(ShowHelp.class, intent).setup().get();
    }

    private static String texto(ShowHelp help) {
        return ((TextView) help.findViewById(R.id.textAjuda)).getText().toString();
    }

    @Test
    public void helpShowsHelpTextInTheChosenColour() {
        ShowHelp help = open(0, 1);
        assertEquals(help.getString(R.string.menu_ajuda), help.getTitle().toString());
        assertEquals(help.getString(R.string.help_app), texto(help));
        assertEquals(Color.RED, ((TextView) help.findViewById(R.id.textAjuda)).getCurrentTextColor());
    }

    @Test
    public void aboutShowsAppContactsAndLicenceState() {
        Registro registro = new Registro(RuntimeEnvironment.getApplication());
        registro.salvaRegistro(Const2.VENCIMENTO_KEY, "2027-01-15");
        registro.salvaRegistro(Const2.ORDER_ID_KEY, "GPA.1234");
        ShowHelp about = open(1, 3);
        String texto = texto(about);
        assertEquals(about.getString(R.string.menu_sobre_app), about.getTitle().toString());
        // Fragments expected in the about text: name, version, contacts, an Id line after a CRLF,
        // the stored order id after its label, and the expiry label.
        for (String parte : new String[]{"Drop of Light", "1.0", "www.apps.example", "contato@apps.example",
                "+00 00 000000000", "\r\nId: ", about.getString(R.string.pedido) + " GPA.1234",
                about.getString(R.string.venc_licenca) + " "}) {
            assertTrue(parte, texto.contains(parte));
        }
        // Only the year of the stored 2027-01-15 expiry is checked, so its display format is left
        // open.
        assertTrue(texto.contains("2027"));
        // tipo_lic 1 reports demo and tipo_lic 2 reports lack.
        assertTrue(texto(open(1, 1)).contains("Status: demo  ->  "));
        assertTrue(texto(open(1, 2)).contains("Status: lack  ->  "));
    }
}
