package br.com.alnerel.dropoflight;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class License extends AppCompatActivity {

    private TextView tvStatus, tvMensagens;
    private int tipo_lic = Const2.NAO_LICENCIADO;
    private int origem = Const2.ORIGEM_AJUDA;
    private BillingClient billingClient;
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
       if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase, 0);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Cancelou a compra.
            @SuppressLint("StringFormatMatches") String msg = getString(R.string.compra_cancelada);
            tvStatus.setText(msg);
        } else {
            // Erro
            String msg = getString(R.string.erro_na_compra)+" "+billingResult.getDebugMessage();
            tvStatus.setText(msg);
        }
    };

    private int qtdias_carencia = Const2.PRAZO_CARENCIA;
    private boolean first_open = false;

    /**
     * @noinspection deprecation
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            origem = bundle.getInt("origem");
        }
        // se já tiver licenciado ou no prazo da demonstração não força o usuário estar passando pela tela de licença.
        if(origem == Const2.ORIGEM_AJUDA && appLicenciado()) {
            startMainActivity();
        }else{
        setContentView(R.layout.activity_license);
        tvStatus = findViewById(R.id.subscription_status);
        tvMensagens = findViewById(R.id.tvmensagens);
        tvMensagens.setTextColor(Color.GREEN);
            if (tipo_lic == Const2.NA_CARENCIA){
                tvMensagens.setText(avisoCarencia());
            }else if (tipo_lic == Const2.NAO_LICENCIADO){ // vencido
                tvMensagens.setGravity(Gravity.CENTER_HORIZONTAL);
                tvMensagens.setText(avisoVencLicenca());
            }
        setToolBar();
        setTitle(getString(R.string.licenciamento));
        Button subscribeButton = findViewById(R.id.subscribe);
        subscribeButton.setOnClickListener(v -> queryAvailableSubscriptions());
        setOnBackPressed();
        setupBillingClient();
        connectToBillingClient();
        }
    }

    // Inicializa a Instância: como uma instância do BillingClient
    private void setupBillingClient() {
        // Configura PendingPurchasesParams para habilitar compras pendentes
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build();

        // Inicializa o BillingClient com o Context da Activity
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(pendingPurchasesParams)
                .build();
    }
    // Conecta ao Google Play: Certifique-se de que sua aplicação se conecta ao serviço do Google Play.
    private void connectToBillingClient() {
        BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
            // Executada quando a conexão é estabelecida com o Google Play
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Conectado com sucesso
                    String msg = getString(R.string.service_conect);
                    tvStatus.setText(msg);
                    // checa se é uma assinatura valida
                    checkSubscriptionStatus();
                } else {
                    // Erro ao conectar
                    String msg = getString(R.string.erro_conect)+" "+ billingResult.getDebugMessage();
                    tvStatus.setText(msg);
                }
            }

            // Executada quando a conexão é perdida com o Google Play
            @Override
            public void onBillingServiceDisconnected() {
                // Conexão perdida, avisa o usuário
                String msg = getString(R.string.service_disconect);
                tvStatus.setText(msg);
            }
        };

        billingClient.startConnection(billingClientStateListener);
    }
    // Método para consultar assinaturas disponíveis
    private void queryAvailableSubscriptions() {
        // Lista de detalhes do produto para buscar
        List<QueryProductDetailsParams.Product> productQueryList = new ArrayList<>();
        productQueryList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(Const2.PRODUTO_ID)  // Use o ID do produto
                .setProductType(BillingClient.ProductType.SUBS)
                .build());

        // Criação dos parâmetros para a consulta
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productQueryList)
                .build();

        // Chamada para consultar os produtos disponíveis
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsResultList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Itera sobre os detalhes dos produtos encontrados
                for (ProductDetails productDetails : productDetailsResultList) {
                    launchPurchaseFlow(productDetails);
                }
            } else {
                // Erro ao buscar detalhes do produto
                String msg = getString(R.string.erro_detalhe_assin)+" "+ billingResult.getDebugMessage();
                tvStatus.setText(msg);
            }
        });
    }
    private void launchPurchaseFlow(ProductDetails productDetails) {
        // Construa o conjunto de parâmetros de detalhes do produto para a assinatura
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = List.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                        .build()
        );
        // Configure o objeto BillingFlowParams para iniciar a compra de assinatura
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        // Inicie o fluxo de compra
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    // Método para tratar compras da Google Play
    private void handlePurchase(Purchase purchase, int origem) {
        String msg = getString(R.string.compra_realizada) + "\n\n " + purchase.getOrderId();
        tvStatus.setText(msg);

        // 1. Reconhece a compra, se necessário
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            // Acknowledge the purchase (para prevenir que o Google Play reembolse a compra automaticamente)
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Sucesso ao reconhecer
                    String msgReconhecida = msg+"\n"+getString(R.string.compra_reconhecida);
                    tvStatus.setText(msgReconhecida);
                    tvMensagens.setText("");
                     // Salva os dados da compra efetuada.
                    if(origem == 0){
                        salvaDadosCompra(purchase);
                        // checa se é uma assinatura valida
                        checkSubscriptionStatus();
                    }
                    // Desativar botão de assinatura
                    Button subscribeButton = findViewById(R.id.subscribe);
                    subscribeButton.setEnabled(false);
                }
            });
        }
    }

    //Verificar Assinatura Ativa: consultar a assinatura ativa para verificar se ainda é válida
    private void checkSubscriptionStatus() {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, purchaseList) -> {
                for (Purchase purchase : purchaseList) {
                    if (purchase.getProducts().contains(Const2.PRODUTO_ID) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // A assinatura está ativa
                        if (purchase.isAcknowledged()){
                            // Salvo os dados da consulta à Google Play.
                            // irá atualizar a data de vencimento da assinatura.
                            salvaDadosCompra(purchase);
                            handlePurchase(purchase, 1);
                        }
                    }
                }
        });
        if(first_open){
            if((tipo_lic == Const2.DEMONSTRACAO) || (tipo_lic == Const2.LICENCIADO)){
                sairActivity();
            }
        }
    }
    private void salvaDadosCompra(Purchase pchase) {
        String order_id, token;
        long purchase_time = pchase.getPurchaseTime();
        Date data_compra = new Date(purchase_time);
        String dt_compra = Utils.setDateToString(data_compra, null);
        token = pchase.getPurchaseToken(); // Token de compra
        order_id = pchase.getOrderId();
        String produto_id = pchase.getProducts().get(0); // Id do produto comprado

        saveSubscribeValueToPref(true, dt_compra, token, order_id, produto_id);
    }
    // salva dados do comprador.
    private void saveSubscribeValueToPref(boolean value, String data_compra, String token, String pedido, String id_produto) {
        Registro registro = new Registro(this);
        registro.salvaRegistro(Const2.SUBSCRIBE_KEY, value);

        if(value){
            registro.salvaRegistro(Const2.DATA_COMPRA_KEY, data_compra);
            registro.salvaRegistro(Const2.TOKEN_KEY, token);
            registro.salvaRegistro(Const2.ORDER_ID_KEY, pedido);
            registro.salvaRegistro(Const2.PRODUTO_ID_KEY, id_produto);
            // gravo a data de vencimento.
            registro.salvaRegistro(Const2.VENCIMENTO_KEY, Utils.DateAdd(Utils.setStringToDate(data_compra, null), Const2.PRAZO_YEAR));
            tipo_lic = Const2.LICENCIADO;
        }
    }

    private void saveSubscribeValueDemo(boolean value) {
        String nova_data;
        Date hoje = Utils.today();
        String dt_compra = Utils.setDateToString(hoje, null);
        Registro registro = new Registro(this);
        // usa a data de instalação, gravando-a na primeira vez
        String data_inst = registro.lerRegistro(Const2.DATA_INSTAL_KEY, "");
        if(data_inst.isEmpty()){
            registro.salvaRegistro(Const2.DATA_INSTAL_KEY, dt_compra);
        }else{
            hoje = Utils.setStringToDate(data_inst, null);
        }
        // ainda não foi licenciado, se for dá um ok na marretada.
        if(!value){
            registro.salvaRegistro(Const2.SUBSCRIBE_KEY, false);
            // testo se a data inicial já foi gerada.
            String data = registro.lerRegistro(Const2.VENCIMENTO_KEY, "");

            if (data.isEmpty()) {
                // gera a nova data de vencimento
                nova_data = Utils.DateAdd(hoje, Const2.PRAZO_DEMO);
                // salva a nova data
                registro.salvaRegistro(Const2.VENCIMENTO_KEY, nova_data);
            }
            tipo_lic = Const2.DEMONSTRACAO;
        }else{
            saveSubscribeValueToPref(true, dt_compra, "", "", "dropoflight_year");
            tipo_lic = Const2.LICENCIADO;
        }
    }
    // ação do botão BACK para sair ou voltar da activity.
    private void setOnBackPressed(){
        // interceptação do botão back.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                sairActivity();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fecha a conexão BillingClient ao destruir a Activity
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    private void startMainActivity(){
        Intent it = new Intent(this, MainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("tipo_lic", tipo_lic);
        it.putExtras(bundle);
        startActivity(it);
        this.finish();
    }

    private void sairActivity(){
        if(tipo_lic == Const2.NAO_LICENCIADO) {
            if(origem == Const2.ORIGEM_AJUDA) {
                mensagem(getString(R.string.app_finalizado));
            }
            this.finish();
        }else{
            startMainActivity();
        }
    }
    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> sairActivity());
    }

    // monta o aviso com os dias restantes da carência.
    private String avisoCarencia(){
        int qtd_dias = Const2.PRAZO_CARENCIA - qtdias_carencia +1;
        if(qtd_dias< 0){
            qtd_dias = 0;
        }
        String msg = "";
        msg = getString(R.string.msg_prazo_vencido);
        @SuppressLint("StringFormatMatches") String s = "s"; // plural de "dia" no texto da mensagem.
        if(qtd_dias> 1){
            s = "s";
        }else{
            s = "";
        }
        msg = String.format(msg, qtd_dias, s);
        return msg;
    }
    private String avisoVencLicenca(){
        Registro registro = new Registro(this);
        String dt_venc = registro.lerRegistro(Const2.VENCIMENTO_KEY, "");
        dt_venc = Utils.converteFormato(dt_venc, Const2.FORMATO_DATA, Const2.FORMATO_DATA_BR);

        String msg = getString(R.string.data_expiracao);
        msg = msg+" "+dt_venc;
        return msg;
    }
    // verifica se já está licenciado ou ainda no prazo em demo ou carência.
    private boolean appLicenciado(){
        tipo_lic = Const2.NAO_LICENCIADO;
        first_open = false;
        boolean result;
        Registro registro = new Registro(this);
        boolean licenciado = registro.lerRegistro(Const2.SUBSCRIBE_KEY, false);
        String venc = registro.lerRegistro(Const2.VENCIMENTO_KEY, "");
        Date dt_venc = Utils.setStringToDate(venc, Const2.FORMATO_DATA);
        Date hoje = Utils.today();

        // verifica a validade
        if(licenciado){  // usuário licenciado
            if(hoje.compareTo(dt_venc) > 0){
                // está fora do prazo estipulado LICENCIADO
                qtdias_carencia = (int) Utils.getDateDiff(dt_venc, hoje);
                if(qtdias_carencia <= Const2.PRAZO_CARENCIA){ // no prazo da carencia e avisa que o prazo de uso irá terminar.
                    tipo_lic = Const2.NA_CARENCIA;
                }else{
                    tipo_lic = Const2.NAO_LICENCIADO;
                }
            }else{
                // está dentro do prazo estipulado LICENCIADO.
                tipo_lic = Const2.LICENCIADO;
            }
        }else{ //usuário demo
            // testa se já possui a data inicial
            if (venc.isEmpty()) {
                saveSubscribeValueDemo(false);
                tipo_lic = Const2.DEMONSTRACAO;
                first_open = true;
                return false;
            }
            else{ // verifica a validade
                if(hoje.compareTo(dt_venc) > 0){
                    // está fora do prazo estipulado DEMO
                    qtdias_carencia = (int) Utils.getDateDiff(dt_venc, hoje);
                    if(qtdias_carencia <= Const2.PRAZO_CARENCIA){
                        tipo_lic = Const2.NA_CARENCIA;
                    }else{
                        tipo_lic = Const2.NAO_LICENCIADO;
                    }
                }else{
                    // está dentro do prazo estipulado.
                    tipo_lic = Const2.DEMONSTRACAO;
                }
            }
        }

        if(tipo_lic == Const2.LICENCIADO){
            result = true;
        }else if(tipo_lic == Const2.DEMONSTRACAO){
            result = true;
        }else{
            result = false;
        }
        return result;
    }

    private void mensagem(String msg){
        int duration = Toast.LENGTH_LONG;
        Toast.makeText(this, msg, duration).show();
    }
}
