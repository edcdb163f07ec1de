/*
 * Lets the user edit display settings: a time value from 1 to 12 in a text field with plus/minus
 * buttons, three switches, and a text colour that is cycled by tapping the help text. onCreate
 * sets defaults, and then lerDados overwrites them from Registro and fills the views. Each loaded
 * value is kept in an *_old field as a baseline. onPause compares the views against those
 * baselines, and only if something differs does salvaDados validate the time, write all five
 * values back and set MainActivity.teve_alt_config. The toolbar menu opens the licence, share,
 * store-update, help and about actions, passing tipo_lic and the current colour along.
 */
package br.com.alnerel.dropoflight;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

public class Settings extends AppCompatActivity {
    /**
     * cor_texto is the colour index in use, and a tap moves it to the next value in the 0–3 cycle.
     * The *_old fields hold the last loaded or saved values that houveAlteracao compares against.
     * tipo_lic comes from the launching Intent and decides whether the first menu item is shown.
     */
    private int cor_texto, cor_texto_old, time_old, tipo_lic;
    private EditText editTime;
    private SwitchCompat chave_barras_tela, chave_prot_tela, chave_show_hora;
    private boolean prot_tela_old, barras_tela_old, show_hora_old;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // These defaults must be set before lerDados, because it passes each one to
        // Registro.lerRegistro as the fallback for a missing key.
        cor_texto = tipo_lic = 0;
        time_old = 2;
        prot_tela_old = true;
        barras_tela_old = false;
        show_hora_old = false;
        cor_texto_old = 2;
        cor_texto = 2;

        setToolBar();//cria barra de ação princ

        //Recebe parametros...........................................................................
        Bundle bundle = getIntent().getExtras(); //captura bundle
        // Without extras, tipo_lic stays 0, so onCreateOptionsMenu hides the first menu item.
        if (bundle != null) {
            tipo_lic = bundle.getInt("tipo_lic");
        }
        //Id dos elementos...........................................................................
        editTime = findViewById(R.id.editTextTime);
        chave_prot_tela = findViewById(R.id.switch1);
        chave_barras_tela = findViewById(R.id.switch2);
        chave_show_hora = findViewById(R.id.switch3);

