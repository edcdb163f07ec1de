package br.com.alnerel.dropoflight;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CircleDraw extends Drawable {
    private int fillColor;
    private int strokeColor;
    private float radius;
    private int alpha = 255; // transparência pedida em setAlpha
    private int x, y;  // posição do centro

    private final Paint circlePaint; // pintura de fundo círculo
    private final Paint textPaint;   // pintura do texto

    private String text = ""; // Texto a ser exibido
    private int textColor = Color.BLACK; // Cor do texto
    private float textSize = 30; // Tamanho do texto

    public CircleDraw(int fillColor, int strokeColor, int radius, int x, int y) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.radius = radius;
        this.x = x;
        this.y = y;
        this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(textColor);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setTextAlign(Paint.Align.CENTER); // Alinhamento centralizado
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // -1 centraliza nos limites atuais, que podem mudar entre um desenho e outro
        int x = this.x == -1 ? getBounds().centerX() : this.x;
        int y = this.y == -1 ? getBounds().centerY() : this.y;
        //cor de fundo do círculo
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(fillColor);
        circlePaint.setAlpha(Color.alpha(fillColor) * alpha / 255);
        canvas.drawCircle(x, y, radius, circlePaint);

        //cor da borda do círculo
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(strokeColor);
        circlePaint.setAlpha(Color.alpha(strokeColor) * alpha / 255);
        circlePaint.setStrokeWidth(5);
        canvas.drawCircle(x, y, radius, circlePaint);

        // Calcula o centro vertical do texto
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textY = y - (fontMetrics.descent + fontMetrics.ascent) / 2;

        // Desenha o texto centralizado
        canvas.drawText(text, x, textY, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        invalidateSelf(); // Atualiza a posição do círculo
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidateSelf();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidateSelf();
    }

    public void setText(String text) {
        this.text = text;
        invalidateSelf();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidateSelf();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        invalidateSelf();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf(); // Atualiza o desenho quando o raio mudar
    }
}
