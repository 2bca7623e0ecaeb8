/*
 * Forwards a click on one of ColorPreference's color buttons to that preference as the clicked
 * button's id; butnCode keeps the id of the latest click.
 */
package com.valnevel.uns101;

import android.view.View;
import android.widget.Button;

class ColorButtonOnClickListener implements View.OnClickListener {
    private int butnCode;
    private ColorPreference parent;

    public  ColorButtonOnClickListener(ColorPreference p) {
        parent = p;
    }

    @Override
    public void onClick(View v) {
        butnCode = ((Button)v).getId();
        parent.selectColorButn(butnCode);
    }
}
