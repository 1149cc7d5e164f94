// Stand-in for the ru.dimorinny FloatingTextButton library, which no registry here serves:
// a frame holding a labelled button, which takes the click listener, as the library's container does.
package ru.dimorinny.floatingtextbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

public class FloatingTextButton extends FrameLayout {

    private final Button button;

    public FloatingTextButton(Context context) {
        this(context, null);
    }

    public FloatingTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new Button(context);
        if (attrs != null) {
            button.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        addView(button);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
