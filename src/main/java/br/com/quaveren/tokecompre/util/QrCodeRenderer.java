/*
 * Draws a text grid onto a fixed 400x400 bitmap as one 8x8-pixel square per character: black for
 * 'x' and white for anything else.
 */
package br.com.quaveren.tokecompre.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class QrCodeRenderer {
    /**
     * Rows split on newlines are drawn from baseOffset across and baseOffsetV down, each row 8
     * pixels below the last. E.g. with offsets 10 and 20, row 2, column 3 covers x 34 to 42 and y
     * 36 to 44. Squares past the edge are clipped, and pixels that no square covers stay
     * transparent.
     */
    public static Bitmap renderBitmap(String model, int baseOffset, int baseOffsetV) {
        String[] linhas = model.split("\n");

        Paint p_black = new Paint();
        Paint p_white = new Paint();

        Bitmap bmp = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        int width_qb =  8;
        int height_qb = 8;

        int addx = 0;
        int addy = 0;

        int local = baseOffset;
        int localV = baseOffsetV;

        for (int i = 0; i < linhas.length; i++) {
            char[] cells = linhas[i].toCharArray();
            // 'x' marks a dark cell, anything else a light one
            for (char cell : cells) {
                if (cell == 'x') {
                    p_black.setColor(Color.parseColor("#000000"));
                    canvas.drawRect(local, localV, local + width_qb, localV + height_qb, p_black);
                } else {
                    p_white.setColor(Color.parseColor("#FFFFFF"));
                    canvas.drawRect(local, localV, local + width_qb, localV + height_qb, p_white);
                }

                // addx and addy stay zero, so neighbouring squares touch with no gap.
                local += width_qb + addx;
            }
            local = baseOffset;
            localV += height_qb + addy;
        }

        return bmp;
    }
}
