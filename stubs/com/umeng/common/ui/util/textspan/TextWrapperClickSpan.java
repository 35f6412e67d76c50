// Stand-in for Umeng community UI (com.umeng.common.ui), not served by any registry: a clickable span that does nothing on click and draws without underline.
package com.umeng.common.ui.util.textspan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextWrapperClickSpan extends ClickableSpan {
    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
