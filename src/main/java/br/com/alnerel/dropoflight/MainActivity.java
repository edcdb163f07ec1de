package br.com.alnerel.dropoflight;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen showing one coloured circle. Colour and radius are saved on back press; the settings
 * screen's values are reread on resume. While the controls are hidden, the circle can move between
 * nine points, and a 2 s timer closes the activity once the time budget runs out.
 */
public class MainActivity extends AppCompatActivity {
    private ImageView imageView1;
    private SeekBar seekBar_Red;
    private SeekBar seekBar_Green;
    private SeekBar seekBar_Blue;
    private SeekBar seekBar_Raio;
    private TextView txtred, txtgreen, txtblue, txtcircle;
    private TextView txtvlrred, txtvlrgreen, txtvlrblue, txtvlrcircle;
    private FloatingActionButton btn_hide, btn_config;
    private int cor_fundo; // cor preenchimento
    private int cor_aro, raio_circle = 140; // cor do aro e raio do circulo
    private final int MIN_CIRCLE = 60;  // raio minimo do circulo
    private CircleDraw circleDrawable;
    /**
     * Static, so it is shared by every instance of this activity. onResume clears it after
     * rereading settings.
     */
    public static boolean teve_alt_config;
    private int tipo_lic = 0;

    private boolean houve_alteracao = false;

    private int value_red = 40; // componente cor vermelho
    private int value_green = 140; // componente cor verde
    private int value_blue = 40; // componente cor azul

    /* clocks and timers */
    private int ipos;
    /**
     * Stay null until configuraMovimento runs; moveCircle indexes them directly.
     */
    int[]  pos_x, pos_y;
    private boolean ocultar_barras_tela, protetor_tela = true, show_hora;
    private Timer timer;
    private final Handler timerHandler = new Handler();
    /**
     * Both are in milliseconds. The activity finishes when tempo_percorrido goes past tempo_total.
     */
    private long tempo_total, tempo_percorrido = 0;

    private void atribuiObjetos() {
        imageView1 = findViewById(R.id.imageView1);

        // SeekBar for Red color
        seekBar_Red = findViewById(R.id.seekBar1);
        seekBar_Red.setMax(255);
        seekBar_Red.setProgress(value_red);
        // SeekBar for Green color
        seekBar_Green = findViewById(R.id.seekBar2);
        seekBar_Green.setMax(255);
        seekBar_Green.setProgress(value_green);
        // SeekBar for Blue color
        seekBar_Blue = findViewById(R.id.seekBar3);
        seekBar_Blue.setMax(255);
        seekBar_Blue.setProgress(value_blue);
        // SeekBar for the radius of the circle
        seekBar_Raio = findViewById(R.id.seekBar4);
        seekBar_Raio.setMax(200);
        // setMin exists only from API 28. On older versions the bar can reach 0, so the listener
        // clamps the value to MIN_CIRCLE.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.P)
            seekBar_Raio.setMin(MIN_CIRCLE);
        seekBar_Raio.setProgress(raio_circle);
        // Text color
        txtred = findViewById(R.id.txtRed);
        txtgreen = findViewById(R.id.txtGreen);
        txtblue = findViewById(R.id.txtBlue);
        txtcircle = findViewById(R.id.txtCircle);
        txtvlrred = findViewById(R.id.txtVlrRed);
        txtvlrgreen = findViewById(R.id.txtVlrGreen);
        txtvlrblue = findViewById(R.id.txtVlrBlue);
        txtvlrcircle = findViewById(R.id.txtVlrCircle);
    }

    private void setImageCircleDraw(){
        cor_aro = corAro(true);
        // The -1, -1 position is the same one setPositionCircle sends for tipo 0. It is sent here
        // so a rebuilt drawable starts at the centre.
        circleDrawable = new CircleDraw(cor_fundo, cor_aro, raio_circle, -1, -1);
        setTextColor();
        setTextSize();
        setTextHora();
        imageView1.setImageDrawable(circleDrawable);
    }

