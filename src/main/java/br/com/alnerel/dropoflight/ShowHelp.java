/*
 * Shows a single text screen, either help or an about page, chosen by the origem extra that
 * Settings sends as ORIGEM_AJUDA or ORIGEM_SOBRE. The text colour comes from the cor_texto extra
 * through Utils.getColor. For the about page, it formats the version, contact values, the device's
 * ANDROID_ID and licence details. When tipo_lic is 3 those details are the stored order id and
 * expiry date; otherwise they are a demo or lack status with the expiry date. Any other origem
 * leaves the layout's text and title unchanged but still applies the colour.
 */
package br.com.alnerel.dropoflight;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Date;
import java.util.Objects;

public class ShowHelp extends AppCompatActivity {
    /**
     * Line breaks for the about text: SALTO_2_LIN is CRLF plus LF, which produces one blank line.
     */
    final String SALTO_1_LIN, SALTO_2_LIN;
    private int cor_texto;

    public ShowHelp(){
        SALTO_1_LIN = "\r\n";
        SALTO_2_LIN = SALTO_1_LIN + "\n";

        cor_texto = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajuda);

        //Toolbar
        setToolBar();

        //parametros
        int i_origem, tipo_lic;
        Bundle bundle = getIntent().getExtras(); //captura bundle
        if (bundle != null) {
            i_origem = bundle.getInt("origem");
            tipo_lic = bundle.getInt("tipo_lic");
            cor_texto = bundle.getInt("cor_texto");
        } else {
            // Without extras, both values become 0 and cor_texto keeps the constructor's 0, which
            // getColor maps to white.
            i_origem = tipo_lic = 0;
        }

        TextView textAjuda = findViewById(R.id.textAjuda);
        corTexto(textAjuda);

        if (i_origem == Const2.ORIGEM_AJUDA) {//se janela de ajuda
            setTitle(getString(R.string.menu_ajuda));
            textAjuda.setText(getString(R.string.help_app));//......................................
        } else if (i_origem == Const2.ORIGEM_SOBRE){//se Sobre aplicativo
            setTitle(getString(R.string.menu_sobre_app));
            // The format specifiers in about_app are filled in order with the version and the
            // three contact values. app_name is concatenated into the format string itself, before
            // the two line breaks.
            String sobre_app_1 = String.format( SALTO_1_LIN + getString(R.string.app_name) + SALTO_2_LIN +
                      getString(R.string.about_app),
                    versaoAplicativo(),
                    "www.apps.example",
                    "contato@apps.example",
                    "+00 00 000000000");
            // Appends the device's Settings.Secure.ANDROID_ID on its own line.
            String sobre_app_2 = SALTO_1_LIN + "Id: " + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            String ss;
            Registro registro = new Registro(this);
            // The stored expiry is parsed as yyyy-MM-dd. An empty or unparsable value gives null,
            // and the date text then stays empty.
            Date data = Utils.setStringToDate(registro.lerRegistro(Const2.VENCIMENTO_KEY, ""), null);
            String vencimento = "";
            if (data != null) {
                // The parsed date is at midnight, so these replaces strip the time text from
                // toLocaleString. The longer 00:00:00 is tried first so it is removed whole rather
                // than leaving a stray 0.
                vencimento = data.toLocaleString()
                        .replace("00:00:00", "")
                        .replace("0:00:00", "");
            }

            // Licence type 3 shows the order id and expiry; type 1 shows demo, and any other value
            // shows lack.
            if (tipo_lic == 3){
                String pedido = registro.lerRegistro(Const2.ORDER_ID_KEY, "");

                ss = sobre_app_1 + sobre_app_2
                        + SALTO_2_LIN + getString(R.string.pedido) + " " + pedido//número venda
                        + SALTO_2_LIN + getString(R.string.venc_licenca) + " " + vencimento;
            } else {
                String status;
                if (tipo_lic == 1) {
                    status = "demo";
                } else {
                    status = "lack";
                }

                ss = sobre_app_1 + sobre_app_2 + SALTO_2_LIN +
                        "Status: " + status + "  ->  " + vencimento;//data sem hora!!
            }

            textAjuda.setText(ss);
        }
    }

    private void corTexto(TextView textAjuda){
        textAjuda.setTextColor(Utils.getColor(cor_texto));
    }

    private void setToolBar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**Versão do aplicativo............................................................................
     versão.......................*/
    private String versaoAplicativo() {
        // Reads versionName for this app's own package, and returns a fixed "1.??" if the package
        // manager cannot find it.
        Context context = getApplicationContext();
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        String versionName;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            versionName = "1.??";
        }

        return versionName;
    }
}