        // lerDados must run after the findViewById calls because it writes into those views. It
        // must also run before setTextHelp, so the help text takes the stored colour instead of
        // the default 2.
        setButtonsAddMinus();
        lerDados();
        setTextHelp();
    }

    private void setTextHelp(){//objetivo............................................................
        //----------Objetivo
        TextView textHelp = findViewById(R.id.textHelp);
        // Lets the long help text scroll inside its own TextView.
        textHelp.setMovementMethod(new ScrollingMovementMethod());
        textHelp.setText(getString(R.string.objetivo));
        textHelp.setTextColor(Utils.getColor(cor_texto));
        alteraCorTexto(textHelp);
    }

    private void alteraCorTexto(TextView textHelp){
        // Each tap advances the colour index and wraps 3 back to 0 (for example 3 becomes 0, which
        // is white). The new colour is only stored when onPause detects the change.
        textHelp.setOnClickListener(v -> {
            cor_texto++;
            if (cor_texto > 3){
                cor_texto = 0;
            }
            textHelp.setTextColor(Utils.getColor(cor_texto));
        });
    }

    private void setButtonsAddMinus(){
        //----------Buttons Add/Minus
        TextView btnAdd = findViewById(R.id.btnAdd);
        // Steps up by one but stops at 12, the same upper limit dadosOk clamps to, so 12 stays 12.
        btnAdd.setOnClickListener(v -> {
            // An empty field counts as 2, the value dadosOk saves for it.
            String texto = editTime.getText().toString();
            int tempo = Integer.parseInt(texto.isEmpty() ? "2" : texto);
            if (tempo < 12){
                editTime.setText(String.valueOf(tempo + 1));
            }
        });

        TextView btnMinus= findViewById(R.id.btnMinus);
        // Steps down by one but never below 1, dadosOk's lower limit; an empty field is treated as
        // 2 and becomes 1.
        btnMinus.setOnClickListener(v -> {
            String texto = editTime.getText().toString();
            int tempo = Integer.parseInt(texto.isEmpty() ? "2" : texto);
            if (tempo > 1){
                editTime.setText(String.valueOf(tempo - 1));
            }
        });
    }

    /* Toolbar - menu *********************************************************************/
    private void setToolBar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // requireNonNull stops with an exception right here if no action bar was set, so the next
        // line can use getSupportActionBar directly.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow finishes the activity, which runs onPause and therefore the save check.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //menu inflado, carregado em toolbar...........................................................
        getMenuInflater().inflate(R.menu.menu_settings, menu);

        //remove item se tipo_lic não for 2 nem 3......................................................
        if (tipo_lic != 2 && tipo_lic != 3){
            // Hides item 0 of the inflated menu_settings for any licence type other than 2 or 3,
            // so which entry disappears depends on the order in the menu resource.
            menu.getItem(0).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each handled id returns true to consume the click, and unknown ids go to the superclass.
        // Help and about share showActAjuda, which tells them apart by the id.
        if (id == R.id.menu_licenciar) { //Licenciar-se
            showLicenciar();

        } else if (id == R.id.menu_compartilhar_app){//compartilhar
            compartilharApp();

        } else if (id == R.id.menu_atualizar_versao){//atualizar versão
            atualizaVersao();

        } else  if (id == R.id.menu_ajuda) {//ajuda
            showActAjuda(id);

        } else if (id == R.id.menu_sobre_app) {//sobre app
            showActAjuda(id);

        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }


    private void showLicenciar(){//licenciamento............................................
        Intent it = new Intent(this, License.class);
        // SINGLE_TOP reuses a License instance already at the top of the stack instead of adding
        // another; origem 1 goes along in the extras.
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("origem", 1);  //envia Bundle
        it.putExtras(bundle);
        startActivity(it);
    }

    private void compartilharApp(){//compartilhar Link App........................................................
        String link = textoLinkApp();//link da Play Store
        compartilharTexto(link);
    }

    private void atualizaVersao(){//atualiza vesão via app Play Store..................................
        String link = textoLinkApp();//link da Play Store
        // Opens the app's listing link in whichever app handles ACTION_VIEW for that URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private String textoLinkApp(){//texto do link da Play Store......................................
        //Pacote do app é usado para montar a URL
        String appPackageName = this.getPackageName();
        // The link is the Const2.URL_PLAY_GOOGLE prefix followed by this app's package name.
        String link = Const2.URL_PLAY_GOOGLE;

        try {
            link += appPackageName;
        } catch (ActivityNotFoundException anfe) {
            link = Const2.URL_MARKET + appPackageName;
        }

        return link;
    }

    private void compartilharTexto(String link){//compartilha o texto.............................................
        // Shares plain text with Const2.LINK_APP as the subject and the link as the body. Wrapping
        // the intent in createChooser makes the system show its app picker titled Const2.SHARE.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");// tipo de conteúdo é o texto fornecido
        intent.putExtra(Intent.EXTRA_SUBJECT, Const2.LINK_APP);
        intent.putExtra(Intent.EXTRA_TEXT, link);

        // Define janela de seleção
        startActivity(Intent.createChooser(intent, Const2.SHARE));
    }

    private void showActAjuda(int id){//ActivityHelp; ajuda..........................................
        Intent it = new Intent(this, ShowHelp.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        // The menu id selects ORIGEM_AJUDA or ORIGEM_SOBRE, which ShowHelp uses to pick the help
        // text or the about text. tipo_lic feeds ShowHelp's licence status, and the live cor_texto
        // is sent so an unsaved colour is still used there.
        bundle.putInt("origem", id == R.id.menu_ajuda ? Const2.ORIGEM_AJUDA : Const2.ORIGEM_SOBRE);  //envia Bundle
        bundle.putInt("tipo_lic", tipo_lic);
        bundle.putInt("cor_texto", cor_texto);
        it.putExtras(bundle);
        startActivity(it);
    }
    /* Toolbar - menu *********************************************************************/

    private void lerDados(){
        Registro registro = new Registro(this);

        //tempo
        time_old = registro.lerRegistro(Const2.KEY_TIME_WAKELOOK, time_old);
        // Each value is read with its field as the fallback, pushed into its view, and kept as the
        // baseline for houveAlteracao.
        editTime.setText(String.valueOf(time_old));

        //protetor tela
        prot_tela_old = registro.lerRegistro(Const2.KEY_PROT_TELA, prot_tela_old);
        chave_prot_tela.setChecked(prot_tela_old);

        //barras tela
        barras_tela_old = registro.lerRegistro(Const2.KEY_HIDE_BARS, barras_tela_old);
        chave_barras_tela.setChecked(barras_tela_old);

        //cor da letra
        cor_texto = cor_texto_old = registro.lerRegistro(Const2.KEY_COR_TEXTO, cor_texto_old);

        //mostrar hora
        show_hora_old = registro.lerRegistro(Const2.KEY_SHOW_HORA, show_hora_old);
        chave_show_hora.setChecked(show_hora_old);
    }

    private void salvaDados(){
        // dadosOk runs first because it clamps the field and rewrites it, so the parseInt below
        // always reads a number from 1 to 12; for example, 20 is saved as 12.
        if (dadosOk()) {

            //Salva edições
            time_old = Integer.parseInt(editTime.getText().toString());
            prot_tela_old = chave_prot_tela.isChecked();
            barras_tela_old = chave_barras_tela.isChecked();
            show_hora_old = chave_show_hora.isChecked();
            // Moving the baselines to the saved values stops a later onPause from saving the same
            // data again.
            cor_texto_old = cor_texto;

            Registro registro = new Registro(this);
            //tempo
            registro.salvaRegistro(Const2.KEY_TIME_WAKELOOK, time_old);

            //protetor tela
            registro.salvaRegistro(Const2.KEY_PROT_TELA, prot_tela_old);

            //barras tela
            registro.salvaRegistro(Const2.KEY_HIDE_BARS, barras_tela_old);

            //cor da letra
            registro.salvaRegistro(Const2.KEY_COR_TEXTO, cor_texto);

            //mostrar horas
            registro.salvaRegistro(Const2.KEY_SHOW_HORA, show_hora_old);

            // The static flag is set only after a successful save.
            MainActivity.teve_alt_config = true;
        } else{
            // Reached only when the text cannot be parsed, for example a lone "-" or more digits
            // than an int holds.
            mensagem(getString(R.string.dado_invalido));
        }
    }

    /**valida dados
     * */
    private boolean dadosOk(){
        // An empty field becomes 2, and values outside 1–12 are clamped and written back (for
        // example, 0 becomes 1 and 15 becomes 12). A parse failure returns false without touching
        // the field.
        int limit_min = 1, limit_max = 12;
        String temp = editTime.getText().toString();
        //realiza testes....................
        try {
            if (temp.isEmpty()) temp = "2";

            int v = Integer.parseInt(temp);
            if (v < limit_min) v = limit_min;
            else if (v > limit_max) v = limit_max;
            //se v == 0, pegue o valor limit_min

            editTime.setText(String.valueOf(v));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saving here covers leaving by the up arrow, back, or switching apps. Nothing is written
        // when every view still matches its baseline.
        if(houveAlteracao()){//se modificou os dados, salva...........................................
            salvaDados();
        }
    }

    private boolean houveAlteracao(){
        int tempo;
        try {
            // An unparsable field, including an empty one, counts as a change so that salvaDados
            // validates it; for example, an empty field is saved as 2.
            tempo = Integer.parseInt(editTime.getText().toString());
        } catch (NumberFormatException e) {
            return true;//valor inválido: salvaDados valida e corrige
        }
        return    time_old != tempo
                || prot_tela_old != chave_prot_tela.isChecked()
                || barras_tela_old != chave_barras_tela.isChecked()
                || cor_texto_old != cor_texto
                || show_hora_old != chave_show_hora.isChecked();
    }

    private void mensagem(String msg){
        // A short toast, used only for the invalid-data message.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
