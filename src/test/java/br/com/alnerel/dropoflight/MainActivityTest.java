/*
 * Robolectric tests of MainActivity, which draws a filled circle with a yellow rim into
 * imageView1. seekBar1 to seekBar3 set the fill's red, green and blue, and seekBar4 sets the
 * radius. Settings come from Registro when the activity is built, and the static
 * MainActivity.teve_alt_config flag makes a resumed activity reread them. Checks sample pixels of
 * the drawable rendered off-screen, so native graphics mode is needed for real pixel values. Tests
 * that rely on timers sleep in real time and then drain the main looper.
 */
package br.com.alnerel.dropoflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Every view the hide button toggles; btn_hide is left out because it must stay visible to
     * bring the controls back.
     */
    private static final int[] CONTROLES = {R.id.seekBar1, R.id.seekBar2, R.id.seekBar3, R.id.seekBar4,
            R.id.txtRed, R.id.txtGreen, R.id.txtBlue, R.id.txtCircle, R.id.txtVlrRed, R.id.txtVlrGreen,
            R.id.txtVlrBlue, R.id.txtVlrCircle, R.id.btn_config};
    private final Registro registro = new Registro(RuntimeEnvironment.getApplication());

    private static ActivityController<MainActivity> controller(int tipoLic) {
        // setup runs create, start and resume, so the activity is fully shown with the given
        // licence type in its tipo_lic extra.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tipo_lic", tipoLic)).setup();
    }

    private static MainActivity open(int tipoLic) {
        return controller(tipoLic).get();
    }

    private static Drawable circulo(MainActivity main) {
        return ((ImageView) main.findViewById(R.id.imageView1)).getDrawable();
    }

    private static Bitmap render(Drawable drawable) {
        // The bitmap spans from the origin to the bounds' right and bottom edges, so pixel
        // coordinates match the drawable's bounds and centerX/centerY can be used directly.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getBounds().right, drawable.getBounds().bottom,
                Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int centroX(MainActivity main) {
        return circulo(main).getBounds().centerX();
    }

    private static int centroY(MainActivity main) {
        return circulo(main).getBounds().centerY();
    }

    private static void mover(MainActivity main, int barra, int valor) {
        SeekBar seekBar = main.findViewById(barra);
        seekBar.setProgress(valor);
        // Fires the activity's listener with onStopTrackingTouch as if the user had released the
        // bar, since the tests expect the circle and labels to update at that point.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    }

    private static String texto(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Advances the paused main looper's clock by 500 ms, running any work delayed up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The circle as the app's CircleDraw draws it with the clock's text at the current time. */
    private static boolean mostraHora(MainActivity main, int fundo, int raio, int corTexto) {
        // Tries twice, each time formatting the current HH:mm afresh and comparing the whole
        // rendering pixel for pixel with sameAs.
        for (int tentativa = 0; tentativa < 2; tentativa++) {
            CircleDraw esperado = new CircleDraw(fundo, Color.YELLOW, raio, -1, -1);
            esperado.setBounds(circulo(main).getBounds());
            // Text size is the radius plus a third of it, halved: radius 140 gives (140 + 46) / 2
            // = 93, and radius 61 gives (61 + 20) / 2 = 40.5.
            esperado.setTextSize((raio + raio / 3) / 2f);
            esperado.setTextColor(corTexto);
            esperado.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
            if (render(esperado).sameAs(render(circulo(main)))) return true;
        }
        return false;
    }

    @Test
    public void barsChangeFillRadiusAndLabels() {
        MainActivity main = open(1);
        int x = centroX(main), y = centroY(main);
        // With nothing stored, the defaults are fill rgb(40, 140, 40) and radius 140, so the rim
        // sits 140 px right of the centre.
        assertEquals(Color.rgb(40, 140, 40), render(circulo(main)).getPixel(x, y));
        assertEquals(Color.YELLOW, render(circulo(main)).getPixel(x + 140, y));
        assertEquals(Arrays.asList("40", "140", "40", "140"), Arrays.asList(texto(main, R.id.txtVlrRed),
                texto(main, R.id.txtVlrGreen), texto(main, R.id.txtVlrBlue), texto(main, R.id.txtVlrCircle)));

        mover(main, R.id.seekBar1, 255);
        mover(main, R.id.seekBar3, 0);
        mover(main, R.id.seekBar4, 100);
        Bitmap bitmap = render(circulo(main));
        assertEquals(Color.rgb(255, 140, 0), bitmap.getPixel(x, y));
        assertEquals(Color.YELLOW, bitmap.getPixel(x + 100, y));
        // Radius 100 puts the rim at +100 and leaves +120 outside the circle, where the pixel is
        // transparent (0).
        assertEquals(0, bitmap.getPixel(x + 120, y));
        assertEquals("255", texto(main, R.id.txtVlrRed));
        assertEquals("100", texto(main, R.id.txtVlrCircle));

        mover(main, R.id.seekBar4, 10);
        // A progress of 10 is shown and drawn as radius 60, while 100 stayed 100, so small radii
        // are raised to 60.
        assertEquals("60", texto(main, R.id.txtVlrCircle));
        assertEquals(Color.YELLOW, render(circulo(main)).getPixel(x + 60, y));
    }

    @Test
    public void backSavesChangedColourAndRadiusForTheNextStart() {
        MainActivity main = open(1);
        // Backing out with nothing changed finishes without storing the colour, so KEY_COR_RED
        // still reads the -1 fallback.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(-1, registro.lerRegistro(Const2.KEY_COR_RED, -1));

        main = open(1);
        mover(main, R.id.seekBar2, 10);
        mover(main, R.id.seekBar4, 80);
        main.getOnBackPressedDispatcher().onBackPressed();

        // A fresh activity restores green 10 and radius 80 from Registro, while red and blue keep
        // their default of 40.
        main = open(1);
        assertEquals(10, ((SeekBar) main.findViewById(R.id.seekBar2)).getProgress());
        assertEquals("80", texto(main, R.id.txtVlrCircle));
        Bitmap bitmap = render(circulo(main));
        assertEquals(Color.rgb(40, 10, 40), bitmap.getPixel(centroX(main), centroY(main)));
        assertEquals(Color.YELLOW, bitmap.getPixel(centroX(main) + 80, centroY(main)));
    }

    @Test
    public void hideButtonHidesControlsAndBarsThenShowsThemAgain() {
        // With KEY_HIDE_BARS on, hiding also takes away the action bar and the status and
        // navigation bars.
        registro.salvaRegistro(Const2.KEY_HIDE_BARS, true);
        MainActivity main = open(1);
        View oculta = main.findViewById(R.id.btn_hide);
        oculta.performClick();
        idle();
        for (int id : CONTROLES) assertEquals(View.INVISIBLE, main.findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, oculta.getVisibility());
        // While hidden, the rim is drawn gray instead of yellow.
        assertEquals(Color.GRAY, render(circulo(main)).getPixel(centroX(main) + 140, centroY(main)));
        assertFalse(main.getSupportActionBar().isShowing());
        WindowInsets insets = main.getWindow().getDecorView().getRootWindowInsets();
        assertFalse(insets.isVisible(WindowInsets.Type.statusBars()));
        assertFalse(insets.isVisible(WindowInsets.Type.navigationBars()));

        oculta.performClick();
        idle();
        for (int id : CONTROLES) assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        assertEquals(Color.YELLOW, render(circulo(main)).getPixel(centroX(main) + 140, centroY(main)));
        assertTrue(main.getSupportActionBar().isShowing());
        assertTrue(main.getWindow().getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.statusBars()));
    }

    @Test
    public void screenProtectorMovesHiddenCircleRoundNinePointsThenCentresIt() throws Exception {
        registro.salvaRegistro(Const2.KEY_RAIO_CIRCULO, 60);
        MainActivity main = open(1);
        main.findViewById(R.id.btn_hide).performClick();
        int w = main.findViewById(R.id.imageView1).getWidth(), h = main.findViewById(R.id.imageView1).getHeight();
        // Margin a is the radius plus 30 (60 + 30 = 90). The nine points are left-middle,
        // top-left, top-centre, top-right, right-middle, bottom-right, bottom-centre, bottom-left
        // and the centre, each kept a px from the view's edges.
        int a = 60 + 30, cx = w / 2, cy = h / 2, fx = w - a, fy = h - a;
        assertEquals(Arrays.toString(new int[]{a, a, cx, fx, fx, fx, cx, a, cx}), Arrays.toString(main.pos_x));
        assertEquals(Arrays.toString(new int[]{cy, a, a, a, cy, fy, fy, fy, cy}), Arrays.toString(main.pos_y));

        List<Integer> visitados = new ArrayList<>();
        int fundo = Color.rgb(40, 140, 40);
        long fim = System.currentTimeMillis() + 30_000;
        // Samples every 200 ms of real time for up to 30 s. It records the index of any point
        // whose pixel shows the fill colour, skipping a repeat of the last index, until 11 moves
        // are seen.
        while (visitados.size() < 11 && System.currentTimeMillis() < fim) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap bitmap = render(circulo(main));
            for (int i = 0; i < 9; i++) {
                if (bitmap.getPixel(main.pos_x[i], main.pos_y[i]) == fundo
                        && (visitados.isEmpty() || visitados.get(visitados.size() - 1) != i)) visitados.add(i);
            }
        }
        // The circle starts at the centre (8), walks 0 through 7 in order, then wraps to 8 and 0.
        assertEquals(Arrays.asList(8, 0, 1, 2, 3, 4, 5, 6, 7, 8, 0), visitados);

        main.findViewById(R.id.btn_hide).performClick();
        // Showing the controls again puts the circle back in the centre and leaves point 0
        // transparent.
        assertEquals(fundo, render(circulo(main)).getPixel(centroX(main), centroY(main)));
        assertEquals(0, render(circulo(main)).getPixel(main.pos_x[0], main.pos_y[0]));
    }

    @Test
    public void clockShowsTimeInWhiteOnDarkAndBlackOnLightFills() {
        registro.salvaRegistro(Const2.KEY_SHOW_HORA, true);
        registro.salvaRegistro(Const2.KEY_COR_RED, 100);
        registro.salvaRegistro(Const2.KEY_COR_GREEN, 100);
        registro.salvaRegistro(Const2.KEY_COR_BLUE, 55);
        MainActivity main = open(1);
        // The two fills differ only by one in red (sums 255 and 256) and pin where the text turns
        // from white to black; the radius change also checks that the text size follows the
        // radius.
        assertTrue(mostraHora(main, Color.rgb(100, 100, 55), 140, Color.WHITE));

        mover(main, R.id.seekBar1, 101);
        mover(main, R.id.seekBar4, 61);
        assertTrue(mostraHora(main, Color.rgb(101, 100, 55), 61, Color.BLACK));
    }

    @Test
    public void keepsScreenOnAndALicencelessScreenClosesAfterAMinute() throws Exception {
        // Licence type 0 is built alongside type 1, so both run their timers over the same wait.
        ActivityController<MainActivity> semLicenca = controller(0);
        MainActivity demo = open(1);
        int flags = semLicenca.get().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        long inicio = System.currentTimeMillis();
        // Waits in real time for up to 90 s, draining the main looper every 500 ms. The unlicensed
        // screen must close after more than 58 s, about a minute, while the demo screen stays
        // open.
        while (!semLicenca.get().isFinishing() && System.currentTimeMillis() - inicio < 90_000) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(semLicenca.get().isFinishing());
        assertTrue(System.currentTimeMillis() - inicio > 58_000);
        assertFalse(demo.isFinishing());

        // Pausing clears the FLAG_KEEP_SCREEN_ON that was set while the activity was resumed.
        semLicenca.pause();
        flags = semLicenca.get().getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void settingsButtonPassesLicenceAndReturningRereadsSettings() throws Exception {
        registro.salvaRegistro(Const2.KEY_RAIO_CIRCULO, 60);
        ActivityController<MainActivity> controller = controller(2);
        MainActivity main = controller.get();
        main.findViewById(R.id.btn_config).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
        assertEquals(2, settings.getIntExtra("tipo_lic", -1));

        // Pauses, changes Registro and sets the static flag, then resumes; on resume with
        // teve_alt_config set, the activity rereads its settings and clears the flag.
        controller.pause();
        registro.salvaRegistro(Const2.KEY_SHOW_HORA, true);
        registro.salvaRegistro(Const2.KEY_PROT_TELA, false);
        registro.salvaRegistro(Const2.KEY_TIME_WAKELOOK, 0);
        MainActivity.teve_alt_config = true;
        controller.resume();
        assertFalse(MainActivity.teve_alt_config);
        assertTrue(mostraHora(main, Color.rgb(40, 140, 40), 60, Color.WHITE));

        int x = centroX(main), y = centroY(main);
        main.findViewById(R.id.btn_hide).performClick();
        // With the screen protector off and KEY_TIME_WAKELOOK at 0, hiding the controls lets the
        // activity finish within 2.5 s of real time.
        Thread.sleep(2_500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // The circle was not moved: 45 px below the old centre, still inside the 60 px radius, the
        // fill colour remains.
        assertEquals(Color.rgb(40, 140, 40), render(circulo(main)).getPixel(x, y + 45));
    }
}