    /**
     * tipo 0 ignores x and y and sends -1, -1. Any other tipo passes x and y through unchanged.
     */
    private void setPositionCircle(int tipo, int x, int y){
        int _x = x, _y = y;
        if (tipo == 0) {
            _x = -1; _y = -1;
        }
        circleDrawable.setPosition(_x, _y);
    }

    private void setTextHora(){
        if (show_hora) circleDrawable.setText(getCurrentTime());
    }

    private String getCurrentTime(){
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return timeFormat.format(new Date());
    }

    private void setTextSize(){
        if (show_hora) {
            // With integer division on the third, a radius of 140 gives (140 + 46) / 2 = 93.0.
            float tamFonte = (raio_circle + (raio_circle / 3)) / 2f;
            circleDrawable.setTextSize(tamFonte);
        }
    }

    /*
    * Atribui a cor de preenchimento pelo progresso das barras
    * SeekeBar da cor (vemelho, verde e azul)
    * */
    private void setFillColor() {
        cor_fundo = Color.rgb(value_red, value_green, value_blue);
        circleDrawable.setFillColor(cor_fundo);

        houve_alteracao = true;  // houve alteração do dado que deve ser salvo em registro
        // verifica valor do brilho para determinar a cor do texto
        setTextColor();
    }

    private void setTextColor(){
        if (show_hora ) {
            // Components are 0..255, so the sum is 0..765. A sum under 256 is treated as dark and
            // gets white text; the default 40 + 140 + 40 = 220 is white.
            int valor = value_red + value_green + value_blue;
            if (valor < 256) circleDrawable.setTextColor(Color.WHITE);
            else circleDrawable.setTextColor(Color.BLACK);
        }
    }

    /*
    * Altera a cor do aro do circulo
    * */
    public void setStrokeColor(int cor) {
        circleDrawable.setStrokeColor(cor);
    }

    /**
     * Atualiza o Raio do circulo de imagem quando for alterado
     */
    private void setRadiusCircle(){
        circleDrawable.setRadius(raio_circle);
        setTextSize();
        houve_alteracao = true;  // houve alteração do dado que deve ser salvo em registro
    }

    /*
     * Configura os botões flutuantes: ocultar as SeekBar e TextView e abrir as configurações
     */
    private void botaoFlutuante() {
        btn_hide = findViewById(R.id.btn_hide);
        btn_hide.setOnClickListener(view -> hideSeekBar());

        btn_config = findViewById(R.id.btn_config);
        btn_config.setOnClickListener(view -> startSettings());
    }

    private void startSettings() {
        Intent intent = new Intent(MainActivity.this, Settings.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle params = new Bundle();
        params.putInt("tipo_lic", tipo_lic);
        intent.putExtras(params);
        startActivity(intent);
    }

    /*
     * Ocultar barras scroll e textos
     */
    private void hideSeekBar() {
        // The red bar's visibility decides the toggle; every other control is set to match it.
        boolean visivel = seekBar_Red.getVisibility() == View.VISIBLE;
        boolean oculto = !visivel;
        int visibilidade = (!visivel ? View.VISIBLE : View.INVISIBLE);

        // Exibir/Ocultar barras references
        seekBar_Red.setVisibility(visibilidade);
        seekBar_Green.setVisibility(visibilidade);
        seekBar_Blue.setVisibility(visibilidade);
        seekBar_Raio.setVisibility(visibilidade);
        txtred.setVisibility(visibilidade);
        txtgreen.setVisibility(visibilidade);
        txtblue.setVisibility(visibilidade);
        txtcircle.setVisibility(visibilidade);
        txtvlrred.setVisibility(visibilidade);
        txtvlrgreen.setVisibility(visibilidade);
        txtvlrblue.setVisibility(visibilidade);
        txtvlrcircle.setVisibility(visibilidade);
        btn_config.setVisibility(visibilidade);

        // ativo cinza, inativo verde
        String cor = (!visivel ? "#03DAC6" : "#424242");
        btn_hide.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(cor)));
        // cor do aro = amarelo (controles visiveis), cinza (controles ocultos)
        cor_aro = corAro(oculto);

