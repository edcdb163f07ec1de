package br.com.alnerel.dropoflight;

public final class R {
    private R() {
    }

    public static final class color {
        public static int azul_verde = 2131034141;
        public static int backgroundColor = 2131034142;
        public static int black = 2131034147;
        public static int blue = 2131034148;
        public static int brown = 2131034155;
        public static int colorAccent = 2131034164;
        public static int colorPrimary = 2131034165;
        public static int colorPrimaryDark = 2131034166;
        public static int colorSecundary = 2131034167;
        public static int color_btn = 2131034168;
        public static int gray = 2131034226;
        public static int green = 2131034227;
        public static int purple = 2131034894;
        public static int red = 2131034895;
        public static int white = 2131034910;
        public static int yellow = 2131034911;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin_botton = 2131099792;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int droplight_background = 2131165337;

        private drawable() {
        }
    }

    public static final class id {
        public static int btnAdd = 2131230824;
        public static int btnMinus = 2131230825;
        public static int btn_config = 2131230826;
        public static int btn_hide = 2131230827;
        public static int editTextTime = 2131230902;
        public static int firstDivider1 = 2131230920;
        public static int firstDivider2 = 2131230921;
        public static int id_Constraint = 2131230953;
        public static int id_Relative = 2131230954;
        public static int imageView1 = 2131230959;
        public static int menu_ajuda = 2131231009;
        public static int menu_atualizar_versao = 2131231010;
        public static int menu_compartilhar_app = 2131231011;
        public static int menu_licenciar = 2131231012;
        public static int menu_sobre_app = 2131231013;
        public static int seekBar1 = 2131231137;
        public static int seekBar2 = 2131231138;
        public static int seekBar3 = 2131231139;
        public static int seekBar4 = 2131231140;
        public static int subscribe = 2131231183;
        public static int subscription_status = 2131231184;
        public static int switch1 = 2131231186;
        public static int switch2 = 2131231187;
        public static int switch3 = 2131231188;
        public static int textAjuda = 2131231205;
        public static int textHelp = 2131231207;
        public static int textView2 = 2131231212;
        public static int toolbar = 2131231227;
        public static int tvmensagens = 2131231242;
        public static int txtBlue = 2131231243;
        public static int txtCircle = 2131231244;
        public static int txtGreen = 2131231245;
        public static int txtRed = 2131231246;
        public static int txtVlrBlue = 2131231247;
        public static int txtVlrCircle = 2131231248;
        public static int txtVlrGreen = 2131231249;
        public static int txtVlrRed = 2131231250;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_ajuda = 2131427356;
        public static int activity_license = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_settings = 2131427359;
        public static int ajuda = 2131427360;
        public static int context_main = 2131427361;
        public static int license = 2131427380;
        public static int settings = 2131427441;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_settings = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ajuda = 2131623936;
        public static int droplight = 2131623937;
        public static int droplight_foreground = 2131623938;
        public static int droplight_round = 2131623939;

        private mipmap() {
        }
    }

    public static final class string {
        public static int about_app = 2131820571;
        public static int app_finalizado = 2131820573;
        public static int app_name = 2131820574;
        public static int btn_add = 2131820582;
        public static int btn_comprar = 2131820583;
        public static int btn_minus = 2131820584;
        public static int circle = 2131820595;
        public static int color_blue = 2131820597;
        public static int color_green = 2131820598;
        public static int color_red = 2131820599;
        public static int compra_cancelada = 2131820618;
        public static int compra_realizada = 2131820619;
        public static int compra_reconhecida = 2131820620;
        public static int dado_invalido = 2131820621;
        public static int data_expiracao = 2131820622;
        public static int descr_button_config = 2131820623;
        public static int descr_button_fab = 2131820624;
        public static int descr_imageview = 2131820625;
        public static int dt_compra = 2131820627;
        public static int erro_conect = 2131820628;
        public static int erro_detalhe_assin = 2131820629;
        public static int erro_na_compra = 2131820630;
        public static int help_app = 2131820636;
        public static int licenciamento = 2131820640;
        public static int menu_ajuda = 2131820679;
        public static int menu_atualizar_versao = 2131820680;
        public static int menu_compartilhar_app = 2131820681;
        public static int menu_sobre_app = 2131820682;
        public static int msg_prazo_vencido = 2131820683;
        public static int objetivo = 2131820748;
        public static int pedido = 2131820754;
        public static int salvo_dados = 2131820755;
        public static int service_conect = 2131820760;
        public static int service_disconect = 2131820761;
        public static int st_ativa = 2131820764;
        public static int st_inativa = 2131820765;
        public static int txt_hide_bars = 2131820767;
        public static int txt_show_time = 2131820770;
        public static int venc_licenca = 2131820772;
        public static int version_app = 2131820773;
        public static int txt_tela_ativa = 2131820771;
        public static int txt_prot_tela = 2131820768;
        public static int txt_settings = 2131820769;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_DropOfLight = 2131886169;
        public static int Theme_DropOfLight = 2131886632;
        public static int Theme_DropOfLight_AppBarOverlay = 2131886633;
        public static int Theme_DropOfLight_NoActionBar = 2131886634;
        public static int Theme_DropOfLight_PopupOverlay = 2131886635;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017154;

        private xml() {
        }
    }
}
