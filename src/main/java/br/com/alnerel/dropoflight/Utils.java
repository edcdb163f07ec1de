/*
 * Static helpers for yyyy-MM-dd dates and for mapping a colour index to an Android colour. Dates
 * are shifted with Calendar, parsed strictly, stripped of their time for day counts, or
 * reformatted. Parse failures are swallowed and turn into null, the untruncated current time, 0 or
 * an empty string instead of exceptions.
 */
package br.com.alnerel.dropoflight;

import android.graphics.Color;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Utils {

    /**
     * Shifts the date by qtd_dias through the Date overload and formats the result as yyyy-MM-dd
     * in the default locale.
     */
    public static String DateAdd(final Date data, final int qtd_dias){
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Utils.DateAdd(qtd_dias, data));
    }

    public static Date DateAdd(final int qtd_dias, final Date data){
        final Calendar cal = Calendar.getInstance();
        cal.setTime(data);
        // Calendar.add carries into the month and year, so day 31 plus 1 lands in the next month,
        // and a negative qtd_dias moves backwards.
        cal.add(Calendar.DAY_OF_MONTH, qtd_dias);
        return cal.getTime();
    }

    public static Date setStringToDate(String data_hora_sql, String formato) {
        String format_default = formato == null ? "yyyy-MM-dd" : formato;

        Date data = null; //set Date
        DateFormat dateFormat = new SimpleDateFormat(format_default, Locale.getDefault());
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over. Any failure leaves null as the result.
        dateFormat.setLenient(false);
        try {
            data = dateFormat.parse(data_hora_sql);
        } catch (ParseException ignored) {
        }

        return data;
    }

    public static Date today(){
        Date data = new Date();

        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try { //necessário

            // Formatting and then parsing back drops the time of day, giving midnight of today in
            // the default time zone.
            String str_data = formato.format(data); // desconsidera hora
            data = formato.parse(str_data);

        } catch (ParseException ignored){
        }

        return data;
    }

    /**Calculo a diferença de entre 2 datas.......................................................
     */
    public static long getDateDiff(final Date dataInicio, final Date dataFim){
        try{
            // Both dates are truncated to midnight first so that only calendar days count. The
            // result is negative when dataFim is earlier than dataInicio, and any exception, such
            // as from a null date, yields 0.
            final long diff = removeTime(dataFim).getTime() - removeTime(dataInicio).getTime();
            return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch(final Exception ignored){
        }
        return 0;
    }

    private static Date removeTime(final Date data){
        final Calendar cal = Calendar.getInstance();
        cal.setTime(data);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static String setDateToString(Date data, String formato){
        String format_default = formato == null ? "yyyy-MM-dd" : formato;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);

        DateFormat dateFormat = new SimpleDateFormat(format_default, Locale.getDefault());
        dateFormat.setLenient(false);
        return dateFormat.format(calendar.getTime());
    }

    public static String converteFormato(String data_hora, String format_entrada, String format_saida) {
        // The input is parsed with Locale.UK, while the output uses the default locale. A failed
        // parse leaves null, formatting null then fails and is caught, so the method returns an
        // empty string.
        SimpleDateFormat sdf = new SimpleDateFormat(format_entrada, Locale.UK);
        Date data_hora_objeto = null;
        try {
            data_hora_objeto = sdf.parse(data_hora);
        } catch (ParseException ignored) {
        }

        SimpleDateFormat formatador = new SimpleDateFormat(format_saida);

        String data_hora_string = "";

        try {
            data_hora_string = formatador.format(data_hora_objeto);
        } catch (Exception ignored) {
        }

        return data_hora_string;
    }

    public static int getColor(int cor) {
        // Indexes 0–4 map to white, red, green, yellow and blue. Any other index, such as -1 or 5,
        // gives magenta.
        switch (cor) {
            case 1://vermelho
                cor = Color.RED;
                break;
            case 2://verde
                cor = Color.GREEN;
                break;
            case 3://amarelo
                cor = Color.YELLOW;
                break;
            case 4://azul
                cor = Color.BLUE;
                break;
            case 0://branco
                cor = Color.WHITE;
                break;
            default://rosa
                cor = Color.MAGENTA;
        }

        return cor;
    }
}
