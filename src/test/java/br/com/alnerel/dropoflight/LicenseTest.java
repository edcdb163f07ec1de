/*
 * Robolectric tests of the License screen, which reads the install date, expiry date and
 * subscriber flag through Registro while it is built. It then either forwards to MainActivity with
 * a tipo_lic extra or stays to show a grace or expiry notice. Each case writes Registro with
 * venceEm before building the activity, because the decision is taken during setup. The purchase
 * case depends on the billing client posting its answers to the main looper.
 */
package br.com.alnerel.dropoflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
    private final Registro registro = new Registro(RuntimeEnvironment.getApplication());

    private License open() {
        return Robolectric.buildActivity(License.class).setup().get();
    }

    /**
     * Stores an expiry dias days from today (negative for past dates) and the subscriber flag; a
     * later call overwrites both keys.
     */
    private void venceEm(int dias, boolean assinante) {
        registro.salvaRegistro(Const2.VENCIMENTO_KEY, Utils.DateAdd(Utils.today(), dias));
        registro.salvaRegistro(Const2.SUBSCRIBE_KEY, assinante);
    }

    /**
     * The started intent is taken from the shadow's queue, and the screen must also be finishing
     * once it has handed on.
     */
    private static void assertOpensMain(License license, int tipoLic) {
        Intent next = shadowOf(license).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tipoLic, next.getIntExtra("tipo_lic", -1));
        assertTrue(license.isFinishing());
    }

    private static String text(License license, int id) {
        return ((TextView) license.findViewById(id)).getText().toString();
    }

    @Test
    public void firstOpenStartsTrialAndGoesOnToMain() {
        License license = open();
        String hoje = Utils.setDateToString(Utils.today(), null);
        assertEquals(hoje, registro.lerRegistro(Const2.DATA_INSTAL_KEY, ""));
        // A first run gets a five-day trial, so the expiry is today plus 5.
        assertEquals(Utils.DateAdd(Utils.today(), 5), registro.lerRegistro(Const2.VENCIMENTO_KEY, ""));
        assertEquals(license.getString(R.string.service_conect), text(license, R.id.subscription_status));
        assertOpensMain(license, Const2.DEMONSTRACAO);
    }

    @Test
    public void openInsideTrialOrSubscriptionGoesStraightToMain() {
        // An expiry of today still counts as inside the trial, so the screen has no subscribe view
        // and Main opens at once.
        venceEm(0, false);
        License trial = open();
        assertNull(trial.findViewById(R.id.subscribe));
        assertOpensMain(trial, Const2.DEMONSTRACAO);

        venceEm(300, true);
        assertOpensMain(open(), Const2.LICENCIADO);
    }

    @Test
    public void graceNoticeCountsDaysLeftAndBackOpensMain() {
        venceEm(-1, false);
        License license = open();
        // Yesterday's expiry leaves 5 grace days, shown with the plural suffix "s"; nothing is
        // started until back is pressed.
        assertEquals(license.getString(R.string.msg_prazo_vencido, 5, "s"), text(license, R.id.tvmensagens));
        assertNull(shadowOf(license).getNextStartedActivity());
        license.getOnBackPressedDispatcher().onBackPressed();
        assertOpensMain(license, Const2.NA_CARENCIA);

        venceEm(-5, true);
        license = open();
        // Five days overdue leaves 1 day and no suffix, and the subscriber flag does not skip the
        // notice once the date has passed.
        assertEquals(license.getString(R.string.msg_prazo_vencido, 1, ""), text(license, R.id.tvmensagens));
    }

    @Test
    public void expiredPastGraceShowsDateAndBackClosesTheApp() {
        // Six days overdue is past the grace window, so the screen shows the expiry date, and back
        // ends the app with a toast instead of opening Main.
        venceEm(-6, false);
        String data = Utils.setDateToString(Utils.DateAdd(-6, Utils.today()), "dd/MM/yyyy");
        License license = open();
        assertEquals(license.getString(R.string.data_expiracao) + " " + data, text(license, R.id.tvmensagens));
        license.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(license.isFinishing());
        assertEquals(license.getString(R.string.app_finalizado), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(license).getNextStartedActivity());
    }

    @Test
    public void subscribeRunsThePurchaseFlowWhichEndsCancelled() {
        venceEm(-2, false);
        License license = open();
        license.findViewById(R.id.subscribe).performClick();
        // Draining the main looper delivers the posted connection result and then the cancelled
        // purchase, which sets the status text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(license.getString(R.string.compra_cancelada), text(license, R.id.subscription_status));
    }
}