        // centraliza a pluma de luz ao exibir os controles
        if (!visivel) setPositionCircle(0, 0, 0);
        setStrokeColor(cor_aro);
        // Ocultar as barras de status e navegação em Qualquer versão do Android
        if (ocultar_barras_tela)
            hideStatusNavigationBar(oculto);
        // Passes true when the controls become visible, and true shows the action bar.
        hideTitleBar(oculto);
        // Positions are computed when the controls are hidden, from the view's size and radius at
        // that moment.
        if (protetor_tela && visivel)
            configuraMovimento();
    }

    /*
     * SeekBar Red, Green, Blue and Radius
     */
    private void setOnSeekChangeSeekBar() {
        // Red
        seekBar_Red.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresso, boolean b) {
                value_red = progresso;
                txtvlrred.setText(String.valueOf(value_red));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setFillColor();
            }
        });
        // Green
        seekBar_Green.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresso, boolean b) {
                value_green = progresso;
                txtvlrgreen.setText(String.valueOf(value_green));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setFillColor();
            }
        });
        // Blue
        seekBar_Blue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresso, boolean b) {
                value_blue = progresso;
                txtvlrblue.setText(String.valueOf(value_blue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setFillColor();
            }
        });
        // Seekbar Raio do circulo - terá um valor mínimo igual a MIN_CIRCLE
        seekBar_Raio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresso, boolean b) {
                raio_circle = progresso;
                // Needed below API 28, where the bar itself has no minimum.
                raio_circle = Math.max(raio_circle, MIN_CIRCLE);
                txtvlrcircle.setText(String.valueOf(raio_circle));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setRadiusCircle();
            }
        });      
    }

    /**
     * Lê o registro e atualiza as cores e o raio do circulo se o registro contiver informações;
     * caso contrário mantém os valores padrão.
     */

    private void lerRegistro() {
        Registro registro = new Registro(this);
        value_red = registro.lerRegistro(Const2.KEY_COR_RED, value_red);
        value_green = registro.lerRegistro(Const2.KEY_COR_GREEN, value_green);
        value_blue = registro.lerRegistro(Const2.KEY_COR_BLUE, value_blue);
        // Atualiza a cor de fundo com a cor
        cor_fundo = Color.rgb(value_red, value_green, value_blue);
        // Atualiza o raio do circulo
        raio_circle = registro.lerRegistro(Const2.KEY_RAIO_CIRCULO, raio_circle);
        // Atualiza as barras com os valores encontrados
        seekBar_Red.setProgress(value_red);
        seekBar_Green.setProgress(value_green);
        seekBar_Blue.setProgress(value_blue);
        seekBar_Raio.setProgress(raio_circle);
        // Atualiza os valores das cores em strings
        txtvlrred.setText(String.valueOf(value_red));
        txtvlrgreen.setText(String.valueOf(value_green));
        txtvlrblue.setText(String.valueOf(value_blue));
        txtvlrcircle.setText(String.valueOf(raio_circle));

        // Must run last: it builds the drawable from the values read above.
        lerRegistro2();
    }

    private void lerRegistro2(){
        Registro registro = new Registro(this);
        protetor_tela = registro.lerRegistro(Const2.KEY_PROT_TELA, protetor_tela);
        ocultar_barras_tela = registro.lerRegistro(Const2.KEY_HIDE_BARS, ocultar_barras_tela);
        int horas = registro.lerRegistro(Const2.KEY_TIME_WAKELOOK, 2);
        long msHoras = (3600 * 1000);    // 1 hour
        // Default 2 h gives 2 × 3,600,000 = 7,200,000 ms. msHoras is long, so the product is
        // computed as long.
        tempo_total = (horas * msHoras);  // tempo máximo em ms
        // With tipo_lic 0 the budget starts 60,000 ms short. At 2,000 ms per tick it passes the
        // total after 31 ticks, about 62 s. Any other tipo_lic keeps the elapsed time it already
        // has.
        if (tipo_lic == 0) tempo_percorrido = (tempo_total - 60000L); // menos 1 minuto 60.000
        show_hora = registro.lerRegistro(Const2.KEY_SHOW_HORA, false);

        setImageCircleDraw();
    }

    /*
     * Salva as informações da tela, Cor de fundo e raio do circulo se houve
     * alteração da configuração.
     */
    private void salvaRegistro() {
        // Only colour and radius are written here; each call commits on its own.
        Registro registro = new Registro(this);
        registro.salvaRegistro(Const2.KEY_COR_RED, value_red);
        registro.salvaRegistro(Const2.KEY_COR_GREEN, value_green);
        registro.salvaRegistro(Const2.KEY_COR_BLUE, value_blue);
        registro.salvaRegistro(Const2.KEY_RAIO_CIRCULO, raio_circle);
    }

    /**
     * Ocultar ou Exibir titulo da Janela principal
     */
    private void hideTitleBar(boolean showTitle) {
        try {
            if (getSupportActionBar() != null) {
                if (showTitle) getSupportActionBar().show();
                else getSupportActionBar().hide();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Exibir (true) ou ocultar (false) as barras de status e navegação
     */
    private void hideStatusNavigationBar(boolean exibir) {
        // Here true shows both bars and false hides them. Swiping brings hidden bars back for a
        // moment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11 (R): SDK 30
            try {
                getWindow().setDecorFitsSystemWindows(false);
                final WindowInsetsController insetsController = getWindow().getInsetsController();

                if (insetsController != null) {
                    if (exibir) {
                        insetsController.show(WindowInsets.Type.statusBars());
                        insetsController.show(WindowInsets.Type.navigationBars());
                    } else {
                        insetsController.hide(WindowInsets.Type.statusBars());
                        insetsController.hide(WindowInsets.Type.navigationBars());
                    }
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } catch (Exception ignored) {
            }
        } else {  // an Android version less than 11 (R): lower that SDK 30
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            try {
                // Same meaning below API 30: false sets fullscreen and hide-navigation, true
                // clears the flags.
                getWindow().getDecorView().setSystemUiVisibility(!exibir ? uiOptions : View.SYSTEM_UI_FLAG_VISIBLE);
            } catch (Exception ignored) {
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.Theme_DropOfLight);
        setContentView(R.layout.activity_main);

        //tipo de licenciamento
        Bundle extras = getIntent().getExtras();
        // Must be read before lerRegistro, because lerRegistro2 uses it. getInt gives 0 when the
        // key is absent.
        if (extras != null) tipo_lic = extras.getInt("tipo_lic");
        atribuiObjetos();
        setOnSeekChangeSeekBar();
        setOnBackPressed();
        botaoFlutuante();

        lerRegistro();

        // onResume calls startTimer again right after this. The null check in startTimer keeps it
        // to a single timer.
        startTimer();
    }

    private void setOnBackPressed(){
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (protetor_tela) stopTimer();
                // Atualiza o registro se houve alteração
                if (houve_alteracao) {
                    salvaRegistro();
                    houve_alteracao = false;
                }
                finish();
            }
        });
    }

    /**
     * Quando retorna da Tela de configuração as informações do Registro são atualizadas
     * Somente se teve alteração na informação teve_alt_config == true;
     */
    @Override
    public void onResume() {
        super.onResume();
        // Rereading also rebuilds the drawable, which puts the circle back in the centre. For
        // tipo_lic 0 it resets the time budget as well.
        if (teve_alt_config) {
            lerRegistro2();
            teve_alt_config = false;  // reset
        }
        ativaWakeLock();
        startTimer();
    }

    /**
     * Mantém a tela ligada
     */
    private void ativaWakeLock() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void stopWakeLock() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Ao pausar o APP.
     * Limpar as flags e parar o timer
     */
    @Override
    public void onPause() {
        super.onPause();
        stopWakeLock();
        // Elapsed time does not grow while paused; onResume starts a new timer.
        stopTimer();
    }

    /*
    * Inicializa o TimerTask tarefa para ser executada a cada 2000ms
     */
    private void startTimer(){
        if (timer == null){
            timer = new Timer();
            // event => TimerTask
            TimerTask tarefa = new TimerTask() {
                @Override
                public void run() {
                    // post a runnable to the handler
                    timerHandler.post(() -> {
                        tempo_percorrido += 2000L; // tempo de 2 segundo
                        //se estourou o tempo destroi o APP
                        if (tempo_percorrido > tempo_total) finish();
                        setTextHora();
                        // The circle moves only while the controls are hidden. It needs pos_x and
                        // pos_y already set.
                        if (protetor_tela && (seekBar_Red.getVisibility() == View.INVISIBLE))
                            moveCircle();
                    });
                }
            };
            // First tick after 2 s, then every 2 s. Each tick counts as exactly 2,000 ms whatever
            // the real delay.
            timer.schedule(tarefa, 2000, 2000);
        }
    }

    private void stopTimer(){
        if (timer != null){
            // A cancelled Timer cannot be scheduled again, so the field is nulled and startTimer
            // builds a new one.
            timer.cancel();  // encerra tarefa
            timer.purge();  // limpa fila de processos
            timer = null;
        }
    }

    /*
     * Calcula a area (largura e altura) disponivel para mover a pluma de luz:
     * 9 posições entre as bordas (descontando raio e margem) e o centro
     */
    private void configuraMovimento() {
        // vetores de coordenadas x e y com 9 posições
        int[] coordenada_x = new int[9];
        int[] coordenada_y = new int[9];
        int margem = 30; // em pixels
        // Before layout these are 0, which gives negative edge coordinates.
        int largura = imageView1.getWidth();
        int altura = imageView1.getHeight();
        // definição esquematica
        int centro_x = (largura / 2);
        int centro_y = (altura / 2);
        // Example: 1080×1920 view, radius 140: edges at 170 and 910 in x, 170 and 1750 in y,
        // centre 540, 960.
        int i_largura = raio_circle + margem;
        int a_altura = raio_circle + margem;
        int f_largura = largura - (raio_circle + margem);
        int f_altura = altura - (raio_circle + margem);

        // definição das coordenadas
        coordenada_x[0] = i_largura;
        // Indices 0–7 go clockwise around the edges from the middle of the left side; index 8 is
        // the centre.
        coordenada_y[0] = centro_y;

        coordenada_x[1] = i_largura;
        coordenada_y[1] = a_altura;

        coordenada_x[2] = centro_x;
        coordenada_y[2] = a_altura;

        coordenada_x[3] = f_largura;
        coordenada_y[3] = a_altura;

        coordenada_x[4] = f_largura;
        coordenada_y[4] = centro_y;

        coordenada_x[5] = f_largura;
        coordenada_y[5] = f_altura;

        coordenada_x[6] = centro_x;
        coordenada_y[6] = f_altura;

        coordenada_x[7] = i_largura;
        coordenada_y[7] = f_altura;

        coordenada_x[8] = centro_x;
        coordenada_y[8] = centro_y;

        /* destino das matrizes */
        pos_x = coordenada_x;
        pos_y = coordenada_y;
    }

    /*
    * Move a pluma de luz em uma sequencia fixa de coordenadas
     */
    private void moveCircle() {
        // ipos runs 0..8 and then returns to 0.
        setPositionCircle(1, pos_x[ipos], pos_y[ipos]);
        if (ipos == 8) ipos = -1;
        ipos++;
    }

    /*
     * Retorna a cor do aro: amarelo (controles visiveis)
     * ou cinza (controles ocultos)
     * */
    private int corAro(boolean visivel) {
        return (visivel ? Color.YELLOW : Color.GRAY);
    }

}
