/*
 * Holds shared constants: preference keys for display settings and license data, license states
 * and day counts, the subscription product id, store links, contact details and date patterns.
 */
package br.com.alnerel.dropoflight;

public class Const2 {

    /**
     * Added to the saved install date to set the demo expiry, but only when no expiry is stored
     * yet.
     */
    public static final int PRAZO_DEMO = 5; // qtde dias para demonstração

    public static final int PRAZO_YEAR = 365;

    public static final String SUBSCRIBE_KEY = "licenciado";
    public static final String SHARE = "Compartilhar";
    public static final String WHATSAPP_PRB = "+55 00 900000000";
    public static final String SITE_PRB = "www.vendor.example";
    public static final String EMAIL_PRB = "contact@vendor.example";
    public final static String URL_MARKET = "market://details?id=";
    public final static String URL_PLAY_GOOGLE = "https://play.google.com/store/apps/details?id=";
    public final static String FORMATO_DATA = "yyyy-MM-dd";
    public final static String FORMATO_DATA_BR = "dd/MM/yyyy";
    public static final String LINK_APP = "Link aplicativo";

    public static final String KEY_COR_BLUE = "cor_blue";
    public static final String KEY_COR_GREEN = "cor_green";
    public static final String KEY_COR_RED = "cor_red";
    public static final String KEY_COR_TEXTO = "cor_texto";
    public static final String KEY_RAIO_CIRCULO = "raio_circulo";
    public static final String KEY_PROT_TELA = "protetor_tela";
    public static final String KEY_TIME_WAKELOOK = "time_wakelook";
    public static final String KEY_HIDE_BARS = "hide_bars";
    public static final String KEY_SHOW_HORA = "show_time";

    //controle da licença
    public final static int NAO_LICENCIADO = 0;
    /**
     * These are the tipo_lic states; License lets the user skip its screen only for DEMONSTRACAO
     * or LICENCIADO.
     */
    public final static int DEMONSTRACAO = 1;
    public final static int NA_CARENCIA = 2; // período de carencia por 5 dias
    public final static int LICENCIADO = 3;
    /**
     * Compared with the days since expiry: 3 days late gives NA_CARENCIA and a notice of 5 - 3 + 1
     * = 3 days left, while 6 days late gives NAO_LICENCIADO.
     */
    public final static int PRAZO_CARENCIA = 5; // qtde dias de carencia, depois só app bloqueado.

    public final static String PRODUTO_ID_KEY = "id_produto";
    public final static String PRODUTO_ID = "dropoflight_year";
    public final static String ORDER_ID_KEY = "pedido";
    public final static String TOKEN_KEY = "token";
    public final static String DATA_COMPRA_KEY = "data_compra";
    public final static String VENCIMENTO_KEY = "vencimento";
    public final static String DATA_INSTAL_KEY = "data_inst";

    /**
     * Read from the "origem" extra; only ORIGEM_AJUDA bypasses the screen when licensed and shows
     * the app-finished toast on exit.
     */
    public final static int ORIGEM_AJUDA = 0;
    public final static int ORIGEM_SOBRE = 1;

}
