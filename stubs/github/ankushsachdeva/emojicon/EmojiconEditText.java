package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.widget.EditText;

/**
 * Stand-in for the emojicon library's text field, which no registry serves: a plain EditText, so
 * emoji show as the system draws them, at the text's own size.
 */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public void setEmojiconSize(int pixels) {
    }
}
