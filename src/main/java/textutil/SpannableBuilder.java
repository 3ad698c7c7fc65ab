/*
 * Builds one SpannableStringBuilder, remembering where the last appended piece began so
 * setClickSpan covers exactly that piece.
 */
package textutil;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;

/**
 * Builds a text piece by piece; a span applies to the piece appended last.
 */
public class SpannableBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private int lastStart;

    public static SpannableBuilder of(String piece) {
        return new SpannableBuilder().append(piece);
    }

    public SpannableBuilder append(String piece) {
        // For example, of("Agree to ").append("Terms") leaves lastStart at 9, so a click span then
        // covers offsets 9 to 14.
        lastStart = text.length();
        text.append(piece);
        return this;
    }

    public SpannableBuilder setClickSpan(ClickableSpan span) {
        // Calling it twice without an append puts both spans on the same piece.
        text.setSpan(span, lastStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        // Returns the builder itself; appending afterwards changes the returned text.
        return text;
    }
}
