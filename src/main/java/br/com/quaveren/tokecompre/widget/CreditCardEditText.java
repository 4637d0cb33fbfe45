/*
 * On every text change the field strips dashes, tests the digits against brand patterns keyed by
 * drawable resource id, and keeps the first matching key as the icon along with its brand name.
 * onDraw then paints that icon inside the right padding, scaled to the height of the text area.
 * Without a match the generic card icon is used and the brand is cleared.
 */
package br.com.quaveren.tokecompre.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.SparseArray;

import br.com.ntk.shoppingntk.demo.R;

import java.util.regex.Pattern;

/**
 * Shows a card brand icon at the right end of the field, chosen by matching the digits against
 * brand patterns. getBrand returns the name of the brand matched now, or "" for none.
 */
public class CreditCardEditText extends AppCompatEditText {

   private static final String TAG = CreditCardEditText.class.getSimpleName();
   /**
    * Built lazily on the first text change and reused after that; keys are drawable ids and values
    * are the brand patterns.
    */
   private SparseArray<Pattern> patterns = null;
   private final int defaultIconRes = R.drawable.creditcard;
   /**
    * Zero means no icon has been chosen yet; otherwise it holds a drawable id.
    */
   private int currentIconRes = 0;
   private Drawable cardIcon;
   private String brand = "";

   public CreditCardEditText(Context context) {
      super(context);
   }

   public CreditCardEditText(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public CreditCardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
      if (patterns == null) {
         patterns = new SparseArray<Pattern>();

         patterns.put(R.drawable.visa,       Pattern.compile("^4[0-9]{2,12}(?:[0-9]{3})?$"));
         patterns.put(R.drawable.mastercard, Pattern.compile("^5[1-5][0-9]{1,14}$"));
         patterns.put(R.drawable.amex,       Pattern.compile("^3[47][0-9]{1,13}$"));
         patterns.put(R.drawable.dinners,    Pattern.compile("^3(?:0[0-5]|[68][0-9])[0-9]{11}$"));
         patterns.put(R.drawable.discover,   Pattern.compile("^6(?:011|5[0-9]{2})[0-9]{12}$"));
         patterns.put(R.drawable.cio_ic_jcb, Pattern.compile("^(?:2131|1800|35\\d{3})\\d{11}$"));
         patterns.put(R.drawable.elo,        Pattern.compile("^(4011(78|79)|43(1274|8935)|45(1416|7393|763(1|2))|50(4175|6699|67[0-7][0-9]|9000)|627780|63(6297|6368)|650(03([^4])|04([0-9])|05(0|1)|4(0[5-9]|3[0-9]|8[5-9]|9[0-9])|5([0-2][0-9]|3[0-8])|9([2-6][0-9]|7[0-8])|541|700|720|901)|651652|655000|655021)"));
         patterns.put(R.drawable.aura,       Pattern.compile("^(?:35)\\d{3}\\d{11}$"));
         patterns.put(R.drawable.hipercard,  Pattern.compile("^(606282\\d{10}(\\d{3})?)|(3841\\d{15})$"));
      }

      int newIconRes = 0;

      // Only dashes are removed, so input with spaces or other separators fails the all-digits
      // test below and matches no brand.
      String value = text.toString().replace("-", "");
      // SparseArray iterates in ascending key order, not insertion order. When patterns overlap,
      // such as AURA and JCB both accepting "35" plus 14 digits, the winner depends on the
      // resource id values. Elo's ranges lie inside Discover's and Visa's, so Elo is tried first.
      int eloIndex = patterns.indexOfKey(R.drawable.elo);
      // Index -1 stands for the Elo entry, tried before the ascending pass; Elo comes up again in
      // that pass, which cannot change the result because the loop stops at the first match.
      for (int n = -1; n < patterns.size(); n++) {
         int i = n < 0 ? eloIndex : n;
         int key = patterns.keyAt(i);
         Pattern pattern = patterns.get(key);

         // Empty text fails the digit test and gets the default icon. find is used, so the Elo
         // pattern, which has no end anchor, matches on its prefix alone, and a 6-digit Elo prefix
         // already selects Elo.
         if (value.matches("\\d+") && pattern.matcher(value).find()) {
            newIconRes = key;
            switch (key) {
               case R.drawable.visa:
                  brand = "VISA";
                  break;
               case R.drawable.mastercard:
                  brand = "MASTERCARD";
                  break;
               case R.drawable.amex:
                  brand = "AMEX";
                  break;
               case R.drawable.dinners:
                  brand = "DINNERS";
                  break;
               case R.drawable.discover:
                  brand = "DISCOVER";
                  break;
               case R.drawable.cio_ic_jcb:
                  brand = "JCB";
                  break;
               case R.drawable.elo:
                  brand = "ELO";
                  break;
               case R.drawable.aura:
                  brand = "AURA";
                  break;
               case R.drawable.hipercard:
                  brand = "HIPERCARD";
                  break;
               default:
                  brand = "";
                  break;
            }
            break;
         }
      }

      // Resource ids are positive, so 0 means no pattern matched.
      if (newIconRes > 0 && newIconRes != currentIconRes) {
         currentIconRes = newIconRes;
      }
      else if (newIconRes == 0) {
         currentIconRes = defaultIconRes;
         brand = "";
      }

      // The icon is reloaded on every text change, even when its id did not change.
      cardIcon = getResources().getDrawable(currentIconRes);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);

      if (cardIcon != null) {

         int offset = 0;

         // When an error message is set, the icon moves left to leave room for the error
         // indicator; density is truncated before the multiply, so 1.5 gives 32px and 2.75 gives
         // 64px.
         if (getError() != null && getError().length() > 0) {
            offset += 32 * (int) getResources().getDisplayMetrics().density;
         }

         int right = getWidth() - getPaddingRight() - offset;
         int top = getPaddingTop();
         int bottom = getHeight() - getPaddingBottom();
         // The width keeps the icon's aspect ratio at the inner height, e.g. a 48x32 icon in a
         // 40px high area is 60px wide, so left = right - 60.
         int left = (int) (right - (((float) cardIcon.getIntrinsicWidth()) / ((float) cardIcon.getIntrinsicHeight())) * (bottom - top));

         cardIcon.setBounds(left, top, right, bottom);
         cardIcon.draw(canvas);
      }
   }

   public final String getBrand() {
      // Stays "" until the text matches a brand, and goes back to "" whenever it stops matching.
      return this.brand;
   }
}
