/*
 * EditText with suggestions turned off and a TimeEditTextTouchListener installed; when it gains
 * focus while enabled, it shows the keyboard and selects any existing text.
 */
package org.garvedor.dorronia.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.listeners.AppExtensionsKt;
import app.dorronia.listeners.TimeEditTextTouchListener;

public class TimeEditText extends AppCompatEditText {
    
    @Override
    public boolean isSuggestionsEnabled() {

        return false;
    }
    
     public TimeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(new TimeEditTextTouchListener(this));
    }
    
    
    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus needs no action beyond the super call above.
        if(!focused) return;

        if(isEnabled()){
            AppExtensionsKt.showKeyboard(this);

            // Selecting all lets the next keystroke replace the whole value; empty text has
            // nothing to select.
            if(!TextUtils.isEmpty(this.getText().toString())){
                selectAll();
            }
        }
    }
}
